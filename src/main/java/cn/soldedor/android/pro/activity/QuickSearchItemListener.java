/*
 * Dialog list handler that opens the dictionary whose name sits at the tapped index in choices.
 */
package cn.soldedor.android.pro.activity;

import android.content.DialogInterface;

class QuickSearchItemListener implements DialogInterface.OnClickListener {
	private final String[] choices;
	final QuickSearchActivity activity;

	QuickSearchItemListener(QuickSearchActivity quicksearchactivity, String[] choices) {
		activity = quicksearchactivity;
		this.choices = choices;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Out-of-range indexes, including negative button ids, skip the open, but the dialog is
		// still dismissed.
		if (which >= 0 && which < choices.length) {
			String dictName = choices[which];
			activity.openDictionary(dictName);
		}
		dialog.dismiss();
	}
}
