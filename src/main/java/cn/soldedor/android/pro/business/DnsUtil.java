/*
 * Resolves host names to ip lists from a table fetched per network, and runs occasional latency
 * probes against listed hosts. State is static and shared with the worker threads. dnsMap holds
 * the table, networkId names the current connection, loading and speedTesting allow only one
 * loader and one probe run at a time, and lastUpdateTime records when the table was fetched.
 * resolve answers from stored per-domain ips or from the table, and it starts DnsLoadThread when
 * the table is empty or older than its lifetime. startSpeedTest hands the stored host list to
 * SpeedTestThread.
 */
package cn.soldedor.android.pro.business;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dao.UserDao;
import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.SecureUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.UrlFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class DnsUtil {

    /**
     * Maps a host name to a List of ip strings; DnsLoadThread replaces it whole and clear empties
     * it.
     */
    static HashMap dnsMap = null;

    /**
     * Key for per-network storage in UserDao, as made by getNetworkId; it is null until first
     * needed or while no usable connection exists.
     */
    static String networkId = null;

    static boolean loading = false;

    /**
     * Seconds since the epoch; 0 means not yet read, in which case refreshDns loads it from
     * UserDao.
     */
    static long lastUpdateTime = 0;

    /**
     * Table lifetime from PreferenceStore, read on first check and then kept.
     */
    private static long cacheDuration = 0;

    private static DnsUtil instance = null;

    /**
     * Set by startSpeedTest and cleared by SpeedTestThread when it finishes, or by startSpeedTest
     * on each early exit.
     */
    boolean speedTesting = false;

    private DnsUtil() {
    }

    public static DnsUtil getInstance() {
        if (instance == null) {
            instance = new DnsUtil();
        }
        return instance;
    }

    public static String getHost(String httpUrl) {
        String host = null;
        if (!StringUtil.isEmpty(httpUrl) && httpUrl.startsWith("http://")) {
            String tmp = httpUrl.substring(7);
            int pos = tmp.indexOf("/");
            if (pos > 0) {
                host = tmp.substring(0, pos);
            }
        }
        return host;
    }

    /**
     * Returns null for empty arguments, for non-http URLs and for a dotted numeric ip, which
     * HttpUtil then reaches through toProxy. String.replace swaps every occurrence of host,
     * including any in the path or query.
     */
    public static String replaceHost(String httpUrl, String ip, String host) {
        if (StringUtil.isEmpty(httpUrl) || StringUtil.isEmpty(ip) || StringUtil.isEmpty(host)) {
            return null;
        }
        int i = 0;
        // stop at the first character that is neither a dot nor a digit
        for (i = 0; i < ip.length(); i++) {
            char c = ip.charAt(i);
            if (c == '.') {
                continue;
            } else if (!StringUtil.isDigit(c)) {
                break;
            }
        }
        if (i == ip.length()) {
            return null;
        }
        String url = null;
        if (httpUrl.startsWith("http://")) {
            url = httpUrl.replace(host, ip);
        }
        return url;
    }

    /**
     * Builds an HTTP proxy on port 80 at a dotted numeric address. Each part is parsed as decimal
     * and cast to a byte, so 200 becomes -56 with the same bits. A part count other than four or
     * sixteen, or a part that is not a number, throws inside, is logged and yields null; an empty
     * ip also yields null.
     */
    public static java.net.Proxy toProxy(String ip) {
        java.net.Proxy proxy = null;
        if (!StringUtil.isEmpty(ip)) {
            String[] ipArr = null;
            try {
                ipArr = ip.split("\\.");
                byte[] bytes = new byte[ipArr.length];
                int i = 0;
                for (String temp : ipArr) {
                    bytes[i] = (byte) Integer.parseInt(temp, 10);
                    i++;
                }

                InetAddress inetAddress = InetAddress.getByAddress(bytes);
                java.net.SocketAddress socketAddress = new java.net.InetSocketAddress(inetAddress, 80);
                proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, socketAddress);
            } catch (Exception e) {
                LogUtil.logException("AlleniaDnsUtil", e);
            }
        }
        return proxy;
    }

    /**
     * Starts DnsLoadThread unless no network id is known or a load is already running. With
     * checkTimeStamp it first tests staleness: with lastUpdateTime 1000, cacheDuration 600 and now
     * 1500, 1600 exceeds 1500 and nothing happens, while at now 1700 a download starts. Without
     * checkTimeStamp the thread reads the stored copy first.
     */
    private void refreshDns(boolean checkTimeStamp) {
        if (networkId != null && !loading) {
            // Set before any exit: the fresh-table branch resets it itself, and otherwise
            // DnsLoadThread clears it when done.
            loading = true;
            if (checkTimeStamp) {
                if (lastUpdateTime == 0) {
                    lastUpdateTime = UserDao.getNetworkTime(networkId);
                }
                // A lifetime of 0 is re-read on every call and makes any saved table count as
                // stale.
                if (cacheDuration == 0) {
                    cacheDuration = PreferenceStore.getInstance().getDnsTtlTime();
                }
                long now = TimeUtil.getCurrentTimeMillis()/1000;
                if (lastUpdateTime + cacheDuration > now) {
                    loading = false;
                    return;
                }
            }
            LogUtil.logInfo("AlleniaDnsUtil", "开始获取网络对应的dns数据: " + networkId);
            String action = UrlFactory.dnsUrl();
            DnsLoadThread task = new DnsLoadThread(this, networkId, action, checkTimeStamp);
            task.start();
        }
    }

    /**
     * Expects an object whose dns member maps each host to an array of ip strings, and skips hosts
     * whose list is empty or missing. It returns null for empty text, a missing dns member, no
     * remaining host, or any parse error.
     */
    final HashMap parseDns(String rText) {
        if (StringUtil.isEmpty(rText)) {
            return null;
        }
        HashMap map = null;
        try {
            JSONObject jsonObject = JsonParserUtil.parseJsonObject(rText);
            if (jsonObject != null) {
                JSONObject dnsJson = JsonParserUtil.getChildObject(jsonObject, "dns");
                if (dnsJson != null) {
                    JSONArray jsonArray = dnsJson.names();
                    if (JsonParserUtil.isNotEmpty(jsonArray)) {
                        HashMap domainMap = new HashMap();
                        String domain = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            domain = jsonArray.getString(i);
                            List ips = JsonParserUtil.getStringList(JsonParserUtil.getChildArray(dnsJson, domain));
                            if (!StringUtil.isListEmpty(ips)) {
                                domainMap.put(domain, ips);
                            }
                        }
                        if (domainMap.size() != 0) {
                            map = domainMap;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException("AlleniaDnsUtil", e);
        }
        return map;
    }

    /**
     * Names the active connection: mobile_network_id for cellular, or wifi_ plus the SSID for
     * Wi-Fi. Any other type, no connection, no application context or an empty SSID gives null,
     * which stops refreshDns and startSpeedTest.
     */
    private static String getNetworkId() {
        Context context = DictApplication.getInstance();
        if (context == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    return "mobile_network_id";
                } else if (type == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null) {
                        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                        String ssId = wifiinfo.getSSID();
                        if (!StringUtil.isEmpty(ssId)) {
                            return "wifi_" + ssId;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Fetches the table with a 10 second connect timeout and decrypts the whole body through
     * SecureUtil. A status other than 200, or any exception, gives null. The client is made per
     * call, and its connection manager is shut down in finally.
     */
    final String downloadDns(String action) {
        HttpClient httpClient = null;
        ByteArrayOutputStream os = null;
        try {
            httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout", 10000);//连接超时
            HttpGet httpGet = new HttpGet(action);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                os = new ByteArrayOutputStream();
                httpResponse.getEntity().writeTo(os);
                byte[] bytes = os.toByteArray();
                return SecureUtil.decryptToString(bytes);
            }
        } catch (Exception e) {
            LogUtil.logException("AlleniaDnsUtil", e);
        } finally {
            if (os != null) {
                try {
                	os.close();
				} catch (IOException e) {
					LogUtil.logException("AlleniaDnsUtil", e);
				}
                os = null;
            }
            if (httpClient != null && httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
                httpClient = null;
            }
        }
        return null;
    }

    /**
     * Reads the same stored record that DnsLoadThread saves for the network and returns its st
     * array as strings, which are the hosts SpeedTestThread probes. Returns null when nothing is
     * stored or parsing fails.
     */
    private List readHostList(String netId) {
        String exceptionHost = UserDao.getNetworkData(netId);
        if (StringUtil.isEmpty(exceptionHost)) {
            return null;
        }
        List hosts = null;
        try {
            JSONObject jsonObject = JsonParserUtil.parseJsonObject(exceptionHost);
            if (jsonObject != null) {
                JSONArray hostArray = JsonParserUtil.getChildArray(jsonObject, "st");
                hosts = JsonParserUtil.getStringList(hostArray);
            }
        } catch (Exception e) {
            LogUtil.logException("AlleniaDnsUtil", e);
        }
        return hosts;
    }

    /**
     * True only for a 200 response whose body has at least one byte. The body is read in 1024-byte
     * chunks and thrown away. Connect and read each time out after 5 seconds, and any failure is
     * logged and gives false.
     */
    final boolean testUrlReachable(String action) {
        InputStream is = null;
        byte[] bytes = new byte[1024];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(action).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                long total = 0;
                is = connection.getInputStream();
                int read = 0;
                while ((read = is.read(bytes)) != -1) {
                    total += read;
                }
                if (total > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("AlleniaDnsUtil", e);
        } finally {
            if (is != null) {
                try {
                	is.close();
				} catch (IOException e) {
					LogUtil.logException("AlleniaDnsUtil", e);
				}
                is = null;
            }
        }
        return false;
    }

    /**
     * Picks up the current network and empties the table, so the next resolve starts a load.
     * Resetting lastUpdateTime to 0 makes the next staleness check read the new network's saved
     * time from UserDao.
     */
    public void clear() {
        networkId = getNetworkId();
        lastUpdateTime = 0;
        if (dnsMap != null) {
            dnsMap.clear();
        }
    }

    /**
     * Returns null for an empty host and whenever no table is loaded; in that second case it also
     * starts a load that tries the stored copy first. Otherwise it prefers ips stored in UserDao
     * for this host and network, falls back to the table, and returns null if neither has any.
     * Each such call also runs the staleness check, which may start a background download without
     * delaying the answer.
     */
    public DnsResult resolve(String host) {
        if (StringUtil.isEmpty(host)) {
            return null;
        }
        // The lock is the interned string literal, so every resolve call on every thread waits on
        // the same monitor.
        synchronized ("mobile_network_id") {
            if (networkId == null) {
                networkId = getNetworkId();
            }
            if (dnsMap == null || dnsMap.size() == 0) {
                refreshDns(false);
                return null;
            } else {
                List ips = null;
                ips = UserDao.getDomainIps(networkId, host);
                if (StringUtil.isListEmpty(ips)) {
                    ips = (List) dnsMap.get(host);
                }
                DnsResult dnsResult = null;
                if (!StringUtil.isListEmpty(ips)) {
                    dnsResult = new DnsResult();
                    dnsResult.setNetworkId(networkId);
                    dnsResult.setHost(host);
                    dnsResult.setIps(ips);
                }
                refreshDns(true);
                return dnsResult;
            }
        }
    }

    /**
     * Runs at most one probe at a time, and only when DNS is enabled in preferences. It skips when
     * no network id is known, when the probe interval has not passed (a last run at 5000 with an
     * interval of 3600 and now 8000 gives 8600, still ahead), or when no host list is stored.
     */
    public void startSpeedTest() {
        if (PreferenceStore.getInstance().isDnsEnable() && !speedTesting) {
            speedTesting = true;
            if (networkId == null) {
                networkId = getNetworkId();
            }
            if (networkId == null) {
                speedTesting = false;
                return;
            }
            long now = TimeUtil.getCurrentTimeMillis()/1000;
            if ((PreferenceStore.getInstance().getLastSttlTime() + PreferenceStore.getInstance().getSttlTtlTime()) > now) {
                speedTesting = false;
                return;
            }
            List hosts = readHostList(networkId);
            if (StringUtil.isListEmpty(hosts)) {
                speedTesting = false;
                return;
            }
            SpeedTestThread task = new SpeedTestThread(this, hosts);
            task.start();
        }
    }

}
