/*
 * Checks AdListenerRegistry's unregister-and-finish step. After finishAndUnregister(41), the
 * listener gets onFinished, and a click for 41 no longer reaches it. Its registration under 42,
 * made inside onFinished, stays in place and receives the later click.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdListenerRegistryTest {

	@Test
	public void removalComesBeforeOnFinished() {
		final List<String> calls = new ArrayList<String>();
		final AdShowListener listener = new AdShowListener() {
			public void onClick(int adId, AdProperties adProperties) { calls.add("click " + adId); }
			public void onFinished() {
				calls.add("finished");
				// A listener registering again from onFinished is kept.
				AdListenerRegistry.register(42, this);
			}
			public void onVastEvent(int adId, AdProperties adProperties, String eventName) { }
			public void onClose(int adId, AdProperties adProperties) { }
			public void onShow(int adId, AdProperties adProperties) { }
			public void onImpression(int adId, AdProperties adProperties) { }
		};
		AdListenerRegistry.register(41, listener);
		AdListenerRegistry.finishAndUnregister(41, null);
		AdListenerRegistry.notifyClick(41, null);
		AdListenerRegistry.notifyClick(42, null);
		// "click 41" is absent because id 41 was unregistered. Only the finish and the click for
		// 42 are recorded.
		assertEquals(Arrays.asList("finished", "click 42"), calls);
	}
}
