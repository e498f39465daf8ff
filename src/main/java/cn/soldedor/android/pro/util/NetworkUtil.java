/*
 * Answers connectivity questions through the system ConnectivityManager taken from the application
 * singleton; both methods report false whenever the manager or the network info is unavailable.
 */
package cn.soldedor.android.pro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.soldedor.android.pro.app.DictApplication;

/**
 * 网络相关工具类.
 */
public class NetworkUtil {
	
	/**
	 * 检查是否有可用的Network连接
	 * @return true 网络连接正常; false 无有效网络连接
	 */
	public static boolean isAnyNetworkConnected() {
		ConnectivityManager conMgr = (ConnectivityManager) DictApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr == null) {
			return false;
		}
		
		// Scans every known network and succeeds on the first one in CONNECTED state; connecting,
		// suspended or disconnected networks all count as not connected.
		NetworkInfo[] networks = conMgr.getAllNetworkInfo();
		if (networks != null){
			for (int i = 0; i < networks.length; i++){
				if (networks[i].getState() == NetworkInfo.State.CONNECTED){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 检查WIFI network是否可用
	 * @return true WIFI网络可用; false Wifi网络不可用
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager conMgr = (ConnectivityManager) DictApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr == null) {
			return false;
		}

		// A null result, as on a device that does not support Wi-Fi, yields false.
		NetworkInfo networkInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
	}
}
