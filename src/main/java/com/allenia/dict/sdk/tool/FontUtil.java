package com.allenia.dict.sdk.tool;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The phonetic-symbol font from the assets, loaded once; null when it cannot be loaded.
 */
public class FontUtil {
	private static Typeface typeface = null;

	public static Typeface loadTypeface(Context context) {
		if (typeface == null && context != null) {
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), SdkConstants.PHONETIC_FONT_FILE);
			} catch (Exception e) {
				LogUtil.logError("AlleniaFontUtil", e);
			}
		}
		return typeface;
	}

	public static Typeface getTypeface(Context context) {
		return loadTypeface(context);
	}
}
