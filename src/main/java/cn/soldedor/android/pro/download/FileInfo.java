package cn.soldedor.android.pro.download;

import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class FileInfo {
	public long totalSize;
	public String taskId;
	public String savePath;
	public String tempPath;
	public String fileName;
	public String md5;
	public List urlList;
	public List sliceList;
	
	public FileInfo(){
		this.totalSize = 0;
		this.taskId = null;
		this.savePath = null;
		this.tempPath = null;
		this.fileName = null;
		this.md5 = null;
		this.urlList = null;
		this.sliceList = null;
	}
	
	public boolean isValid(){
		if(StringUtil.isEmpty(this.tempPath)
				|| StringUtil.isEmpty(this.fileName)
				|| totalSize <= 0
				|| StringUtil.isListEmpty(this.urlList)
				|| StringUtil.isListEmpty(this.sliceList)){
			return false;
		}else{
			return true;
		}
	}
}
