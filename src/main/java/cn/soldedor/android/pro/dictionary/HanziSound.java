package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;

/**
 * The sound of a hanzi reading: voice category, sound code, value, pinyin and word.
 */
public class HanziSound {
	public String category;
	public String soundCode;
	public String value;
	public String pinyin;
	public String word;

	public boolean isValid() {
		return !StringUtil.isEmpty(soundCode) && !StringUtil.isEmpty(word);
	}
}
