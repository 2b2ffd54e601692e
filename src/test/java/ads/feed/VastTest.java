/*
 * Tests the VAST ad network against documents served through AdFeedTestBase, whose helpers serve,
 * register, awaitEvent, requests and setWifi are used here. A chain of wrappers is followed to its
 * inline ad, and each wrapper's impression is merged into what the player receives. Two wrappers
 * that point at each other make the load fail. The media file that is picked depends on whether
 * wifi is on.
 */
package ads.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ads.mediation.AdLoadListener;
import ads.mediation.AdNetwork;
import ads.mediation.AdProperties;
import ads.mediation.AdShowListener;
import ads.mediation.VastAdNetwork;

import android.content.Intent;

import org.junit.Test;

/** VAST documents: wrapper chains, loops and the choice of media file. */
public class VastTest extends AdFeedTestBase {

	private static final String FEED = "http://media.adfeed.example/";

	/**
	 * Builds a wrapper document whose impression URL and next tag URL both sit under FEED. The tag
	 * URL is surrounded by a newline and a tab, so a successful load also shows that the
	 * whitespace around it is tolerated.
	 */
	private static String wrapper(final String impression, final String next) {
		return "<VAST><Ad><Wrapper><Impression>" + FEED + impression + "</Impression><VASTAdTagURI>\n\t" + FEED + next
				+ "\n</VASTAdTagURI></Wrapper></Ad></VAST>";
	}

	private final AdLoadListener loadListener = new AdLoadListener() {
		public void onLoadFailed(final AdNetwork adNetwork) { events.add("loadFailed"); }
		public void onLoaded(final AdNetwork adNetwork) { events.add("loaded"); }
	};

	@Test
	public void wrapperChainMergesIntoOneAdAndALoopFailsTheLoad() throws Exception {
		serve("wrapper.xml", wrapper("wrapper/impression", "vast.xml"));
		// The '|' in the query is stored normalized, as %7C.
		serve("a.xml", wrapper("a/impression", "b.xml?loop=a|b"));
		// a.xml and b.xml point at each other, so following the chain would go a, b, a and on
		// without end.
		serve("b.xml", wrapper("b/impression", "a.xml?loop=a|b"));
		register();

		final VastAdNetwork ad = new VastAdNetwork(5, new AdProperties(), FEED + "wrapper.xml");
		ad.load(loadListener);
		awaitEvent("loaded");
		ad.show((AdShowListener) null);
		final Intent player = nextStartedActivity();
		// Impressions come in chain order: the outer wrapper's first, then the inline ad's. The
		// quartile tracker comes only from the inline ad.
		assertArrayEquals(new String[] { FEED + "wrapper/impression", FEED + "vast/impression" },
				player.getStringArrayExtra("impressionUrl"));
		assertArrayEquals(new String[] { FEED + "vast/firstquartile" }, player.getStringArrayExtra("firstquartile"));

		new VastAdNetwork(6, new AdProperties(), FEED + "a.xml").load(loadListener);
		awaitEvent("loadFailed");
		// Two requests for /a.xml, first the plain one and then the one linked from b.xml, show
		// the chain went a, b, a and was then abandoned.
		assertEquals(2, requests("/a.xml").size());
	}

	@Test
	public void wifiTakesTheRichestFileAndMobileTheLeanest() throws Exception {
		final String vast = "<VAST><Ad><InLine><Creatives><Creative><Linear><MediaFiles>"
				+ "<MediaFile delivery=\"progressive\" type=\"video/mp4\" bitrate=\"300\" width=\"320\" height=\"180\">http://h/low.mp4</MediaFile>"
				+ "<MediaFile delivery=\"progressive\" type=\"video/mp4\" bitrate=\"900\" width=\"1280\" height=\"720\">http://h/high.mp4</MediaFile>"
				+ "<MediaFile delivery=\"streaming\" type=\"video/mp4\" bitrate=\"2000\" width=\"1280\" height=\"720\">http://h/live.mp4</MediaFile>"
				+ "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
		// Of the two progressive files, the one with bitrate 900 at 1280x720 is taken. The
		// streaming file is passed over despite its bitrate of 2000.
		assertEquals("http://h/high.mp4", Logger.parseVast(null, vast, app).get("mediaFile").get(0));
		setWifi(false);
		assertEquals("http://h/low.mp4", Logger.parseVast(null, vast, app).get("mediaFile").get(0));
	}
}
