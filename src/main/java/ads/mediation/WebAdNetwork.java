/*
 * Shows a web ad from a base URL inside the app's player activity, naming an overlay activity as
 * its content class. load succeeds for any non-blank URL without fetching anything. show registers
 * the listener by ad id, starts the activity and reports the impression at once.
 */
package ads.mediation;

import ads.feed.GanAdManager;

import ad.overlay.AdOverlayActivity;

import android.content.Context;
import android.content.Intent;

import com.gan.videoadsdk.GANPlayer;

public final class WebAdNetwork extends AdNetwork {

    private String baseUrl;

    public WebAdNetwork(final int adId, final AdProperties adProperties, final String baseUrl) {
	super(adId, adProperties);
	this.baseUrl = baseUrl;
    }

    @Override
    public final void load(final AdLoadListener loadListener) {
	// A URL made only of whitespace fails; for example, "  " trims to empty.
	if (baseUrl == null || baseUrl.trim().equalsIgnoreCase("")) {
	    loadListener.onLoadFailed(this);
	} else {
	    loadListener.onLoaded(this);
	}
    }

    @Override
    public final void show(final AdShowListener showListener) {
	if (baseUrl != null) {
	    final Context ctx = GanAdManager.getInstance().getAppContext();
	    final Intent videoAdIntent = new Intent(ctx, GANPlayer.class);
	    videoAdIntent.putExtra("contentClass", AdOverlayActivity.class.getName());
	    videoAdIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    videoAdIntent.putExtra("adProperties", adProperties);
	    videoAdIntent.putExtra("adId", adId);
	    videoAdIntent.putExtra("baseUrl", baseUrl);

	    AdListenerRegistry.register(adId, showListener);
	    ctx.startActivity(videoAdIntent);

	    // The impression is reported as soon as the activity is started.
	    showListener.onImpression(adId, adProperties);
	} else {
	    showListener.onFinished();
	}
    }
}
