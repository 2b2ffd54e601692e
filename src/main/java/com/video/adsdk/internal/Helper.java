package com.video.adsdk.internal;

import ads.feed.Logger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes as lowercase hex, the form of Logger.md5.
 */
public final class Helper {

	public static String md5(final String s) {
		return Logger.md5(s);
	}

	/**
	 * @return 40 lowercase hex characters, or "" if SHA-1 is unavailable
	 */
	public static String SHA1(final String s) {
		try {
			// getBytes uses the default charset, so non-ASCII input hashes by that encoding.
			final byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes());
			// The %040x format pads to 40 digits so leading zero bytes survive. For example, "abc"
			// gives a9993e364706816aba3e25717850c26c9cd0d89d.
			return String.format("%040x", new BigInteger(1, digest));
		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
