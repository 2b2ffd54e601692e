/*
 * Adapts the Chartboost SDK to the load and show contract. load starts the shared SDK instance on
 * the current activity and caches an interstitial, and the SDK's delegate callbacks come back to
 * this object. A successful cache stores the location in pendingInterstitial, which show uses
 * once; show without it finishes at once. The load listener is cleared after success and the show
 * listener after close, so later callbacks for them are ignored.
 */
package ads.mediation;

import ads.feed.GanAdManager;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

public final class ChartboostNetwork extends AdNetwork implements ChartboostDelegate {

	private String appId;

	private String appSignature;

	/**
	 * Location of the cached interstitial, set in didCacheInterstitial and cleared by show, so
	 * each cache is shown at most once.
	 */
	private String pendingInterstitial;

	private Chartboost chartboost;

	private AdLoadListener loadListener;

	private AdShowListener showListener;

	public ChartboostNetwork(final int adId, final AdProperties adProperties, final String chartboostAppId,
			final String chartboostAppSignature) {
		super(adId, adProperties);

		loadListener = null;
		showListener = null;
		chartboost = null;
		pendingInterstitial = null;

		appId = chartboostAppId;
		appSignature = chartboostAppSignature;
	}

	@Override
	public final void load(final AdLoadListener loadListener) {
		this.loadListener = loadListener;

		chartboost = Chartboost.sharedChartboost();
		chartboost.setImpressionsUseActivities(true);
		chartboost.setIgnoreErrors(true);
		// This object is the delegate, so every SDK callback below is routed here.
		chartboost.onCreate(GanAdManager.getInstance().getActivity(), appId, appSignature, this);
		chartboost.onStart(GanAdManager.getInstance().getActivity());

		// Notify the beginning of a user session
		chartboost.startSession();

		// Cache the Interstitial
		chartboost.cacheInterstitial();
	}

	@Override
	public final void show(final AdShowListener showListener) {
		if (pendingInterstitial != null) {
			this.showListener = showListener;
			// showListener is set before showInterstitial because shouldDisplayInterstitial
			// refuses display while it is null.
			chartboost.showInterstitial(pendingInterstitial);
			pendingInterstitial = null;
		} else {
			// Nothing is cached, so the display ends with no show or impression event.
			showListener.onFinished();
		}
	}

	@Override
	public void didClickInterstitial(final String location) {
		if (showListener != null) {
			showListener.onClick(adId, adProperties);
		}
	}

	@Override
	public void didClickMoreApps() {
		// Do nothing
	}

	@Override
	public void didCloseInterstitial(final String location) {
		if (showListener != null) {
			// Close and finish are reported once; clearing the listener makes later close or
			// failure callbacks do nothing.
			showListener.onClose(adId, adProperties);
			showListener.onFinished();
			showListener = null;
		}
	}

	@Override
	public void didCloseMoreApps() {
		// Do nothing
	}

	@Override
	public void didDismissInterstitial(final String location) {
		// Do nothing
	}

	@Override
	public void didDismissMoreApps() {
		// Do nothing
	}

	@Override
	public void didCacheInterstitial(final String location) {
		if (loadListener != null) {
			// The cache callback alone is not taken as success; the SDK is asked whether this
			// location is really cached. On failure the load listener is kept, so a later cache
			// callback can still report to it.
			if (chartboost.hasCachedInterstitial(location)) {
				pendingInterstitial = location;
				loadListener.onLoaded(this);
				loadListener = null;
			} else {
				loadListener.onLoadFailed(this);
			}
		}
	}

	@Override
	public void didCacheMoreApps() {
		// Do nothing
	}

	@Override
	public void didFailToLoadInterstitial(final String location) {
		// A failure reaches whichever listener is pending: a load fails and an ad being shown
		// finishes.
		if (loadListener != null) {
			loadListener.onLoadFailed(this);
		}

		if (showListener != null) {
			showListener.onFinished();
		}
	}

	@Override
	public void didFailToLoadMoreApps() {
		if (loadListener != null) {
			loadListener.onLoadFailed(this);
		}

		if (showListener != null) {
			showListener.onFinished();
		}
	}

	@Override
	public void didFailToLoadUrl(final String url) {
		if (loadListener != null) {
			loadListener.onLoadFailed(this);
		}

		if (showListener != null) {
			showListener.onFinished();
		}
	}

	@Override
	public void didShowInterstitial(final String location) {
		if (showListener != null) {
			showListener.onShow(adId, adProperties);
			showListener.onImpression(adId, adProperties);
		}
	}

	@Override
	public void didShowMoreApps() {
		// Do nothing
	}

	@Override
	public boolean shouldDisplayInterstitial(final String location) {
		// Lets the SDK display only after show has set a listener, so a cached ad does not appear
		// on its own.
		return showListener != null;
	}

	@Override
	public boolean shouldDisplayLoadingViewForMoreApps() {
		return false;
	}

	@Override
	public boolean shouldDisplayMoreApps() {
		return false;
	}

	@Override
	public boolean shouldRequestInterstitial(final String location) {
		return true;
	}

	@Override
	public boolean shouldRequestInterstitialsInFirstSession() {
		return true;
	}

	@Override
	public boolean shouldRequestMoreApps() {
		return false;
	}
	
	/**
	 * Any exception, including one from getting the shared instance, is swallowed.
	 */
	public static void clearCache() {
		try {
			final Chartboost chartboost = Chartboost.sharedChartboost();
			if (chartboost != null) {
				chartboost.clearCache();
				chartboost.clearImageCache();
			}
		} catch (final Exception e) {
			// Do nothing
		}
	}

}
