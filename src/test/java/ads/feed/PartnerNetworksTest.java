/*
 * Runs full load-and-show flows for the web ad and each partner network from a served ad list. The
 * checks cover listener events, impression requests to the server and log lines under each
 * partner's tag. serveAds numbers ads from 21, so IMPRESSION matches the first ad.
 * awaitNextShowAccepted checks that a show has ended: a new showAd is taken up and prefetched a
 * second time.
 */
package ads.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.overlay.AdOverlayActivity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gan.videoadsdk.GANPlayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The web ad and the partner networks, from an ad list of the feed. */
public class PartnerNetworksTest extends AdFeedTestBase {

	private static final String IMPRESSION = "/impression.php?zone=12&ad=21&cb=";

	private void serveAds(final String... videoAds) throws Exception {
		final StringBuilder list = new StringBuilder("<videoAds zone=\"12\">");
		for (int i = 0; i < videoAds.length; i++) {
			// Ids start at 21, so the third ad of a list is 23.
			list.append("<videoAd id=\"").append(21 + i).append("\">").append(videoAds[i]).append("</videoAd>");
		}
		serve("adlist.php", list.append("</videoAds>").toString());
	}

	private static String partner(final int id, final String attributes) {
		return "<partner id=\"" + id + "\">" + attributes + "</partner>";
	}

	private void loadAndShow() {
		register();
		manager.loadAd(1);
		awaitEvent("prefetched");
		// showAd follows prefetched, so it shows the ad already loaded.
		manager.showAd(1);
	}

	/** A partner's show: the app hears it shown and hidden, and the feed gets the impression. */
	private void awaitShownAndHidden() {
		awaitEvent("didHide");
		awaitRequest(IMPRESSION);
		assertEquals(Arrays.asList("setupFinished", "prefetched", "willShow", "didHide"), events);
	}

	/** The show has ended when the next showAd asks the feed again. */
	private void awaitNextShowAccepted() {
		manager.showAd(1);
		// A second prefetched only arrives once the earlier show no longer blocks new ones.
		await(() -> Collections.frequency(events, "prefetched") == 2);
	}

	private static List<String> logs(final String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
	}

	@Test
	public void webAdCountsDownThenCloses() throws Exception {
		serveAds(partner(3, "<baseUrl>http://media.adfeed.example/page.html</baseUrl>"));
		loadAndShow();
		awaitRequest(IMPRESSION);
		final Intent intent = nextStartedActivity();
		assertEquals(AdOverlayActivity.class.getName(), intent.getStringExtra("contentClass"));
		final GANPlayer player = Robolectric.buildActivity(GANPlayer.class, intent).setup().get();
		// The web ad screen's first child holds a bar at index 0 and the WebView at index 1.
		final ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		final ViewGroup bar = (ViewGroup) root.getChildAt(0);
		assertEquals("http://media.adfeed.example/page.html", shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());

		// The real timer counts 10 s on its own thread.
		final View close = bar.getChildAt(1);
		assertEquals(View.INVISIBLE, close.getVisibility());
		// The countdown runs for 10 s of wall time, within await's 20 s limit. The bar drops to
		// one child when the countdown ends.
		await(() -> bar.getChildCount() == 1);
		assertEquals(View.VISIBLE, bar.getChildAt(0).getVisibility());

		// Clicking the remaining bar child hides the ad and finishes the player.
		bar.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.contains("didHide"));
		assertTrue(player.isFinishing());
		awaitNextShowAccepted();
	}

	@Test
	public void interstitialCachesThenShows() throws Exception {
		serveAds(partner(5, "<key>app</key><hash>signature</hash>"));
		loadAndShow();
		awaitShownAndHidden();
		awaitNextShowAccepted();
	}

	@Test
	public void fullScreenOfferShowsAndGetsPauseAndResumeWhileInUse() throws Exception {
		serveAds(partner(4, "<key>app</key><hash>secret</hash><currencyId>coins</currencyId>"));
		loadAndShow();
		// true reports a pause and false a resume. The partner logs each with a paused flag.
		manager.notifyListeners(true);
		manager.notifyListeners(false);
		assertEquals(Arrays.asList("appPause paused=true", "appResume paused=false"),
				logs("TapjoyConnect").stream().filter(msg -> msg.startsWith("app")).toList());
		awaitRequest(IMPRESSION);
		awaitNextShowAccepted();
	}

	@Test
	public void videoPartnerPlaysAndAnEmptyKeyGivesNoAd() throws Exception {
		serveAds(partner(1, "<key>publisher</key>"));
		loadAndShow();
		awaitShownAndHidden();

		// A blank key makes that partner fail, and with no other ad, loadAd ends in notAvailable.
		serveAds(partner(1, "<key></key>"));
		manager.loadAd(1);
		awaitEvent("notAvailable");
	}

	@Test
	public void locationTargetedRequestCarriesTheMostAccurateFix() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The GPS reading is accurate to 5 m and the network one to 50 m. The request's latitude
		// and longitude of 1.5 come from the GPS reading.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1.5, 5));
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 2.5, 50));
		serveAds(partner(2, "<key>30</key><appName>MyApp</appName><appStoreUrl>http://store/app</appStoreUrl>"
				+ "<appCategories>games#puzzle</appCategories><appSectionCategories>home</appSectionCategories>"
				+ "<appPageCategories>a#b#c</appPageCategories>"));
		loadAndShow();
		awaitShownAndHidden();

		final String request = logs("AdFetcher").get(0);
		assertTrue(request, request.startsWith("request appUrl=http://store/app&appName=MyApp&latitude=1.5&longitude=1.5&"));
		// The # separators of the category lists arrive as commas.
		assertTrue(request, request.contains("&appCategories=games,puzzle&appSections=home&appPages=a,b,c&"));
		// The key 30 appears as the request's timeout.
		assertTrue(request, request.endsWith(" timeout=30"));
	}

	private static Location fix(final String provider, final double degrees, final float accuracy) {
		final Location location = new Location(provider);
		location.setLatitude(degrees);
		location.setLongitude(degrees);
		location.setAccuracy(accuracy);
		location.setTime(1000);
		return location;
	}

	@Test
	public void aPartnerThatCannotLoadFallsThroughToTheNext() throws Exception {
		shadowOf(app.getPackageManager()).removeActivity(
				new ComponentName(app.getPackageName(), "com.chartboost.sdk.CBImpressionActivity"));
		// Partner 1 fails on its blank key. Partner 5 is left out because its activity was
		// removed, so ad 23, the web ad, is shown.
		serveAds(partner(1, "<key></key>"), partner(5, "<key>app</key><hash>signature</hash>"),
				partner(3, "<baseUrl>http://media.adfeed.example/page.html</baseUrl>"));
		loadAndShow();
		assertEquals(AdOverlayActivity.class.getName(), nextStartedActivity().getStringExtra("contentClass"));
		// The first partner still tried to prefetch before failing. The next check shows the
		// removed partner never started caching.
		assertTrue(logs("VideoAdSDK").contains("startPrefetching"));
		assertFalse(logs("Chartboost").contains("cacheInterstitial"));
		awaitRequest("/impression.php?zone=12&ad=23&cb=");
	}
}
