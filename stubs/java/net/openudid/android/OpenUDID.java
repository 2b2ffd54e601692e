// Replacement for the OpenUDID library (not served by any registry): one random id per app,
// kept in the app's preferences.
package net.openudid.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class OpenUDID {

	private static final String PREFS_NAME = "openudid_prefs";

	private static final String PREF_KEY = "openudid";

	private static String openUDID;

	/**
	 * Reads the stored id, or makes a random one of 64 bits in hex and stores it.
	 */
	public static void syncContext(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(PREF_KEY, null);
		if (id == null) {
			id = new BigInteger(64, new SecureRandom()).toString(16);
			prefs.edit().putString(PREF_KEY, id).commit();
		}
		openUDID = id;
	}

	public static String getOpenUDIDInContext() {
		return openUDID;
	}
}
