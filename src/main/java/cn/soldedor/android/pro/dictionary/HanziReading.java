package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;
import java.util.List;

/**
 * One reading of a hanzi: the character, pinyin, its sound, two-character words and senses.
 */
public class HanziReading {
	public String word;
	public String pinyin;
	public HanziSound sound;
	public List binomes;
	public List senses;

	public boolean hasContent() {
		return !StringUtil.isListEmpty(senses) || !StringUtil.isListEmpty(binomes);
	}
}
