package ads.mediation;

import ads.feed.GanAdManager;
import ads.feed.Logger;
import evdador.HttpRequests;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Just pings the stored empty impression URL back to the server
 */
public final class EmptyImpressionNetwork extends AdNetwork {

	public EmptyImpressionNetwork(final int adId, final AdProperties adProperties) {
		super(adId, adProperties);
	}

	@Override
	public final void load(final AdLoadListener loadListener) {
		final SharedPreferences sharedPrefs = GanAdManager.getInstance().getAppContext()
				.getSharedPreferences("GAN_PREFS", Context.MODE_PRIVATE);

		// If the stored URL is missing, the null goes to buildClickUrlForAd; a null result is
		// logged, not sent.
		final String emptyImpressionUrl = sharedPrefs.getString("empty", null);
		final String url = Logger.buildClickUrlForAd(emptyImpressionUrl, this, getAdProperties());
		if (url != null) {
			HttpRequests.get(url, GanAdManager.getInstance().getAppContext());
		} else {
			Logger.logRegistrationError("url for empty impression is null");
		}
		// Nothing is shown, so the prefetch chain ends here as it does for an empty list.
		loadListener.onLoadFailed(this);
	}

	@Override
	public final void show(final AdShowListener showListener) {
		showListener.onFinished();
	}
}
