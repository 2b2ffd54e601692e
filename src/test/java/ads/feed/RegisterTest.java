/*
 * Registers with the feed and checks the registration request and the URL templates stored from
 * the answer. Failed registration gives setupFailed, and later loads answer notAvailable without
 * fetching an ad list.
 */
package ads.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.Arrays;

import org.junit.Test;

/** Registration with the ad feed. */
public class RegisterTest extends AdFeedTestBase {

	@Test
	public void registrationStoresTheTemplates() {
		register();

		final String request = requests("https:/mobile.php").get(0);
		assertTrue(request, request.startsWith("https:/mobile.php?key=pub&width="));
		assertTrue(request, request.contains("&apppackage=de.telvinex.miramagia.mobile.companion.android&appversion=1.0&"));
		final SharedPreferences prefs = app.getSharedPreferences("GAN_PREFS", 0);
		// Each of the five templates from the answer is stored under its own name.
		for (final String template : Arrays.asList("request", "impression", "vastEvent", "click", "empty")) {
			assertTrue(template, prefs.getString(template, "").startsWith("http://media.adfeed.example/"));
		}
		assertEquals(Arrays.asList("setupFinished"), events);
	}

	@Test
	public void answerWithoutRequestOrNotFoundFails() throws Exception {
		// The answer holds only an impression template, with no request template, and registration
		// fails.
		serve("mobile.php", "<registration><impression>http://media.adfeed.example/i</impression></registration>");
		manager.register(activity, "pub", listener);
		awaitEvent("setupFailed");
		manager.loadAd(1);
		awaitEvent("notAvailable");

		// With the file gone the server has no answer for mobile.php, which also fails, under
		// another key.
		new java.io.File(folder.getRoot(), "mobile.php").delete();
		events.clear();
		manager.register(activity, "other", listener);
		awaitEvent("setupFailed");
		manager.loadAd(1);
		awaitEvent("notAvailable");
		assertTrue(requests("/adlist.php").isEmpty());
	}
}
