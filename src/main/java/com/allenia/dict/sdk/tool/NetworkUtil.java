/*
 * Reports connectivity from ConnectivityManager states: whether any network, the Wi-Fi network or
 * the mobile network is CONNECTED. Each check returns false when the service is unavailable.
 */
package com.allenia.dict.sdk.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static boolean isAnyNetworkConnected(Context context) {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Scans every network the manager reports and stops at the first CONNECTED one; a null
			// array or no connected entry leaves false.
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; ++i) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						connected = true;
						break;
					}
				}
			}
		}
		return connected;
	}

	public static boolean isWifiConnected(Context context) {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A null NetworkInfo counts as not connected, as does any state other than CONNECTED,
			// such as CONNECTING.
			connected = (info != null && info.getState() == NetworkInfo.State.CONNECTED);
		}
		return connected;
	}

	public static boolean isMobileConnected(Context context) {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			connected = (info != null && info.getState() == NetworkInfo.State.CONNECTED);
		}
		return connected;
	}
}
