/*
 * Reads the telephony device ID and the Wi-Fi MAC address into static fields, and derives from
 * them a device ID and a SHA-256 hex ID. initialize must run first, because the getters and
 * computeSha256Id only read what it stored. All of this state is shared across the process. When
 * no MAC address is available, a random value is hashed instead, so the results then change with
 * every initialize call.
 */
package com.lanvelia.mpns.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Class responsible to read the physical identifiers of the Android device
 */
public class DeviceIdentifier {

	/**
	 * All three are null until initialize runs. After that, telephonyId stays null when the
	 * telephony service is absent.
	 */
	protected static String telephonyId;
	protected static String macAddress;
	protected static String deviceId;

	/**
	 * macAddress must be set before resolveDeviceId runs, because resolveDeviceId falls back to
	 * that field.
	 */
	public static void initialize(Context context)
			throws NoSuchAlgorithmException {
		telephonyId = readTelephonyId(context);
		macAddress = readMacAddress(context);
		deviceId = resolveDeviceId(context);
	}

	/**
	 * Getter of application-wide device ID; It is resolved from Telephony
	 * service or MAC address, if telephony service is not available.
	 * 
	 * @return the resolved device ID
	 */
	public static String getDeviceId() {

		return deviceId;
	}

	public static String getTelephonyId() {
		return telephonyId;
	}

	public static String getMacAddress() {
		return macAddress;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Prefers a non-null telephony ID, even an empty one, over the stored MAC address.
	 */
	protected static String resolveDeviceId(Context context)
			throws NoSuchAlgorithmException {

		String telephonyId = readTelephonyId(context);
		if (telephonyId != null)
			return telephonyId;
		else
			// the address read once in initialize, so a random fallback is not drawn again
			return macAddress;
	}

	/**
	 * Strips ':' and '.', so aa:bb:cc:dd:ee:ff becomes aabbccddeeff. With no Wi-Fi info or no
	 * address, it returns the 32-character MD5 hex of a fresh random UUID.
	 */
	protected static String readMacAddress(Context context)
			throws NoSuchAlgorithmException {

		String macAddr = null;
		WifiManager manager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		if (info != null && info.getMacAddress() != null) {
			macAddr = info.getMacAddress();
			macAddr = macAddr.replace(":", "");
			macAddr = macAddr.replace(".", "");
		} else {
			// No MAC address available: use the MD5 of a random UUID instead
			macAddr = md5Hex(UUID.randomUUID().toString());
		}
		return macAddr;
	}

	protected static String readTelephonyId(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			return telephonyManager.getDeviceId();
		}
		return null;
	}

	/**
	 * Each of the 16 digest bytes is masked to 0..255 and printed as two lowercase hex digits,
	 * giving 32 characters in all.
	 */
	protected static String md5Hex(String message)
			throws NoSuchAlgorithmException {

		MessageDigest digest = MessageDigest.getInstance("MD5");
		digest.update(message.getBytes());
		byte hash[] = digest.digest();
		StringBuffer macId = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			macId.append(String.format("%02x", 0xFF & hash[i]));
		}
		return macId.toString();
	}

	/**
	 * 
	 * @return a string containing the whole set of collected device
	 *         identifiers, encoded as a SHA-256 digest
	 * @throws NoSuchAlgorithmException
	 */
	public static String computeSha256Id(String appName)
			throws NoSuchAlgorithmException {

		// Hashes the default-charset bytes of device ID, telephony ID, MAC, model, OS release and
		// a fixed suffix, joined in that order. A null field appends the text null. The 32 digest
		// bytes become 64 hex characters.
		MessageDigest digest = MessageDigest.getInstance("SHA-256");

		// Make a string containing thoe whole set of collected IDs
		StringBuilder builder = new StringBuilder();
		builder.append(DeviceIdentifier.getDeviceId())
				.append(DeviceIdentifier.getTelephonyId())
				.append(DeviceIdentifier.getMacAddress())
				.append(DeviceIdentifier.getModel())
				.append(DeviceIdentifier.getOsVersion())
				.append("TIPPLER_NOTIFICATIONS");

		digest.update(builder.toString().getBytes());
		byte hash[] = digest.digest();

		// Append digest bytes as a hexadecimal format
		StringBuffer digestId = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			String hex = String.format("%02x", 0xFF & hash[i]);
			digestId.append(hex);
		}
		return digestId.toString();
	}
}
