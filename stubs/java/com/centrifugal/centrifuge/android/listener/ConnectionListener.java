// Stand-in for the centrifuge-android client (Centrifugo v1): connection events, called on the
// client's callback thread.
package com.centrifugal.centrifuge.android.listener;

public interface ConnectionListener {

    /** The server answered the connect request. */
    void onWebSocketOpen();

    /** The server accepted the credentials. */
    void onConnected();

    /** The connection ended (remote = ended by the server or the network, not by disconnect()). */
    void onDisconnected(int code, String reason, boolean remote);
}
