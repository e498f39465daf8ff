package cn.soldedor.android.pro.contentprovider;

import java.io.Closeable;

import cn.soldedor.android.pro.util.LogUtil;

/**
 * The word-recommendation file that the search-word provider keeps open for the look-up SDK; the app closes it
 * when it quits.
 */
public class SdkWordRecommend {
	static Closeable recommendFile;

	public static synchronized void closeRecommendFile() {
		if (recommendFile != null) {
			try {
				recommendFile.close();
			} catch (Exception e) {
				LogUtil.logException("SdkWordRecommend", e);
			}
			recommendFile = null;
		}
	}
}
