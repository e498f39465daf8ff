/*
 * Describes one slice of a larger file: its parent, its position within the parent, its length and
 * its checksums.
 */
package cn.soldedor.android.pro.download;

import cn.soldedor.android.pro.util.StringUtil;

public class SliceInfo {
	
	public int status = 0;

	public int sliceId = -1;

	public String parentId = null;
	public int parentIndex = -1;
	public String name = null;
	public String crc = null;
	public String md5 = null;

	public long length = 0;
	public long parentPos = 0;
	public long pos = 0;
	
	public long extraLong = 0;
	public int extraInt = 0;

	/**
	 * status, sliceId and the extra fields are not checked; everything else must be set, with a
	 * positive length and non-negative positions and parent index.
	 */
	public boolean isValid() {
		return (!StringUtil.isEmpty(parentId) && !StringUtil.isEmpty(crc)
				&& !StringUtil.isEmpty(md5) && !StringUtil.isEmpty(name)
				&& length > 0 && parentPos >= 0 && pos >= 0
				&& parentIndex >= 0);
	}

}
