/*
 * Checks how ADDeviceIdChecker derives the device id, with the wifi MAC set through Robolectric's
 * WifiManager and WifiInfo shadows. With a MAC, the id is the MD5 hex of the normalized MAC, with
 * identification type 1. Without one, the id is the OpenUDID with type 5, and a new checker reads
 * the same value back. The last test fixes the padding and upper-casing rules for MAC parts.
 */
package com.video.adsdk.internal.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device id, with and without a wifi MAC. */
@RunWith(RobolectricTestRunner.class)
public class ADDeviceIdCheckerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Lowercase hex of the digest, zero-padded to two digits per byte, for example %032x for MD5's
	 * 16 bytes. This keeps leading zero bytes that BigInteger's own toString(16) would drop.
	 */
	private static String hex(final String algorithm, final String s) throws Exception {
		final byte[] digest = MessageDigest.getInstance(algorithm).digest(s.getBytes("UTF-8"));
		return String.format("%0" + (digest.length * 2) + "x", new BigInteger(1, digest));
	}

	/**
	 * Puts the given MAC, or null, into the connection info that the shadowed WifiManager returns
	 * to the checker.
	 */
	private void setMac(final String mac) {
		final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		final WifiInfo info = wifi.getConnectionInfo();
		shadowOf(info).setMacAddress(mac);
		shadowOf(wifi).setConnectionInfo(info);
	}

	@Test
	public void macGivesItsMd5AndSha1AsType1() throws Exception {
		setMac("0:1b:c:d4:e5:f6");
		final ADDeviceIdChecker checker = new ADDeviceIdChecker(context);

		assertTrue(checker.readCurrentValues());
		// The hash is taken of the normalized MAC. Each part is padded to two digits and
		// upper-cased, so 0 becomes 00, c becomes 0C and 1b becomes 1B.
		final String md5 = hex("MD5", "00:1B:0C:D4:E5:F6");
		assertEquals(md5, checker.getDeviceId());
		assertEquals(md5, checker.getDeviceIdMAC());
		// The SHA-1 is computed over the MD5 hex string, not over the MAC.
		assertEquals(hex("SHA-1", md5), checker.getDeviceIdSHA1());
		assertEquals(1, checker.getIdentificationType());
		assertNotNull(checker.getDeviceIdOpenUDID());
	}

	@Test
	public void withoutMacTheOpenUdidIsType5AndStays() {
		setMac(null);
		final ADDeviceIdChecker checker = new ADDeviceIdChecker(context);

		assertTrue(checker.readCurrentValues());
		final String id = checker.getDeviceId();
		assertNotNull(id);
		assertEquals(id, checker.getDeviceIdOpenUDID());
		assertNull(checker.getDeviceIdMAC());
		assertEquals(5, checker.getIdentificationType());

		// A new checker gets the same id, so the OpenUDID outlives a single checker instance.
		final ADDeviceIdChecker second = new ADDeviceIdChecker(context);
		assertTrue(second.readCurrentValues());
		assertEquals(id, second.getDeviceId());
	}

	@Test
	public void normalizedMacRules() {
		final ADDeviceIdChecker checker = new ADDeviceIdChecker(context);
		assertEquals("0A:0B:FF", checker.getNormalizedMacAddress("a:b:ff"));
		// The empty part between the two colons becomes 00.
		assertEquals("01:00:02", checker.getNormalizedMacAddress("1::2"));
		assertEquals("0A", checker.getNormalizedMacAddress("a"));
		// Non-hex parts are upper-cased but otherwise kept, so zz becomes ZZ.
		assertEquals("ZZ:01", checker.getNormalizedMacAddress("zz:01"));
	}
}
