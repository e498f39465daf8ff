/*
 * Loads one network's host-to-ip table in the background and publishes it into DnsUtil's static
 * dnsMap and lastUpdateTime. When told to use the network, it downloads and parses fresh data.
 * Otherwise it tries the copy stored under the network id and downloads only if that copy yields
 * nothing. A parsed table is accepted only when it is non-empty, and after a download the raw text
 * is saved back through UserDao.
 */
package cn.soldedor.android.pro.business;

import cn.soldedor.android.pro.dao.UserDao;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.TimeUtil;

import java.util.HashMap;

class DnsLoadThread extends Thread {

    final DnsUtil owner;

    private String networkId = null;

    private String url = null;

    private boolean fromNetwork = false;

    public DnsLoadThread(DnsUtil owner, String netId, String dnsUrl, boolean load) {
    	this.owner = owner;
        this.networkId = netId;
        this.url = dnsUrl;
        this.fromNetwork = load;
    }

    @Override
    public void run() {
    	LogUtil.logInfo("AlleniaDnsUtil", "异步加载dns数据: " + DnsUtil.networkId);
    	String returnStr = null;
    	HashMap tmp = null;
    	if (fromNetwork) {
    		LogUtil.logInfo("AlleniaDnsUtil", "检测dns数据是否有更新");
    		returnStr = owner.downloadDns(url);
            tmp = owner.parseDns(returnStr);
            if (tmp != null && tmp.size() > 0) {
            	DnsUtil.dnsMap = tmp;
            	// The stamp is in seconds, matching the staleness check in DnsUtil.refreshDns.
            	DnsUtil.lastUpdateTime = TimeUtil.getCurrentTimeMillis()/1000;
                UserDao.saveNetworkData(networkId, returnStr);
            }
    	} else {
    		LogUtil.logInfo("AlleniaDnsUtil", "从缓存中获取");
    		returnStr = UserDao.getNetworkData(networkId);
    		tmp = owner.parseDns(returnStr);
            if (tmp == null || tmp.size() == 0) {
            	LogUtil.logInfo("AlleniaDnsUtil", "从网络中获取");
            	returnStr = owner.downloadDns(url);
                tmp = owner.parseDns(returnStr);
                if (tmp != null && tmp.size() > 0) {
                	DnsUtil.dnsMap = tmp;
                	DnsUtil.lastUpdateTime = TimeUtil.getCurrentTimeMillis()/1000;
                    UserDao.saveNetworkData(networkId, returnStr);
                }
            } else {
            	DnsUtil.dnsMap = tmp;
            	// A cached table keeps the time it was saved, so its age still counts toward the
            	// next staleness check.
            	DnsUtil.lastUpdateTime = UserDao.getNetworkTime(networkId);
            }
    	}
       	// Clears the guard that refreshDns set, whether or not a table was found, so a later call
       	// can try again.
       	DnsUtil.loading = false;
    }
}
