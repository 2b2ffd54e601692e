// Stand-in for the Tapjoy SDK (an ad service, not served by any registry): a shared instance
// that answers full-screen ad requests and shows without a server or a screen. Callbacks are
// posted to the main looper, as the SDK answers later, and each call is logged.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class TapjoyConnect {

	private static final String TAG = "TapjoyConnect";

	/** The view type reported by the view callbacks. */
	private static final int FULL_SCREEN_AD = 2;

	private static TapjoyConnect instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private TapjoyViewNotifier viewNotifier;

	private TapjoyVideoNotifier videoNotifier;

	private boolean paused;

	public static void requestTapjoyConnect(final Context context, final String appId, final String secretKey) {
		Log.i(TAG, "requestTapjoyConnect appId=" + appId);
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secretKey)) {
			instance = new TapjoyConnect();
		}
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void getFullScreenAdWithCurrencyID(final String currencyId, final TapjoyFullScreenAdNotifier notifier) {
		Log.i(TAG, "getFullScreenAdWithCurrencyID " + currencyId);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(currencyId)) {
					notifier.getFullScreenAdResponse();
				} else {
					notifier.getFullScreenAdResponseFailed(-1);
				}
			}
		});
	}

	public void setTapjoyViewNotifier(final TapjoyViewNotifier notifier) {
		viewNotifier = notifier;
	}

	public void setVideoNotifier(final TapjoyVideoNotifier notifier) {
		videoNotifier = notifier;
	}

	public void showFullScreenAd() {
		Log.i(TAG, "showFullScreenAd");
		final TapjoyViewNotifier view = viewNotifier;
		final TapjoyVideoNotifier video = videoNotifier;
		handler.post(new Runnable() {
			@Override
			public void run() {
				view.viewWillOpen(FULL_SCREEN_AD);
				view.viewDidOpen(FULL_SCREEN_AD);
				video.videoStart();
				video.videoComplete();
				view.viewWillClose(FULL_SCREEN_AD);
				view.viewDidClose(FULL_SCREEN_AD);
			}
		});
	}

	public void appPause() {
		paused = true;
		Log.i(TAG, "appPause paused=" + paused);
	}

	public void appResume() {
		paused = false;
		Log.i(TAG, "appResume paused=" + paused);
	}
}
