/*
 * Feeds a ViewPager one page per drawable. Each page is built on demand as a fit-centred ImageView
 * added to the container, and it is removed again when the pager destroys that position. The page
 * key object is the view itself.
 */
package cn.soldedor.android.pro.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

/**
 * One page per portrait drawable.
 */
public class FamousPersonAdapter extends PagerAdapter {

	private Drawable[] images = null;
	Activity activity;

	public FamousPersonAdapter(Drawable[] images, Activity activity) {
		this.images = images;
		this.activity = activity;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// images must be non-null, and its length bounds every position passed to instantiateItem.
		return this.images.length;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView = new ImageView(this.activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageDrawable(images[position]);
		((ViewPager) container).addView(imageView, 0);
		// The view is returned as the page key, which isViewFromObject relies on.
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison holds because instantiateItem returns the very view it added.
		return view == ((View) object);
	}
}
