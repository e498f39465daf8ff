/*
 * Runs text recognition on one camera preview frame off the main thread and hands result bitmaps
 * back to CameraOCRActivity. doInBackground turns the NV21 bytes into a Bitmap, crops it and reads
 * its text with a Tesseract engine obtained from the activity. It keeps the first phrase of that
 * text and asks the activity to build bitmaps for it. onPostExecute then passes those bitmaps,
 * together with the requestId given at creation, to onOcrResult. Any Exception or Error is logged
 * and produces a null result.
 */
package cn.soldedor.android.pro.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;

import com.googlecode.tesseract.android.TessBaseAPI;

import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;

import java.io.ByteArrayOutputStream;

class OcrTask extends AsyncTask<byte[], Void, Bitmap[]> {
	final CameraOCRActivity activity;
	/**
	 * Passed back unchanged with the result in showResult.
	 */
	private long requestId;

	public OcrTask(CameraOCRActivity activity, long requestId) {
		this.activity = activity;
		this.requestId = requestId;
	}

	@Override
	protected void onPostExecute(Bitmap[] result) {
		showResult(result);
	}

	protected void showResult(Bitmap[] result) {
		this.activity.onOcrResult(result, this.requestId);
	}

	@Override
	protected Bitmap[] doInBackground(byte[]... params) {
		TessBaseAPI engine = null;
		android.graphics.Bitmap frame = null;

		Bitmap[] result = null;
		String finalResult = null;

		try {
			Camera.Size previewSize = this.activity.camera.getParameters().getPreviewSize();

			frame = null;
			// Below SDK level 8 the activity's own YUV converter is used. From level 8 on,
			// YuvImage compresses the frame to JPEG at quality 80, and the JPEG is decoded back
			// into a Bitmap.
			if (Integer.valueOf(Build.VERSION.SDK).intValue() < 8) {
				frame = this.activity.yuvToBitmap(params[0], previewSize.width, previewSize.height);
			} else {
				YuvImage image = new YuvImage(params[0], ImageFormat.NV21, previewSize.width, previewSize.height,
						null);
				if (image != null) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();

					image.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), 80, stream);
					frame = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());

					stream.close();
				}
			}

			frame = this.activity.cropFrame(frame, previewSize);
			engine = this.activity.createOcrEngine();
			if (engine != null) {
				// Loads the English trained data from DataManager's home path; this must happen
				// before the image is set.
				engine.init(DataManager.getHomePath(), "eng");
				engine.setImage(frame);

				String newText = engine.getUTF8Text();
				finalResult = this.activity.cutFirstPhrase(newText);
				// The frame is recycled as soon as its text has been read. The finally block
				// checks isRecycled, so the frame is not recycled a second time.
				if (frame != null) {
					frame.recycle();
				}

				result = this.activity.buildResultBitmaps(finalResult);
			}
		} catch (Exception ex) {
			LogUtil.logException("CameraOCRActivity", ex);
		} catch (Error er) {
			LogUtil.logException("CameraOCRActivity", er);
		} finally {
			// clear and end run even when recognition fails, so the native engine is released on
			// every path.
			if (engine != null) {
				engine.clear();
				engine.end();
			}
			if (frame != null && !frame.isRecycled()) {
				frame.recycle();
			}
		}

		return result;
	}
}
