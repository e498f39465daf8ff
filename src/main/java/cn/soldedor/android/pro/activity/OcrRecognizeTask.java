/*
 * Runs Tesseract English OCR off the UI thread on the area cropped by the activity's zone chooser,
 * and returns the text as the activity's result. The background step makes sure the trained data
 * is present, recognizes the text, filters it and publishes it. The UI-side step delivers the text
 * only if the run's start time still equals activity.backPressTime, so after a cancel or a newer
 * run the result is dropped.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.googlecode.tesseract.android.TessBaseAPI;

import cn.soldedor.android.pro.util.DataManager;

class OcrRecognizeTask extends AsyncTask {

	final TranslationOCRActivity activity;
	private long startTime;

	public OcrRecognizeTask(TranslationOCRActivity translationocractivity,
			long startTime) {
		super();
		this.activity = translationocractivity;
		this.startTime = startTime;
	}

	protected Void recognizeText(Void params[]) {
		TessBaseAPI baseApi = null;
		Bitmap img = null;

		String text = null;
		try {
			// The English language data is copied from the "ocr" assets
			// when it is not on the device yet.
			String fileName = DataManager.getTessdataPath() + "eng.traineddata";
			boolean isDataReady = false;

			if (DataManager.fileExists(fileName)) {
				isDataReady = true;
			} else {
				isDataReady = DataManager.copyAsset("ocr", "eng.traineddata",
						DataManager.getTessdataPath());
			}

			if (isDataReady) {
				baseApi = new TessBaseAPI();
				baseApi.init(DataManager.getHomePath(), "eng");

				img = activity.zoneChooser.cropBitmap();
				if (img != null) {
					baseApi.setImage(img);
					text = baseApi.getUTF8Text();
				}
			}
		} catch (Exception ex) {
			// recognition failed; an empty result is delivered
		} finally {
			// Cleanup sits in finally so the bitmap and the engine's native resources are released
			// whether or not recognition threw.
			if (img != null) {
				img.recycle();
			}

			if (baseApi != null) {
				baseApi.clear();
				baseApi.end();
			}
		}

		if (text == null) {
			text = "";
		} else {
			// Keeps only word characters, whitespace, commas and periods, so "Hi! (ok)" becomes
			// "Hi ok".
			text = text.replaceAll("[^\\w\\s,\\.]", "");
		}
		publishProgress(new String[] { text });

		return null;
	}

	protected void deliverResult(String results[]) {
		if (startTime != activity.backPressTime) {
			return;
		} else {
			activity.backPressTime = 0L;
		}

		String text = results[0];

		Intent intent = new Intent();
		intent.putExtra("key_text", text);
		activity.zoneChooser.release();
		activity.setResult(-1, intent);
		activity.finish();
	}

	protected Object doInBackground(Object params[]) {
		return recognizeText((Void[]) params);
	}

	protected void onProgressUpdate(Object progresses[]) {
		deliverResult((String[]) progresses);
	}
}
