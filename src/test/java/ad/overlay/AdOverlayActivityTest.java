package ad.overlay;

import static org.junit.Assert.assertTrue;

import ads.mediation.AdProperties;

import android.content.Intent;

import com.gan.videoadsdk.GANPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The web ad screen ends on back and on screen-off. */
@RunWith(RobolectricTestRunner.class)
public class AdOverlayActivityTest {

	private static GANPlayer webAd() {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), GANPlayer.class)
				.putExtra("contentClass", AdOverlayActivity.class.getName())
				.putExtra("baseUrl", "http://h/page.html").putExtra("adProperties", new AdProperties()).putExtra("adId", 9);
		return Robolectric.buildActivity(GANPlayer.class, intent).setup().get();
	}

	@Test
	public void backOrScreenOffFinishesTheScreen() {
		final GANPlayer back = webAd();
		back.onBackPressed();
		assertTrue(back.isFinishing());

		final GANPlayer screenOff = webAd();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertTrue(screenOff.isFinishing());
	}
}
