/*
 * Holds pronunciation strings, and isComplete decides whether enough of them are set.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;

public class WordPronunciation {
	public String primary = null;
	public String secondary = null;
	public String phonetic = null;
	public String audio = null;
	public String type = null;

	public boolean isComplete() {
		if ((StringUtil.isEmpty(this.phonetic))
				|| (StringUtil.isEmpty(this.audio))) {
			return false;
		}
		// phonetic and audio are both required first; then type "2" requires secondary, and any
		// other type, null included, requires primary.
		if ("2".equals(this.type)) {
			return !StringUtil.isEmpty(this.secondary);
		}
		return !StringUtil.isEmpty(this.primary);
	}
}
