package com.video.adsdk.interfaces;

/**
 * Reads the values that identify this device.
 */
public interface DeviceIdChecker {

	public boolean readCurrentValues();

	public String getDeviceId();

	public String getDeviceIdMAC();

	public String getDeviceIdSHA1();

	public String getDeviceIdOpenUDID();

	public int getIdentificationType();
}
