package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * A Chinese reference definition: the pinyin and its part-of-speech groups.
 */
public class ReferenceDefinition {
	public String pinyin;
	public List posList;

	public ReferenceDefinition(String pinyin, List posList) {
		this.pinyin = pinyin;
		this.posList = posList;
	}
}
