package com.tencent.yybsdk.apkpatch.zip;

public class NumberUtils {

	/**
	 * A little-endian field read from a big-endian buffer, as an unsigned value.
	 */
	public static int unsignedShort(short value) {
		return Short.reverseBytes(value) & 0xFFFF;
	}

	static long unsignedInt(int value) {
		// The long mask undoes sign extension. Little-endian bytes FF FF FF FF give 4294967295,
		// not -1.
		return Integer.reverseBytes(value) & 0xFFFFFFFFL;
	}
}
