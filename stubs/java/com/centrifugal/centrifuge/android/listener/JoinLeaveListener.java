// Stand-in for the centrifuge-android client (Centrifugo v1): presence events. The stand-in
// server sends none, so these are never called.
package com.centrifugal.centrifuge.android.listener;

import com.centrifugal.centrifuge.android.message.presence.JoinMessage;
import com.centrifugal.centrifuge.android.message.presence.LeftMessage;

public interface JoinLeaveListener {

    void onJoin(JoinMessage joinMessage);

    void onLeave(LeftMessage leftMessage);
}
