/*
 * Stand-in for AndroidAutoSize's configuration (me.jessyan:autosize, not served by any registry
 * reachable here). Only the members the app calls; written for this project.
 */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The design size that layouts are scaled against, and the system metrics to go back to.
 */
public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private int designWidthInDp = 360;
    private int designHeightInDp = 640;
    private boolean excludeFontScale;

    private float systemDensity;
    private int systemDensityDpi;
    private float systemScaledDensity;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
        return this;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        this.designHeightInDp = designHeightInDp;
        return this;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public int getDesignHeightInDp() {
        return designHeightInDp;
    }

    public boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    /**
     * The system's own metrics, read once before any adaptation changes them.
     */
    DisplayMetrics systemMetrics() {
        if (systemDensity == 0) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            systemDensity = metrics.density;
            systemDensityDpi = metrics.densityDpi;
            systemScaledDensity = metrics.scaledDensity;
        }
        DisplayMetrics copy = new DisplayMetrics();
        copy.setTo(Resources.getSystem().getDisplayMetrics());
        copy.density = systemDensity;
        copy.densityDpi = systemDensityDpi;
        copy.scaledDensity = systemScaledDensity;
        return copy;
    }
}
