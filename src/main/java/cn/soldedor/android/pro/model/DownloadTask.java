/*
 * Holds six values for a download or a familiar-word row; two sets of accessors share the same
 * fields, so, e.g., setNum and setCount both write count and getLevel reads what setProgress
 * wrote.
 */
package cn.soldedor.android.pro.model;

public class DownloadTask {
	private int type;
	private String name; 
	private String url;
	private long size; 
	private int count; 
	private int progress; 
	
	/**
	 * A new task holds -1 for type, count and progress, null strings and a size of 0.
	 */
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

	/* familiar table rows (ScbDao.loadFamiliarWords): num, auth, uwid, time, level, stat */
	public void setNum(int num) {
		count = num;
	}

	public void setAuth(String auth) {
		name = auth;
	}

	public String getUwid() {
		return url;
	}

	/**
	 * uwid is stored in url, so setUwid replaces any download url.
	 */
	public void setUwid(String uwid) {
		url = uwid;
	}

	public long getTime() {
		return size;
	}

	public void setTime(long time) {
		size = time;
	}

	public int getLevel() {
		return progress;
	}

	public void setLevel(int level) {
		progress = level;
	}

	public void setStat(int stat) {
		type = stat;
	}
}
