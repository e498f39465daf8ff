package cn.soldedor.android.pro.activity;

import android.webkit.WebView;

import cn.soldedor.android.pro.dailys.beans.DailyBean;

/**
 * 每日一句信息类
 */
public final class DailyHolder {
	
	/**第几个每日一句**/
	int index;
	
	/**每日一句bean**/
	DailyBean dailyBean;
	
	/**每日一句网络地址**/
	String url;
	
	/**Holder的容器**/
	WebView webView;
}
