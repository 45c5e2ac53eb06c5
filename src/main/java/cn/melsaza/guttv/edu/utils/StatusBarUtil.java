package cn.melsaza.guttv.edu.utils;

import android.content.Context;

/**
 * 状态栏高度
 */
public class StatusBarUtil {

    /**
     * The system status_bar_height in pixels, or 0 when the device defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
