/*
 * A ViewPager that calls reset on its WordDetialParentView after every scroll change once
 * setParentView has been called; until then it behaves as a plain ViewPager.
 */
package cn.soldedor.android.pro.dictionary;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class WordDetialPager extends ViewPager {

	private WordDetialParentView parentView;

	public WordDetialPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordDetialPager(Context context) {
		super(context);
	}

	public void setParentView(WordDetialParentView parentView) {
		this.parentView = parentView;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (parentView != null)
			parentView.reset();
	}

}
