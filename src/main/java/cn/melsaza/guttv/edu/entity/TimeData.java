package cn.melsaza.guttv.edu.entity;

import android.os.SystemClock;

/**
 * Countdown of an unpaid order. The seconds left are counted down from the moment of creation,
 * so getRainTime() falls by one every second and goes to 0 or below once time is up.
 */
public class TimeData {

    private final long endTime;

    public TimeData(long rainTime) {
        endTime = SystemClock.elapsedRealtime() + rainTime * 1000L;
    }

    public long getRainTime() {
        long left = endTime - SystemClock.elapsedRealtime();
        return left <= 0 ? left / 1000L : (left + 999L) / 1000L;
    }
}
