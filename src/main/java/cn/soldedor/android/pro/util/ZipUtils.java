/*
 * Compression helpers built on java.util.zip: zip extraction into a directory, gzip and zlib
 * compression and decompression of byte arrays, and decompression of a gzip file into another
 * file. unzip and gzipFile report failure as false, and unzip also leaves the reason in
 * lastMessage; the byte-array methods throw instead.
 */
package cn.soldedor.android.pro.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
	/**
	 * Set by unzip to OK on success or to the exception message on failure; because it is static,
	 * concurrent calls overwrite each other.
	 */
	public static String lastMessage;

	/**
	 * Extracts every entry under targetDir, creating directories as needed and overwriting files
	 * with the same name. Each entry's canonical path must stay under the canonical target. An
	 * entry named ../x resolves one level above it, so it is rejected with an IOException and the
	 * call returns false; entries written before that remain.
	 */
	public static boolean unzip(String zipFilePath, String targetDir) {
		if (!targetDir.endsWith(File.separator)) {
			targetDir += File.separator;
		}

		ZipInputStream zi = null;
		FileOutputStream fo = null;
		try {
			// Canonical form with a trailing separator, so a sibling such as /data/outside does
			// not pass the startsWith test for a target of /data/out.
			String basePath = new File(targetDir).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}

			FileInputStream fi = new FileInputStream(zipFilePath);
			zi = new ZipInputStream(fi);
			ZipEntry zp;
			byte[] bt = new byte[1024];
			while ((zp = zi.getNextEntry()) != null) {
				File tempFile = new File(targetDir + zp.getName());
				if (!isInside(tempFile, basePath)) {
					zi.close();
					throw new IOException("Invalid zip entry: " + zp.getName());
				}
				// getParentFile is not null here, because every name has targetDir in front of it.
				File parentFile = new File(tempFile.getParentFile().getPath());
				if (zp.isDirectory()) {
					if (!tempFile.exists()) {
						tempFile.mkdirs();
					}
					zi.closeEntry();
				} else {
					if (!parentFile.exists()) {
						parentFile.mkdirs();
					}

					// Each file's stream is closed after its entry; the finally block closes the
					// last one again only if an error left it open.
					fo = new FileOutputStream(tempFile);
					while (true) {
						int i = zi.read(bt);
						if (i == -1) {
							break;
						}
						fo.write(bt, 0, i);
					}

					zi.closeEntry();
					fo.close();
				}
			}

			fi.close();
			zi.close();
			lastMessage = "OK";
			LogUtil.logError("unzip", lastMessage);
			return true;
		} catch (Exception ex) {
			LogUtil.logException("ZipUtils", ex);
			lastMessage = ex.getMessage();
		} finally {
			if (fo != null) {
				try {
					fo.close();
				} catch (Exception ex1) {
				}
			}

			if (zi != null) {
				try {
					zi.close();
				} catch (Exception ex2) {
				}
			}
		}

		return false;
	}

	/**
	 * True when the canonical path lies under basePath, or is the base directory itself, whose
	 * canonical form lacks the trailing separator.
	 */
	private static boolean isInside(File file, String basePath) throws IOException {
		String path = file.getCanonicalPath();
		return path.startsWith(basePath) || (path + File.separator).equals(basePath);
	}

	/**
	 * Null or empty input is returned as is; closing the gzip stream writes the trailer before the
	 * bytes are read out.
	 */
	public static byte[] gzip(byte[] data) throws IOException {
		if (data == null || data.length == 0) {
			return data;
		}

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		GZIPOutputStream gzout = new GZIPOutputStream(bout);
		gzout.write(data);
		gzout.close();

		return bout.toByteArray();
	}

	/**
	 * Reads sourceFile as gzip data and writes the decompressed bytes to targetFile. Returns false
	 * for empty names, a missing source, or any read or write error, which may leave a partial
	 * target file.
	 */
	public static boolean gzipFile(String sourceFile, String targetFile) {
		if (StringUtil.isEmpty(sourceFile) || StringUtil.isEmpty(targetFile)) {
			return false;
		}

		if (!DataManager.fileExists(sourceFile)) {
			return false;
		}

		GZIPInputStream gzin = null;
		FileOutputStream fos = null;

		try {
			gzin = new GZIPInputStream(new FileInputStream(sourceFile));
			fos = new FileOutputStream(targetFile);
			byte[] buf = new byte[1024];
			int t = 0;
			while ((t = gzin.read(buf)) > 0) {
				fos.write(buf, 0, t);
			}
			fos.flush();
			gzin.close();
			fos.close();
			return true;
		} catch (Exception ex) {
			LogUtil.logException("ZipUtils", ex);
			return false;
		} finally {
			if (gzin != null) {
				try {
					gzin.close();
				} catch (Exception ex1) {
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex2) {
				}
			}
		}
	}

	/**
	 * Decompresses a whole gzip byte array in memory; null or empty input is returned unchanged,
	 * and malformed data throws.
	 */
	public static byte[] gunzip(byte[] data) throws IOException {
		if (data == null || data.length == 0) {
			return data;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		GZIPInputStream gunzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int n;
		while ((n = gunzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Decompresses zlib data, looping until the stream's end marker is reached. If a call yields
	 * nothing while the inflater wants more input or a preset dictionary, the data is cut short
	 * and the loop would never end, so it throws instead.
	 */
	public static byte[] inflate(byte[] data) throws IOException, DataFormatException {
		Inflater decompresser = new Inflater();
		decompresser.reset();
		decompresser.setInput(data);

		ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
		byte[] buf = new byte[1024];
		while (!decompresser.finished()) {
			int i = decompresser.inflate(buf);
			if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
				decompresser.end();
				throw new DataFormatException("Incomplete zlib data");
			}
			o.write(buf, 0, i);
		}
		byte[] result = o.toByteArray();
		decompresser.end();
		o.close();
		return result;
	}
	
	/**
	 * Calling finish before the loop tells the deflater the input is complete, so deflate keeps
	 * producing output until finished turns true; the output buffer starts at the input size and
	 * grows as needed.
	 */
	public static byte[] deflate(byte[] data) throws IOException {
		Deflater compresser = new Deflater();
		compresser.reset();
		compresser.setInput(data);

		ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
		compresser.finish();
		byte[] buf = new byte[1024];
		while (!compresser.finished()) {
			int i = compresser.deflate(buf);
			o.write(buf, 0, i);
		}
		byte[] result = o.toByteArray();
		compresser.end();
		o.close();
		return result;
	}
}
