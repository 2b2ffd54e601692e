/*
 * Wraps the Tapjoy SDK's full-screen ad. load connects with the app id and secret key and requests
 * an ad for the currency id, and show displays it; the SDK's notifier callbacks on this object
 * report back. While a load or a display is pending, this object is registered with GanAdManager
 * as a pause and resume listener, which passes app pauses to the SDK. It unregisters when the
 * outcome arrives.
 */
package ads.mediation;

import ads.feed.GanAdManager;
import ads.feed.PauseResumeListener;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyVideoNotifier;
import com.tapjoy.TapjoyViewNotifier;

public final class TapjoyNetwork extends AdNetwork implements PauseResumeListener, TapjoyFullScreenAdNotifier,
		TapjoyVideoNotifier, TapjoyViewNotifier {

	private String appId;
	private String secretKey;
	private String currencyId;

	private AdLoadListener loadListener;
	private AdShowListener showListener;

	public TapjoyNetwork(final int adId, final AdProperties adProperties, final String appId, final String secretKey,
			final String currencyId) {
		super(adId, adProperties);

		loadListener = null;
		showListener = null;

		this.appId = appId;
		this.secretKey = secretKey;
		this.currencyId = currencyId;
	}

	@Override
	public final void load(final AdLoadListener adLoadListener) {
		loadListener = adLoadListener;

		TapjoyConnect.requestTapjoyConnect(GanAdManager.getInstance().getAppContext(), appId, secretKey);
		// The connect request may leave no instance; then the load fails at once without
		// registering for pause events.
		final TapjoyConnect tapjoyConnect = TapjoyConnect.getTapjoyConnectInstance();
		if (tapjoyConnect != null) {
			GanAdManager.getInstance().addListener(this);
			tapjoyConnect.getFullScreenAdWithCurrencyID(currencyId, this);
		} else {
			adLoadListener.onLoadFailed(this);
		}
	}

	@Override
	public final void show(final AdShowListener adShowListener) {
		showListener = adShowListener;

		final TapjoyConnect tapjoyConnect = TapjoyConnect.getTapjoyConnectInstance();
		if (tapjoyConnect != null) {
			// Registered again because the load callbacks removed it. The notifiers are set before
			// showFullScreenAd so its view events arrive here.
			GanAdManager.getInstance().addListener(this);
			tapjoyConnect.setTapjoyViewNotifier(this);
			tapjoyConnect.setVideoNotifier(this);
			tapjoyConnect.showFullScreenAd();
		} else {
			adShowListener.onFinished();
		}
	}

	@Override
	public final void getFullScreenAdResponse() {
		if (loadListener != null) {
			// Either load outcome ends the need to forward pause and resume.
			loadListener.onLoaded(this);
			GanAdManager.getInstance().removeListener(this);
		}
	}

	@Override
	public final void getFullScreenAdResponseFailed(final int stateCode) {
		if (loadListener != null) {
			loadListener.onLoadFailed(this);
			GanAdManager.getInstance().removeListener(this);
		}
	}

	@Override
	public void videoComplete() {
		// Do nothing
	}

	@Override
	public void videoError(final int stateCode) {
		// Do nothing
	}

	@Override
	public void videoStart() {
		// Do nothing
	}

	@Override
	public void viewDidClose(final int stateCode) {
		if (showListener != null) {
			// No onClose or onShow is sent by this network; closing the view reports only
			// onFinished.
			showListener.onFinished();
			GanAdManager.getInstance().removeListener(this);
		}
	}

	@Override
	public void viewDidOpen(final int stateCode) {
		if (showListener != null) {
			// Opening the view counts as the impression.
			showListener.onImpression(adId, adProperties);
		}
	}

	@Override
	public void viewWillClose(final int stateCode) {
		// Do nothing
	}

	@Override
	public void viewWillOpen(final int stateCode) {
		// Do nothing
	}

	@Override
	public void onPause() {
		final TapjoyConnect tapjoyConnect = TapjoyConnect.getTapjoyConnectInstance();
		if (tapjoyConnect != null) {
		    tapjoyConnect.appPause();
		}
	}

	@Override
	public void onResume() {
		final TapjoyConnect tapjoyConnect = TapjoyConnect.getTapjoyConnectInstance();
		if (tapjoyConnect != null) {
		    tapjoyConnect.appResume();
		}
	}

}
