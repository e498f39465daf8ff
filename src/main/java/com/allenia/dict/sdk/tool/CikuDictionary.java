/*
 * Wraps two LocalDict stores held in static fields and shared by all callers: one is used for
 * ASCII words and the other for every other word. Each store is copied from a compressed asset
 * into the data directory, unpacked to a .dict file and loaded. On failure the field is cleared
 * and the files are deleted, so a later call starts again from the asset. Lookups do not wait for
 * loading: isEcReady and isCeReady start a TaskThread and return false while a store is absent, so
 * lookup and findIndex give null or -1 until then.
 */
package com.allenia.dict.sdk.tool;

import android.content.Context;

import com.allenia.dict.sdk.dcalc.LocalDict;

/**
 * 词库: 1.英汉, 2.汉英
 * 
 */
public class CikuDictionary
{
	private static final String LOG_TAG = "AcmeCiku";

	private static CikuDictionary instance;
	private Context context = null;

	private static final int EC_DICT_TYPE = 2;
	private static final int CE_DICT_TYPE = 3;
	private static LocalDict ecDict;
	private static LocalDict ceDict;

	/**
	 * Set while a load runs; preload and isEcReady check it before they start another load.
	 */
	static boolean loading;

	static
	{
		instance = null;
		ecDict = null;
		ceDict = null;
		loading = false;
	}

	private CikuDictionary(final Context context)
	{
		this.context = context;
	}

	public static CikuDictionary getInstance(final Context context)
	{
		if (instance == null)
		{
			instance = new CikuDictionary(context);
		}

		return instance;
	}

	/**
	 * Closes both stores. If closing throws, both fields are still set to null so the next access
	 * reloads; loading is cleared so that a new load may start.
	 */
	public static void release()
	{
		try
		{
			if (ecDict != null)
			{
				ecDict.close();
				ecDict = null;
			}

			if (ceDict != null)
			{
				ceDict.close();
				ceDict = null;
			}
		}
		catch (Exception e)
		{
			LogUtil.logError(LOG_TAG, e);
			ecDict = null;
			ceDict = null;
		}
		catch (Error e)
		{
			LogUtil.logError(LOG_TAG, e);
			ecDict = null;
			ceDict = null;
		}

		loading = false;
	}

	/**
	 * Deletes any old unpacked file before unpacking, and again when LocalDict.unpack fails, so a
	 * partial file is not left for the exists check in the load methods to accept.
	 */
	private static boolean unpackDictFile(final String compressedFile, final String uncompressedFile, String dirPath)
	{
		if (StringUtil.isEmpty(compressedFile) || StringUtil.isEmpty(uncompressedFile) || StringUtil.isEmpty(dirPath))
		{
			return false;
		}

		String compressedPath = dirPath + compressedFile;
		String uncompressedPath = dirPath + uncompressedFile;
		boolean reuslt = false;
		FileUtil.deleteFile(uncompressedPath);
		reuslt = LocalDict.unpack(compressedPath, uncompressedPath);
		if (!reuslt)
		{
			FileUtil.deleteFile(uncompressedPath);
		}

		return reuslt;
	}

	/**
	 * An entry starting with '#' is a reference: the digits after it form an id, and the record
	 * for that id is returned as stored, so "#42" returns the text from findById(42). Any other
	 * entry is returned as the word, a tab, then the entry. The bytes are decoded with the
	 * platform default charset.
	 */
	private String lookupEcEntry(final String word)
	{
		try
		{
			byte[] buffer = ecDict.findWord(word);
			if (buffer == null || buffer.length == 0)
			{
				return null;
			}

			String singleWord = new String(buffer);
			if (StringUtil.isEmpty(singleWord))
			{
				return null;
			}

			if (singleWord.startsWith("#"))
			{
				// A suffix that is not a number throws NumberFormatException; the catch below logs
				// it and the method returns null.
				int key_id = Integer.parseInt(singleWord.substring(1));
				buffer = ecDict.findById(key_id);
				if (buffer == null || buffer.length == 0)
				{
					return null;
				}

				singleWord = new String(buffer);
				if (!StringUtil.isEmpty(singleWord))
				{
					return singleWord;
				}

				return singleWord;
			}

			return word + "\t" + singleWord;
		}
		catch (Exception e)
		{
			LogUtil.logError(LOG_TAG, e);
		}
		catch (Error e)
		{
			LogUtil.logError(LOG_TAG, e);
		}

		return null;
	}

	private String lookupCeEntry(final String word)
	{
		try
		{
			byte[] buffer = ceDict.lookup(word);
			if (buffer == null || buffer.length == 0)
			{
				return null;
			}

			return new String(buffer);
		}
		catch (Exception e)
		{
			LogUtil.logError(LOG_TAG, e);
		}
		catch (Error e)
		{
			LogUtil.logError(LOG_TAG, e);
		}

		return null;
	}

