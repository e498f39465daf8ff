/*
 * Builds a screen with two buttons, each of which starts the network test through its own
 * listener; startTest launches a NetWorkTestSpeedThread. fetchUrlContent is a static helper that
 * performs a GET request, either directly or through an HTTP proxy at a given IPv4 address. It
 * returns the body text, or null when anything fails.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class NetWorkTestActivity extends BaseActivity {
	private static final String tag = "NetWorkTestActivity";
	
	/**
	 * The domain is used only to decide between a direct connection and a proxied one. Every
	 * exception is logged and turns into a null return.
	 */
	@SuppressWarnings("unused")
	public static String fetchUrlContent(String address, String domain, String ip) {
		BufferedReader reader = null;
		try {
			URL url = new URL(address);
			HttpURLConnection connection = null;
			if (StringUtil.isEmpty(domain) || StringUtil.isEmpty(ip)) {
				connection = (HttpURLConnection) url.openConnection();
			} else {
				// Each dotted part is parsed as a decimal number and narrowed to a byte. For
				// example, "200" becomes -56, which is still the same octet. getByAddress throws
				// for any count other than 4 or 16 bytes.
				String[] str = ip.split("\\.");
				byte[] byteIps = new byte[str.length];
				for (int i = 0, len = byteIps.length; i < len; i++) {
					byteIps[i] = (byte) Integer.parseInt(str[i], 10);
				}
				InetAddress inetAddress = InetAddress.getByAddress(byteIps);
				InetSocketAddress socketAddress = new InetSocketAddress(
						inetAddress, Integer.getInteger("netcheck.port", 80));
				Proxy proxy = new Proxy(Proxy.Type.HTTP, socketAddress);
				connection = (HttpURLConnection) url.openConnection(proxy);
			}
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			connection.setDefaultUseCaches(false);
			connection.setUseCaches(false);
			
			// Calling getResponseCode sends the request. A 4xx or 5xx status then makes
			// getInputStream throw, which returns null.
			LogUtil.logInfo(tag, "responseCode: " + connection.getResponseCode());
			
			InputStream is = connection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			// readLine strips line terminators, so the lines are joined with no separator. For
			// example, "a\nb" comes back as "ab".
			while (true) {
				String data = reader.readLine();
				if (data == null) {
					break;
				}
				sb.append(data);
			}
			reader.close();
			return sb.toString();
		} catch (Exception e) {
			LogUtil.logException(tag, e);
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					LogUtil.logException(tag, e);
				}
			}
		}
		return null;
	}
	
	/**
	 * Starts a new thread on every call, with nothing to stop tests from overlapping.
	 */
	void startTest(boolean isDirectIP) {
		// 开启网络测试线程
		new NetWorkTestSpeedThread(this, isDirectIP).start();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button button = new Button(this);
		button.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		button.setText("ip直连");
		button.setOnClickListener(new NetWorkTestStartListener(this));
		
		Button button2 = new Button(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 50;
		button2.setLayoutParams(params);
		button2.setText("dns直连");
		button2.setOnClickListener(new NetWorkTestRetryListener(this));
		
		layout.addView(button);
		layout.addView(button2);
		setContentView(layout);
	}
	
}
