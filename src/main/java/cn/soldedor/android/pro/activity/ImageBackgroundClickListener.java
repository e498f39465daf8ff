/*
 * Shows a tapped image full screen. It looks up the view's bitmap in the image cache. If one is
 * cached, it sets that bitmap as the background of the activity's full-screen view, makes the view
 * visible and switches the activity to full-screen mode.
 */
package cn.soldedor.android.pro.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;

class ImageBackgroundClickListener implements View.OnClickListener {
    final DictionaryDownLoadActivity activity;

    ImageBackgroundClickListener(DictionaryDownLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AsyncImageView value = (AsyncImageView) v;
        Bitmap bitmap = ImageCacheManager.getInstance().getCachedBitmap(value);
        // With no cached bitmap, the tap does nothing.
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            activity.fullScreenImage.setBackgroundDrawable(drawable);
            activity.fullScreenImage.setVisibility(View.VISIBLE);
            activity.setFullScreen(true);
        }
    }
}
