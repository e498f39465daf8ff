/*
 * Pager adapter over a list of page views supplied by the caller. instantiateItem adds the view at
 * a position to the ViewPager and returns it as the key, isViewFromObject matches by identity, and
 * destroyItem removes that view.
 */
package cn.soldedor.android.pro.dictionary;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PaginationPageAdapter extends PagerAdapter {
	private List pages;

	private WordDetailInfo listener;

	public List getPages() {
		return pages;
	}

	public void setListener(WordDetailInfo listener) {
		this.listener = listener;
	}

	public void setPages(List pages) {
		// Replacing the list notifies the pager so getCount is read again.
		this.pages = pages;
		notifyDataSetChanged();
	}

	public WordDetailInfo getListener() {
		return listener;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The object is the page view that instantiateItem added; null objects are ignored.
		if (object != null) {
			((ViewPager) container).removeView((View) object);
		}

	}

	@Override
	public int getCount() {
		return pages != null ? pages.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Positions past the end return null, which destroyItem ignores.
		if (pages != null && position < pages.size()) {
			((ViewPager) container).addView((View) pages.get(position));
			return pages.get(position);
		}
		return null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
