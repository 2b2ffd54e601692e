package example;

import static org.robolectric.Shadows.shadowOf;

import ads.feed.AdFeedTestBase;

import android.widget.VideoView;

import com.gan.videoadsdk.GANPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The host app's part, under Robolectric: register, prefetch and show a VAST video ad from the ad
 * feed stand-in server, play it to its end, and print what the server saw.
 */
public class HostExample extends AdFeedTestBase {

	@Test
	public void run() {
		manager.register(activity, "example-publisher", listener);
		awaitEvent("setupFinished");
		manager.loadAd(1);
		awaitEvent("prefetched");
		manager.showAd(1);

		// Android starts the player that the library asked for; the device plays the video.
		final GANPlayer player = Robolectric.buildActivity(GANPlayer.class, nextStartedActivity()).setup().get();
		final VideoView video = videoView(player);
		shadowOf(video).setDuration(20000);
		// The duration is set before onPrepared, which starts playback and the start ping.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		awaitRequest("/vast/start");
		// Completion ends the show: the app hears didHide, and the complete ping goes out.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		awaitEvent("didHide");
		awaitRequest("/vast/complete");

		System.out.println("The ad feed stand-in server saw:");
		for (final String request : server.getRequests()) {
			System.out.println("  " + request);
		}
	}
}
