package ads.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ads.mediation.AdProperties;

import evdador.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The URL rules that every ping rests on. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@Test
	public void templateRules() {
		final AdProperties props = new AdProperties();
		props.setZoneId("12");
		props.setAddClick("x=1");

		// {add-click} right after "?" takes no "&"; elsewhere it does.
		assertEquals("http://h/c?x=1", Logger.buildClickUrl("http://h/c?{add-click}", 5, props));
		// {zoneid} and {adid} are filled from the properties and from the id argument.
		assertEquals("http://h/c?z=12&a=5&x=1", Logger.buildClickUrl("http://h/c?z={zoneid}&a={adid}{add-click}", 5, props));
		// An ad id of 0 and an empty add text leave nothing behind.
		assertEquals("http://h/c?a=", Logger.buildClickUrl("http://h/c?a={adid}{add-click}", 0, new AdProperties()));
		// The checksum covers the query up to the last "&".
		assertEquals("http://h/c?a=5&b=2&m=" + Logger.md5("a=5&b=2"),
				Logger.buildClickUrl("http://h/c?a={adid}&b=2&m={checksum}", 5, props));
		// {eventname} takes the last argument.
		assertEquals("http://h/e?ev=complete", Logger.buildVastEventUrl("http://h/e?ev={eventname}", 5, props, "complete"));
	}

	@Test
	public void normalizeUrlReencodesOrGivesNull() {
		// Escapes already present are kept, not encoded a second time.
		assertEquals("http://h/a?b=1&c=%7Bd%7D", UrlUtils.normalizeUrl("http://h/a?b=1&c=%7Bd%7D"));
		assertEquals("http://h/a%20b", UrlUtils.normalizeUrl("http://h/a b"));
		// Text that does not parse as a URL gives null.
		assertNull(UrlUtils.normalizeUrl("not a url"));
		// Unlike String.trim, this also drops the no-break space U+00A0.
		assertEquals("a b", UrlUtils.trim("\u00A0 a b\t\n"));
	}
}
