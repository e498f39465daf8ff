/*
 * Fetches text, downloads files and posts data over HTTP, returning the response body as a string
 * or the destination path, and null when the request fails. fetchData and downloadFile first try
 * the addresses DnsUtil resolves for the URL's host, when PreferenceStore has DNS enabled. Each
 * address is either put into the URL in place of the host or used as a proxy, and if every address
 * fails the plain URL is tried. Both routes end in fetchBytes or downloadToFile. Encrypted or
 * compressed bodies become text through SecureUtil.decryptToString, and downloads land in a
 * ".temp" file that is renamed to dest only after a 200 response.
 */
package cn.soldedor.android.pro.business;

import cn.soldedor.android.pro.dao.UserDao;
import cn.soldedor.android.pro.model.Payload;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.SecureUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpUtil {

	private static final String TAG = "HttpUtil";

	// Try the resolved IPs first, then fall back to a direct connection
	public static String fetchData(String url, boolean post, boolean encrypted) {
		LogUtil.logInfo(TAG, "===requestNetData===: " + url);
		// An empty URL returns null before any DNS lookup or connection is made.
		if (StringUtil.isEmpty(url)) return null;
		String result = fetchDataViaIps(url, post, encrypted);
		// An empty result covers DNS being disabled, resolution failing, every tried IP failing,
		// and a body that decodes to empty text; each of these retries the unchanged URL.
		if (StringUtil.isEmpty(result)) {
			result = fetchDataDirect(url, post, encrypted);
		}
		return result;
	}

	/**
	 * Follows the same two-stage pattern as fetchData, but success is the returned dest path, so
	 * an empty result means every attempt failed.
	 */
	public static String downloadFile(String url, String dest) {
		LogUtil.logInfo(TAG, "===requestNetFile:===: " + url);
		if (StringUtil.isEmpty(url)) return null;
		String result = downloadFileViaIps(url, dest);
		if (StringUtil.isEmpty(result)) {
			result = downloadFileDirect(url, dest);
		}
		return result;
	}

	/**
	 * Makes a single connection with no proxy; a missing or empty body gives null before any
	 * decoding.
	 */
	private static String fetchDataDirect(String url, boolean post, boolean encrypted) {
		byte[] data = fetchBytes(url, post, null);
		if (StringUtil.isEmptyBytes(data)) return null;
		if (encrypted) {
			// The caller's flag, not the response, decides whether the bytes are decrypted or read
			// as UTF-8.
			return SecureUtil.decryptToString(data);
		} else {
			try {
				return new String(data, "UTF-8");
			} catch (Exception e) {
				LogUtil.logException(TAG, e);
			}
		}
		return null;
	}

	private static String downloadFileDirect(String url, String dest) {
		return downloadToFile(url, dest, null);
	}

	/**
	 * Returns null without trying the direct URL itself; fetchData handles that fallback.
	 */
	private static String fetchDataViaIps(String url, boolean post, boolean encrypted) {
		if (!PreferenceStore.getInstance().isDnsEnable()) return null;
		String host = DnsUtil.getHost(url);
		DnsUtil dnsUtil = DnsUtil.getInstance();
		DnsResult dnsResult = dnsUtil.resolve(host);
		if (dnsResult == null) return null;
		List<String> ips = dnsResult.getIps();
		// At most five addresses are tried: with three resolved IPs maxAttempts is 3, and with
		// eight only the first five are used.
		int maxAttempts = Math.min(ips.size(), 5);
		byte[] data = null;
		for (int i = 0; i < maxAttempts; i++) {
			String ip = ips.get(i);
			LogUtil.logInfo(TAG, "连接第" + (i + 1) + "个ip：" + ip);
			// 能把地址换成 IP 就直接请求，否则通过该 IP 代理请求
			String replaced = DnsUtil.replaceHost(url, ip, host);
			if (!StringUtil.isEmpty(replaced)) {
				data = fetchBytes(replaced, post, null);
			} else {
				data = fetchBytes(url, post, DnsUtil.toProxy(ip));
			}
			// A failed attempt leaves data null or empty and moves to the next IP; if the last one
			// fails, the check after the loop returns null.
			if (StringUtil.isEmptyBytes(data)) {
				continue;
			}
			LogUtil.logInfo(TAG, "连接第" + (i + 1) + "个ip成功");
			// The domain record is saved only when an IP other than the first succeeded, using
			// joinIpsFrom(i); for example, success on the third IP saves joinIpsFrom(2). A
			// first-IP success changes nothing stored.
			if (i > 0) {
				UserDao.saveNetworkDomain(dnsResult.getNetworkId(), dnsResult.getHost(), dnsResult.joinIpsFrom(i));
			}
			break;
		}
		if (StringUtil.isEmptyBytes(data)) return null;
		if (encrypted) {
			return SecureUtil.decryptToString(data);
		} else {
			try {
				return new String(data, "UTF-8");
			} catch (Exception e) {
				LogUtil.logException(TAG, e);
			}
		}
		return null;
	}

	/**
	 * Mirrors fetchDataViaIps, with a non-empty returned path in place of a non-empty body as the
	 * success test.
	 */
	private static String downloadFileViaIps(String url, String dest) {
		if (!PreferenceStore.getInstance().isDnsEnable()) return null;
		String host = DnsUtil.getHost(url);
		DnsUtil dnsUtil = DnsUtil.getInstance();
		DnsResult dnsResult = dnsUtil.resolve(host);
		if (dnsResult == null) return null;
		List<String> ips = dnsResult.getIps();
		int maxAttempts = Math.min(ips.size(), 5);
		String result = null;
		for (int i = 0; i < maxAttempts; i++) {
			String ip = ips.get(i);
			LogUtil.logInfo(TAG, "连接第" + (i + 1) + "个ip：" + ip);
			String replaced = DnsUtil.replaceHost(url, ip, host);
			if (!StringUtil.isEmpty(replaced)) {
				result = downloadToFile(replaced, dest, null);
			} else {
				result = downloadToFile(url, dest, DnsUtil.toProxy(ip));
			}
			if (StringUtil.isEmpty(result)) {
				continue;
			}
			LogUtil.logInfo(TAG, "连接第" + (i + 1) + "个ip成功");
			if (i > 0) {
				UserDao.saveNetworkDomain(dnsResult.getNetworkId(), dnsResult.getHost(), dnsResult.joinIpsFrom(i));
			}
			break;
		}
		return result;
	}

	/**
	 * Streams a GET response into dest + ".temp" and returns dest only for status 200; any other
	 * status or any exception returns null.
	 */
	private static String downloadToFile(String url, String dest, Proxy proxy) {
		File targetFile = null;
		File tempFile = null;
		InputStream input = null;
		FileOutputStream output = null;
		try {
			targetFile = new File(dest);
			tempFile = new File(dest + ".temp");
			URL urlObj = new URL(url);
			HttpURLConnection conn;
			if (proxy != null) {
				conn = (HttpURLConnection) urlObj.openConnection(proxy);
				// Proxied attempts get a 5 second connect timeout instead of 10, so an unreachable
				// IP gives way to the next one sooner.
				conn.setConnectTimeout(5 * 1000);
			} else {
				conn = (HttpURLConnection) urlObj.openConnection();
				conn.setConnectTimeout(10 * 1000);
			}
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() == 200) {
				byte[] buf = new byte[1024];
				input = conn.getInputStream();
				output = new FileOutputStream(tempFile);
				int n;
				while ((n = input.read(buf)) != -1) {
					output.write(buf, 0, n);
				}
				output.flush();
				output.close();
				tempFile.renameTo(targetFile);
				return dest;
			}
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		} finally {
			// 清理临时文件
			if (tempFile != null && tempFile.exists()) {
				tempFile.delete();
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					LogUtil.logException(TAG, e);
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					LogUtil.logException(TAG, e);
				}
			}
		}
		return null;
	}

	/**
	 * Downloads with Apache HttpClient, checks the declared size against free space, and keeps
	 * only the body between the first two and the last two bytes.
	 */
	public static String downloadWithHttpClient(String url, String dest) {
		if (StringUtil.isEmpty(url)) return null;

		LogUtil.logInfo(TAG, url);

		File targetFile = null;
		File tempFile = null;
		HttpResponse response = null;
		InputStream input = null;
		FileOutputStream output = null;
		long needReadLen = 0L;
		HttpClient httpClient = null;

		try {
			// 获取目标文件与临时文件
			targetFile = new File(dest);
			tempFile = new File(dest + ".temp");

			// 获得客户端连接对象
			httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);

			// 选择get方式和post方式
			if (url.length() >= 1024) {
				HttpPost filePost = new HttpPost(url);
				response = httpClient.execute(filePost);
			} else {
				HttpGet httpGet = new HttpGet(url);
				response = httpClient.execute(httpGet);
			}

			if (response.getStatusLine().getStatusCode() == 200) {
				// 获取文件总大小
				needReadLen = response.getEntity().getContentLength();
				// Only a length of exactly zero is rejected here; an unknown length of -1 passes
				// and is stopped by the read loop.
				if (needReadLen == 0L) {
					return null;
				}

				// 判断是否有剩余空间
				long availableLen = DataManager.getAvailableBytes();
				// DataManager.getAvailableBytes is the limit; a body larger than the free space
				// returns null before anything is written.
				if (needReadLen > availableLen) {
					return null;
				}

				// 读取服务器返回的数据，为网络传输做准备
				int bufferSize = 1024 * 8;
				byte[] buf = new byte[bufferSize];
				int readedLen = 0;
				int hasReadLen = 0;
				input = response.getEntity().getContent();

				// 准备将收到的数据写入文件
				output = new FileOutputStream(tempFile);

				// 跳过开头两个字节
				input.read();
				input.read();
				// The two skipped reads are not checked, so the counter starts at 2 whatever they
				// returned.
				readedLen = 2;

				// 读取网络数据，末尾两个字节不写入
				long readTotal = needReadLen - 2;
				while (readedLen != readTotal) {
					// A full buffer is read only when it cannot pass readTotal; otherwise only the
					// remainder is requested, so readedLen stops exactly on readTotal. For
					// readTotal 10000, one 8192-byte read leaves readedLen at 8194 and a remainder
					// of 1806.
					if (readedLen + bufferSize <= readTotal) {
						hasReadLen = input.read(buf);
					} else {
						int len = (int) (readTotal - readedLen);
						// len is zero or less when Content-Length is -1 (readTotal -3) or 1
						// (readTotal -1); the loop breaks, readedLen never matches, and null is
						// returned.
						if (len > 0) {
							hasReadLen = input.read(buf, 0, len);
						} else {
							break;
						}
					}

					// 读到末尾直接退出
					if (hasReadLen == -1) {
						break;
					}

					readedLen += hasReadLen;

					// 将数据写入文件
					output.write(buf, 0, hasReadLen);
				}

				// 关闭文件输出流
				output.flush();
				output.close();
				// Setting output to null stops the finally block from closing the stream a second
				// time.
				output = null;

				// 读满全部数据才重命名为目标文件
				if (readedLen == readTotal) {
					tempFile.renameTo(targetFile);
					return dest;
				}
			}
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		} finally {
			// 清理临时文件
			if (tempFile != null && tempFile.exists()) {
				tempFile.delete();
			}
			// Each call builds its own client, so shutting down its connection manager releases
			// that call's connections.
			if (httpClient != null) {
				ClientConnectionManager manager = httpClient.getConnectionManager();
				if (manager != null) {
					manager.shutdown();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					LogUtil.logException(TAG, e);
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					LogUtil.logException(TAG, e);
				}
			}
		}

		return null;
	}

	/**
	 * payload.name becomes the query string after "?", and payload.data is sent as a raw
	 * octet-stream body, or no body at all when empty.
	 */
	public static String postData(String url, Payload payload) {
		if (StringUtil.isEmpty(url)) return null;
		if (payload == null || StringUtil.isEmpty(payload.name)) return null;
		LogUtil.logInfo(TAG, "requestScbSyncNetData: " + url);
		HttpURLConnection conn = null;
		InputStream httpIs = null;
		ByteArrayOutputStream out = null;
		OutputStream os = null;
		try {
			String newUrl = url + "?" + payload.name;
			URL urlObj = new URL(newUrl);
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10 * 1000);

			if (StringUtil.isEmptyBytes(payload.data)) {
				conn.connect();// 连接，从服务器端获得数据
			} else {
				// Content-Length is set from the byte array, so the whole of payload.data is
				// written in one call after connecting.
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				conn.setRequestProperty("Content-Length", String.valueOf(payload.data.length));
				conn.connect();// 连接，从服务器端获得数据
				os = conn.getOutputStream();
				os.write(payload.data);
				os.flush();
				os.close();
				os = null;
			}

			String str = null;
			if (conn.getResponseCode() == 200) {// 判断前面的连接是否等于200，等于200才往下执行
				byte[] buf = new byte[1024];
				int hasReadLen = 0;

				out = new ByteArrayOutputStream();
				httpIs = conn.getInputStream();

				// 读取服务端返回的数据
				while ((hasReadLen = httpIs.read(buf)) != -1) {
					out.write(buf, 0, hasReadLen);
				}

				// When payload.compressed is set the bytes go through SecureUtil.decryptToString;
				// otherwise they are decoded with the platform default charset.
				if (payload.compressed) {
                    byte[] wb = out.toByteArray();
                    str = SecureUtil.decryptToString(wb);
				} else {
					str = new String(out.toByteArray());
				}
			}
			// str is still null for any status other than 200, so a failed status returns null
			// without an exception.
			return str;
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (httpIs != null) {
					httpIs.close();
				}
				if (os != null) {
					os.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				LogUtil.logException(TAG, e);
			}
		}
		return null;
	}

	/**
	 * Sends userInfo as a form-encoded body; DataOutputStream.writeBytes writes only the low byte
	 * of each character.
	 */
	public static String postLog(String url, String userInfo, boolean compressed) {
		if (StringUtil.isEmpty(url)) return null;
		if (StringUtil.isEmpty(userInfo)) return null;
		LogUtil.logInfo(TAG, "requestLogData: " + url + userInfo);
		HttpURLConnection conn = null;
		InputStream httpIs = null;
		DataOutputStream dos = null;
		BufferedReader reader = null;
		try {
			URL urlObj = new URL(url);
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setConnectTimeout(10 * 1000);
			conn.connect();// 连接，从服务器端获得数据
			dos = new DataOutputStream(conn.getOutputStream());
			dos.writeBytes(userInfo);
			dos.flush();
			dos.close();
			dos = null;

			String str;
			if (conn.getResponseCode() == 200) {// 判断前面的连接是否等于200，等于200才往下执行
				StringBuffer sb = new StringBuffer();
				httpIs = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// When compressed, the whole stream is drained into out here, so the line reader
				// that follows hits end of stream at once and the result comes only from
				// decryption.
				if (compressed) {
					byte[] buf = new byte[1024];
					int hasReadLen;
					while ((hasReadLen = httpIs.read(buf)) != -1) {
						out.write(buf, 0, hasReadLen);
					}
				}
				// 读取服务端返回的数据
				reader = new BufferedReader(new InputStreamReader(httpIs));
				// readLine drops line breaks, so the joined text contains no newlines.
				while ((str = reader.readLine()) != null) {
					sb.append(str);
				}
				conn.disconnect();

				if (compressed) {
					str = SecureUtil.decryptToString(out.toByteArray());
				} else {
					str = sb.toString();
				}
				return str;
			}
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (httpIs != null) {
					httpIs.close();
				}
				if (dos != null) {
					dos.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				LogUtil.logException(TAG, e);
			}
		}
		return null;
	}

	/**
	 * Buffers the whole 200 response body in memory; any other status or an exception gives null.
	 */
	private static byte[] fetchBytes(String url, boolean post, Proxy proxy) {
		InputStream httpIs = null;
		try {
			URL urlObj = new URL(url);
			HttpURLConnection conn;
			if (proxy != null) {
				conn = (HttpURLConnection) urlObj.openConnection(proxy);
				conn.setConnectTimeout(5 * 1000);
			} else {
				conn = (HttpURLConnection) urlObj.openConnection();
				conn.setConnectTimeout(10 * 1000);
			}
			// Only the method changes; no request body is written for POST.
			if (post) {
				conn.setRequestMethod("POST");
			} else {
				conn.setRequestMethod("GET");
			}
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int hasReadLen;
				httpIs = conn.getInputStream();
				while ((hasReadLen = httpIs.read(buf)) != -1) {
					out.write(buf, 0, hasReadLen);
				}
				return out.toByteArray();
			}
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		} finally {
			if (httpIs != null) {
				try {
					httpIs.close();
				} catch (IOException e) {
					LogUtil.logException(TAG, e);
				}
			}
		}
		return null;
	}

}
