// Stand-in for AutoSize: rescales a Resources object's display metrics so that the screen is a
// given number of dp wide (or high).
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    /**
     * Sets density so that the screen width (or height, when isBaseOnWidth is false) equals
     * sizeInDp; for example 1920 px and 640 dp give a density of 3. Text scale keeps the system's
     * font scale, and densityDpi follows density. Sizes of 0 or less change nothing.
     */
    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        if (resources == null || sizeInDp <= 0) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenPixels = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        if (screenPixels <= 0) {
            return;
        }
        float fontScale = resources.getConfiguration().fontScale;
        if (fontScale <= 0) {
            fontScale = 1f;
        }
        float density = screenPixels / sizeInDp;
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
