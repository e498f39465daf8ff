/*
 * Exposes the inherited dictionary reader under the names the SDK calls, with each method
 * forwarding its arguments unchanged to one inherited method, so several names share one
 * behaviour.
 */
package com.allenia.dict.sdk.dcalc;

/**
 * The look-up SDK's dictionary reader: the app's own reader (same file format) under the names
 * the SDK calls.
 */
public class LocalDict extends cn.telleto.android.dcalc.LocalDict {

	public LocalDict(int type) {
		super(type);
	}

	public static boolean unpack(String srcPath, String destPath) {
		return cryptDict2CDB(srcPath, destPath);
	}

	/**
	 * Builds the same .dict file as unpack.
	 */
	public static boolean decompress(String srcPath, String destPath) {
		return cryptDict2CDB(srcPath, destPath);
	}

	public boolean open(String path, boolean indexUwid) {
		return initDict(path, indexUwid);
	}

	public boolean load(String path, boolean indexUwid) {
		return initDict(path, indexUwid);
	}

	public void release() {
		close();
	}

	/**
	 * Returns only the value bytes, or null; an exact key match is preferred over one that differs
	 * only in case.
	 */
	public byte[] findWord(String word) {
		return searchByKeyForVal(word);
	}

	public byte[] getEntry(String word) {
		return searchByKeyForVal(word);
	}

	public byte[] search(String key) {
		return searchByKeyForVal(key);
	}

	/**
	 * Returns key TAB value instead of the bare value.
	 */
	public byte[] lookup(String word) {
		return searchByKey(word);
	}

	/**
	 * Takes a position such as indexOf returns; out of range or closed gives null.
	 */
	public byte[] findById(int index) {
		return line(index);
	}

	public byte[] getEntryAt(int index) {
		return line(index);
	}

	/**
	 * Up to max entry lines joined by newlines, starting at the first key not before the given
	 * one.
	 */
	public byte[] search(String key, int max) {
		return getLocalSuggestion(key, max);
	}

	public int indexOf(String word) {
		return searchByKeyForIndex(word);
	}

	public int getIndex(String word) {
		return searchByKeyForIndex(word);
	}
}
