package com.tencent.yybsdk.apkpatch.zip;

import java.nio.ByteBuffer;

/**
 * A central directory file header; parse starts after its signature and leaves the buffer at the
 * next record.
 */
public class CentralDirEntry {
	public byte[] nameBytes;
	public int localHeaderOffset;
	public long dataLength;
	public int compressionMethod;
	public long crc;
	public long checksum;

	/**
	 * The buffer must be in little-endian order, as all zip fields are. A default big-endian
	 * buffer misreads every number.
	 */
	public void parse(ByteBuffer buffer) {
		// version made by, version needed, flags
		buffer.position(buffer.position() + 6);
		compressionMethod = NumberUtils.unsignedShort(buffer.getShort());
		// modification time and date
		buffer.position(buffer.position() + 4);
		crc = NumberUtils.unsignedInt(buffer.getInt());
		// The compressed size. The uncompressed size that follows is read past.
		dataLength = NumberUtils.unsignedInt(buffer.getInt());
		// uncompressed size
		buffer.getInt();
		int nameLength = NumberUtils.unsignedShort(buffer.getShort());
		int extraLength = NumberUtils.unsignedShort(buffer.getShort());
		int commentLength = NumberUtils.unsignedShort(buffer.getShort());
		// disk number, internal and external attributes
		buffer.position(buffer.position() + 8);
		// Cast to int, so an offset of 2^31 or more becomes negative.
		localHeaderOffset = (int) NumberUtils.unsignedInt(buffer.getInt());
		nameBytes = new byte[nameLength];
		buffer.get(nameBytes);
		buffer.position(buffer.position() + extraLength + commentLength);
	}
}
