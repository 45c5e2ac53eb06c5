// Stand-in for the centrifuge-android client (Centrifugo v1): messages published into subscribed
// channels, called on the client's callback thread.
package com.centrifugal.centrifuge.android.listener;

import com.centrifugal.centrifuge.android.message.DataMessage;

public interface DataMessageListener {

    void onNewDataMessage(DataMessage message);
}
