/*
 * Reports navigation bar visibility to a listener by hooking the insets of the activity's decor
 * view. The bar height is read once from the platform dimen, and each insets pass calls back with
 * the visibility worked out by isShowing.
 */
package cn.melsaza.guttv.edu.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import cn.melsaza.guttv.edu.listener.OnNavigationStateListener;

/**
 * 底部导航栏是否显示
 */
public class IsBottomBarExitsUtil {

    /**
     * Reports whether the navigation bar is showing, with the system navigation bar height in
     * pixels. Reported at once if the window already has insets, then again on every insets
     * change of the activity's window.
     */
    public static void isNavigationBarExist(Activity activity, final OnNavigationStateListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final int height = getNavigationBarHeight(activity);
        View decorView = activity.getWindow().getDecorView();
        // Replaces any insets listener already set on the decor view; returning
        // v.onApplyWindowInsets keeps the view's own insets handling.
        decorView.setOnApplyWindowInsetsListener((v, insets) -> {
            listener.onNavigationState(isShowing(insets), height);
            return v.onApplyWindowInsets(insets);
        });
        // getRootWindowInsets needs API 23; older devices get their first report from the insets
        // pass requested below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null) {
                listener.onNavigationState(isShowing(insets), height);
            }
        }
        // Asks for a fresh insets pass so the listener fires soon, which may report the same state
        // a second time.
        decorView.requestApplyInsets();
    }

    private static boolean isShowing(WindowInsets insets) {
        // From API 30 the bar must be both visible and take bottom space, so a hidden bar or one
        // on the side reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return insets.isVisible(WindowInsets.Type.navigationBars())
                    && insets.getInsets(WindowInsets.Type.navigationBars()).bottom > 0;
        }
        return insets.getSystemWindowInsetBottom() > 0;
    }

    private static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when the platform defines no such dimen.
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
