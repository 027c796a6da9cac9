package com.tencent.yybsdk.apkpatch.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Finds the end of central directory record, which sits in the last 22 to 65557 bytes of a zip.
 */
public class ZipEndLocator {
	private static final int END_SIZE = 22;
	private static final int MAX_COMMENT = 0xFFFF;

	/**
	 * Offset of the record's signature, searched backwards from the end so a comment is skipped.
	 */
	public static long locate(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		try {
			long length = file.length();
			// A 22-byte record plus a comment of up to 65535 bytes. Shorter files are read whole.
			int tail = (int) Math.min(length, END_SIZE + MAX_COMMENT);
			byte[] buffer = new byte[tail];
			file.seek(length - tail);
			file.readFully(buffer);
			// Starts at the last place a whole record fits. For example, a 1000-byte file without
			// a comment finds it at 978.
			for (int i = tail - END_SIZE; i >= 0; i--) {
				// the signature 0x06054b50, little-endian
				if (buffer[i] == 0x50 && buffer[i + 1] == 0x4B && buffer[i + 2] == 0x05 && buffer[i + 3] == 0x06) {
					return length - tail + i;
				}
			}
			// Files under 22 bytes skip the loop and end here as well.
			throw new IOException("end of central directory not found");
		} finally {
			file.close();
		}
	}
}
