/*
 * Plays a VAST video ad through GANPlayer with VideoAdController and checks the pings, clicks,
 * recreation and completion. It also checks that clearing cached ads leaves the media alone while
 * a show runs. launchPlayer takes the intent the manager started and builds the player from it.
 */
package ads.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.overlay.VideoAdController;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.gan.videoadsdk.GANPlayer;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Showing a VAST video ad in GANPlayer, and clearing cached ads. */
public class ShowAdTest extends AdFeedTestBase {

	private ActivityController<GANPlayer> launchPlayer() {
		final Intent intent = nextStartedActivity();
		assertEquals(VideoAdController.class.getName(), intent.getStringExtra("contentClass"));
		return Robolectric.buildActivity(GANPlayer.class, intent).setup();
	}

	@Test
	public void videoAdShowsTracksClicksAndCompletes() {
		register();
		// showAd without loadAd first fetches and prefetches, then launches the player.
		manager.showAd(1);
		awaitEvent("prefetched");
		ActivityController<GANPlayer> player = launchPlayer();
		VideoView video = videoView(player.get());
		// The duration is set before preparation, so quartile positions can be worked out from it.
		shadowOf(video).setDuration(20000);
		shadowOf(video).getOnPreparedListener().onPrepared(null);

		assertTrue(events.contains("willShow"));
		awaitRequest("/impression.php?zone=12&ad=5&imp=1&cb=");
		awaitRequest("/vast/impression");
		awaitRequest("/vast/start");
		awaitRequest("/vastevent.php?zone=12&ad=5&eventname=start&ve=1&cb=");

		// A touch release on the video counts as a click. It sends both click pings and opens the
		// landing page.
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		awaitRequest("/vast/clicktracking");
		awaitRequest("/click.php?zone=12&ad=5&clk=1&cb=");
		assertTrue(events.contains("clicked"));
		final Intent browser = shadowOf(player.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://media.adfeed.example/landing.html", browser.getDataString());

		// A recreated screen goes on where it was and sends no second start.
		video.seekTo(8000);
		// The seek position survives recreation, and the new screen sends neither willShow nor
		// start again.
		player = player.recreate();
		video = videoView(player.get());
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertEquals(8000, video.getCurrentPosition());
		assertEquals(1, Collections.frequency(events, "willShow"));

		// showAd during a running show fetches no new list, so only one adlist request is seen.
		manager.showAd(1);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		awaitRequest("/vast/complete");
		awaitRequest("/vastevent.php?zone=12&ad=5&eventname=complete&ve=1&cb=");
		assertTrue(events.contains("didHide"));
		assertTrue(player.get().isFinishing());
		assertEquals(1, requests("/vast/start").size());
		assertEquals(1, requests("/adlist.php").size());

		// After the show ends, showAd fetches and prefetches again.
		manager.showAd(1);
		await(() -> Collections.frequency(events, "prefetched") == 2);
	}

	@Test
	public void clearCachedAdsDeletesSavedMediaButNotDuringAShow() {
		register();
		manager.loadAd(1);
		awaitEvent("prefetched");
		final File media = new File(app.getFilesDir(), "ad.mp4");
		manager.showAd(1);
		final GANPlayer player = launchPlayer().get();

		// With the player still open, the media file stays.
		manager.clearCachedAds();
		assertTrue(media.isFile());

		shadowOf(videoView(player)).getOnCompletionListener().onCompletion(null);
		// After completion, clearing deletes the file and the saved file names.
		manager.clearCachedAds();
		assertTrue(!media.exists());
		assertEquals(null, app.getSharedPreferences("GAN_PREFS", 0).getString("filenames", null));
	}
}
