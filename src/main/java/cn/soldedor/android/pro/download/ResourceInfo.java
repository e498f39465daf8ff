package cn.soldedor.android.pro.download;

import cn.soldedor.android.pro.util.StringUtil;

public class ResourceInfo {
	public int id = -1;
	public String name = null;
	public int type = -1;
	public int order = -1;
	public String md5 = null;
	public long size = 0;
	public String version = null;
	public String archiveName = null;
	public String indexName = null;
	public String dataName = null;
	public String suffix = null;
	/**
	 * Type 0 needs index, data and suffix names, and type 1 needs an archive name. Both need name,
	 * version, positive size and order of at least 0.
	 */
	public boolean isValid() {	
		return ((type == 0 || type == 1)
				&& !StringUtil.isEmpty(name) && !StringUtil.isEmpty(version) 
				&& size > 0 &&
				(type == 0 
				?  !StringUtil.isEmpty(indexName) && !StringUtil.isEmpty(dataName) && !StringUtil.isEmpty(suffix)
				:  !StringUtil.isEmpty(archiveName))
				&& order >= 0);
	}
}
