// Stand-in for the centrifuge-android client (Centrifugo v1): a channel's history, newest first.
package com.centrifugal.centrifuge.android.message.history;

import java.util.List;

public class HistoryMessage {

    private final List<HistoryItem> messages;

    public HistoryMessage(List<HistoryItem> messages) {
        this.messages = messages;
    }

    public List<HistoryItem> getMessages() {
        return messages;
    }
}
