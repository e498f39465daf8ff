package cn.soldedor.android.pro.model;

/**
 * -1 in type, count and progress and 0 in size are the values before any setter runs.
 */
public class DownloadTask {
	private int type;
	private String name; 
	private String url;
	private long size; 
	private int count; 
	private int progress; 
	
	public DownloadTask() {
        type = -1;
        name = null;
        url = null;
        size = 0L;
        count = -1;
        progress = -1;
    }
	public String getUrl(){
		return url;
	}
	public void setType(int param) {
		type = param;
	}
	public void setName(String param) {
		name = param;
	}
	public void setUrl(String param) {
		url = param;
	}
	public void setSize(long param) {
		size = param;
	}
	public long getSize() {
		return size;
	}
	public void setCount(int param) {
		count = param;
	}
	public int getCount() {
		return count;
	}
	public void setProgress(int param) {
		progress = param;
	}
}
