/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with each page's
 * title taken by position from a parallel array. The page count depends only on the fragment list.
 * A shorter titles array therefore gives empty titles for the extra pages, and a null fragment
 * list means there are no pages.
 */
package cn.soldedor.android.pro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class VocabularyCategoryAdapter extends FragmentPagerAdapter {

	private List fragments = null;
	private String[] titles = null;

	public VocabularyCategoryAdapter(FragmentManager fm, List fragments, String[] titles) {
		super(fm);

		this.fragments = fragments;
		this.titles = titles;
	}

	public int getCount() {
		return (this.fragments != null) ? this.fragments.size() : 0;
	}

	public Fragment getItem(int position) {
		Fragment fragment = null;
		// A position outside the list returns null instead of throwing.
		if ((this.fragments != null)&&(position < this.fragments.size())) {
			fragment = (Fragment) this.fragments.get(position);
		}

		return fragment;
	}

	public CharSequence getPageTitle(int position) {
		CharSequence title = "";
		if ((this.titles != null)&&(position < this.titles.length)) {
			title = this.titles[position];
		}

		return title;
	}
}
