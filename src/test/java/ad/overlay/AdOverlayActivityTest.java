/*
 * Launches GANPlayer with AdOverlayActivity as its controller for ad id 9 under Robolectric. It
 * checks that the back key and a screen-off broadcast each finish the activity. Each must also
 * report close and then finished to the listener registered for that id. webAd clears the shared
 * call log and registers again before each launch, so each half of the check sees only its own
 * calls.
 */
package ad.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads.mediation.AdListenerRegistry;
import ads.mediation.AdProperties;
import ads.mediation.AdShowListener;

import android.content.Intent;

import com.gan.videoadsdk.GANPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The web ad screen ends on back and on screen-off, and so does the show. */
@RunWith(RobolectricTestRunner.class)
public class AdOverlayActivityTest {

	private final List<String> calls = new ArrayList<String>();

	private GANPlayer webAd() {
		calls.clear();
		// Registered under 9, the same number as the adId extra passed below.
		AdListenerRegistry.register(9, new AdShowListener() {
			public void onClick(int adId, AdProperties adProperties) { }
			public void onFinished() { calls.add("finished"); }
			public void onVastEvent(int adId, AdProperties adProperties, String eventName) { }
			public void onClose(int adId, AdProperties adProperties) { calls.add("close"); }
			public void onShow(int adId, AdProperties adProperties) { }
			public void onImpression(int adId, AdProperties adProperties) { }
		});
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), GANPlayer.class)
				.putExtra("contentClass", AdOverlayActivity.class.getName())
				.putExtra("baseUrl", "http://h/page.html").putExtra("adProperties", new AdProperties()).putExtra("adId", 9);
		// setup() takes the activity through create, start and resume, so the overlay is live
		// before the key or broadcast arrives.
		return Robolectric.buildActivity(GANPlayer.class, intent).setup().get();
	}

	@Test
	public void backOrScreenOffFinishesTheScreen() {
		final GANPlayer back = webAd();
		back.onBackPressed();
		assertTrue(back.isFinishing());
		assertEquals(Arrays.asList("close", "finished"), calls);

		final GANPlayer screenOff = webAd();
		// The broadcast is delivered through the main looper, so the looper is idled before the
		// activity can be seen finishing.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertTrue(screenOff.isFinishing());
		assertEquals(Arrays.asList("close", "finished"), calls);
	}
}
