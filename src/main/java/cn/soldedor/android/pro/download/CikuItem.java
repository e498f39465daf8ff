package cn.soldedor.android.pro.download;

import cn.soldedor.android.pro.util.StringUtil;

/**
 * One downloadable package: an offline word pack (packageType 0) or a partner dictionary apk
 * (packageType 1), with its state in the lists.
 */
public class CikuItem {
	/** File name in its directory and the key of its download task. */
	public String packageName = null;
	/** 0 offline pack, 1 apk. */
	public int packageType = 0;
	/** 0 .dict bundle, 1 .zip increment, 2 .audio voice pack. */
	public int resType = -1;
	/** 0 new, 1 downloading, 2 partial, 3 downloaded or imported, 4 installed, 5 update. */
	public int state = 0;
	/** Preference key of the installed pack. */
	public String prefKey = null;
	public String url = null;
	/** Apk download url of the SDK channel. */
	public String sdkApkUrl = null;
	/** Url of the slice descriptor. */
	public String entry = null;
	public String extension = null;
	public String filePath = null;
	/** The partial file of a download. */
	public String downloadPath = null;
	public String displayName = null;
	public int progress = 0;
	public String version = null;
	public String summary = null;
	public String size = null;
	public String fileName = null;
	public String baseName = null;
	public String importPath = null;
	public String coverUrl = null;
	public String date = null;
	public int order = 0;
	public String extra = null;
	public Object downloadTask = null;
	public Object downloadState = null;

	public boolean isValid() {
		return !StringUtil.isEmpty(prefKey) && !StringUtil.isEmpty(packageName)
				&& !StringUtil.isEmpty(url) && resType >= 0;
	}
}
