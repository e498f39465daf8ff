/*
 * Times one HTTP fetch of a probe image on a background thread and logs the elapsed milliseconds
 * and the returned text. useDirectIp decides whether an IP address is passed to
 * NetWorkTestActivity.fetchUrlContent or ip stays null.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;

class NetWorkTestSpeedThread extends Thread
{
    final NetWorkTestActivity activity;
    private final boolean useDirectIp;
    
    NetWorkTestSpeedThread(NetWorkTestActivity activity, boolean useDirectIp)
    {
        this.activity = activity;
        this.useDirectIp = useDirectIp;
    }

    @Override
    public void run()
    {
        String randHost = "http://";
        String curTimes = String.valueOf(TimeUtil.getCurrentTimeMillis());
        // The host part is the lowercased MD5 text of the current time in milliseconds, so runs in
        // different milliseconds use different host names.
        randHost += StringUtil.md5Text(curTimes).toLowerCase();

        String url = randHost + ".netcheck.example/speed.png";
        String ip = null;

        if (useDirectIp)
        {
            LogUtil.logError("NetWorkTestActivity", "==========ip直连==========");
            // The proxy address is a setting (netcheck.ip; the fixed one only when unset).
            ip = System.getProperty("netcheck.ip", "203.0.113.10");
        }
        else
        {
            LogUtil.logError("NetWorkTestActivity", "==========dns直连==========");
        }
        // Only the fetch call itself is timed. Its text is logged and not returned, so the thread
        // has no result beyond the log.
        long startTime = TimeUtil.getCurrentTimeMillis();
        String text = NetWorkTestActivity.fetchUrlContent(url, randHost, ip);
        long endTime = TimeUtil.getCurrentTimeMillis();
        LogUtil.logInfo("NetWorkTestActivity", "耗时: " + (endTime - startTime) + "ms");
        LogUtil.logInfo("NetWorkTestActivity", "text: " + text);
    }
}
