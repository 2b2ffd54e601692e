// Stand-in for the location-targeted ad SDK's fetcher (an ad service, not served by any
// registry): start() logs the request it would send and answers through the host, show() closes
// at once (no screen). Answers are posted to the main looper, as the SDK answers later.
package analytics;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class AdFetcher {

	private static final String TAG = "AdFetcher";

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final AdRequestBuilder requestBuilder = new AdRequestBuilder();

	private ActivityHost host;

	private int timeout;

	public void setActivityHost(final ActivityHost activityHost) {
		host = activityHost;
	}

	public void setTimeout(final int requestTimeout) {
		timeout = requestTimeout;
	}

	public AdRequestBuilder getRequestBuilder() {
		return requestBuilder;
	}

	public void start() {
		Log.i(TAG, "request " + requestBuilder + " timeout=" + timeout);
		final AdFetcher fetcher = this;
		final ActivityHost target = host;
		final boolean named = !TextUtils.isEmpty(requestBuilder.getAppName());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (named) {
					target.setTracker(fetcher);
				} else {
					target.connect();
				}
			}
		});
	}

	public void show() {
		Log.i(TAG, "show");
		final ActivityHost target = host;
		handler.post(new Runnable() {
			@Override
			public void run() {
				target.disconnect();
			}
		});
	}
}
