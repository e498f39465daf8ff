/*
 * Ties the camera to the preview surface: each surface change starts the camera, and destruction
 * stops it. Creation does nothing, because a change callback follows it.
 */
package cn.soldedor.android.pro.activity;

import android.view.SurfaceHolder;

class TranslationSurfaceCallback implements SurfaceHolder.Callback {

	final TranslationOCRActivity activity;

	TranslationSurfaceCallback(TranslationOCRActivity translationocractivity) {
		super();
		this.activity = translationocractivity;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		activity.startCamera();
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		activity.stopCamera();
	}

}
