/*
 * Reads the platform status bar height by reflection on the internal R$dimen class and converts it
 * to pixels. If any reflective step fails, it uses the app's own statusbar_height dimension
 * instead, and a null context gives 0.
 */
package cn.soldedor.android.pro.util;

import android.content.Context;

import java.lang.reflect.Field;

import cn.soldedor.android.pro.R;

public class StatusBarUtils
{
	public static String sizeTag = "SIZE";
	public static int getStatusBarHeight(Context context)
	{
		int statusBarHeight = 0;
		if (null != context)
		{
			try
			{
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(obj);
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				statusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.statusbar_height);
			}
		}
		return statusBarHeight;
	}
}
