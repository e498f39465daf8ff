package com.allenia.dict.sdk.tool;

import cn.soldedor.android.pro.util.TextNormalizer;

/**
 * The headword form for the fuzzy EC match: the app's TextNormalizer.normalize under the SDK's name.
 */
public class KeyNormalizer extends TextNormalizer {
}
