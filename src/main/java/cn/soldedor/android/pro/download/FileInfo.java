/*
 * Describes one downloadable file with its checksums, slice list and mirror list; isValid accepts
 * it only when url and crc are non-empty, length is positive and both lists have entries, while
 * fileName, version and md5 go unchecked.
 */
package cn.soldedor.android.pro.download;

import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class FileInfo {
	public long length;
	public String fileName;
	public String version;
	public String url;
	public String crc;
	public String md5;
	public List slices;
	public List mirrors;
	
	public FileInfo(){
		this.length = 0;
		this.fileName = null;
		this.version = null;
		this.url = null;
		this.crc = null;
		this.md5 = null;
		this.slices = null;
		this.mirrors = null;
	}
	
	public boolean isValid(){
		if(StringUtil.isEmpty(this.url)
				|| StringUtil.isEmpty(this.crc)
				|| length <= 0
				|| StringUtil.isListEmpty(this.slices)
				|| StringUtil.isListEmpty(this.mirrors)){
			return false;
		}else{
			return true;
		}
	}
}
