/*
 * Declares the eight callbacks through which the host app hears of ad setup, prefetching, showing,
 * hiding, clicks, availability and tracked events.
 */
package com.gan.videoadsdk;

/**
 * The host app's callbacks from GanAdManager.
 */
public interface GANVideoAdListener {

	public void onAdvertisingClicked();

	public void onAdvertisingDidHide();

	public void onAdvertisingEventTracked(String eventName);

	public void onAdvertisingNotAvailable();

	public void onAdvertisingPrefetchingDidComplete();

	public void onAdvertisingSetupFailed();

	public void onAdvertisingSetupFinished();

	public void onAdvertisingWillShow();
}
