// Stand-in for the centrifuge-android client (Centrifugo v1): a user joined a channel. The
// stand-in server sends no presence events; the type exists for JoinLeaveListener.
package com.centrifugal.centrifuge.android.message.presence;

public class JoinMessage {
}
