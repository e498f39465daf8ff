/*
 * An ImageView that carries the settings for its own background load: source URL, target size,
 * decode mode, extension and transform flags, and whether to show the image as a background. It
 * receives the decoded bitmap on a worker thread and passes it to the UI thread only when the
 * bitmap still matches the view's current URL.
 */
package cn.soldedor.android.pro.new_image_cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

public class AsyncImageView extends ImageView {
	
	// 上下文
	public Activity activity = null;
	
	// URL地址
	public String url = null;
	
	// 目标显示尺寸
	public int width = 0;
	public int height = 0;
	
	// 处理方式
	public int type = ImageCacheManager.TYPE_SAMPLED;

	// 是否保留后缀名
	public boolean keepExtension = false;
	
	// 是否以背景方式显示图片
	public boolean asBackground = false;

    // 图片附加处理参数
    public String transform = null;
	
	
	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void onBitmapLoaded(String path, Bitmap bitmap) {
        if (!StringUtil.isEmpty(path) && bitmap != null) {
            LogUtil.logError("AsyncImageView", "key: " + path + " , url: " + url);
            // The view may have been given another URL while the download ran, so a result for an
            // older URL is ignored rather than shown.
            if (path.equals(url)) {
                if (activity != null) {                		
                    activity.runOnUiThread(new UiBitmapUpdater(this, bitmap));
                }
            }
        }
    }
}
