/*
 * Builds a small archive with java.util.zip, holding one stored entry, one deflated entry and an
 * archive comment. Each test then checks what ZipReader makes of it: the entry order, data offsets
 * and lengths read back through RandomAccessFile, the per-entry digests, lookups of absent names,
 * and a local header name that disagrees with the central directory.
 */
package com.tencent.yybsdk.apkpatch.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final byte[] STORED = "stored bytes".getBytes(StandardCharsets.UTF_8);
	private static final byte[] DEFLATED = "deflated deflated deflated deflated".getBytes(StandardCharsets.UTF_8);

	/** A stored and a deflated entry, in a file shorter than ZipReader's 256- and 8192-byte windows. */
	private File writeZip() throws IOException {
		File zip = folder.newFile("t.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			ZipEntry stored = new ZipEntry("a.txt");
			// ZipOutputStream refuses a STORED entry unless its size and CRC-32 are set before
			// putNextEntry, because it writes them into the local header.
			stored.setMethod(ZipEntry.STORED);
			stored.setSize(STORED.length);
			CRC32 crc = new CRC32();
			crc.update(STORED);
			stored.setCrc(crc.getValue());
			out.putNextEntry(stored);
			out.write(STORED);
			// This entry keeps the default DEFLATED method, so its CRC and sizes follow the data
			// in a descriptor. Its local header therefore holds zeros, and only the central
			// directory gives the real lengths.
			out.putNextEntry(new ZipEntry("dir/b.txt"));
			out.write(DEFLATED);
			out.setComment("comment");
		}
		return zip;
	}

	/**
	 * readFully throws EOFException when the range runs past the end of the file, so a wrong
	 * offset or length fails the test with an exception.
	 */
	private static byte[] read(File file, int position, int length) throws IOException {
		byte[] data = new byte[length];
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			raf.seek(position);
			raf.readFully(data);
		}
		return data;
	}

	@Test
	public void readsEntriesTheirDataAndMd5() throws Exception {
		File zip = writeZip();
		ZipReader reader = new ZipReader(zip.getPath());
		// The expected list is in write order, so getEntries has to keep the order of the central
		// directory.
		assertEquals(Arrays.asList("a.txt", "dir/b.txt"), new ArrayList<Object>(reader.getEntries().keySet()));

		assertArrayEquals(STORED, read(zip, reader.getFileDataPosition("a.txt"), reader.getFileDataLength("a.txt")));
		CRC32 crc = new CRC32();
		crc.update(STORED);
		// For the stored entry, getFileMd5 is expected to give the CRC-32 as a decimal string, not
		// an MD5.
		assertEquals("" + crc.getValue(), reader.getFileMd5("a.txt"));

		CentralDirEntry deflated = reader.getEntry("dir/b.txt");
		assertEquals(ZipEntry.DEFLATED, deflated.compressionMethod);
		// For a deflated entry, the offset and length cover the compressed stream, so the digest
		// below is the lower-case hex MD5 of those raw bytes.
		byte[] compressed = read(zip, reader.getFileDataPosition("dir/b.txt"), reader.getFileDataLength("dir/b.txt"));
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(compressed)) {
			hex.append(String.format("%02x", b));
		}
		assertEquals(hex.toString(), reader.getFileMd5("dir/b.txt"));
		reader.close();
	}

	@Test
	public void unknownNameIsNotFound() throws Exception {
		ZipReader reader = new ZipReader(writeZip().getPath());
		assertThrows(FileNotFoundException.class, () -> reader.getFileDataPosition("none"));
		assertThrows(FileNotFoundException.class, () -> reader.getFileDataLength("none"));
		reader.close();
	}

	@Test
	public void localNameThatDiffersFromCentralIsRejected() throws Exception {
		File zip = writeZip();
		byte[] bytes = Files.readAllBytes(zip.toPath());
		// the first local header's name starts at byte 30
		bytes[30] = 'z';
		Files.write(zip.toPath(), bytes);
		// The constructor itself compares the two names, so the file cannot even be opened.
		// Writing 'z' makes the local name z.txt, against a.txt in the central directory.
		assertThrows(IOException.class, () -> new ZipReader(zip.getPath()));
	}
}
