/*
 * A background job that fetches one image for one view. The constructor copies the view's request
 * settings. run skips the work when this view already waits on the URL; otherwise it registers the
 * view, downloads to the cache path, decodes, caches, and dispatches the bitmap, or null on
 * failure, to all waiting views.
 */
package cn.soldedor.android.pro.new_image_cache;

import android.graphics.Bitmap;

import cn.soldedor.android.pro.business.HttpUtil;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

class ImageLoadTask implements Runnable {
	/**
	 * A snapshot taken in the constructor, so changes to the view's fields after submission do not
	 * affect this load.
	 */
	private String url;
	private int width;
	private int height;
	private int type;
	private boolean keepExtension;

	private AsyncImageView view;
    final ImageCacheManager manager;

	public ImageLoadTask(ImageCacheManager manager, AsyncImageView view) {
        this.manager = manager;
		
		this.view = view;
		url = view.url;
		width = view.width;
		height = view.height;
		type = view.type;
		keepExtension = view.keepExtension;
	}
	
	@Override
	public void run() {
        if (manager.isRegistered(url, view)) {
            LogUtil.logError("ImageCacheManager", "已存在于加载队列中: " + view.url);
        } else {
            LogUtil.logError("ImageCacheManager", "添加到加载队列中: " + view.url);
            // 添加到加载队列中
            manager.registerView(url, view);

            String path = null, dstPath = null;
            Bitmap bm = null;

            dstPath = ImageCacheManager.buildCachePath(url, keepExtension);

            path = HttpUtil.downloadFile(url, dstPath);
            // Only a non-empty path returned by the download is decoded; otherwise bm stays null.
            if (!StringUtil.isEmpty(path)) {
                bm = manager.loadBitmapByType(type, path, width, height);
            }

            if (bm != null) {
                manager.putMemory(url, bm);
            } else {
                LogUtil.logError("ImageCacheManager", "图片下载失败: " + view.url);
            }

            LogUtil.logError("ImageCacheManager", "刷新加载队列: " + view.url);
            // Called even when bm is null, so the URL's waiting set is cleared and a later request
            // can try again.
            manager.dispatchBitmap(url, bm);
        }
	}
}
