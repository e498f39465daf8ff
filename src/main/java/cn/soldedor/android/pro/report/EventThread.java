/*
 * Stores one SDK tracking event through StatisticsDao on a background thread. If no other
 * EventThread is uploading and the send gap has passed, it uploads every stored request log
 * through the owner's uploadTrackData. The logs are deleted and the send time recorded only when
 * that upload succeeds.
 */
package cn.soldedor.android.pro.report;

import cn.soldedor.android.pro.dao.StatisticsDao;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;

import java.util.List;

		class EventThread extends Thread {
			private final String eventName;
			private final int quantity;
			final StatisticsUtil statisticsUtil;
			EventThread(StatisticsUtil statisticsUtil,String word, int type) {
				this.statisticsUtil=statisticsUtil;
				eventName = word;
				quantity = type;
			}

			@Override
			public void run() {
				// store track data
				StatisticsDao.recordRequest(eventName, quantity);
				// send track log
				boolean claimed;
				// Testing and setting sendingSdk under one lock on the owner lets only one thread
				// claim the upload. Other threads just keep their recorded event for a later run.
				synchronized (statisticsUtil) {
					claimed = !statisticsUtil.sendingSdk;
					if (claimed) statisticsUtil.sendingSdk = true;
				}
				if (claimed) {
					long lastSendSdkLog = statisticsUtil.config.getLastSendSdkLogTime();
					long duration = statisticsUtil.config.getExceptionSendGap();
					long now = TimeUtil.getCurrentTimeMillis();
					if (lastSendSdkLog + duration <= now) { // send log
						List list = StatisticsDao.getRequestLogs();
						if (!StringUtil.isListEmpty(list)) {
							if (statisticsUtil.uploadTrackData(list)) {
								StatisticsDao.deleteRequests(list);
								statisticsUtil.config.setLastSendSdkLogTime(now);
							}
						}
					}
					statisticsUtil.sendingSdk = false;
				}
			}
		}
