package cn.soldedor.android.pro.localsearch;

/**
 * Finds the word at a position in a line: a run of Latin letters (with inner apostrophes and
 * hyphens) for English, or the single character for Chinese text.
 */
public class WordSplitter {
	private static WordSplitter instance = null;

	public static synchronized WordSplitter getInstance() {
		if (instance == null) {
			instance = new WordSplitter();
		}
		return instance;
	}

	public static synchronized void close() {
		instance = null;
	}

	/**
	 * Returns null when the character at offset is neither a letter nor a Chinese character. The
	 * two flags ask for a whole phrase rather than one word; phrases are not split here.
	 */
	public WordItem splitAt(String line, int offset, boolean phrase, boolean extend) {
		if (line == null || offset < 0 || offset >= line.length()) {
			return null;
		}
		char ch = line.charAt(offset);
		int start = offset;
		int end = offset + 1;
		if (isLatin(ch)) {
			while (start > 0 && (isLatin(line.charAt(start - 1))
					|| (isJoiner(line.charAt(start - 1)) && start > 1 && isLatin(line.charAt(start - 2))))) {
				start--;
			}
			while (end < line.length() && (isLatin(line.charAt(end))
					|| (isJoiner(line.charAt(end)) && end + 1 < line.length() && isLatin(line.charAt(end + 1))))) {
				end++;
			}
		} else if (Character.UnicodeScript.of(ch) != Character.UnicodeScript.HAN) {
			return null;
		}
		WordItem item = new WordItem();
		item.word = line.substring(start, end);
		item.start = start;
		item.end = end;
		return item;
	}

	private static boolean isLatin(char ch) {
		return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
	}

	private static boolean isJoiner(char ch) {
		return ch == '\'' || ch == '-';
	}
}
