/*
 * Checks prefetching of a VAST video, the empty ping when an ad fails and the offline case. A
 * prefetch saves the media under the app's files folder and records its name in GAN_PREFS.
 */
package ads.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** Prefetching, and the empty impression. */
public class PrefetchTest extends AdFeedTestBase {

	@Test
	public void vastAdIsPrefetchedSavedAndListed() {
		register();
		manager.loadAd(3);
		awaitEvent("prefetched");

		// The type is the number passed to loadAd.
		assertTrue(requests("/adlist.php").get(0).startsWith("/adlist.php?key=pub&type=3&width="));
		assertTrue(new File(app.getFilesDir(), "ad.mp4").isFile());
		// Each saved name follows a space, so one file gives " ad.mp4".
		assertEquals(" ad.mp4", app.getSharedPreferences("GAN_PREFS", 0).getString("filenames", null));
		assertEquals(Arrays.asList("setupFinished", "prefetched"), events);
	}

	@Test
	public void failingAdGivesEmptyPingThenNotAvailableAndTheNextCallIsAccepted() throws Exception {
		final File vast = new File(folder.getRoot(), "vast.xml");
		// Hiding vast.xml makes ad 7 fail. After the empty ping and notAvailable, restoring the
		// file lets the same loadAd(1) succeed.
		Files.move(vast.toPath(), new File(folder.getRoot(), "vast.bak").toPath());
		register();
		manager.loadAd(1);
		awaitEvent("notAvailable");
		awaitRequest("/empty.php?zone=12&ad=7&cb=");

		Files.move(new File(folder.getRoot(), "vast.bak").toPath(), vast.toPath());
		manager.loadAd(1);
		awaitEvent("prefetched");
	}

	@Test
	public void withoutNetworkNothingIsRequested() {
		register();
		setWifi(false);
		manager.loadAd(1);
		awaitEvent("notAvailable");
		// With no active network, loadAd reports notAvailable without asking for the ad list.
		assertTrue(requests("/adlist.php").isEmpty());
	}
}
