/*
 * Starts at most one OCR task per successful autofocus. A frame is processed only when ocrDone is
 * set and the flash is off, and ocrDone is cleared at once so later frames are skipped until
 * AutoFocusResultCallback sets it again.
 */
package cn.soldedor.android.pro.activity;

import android.hardware.Camera;

class PreviewFrameCallback implements android.hardware.Camera.PreviewCallback {

	final CameraOCRActivity activity;

	PreviewFrameCallback(CameraOCRActivity cameraocractivity) {

		super();
		activity = cameraocractivity;
	}

	public void onPreviewFrame(byte data[], Camera camera) {
		if (!activity.ocrDone || activity.flashOn) {
			return;
		} else {
			activity.ocrDone = false;
			if (activity.taskRunner != null) {
				// Any earlier task is cancelled and dropped before the new one is created.
				activity.taskRunner.cancel(true);
				activity.taskRunner = null;
			}
			// The same id, taken from the current time, is stored on the activity and given to the
			// new task.
			activity.requestId = System.currentTimeMillis();
			activity.taskRunner = new OcrTask(activity,
					activity.requestId);
			// The frame is passed as a one-element array argument.
			activity.taskRunner.execute(new byte[][] { data });
			return;
		}
	}
}
