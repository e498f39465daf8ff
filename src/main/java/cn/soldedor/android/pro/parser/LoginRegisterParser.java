/*
 * Reads login and registration responses where the outer JSON object holds, under the key passed
 * as musername, a second JSON object. Each method parses both levels and returns the value of the
 * first key present from its own priority list. The inner value is taken with getString and parsed
 * again, so it works whether it is stored as JSON text or as a nested object. A method returns
 * null when either level fails to parse, when musername is missing, or when none of its keys is
 * present, and parse errors are logged through LogUtil.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能:解析用户登录注册返回 
 */
public class LoginRegisterParser {

	/**
	 * 取出musername对应的json中第一个存在的字段值
	 */
	public static String extractAccount(String xml, String musername) {
		String result = null;
		try {
			JSONObject baseobj = new JSONObject(xml);
			// Throws JSONException when musername is absent or its value is not JSON object text,
			// ending in the catch with a null result.
			String jsonStr = baseobj.getString(musername);
			baseobj = new JSONObject(jsonStr);
			// 请求参数中文件值的具体参数
			if(baseobj.has("account")){
				// Keys are checked in the order account, password, incrrect_password, not_exist,
				// error, and only the first present one is returned, so
				// {"password":"x","error":"y"} gives "x".
				result = baseobj.getString("account");
			}else if(baseobj.has("password")){
				result = baseobj.getString("password");
			}else if(baseobj.has("incrrect_password")){
			    result = baseobj.getString("incrrect_password");			
			}else if(baseobj.has("not_exist")){
			    result = baseobj.getString("not_exist");			
			}else if(baseobj.has("not_exist")){
			    result = baseobj.getString("not_exist");			
			}else if(baseobj.has("error")){
			    result = baseobj.getString("error");			
			}
		} catch (JSONException e) {
			LogUtil.logException("LoginRegisterParser", e);
			result = null;
		}
		return result;
	}

	/**
	 * Same two-level parse as extractAccount, with priority mobile, username, password, captcha,
	 * email, token, error.
	 */
	public static String extractRegisterAccount(String xml, String musername) {
		String result = null;
		try {
			JSONObject baseobj = new JSONObject(xml);
			String jsonStr = baseobj.getString(musername);
			baseobj = new JSONObject(jsonStr);
			// 请求参数中文件值的具体参数
			if(baseobj.has("mobile")){
				// For an inner object {"token":"t","error":"e"} the result is "t", because token
				// is checked before error.
				result = baseobj.getString("mobile");
			}else if(baseobj.has("username")){
				result = baseobj.getString("username");
			}else if(baseobj.has("password")){
			    result = baseobj.getString("password");			
			}else if(baseobj.has("captcha")){
			    result = baseobj.getString("captcha");			
			}else if(baseobj.has("email")){
			    result = baseobj.getString("email");			
			}else if(baseobj.has("token")){
			    result = baseobj.getString("token");			
			}else if(baseobj.has("error")){
			    result = baseobj.getString("error");			
			}
		} catch (JSONException e) {
			LogUtil.logException("LoginRegisterParser", e);
			result = null;
		}
		return result;
	}

	/**
	 * Returns captcha if present, otherwise mobile, otherwise null.
	 */
	public static String extractCaptchaOrMobile(String xml, String musername) {
		String result = null;
		try {
			JSONObject baseobj = new JSONObject(xml);
			String jsonStr = baseobj.getString(musername);
			baseobj = new JSONObject(jsonStr);
			// 请求参数中文件值的具体参数
			if(baseobj.has("captcha")){
				result = baseobj.getString("captcha");
			}else if(baseobj.has("mobile")){
				result = baseobj.getString("mobile");
			}
		} catch (JSONException e) {
			LogUtil.logException("LoginRegisterParser", e);
			result = null;
		}
		return result;
	}

	/**
	 * Only the email field is read, so an inner object without it gives null.
	 */
	public static String extractEmail(String xml, String musername) {
		String result = null;
		try {
			JSONObject baseobj = new JSONObject(xml);
			String jsonStr = baseobj.getString(musername);
			baseobj = new JSONObject(jsonStr);
			// 请求参数中文件值的具体参数
			if(baseobj.has("email")){
				result = baseobj.getString("email");
			}
		} catch (JSONException e) {
			LogUtil.logException("LoginRegisterParser", e);
			result = null;
		}
		return result;
	}

	/**
	 * Priority is captcha, pass, passcfm, user, password, error.
	 */
	public static String extractPasswordFields(String xml, String musername) {
		String result = null;
		try {
			JSONObject baseobj = new JSONObject(xml);
			String jsonStr = baseobj.getString(musername);
			baseobj = new JSONObject(jsonStr);
			// 请求参数中文件值的具体参数
			if(baseobj.has("captcha")){
				// For {"pass":"a","passcfm":"b"} the result is "a".
				result = baseobj.getString("captcha");
			}else if(baseobj.has("pass")){
				result = baseobj.getString("pass");
			}else if(baseobj.has("passcfm")){
			    result = baseobj.getString("passcfm");			
			}else if(baseobj.has("user")){
			    result = baseobj.getString("user");			
			}else if(baseobj.has("password")){
			    result = baseobj.getString("password");			
			}else if(baseobj.has("error")){
			    result = baseobj.getString("error");			
			}
		} catch (JSONException e) {
			LogUtil.logException("LoginRegisterParser", e);
			result = null;
		}
		return result;
	}
}
