/*
 * Checks MediaFile's playability rule and its natural order. A playable file needs progressive
 * delivery, a known type (spaces around it are ignored), a URL extension that fits that type (a
 * query after it is ignored) and a bitrate above a floor. Sorting puts the highest bitrate first
 * and breaks ties by the larger width times height.
 */
package evdador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaFileTest {

	private static MediaFile file(final String url, final String delivery, final String type, final int width,
			final int height, final int bitrate) {
		return new MediaFile(url, delivery, type, width, height, bitrate);
	}

	@Test
	public void playableNeedsProgressiveDeliveryAKnownTypeAndMatchingExtension() {
		assertTrue(file("http://h/a.mp4", "progressive", " video/mp4 ", 640, 360, 500).isPlayable());
		assertTrue(file("http://h/a.webm", "progressive", "video/x-vnd.on2.vp8", 640, 360, 500).isPlayable());
		assertFalse(file("http://h/a.mp4", "streaming", "video/mp4", 640, 360, 500).isPlayable());
		// This case differs from the first playable one only in its bitrate of 9, so 9 is below
		// the accepted range.
		assertFalse(file("http://h/a.mp4", "progressive", "video/mp4", 640, 360, 9).isPlayable());
		assertFalse(file("http://h/a.flv", "progressive", "video/x-flv", 640, 360, 500).isPlayable());
		// A webm URL declared as video/mp4 fails, so the extension has to agree with the type, not
		// just be known.
		assertFalse(file("http://h/a.webm", "progressive", "video/mp4", 640, 360, 500).isPlayable());
		assertTrue(file("http://h/a.mp4?x=1", "progressive", "video/mp4", 640, 360, 500).isPlayable());
		// A URL without any extension is rejected.
		assertFalse(file("http://h/video", "progressive", "video/mp4", 640, 360, 500).isPlayable());
	}

	@Test
	public void sortingPutsTheHighestBitrateThenTheLargestAreaFirst() {
		final MediaFile low = file("l", "progressive", "video/mp4", 640, 360, 300);
		final MediaFile small = file("s", "progressive", "video/mp4", 320, 180, 900);
		final MediaFile large = file("g", "progressive", "video/mp4", 1280, 720, 900);
		final List<MediaFile> files = new ArrayList<MediaFile>(Arrays.asList(low, small, large));
		Collections.sort(files);
		// small and large tie at bitrate 900. large wins on area, 1280x720 = 921600 against
		// 320x180 = 57600, and low comes last with bitrate 300.
		assertEquals(Arrays.asList(large, small, low), files);
	}
}
