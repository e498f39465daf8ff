/*
 * Closes any showing word dialog, clears the activity's reference to it, and then shows the word
 * held in the clicked view's String tag.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class DismissAndPlayClickListener2 implements
		android.view.View.OnClickListener {

	final WordDetailActivity activity;

	DismissAndPlayClickListener2(WordDetailActivity worddetailactivity) {

		super();
		activity = worddetailactivity;
	}

	public void onClick(View view) {
		String s = (String) view.getTag();
		if (activity.wordDialog != null && activity.wordDialog.isShowing()) {
			activity.wordDialog.dismiss();
			activity.wordDialog = null;
		}
		// showWord is reached whether or not a dialog was open.
		activity.showWord(s);
	}
}
