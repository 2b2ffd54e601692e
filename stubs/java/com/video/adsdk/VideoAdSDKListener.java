// Stand-in for the video partner SDK's listener (not served by any registry): the callbacks
// that GroupMVideoNetwork implements.
package com.video.adsdk;

public interface VideoAdSDKListener {

	void onAdvertisingIsReadyToPlay();

	void onAdvertisingClicked();

	void onAdvertisingWillShow();

	void onAdvertisingDidHide();

	void onAdvertisingEventTracked(String eventName);

	void onAdvertisingFailedToLoad(Exception exception);

	void onAdvertisingNotAvailable();

	void onAdvertisingPrefetchingDidComplete();

	void onPrefetcherProgress(double progress);
}
