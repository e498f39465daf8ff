/*
 * A two-level bitmap cache keyed by URL: an in-memory LRU sized from the heap, backed by
 * downloaded files on disk, with misses handed to a two-thread pool. loadImage tries memory first
 * and then the disk copy. On a miss it submits an ImageLoadTask, which registers the view under
 * the URL, downloads, decodes with loadBitmapByType, stores the bitmap in memory and calls
 * dispatchBitmap to notify every view waiting on that URL. Worker threads share the memory cache
 * and the waiting-view map, and each is guarded by its own lock object. getInstance must run
 * before any other member because it creates the static cache, map and executor.
 */
package cn.soldedor.android.pro.new_image_cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.util.LruCache;

import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.android.pro.util.ImageUtils;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageCacheManager {
	public static final int TYPE_SCALED = 0;
	public static final int TYPE_SAMPLED = 1;

	/**
	 * Separate monitors: one for the memory cache, one for loadingViews; each structure is only
	 * read or written inside a block on its own lock.
	 */
	private static String memoryCacheLock = "memory_cache_lock";
	private static String loadQueueLock = "load_queue_lock";
	
	private static ImageCacheManager instance = null;
	/**
	 * Maps a URL to the set of AsyncImageViews waiting for it; registerView adds to it and
	 * dispatchBitmap removes the whole entry when the load ends.
	 */
	private static HashMap loadingViews = null;
	
	private static LruCache memoryCache = null;
	private static ExecutorService executor = null;
	
	private ImageCacheManager() {
		
	}
	
	/**
	 * Picks an integer sample factor from the per-axis ratio of source to target size, rounded,
	 * and takes the smaller ratio so the decode is not shrunk past the looser axis. Example: a
	 * 2000x1000 source and a 400x300 target give widthRatio round(5.0)=5 and heightRatio
	 * round(3.33)=3, so the factor is 3 and the decode comes out about 666x333.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		int inSampleSize = 1;

        // A zero dimension means no target; returning here also keeps the divisions below from
        // dividing by zero.
        if (reqWidth == 0 || reqHeight == 0) {
            return 1;
        }

		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			// 计算实际宽高与目标宽高的比率
			final int heightRatio = Math.round((float) options.outHeight
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) options.outWidth
					/ (float) reqWidth);

			// 使用比率里较小的值作为inSampleSize，使最终图片尽量不小于
			// 请求宽高
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	/**
	 * The download destination is the directory from DataManager.getPicturePath plus the cache
	 * file name; an empty URL gives null.
	 */
	public static String buildCachePath(String url, boolean keepExtension) {
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		return DataManager.getPicturePath() + cacheFileName(url, keepExtension);
	}
	
	private static String cacheFileName(String url, boolean keepExtension) {
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		String name = FileNameUtils.getFileName(url);
		
		if (keepExtension) {
			String path = url;
			int q = path.indexOf('?');
			if (q >= 0) {
				path = path.substring(0, q);
			}
			int hash = path.indexOf('#');
			if (hash >= 0) {
				path = path.substring(0, hash);
			}
			int dot = path.lastIndexOf(".");
			if (dot > 0 && dot > path.lastIndexOf("/")) {
				String ext = path.substring(dot).toLowerCase();
				name += ext;
			}
		}
		
		return name;
	}
	
	/**
	 * Decodes in two passes. The bounds-only pass reads the dimensions without allocating pixels,
	 * and the second pass decodes with the computed factor. Without a target size the file is
	 * decoded at full size.
	 */
	private Bitmap decodeSampled(String file, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 如果需要进行采样
		if (width > 0 && height > 0) {
			// 首先不加载图片,仅获取图片尺寸
			opts.inJustDecodeBounds = true;
			// 计算出实际宽高和目标宽高的比率
			BitmapFactory.decodeFile(file, opts);
			opts.inSampleSize = calculateInSampleSize(opts, width, height);
			// 重新开始读取文件
			opts.inJustDecodeBounds = false;
		} else {
			opts.inSampleSize = 1;
		}
		// 进行实际decode
		return BitmapFactory.decodeFile(file, opts);
	}
	
	/**
	 * Decodes at full size, then stretches to exactly dstw x dsth with a matrix, so the aspect
	 * ratio is not kept. An image smaller on both axes, or already the exact size, is returned
	 * unscaled. For example, 300x500 to 400x400 is still scaled, because the height exceeds the
	 * target. Any Exception or Error, including running out of memory, yields null.
	 */
	private Bitmap decodeScaled(String file, int dstw, int dsth) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options opts;
			opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file, opts);
			int ih = opts.outHeight;
			int iw = opts.outWidth;
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = 1;
			bm = BitmapFactory.decodeFile(file, opts);
			if ((ih < dsth && iw < dstw) 
					|| (ih == dsth && iw == dstw)) {
				return bm;
			}
			float scaleWidth = ((float) dstw) / iw;
			float scaleHeight = ((float) dsth) / ih;
			// 处理图片
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, iw, ih, matrix, false);
			// The full-size original is recycled once the scaled copy exists, freeing its pixels;
			// it must not be used after this.
			bm.recycle();
			bm = bitmap;
		} catch (Exception e) {
			bm = null;
		} catch (Error e) {
			bm = null;
		}
		return bm;
	}
	
	/**
	 * Each shared resource is created on the first call and reused after that. The capacity given
	 * to MemoryCache is maxMemory/8; for example, a 256 MB heap limit gives 32 MB worth of bytes.
	 */
	public static ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		if (memoryCache == null) {
			int maxMemory = (int) Runtime.getRuntime().maxMemory();
			int cacheSize = maxMemory / 8;

			memoryCache = new MemoryCache(cacheSize);
		}
		if (loadingViews == null) {
			loadingViews = new HashMap();
		}
		
		if (executor == null) {
			executor = Executors.newFixedThreadPool(2);
		}
		return instance;
	}
	
	void putMemory(String key, Bitmap bm) {
		if (StringUtil.isEmpty(key) || bm == null) {
			return;
		}
		synchronized (memoryCacheLock) {
			memoryCache.put(key, bm);
		}
	}
	
	private Bitmap getFromMemory(String key) {
		synchronized (memoryCacheLock) {
			return (Bitmap) memoryCache.get(key);
		}
	}
	
	/*
	 * 调用该方法前，必须先判断该view是否已加入队列
	 */
	void registerView(String key, AsyncImageView view) {
        // The first view for a URL creates its waiting set, and later views join it; the set keeps
        // one entry per view.
        if (!StringUtil.isEmpty(key) && view != null) {
            synchronized (loadQueueLock) {
                HashSet list = (HashSet) loadingViews.get(key);
                if (list == null) {
                    list = new HashSet();
                    list.add(view);

                    loadingViews.put(key, list);
                } else {
                    if (!list.contains(view)) {
                        list.add(view);
                    }
                }
            }
        }
    }
	
	/**
	 * Hands the finished bitmap to every view waiting on the key, then removes the key, so the
	 * next request for that URL starts a fresh load. A null bitmap from a failed download only
	 * clears the waiters, without notifying them. Views with a transform receive the result of
	 * ImageUtils.addBackgroundCircle instead of the cached bitmap. onBitmapLoaded runs while the
	 * lock is held, and it only posts to the UI thread.
	 */
	void dispatchBitmap(String key, Bitmap bitmap) {
        if (!StringUtil.isEmpty(key)) {
            synchronized (loadQueueLock) {
                HashSet list = (HashSet) loadingViews.get(key);
                if (list != null && list.size() != 0) {
                    if (bitmap != null) {
                        Iterator iter = list.iterator();
                        while (iter.hasNext()) {
                            AsyncImageView view = (AsyncImageView) iter.next();
                            Bitmap shown = bitmap;
                            if (!StringUtil.isEmpty(view.transform)) {
                                shown = ImageUtils.addBackgroundCircle(bitmap, view.transform);
                            }
                            view.onBitmapLoaded(key, shown);
                        }
                    }
                    loadingViews.remove(key);
                }
            }
        }
    }
	
	/**
	 * True only when this exact view is already waiting on the key. A different view waiting on
	 * the same URL gives false, so its ImageLoadTask starts its own download.
	 */
	boolean isRegistered(String key, AsyncImageView view) {
        if (StringUtil.isEmpty(key) || view == null) {
            return false;
        }

        boolean isRegistered = false;

        synchronized (loadQueueLock) {
            HashSet list = (HashSet) loadingViews.get(key);
            if (list != null && list.size() != 0) {
                isRegistered = list.contains(view);
            }
        }

        return isRegistered;
    }
	
	/**
	 * Uses the same file name that downloads are saved under and resolves it through
	 * DataManager.getResourcePath before decoding with the view's mode and size.
	 */
	private Bitmap loadFromDisk(AsyncImageView view) {
		String path = DataManager.getResourcePath(cacheFileName(view.url, view.keepExtension), 
				2);
        return loadBitmapByType(view.type, path, view.width, view.height);
	}
	
	/**
	 * An empty path or a type other than the two constants yields null.
	 */
	final Bitmap loadBitmapByType(int type, String path, int width, int height) {
		Bitmap bm = null;
		if (!StringUtil.isEmpty(path)) {
			switch (type) {
			case TYPE_SCALED:
                bm = decodeScaled(path, width, height);
				break;
			case TYPE_SAMPLED:
                bm = decodeSampled(path, width, height);
				break;
			}
		}
		return bm;
	}
	
	/**
	 * Returns the bitmap at once when memory or disk already has it; the disk decode runs on the
	 * caller's thread. Otherwise it returns null and queues a background load, which delivers the
	 * image later through onBitmapLoaded.
	 */
	public Bitmap loadImage(AsyncImageView view) {
		Bitmap bm = null;
		if (view != null && !StringUtil.isEmpty(view.url)) {
			bm = getCachedBitmap(view);
			if (bm == null) {
                LogUtil.logInfo("ImageCacheManager", "缓存中无此图片: " + view.url);
                executor.submit(new ImageLoadTask(this, view));
			}
		}
		return bm;
	}

    /**
     * A disk hit is put into memory under the URL alone. A later view with the same URL but a
     * different size or type therefore receives the bitmap decoded for the first view.
     */
    public Bitmap getCachedBitmap(AsyncImageView view) {
        Bitmap bm = getFromMemory(view.url);
        if (bm != null) {
            LogUtil.logInfo("ImageCacheManager", "从内存中获取到此图片: " + view.url);
        } else {
            bm = loadFromDisk(view);
            if (bm != null) {
                LogUtil.logInfo("ImageCacheManager", "从磁盘中获取到此图片: " + view.url);
                putMemory(view.url, bm);
            }
        }
        return bm;
    }
}
