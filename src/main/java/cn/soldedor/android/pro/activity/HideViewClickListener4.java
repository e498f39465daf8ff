/*
 * Hides the clicked view itself by setting it to GONE, so it also stops taking layout space.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class HideViewClickListener4 implements android.view.View.OnClickListener {

	final WordDetailActivity activity;

	HideViewClickListener4(WordDetailActivity worddetailactivity) {

		super();
		activity = worddetailactivity;
	}

	public void onClick(View view) {
		view.setVisibility(View.GONE);
	}
}
