// Stand-in for the centrifuge-android client (Centrifugo v1): one message of a channel's history,
// built from the stand-in server's {uid, channel, data, timestamp (ms)}.
package com.centrifugal.centrifuge.android.message.history;

import org.json.JSONObject;

import java.util.Date;

public class HistoryItem {

    private final String uuid;
    private final Date timestamp;
    private final JSONObject data;

    public HistoryItem(JSONObject json) {
        uuid = json.optString("uid");
        timestamp = new Date(json.optLong("timestamp"));
        data = json.optJSONObject("data");
    }

    public String getUUID() {
        return uuid;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /** The message's data (null if it had none). */
    public JSONObject getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HistoryItem{uid=" + uuid + ", timestamp=" + timestamp.getTime() + ", data=" + data + "}";
    }
}
