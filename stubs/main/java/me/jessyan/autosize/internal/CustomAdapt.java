/*
 * Stand-in for AndroidAutoSize's per-activity adaptation interface (me.jessyan:autosize, not
 * served by any registry reachable here); written for this project.
 */
package me.jessyan.autosize.internal;

/**
 * An activity that picks its own design size.
 */
public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
