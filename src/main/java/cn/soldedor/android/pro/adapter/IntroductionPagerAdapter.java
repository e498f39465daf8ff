/*
 * Shows one image per page in a ViewPager, inflating guid_item for each page and adding it to the
 * pager. On the last page the image appears inside the button container, next to a finish button
 * whose IntroductionClickListener closes the activity. Earlier pages show only their image. No
 * page state is saved or restored.
 */
package cn.soldedor.android.pro.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.soldedor.android.pro.R;

public class IntroductionPagerAdapter extends PagerAdapter {

	private Drawable[] images = null;
	/**
	 * Package-visible so that IntroductionClickListener can finish it.
	 */
	Activity activity;

	public IntroductionPagerAdapter(Drawable[] images, Activity activity) {
		this.images = images;
		this.activity = activity;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		// The image array must not be null; its length is the page count.
		return this.images.length;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		LayoutInflater inflater = this.activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.guid_item, null);
		// With three images, position 2 gets the finish button, while positions 0 and 1 show only
		// their image.
		if(position == getCount() - 1)
		{
			
			view.findViewById(R.id.guid_item_btn_container).setVisibility(View.VISIBLE);
			
			ImageView imageView = (ImageView)view.findViewById(R.id.guid_img_item_btn);
			imageView.setImageDrawable(images[position]);
			imageView = (ImageView)view.findViewById(R.id.guid_image_btn);
			imageView.setImageResource(R.drawable.guid_finish_btn_selector);
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(new IntroductionClickListener(this));
		}
		else
		{
			ImageView imageView = (ImageView)view.findViewById(R.id.guid_image_item);
			imageView.setImageDrawable(images[position]);
		}
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison
		// matches a page to its key.
		return view == ((View)object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// No state is returned, so restoreState has nothing to read back.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}
}
