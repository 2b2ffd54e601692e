/*
 * Drives VideoAdController inside GANPlayer on Robolectric's paused main looper. play registers a
 * listener for ad id 8, launches the player and then fakes the video's duration and preparation.
 * at seeks and advances the clock, so the controller's periodic checks run. The checks record
 * which skip widgets are visible and which tracking event names reach the listener. The assertions
 * pin the skip window and the quartile events to exact positions in a 20000 ms video.
 */
package ad.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.mediation.AdListenerRegistry;
import ads.mediation.AdProperties;
import ads.mediation.AdShowListener;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.gan.videoadsdk.GANPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VideoAdController as playback advances on the main looper's clock. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdControllerTest {

	private final List<String> calls = new ArrayList<String>();

	private ViewGroup layout;

	private VideoView video;

	/** Starts the player and prepares its video the given time after the first resume. */
	private GANPlayer play(final int minDuration, final int duration, final int prepareAfter) {
		final AdProperties props = new AdProperties();
		// With showAfter 2 and showFor 10, the assertions expect the close button from 2 s until
		// 12 s, and a countdown label before 2 s.
		props.setMinDuration(minDuration);
		props.setShowAfter(2);
		props.setShowFor(10);
		AdListenerRegistry.register(8, new AdShowListener() {
			public void onClick(int adId, AdProperties adProperties) { }
			public void onFinished() { calls.add("finished"); }
			public void onVastEvent(int adId, AdProperties adProperties, String eventName) { calls.add(eventName); }
			public void onClose(int adId, AdProperties adProperties) { calls.add("close"); }
			public void onShow(int adId, AdProperties adProperties) { }
			public void onImpression(int adId, AdProperties adProperties) { }
		});
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), GANPlayer.class)
				.putExtra("contentClass", VideoAdController.class.getName())
				.putExtra("videoadpath", "file:///ad.mp4").putExtra("adProperties", props).putExtra("adId", 8);
		final GANPlayer player = Robolectric.buildActivity(GANPlayer.class, intent).setup().get();
		// The controller's layout is the content view's first child: the video at index 0, the
		// skip label at 1, the close button at 2.
		layout = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		video = (VideoView) layout.getChildAt(0);
		shadowOf(video).setDuration(duration);
		// Idling first lets checks that fire before preparation run while the video is still
		// unprepared; with 0 only tasks already due run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(prepareAfter));
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		return player;
	}

	/** Seeks, lets the 500 ms check run, and gives the skip label's and close button's visibility. */
	private String at(final int position) {
		video.seekTo(position);
		// A full second covers at least one of the 500 ms checks, so the seek is seen before
		// visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return (layout.getChildAt(1).getVisibility() == View.VISIBLE ? "label" : "-") + " "
				+ (layout.getChildAt(2).getVisibility() == View.VISIBLE ? "close" : "-");
	}

	@Test
	public void skipSettingsAndQuartilesFollowPlayback() {
		play(5, 20000, 0);
		// At 1000 ms, 2 s minus 1 s leaves 1 second, as the label text shows.
		assertEquals("label -", at(1000));
		assertEquals("You can skip this Ad in 1 seconds.", ((TextView) layout.getChildAt(1)).getText().toString());
		assertEquals("- close", at(6000));
		assertEquals("- close", at(11000));
		// 12500 ms is past 2 + 10 = 12 s, so the close button is gone again.
		assertEquals("- -", at(12500));
		at(16000);
		at(19000);
		// Quarter marks of 20000 ms are 5000, 10000 and 15000. The seeks to 6000, 11000 and 16000
		// cross them, and 19000 ends short of complete.
		assertEquals(Arrays.asList("start", "firstquartile", "midpoint", "thirdquartile"), calls);

		// A video shorter than minDuration shows neither.
		calls.clear();
		// minDuration 30 exceeds the 20 s video, which disables both skip widgets.
		play(30, 20000, 0);
		assertEquals("- -", at(1000));
		assertEquals("- -", at(6000));
	}

	@Test
	public void aVideoPreparedAfterTheFirstCheckIsStillFollowed() {
		// With prepareAfter 1500, the 500 ms checks run three times before preparation. The first
		// check after preparation sees 6000 ms at once, so start and firstquartile arrive
		// together.
		play(5, 20000, 1500);
		assertEquals("- close", at(6000));
		assertEquals(Arrays.asList("start", "firstquartile"), calls);
	}

	@Test
	public void playerErrorClosesTheShow() {
		final GANPlayer player = play(5, 20000, 0);
		// Handled, so the platform does not go on to completion and its complete pings.
		assertTrue(shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		// Start is already logged before the error. The error then ends the show with close and
		// finished, and no quartile or complete follows.
		assertEquals(Arrays.asList("start", "close", "finished"), calls);
		assertTrue(player.isFinishing());
	}
}
