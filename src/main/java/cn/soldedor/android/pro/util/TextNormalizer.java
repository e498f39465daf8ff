package cn.soldedor.android.pro.util;

import java.util.Locale;

/**
 * Canonical form of a headword for comparing keys: trimmed, lower case, inner whitespace as one
 * space.
 */
public class TextNormalizer {

	public static String normalize(String text) {
		return text == null ? null : text.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ENGLISH);
	}
}
