// Stand-in for the centrifuge-android client (Centrifugo v1): subscription events, called on the
// client's callback thread.
package com.centrifugal.centrifuge.android.listener;

public interface SubscriptionListener {

    void onSubscribed(String channelName);

    void onUnsubscribed(String channelName);

    void onSubscriptionError(String channelName, String error);
}
