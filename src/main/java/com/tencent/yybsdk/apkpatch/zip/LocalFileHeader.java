package com.tencent.yybsdk.apkpatch.zip;

/**
 * The lengths and name of a local file header, as ZipReader reads them.
 */
public class LocalFileHeader {
	/**
	 * The fixed part of a ZIP local file header is 30 bytes and comes before the name and extra
	 * field. A header with a 10-byte name and no extra field is 40 bytes.
	 */
	private static final int FIXED_SIZE = 30;

	final ZipReader reader;
	int fileNameLength;
	int extraFieldLength;
	byte[] fileName;

	LocalFileHeader(ZipReader reader) {
		this.reader = reader;
	}

	public int getHeaderSize() {
		return FIXED_SIZE + fileNameLength + extraFieldLength;
	}
}
