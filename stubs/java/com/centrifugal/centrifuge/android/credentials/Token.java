// Stand-in for the centrifuge-android client (Centrifugo v1): the connection token and the
// timestamp it was made for (both handed out by oms device!imServer).
package com.centrifugal.centrifuge.android.credentials;

public class Token {

    private final String token;
    private final String timestamp;

    public Token(String token, String timestamp) {
        this.token = token;
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
