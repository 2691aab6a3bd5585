/*
 * Stand-in for AndroidAutoSize's opt-out marker (me.jessyan:autosize, not served by any registry
 * reachable here); written for this project.
 */
package me.jessyan.autosize.internal;

/**
 * An activity that keeps the system density.
 */
public interface CancelAdapt {
}
