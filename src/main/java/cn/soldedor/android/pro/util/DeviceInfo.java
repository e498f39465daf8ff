package cn.soldedor.android.pro.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.soldedor.android.pro.app.DictApplication;

/**
 * The live values of this device (Build, the phone's id and the secure Android id); settings/DeviceStore keeps
 * the saved copies of the same fields.
 */
public class DeviceInfo {
	private static DeviceInfo instance;
	private final Context context;

	private DeviceInfo(Context context) {
		this.context = context;
	}

	public static synchronized DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo(DictApplication.getInstance());
		}
		return instance;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (Exception e) {
			LogUtil.logException("DeviceInfo", e);
			return null;
		}
	}

	public String getDeviceId() {
		String imei = getImei();
		return StringUtil.isEmpty(imei) ? getAndroidId() : imei;
	}

	public String getBuildBoard() {
		return Build.BOARD;
	}

	public String getBoard() {
		return getBuildBoard();
	}

	public String getBuildBrand() {
		return Build.BRAND;
	}

	public String getBrand() {
		return getBuildBrand();
	}

	public String getCpuAbi() {
		return Build.CPU_ABI;
	}

	public String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
