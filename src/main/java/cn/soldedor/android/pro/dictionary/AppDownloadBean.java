package cn.soldedor.android.pro.dictionary;

import java.io.Serializable;

/**
 * The state of one partner-app download started from the home page: the JS callback to tell, the package, its
 * URL and file, and how far it has come.
 */
public class AppDownloadBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String callback;
	public String packageName;
	public String url;
	public String filePath;
	public int state;
	public int progress;
	public boolean cancelled;
}
