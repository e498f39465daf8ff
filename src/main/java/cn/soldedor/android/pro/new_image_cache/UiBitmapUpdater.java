/*
 * A runnable posted to the UI thread that places a loaded bitmap in the view, either as its
 * background drawable or as its image content.
 */
package cn.soldedor.android.pro.new_image_cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.soldedor.android.pro.R;

class UiBitmapUpdater implements Runnable {
	private final Bitmap bitmap;
	final AsyncImageView view;

	UiBitmapUpdater(AsyncImageView view, Bitmap bitmap) {
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (view.asBackground) {
			// The image is cleared first so an earlier foreground bitmap does not cover the new
			// background.
			view.setImageBitmap(null);
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			view.setBackgroundDrawable(drawable);
		} else {
			view.setImageBitmap(bitmap);
			view.setBackgroundResource(R.drawable.no_shape);
		}
		
		view.invalidate();
	}
}
