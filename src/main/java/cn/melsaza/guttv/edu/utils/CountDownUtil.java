/*
 * Drives periodic redraws of list rows. startCountdown posts a tick on a main-thread handler. Each
 * tick computes a position range from the bound RecyclerView, hands it to observers through
 * Observable, then reposts itself until stopCountdown clears running and removes the pending tick.
 * A detach of the bound view calls stopCountdown, and reattaching does not restart it, so the
 * owner must call startCountdown again. holders mirrors Observable's observer list so
 * containHolder can answer membership.
 */
package cn.melsaza.guttv.edu.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.listener.ICountDownCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 列表倒计时中心: while started, notifies its observers on the main thread every interval with a
 * PostionFL giving the adapter positions to redraw. Stops by itself when the bound RecyclerView
 * is detached.
 */
public class CountDownUtil extends Observable implements ICountDownCenter {
    private final long interval;
    private final boolean onlyVisible;
    /**
     * Uses the main looper, so ticks and observer callbacks run on the UI thread, where views may
     * be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Observer> holders = new ArrayList<>();
    private RecyclerView recyclerView;
    private boolean running;

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            stopCountdown();
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ends the loop when running was cleared after this tick was posted, so it does not
            // repost itself.
            if (!running) {
                return;
            }
            notifyAdapter();
            handler.postDelayed(this, interval);
        }
    };

    /**
     * Adapter positions first..last (inclusive) to redraw on a tick.
     */
    public static class PostionFL {
        public int frist;
        public int last;

        public PostionFL(int frist, int last) {
            this.frist = frist;
            this.last = last;
        }
    }

    /**
     * @param interval    tick period in ms
     * @param onlyVisible true: each tick covers only the rows on screen; false: every adapter row
     */
    public CountDownUtil(long interval, boolean onlyVisible) {
        this.interval = interval;
        this.onlyVisible = onlyVisible;
    }

    @Override
    public void startCountdown() {
        // Without this guard a second start would post another tick chain and double the redraw
        // rate.
        if (running) {
            return;
        }
        running = true;
        // The first notification comes one interval after start, not at once.
        handler.postDelayed(tick, interval);
    }

    @Override
    public void stopCountdown() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Notifies all observers once, now.
     */
    @Override
    public void notifyAdapter() {
        PostionFL range = getRange();
        if (range == null) {
            return;
        }
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterwards, so every tick must set it again.
        setChanged();
        notifyObservers(range);
    }

    @Override
    public boolean containHolder(Observer o) {
        return holders.contains(o);
    }

    @Override
    public synchronized void addObserver(Observer o) {
        super.addObserver(o);
        // Skips duplicates so holders keeps matching Observable, which also ignores an observer
        // that was already added.
        if (o != null && !holders.contains(o)) {
            holders.add(o);
        }
    }

    @Override
    public synchronized void deleteObserver(Observer o) {
        super.deleteObserver(o);
        holders.remove(o);
    }

    @Override
    public synchronized void deleteObservers() {
        super.deleteObservers();
        holders.clear();
    }

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        // Takes the listener off the previous view so that view's later detach cannot stop a
        // countdown now bound elsewhere.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnAttachStateChangeListener(attachListener);
        }
        this.recyclerView = recyclerView;
        // Null unbinds: getRange then yields null, so ticks keep running but notify no one.
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnAttachStateChangeListener(attachListener);
    }

    private PostionFL getRange() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return null;
        }
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) {
            return null;
        }
        if (!onlyVisible) {
            // Example: 10 items with onlyVisible false give 0..9.
            return new PostionFL(0, count - 1);
        }
        int first = Integer.MAX_VALUE;
        int last = -1;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // Children being removed or not yet laid out report NO_POSITION and are skipped; rows
            // at 4, 5 and 6 plus one such child give 4..6.
            int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
            if (position != RecyclerView.NO_POSITION) {
                first = Math.min(first, position);
                last = Math.max(last, position);
            }
        }
        // last stays -1 when no child has a position, so a screen without placed rows sends
        // nothing.
        return last < 0 ? null : new PostionFL(first, last);
    }
}
