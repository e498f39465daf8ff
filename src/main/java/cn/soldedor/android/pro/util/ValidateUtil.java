/*
 * Regex checks on whole strings for digits, letters, alphanumerics and email shape; each method
 * catches any exception, logs it and returns false.
 */
package cn.soldedor.android.pro.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {
	
	public static boolean isDigits(String s) {
		boolean result;
		Pattern pattern;
		Matcher match;
		
		result = false;
		try {
			// The * lets an empty string match, so "" is true here and in isAlphanumeric and
			// isAlpha. A null string throws inside the try and gives false after logging.
			pattern = Pattern.compile("^[0-9]*$");
			match = pattern.matcher(s);
			result = match.matches();
		} catch (Exception ex) {
			LogUtil.logException("ValidateUtil", ex);
		}
		
		return result;
	}
	
	public static boolean isAlphanumeric(String s) {
		boolean result;
		Pattern pattern;
		Matcher match;
		
		result = false;
		try {
			pattern = Pattern.compile("^[0-9a-zA-Z]*$");
			match = pattern.matcher(s);
			result = match.matches();
		} catch (Exception ex) {
			LogUtil.logException("ValidateUtil", ex);
		}
		
		return result;
	}
	
	public static boolean isAlpha(String s) {
		boolean result;
		Pattern pattern;
		Matcher match;
		
		result = false;
		try {
			pattern = Pattern.compile("^[a-zA-Z]*$");
			match = pattern.matcher(s);
			result = match.matches();
		} catch (Exception ex) {
			LogUtil.logException("ValidateUtil", ex);
		}
		
		return result;
	}
	
	public static boolean isEmail(String s) { 
		boolean result;
		Pattern pattern;
		Matcher match;
		
		result = false;
		try {
			pattern = Pattern.compile("^([^@\\s]+)@((?:[-a-z0-9]+\\.)+[a-z]{2,})$");
			match = pattern.matcher(s);
			result = match.matches();
		} catch (Exception ex) {
			LogUtil.logException("ValidateUtil", ex);
		}
		
		return result;
	}
}
