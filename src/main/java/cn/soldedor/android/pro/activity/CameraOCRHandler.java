/*
 * Runs on the camera screen's Handler thread and turns message codes into camera actions: code 1
 * starts autofocus and code 2 hides the shown result.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

class CameraOCRHandler extends Handler {

	final CameraOCRActivity activity;

	CameraOCRHandler(CameraOCRActivity cameraocractivity) {

		super();
		activity = cameraocractivity;
	}

	public void handleMessage(Message message) {
		try {
			switch (message.what) {
			case 1:
				// Code 1 is also the code OcrTrainedDataLoader sends once the trained data is
				// copied; cameras without autofocus skip the request.
				if (activity.hasAutofocus) {
					activity.camera
							.autoFocus(activity.autoFocusCallback);
				}
				break;
			case 2:
				activity.hideResult();
				break;
			// Any other code is ignored.
			default:
				return;
			}
		} catch (Exception exception) {
		}
	}
}
