// Stand-in for the centrifuge-android client (Centrifugo v1): a channel to subscribe to.
package com.centrifugal.centrifuge.android.subscription;

public class SubscriptionRequest {

    private final String channel;

    public SubscriptionRequest(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
