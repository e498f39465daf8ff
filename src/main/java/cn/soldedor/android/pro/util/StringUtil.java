/*
 * Static helpers for text handling: emptiness and character-class tests, GBK byte-range
 * classification, whole-word search, hex and MD5 digests, width and date conversion, Android
 * density and channel lookups, and article HTML formatting. No state is shared between methods.
 * Several catch exceptions and return a fixed fallback (-1, false, null, "" or 1) instead of
 * throwing. indexOfWhole depends on ValidateUtil.isAlpha for the characters around a hit, and the
 * string-level GBK and ASCII checks call the per-character tests.
 */
package cn.soldedor.android.pro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.settings.PreferenceStore;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmptyBytes(byte[] s) {
		return s == null || s.length == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
	
	public static boolean isPrintableAscii(char ch) {
		return ch >= ' ' && ch <= '~';
	}
	
	public static boolean isDigit(char ch) {
		return ch >= '0' && ch <= '9';
	}
	
	public static boolean isLetter(char ch) {
		return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
	}
	
	public static String escapeHtml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	/**
	 * 检测字符是否在GBK编码范围内，若在，返回0｜1，若不在，返-1
	 * @param ch
	 * @return 0：汉字
	 *         1：标点符号
	 *        -1：不属于GBK 
	 */
	public static int gbkCharType(char ch) {
		byte[] bytes;
		int c;
		int c2;
		String chinese;
		int type;
		
		// Stays -1 unless the character encodes to at least two GBK bytes, so single-byte results
		// such as ASCII letters count as outside GBK. Lead and trail bytes are compared unsigned.
		// A lead byte of 0xA1–0xA3 that misses the earlier ranges gives 1, so the pair 0xA1 0xA2
		// is type 1.
		type = -1;
		try {
			chinese = UnicodeDecoder.decodeUnicodeEscapes(String.valueOf(ch));
			bytes = chinese.getBytes("GBK");
			if (bytes.length >= 2) {
				c = Integer.valueOf(bytes[0] & 0xff);
				c2 = Integer.valueOf(bytes[1] & 0xff);
				if (c == 0) {
					type = 0;
				}
				else if (c >= 0x81 && c <= 0xA0 && 
						(c2 >= 0x40 && c2 <= 0x7E ||
								c2 >= 0x80 && c2 <= 0xFE))
					type = 0;
				else if (c >= 0xAA && c <= 0xFE && 
						(c2 >= 0x40 && c2 <= 0x7E ||
								c2 >= 0x80 && c2 <= 0xA0))
					type = 0;
				else if (c >= 0xB0 && c <= 0xF7 && 
						c2 >= 0xA1 && c2 <= 0xFE)
					type = 0;
				else if (c >= 0xA1 && c <= 0xA3)
					type = 1;
			}
		} catch (Exception ex) {
			LogUtil.logException("StringUtil", ex);
		}
		
		return type;
	}
	
	public static boolean isGbkEncodable(String s) {
		boolean result;
		
		result = false;
		if (!isEmpty(s)) {
			for (int i=0; i< s.length(); i++) {
				// Returns false at the first character of type -1. A null or empty string is
				// false, and so is any string containing ASCII, because those characters encode to
				// one GBK byte.
				if (gbkCharType(s.charAt(i)) == -1) {
					return result;
				}
			}
			
			result = true;
		}
		
		return result;
		
	}
	
	public static boolean isAsciiOnly(String s) {
		boolean result;
		
		result = false;
		if (!isEmpty(s)) {
			for (int i=0; i< s.length(); i++) {
				if (!isPrintableAscii(s.charAt(i))) {
					return result;
				}
			}
			
			result = true;
		}
		
		return result;
	}
	
	public static boolean isInteger(String s) {
		if (isEmpty(s)) {
			return false;
		}
		try {
		    Integer.parseInt(s);
		} catch(Exception ex) {
			return false;
		}
	    return true;
	}
	
	public static String trimSpaces(String s) {
		// The trim() guard leaves a character above space in the string, so the loops below cannot
		// empty it. Only the space character is stripped: "  ab " becomes "ab", but tabs stay.
		if (s == null || s.trim().length() <= 0) {
			return "";
		}
		
		int index;
		
		index = s.indexOf(" ");
		while (index == 0) {
			s = s.substring(1);
			index = s.indexOf(" ");
		}
		
		index = s.lastIndexOf(" ");
		while (index == s.length() - 1) {
			s = s.substring(0, s.length() -1);
			index = s.lastIndexOf(" ");
		}
		
		return s;
	}
	
	public static String toHalfWidth(String str) {
		char[] cs = str.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			// U+3000 becomes an ASCII space, and U+FF01–U+FF5E shift down by 0xFEE0 to
			// U+0021–U+007E, so U+FF21 becomes 'A'.
			if (cs[i] == 0x3000) {
				cs[i] = (char) 0x0020;
			} else if (cs[i] > 0xFF00 && cs[i] < 0xFF5F) {
				cs[i] = (char) (cs[i] - 0xFEE0);
			}
		}
		return new String(cs);
	}
	
	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	
	public static int indexOfWhole(String key, String s) {
		String lower;
		int i;
		int len;
		int start;
		int index;

		index = -1;
		start = 0;
		// Returns the first case-insensitive hit whose neighbours are not ASCII letters, or -2
		// when there is none; -1 is never returned. For key "cat" in "concat cat", the hit at 3 is
		// rejected because 'n' precedes it, and 7 is returned.
		while (index < 0) {
			lower = s.toLowerCase();
			i = lower.indexOf(key.toLowerCase(), start);
			len = key.length();
			// The four cases are: a hit at the start followed by a non-letter, a hit equal to the
			// whole string, an inner hit with non-letters on both sides, and a hit ending the
			// string with a non-letter before it. An i of -1 fails all four.
			if ((i == 0 && (i + len != s.length()) && !ValidateUtil.isAlpha(s.substring(i + len, i + len + 1))) 
				||(i == 0 && (i + len == s.length()))	
				||(i > 0 && (i + len != s.length() && !ValidateUtil.isAlpha(s.substring(i - 1, i)) && !ValidateUtil.isAlpha(s.substring(i + len, i + len + 1))))
				||(i + len == s.length() && i != -1 && !ValidateUtil.isAlpha(s.substring(i - 1, i)))) {
				index = i;
				return index;
			}
			
			if (i == -1) {
				return -2;
			}
			
			// Moves past the rejected hit. start is where the next search begins in the
			// original string, so the letter before a later hit is still seen.
			start = i + len;
		}
		
		return -2;
	}
	
	public static String toHex(byte[] data) {
		StringBuilder strHex = new StringBuilder(data.length * 2);
		for (int i=0; i<data.length; i++) {
			strHex.append(HEX_DIGITS[(data[i] & 0xf0) >>> 4]);
			strHex.append(HEX_DIGITS[data[i] & 0x0f]);
		}
		return strHex.toString();
	}
	
	public static String toHexPadded(byte[] data) {
		String result = "";
		for (int i = 0; i < data.length; i++) {
			// Adding 0x100 forces three hex digits, so dropping the first keeps a leading zero:
			// 0x0A becomes "10a", then "0a". Output is lowercase, unlike toHex.
			int ss = (int) (data[i] & 0xff) + 0x100;
			result += Integer.toString(ss, 16).substring(1);
		}
		return result;
	}
	
	
	public static String md5Text(String s) {
		byte[] source = s.getBytes();
		return StringUtil.md5(source);
	}

	public static String md5(byte[] source) {
		String s = null;
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest
					.getInstance("MD5");
			digest.update(source);
			// The 16-byte digest becomes 32 uppercase hex characters; if MD5 is unavailable the
			// method returns null.
			byte tmp[] = digest.digest();
			s = StringUtil.toHex(tmp);
		} catch (NoSuchAlgorithmException ex) {
			
		}
		
		return s;
	}
	
	public static boolean isUtf8LengthNotLonger(String s) {
		boolean result;
		int slength;
		int bytesLength;
		
		result = false;
		
		if (isEmpty(s)) {
			return result;
		}
		
		slength = s.length();
		
		try {
			bytesLength = s.getBytes("UTF-8").length;
		} catch (Exception ex) {
			bytesLength = s.getBytes().length;
		}
		
		// True only when the byte count does not exceed the char count: "abc" is 3 and 3, but "中"
		// is 1 char and 3 bytes. Null or empty input gives false.
		if (bytesLength <= slength) {
			result = true;
		}
		
		return result;
	}
	
	public static boolean isListEmpty(List list) {
		return (list == null || list.size() == 0);
	}
	
	public static boolean isArrayEmpty(String[] list) {
		return (list == null || list.length == 0);
	}
	
	public static long parseTodayTime(String smartOptionTime) throws ParseException {
		Calendar now;
		SimpleDateFormat datef;
		String today;
		StringBuffer sb;

		now = Calendar.getInstance();
		datef = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		today = datef.format(now.getTime());
		sb = new StringBuffer();
        // The first 11 characters are today's date plus the separating space, so "08:30" yields
        // today at 08:30:00, as epoch milliseconds in the default time zone. Text that does not
        // parse throws ParseException.
        sb.append(today.subSequence(0, 11));
        sb.append(smartOptionTime);
        sb.append(":00");

        return datef.parse(sb.toString()).getTime();
	}
	
	public static String extractField(String s) {
		try {
			String[] parts = s.split("=");
			String[] vals = parts[1].split(",");
			// Takes the text after '=', up to the first ',', then the piece after the first ':'.
			// It turns the escape text \x2a into '*' and drops the first and last characters, so
			// "a=k:'v',x" gives "v". Any missing piece yields null.
			return vals[0].split(":")[1].replace("\\x2a", "*").substring(1,
					vals[0].split(":")[1].replace("\\x2a", "*").length() - 1);
		} catch (Exception ex) {
			return null;
		}
	}

	public static int dipToPx(Context ctx, float dip) {
		int px;
		
		Resources rs;
		DisplayMetrics dm;
		
		rs = ctx.getResources();
		dm = rs.getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 gives
		// 4.5 + 0.5, so 5.
		px = (int) (dip * dm.density + 0.5f);
		
		return px;
	}
	
	public static String getChannel(){
		String channel = null;
		try{
			// Lookup order is the stored SDK channel, then the UMENG_CHANNEL manifest metadata,
			// then "dict". Each failure is logged and falls through to the next step.
			channel = PreferenceStore.getInstance().getSdkChannel();
		}catch (Exception ex) {
			LogUtil.logException("StringUtil", ex);
		}
		if(isEmpty(channel)){
			try {
				ApplicationInfo appInfo = DictApplication.getInstance().getPackageManager()
				        .getApplicationInfo(DictApplication.getInstance().getPackageName(),
				        		PackageManager.GET_META_DATA);
				channel = appInfo.metaData.get("UMENG_CHANNEL") == null ? null : appInfo.metaData.get("UMENG_CHANNEL") + "";

			} catch (Exception ex) {
				LogUtil.logException("StringUtil", ex);
			}
			if(channel==null || channel.length()==0)
				channel = "dict";
		}
		return channel;
	}
	
	public static int utf8Length(String s) {
        int result;
        
        result = 0;
        if (!StringUtil.isEmpty(s)) {
	        try {
				result = s.getBytes("UTF-8").length;
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        return result;
	}
	
	public static String urlEncode(String s, String encode) {
		try {
			s = URLEncoder.encode(s, encode);
		} catch (Exception ex) {
			
		}
		
		return s;
	}
	
	public static int daysBetween(String smdate, String bdate) {
		SimpleDateFormat sdf;
		Date begin;
		Date end;
		int betweenDays;
		
		try {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Parsing in UTC keeps daylight-saving shifts out of the difference. The division
			// truncates toward zero and is negative when bdate is earlier. Two days apart gives
			// 172,800,000 / 86,400,000 = 2. A parse failure returns 1.
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			begin = sdf.parse(smdate);
			end = sdf.parse(bdate);
			betweenDays=(int)((end.getTime()-begin.getTime())/(1000*60*60*24));
				
			return betweenDays;
		} catch (Exception e) {
			return 1;
		}
	}
	
	public static String formatArticleHtml(String articleHtml) {
		String result;
			
		result = "";
		
		try {
			StringBuilder articlePart = new StringBuilder();
			String[] articleItemArr = articleHtml.split("我们来看一段相关的英文报道");
			if(articleItemArr.length==1)
				articleItemArr = articleHtml.split("请看相关的英文报道");
			// Text before the 【讲解】 marker is the English passage and text after it is the
			// explanation. A missing marker throws, is logged, and the method returns "".
			String[] eng_desArr = articleItemArr[1].split("【讲解】");
			articlePart.append( eng_desArr[1]);	
			result="&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp"+"<font color='#666666'>"+ articleItemArr[0] +"</font>"
					+"<br><font color='#ff2424'>"+"我们来看一段相关的英文报道</font>"+"<br>"
					+"&nbsp&nbsp&nbsp"+"<font color='#1c1c1c'>"+eng_desArr[0]+"</font>"
					+"<br>"+"<font color='#ff2424'>"+"【讲解】</font>"+"<br>"+"&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp"
					+"<font color='#1c1c1c' >"+eng_desArr[1]+"<font/>";
		}catch (Exception ex) {
			LogUtil.logException("StringUtil", ex);
		}
		
		return result;
	}
}
