/*
 * Continues the capture flow after autofocus. If a picture was requested, it takes one through the
 * activity's picture callback, whatever the focus result. Otherwise it only clears the
 * autofocus-pending flag.
 */
package cn.soldedor.android.pro.activity;

import android.hardware.Camera;

import cn.soldedor.android.pro.util.LogUtil;

class TranslationAutoFocusCallback implements Camera.AutoFocusCallback {

	final TranslationOCRActivity activity;

	TranslationAutoFocusCallback(TranslationOCRActivity translationocractivity) {
		super();
		this.activity = translationocractivity;
	}

	public void onAutoFocus(boolean success, Camera camera) {
		if (activity.pictureRequested) {
			try {
				activity.camera.takePicture(null, null, activity.pictureCallback);
			} catch (Exception ex) {
				LogUtil.logException("TranslationOCRActivity", ex);
			}
		} else {
			activity.autoFocusRequested = false;
		}
	}
}
