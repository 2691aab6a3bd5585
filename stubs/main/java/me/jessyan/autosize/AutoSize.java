/*
 * Stand-in for AndroidAutoSize's activity adaptation (me.jessyan:autosize, not served by any
 * registry reachable here). Only the members the app calls; written for this project.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Sets an activity's density so that the design width (or height) in dp fills the screen.
 */
public final class AutoSize {

    private AutoSize() {
    }

    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        AutoSizeCompat.autoConvertDensity(activity.getResources(), config.getDesignWidthInDp(), true);
    }

    public static void autoConvertDensityOfCustomAdapt(Activity activity, CustomAdapt customAdapt) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        float size = customAdapt.getSizeInDp();
        if (size <= 0) {
            size = customAdapt.isBaseOnWidth() ? config.getDesignWidthInDp() : config.getDesignHeightInDp();
        }
        AutoSizeCompat.autoConvertDensity(activity.getResources(), size, customAdapt.isBaseOnWidth());
    }

    /**
     * Gives the activity back the system's density.
     */
    public static void cancelAdapt(Activity activity) {
        DisplayMetrics system = AutoSizeConfig.getInstance().systemMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = system.density;
        metrics.densityDpi = system.densityDpi;
        metrics.scaledDensity = system.scaledDensity;
    }
}
