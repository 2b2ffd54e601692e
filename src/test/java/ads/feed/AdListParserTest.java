/*
 * Parses a fixed ad list after registration and checks which ad networks are built and what
 * settings each one gets. Ad 3 is dropped for its empty baseUrl, and the empty element yields an
 * impression-only entry. The second parse shows that removing the partner's declared activity
 * drops ad 1.
 */
package ads.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ads.mediation.AdNetwork;
import ads.mediation.AdProperties;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The ad list: which networks are built and the settings each ad gets. */
public class AdListParserTest extends AdFeedTestBase {

	private static final String LIST = "<videoAds zone=\"12\">"
			+ "<videoAd id=\"1\"><partner id=\"5\"><key>k</key><hash>h</hash></partner>"
			+ "<add click=\"c=1\" impression=\"i=1\" vastevent=\"v=1\" /><skip minDuration=\"5\" showAfter=\"2\" showFor=\"x\" /></videoAd>"
			+ "<videoAd id=\"2\"><partner id=\"3\"><baseUrl>http://h/ad.html</baseUrl></partner></videoAd>"
			+ "<videoAd id=\"3\"><partner id=\"3\"><baseUrl></baseUrl></partner></videoAd>"
			+ "<videoAd id=\"4\"><vastUrl>http://h/vast.xml</vastUrl></videoAd>"
			+ "<empty id=\"9\" /></videoAds>";

	private static List<String> names(final List<AdNetwork> ads) {
		final List<String> names = new ArrayList<String>();
		for (final AdNetwork ad : ads) {
			names.add(ad.getClass().getSimpleName() + " " + ad.getAdId());
		}
		return names;
	}

	@Test
	public void networksFollowTheDeclaredActivitiesAndShareZoneAndSkipSettings() throws Exception {
		register();
		final List<AdNetwork> ads = AdListParser.parseAdList(LIST);
		// Order follows the list; partner 5 gives ad 1, partner 3 gives ad 2 and the vastUrl gives
		// ad 4.
		assertEquals(Arrays.asList("ChartboostNetwork 1", "WebAdNetwork 2", "VastAdNetwork 4", "EmptyImpressionNetwork 9"),
				names(ads));

		final AdProperties first = ads.get(0).getAdProperties();
		final AdProperties second = ads.get(1).getAdProperties();
		// The argument is what the getter returns when no value is set; ad 1 has its own add
		// texts.
		assertEquals("c=1", first.getAddClick(""));
		assertEquals("i=1", first.getAddImpression(""));
		assertEquals("v=1", first.getAddVastEvent(""));
		// Texts are per ad; the zone and the skip settings are shared, and a bad number is skipped.
		assertEquals("", second.getAddClick(""));
		assertEquals("12", second.getZoneId(""));
		assertEquals(5, second.getMinDuration());
		assertEquals(2, second.getShowAfter());
		// showFor "x" does not parse, so the value stays at 1000 while minDuration and showAfter
		// come through.
		assertEquals(1000, second.getShowFor());

		// A partner whose activities the app does not declare is left out.
		shadowOf(app.getPackageManager()).removeActivity(
				new ComponentName(app.getPackageName(), "com.chartboost.sdk.CBImpressionActivity"));
		assertEquals(Arrays.asList("WebAdNetwork 2", "VastAdNetwork 4", "EmptyImpressionNetwork 9"),
				names(AdListParser.parseAdList(LIST)));
	}
}
