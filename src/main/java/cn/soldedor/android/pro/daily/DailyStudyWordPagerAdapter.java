/*
 * Pager adapter whose items are the page views themselves. instantiateItem adds the view at a
 * position to the ViewPager and returns that same view as the page key. destroyItem removes it,
 * and isViewFromObject matches by identity.
 */
package cn.soldedor.android.pro.daily;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class DailyStudyWordPagerAdapter extends PagerAdapter {
	private List items;
	private Activity activity;
	public DailyStudyWordPagerAdapter(List items, Activity activity) {
		super();
		this.items = items;
		this.activity = activity;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) items.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) items.get(position));
		return items.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return (view == ((View) obj));
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, so pages are rebuilt only from the items list after a state restore.
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
	}
}
