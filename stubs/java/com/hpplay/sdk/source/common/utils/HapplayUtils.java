// Stand-in for the Lelink casting SDK (a device): helper that returns the running Application,
// read from the framework's current ActivityThread.
package com.hpplay.sdk.source.common.utils;

import android.app.Application;

public class HapplayUtils {

    private HapplayUtils() {
    }

    /**
     * The process's Application, or null when it cannot be found.
     */
    public static Application getApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
            return (Application) app;
        } catch (Exception e) {
            return null;
        }
    }
}
