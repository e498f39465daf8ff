/*
 * Handles the category screen's clicks. Back finishes the activity, the add-category text calls
 * queryFavour with an empty string and false, and other views are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.R;

class VocabularyCategoryClickListener implements View.OnClickListener {

	final VocabularyCategoryActivity activity;

	VocabularyCategoryClickListener(VocabularyCategoryActivity vocabularycategoryactivity) {
		super();
		this.activity = vocabularycategoryactivity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			activity.finishActivity();
			break;
		case R.id.txt_category_add:
			activity.queryFavour("", false);
			break;
		default:
			break;
		}
	}
}
