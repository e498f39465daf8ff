/*
 * Times a fetch of a probe image from each stored host, then reports all the timings in one
 * request. Each entry is the host, a dash, and the elapsed milliseconds, or e on failure; entries
 * are joined by underscores, so hosts a answering in 120 ms and b failing give a-120_b-e. The
 * report's own outcome is ignored.
 */
package cn.soldedor.android.pro.business;

import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UrlFactory;

import java.util.List;

/** 测速线程类 */
class SpeedTestThread extends Thread {

    final DnsUtil owner;

    private List hosts = null;

    public SpeedTestThread(DnsUtil owner, List hosts) {
    	this.owner = owner;
        this.hosts = hosts;
    }

    @Override
    public void run() {
        LogUtil.logInfo("AlleniaDnsUtil", "=====开始测速=====");
        StringBuffer avg = new StringBuffer();
        long startTime = 0;
        String host = null;
        for (int i=0; i<hosts.size(); i++) {
            host = (String)hosts.get(i);
            startTime = TimeUtil.getCurrentTimeMillis();
            if (owner.testUrlReachable("http://" + host + ".lookup.example/speed.png")) {
                avg.append(host).append("-").append((TimeUtil.getCurrentTimeMillis()-startTime));
            } else {
                avg.append(host).append("-e");
            }
            if (i < (hosts.size() - 1)) {
                avg.append("_");
            }
        }

        String action = UrlFactory.speedUrl(avg.toString());
        LogUtil.logInfo("AlleniaDnsUtil", "发送测速结果："+action);
        owner.testUrlReachable(action);

        // Saved in seconds, the unit startSpeedTest compares against; clearing speedTesting next
        // lets a later probe start.
        PreferenceStore.getInstance().setLastSttlTime(TimeUtil.getCurrentTimeMillis() / 1000);
        owner.speedTesting = false;
    }
}
