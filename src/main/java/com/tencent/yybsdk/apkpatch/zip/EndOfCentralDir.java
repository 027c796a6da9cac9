package com.tencent.yybsdk.apkpatch.zip;

import java.nio.ByteBuffer;

/**
 * The end of central directory record; the buffer starts at its signature.
 */
public class EndOfCentralDir {
	int centralDirOffset;

	/**
	 * Reads bytes 16 to 19 of the record, from a little-endian buffer.
	 */
	public void parse(ByteBuffer buffer) {
		// signature, disk numbers, entry counts and directory size come before the offset
		buffer.position(buffer.position() + 16);
		centralDirOffset = (int) NumberUtils.unsignedInt(buffer.getInt());
	}
}
