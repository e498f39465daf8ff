/*
 * Formats timestamps and derives a server-adjusted clock. Server time is local time shifted by a
 * gap stored in PreferenceStore, and formatTimeAgo turns a seconds timestamp into a localized
 * relative phrase against that clock. The formatting helpers build a new SimpleDateFormat per call
 * in the default locale and time zone.
 */
package cn.soldedor.android.pro.util;

import android.content.Context;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.settings.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	
	/**
	 * Durations are in seconds: one year is 31,536,000, and formatTimeAgo counts months as 30
	 * days.
	 */
	public static final long ONE_MINUTE = 60;
	public static final long ONE_HOUR = 60 * ONE_MINUTE;
	public static final long ONE_DAY = 24 * ONE_HOUR;
	public static final long ONE_YEAR = 365 * ONE_DAY;
	
	/**
	 * 返回服务器时间，秒
	 */
	public static long getServerTimeSeconds() {
		return getServerTimeMillis() / 1000;
	}
	
	/**
	 * 根据之前的timestamp和向后的天数，格式化日期
	 */
	public static String formatDateAfterDays(long lastTimestamp, int days, String format) {
		// Adds whole days in milliseconds, e.g. days 2 adds 172,800,000 to lastTimestamp, which
		// must also be in milliseconds.
		long timestamp = days * 3600 * 24 * 1000L + lastTimestamp;
		return formatDate(timestamp, format);
	}
	
	/*
	 * 计算当前服务器时间与给定时间的时间差
	 * 显示为“x分钟前”、“x小时前”、“x天前”、“x月前”、“x年前”
	 * 非zh_CN语言环境下，数字与单位之间用空格连接
	 * 输入单位是秒
	 */
	public static String formatTimeAgo(long creationTime, Context context) {
		long temp = getServerTimeSeconds();
		// The absolute gap means a creation time in the future still reads as "ago".
		long timeGap = Math.abs(temp - creationTime);
		String connectStr = " ";
		if("zh_CN".equals(Locale.getDefault().toString())) {
			connectStr = "";
		}
		String time = "";
		// E.g. a gap of 7,500 s is not under 3,600 but is under 86,400, so hours = 2.
		if(timeGap < ONE_HOUR) {
			long minutes = timeGap / ONE_MINUTE;
			time = minutes + connectStr + context.getString(R.string.time_tag_min) + connectStr + context.getString(R.string.time_tag_ago);
		}else if(timeGap < ONE_DAY) {
			long hours = timeGap / ONE_HOUR;
			time = hours + connectStr + context.getString(R.string.time_tag_hour) + connectStr + context.getString(R.string.time_tag_ago);
		}else if(timeGap < ONE_YEAR) {
			long days = timeGap / ONE_DAY;
			// Within a year, days over 30 switch to months: 30 days stays as days, 75 days gives 2
			// months.
			if(days > 30) {
				long months = days / 30;
				time = months + connectStr + context.getString(R.string.time_tag_month) + connectStr + context.getString(R.string.time_tag_ago);
			}else {
				time = days + connectStr + context.getString(R.string.time_tag_day) + connectStr + context.getString(R.string.time_tag_ago);
			}
		}else {
			long years = timeGap / ONE_YEAR;
			time = years + connectStr + context.getString(R.string.time_tag_year) + connectStr + context.getString(R.string.time_tag_ago);
		}
		return time;
	}
	
	/**
	 * 使用 时间戳和需要的格式，格式化时间
	 */
	public static String formatDate(long timeMillis, String format) {
		SimpleDateFormat dateFormatter;
		if(StringUtil.isEmpty(format)) {
			format = "yyyy-MM-dd";
		}
		// A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
		dateFormatter = new SimpleDateFormat(format);
		String formattedDate= dateFormatter.format(new Date(timeMillis));
		return formattedDate;
	}
	
	/**
	 * 使用当前时间戳和需要的格式格式化时间
	 */
	public static String formatCurrentDate(String format) {
		return formatDate(System.currentTimeMillis(), format);
	}

	/**
	 * 返回时间戳
	 */
	public static long getCurrentTimeMillis() {
		long current = 0l;
		current = System.currentTimeMillis();
		return current;
	}
	
	/**
	 * 返回服务器时间，毫秒（本地时间加上保存的时间差）
	 */
	public static long getServerTimeMillis() {
		// The stored gap is in seconds, hence the factor 1000; a gap of 30 moves the clock 30,000
		// ms ahead.
		return System.currentTimeMillis() + PreferenceStore.getInstance().getTimeGap() * 1000L;
	}
	
	/**
	 * 将yyyyMMdd格式的日期转为yyyy-MM-dd格式，解析失败返回null
	 * compactDate=20000101 return 2000-01-01
	 * */
	public static String formatCompactDate(String compactDate) {
		String formatStr = null;
		try {
			SimpleDateFormat formatOld = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat formatNew = new SimpleDateFormat("yyyy-MM-dd");
			// Parsing is lenient by default, so 20000132 rolls over to 2000-02-01; a null or
			// unparsable string lands in the catch and returns null.
			Date date = formatOld.parse(compactDate);
			formatStr = formatNew.format(date);
			
		} catch (Exception e) {
			LogUtil.logException("LocalTimeUtil", e);
		}
		return formatStr;
	}

	/**
	 * Returns server-adjusted seconds, not local time.
	 */
	public static long now() {
		return getServerTimeSeconds();
	}
}
