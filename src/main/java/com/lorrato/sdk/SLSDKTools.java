/*
 * Static device and package lookups used for the SDK's request headers and for reading a channel
 * tag out of the installed APK. Most lookups fall back to false or an empty string rather than
 * throwing when the information is missing.
 */
package com.lorrato.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SLSDKTools {

	/**
	 * False with no connectivity service, no active network, or a network that is not yet
	 * connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * The active network's type name, such as WIFI or MOBILE; "" without one.
	 */
	public static String GetNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? "" : info.getTypeName();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/**
	 * An absent version name also gives "".
	 */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Whitespace-only text counts as empty, so "  " gives true.
	 */
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static String getAndroidID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * The wlan0 interface's hardware address, "" where there is none.
	 */
	public static String getMac() {
		try {
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			byte[] address = wlan == null ? null : wlan.getHardwareAddress();
			if (address == null) {
				return "";
			}
			StringBuilder mac = new StringBuilder();
			for (byte b : address) {
				// Each byte becomes two upper-case hex digits with colons between, so bytes 0x0A
				// and 0xFF give 0A:FF; negative bytes print as their unsigned value.
				mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02X", b));
			}
			return mac.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The name after the prefix of the package's META-INF entry, so META-INF/SLchannel_1033 gives
	 * "1033"; "" where there is none.
	 */
	public static String getLogicChannel(Context context, String prefix) {
		String start = "META-INF/" + prefix;
		try {
			// Scans the installed APK's entries in zip order and returns the first match only; an
			// unreadable APK gives "" just as no match does.
			ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
			try {
				for (Enumeration entries = apk.entries(); entries.hasMoreElements();) {
					String name = ((ZipEntry) entries.nextElement()).getName();
					if (name.startsWith(start)) {
						return name.substring(start.length());
					}
				}
			} finally {
				apk.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
