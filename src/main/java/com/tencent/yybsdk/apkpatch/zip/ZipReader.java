/*
 * Reads a zip's layout into memory-mapped views so callers can find where each entry's bytes sit
 * and hash them. The constructor runs three passes in a fixed order. The end record supplies the
 * central directory offset. The directory pass fills centralEntries keyed by UTF-8 name. The
 * local-header pass checks each directory entry against its local header and fills localHeaders.
 * getFileDataPosition needs both maps, getFileMd5 builds on the position and length lookups, and
 * the progress field records how far parsing got so a failure message can say where it stopped.
 */
package com.tencent.yybsdk.apkpatch.zip;

import com.tencent.yybsdk.apkpatch.util.ByteUtils;
import com.tencent.yybsdk.apkpatch.util.ZipEndLocator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Parses a zip once at construction: end record, then central directory, then local headers. The
 * file and channel stay open until close() is called; a failed parse closes them.
 */
public class ZipReader {
	/**
	 * Local file headers keyed by entry name; an entry is added only after its local name matched
	 * its directory name.
	 */
	HashMap localHeaders = new HashMap();
	/**
	 * Directory entries in the order they appear in the file; a repeated name replaces the earlier
	 * value but keeps the earlier position.
	 */
	LinkedHashMap centralEntries = new LinkedHashMap();
	EndOfCentralDir eocd = new EndOfCentralDir();
	/**
	 * Stage marker copied into constructor error messages: 0 while the end record is read, 4 to 7
	 * during the directory pass, and still 7 if the local-header pass fails.
	 */
	private int progress = 0;
	String filePath = null;
	
	public RandomAccessFile file = null;
	private FileChannel channel = null;
	
	// 初始化
	public ZipReader(String filePath) throws IOException{
		try
		{
			this.filePath = filePath;
			file = new RandomAccessFile(filePath, "r");
			channel = file.getChannel();
			readEndOfCentralDir(filePath);
			parseCentralDirectory();
			readLocalHeaders();
		}
		catch (IOException e)
		{
			// The caller gets no reader to close, so the file is closed here.
			if (file != null) file.close();
			// The new message is prefixed with the stage, e.g. a failure while parsing a directory
			// entry gives "proCode=5,..." followed by the original message, and the original stack
			// trace is kept.
			IOException exc = new IOException("proCode=" + progress + "," + e.getMessage());
			exc.setStackTrace(e.getStackTrace());
			throw exc;
		}
		catch (RuntimeException e)
		{
			if (file != null) file.close();
			throw e;
		}
	}
	
	
	/**
	 * 在readEndOfCentralDir之后调用
	 */
	private void parseCentralDirectory() throws IOException {
		boolean stop = false; 
		// Mapping from this offset to the end of the file covers the whole directory and the end
		// record after it.
		int centralDirOffset = eocd.centralDirOffset;
		MappedByteBuffer mapBuffer = channel.map(FileChannel.MapMode.READ_ONLY, centralDirOffset,
	                channel.size() - centralDirOffset);
		progress = 4;
		// the buffer is big-endian, so the signatures are read byte-swapped
		while(mapBuffer.remaining() >= 4 && !stop){
			// Four bytes that match neither signature are skipped, and the scan reads the next
			// four.
			int code = mapBuffer.getInt(); 
			switch (code) {
			case 0x504B0102://cdfh
				CentralDirEntry cddEntry = new CentralDirEntry();
				progress = 5;
				cddEntry.parse(mapBuffer);
				String entryName = new String(cddEntry.nameBytes, "UTF-8");
				progress = 6;
				this.centralEntries.put(entryName, cddEntry);
				break;
			// Reaching the end record ends the scan; without it the loop runs until fewer than
			// four bytes remain.
			case 0x504B0506://eocd
				stop = true;
				break;
			default:
				break;
			}
		}
		progress = 7;
	}
	// 每一個zip都有一個长度为22-65557之间的end of central director表示结束
	private void readEndOfCentralDir(String filePath) throws IOException {
		// The located offset is narrowed to int, and the mapping runs from there to the end of the
		// file.
		int eocdOffset = (int) ZipEndLocator.locate(filePath);
		MappedByteBuffer mapBuffer = channel.map(FileChannel.MapMode.READ_ONLY, eocdOffset,
	                channel.size() - eocdOffset);
        eocd.parse(mapBuffer);
	}
	
	public CentralDirEntry getEntry(String entryName){
		return (CentralDirEntry) this.centralEntries.get(entryName);
	}
	
