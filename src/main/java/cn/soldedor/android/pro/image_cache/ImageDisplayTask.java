/*
 * Runs twice per picture: first on a worker thread to download the file and decode it, then,
 * posted to the view's thread, to show the bitmap.
 */
package cn.soldedor.android.pro.image_cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.soldedor.android.pro.business.HttpUtil;
import cn.soldedor.android.pro.util.StringUtil;

/**
 * Downloads one picture to its file, then shows it if the view still waits for it.
 */
class ImageDisplayTask implements Runnable {
	private final ImageView imageView;
	private final String url;
	private final String path;
	private Bitmap bitmap;

	ImageDisplayTask(ImageView imageView, String url, String path) {
		this.imageView = imageView;
		this.url = url;
		this.path = path;
	}

	@Override
	public void run() {
		// A set bitmap marks the second run; the tag check skips views since reused for another
		// url.
		if (bitmap != null) {
			if (url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
			return;
		}
		String file = HttpUtil.downloadFile(url, path);
		if (!StringUtil.isEmpty(file)) {
			bitmap = BitmapFactory.decodeFile(file);
			if (bitmap != null) {
				imageView.post(this);
			}
		}
	}
}
