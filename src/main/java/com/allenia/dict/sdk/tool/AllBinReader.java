/*
 * Answers single-byte lookups from a data file that is copied from the app assets into the data
 * directory. A lookup needs the static file handle; while it is absent, startLoadingIfNeeded
 * starts one AllBinLoaderThread and the lookup returns 0 until loading ends. loadFileHandle copies
 * the asset when it is missing, opens the file read-only and checks it with validateHeader, which
 * also records the section offsets. lookupValue turns a word into an index through
 * CikuDictionary.findIndex and reads the byte at that index inside the ASCII or the non-ASCII
 * section.
 */
package com.allenia.dict.sdk.tool;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AllBinReader
{
	private static final String LOG_TAG = "AcmeAllBin";

	private static AllBinReader instance;

	/**
	 * Static and shared by every caller; null means not yet opened, or closed after a failed load.
	 */
	private static RandomAccessFile file;

	private Context context;

	private long fileLength;
	private long headerSize;
	private long firstSectionOffset;
	private long secondSectionOffset;

	/**
	 * Set when a loader thread starts and cleared by that thread or by close(); while it is set,
	 * no second loader is started.
	 */
	static boolean loading;

	static
	{
		instance = null;
		file = null;
		loading = false;
	}

	private AllBinReader(final Context context)
	{
		fileLength = 0;
		headerSize = 0;
		firstSectionOffset = 0;
		secondSectionOffset = 0;

		this.context = context;
	}

	public static AllBinReader getInstance(final Context context)
	{
		if (instance == null)
		{
			instance = new AllBinReader(context);
		}

		return instance;
	}

	public static void close()
	{
		if (file != null)
		{
			try
			{
				file.close();
			}
			catch (Exception e)
			{
				LogUtil.logError(LOG_TAG, e);
			}

			file = null;
		}

		loading = false;
	}

	/**
	 * Layout: 6 checksum characters, then three 3-byte big-endian section lengths, then the body.
	 * The checksum must equal, ignoring case, the first 6 hex digits of an MD5 over every byte
	 * after the first 6, followed by a fixed suffix.
	 */
	private boolean validateHeader(final RandomAccessFile file) throws IOException, NoSuchAlgorithmException
	{
		boolean valid = false;
		if (file != null)
		{
			long totalLength = file.length();
			if (totalLength > 15)
			{
				byte[] buffer = new byte[6];
				if (file.read(buffer) == buffer.length)
				{
					String chksum1 = new String(buffer);
					MessageDigest digest = MessageDigest.getInstance("MD5");
					buffer = new byte[1024];
					while (true)
					{
						int nread = file.read(buffer);
						if (nread == -1)
						{
							break;
						}

						digest.update(buffer, 0, nread);
					}

					digest.update("dIct.CnsEcRet".getBytes("utf-8"));
					String chksum2 = FileUtil.toHexString(digest.digest()).substring(0, 6);
					if (chksum1.equalsIgnoreCase(chksum2))
					{
						// The digest loop read to the end of the file, so seek back to just past
						// the checksum before reading the lengths.
						file.seek(6);
						// Example: bytes 0x00 0x01 0x02 give 258. The header is 6 + 3*3 = 15
						// bytes; with sec1_len 100 and sec2_len 200, firstSectionOffset is 115 and
						// secondSectionOffset is 315.
						long sec1_len = (file.read() << 16) + (file.read() << 8) + file.read();
						long sec2_len = (file.read() << 16) + (file.read() << 8) + file.read();
						long sec3_len = (file.read() << 16) + (file.read() << 8) + file.read();
						if (sec1_len > 0 && sec1_len < totalLength && sec2_len > 0 && sec2_len < totalLength && sec3_len > 0 && sec3_len < totalLength)
						{
							valid = true;
							this.fileLength = totalLength;
							this.headerSize = 15L;
							this.firstSectionOffset = this.headerSize + sec1_len;
							this.secondSectionOffset = this.firstSectionOffset + sec2_len;
						}
					}
				}
			}
		}

		return valid;
	}

	/**
	 * Returns true only when the handle is open; otherwise it starts a loader if none is flagged
	 * and returns false, so this lookup gives up.
	 */
	private boolean startLoadingIfNeeded()
	{
		if (file == null)
		{
			if (loading == false)
			{
				loading = true;
				new AllBinLoaderThread(this).start();
			}

			return false;
		}

		return true;
	}

	public int lookupValue(final String word)
	{
		int storageValue = 0;

		if (!StringUtil.isEmpty(word))
		{
			if (startLoadingIfNeeded())
			{
				int storageIndex = CikuDictionary.getInstance(context).findIndex(word);
				if (storageIndex >= 0)
				{
					int storageOffset = 0;
					// ASCII words read from firstSectionOffset up to secondSectionOffset, and all
					// other words from secondSectionOffset to the end. With offsets 115 and 315,
					// index 10 reads byte 125 or byte 325.
					if (StringUtil.isAscii(word))
					{
						storageOffset = (int) (this.firstSectionOffset + storageIndex);
						if (storageOffset >= this.secondSectionOffset)
						{
							return storageValue;
						}
					}
					else
					{
						storageOffset = (int) (this.secondSectionOffset + storageIndex);
						if (storageOffset >= this.fileLength)
						{
							return storageValue;
						}
					}

					try
					{
						file.seek(storageOffset);
						// read() gives the unsigned byte 0-255, or -1 at end of file. The result
						// stays 0 when the word is empty, the file is not loaded, the word has no
						// index or the offset is out of range.
						storageValue = file.read();
					}
					catch (Exception e)
					{
						LogUtil.logError(LOG_TAG, e);
					}
				}
			}
		}

		return storageValue;
	}

	/**
	 * Offsets are reset first so that a failed load leaves no stale layout. A failed header check
	 * or any exception closes the handle and deletes the file, so the next attempt copies a fresh
	 * one from the assets.
	 */
	public void loadFileHandle()
	{
		if (file == null)
		{
			LogUtil.logWarn(LOG_TAG, "load_allbin_file_handle()");
			this.fileLength = 0;
			this.headerSize = 0;
			this.firstSectionOffset = 0;
			this.secondSectionOffset = 0;

			String filePath = null;
			try
			{
				String dirPath = FileUtil.getDataDirPath(context);
				if (!StringUtil.isEmpty(dirPath))
				{
					filePath = dirPath + "allenia_sdk_all.bin";
					if (!FileUtil.exists(filePath))
					{
						LogUtil.logWarn(LOG_TAG, "load_allbin_file_handle copyAssetFile ");
						if (!FileUtil.copyAssetFile(context, "allenia_sdk_res", "allenia_sdk_all.bin", dirPath))
						{
							return;
						}
					}

					if (FileUtil.exists(filePath))
					{
						file = new RandomAccessFile(filePath, "r");
						if (!validateHeader(file))
						{
							LogUtil.logWarn(LOG_TAG, "allbin_file_handle load fail ");
							close();
							FileUtil.deleteFile(filePath);
						}
						else
						{
							LogUtil.logWarn(LOG_TAG, "allbin_file_handle load succ ");
						}
					}
				}
			}
			catch (Exception e)
			{
				LogUtil.logError(LOG_TAG, e);
				close();
				FileUtil.deleteFile(filePath);
			}
		}
	}
}
