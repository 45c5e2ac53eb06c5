// Stand-in for the centrifuge-android client (Centrifugo v1) used by the app's AAAService: the
// connecting user. The stand-in client talks plain HTTP to the stand-in server (stubs/server).
package com.centrifugal.centrifuge.android.credentials;

public class User {

    private final String user;
    private final String info;

    /** @param user user id; @param info extra connection info (may be null) */
    public User(String user, String info) {
        this.user = user;
        this.info = info;
    }

    public String getUser() {
        return user;
    }

    public String getInfo() {
        return info;
    }
}
