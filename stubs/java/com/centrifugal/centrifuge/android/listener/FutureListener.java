// Stand-in for the centrifuge-android client (Centrifugo v1): receives the result of a request
// (see async.Future#then), on the client's callback thread.
package com.centrifugal.centrifuge.android.listener;

public interface FutureListener<T> {

    /** data is null when the request failed. */
    void onData(T data);
}
