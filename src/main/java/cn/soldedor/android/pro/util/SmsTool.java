/*
 * Opens an SMS composer with prefilled text. From API 19 it sends an ACTION_SEND text intent,
 * aimed at the default SMS app when one is found; older versions use an sms: view intent with the
 * sms_body extra. Empty text does nothing, and any exception, such as no activity handling the
 * intent, is only logged.
 */
package cn.soldedor.android.pro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class SmsTool {
	public static void shareViaSms(Context context, String shareText) {
		if (TextUtils.isEmpty(shareText)) {
			return;
		}
		
		try {
			Intent smsIntent = null;
			if (Build.VERSION.SDK_INT >= 19) { // KITKAT
				String defaultSmsPackage = null;
				
				// Telephony.Sms is reached by reflection as the static nested class named Sms. If
				// none is found, or it returns no package, the intent is sent without a package
				// and the system picks a handler.
				Class<?> smsClass= Class.forName("android.provider.Telephony");
				Class<?>[] smsInnerClasses = smsClass.getDeclaredClasses();
				for (Class<?> c : smsInnerClasses) {
					if (Modifier.toString(c.getModifiers()).contains("static")
							&& c.getSimpleName().equals("Sms")) {
						Method method = c.getMethod("getDefaultSmsPackage", Context.class);
						defaultSmsPackage = (String) method.invoke(c, context);
						break;
					}
				}
				
				smsIntent = new Intent(Intent.ACTION_SEND);
	            smsIntent.setType("text/plain");
	            smsIntent.putExtra(Intent.EXTRA_TEXT, shareText);
	            
	            if (!TextUtils.isEmpty(defaultSmsPackage)) {
	                smsIntent.setPackage(defaultSmsPackage);
	            }
			} else {
				smsIntent = new Intent(Intent.ACTION_VIEW);
				smsIntent.setData(Uri.parse("sms:"));
				smsIntent.putExtra("sms_body", shareText);
			}
			context.startActivity(smsIntent);
		} catch (Exception e) {
			LogUtil.logException("SmsTool", e);
		}
	}
}
