/*
 * Sends one stored fault message on a background thread and treats the send as done only when the
 * reply's first status tag reads OK. On success it empties the owner's saved message under
 * breakKey. In every case it clears the owner's breakSending flag, so trySendBreak2 can start
 * again.
 */
package cn.soldedor.android.pro.report;

import android.content.SharedPreferences;

import cn.soldedor.android.pro.business.HttpUtil;
import cn.soldedor.android.pro.parser.XmlUtil;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UrlFactory;

class BreakMsgThread extends Thread {
	private final String breakMsg;
	final  StatisticsUtil statisticsUtil;
	BreakMsgThread(StatisticsUtil statisticsUtil,  String msg) {
		this.statisticsUtil=statisticsUtil;
		breakMsg = msg;
	}

	@Override
	public void run() {
		SharedPreferences.Editor editor = statisticsUtil.breakPrefs.edit();
		
		boolean openStatus = false;
		try {
			String url = UrlFactory.errorReportUrl(breakMsg);
			String ret = HttpUtil.fetchData(url, false, false);
			openStatus = !StringUtil.isEmpty(ret) && "OK".equals(XmlUtil.getFirstTagText(ret, "status"));
		} catch (Exception e) {
			LogUtil.logException("StatisticsUtil", e);
		}
		
		if (openStatus) { // 若成功则清空故障信息
			editor.putString(statisticsUtil.breakKey, "");
			editor.commit();
		}
		
		// This runs after the try, so a failed or thrown request still releases the flag, and the
		// stored message stays for a later retry.
		statisticsUtil.breakSending = false;
	}
}
