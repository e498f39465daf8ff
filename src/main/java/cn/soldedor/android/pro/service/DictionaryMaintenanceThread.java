/*
 * Wakes every 30 s and, once more than 120000 ms have passed since lastUpdateTime, runs the
 * StatisticsUtil jobs and records the time. Because lastUpdateTime starts at 0, the first wake
 * runs them. After that they run roughly every 120 to 150 s. stopped is checked only after a
 * sleep, so one more pass can run after onDestroy.
 */
package cn.soldedor.android.pro.service;

import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.TimeUtil;

class DictionaryMaintenanceThread extends Thread {
    final AlleniaDictionaryService service;

    DictionaryMaintenanceThread(AlleniaDictionaryService s) {
        service = s;
    }

    @Override
    public void run() {
        while (!service.stopped)
        {
            try {
                // An interrupt is swallowed, and the loop goes on to the check below.
                Thread.sleep(30000);
            } catch (Exception e) {
            }
            // 每隔30秒内部的线程检查
            LogUtil.logError("AlleniaDictionaryService", "!!!---internalThread---!!!");
            long now = TimeUtil.getCurrentTimeMillis();
            
            // 超过2分钟没有更新数据
            if (service.lastUpdateTime + 120000 < now) {
                StatisticsUtil su = StatisticsUtil.getInstance();
                if (su != null) {
                    // 处理事件统计数据
                    su.handleEventData();
                    // 处理异常统计数据
                    su.handleExceptionData();
                    // 处理活跃统计数据
                    su.trySendBreak2(null);
                    // 推送时消息
                    su.handleMsgNotice();
                    // 闪屏
                    su.handleSplashPicture();
                }
                
                // The time is recorded even when getInstance returns null, so the next attempt
                // waits another 120 s.
                service.lastUpdateTime = now;
            }
        }
    }
}
