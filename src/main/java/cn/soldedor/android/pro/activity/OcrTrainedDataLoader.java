/*
 * Background thread that copies the English OCR trained data from the "ocr" assets into the
 * tessdata path.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.util.DataManager;

class OcrTrainedDataLoader extends Thread {

	final CameraOCRActivity activity;

	OcrTrainedDataLoader(CameraOCRActivity cameraocractivity) {

		super();
		activity = cameraocractivity;
	}

	public void run() {
		// On success it sends what=1, which CameraOCRHandler treats as a request to autofocus. On
		// failure no message is sent.
		if (DataManager.copyAsset("ocr", "eng.traineddata",
				DataManager.getTessdataPath())) {
			activity.handler.sendEmptyMessage(1);
		}
	}
}
