package cn.soldedor.android.pro.image_cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.util.DataManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a remote picture in a plain ImageView: from its file in the picture directory (the one
 * ImageCacheManager names), else downloaded there first on one of two threads.
 */
public class ImageLoader {

	private static ImageLoader instance = null;

	private ExecutorService executor = Executors.newFixedThreadPool(2);

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void display(Object url, ImageView imageView) {
		String path = ImageCacheManager.buildCachePath((String) url, false);
		if (path == null || imageView == null) {
			return;
		}
		// The tag names the picture the view waits for, so a recycled view shows only its last one.
		imageView.setTag(url);
		Bitmap bitmap = DataManager.fileExists(path) ? BitmapFactory.decodeFile(path) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			executor.submit(new ImageDisplayTask(imageView, (String) url, path));
		}
	}

	public void displayImage(Object url, ImageView imageView) {
		display(url, imageView);
	}
}
