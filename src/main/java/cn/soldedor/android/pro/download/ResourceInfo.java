package cn.soldedor.android.pro.download;

import cn.soldedor.android.pro.util.StringUtil;

public class ResourceInfo {
	public int id = -1;
	public String name = null;
	public int type = -1;
	public int packageType = -1;
	public String extension = null;
	public long size = 0;
	public String tempPath = null;
	public String url = null;
	public String fileName = null;
	public String crc = null;
	public String md5 = null;
	/**
	 * Type 0 (sliced) needs the descriptor url, crc and md5, and type 1 (direct) needs a url. Both
	 * need name, temp path, positive size and a package type of at least 0.
	 */
	public boolean isValid() {	
		return ((type == 0 || type == 1)
				&& !StringUtil.isEmpty(name) && !StringUtil.isEmpty(tempPath) 
				&& size > 0 &&
				(type == 0 
				?  !StringUtil.isEmpty(fileName) && !StringUtil.isEmpty(crc) && !StringUtil.isEmpty(md5)
				:  !StringUtil.isEmpty(url))
				&& packageType >= 0);
	}
}
