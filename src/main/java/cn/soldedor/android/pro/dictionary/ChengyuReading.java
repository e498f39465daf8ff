package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;
import java.util.List;

/**
 * One reading of a chengyu: pinyin, variant forms and senses.
 */
public class ChengyuReading {
	public String pinyin;
	public List yiList;
	public List senses;

	public boolean hasContent() {
		return !StringUtil.isListEmpty(senses);
	}
}
