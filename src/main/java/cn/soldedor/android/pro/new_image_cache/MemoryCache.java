package cn.soldedor.android.pro.new_image_cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmaps in memory, bounded by their total byte count.
 */
public class MemoryCache extends LruCache<String, Bitmap> {

	public MemoryCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
