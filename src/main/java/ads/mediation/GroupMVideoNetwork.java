/*
 * Drives a prefetching video SDK. load registers with the publisher id and starts prefetching, and
 * the SDK's listener callbacks on this object report load success, failure and playback events.
 * prefetchFailed is set when the SDK reports no ad; after that, prefetch completion no longer
 * counts as loaded and show does not request playback. Playback is requested on the UI thread, and
 * the SDK's ready callback then starts it, also on the UI thread.
 */
package ads.mediation;

import ads.feed.GanAdManager;
import ads.feed.Logger;

import com.video.adsdk.VideoAdSDK;
import com.video.adsdk.VideoAdSDKListener;

public final class GroupMVideoNetwork extends AdNetwork implements VideoAdSDKListener {

    private String publisherId;

    private AdLoadListener loadListener;

    private AdShowListener showListener;

    /**
     * Once true it stays true for this instance; nothing resets it.
     */
    private boolean prefetchFailed = false;

    public GroupMVideoNetwork(final int adId, final AdProperties adProperties, final String groupMPublisherId) {
	super(adId, adProperties);

	loadListener = null;
	publisherId = groupMPublisherId;
    }

    @Override
    public final void load(final AdLoadListener loadListener) {
	this.loadListener = loadListener;

	Logger.logRegistrationError("VideoAdSDK.registerWithPublisherID: " + publisherId);
	VideoAdSDK.registerWithPublisherID(GanAdManager.getInstance().getAppContext(), publisherId, this);
	Logger.logRegistrationError("VideoAdSDK.startPrefetching");
	VideoAdSDK.startPrefetching();
    }

    @Override
    public final void show(final AdShowListener showListener) {
	// Stored before playback is requested because the playback callbacks below report through it.
	this.showListener = showListener;

	if (!prefetchFailed) {
	    GanAdManager.getInstance().getActivity().runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    Logger.logRegistrationError("VideoAdSDK.playAdvertising");
		    VideoAdSDK.playAdvertising();
		}
	    });
	}
    }

    @Override
    public final void onAdvertisingIsReadyToPlay() {
	Logger.logError("GroupM: onAdvertisingIsReadyToPlay");

	GanAdManager.getInstance().getActivity().runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		Logger.logRegistrationError("VideoAdSDK.startAdvertising");
		// Playback takes two steps: show asks the SDK to play, and this ready callback then begins
		// the ad.
		VideoAdSDK.startAdvertising();
	    }
	});
    }

    @Override
    public final void onAdvertisingClicked() {
	Logger.logError("GroupM: onAdvertisingClicked");

	showListener.onClick(adId, getAdProperties());
    }

    @Override
    public final void onAdvertisingWillShow() {
	Logger.logError("GroupM: onAdvertisingWillShow");

	showListener.onShow(adId, getAdProperties());
    }

    @Override
    public final void onAdvertisingDidHide() {
	Logger.logError("GroupM: onAdvertisingDidHide");

	showListener.onClose(adId, getAdProperties());
	showListener.onFinished();
    }

    @Override
    public final void onAdvertisingEventTracked(final String eventName) {
	Logger.logError("GroupM: onAdvertisingEventTracked=" + eventName);

	// Any event name beginning with impression counts as an impression; other tracked events are
	// only logged.
	if (eventName.startsWith("impression")) {
	    showListener.onImpression(adId, getAdProperties());
	}
    }

    @Override
    public final void onAdvertisingFailedToLoad(final Exception exception) {
	Logger.logError("GroupM: onAdvertisingFailedToLoad");

	if (loadListener != null) {
	    loadListener.onLoadFailed(this);
	}

	if (showListener != null) {
	    showListener.onFinished();
	}
    }

    @Override
    public void onAdvertisingNotAvailable() {
	Logger.logError("GroupM: onAdvertisingNotAvailable");

	// Marks the prefetch as failed, so a completion callback that arrives afterwards does not
	// report success.
	prefetchFailed = true;

	if (loadListener != null) {
	    loadListener.onLoadFailed(this);
	}

	if (showListener != null) {
	    showListener.onFinished();
	}
    }

    @Override
    public void onAdvertisingPrefetchingDidComplete() {
	Logger.logError("GroupM: onAdvertisingPrefetchingDidComplete");

	// Completion reports success only when no not-available callback came first.
	if (!prefetchFailed) {
	    if (loadListener != null) {
		loadListener.onLoaded(this);
	    }
	}
    }

    @Override
    public void onPrefetcherProgress(double progress) {

    }
    
    public static void clearCache() {
	Logger.logRegistrationError("VideoAdSDK.clearCache");
	VideoAdSDK.clearCache();
    }
}
