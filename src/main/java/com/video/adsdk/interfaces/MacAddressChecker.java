package com.video.adsdk.interfaces;

/**
 * Reads the device's MAC address.
 */
public interface MacAddressChecker {

	/**
	 * @return true when a MAC address could be read
	 */
	public boolean readCurrentValues();

	public String getMacAddress();
}
