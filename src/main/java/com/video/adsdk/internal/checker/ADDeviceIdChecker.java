package com.video.adsdk.internal.checker;

import android.content.Context;

import com.video.adsdk.interfaces.DeviceIdChecker;
import com.video.adsdk.interfaces.MacAddressChecker;
import com.video.adsdk.internal.Helper;

import net.openudid.android.OpenUDID;

public class ADDeviceIdChecker implements DeviceIdChecker {
	
	private Context context;
	
	private String deviceId;
	private String deviceIdMac;
	private String deviceIdMacSHA1;
	private String deviceIdOpenUDID;
	private int identificationType;
	
	private MacAddressChecker macAddressChecker;

	public ADDeviceIdChecker(Context context) {
		this.context = context;
		this.macAddressChecker = new ADMacAddressChecker(context);
	}
	
	@Override
	public boolean readCurrentValues() {
		try {
			// OpenUDID is synced first because both branches read the OpenUDID value, including
			// the MAC branch.
			OpenUDID.syncContext(context);
			if(this.macAddressChecker.readCurrentValues()) {
				//Using MAC address
				String rawMacAddress=macAddressChecker.getMacAddress();
				String normalizedMacAddress=getNormalizedMacAddress(rawMacAddress);
				// The device ID is the MD5 of the normalized MAC, so differently formatted
				// readings of the same address give the same ID.
				this.deviceId = Helper.md5(normalizedMacAddress);
				this.identificationType = 1;
				this.deviceIdMac=this.deviceId;
				// The SHA1 is taken over the MD5 hex string, not over the raw MAC.
				this.deviceIdMacSHA1 = Helper.SHA1(this.deviceId);
				this.deviceIdOpenUDID = OpenUDID.getOpenUDIDInContext();
   			} else {
				//Using Open UDID
				this.deviceId = OpenUDID.getOpenUDIDInContext();
				this.deviceIdOpenUDID = this.deviceId;
				// Type 1 means the MAC-derived ID and type 5 means OpenUDID; in this branch the
				// MAC fields keep whatever they held before.
				this.identificationType = 5;
			}
		} catch(Exception e) {
			// Any failure leaves the fields partly updated from this call and reports false.
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	@Override
	public String getDeviceId() {
		return deviceId;
	}

	@Override
	public String getDeviceIdMAC() {
		return deviceIdMac;
	}
	
	@Override
	public String getDeviceIdSHA1() {
		return deviceIdMacSHA1;
	}

	@Override
	public String getDeviceIdOpenUDID() {
		return deviceIdOpenUDID;
	}
	
	@Override
	public int getIdentificationType() {
		return identificationType;
	}

    /**
     * Normalizes a MAC address to upper case format and pads each octet with
     * zeroes.
     * If the given string can't be parsed as a MAC address, the input
     * string is returned in upper case.
     * 
     * @param macAddress The MAC address (octets separated by colon signs)
     * @return The normalized representation of the given MAC address
     */
	public String getNormalizedMacAddress(String macAddress) {
		try {
			String[] macBytes=macAddress.split(":");
			String normalizedMacAddress="";
			for(String currentByteStr:macBytes)	{
				// An empty octet, as in "a::b", counts as zero rather than failing the decode.
				String currentByteHexStr=currentByteStr.length()==0?"0":currentByteStr;
				Long currentByteInt=Long.decode("0x"+currentByteHexStr);
				// Example: "0:1b:c" becomes "00:1B:0C". Values above 0xFF are not truncated, so
				// they print with more digits.
				String formattedByteHexStr=String.format("%02X",currentByteInt);
				normalizedMacAddress+=formattedByteHexStr+":";
			}
			// This drops the trailing colon. Input with no colon still yields one normalized
			// octet.
			return normalizedMacAddress.substring(0,normalizedMacAddress.length()-1);
		} catch(Exception e) {
			// A non-hex octet makes decode throw, so the whole input is returned upper-cased
			// instead.
			return macAddress.toUpperCase();
		}
	}
	
}
