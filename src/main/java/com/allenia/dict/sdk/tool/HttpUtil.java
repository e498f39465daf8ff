/*
 * Blocking HTTP helpers that return a response body as a string or save it to a file, returning
 * null on any failure instead of throwing. postForm sends an already-encoded form body through
 * HttpURLConnection. fetchText and both download methods build a fresh DefaultHttpClient on every
 * call and apply TIMEOUT_MS to connecting and reading. They shut the client's connection manager
 * down in finally. The download methods stream into path plus ".temp" and rename that file to path
 * once it is written.
 */
package com.allenia.dict.sdk.tool;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil {
	
	/**
	 * Tag passed with every log call in this class.
	 */
	public final static String TAG = "AlleniaHttpUtil";

	/** 连接超时, 单位毫秒 */
	public final static int TIMEOUT_MS = 15000;

	/**
	 * POST方式获取数据
	 * 
	 * @param url
	 *          目标网址
	 * @param params
	 *          POST参数
	 * @param utf8
	 *          编码标志
	 * @return 响应内容, 失败返回 null
	 */
	public static String postForm(String url, String params, boolean utf8) {
		// An empty url or empty params returns null before any connection is opened.
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		if (StringUtil.isEmpty(params)) {
			return null;
		}
		// Logs the target and the body joined with no separator between them.
		LogUtil.logInfo(TAG, url + params);
		HttpURLConnection connection = null;
		DataOutputStream output = null;
		InputStream input = null;
		BufferedReader buffer = null;
		StringBuffer html = null;
		try {
			URL destUrl = new URL(url);
			connection = (HttpURLConnection) destUrl.openConnection();
			// Output must be enabled before connect so the body can be written, and caches are off
			// so each call reaches the server.
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestMethod("POST");
			// This content type means params must already be URL-encoded key=value pairs joined
			// with &, because the method writes them as given.
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Both connecting and reading are bounded by the timeout.
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.connect();
			output = new DataOutputStream(connection.getOutputStream());
			// DataOutputStream.writeBytes keeps only the low byte of each char, so params should
			// hold single-byte characters such as a percent-encoded form.
			output.writeBytes(params);
			output.flush();
			output.close();
			// Setting output to null after closing it stops the finally block from closing it a
			// second time.
			output = null;
			// Any status other than 200 skips reading and falls through to the final null return.
			if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
				html = new StringBuffer();
				String line;
				input = connection.getInputStream();
				// The reader uses the platform default charset, and readLine strips line
				// terminators, so a body "a\nb" comes back as "ab".
				buffer = new BufferedReader(new InputStreamReader(input));
				while ((line = buffer.readLine()) != null) {
					html.append(line);
				}
				connection.disconnect();
				if (utf8) {
					return html.toString();
				} else {
					return html.toString();
				}
			}
		} catch (Exception e) {
			// Malformed URLs, connection failures and timeouts are logged here and end in null.
			LogUtil.logError(TAG, e);
		} finally {
			try {
				if (buffer != null) {
					buffer.close();
				}
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				LogUtil.logError(TAG, e);
			}
		}
		return null;
	}

	/**
	 * GET或POST方式获得响应内容.
	 * 
	 * @param url
	 *          目标网址
	 * @param savePost
	 *          是否强制使用POST
	 * @param isUtf8InputStream
	 *          编码标志
	 * @return 响应内容, 失败返回 null
	 */
	public static String fetchText(String url, boolean savePost,
			boolean isUtf8InputStream) {
		// An empty url returns null without creating a client.
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		LogUtil.logInfo(TAG, url);
		HttpClient client = null;
		try {
			ByteArrayOutputStream output = null;
			HttpResponse response = null;

			client = new DefaultHttpClient();
			client.getParams().setParameter("http.connection.timeout",
					TIMEOUT_MS);
			client.getParams().setParameter("http.socket.timeout",
					TIMEOUT_MS);
			// A url of 1024 characters or more, or savePost set, is sent as a POST with no body.
			// For example, a 1500-character url keeps its query in the url and goes out as POST,
			// while a 200-character url uses GET.
			if (true == savePost || url.length() >= 1024) {
				response = client.execute(new HttpPost(url));
			} else {
				response = client.execute(new HttpGet(url));
			}
			// A non-200 status returns null, and the outer finally still shuts the client down.
			if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
				return null;
			}
			output = new ByteArrayOutputStream();
			try {
				// The whole entity is copied into memory before it is decoded.
				response.getEntity().writeTo(output);

				String result;
				if (isUtf8InputStream) {
					// The no-argument toString() in the else branch decodes with the platform default charset.
					result = output.toString("UTF-8");
				} else {
					result = output.toString();
				}
				output.close();
				return result;
			} catch (Exception e) {
				LogUtil.logError(TAG, e);
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						LogUtil.logError(TAG, e);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		} finally {
			// Each call owns its client, so shutting down its connection manager releases the
			// connection and nothing is reused across calls.
			if (client != null) {
				if (client.getConnectionManager() != null) {
					client.getConnectionManager().shutdown();
				}
			}
		}
		return null;
	}

	/**
	 * 下载文件.
	 * 
	 * @param url
	 *          目标网址
	 * @param path
	 *          需要保存的文件路径
	 * @return 文件下载成功返回路径, 失败返回 null
	 */
	public static String downloadFile(String url, String path) {
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		LogUtil.logInfo(TAG, url);
		HttpClient client = null;
		InputStream input = null;
		FileOutputStream output = null;
		File dest = null;
		File temp = null;
		try {
			int read;
			HttpResponse response = null;
			// The download is written beside the destination as path + ".temp", so a partial body
			// is never written directly at path.
			dest = new File(path);
			temp = new File(path + ".temp");

			client = new DefaultHttpClient();
			client.getParams().setParameter("http.connection.timeout",
					TIMEOUT_MS);
			client.getParams().setParameter("http.socket.timeout",
					TIMEOUT_MS);
			// Below 1024 characters the request is a GET, otherwise a POST, using the same
			// threshold as fetchText.
			if (url.length() < 1024) {
				response = client.execute(new HttpGet(url));
			} else {
				response = client.execute(new HttpPost(url));
			}
			if (HttpStatus.SC_OK != response.getStatusLine()
					.getStatusCode()) {
				return null;
			}
			// getContentLength returns -1 when the length is unknown, so only an explicit zero
			// length is rejected and an unknown length still downloads.
			long length = response.getEntity().getContentLength();
			if (length == 0) {
				return null;
			}
			byte[] data = new byte[8192];
			input = response.getEntity().getContent();
			output = new FileOutputStream(temp);
			// Copies the body in 8192-byte chunks until read returns -1 at end of stream.
			while ((read = input.read(data)) != -1) {
				output.write(data, 0, read);
			}
			output.flush();
			output.close();
			output = null;
			// Moves the completed temp file to path, and the finally block then deletes the temp
			// file if it still exists.
			temp.renameTo(dest);
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
			return null;
		} finally {
			// On any exit, including exceptions and early returns, a leftover temp file is
			// deleted.
			if (temp != null) {
				if (temp.exists()) {
					temp.delete();
				}
			}
			if (client != null) {
				if (client.getConnectionManager() != null) {
					client.getConnectionManager().shutdown();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					LogUtil.logError(TAG, e);
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					LogUtil.logError(TAG, e);
				}
			}
		}
		// Success returns the path argument unchanged.
		return path;
	}

	/**
	 * 下载文件, 同时去除前两个和最后两个字节.
	 * 
	 * @param url
	 *          目标网址
	 * @param path
	 *          需要保存的文件路径
	 * @return 文件下载成功返回路径, 失败返回 null
	 */
	public static String downloadFileTrimmed(String url, String path) {
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		LogUtil.logInfo(TAG, url);
		HttpClient client = null;
		InputStream input = null;
		FileOutputStream output = null;
		File dest = null;
		File temp = null;
		try {
			int read;
			// count starts at 2 because the two leading bytes are skipped below, and it tracks
			// bytes consumed from the stream.
			int count = 2;
			HttpResponse response = null;
			dest = new File(path);
			temp = new File(path + ".temp");

			client = new DefaultHttpClient();
			client.getParams().setParameter("http.connection.timeout",
					TIMEOUT_MS);
			client.getParams().setParameter("http.socket.timeout",
					TIMEOUT_MS);
			if (url.length() >= 1024) {
				response = client.execute(new HttpPost(url));
			} else {
				response = client.execute(new HttpGet(url));
			}
			if (HttpStatus.SC_OK != response.getStatusLine()
					.getStatusCode()) {
				return null;
			}
			long length = response.getEntity().getContentLength();
			if (length == 0) {
				return null;
			}
			byte[] data = new byte[8192];
			input = response.getEntity().getContent();
			output = new FileOutputStream(temp);
			// Discards the first two bytes of the body.
			input.read();
			input.read();
			// The loop stops once length - 2 bytes have been consumed, so the final two bytes are
			// never read. For length 10 it writes the six bytes at offsets 2 to 7.
			while (count != (length - 2)) {
				// Reads a full buffer while at least 8192 bytes remain before the trailing two.
				// Otherwise it asks for exactly the remainder so it cannot consume those two
				// bytes.
				if ((count + 8192) <= (length - 2)) {
					read = input.read(data);
				} else {
					// When the length is unknown (-1), this gives -1 - 2 - 2 = -5, so the loop
					// breaks at once and the count check below returns null.
					read = (int) (length - 2 - count);
					if (read <= 0) {
						break;
					}
					read = input.read(data, 0, read);
				}
				// If the stream ends early, count stays short of length - 2 and the method returns
				// null.
				if (read == -1) {
					break;
				}
				output.write(data, 0, read);
				count += read;
			}
			output.flush();
			output.close();
			output = null;
			// Only a body whose consumed count matches exactly replaces the file at path.
			if (count == (length - 2)) {
				temp.renameTo(dest);
			} else {
				return null;
			}
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
			return null;
		} finally {
			if (temp != null) {
				if (temp.exists()) {
					temp.delete();
				}
			}
			if (client != null) {
				if (client.getConnectionManager() != null) {
					client.getConnectionManager().shutdown();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					LogUtil.logError(TAG, e);
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					LogUtil.logError(TAG, e);
				}
			}
		}
		return path;
	}
}
