/*
 * Holds one mirror URL for a file and counts as valid only when file name, URL and a non-negative
 * index are set.
 */
package cn.soldedor.android.pro.download;

import cn.soldedor.android.pro.util.StringUtil;

public class MirrorInfo {
	public int id = -1;
	public String fileName = null;
	public int index = -1;
	public String url = null;
	public boolean isValid() {
		return (!StringUtil.isEmpty(fileName) && !StringUtil.isEmpty(url)
				&& index >= 0);
	}
}
