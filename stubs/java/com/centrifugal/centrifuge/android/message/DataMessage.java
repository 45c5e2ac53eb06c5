// Stand-in for the centrifuge-android client (Centrifugo v1): a message published into a
// subscribed channel, built from the stand-in server's {uid, channel, data, timestamp}.
package com.centrifugal.centrifuge.android.message;

import org.json.JSONObject;

public class DataMessage {

    private final String uuid;
    private final String channel;
    private final String data;

    public DataMessage(JSONObject json) {
        uuid = json.optString("uid");
        channel = json.optString("channel");
        JSONObject d = json.optJSONObject("data");
        data = d == null ? null : d.toString();
    }

    public String getUUID() {
        return uuid;
    }

    public String getChannel() {
        return channel;
    }

    /** The message's data as JSON text (null if it had none). */
    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "DataMessage{uid=" + uuid + ", channel=" + channel + ", data=" + data + "}";
    }
}