	// 读取local header
	public void readLocalHeaders() {
		try {
			// Walks entries in directory order; the first failure ends the pass, so later entries
			// are not checked.
			for (Iterator i = this.centralEntries.values().iterator(); i.hasNext();) {
				CentralDirEntry cdfh = (CentralDirEntry) i.next();
				int offset = cdfh.localHeaderOffset;
				
				// At most 256 bytes, and no further than the end of the file.
				MappedByteBuffer mb = channel
						.map(FileChannel.MapMode.READ_ONLY, offset, Math.min(256, channel.size() - offset));
				int code = mb.getInt();
				// local file header signature, read big-endian
				if (code != 0x504B0304) {
					throw new IOException("cdfh offset is error!offset="
							+ offset);
				}

				LocalFileHeader lfh = new LocalFileHeader(this);

				// Skips the 22 fixed bytes between the signature and the name length: version,
				// flags, method, time, date, CRC and the two sizes.
				mb.position(mb.position() + 22);
				lfh.fileNameLength = NumberUtils.unsignedShort(mb
						.getShort());
				lfh.extraFieldLength = NumberUtils.unsignedShort(mb
						.getShort());
				if (lfh.fileNameLength < 0)
					throw new NegativeArraySizeException(
							"lfh.fileNameLen is negative!");

				if (lfh.extraFieldLength < 0)
					throw new NegativeArraySizeException(
							"lfh.extraFieldLen is negative!");

				lfh.fileName = new byte[lfh.fileNameLength];
				mb.get(lfh.fileName);
				String lhfName = new String(lfh.fileName, "UTF-8");
				String cdfhName = new String(cdfh.nameBytes, "UTF-8");
				// Names are compared after UTF-8 decoding, and one mismatched entry makes the
				// whole reader fail to construct.
				if (!lhfName.equals(cdfhName)) {
					throw new IOException("Not equal!,lfh name=" + lhfName
							+ ",cdfh name=" + cdfhName);
				} 
				this.localHeaders.put(lhfName, lfh);
			}

		} catch (Throwable e) {
			// Rethrows the original exception as is, so an IOException raised here still reaches
			// the constructor's IOException handler and gets the stage prefix.
			throw sneakyThrow(e);
		}
	}
	
	
	public int getFileDataPosition(String name)throws FileNotFoundException{
		
		CentralDirEntry entry = (CentralDirEntry) this.centralEntries.get(name);
		if(entry ==null)throw new FileNotFoundException("getFileDataPosition,file cdf not found");
		LocalFileHeader lfh = (LocalFileHeader) this.localHeaders.get(name);
		if(lfh ==null)throw new FileNotFoundException("getFileDataPosition,file lfh not found");
		// Data starts right after the local header, e.g. an offset of 1000 with a 46-byte header
		// gives 1046.
		return entry.localHeaderOffset + lfh.getHeaderSize();
	}
	
	/**
	 * Returns the internal map itself, so changes made by the caller affect later lookups.
	 */
	public LinkedHashMap getEntries(){
		return this.centralEntries;
	}
	
	public int getFileDataLength(String name)throws FileNotFoundException{
		CentralDirEntry entry = this.getEntry(name);
		if(entry == null){
			throw new FileNotFoundException("getFileDataLength,file not found");
		}
		return (int) entry.dataLength;
	}

	public void close()throws IOException{
		channel.close();
		file.close();
	}
	
	public String getFileMd5(String name)throws IOException{
		String md5 = null;
		CentralDirEntry entry = this.getEntry(name);
		// Entries with compression method 0 get a decimal string built from the stored crc and
		// checksum fields instead of a digest.
		if(entry.compressionMethod == 0){//未压缩
			md5 = "" + (entry.crc | entry.checksum);
		}else{//已压缩
			MessageDigest mDigest;
			try {
				mDigest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				throw new IOException("MD5 is not support");
			}
			int len = this.getFileDataLength(name);
			int position = this.getFileDataPosition(name);
			int readCount = 8192;
			int readed = 0;
			byte[] bb = new byte[readCount];
			int readLen = readCount;
			// Reads in 8192-byte chunks, e.g. a 20000-byte entry is hashed as 8192, 8192 and 3616
			// bytes; a zero-length entry hashes no bytes.
			while(readed < len){
				
				if(len - readed>readCount){
					readLen = readCount;
				}else{
					readLen = len - readed;
				}
				// Maps only the chunk, so the last short one does not reach past the end of the file.
				MappedByteBuffer mb = channel.map(FileChannel.MapMode.READ_ONLY, position+readed, readLen);
				mb.get(bb, 0, readLen);			
				mDigest.update(bb,0,readLen);
				readed+= readLen;
			}
			byte[] mdByte = mDigest.digest();
			// The result is the hex form of the 16-byte MD5 digest.
			md5 = ByteUtils.toHex(mdByte);
		}
		return md5;
	}

	// rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
