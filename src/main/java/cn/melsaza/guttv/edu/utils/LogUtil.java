/*
 * Filters Android log calls by one global threshold: each method prints only if its fixed
 * priority, from verbose 1 to error 5, is at least the shared static level.
 */
package cn.melsaza.guttv.edu.utils;

import android.util.Log;

/**
 * 日志统一打印类
 */
public class LogUtil {
    /**
     * With the default of 4, only w and e print; setLevel(1) lets all five through, and
     * setLevel(6) silences them all.
     */
    public static int level = 4; // 日志输出的级别

    public static int verbose = 1; // 打印级别:verbose
    public static int debug = 2; // 打印级别:debug
    public static int info = 3; // 打印级别:info
    public static int warning = 4; // 打印级别:warning
    public static int error = 5; // 打印级别:error

    // 通过设置level的值可以只打印设置级别的相关数据
    public static void setLevel(int level) {

        LogUtil.level = level;
    }

    // error
    public static void e(String TAG, String msg) {
        // The priority fields are public and not final, so changing one also moves that method's
        // cut-off.
        if (error >= level)
            Log.e(TAG, msg);
    }

    // warning
    public static void w(String TAG, String msg) {
        if (warning >= level)
            Log.w(TAG, msg);
    }

    // info
    public static void i(String TAG, String msg) {
        if (info >= level)
            Log.i(TAG, msg);
    }

    // debug
    public static void d(String TAG, String msg) {
        if (debug >= level)
            Log.d(TAG, msg);
    }

    // verbose
    public static void v(String TAG, String msg) {
        if (verbose >= level)
            Log.v(TAG, msg);
    }
}
