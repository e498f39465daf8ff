/*
 * Decodes the captured picture into an ARGB_8888 bitmap. It then swaps the camera preview for the
 * zone chooser showing that bitmap, with confirm and retry buttons, shows a prompt string and
 * stops the camera.
 */
package cn.soldedor.android.pro.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.View;

import cn.soldedor.android.pro.util.LogUtil;

class PictureTakenCallback implements Camera.PictureCallback {

	final TranslationOCRActivity activity;

	PictureTakenCallback(TranslationOCRActivity translationocractivity) {
		super();
		this.activity = translationocractivity;
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap img = BitmapFactory.decodeByteArray(data, 0, data.length,
					options);

			activity.preview.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			activity.confirmView.setVisibility(View.VISIBLE);
			activity.loadingView.setEnabled(true);
			activity.retryView.setVisibility(View.VISIBLE);

			activity.zoneChooser.setVisibility(View.VISIBLE);
			activity.zoneChooser.setBitmap(img);

			activity.renderTextToImage(activity.getString(0x7f0901bf));

			activity.stopCamera();
		} catch (Exception ex) {
			LogUtil.logException("TranslationOCRActivity", ex);
		}
		// The request flags are cleared even when decoding or the view updates fail, so a later
		// tap can focus and capture again.
		activity.pictureRequested = false;
		activity.autoFocusRequested = false;
	}
}
