/*
 * Reads dimension resources through the context's Resources, one as whole pixels rounded by
 * Android, one as the float pixel value.
 */
package cn.soldedor.android.pro.pathview;

import android.content.Context;

/**
 * Reads dimension resources of the float windows.
 */
public class DimenUtil {

	public static int getDimenPixelSize(Context context, int resId) {
		return context.getResources().getDimensionPixelSize(resId);
	}

	public static float getDimension(Context context, int resId) {
		return context.getResources().getDimension(resId);
	}
}
