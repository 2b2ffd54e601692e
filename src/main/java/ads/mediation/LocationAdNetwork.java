/*
 * Builds a targeted ad request for an external fetcher and relays its results. load fills the
 * request from the constructor strings, the device locale, the seconds since class load and the
 * best last-known location, then starts the fetcher. The fetcher answers through the ActivityHost
 * methods: setTracker means loaded, connect means failed, and disconnect ends a shown ad.
 */
package ads.mediation;

import ads.feed.GanAdManager;
import analytics.ActivityHost;
import analytics.AdFetcher;
import analytics.AdRequestBuilder;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Locale;

public final class LocationAdNetwork extends AdNetwork implements ActivityHost {

    /**
     * Stays 0 when the timeout string is not an integer, because the parse failure is ignored.
     */
    private int requestTimeout;

    private String appStoreUrl, appName, appCategories, appSections, appPages;

    private AdFetcher fetcher;

    private AdLoadListener loadListener;

    private AdShowListener showListener;

    /**
     * Taken once when the class is initialized; the request's delay is measured from this moment.
     */
    private static final long startTimeMillis = System.currentTimeMillis();

    public LocationAdNetwork(final int adId, final AdProperties adProperties, final String footATFetcherTimeout,
	    final String footATAppName, final String footATAppStoreUrl, final String footATAppCategories,
	    final String footATAppSections, final String footATAppPages) {
	super(adId, adProperties);

	loadListener = null;

	try {
	    requestTimeout = Integer.parseInt(footATFetcherTimeout);
	} catch (final Exception e) {
	    // Do nothing
	}

	appName = footATAppName;
	appStoreUrl = footATAppStoreUrl;

	appCategories = footATAppCategories;
	appSections = footATAppSections;
	appPages = footATAppPages;
    }

    @Override
    public final void load(final AdLoadListener loadListener) {
	this.loadListener = loadListener;
	fetcher = new AdFetcher();
	fetcher.setActivityHost(this);
	fetcher.setTimeout(requestTimeout);

	final AdRequestBuilder req = fetcher.getRequestBuilder();
	req.setAppUrl(appStoreUrl);
	req.setAppName(appName);

	Location location = null;

	// Starts worse than any finite accuracy, so the first timed reading with a real accuracy wins.
	float mAccuracy = Float.MAX_VALUE;
	long mFixTime = 0;
	try {
	    final LocationManager lm = (LocationManager) GanAdManager.getInstance().getActivity()
			.getSystemService(Context.LOCATION_SERVICE);
	    for (final String provider : lm.getAllProviders()) {
		final Location loc = lm.getLastKnownLocation(provider);
		if (loc != null) {
		    final float accuracy = loc.getAccuracy();
		    final long fixTime = loc.getTime();

		    // if this is a reading with a fix time
		    // and either our best reading has none
		    // or this one is better
		    // save this reading
		    if (fixTime > 0 && accuracy < mAccuracy) {
			location = loc;
			mAccuracy = accuracy;
			mFixTime = fixTime;
		    }
		    // if this is a reading without a fix time
		    // and we have neither a best reading with a fix time
		    // nor a best reading with better accuracy
		    // then save this reading if it's no earlier than our current
		    // choice
		    else if (fixTime <= 0 && mAccuracy == Float.MAX_VALUE && fixTime >= mFixTime) {
			// mFixTime stays 0 until a timed reading wins, so with fixTime <= 0 the test fixTime
			// >= mFixTime passes only for a time of exactly 0. A timed reading found later still
			// replaces this one because mAccuracy is still at its maximum.
			location = loc;
			mFixTime = fixTime;
		    }
		}
	    }
	} catch (SecurityException e) {
	    // Do nothing
	    location = null;
	}
	
	// Without location permission, or with no usable reading, latitude and longitude stay unset.
	if (location != null) {
	    req.setLatitude(String.valueOf(location.getLatitude()));
	    req.setLongitude(String.valueOf(location.getLongitude()));
	}

	req.setPrivacyPolicy(true);
	req.setPaid(false);

	// Category, section and page lists arrive as single strings joined by #.
	req.setAppCategories(appCategories.split("#"));
	req.setAppSections(appSections.split("#"));
	req.setAppPages(appPages.split("#"));

	req.setContentLanguage(Locale.getDefault().getLanguage());

	// Whole seconds since class initialization; for example, 95400 ms elapsed gives 95.
	req.setStDelay(String.valueOf((System.currentTimeMillis() - startTimeMillis) / 1000));

	req.setCountry(Locale.getDefault().getCountry());

	final String userAgent = System.getProperty("http.agent");
	if (userAgent != null) {
	    req.setDemAge(userAgent);
	}
	
	req.setDemCountry(Locale.getDefault().getCountry());
	fetcher.start();
    }

    @Override
    public final void show(final AdShowListener showListener) {
	this.showListener = showListener;

	// fetcher is null after connect or disconnect, and then show reports no event.
	if (fetcher != null) {
	    showListener.onShow(adId, adProperties);
	    fetcher.show();
	    showListener.onImpression(adId, adProperties);
	}
    }

    @Override
    public final void setTracker(final AdFetcher fetcher) {
	// Receiving a fetcher is the success signal for a pending load.
	this.fetcher = fetcher;
	if (loadListener != null) {
	    loadListener.onLoaded(this);
	}
    }

    @Override
    public final void connect() {
	fetcher = null;
	if (loadListener != null) {
	    loadListener.onLoadFailed(this);
	}
    }

    @Override
    public final void disconnect() {
	// Clears the fetcher before reporting close and finish, so showing again needs a new load.
	fetcher = null;
	if (showListener != null) {
	    showListener.onClose(adId, adProperties);
	    showListener.onFinished();
	}
    }

    @Override
    public final Activity getActivity() {
	return GanAdManager.getInstance().getActivity();
    }
}
