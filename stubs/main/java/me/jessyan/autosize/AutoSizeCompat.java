/*
 * Stand-in for AndroidAutoSize's Resources adaptation (me.jessyan:autosize, not served by any
 * registry reachable here). Only the members the app calls; written for this project.
 */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Density adaptation on any Resources, e.g. a dialog's.
 */
public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    /**
     * Sets density so that sizeInDp dp span the screen's width (isBaseOnWidth) or height;
     * scaledDensity follows, without the user's font scale when the config excludes it.
     */
    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics system = AutoSizeConfig.getInstance().systemMetrics();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenPx = isBaseOnWidth ? system.widthPixels : system.heightPixels;
        if (sizeInDp <= 0 || screenPx <= 0) {
            return;
        }
        float density = screenPx / sizeInDp;
        float fontScale = AutoSizeConfig.getInstance().isExcludeFontScale()
                ? 1f : system.scaledDensity / system.density;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * fontScale;
    }
}
