package cn.melsaza.guttv.edu.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class DoubleClickUtil {
    private static final long INTERVAL = 500;
    private static DoubleClickUtil instance;
    private long lastClickTime;

    public static synchronized DoubleClickUtil getInstance() {
        if (instance == null) {
            instance = new DoubleClickUtil();
        }
        return instance;
    }

    /**
     * True when called again within 500 ms of the last accepted click; only accepted clicks
     * restart the interval.
     */
    public synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
