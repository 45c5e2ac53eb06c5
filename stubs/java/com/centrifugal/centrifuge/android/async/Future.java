// Stand-in for the centrifuge-android client (Centrifugo v1): the pending result of a request.
// The listener given to then() is called once, on the client's callback thread, also when the
// result came before then() was called.
package com.centrifugal.centrifuge.android.async;

import com.centrifugal.centrifuge.android.listener.FutureListener;

import java.util.concurrent.Executor;

public class Future<T> {

    private final Executor executor;
    private FutureListener<T> listener;
    private T data;
    private boolean done;

    public Future(Executor executor) {
        this.executor = executor;
    }

    public void then(FutureListener<T> futureListener) {
        boolean now;
        synchronized (this) {
            listener = futureListener;
            now = done;
        }
        if (now) {
            deliver();
        }
    }

    /** Sets the result (null = failed) and hands it to the listener, if any. */
    public void setData(T value) {
        boolean now;
        synchronized (this) {
            if (done) {
                return;
            }
            data = value;
            done = true;
            now = listener != null;
        }
        if (now) {
            deliver();
        }
    }

    private void deliver() {
        executor.execute(() -> {
            FutureListener<T> l;
            T d;
            synchronized (this) {
                l = listener;
                d = data;
                listener = null;
            }
            if (l != null) {
                l.onData(d);
            }
        });
    }
}
