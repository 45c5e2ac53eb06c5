package cn.melsaza.guttv.edu.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏字体颜色
 */
public class StatusBarUtils {

    /**
     * dark true gives dark status bar text and icons, false light ones. Needs API 23; no effect
     * below.
     */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
