// Stand-in for the Chartboost SDK (an ad service, not served by any registry): one shared
// instance that caches and shows interstitials without a server or a screen. Callbacks are
// posted to the main looper, as the SDK answers later, and each call is logged.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

	private static final String TAG = "Chartboost";

	private static final String DEFAULT_LOCATION = "Default";

	private static Chartboost instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Set<String> cached = new HashSet<String>();

	private String appId;

	private String appSignature;

	private ChartboostDelegate delegate;

	public static Chartboost sharedChartboost() {
		if (instance == null) {
			instance = new Chartboost();
		}
		return instance;
	}

	public void setImpressionsUseActivities(final boolean useActivities) {
		Log.i(TAG, "setImpressionsUseActivities " + useActivities);
	}

	public void setIgnoreErrors(final boolean ignoreErrors) {
		Log.i(TAG, "setIgnoreErrors " + ignoreErrors);
	}

	public void onCreate(final Activity activity, final String appId, final String appSignature,
			final ChartboostDelegate delegate) {
		Log.i(TAG, "onCreate appId=" + appId);
		this.appId = appId;
		this.appSignature = appSignature;
		this.delegate = delegate;
	}

	public void onStart(final Activity activity) {
		Log.i(TAG, "onStart");
	}

	/**
	 * Only logged. The SDK reports a session to its servers, which this stub never contacts.
	 */
	public void startSession() {
		Log.i(TAG, "startSession");
	}

	public void cacheInterstitial() {
		Log.i(TAG, "cacheInterstitial");
		final ChartboostDelegate target = delegate;
		final boolean keys = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature);
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Caching succeeds with no download whenever both keys are non-empty and the
				// delegate allows the request. Only the fixed "Default" location is ever cached.
				if (keys && target.shouldRequestInterstitial(DEFAULT_LOCATION)) {
					cached.add(DEFAULT_LOCATION);
					target.didCacheInterstitial(DEFAULT_LOCATION);
				} else {
					target.didFailToLoadInterstitial(DEFAULT_LOCATION);
				}
			}
		});
	}

	public boolean hasCachedInterstitial(final String location) {
		return cached.contains(location);
	}

	public void showInterstitial(final String location) {
		Log.i(TAG, "showInterstitial " + location);
		final ChartboostDelegate target = delegate;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cached.contains(location) && target.shouldDisplayInterstitial(location)) {
					cached.remove(location);
					target.didShowInterstitial(location);
					// No screen here: the interstitial closes at once.
					target.didCloseInterstitial(location);
				}
			}
		});
	}

	public void clearCache() {
		Log.i(TAG, "clearCache");
		cached.clear();
	}

	public void clearImageCache() {
		Log.i(TAG, "clearImageCache");
	}
}
