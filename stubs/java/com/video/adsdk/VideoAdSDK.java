// Stand-in for the video partner SDK (an ad service, not served by any registry): it prefetches
// and plays one ad without a server or a screen. Callbacks are posted to the main looper, as the
// SDK answers later, and each call is logged.
package com.video.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class VideoAdSDK {

	private static final String TAG = "VideoAdSDK";

	private static String publisherId;

	private static VideoAdSDKListener listener;

	private static boolean prefetched;

	public static void registerWithPublisherID(final Context appContext, final String id,
			final VideoAdSDKListener adListener) {
		Log.i(TAG, "registerWithPublisherID " + id);
		publisherId = id;
		listener = adListener;
	}

	public static void startPrefetching() {
		Log.i(TAG, "startPrefetching");
		final VideoAdSDKListener target = listener;
		final boolean available = !TextUtils.isEmpty(publisherId);
		post(new Runnable() {
			@Override
			public void run() {
				if (available) {
					prefetched = true;
					target.onPrefetcherProgress(1.0);
					target.onAdvertisingPrefetchingDidComplete();
				} else {
					target.onAdvertisingNotAvailable();
				}
			}
		});
	}

	public static void playAdvertising() {
		Log.i(TAG, "playAdvertising");
		final VideoAdSDKListener target = listener;
		post(new Runnable() {
			@Override
			public void run() {
				if (prefetched) {
					target.onAdvertisingIsReadyToPlay();
				} else {
					target.onAdvertisingNotAvailable();
				}
			}
		});
	}

	public static void startAdvertising() {
		Log.i(TAG, "startAdvertising");
		final VideoAdSDKListener target = listener;
		post(new Runnable() {
			@Override
			public void run() {
				// No screen here: the ad is over as soon as it shows.
				prefetched = false;
				target.onAdvertisingWillShow();
				target.onAdvertisingEventTracked("impression");
				target.onAdvertisingDidHide();
			}
		});
	}

	public static void clearCache() {
		Log.i(TAG, "clearCache");
		prefetched = false;
	}

	private static void post(final Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
