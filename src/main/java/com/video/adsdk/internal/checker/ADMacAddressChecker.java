/*
 * Reads the MAC address from the wifi service's current connection info. It keeps the value, so
 * getMacAddress returns the result of the latest readCurrentValues.
 */
package com.video.adsdk.internal.checker;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.video.adsdk.interfaces.MacAddressChecker;

/**
 * Reads the MAC address from the wifi connection info.
 */
public class ADMacAddressChecker implements MacAddressChecker {

	private Context context;

	private String macAddress;

	public ADMacAddressChecker(Context context) {
		this.context = context;
	}

	@Override
	public boolean readCurrentValues() {
		final WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		final WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
		// A missing wifi service or connection info leaves macAddress null, so a failed read also
		// wipes any earlier value.
		macAddress = info != null ? info.getMacAddress() : null;
		// An empty address counts as not read, the same as null.
		return macAddress != null && macAddress.length() != 0;
	}

	@Override
	public String getMacAddress() {
		return macAddress;
	}
}
