/*
 * Reads display metrics from the context's resources and converts dp to pixels.
 */
package cn.melsaza.guttv.edu.utils;

import android.content.Context;

/**
 * 屏幕参数
 */
public class ScreenUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which gives 5.
        return (int) (dp * getDensity(context) + 0.5f);
    }
}
