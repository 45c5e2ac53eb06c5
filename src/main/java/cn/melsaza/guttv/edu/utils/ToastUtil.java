/*
 * Shows short toasts through the application context. show routes each request onto the main
 * thread, and showNow cancels the previous toast before making a new one. The single toast field
 * is touched only in showNow, so all access to it stays on the main thread.
 */
package cn.melsaza.guttv.edu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import cn.melsaza.guttv.edu.constant.GuttvApp;

/**
 * Short toasts on the application context; callable from any thread. A new toast replaces the
 * one still showing.
 */
public class ToastUtil {
    private static ToastUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void showMiddleToast(String msg) {
        show(msg, true);
    }

    public void showBottomToast(String msg) {
        show(msg, false);
    }

    private void show(final String msg, final boolean middle) {
        // On the main thread the toast appears at once; from any other thread it is queued on the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(msg, middle);
        } else {
            handler.post(() -> showNow(msg, middle));
        }
    }

    private void showNow(String msg, boolean middle) {
        Context context = GuttvApp.getMyApplication();
        // Nothing is shown before the application is available, or for a null or empty message.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Bottom toasts keep the system's default position.
        if (middle) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
