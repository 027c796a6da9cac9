package com.lorrato.sdk.log;

/**
 * The SDK's log, handed on to android.util.Log.
 */
public class Log {
	/**
	 * Same tag and message, at the same level, in android.util.Log.
	 */
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
