/*
 * Handles the camera's autofocus result by recording whether focus succeeded on the activity and,
 * on failure, asking the camera to focus again through the same callback.
 */
package cn.soldedor.android.pro.activity;

import android.hardware.Camera;

import cn.soldedor.android.pro.util.LogUtil;

class AutoFocusResultCallback implements android.hardware.Camera.AutoFocusCallback {

	final CameraOCRActivity activity;

	AutoFocusResultCallback(CameraOCRActivity cameraocractivity) {

		super();
		activity = cameraocractivity;
	}

	public void onAutoFocus(boolean flag, Camera camera) {
		try {
			// A true value here is what lets PreviewFrameCallback start an OCR task on the next
			// preview frame.
			activity.ocrDone = flag;
			// Retries focus until it succeeds, but never while the flash is on or after the camera
			// has been released to null.
			if (!flag && !activity.flashOn && activity.camera != null)
				activity.camera
						.autoFocus(activity.autoFocusCallback);
		} catch (Exception exception) {
			LogUtil.logException("CameraOCRActivity", exception);
		}
	}
}
