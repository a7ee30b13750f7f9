package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Utility to handle Zip extract and compress. It also includes utility that will work with ByteArrays only.
 */
public final class ZipUtils{

	private static int bufferSize = 8192;//8K;

	/**
	 * Handy method to zip in using {@link ZipUtils#deflate(byte[])}. 
	 * Returns the zip contained in a String.
	 * @param zipMeIn String to zip
	 * @return String the zipped string.
	 * @throws IOException In case of error.
	 */
	public static String deflateString(String zipMeIn) throws IOException{
		byte[] bytes = CharUtil.toBytes(zipMeIn.toCharArray());
		return BinaryFormat.bytesToString(deflate(bytes, 0, bytes.length));
	}

	/**
	 * Deflate an array of bytes.
	 * @param data byte[] - Bytes to deflate
	 * @return byte[] The deflated bytes
	 * @throws IOException is something goes wrong.
	 */
	private static byte[] deflate(byte[] data) throws IOException {
	    return deflate(data, 0 , data.length);
	}

	/**
	 * Deflate an array of bytes.
	 * @param data byte[] - Bytes to deflate
	 * @param startIndex - Not used; compression always starts at index 0.
	 * @param length the length (in bytes) in the byte array to be compressed.
	 * @return byte[] The deflated bytes
	 * @throws IOException is something goes wrong.
	 */
	private static byte[] deflate(byte[] data, int startIndex, int length) throws IOException{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream);
			try {
				// Compresses data[0..length). length must not exceed data.length.
				deflaterOutputStream.write(data, 0, length);
				// finish must run before toByteArray. Otherwise the last block and the trailer
				// stay inside the deflater, and the returned bytes are cut short. The output is
				// zlib-wrapped, which is what inflate expects.
				deflaterOutputStream.finish();
				return byteArrayOutputStream.toByteArray();
			} finally {
				deflaterOutputStream.close();
			}
		} finally {
			byteArrayOutputStream.close();
		}
	}

	/**
	 * Handy method to unzip in using {@link ZipUtils#inflate(byte[])}. 
	 * Returns the unzipped content in a String.
	 * @param unZipMeIn String to unzip
	 * @return String the unzipped string.
	 * @throws IOException In case of error.
	 */
	public static String inflateString(String unZipMeIn) throws IOException{
		byte[] bytes = CharUtil.toBytes(unZipMeIn.toCharArray());
		return BinaryFormat.bytesToString(inflate(bytes, 0, bytes.length));
	}

	/**
	 * Inflate an array of bytes.
	 * @param data byte[] - Bytes to inflate
	 * @return byte[] The inflated bytes
	 * @throws IOException is something goes wrong.
	 */
	private static byte[] inflate(byte[] data) throws IOException {
	    return inflate(data, 0 , data.length);
	}

	/**
	 * Inflate an array of bytes.
	 * @param data byte[] - Bytes to inflate
	 * @param startIndex - Not used; decompression always starts at index 0.
	 * @param length the length (in bytes) in the byte array to be uncompressed.
	 * @return byte[] The inflated bytes
	 * @throws IOException is something goes wrong.
	 */
	private static byte[] inflate(byte[] data, int startIndex, int length) throws IOException{	    
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data, 0 , length);
		try {
			InflaterInputStream inflaterInputStream = new InflaterInputStream(byteArrayInputStream);
			try {
				// Twice the compressed size is only a starting capacity. The buffer grows as
				// needed.
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(length << 1);
				try {
					byte[] buffer = new byte[8192];
					int bytesRead = 0;
					// Malformed compressed input surfaces here as a ZipException, which is an
					// IOException.
					while ((bytesRead = inflaterInputStream.read(buffer, 0, buffer.length)) != -1) {
						byteArrayOutputStream.write(buffer, 0, bytesRead);
					}
					byteArrayOutputStream.flush();
					return byteArrayOutputStream.toByteArray();
				} finally {
					byteArrayOutputStream.close();
				}
			} finally {
				inflaterInputStream.close();
			}
		} finally {
			byteArrayInputStream.close();
		}
	}


	/**
	 * Tries to get a file in a zip.
	 */
	private static void extractEntry(File parentDirMapTrans, String nameZipMap, String entry, String nameOutputFile) throws IOException{
		// Entries are scanned in order, and the first exact, case-sensitive name match wins. The
		// output file goes in the same directory and overwrites any existing file of that name.
		ZipInputStream inStream = new ZipInputStream(new FileInputStream(new File(parentDirMapTrans, nameZipMap)));
		ZipEntry zipEntry = inStream.getNextEntry();
		while(zipEntry != null && !zipEntry.getName().equals(entry)){
			zipEntry = inStream.getNextEntry();
		}
		if(zipEntry != null){
			FileOutputStream outStream = new FileOutputStream(new File(parentDirMapTrans, nameOutputFile));
			byte[] buf = new byte[1024];
			int len;
			while ((len = inStream.read(buf)) > 0){
				outStream.write(buf, 0, len);
			}
			inStream.close();
			outStream.close();
		}else{
			throw new IOException("Not found " + entry + " in " + nameZipMap);
		}
	}


	/**
	 * Hopes the zip contains only one file...
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	private static void unzip(InputStream in, OutputStream out) throws IOException {
		// Copies only the first entry, whatever its name.
		unzipNamed(in, out, null);
	}

	/**
	 * 
	 * @param in InputStream, the zip file previously zipped
	 * @param out OutputStream, the output stream to write the contents into
	 * @param fileNameInsideZip String, The name with the extension of the file inside the zip
	 * @throws IOException
	 */
	public static void unzipNamed(InputStream in, OutputStream out, String fileNameInsideZip) throws IOException{
		ZipInputStream zipInputStream = new ZipInputStream(in);
		try {
			// Only the first entry is ever read. Its name is compared ignoring case, and a blank
			// expected name skips the check. A zip with no entries and no expected name writes
			// nothing.
			ZipEntry zipEntry = zipInputStream.getNextEntry();
			//check names
			if(!TextUtils.isBlankOrEmpty(fileNameInsideZip, true)){
				if(zipEntry == null || !zipEntry.getName().equalsIgnoreCase(fileNameInsideZip)){
					throw new IOException("The name inside the zip file doesn't match the zip file.");	
				}	
			}
			byte[] buf = new byte[8192];
			int len;
			// read returns -1 at the end of the current entry, so later entries are never copied.
			while ((len = zipInputStream.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			// out is flushed but left open, so the caller still owns it. in is closed through
			// zipInputStream.
			out.flush();
		} finally {
			zipInputStream.close();
		}
	}

	// Checks the CRC of every entry in the zip file.
	private static boolean isZipValid(String pathFile) throws IOException {
		ZipFile zipfile = new ZipFile(pathFile);
		return verifyCrcs(zipfile);
	}

	private static boolean verifyCrcs(ZipFile zipfile) throws IOException {
		boolean valid = true;
		Enumeration<?> entries = zipfile.entries();
		// Stops at the first entry whose CRC differs. An empty zip counts as valid.
		while (valid && entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			valid = verifyEntryCrc(zipfile, entry);
		}
		return valid;
	}

	private static boolean verifyEntryCrc(ZipFile zipfile, ZipEntry entry) throws IOException {
		CRC32 crc = new CRC32();
		long expectedCrc = entry.getCrc();
		InputStream in = zipfile.getInputStream(entry);
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf, 0, buf.length)) != -1) {
			crc.update(buf, 0, len);
		}
		// CRC32.getValue is an unsigned 32-bit value held in a long, matching what getCrc returns.
		return crc.getValue() == expectedCrc;
	}

	/**
	 * Lists a zip file.
	 * @param zipFileName Zip file name
	 * @throws IOException In case of error reading the file or extracting the contents.
	 */
	@SuppressWarnings("unchecked")
	private static void listZip(String zipFileName) throws IOException {
		ZipFile file = new ZipFile(zipFileName);
		System.out.println("Zip file name: "+zipFileName);
		Enumeration en = file.entries();
		while (en.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) en.nextElement();
			// Any method other than DEFLATED is shown as stored.
			String type = entry.getMethod() == ZipEntry.DEFLATED ? "deflated" : "stored";
			System.out.println(entry.toString() + "\t" + type + "\t" + entry.getSize());
		}
	}

	/**
	 * Zips a set of files
	 * @param zipFileName Name of the zip file.
	 * @param filesList Files to be compressed in a list.
	 * @throws IOException In case of error.
	 */
	private static void zipFiles(String zipFileName, List filesList) throws IOException {
        // An empty list creates no zip file and leaves any existing file untouched.
        if (filesList.size() == 0) return;      
        File outFile = new File(zipFileName);
        FileOutputStream fos = new FileOutputStream(outFile);
        try {
	        ZipOutputStream zos = new ZipOutputStream(fos);
	        try {
		        zos.setMethod(ZipOutputStream.DEFLATED);        
		        for(Iterator iterator = filesList.iterator(); iterator.hasNext();) {           
		            String fileName = (String)iterator.next();
		            File file = new File(fileName);
		            addFileToZip(zos, file);    
		        }
	        } finally {
	        	// Closing the ZipOutputStream writes the central directory. Without it the file
	        	// cannot be read as a zip. It is closed before the FileOutputStream beneath it.
	        	zos.close();
	        }
        } finally {
        	fos.close();
        }
	}

	/**
	 * Zip a set of files.
	 * @param zipFileName Name of the zip file.
	 * @param parentDir Not used.
	 * @param filesToZip Files to be compressed.
	 * @throws IOException In case of error.
	 */
	private static void zipFileList(String zipFileName, File parentDir, List filesToZip) throws IOException {
        if (filesToZip.size() == 0) return;     
        File outFile = new File(zipFileName);
        FileOutputStream fos = new FileOutputStream(outFile);
        try {
	        ZipOutputStream zos = new ZipOutputStream(fos);
	        try {
		        zos.setMethod(ZipOutputStream.DEFLATED);        
		        for(Iterator iterator = filesToZip.iterator(); iterator.hasNext();) {
		            String fileName = (String)iterator.next();
		            File file = new File(fileName);
		            addFileToZip(zos, file);    
		        }
	        } finally {
	        	zos.close();
	        }
        } finally {
        	fos.close();
        }
	}
	
	/**
	 * Compress a specific file
	 * @param zipFile Name of the zip file to create.
	 * @param fileName Path of the file to be compressed.
	 * @throws IOException In case of error.
	 */
	private static void zipFile(String zipFile, String fileName) throws IOException{
		File file = new File(fileName);   
        FileOutputStream fos = new FileOutputStream(zipFile);
        try {
	        ZipOutputStream zos = new ZipOutputStream(fos);
	        try {
		        zos.setMethod(ZipOutputStream.DEFLATED);        
	            addFileToZip(zos, file);    
	        } finally {
	        	zos.close();
	        }
        } finally {
        	fos.close();
        }
	}

	
	/**
	 * Zips an individual file.
	 * @param zipFileName Zip file.
	 * @param file File to be compressed
	 * @throws IOException In case of error.
	 */
	private static void zipSingleFile(String zipFileName, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(zipFileName);
        try {
	        ZipOutputStream zos = new ZipOutputStream(fos);
	        try {
		        zos.setMethod(ZipOutputStream.DEFLATED);        
	            addFileToZip(zos, file);    
	        } finally {
	        	zos.close();
	        }
        } finally {
        	fos.close();
        }
	}

	/**
	 * Adds a file to the current zip
	 * @param zipOutputStream The zip being written
	 * @param file File to add
	 * @throws IOException In case of error.
	 */
	private static void addFileToZip(ZipOutputStream zipOutputStream, File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        try {
	        BufferedInputStream bis = new BufferedInputStream(fis);
	        try {
	            // The entry takes the bare file name without directories. Two files with the same
	            // name in different folders make putNextEntry throw a ZipException for a duplicate
	            // entry.
	            ZipEntry entry = new ZipEntry(file.getName());
	            entry.setMethod(ZipEntry.DEFLATED);
	            zipOutputStream.putNextEntry(entry);
	            byte[] buffer = new byte[8192];
	            int bytesRead;
	            while ((bytesRead = bis.read(buffer, 0, buffer.length)) != -1){
	                zipOutputStream.write(buffer, 0, bytesRead);
	            }
	            zipOutputStream.closeEntry();
	        } finally {
	        	bis.close();
	        }
        } finally {
        	fis.close();
        }
	}

	/**
	 * Returns a list of the zip entries in the zip file
	 * given the input stream of a zip file.
	 * @param zipInputStream Stream to the zip file.
	 * @return String[] String array with all the entryNames in the zip file.
	 */
	private static String[] getZipEntryNames(ZipInputStream zipInputStream) {
		Vector zipEntryNames = new Vector();
		try{
			ZipEntry zipEntry;
			while((zipEntry = zipInputStream.getNextEntry()) != null){
				// Directory entries are skipped, so only file names are returned.
				if(!zipEntry.isDirectory()){
					zipEntryNames.add(zipEntry.getName());
				}
			}
		} catch (IOException ie){
			// keep the names read so far
		} finally {
			// Closing here also closes the caller's underlying stream, even after an error.
			try{zipInputStream.close();}catch(Exception e){}
		}
		// Returns null rather than an empty array when no file entries were read.
		if (zipEntryNames.size() == 0){
			return null;
		}
		return (String[]) zipEntryNames.toArray(new String[zipEntryNames.size()]);
	}

	
	/**
	 * The given stream is consumed and closed.
	 */
	private static String[] zipEntryNames(InputStream inputStream){
		return getZipEntryNames(new ZipInputStream(inputStream));
	}

	/**
	 * Forbidden constructor.
	 */
	private ZipUtils(){}

}
