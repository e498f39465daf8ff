/*
 * Manages one LocalDict shared across the process, used to map a query to a key and weight. The
 * dictionary and loading fields are static, so release resets them for every instance. isReady
 * starts a LookupThread when no dictionary is open, and split returns null until one is. The
 * loaders decompress an archive into a dictionary file next to it, taken either from a given path
 * or from a bundled resource copied into the work dir. They delete that file whenever opening
 * fails.
 */
package com.allenia.dict.sdk.tool;

import android.content.Context;

import com.allenia.dict.sdk.dcalc.LocalDict;

public class SplitDictManager {

	private static final String SPLIT_TAG = "WordbookSplit";

	private static SplitDictManager instance = null;
	private static volatile LocalDict dict = null;
	/**
	 * Set under the class lock before a lookup thread starts; while it stays true, isReady starts
	 * no other thread.
	 */
	static volatile boolean loading = false;

	private static final int FORMAT_VERSION = 1;

	private Context context = null;

	String dataPath = null;

	private SplitDictManager(Context context, String dataPath) {
		this.context = context;
		this.dataPath = dataPath;
	}

	/**
	 * The first call fixes context and dataPath, and later arguments are ignored.
	 */
	public static SplitDictManager getInstance(Context context, String dataPath) {
		if (instance == null) {
			instance = new SplitDictManager(context, dataPath);
		}
		return instance;
	}

	/**
	 * Paths are joined by plain concatenation, so dir must end with a separator. Any old
	 * destination is removed first, and a failed decompression leaves no destination file.
	 */
	private static boolean decompressDict(String src, String dst, String dir) {
		boolean result = false;
		if (!StringUtil.isEmpty(src) && !StringUtil.isEmpty(dst) && !StringUtil.isEmpty(dir)) {
			String srcPath = dir + src;
			String dstPath = dir + dst;
			FileUtil.deleteFile(dstPath);
			result = LocalDict.decompress(srcPath, dstPath);
			if (!result) {
				FileUtil.deleteFile(dstPath);
			}
		}
		return result;
	}

	/**
	 * Closes the shared dictionary and clears loading so the next isReady can start a new thread;
	 * a failing release still drops the reference.
	 */
	public static void release() {
		try {
			if (dict != null) {
				dict.release();
				dict = null;
			}
		} catch (Exception e) {
			LogUtil.logError(SPLIT_TAG, e);
			dict = null;
		} catch (Error e) {
			LogUtil.logError(SPLIT_TAG, e);
			dict = null;
		}
		loading = false;
	}

	/**
	 * Returns true at once when a dictionary is already open. The path is split at its last slash,
	 * so "/d/x/s.dgz" gives dir "/d/x/" and archive "s.dgz". A missing file or a trailing slash
	 * returns false. An existing decompressed file is reused as is.
	 */
	final boolean loadFromPath(String splitFilePath) {
		if (dict == null) {

			LogUtil.logWarn(SPLIT_TAG, "loading allenia_split start...");
			LogUtil.logWarn(SPLIT_TAG, "splitFilePath: " + splitFilePath);

			if (StringUtil.isEmpty(splitFilePath)) {
				return false;
			}

			if (!FileUtil.exists(splitFilePath)) {
				return false;
			}

			int pos = splitFilePath.lastIndexOf("/");
			if (pos == -1 || pos == splitFilePath.length() - 1) {
				return false;
			}
			String fileName = splitFilePath.substring(pos + 1);
			String filePath = splitFilePath.substring(0, pos + 1);

			try {
				String path = filePath + "allenia_split.dict";
				if (!FileUtil.exists(path)) {
					if (decompressDict(fileName, "allenia_split.dict", filePath)) {
						path = filePath + "allenia_split.dict";
					} else {
						path = null;
					}
				}
				if (path != null) {
					dict = new LocalDict(FORMAT_VERSION);
					if (!dict.open(path, false)) {
						dict = null;
						FileUtil.deleteFile(path);
					}
				}
			} catch (Exception e) {
				LogUtil.logError(SPLIT_TAG, e);
				dict = null;
			} catch (Error e) {
				LogUtil.logError(SPLIT_TAG, e);
				dict = null;
			}

			if (dict != null) {
				LogUtil.logWarn(SPLIT_TAG, "loading allenia_split succ!!!");
			} else {
				LogUtil.logWarn(SPLIT_TAG, "loading allenia_split fail!!!");
				FileUtil.deleteFile(filePath + "allenia_split.dict");
				return false;
			}
		}
		return true;
	}

	/**
	 * Same flow as loadFromPath, except the archive is copied from a bundled resource, and the
	 * copy is deleted after every attempt.
	 */
	final boolean loadFromAssets() {
		if (dict == null) {
			LogUtil.logInfo(SPLIT_TAG, "loading allenia_split start...");

			final String filePath = FileUtil.getWorkDir(context);

			try {
				String path = filePath + "allenia_split.dict";
				if (!FileUtil.exists(path)) {
					if (FileUtil.copyResource(context, "allenia_sdk_res", "allenia_split.dgz", filePath)) {
						if (decompressDict("allenia_split.dgz", "allenia_split.dict", filePath)) {
							path = filePath + "allenia_split.dict";
						} else {
							path = null;
						}
					} else {
						path = null;
					}
				}
				if (path != null) {
					dict = new LocalDict(FORMAT_VERSION);
					if (!dict.open(path, false)) {
						dict = null;
						FileUtil.deleteFile(path);
					}
				}
			} catch (Exception e) {
				LogUtil.logError(SPLIT_TAG, e);
				dict = null;
			} catch (Error e) {
				LogUtil.logError(SPLIT_TAG, e);
				dict = null;
			}

			FileUtil.deleteFile(filePath + "allenia_split.dgz");

			if (dict != null) {
				LogUtil.logWarn(SPLIT_TAG, "loading allenia_split succ!!!");
			} else {
				LogUtil.logWarn(SPLIT_TAG, "loading allenia_split fail!!!");
				FileUtil.deleteFile(filePath + "allenia_split.dict");
				return false;
			}
		}
		return true;
	}

	public AlleniaSplitResult split(final String query) {
		AlleniaSplitResult split = null;
		if (!StringUtil.isEmpty(query)) {
			if (isReady()) {
				try {
					byte[] serialized = dict.search(query);
					if (serialized != null && serialized.length > 0) {
						// the last byte holds the weight, the key ends two bytes before it
						int weight = (int) (serialized[serialized.length - 1] & 0xff);
						// The & 0xff maps the signed byte to 0..255, so byte -1 gives weight 255.
						// A one-byte result makes the length negative, and the resulting exception
						// is caught and leaves null.
						String key = new String(serialized, 0, serialized.length - 2, "UTF8");
						if (!StringUtil.isEmpty(key)) {
							split = new AlleniaSplitResult();
							split.key = key;
							split.weight = weight;
						}
					}
				} catch (Exception e) {
					LogUtil.logError(SPLIT_TAG, e);
				} catch (Error e) {
					LogUtil.logError(SPLIT_TAG, e);
				}
			}
		}
		return split;
	}

	/**
	 * Never blocks: returns true only when a dictionary is open. Otherwise it may start a thread
	 * and returns false at once. The check is repeated under the class lock so concurrent callers
	 * start at most one thread.
	 */
	public boolean isReady() {
		if (dict == null) {
			synchronized (SplitDictManager.class) {
				if (dict == null && !loading) {
					loading = true;
					new LookupThread(this).start();
				}
			}
			return false;
		}
		return true;
	}
}
