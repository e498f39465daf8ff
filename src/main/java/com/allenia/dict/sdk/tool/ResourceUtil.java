/*
 * Looks up the host application's resources by type and name at run time and loads drawables from
 * them.
 */
package com.allenia.dict.sdk.tool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceUtil {

	private static final String RESOURCE_TAG = "WordbookResourceUtil";

	public static int getResourceId(Context context, String type, String name) {
		int id = -1;
		try {
			String pkgName = context.getPackageName();
			// getIdentifier returns 0 when nothing matches; -1 is returned only when the lookup
			// throws.
			id = context.getResources().getIdentifier(name, type, pkgName);
		} catch (Exception e) {
			LogUtil.logError(RESOURCE_TAG, e);
		}
		return id;
	}

	public static Drawable getDrawable2(Context context, String path, String name) {
		try {
			int id = getResourceId(context, path, name);
			// Both 0 and -1 fail this check, so an unknown name yields null.
			if (id > 0) {
				Resources r = context.getResources();
				Drawable d = r.getDrawable(id);
				return d;
			}
		} catch (Exception e) {
			LogUtil.logError(RESOURCE_TAG, e);
		}
		return null;
	}
}