	/**
	 * Reuses an existing .dict file, or else copies the .dgz asset and unpacks it. The .dgz is
	 * deleted afterward in every case, and when the store fails to load the .dict is deleted as
	 * well.
	 */
	final void loadEcDict()
	{
		if (ecDict == null)
		{
			LogUtil.logInfo(LOG_TAG, "loading allenia_sdk_ec start...");

			String dirPath = FileUtil.getDataDirPath(context);
			try
			{
				String uncompressedPath = dirPath + "allenia_sdk_ec.dict";
				if (!FileUtil.exists(uncompressedPath))
				{
					if (!FileUtil.copyAssetFile(context, "allenia_sdk_res", "allenia_sdk_ec.dgz", dirPath) || !unpackDictFile("allenia_sdk_ec.dgz", "allenia_sdk_ec.dict", dirPath))
					{
						uncompressedPath = null;
					}
				}

				if (uncompressedPath != null)
				{
					ecDict = new LocalDict(EC_DICT_TYPE);
					if (!ecDict.load(uncompressedPath, false))
					{
						ecDict = null;
						FileUtil.deleteFile(uncompressedPath);
					}
				}
			}
			catch (Exception e)
			{
				LogUtil.logError(LOG_TAG, e);
				ecDict = null;
			}
			catch (Error e)
			{
				LogUtil.logError(LOG_TAG, e);
				ecDict = null;
			}

			String compressedPath = dirPath + "allenia_sdk_ec.dgz";
			FileUtil.deleteFile(compressedPath);
			if (ecDict != null)
			{
				LogUtil.logWarn(LOG_TAG, "loading allenia_sdk_ec succ!!!");
			}
			else
			{
				LogUtil.logWarn(LOG_TAG, "loading allenia_sdk_ec fail!!!");
				String log = dirPath + "allenia_sdk_ec.dict";
				FileUtil.deleteFile(log);
			}
		}
	}

	/**
	 * Same steps as loadEcDict, for the store used with non-ASCII words.
	 */
	final void loadCeDict()
	{
		if (ceDict == null)
		{
			LogUtil.logInfo(LOG_TAG, "loading allenia_sdk_ce start...");

			String dirPath = FileUtil.getDataDirPath(context);
			try
			{
				String uncompressedPath = dirPath + "allenia_sdk_ce.dict";
				if (!FileUtil.exists(uncompressedPath))
				{
					if (!FileUtil.copyAssetFile(context, "allenia_sdk_res", "allenia_sdk_ce.dgz", dirPath) || !unpackDictFile("allenia_sdk_ce.dgz", "allenia_sdk_ce.dict", dirPath))
					{
						uncompressedPath = null;
					}
				}

				if (uncompressedPath != null)
				{
					ceDict = new LocalDict(CE_DICT_TYPE);
					if (!ceDict.load(uncompressedPath, false))
					{
						ceDict = null;
						FileUtil.deleteFile(uncompressedPath);
					}
				}
			}
			catch (Exception e)
			{
				LogUtil.logError(LOG_TAG, e);
				ceDict = null;
			}
			catch (Error e)
			{
				LogUtil.logError(LOG_TAG, e);
				ceDict = null;
			}

			String compressedPath = dirPath + "allenia_sdk_ce.dgz";
			FileUtil.deleteFile(compressedPath);
			if (ceDict != null)
			{
				LogUtil.logWarn(LOG_TAG, "loading allenia_sdk_ce succ!!!");
			}
			else
			{
				LogUtil.logWarn(LOG_TAG, "loading allenia_sdk_ce fail!!!");
				String log = dirPath + "allenia_sdk_ce.dict";
				FileUtil.deleteFile(log);
			}
		}
	}

	/**
	 * Takes the text before the first tab of the lookup result as the head word and asks the
	 * matching store for its index. For example, "apple\t..." gives indexOf("apple"). A result
	 * without a tab, or a store that is not loaded, gives -1.
	 */
	public int findIndex(final String word)
	{
		String singleWord = lookup(word);
		if (StringUtil.isEmpty(singleWord))
		{
			return -1;
		}

		int dt = singleWord.indexOf('\t');
		if (dt == -1)
		{
			return -1;
		}

		singleWord = singleWord.substring(0, dt);
		int store_id = -1;
		try
		{
			if (StringUtil.isAscii(singleWord))
			{
				if (isEcReady())
				{
					store_id = ecDict.indexOf(singleWord);
				}
			}
			else
			{
				if (isCeReady())
				{
					store_id = ceDict.indexOf(singleWord);
				}
			}
		}
		catch (Exception e)
		{
			LogUtil.logError(LOG_TAG, e);
		}
		catch (Error e)
		{
			LogUtil.logError(LOG_TAG, e);
		}

		return store_id;
	}

	/**
	 * With sync set, both stores load on the calling thread while loading is held; otherwise a
	 * TaskThread is started. Nothing happens when both stores are loaded or a load is already
	 * flagged.
	 */
	public void preload(boolean sync)
	{
		if (!(ecDict != null && ceDict != null) && !loading)
		{
			if (sync)
			{
				loading = true;
				loadEcDict();
				loadCeDict();
				loading = false;
			}
			else
			{
				new TaskThread(this).start();
			}
		}
	}

	public String lookup(final String word)
	{
		String singleWord = null;
		if (!StringUtil.isEmpty(word))
		{
			try
			{
				if (StringUtil.isAscii(word))
				{
					if (isEcReady())
					{
						singleWord = lookupEcEntry(word);
					}
				}
				else
				{
					if (isCeReady())
					{
						singleWord = lookupCeEntry(word);
					}
				}
			}
			catch (Exception e)
			{
				LogUtil.logError(LOG_TAG, e);
			}
			catch (Error e)
			{
				LogUtil.logError(LOG_TAG, e);
			}
		}

		return singleWord;
	}

	/**
	 * While the store is absent, this sets loading and starts a TaskThread unless a load is
	 * already flagged, and returns false so the caller can try again later.
	 */
	public boolean isEcReady()
	{
		if (ecDict == null)
		{
			if (loading)
			{
				return false;
			}

			loading = true;
			new TaskThread(this).start();
			return false;
		}

		return true;
	}

	public boolean isCeReady()
	{
		if (ceDict == null)
		{
			if (!loading)
			{
				new TaskThread(this).start();
			}

			return false;
		}

		return true;
	}
}
