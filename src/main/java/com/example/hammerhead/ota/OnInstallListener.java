/*
 * Callbacks reporting that an installation succeeded or failed, or how far it has progressed as an
 * integer percentage.
 */
package com.example.hammerhead.ota;

public interface OnInstallListener {
	public void onInstallationWasSuccessful();

	public void onInstallationWasFailed();

	public void onInstallationWasProgress(int percentage);
}
