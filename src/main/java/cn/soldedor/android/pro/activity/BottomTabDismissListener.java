/*
 * Closes the prompt first, then asks UiHelper to quit the app, and then finishes the tab activity
 * itself.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.util.UiHelper;

/**
 * The exit prompt's quit button: dismisses the prompt and quits the app.
 */
class BottomTabDismissListener implements android.view.View.OnClickListener {

	final BottomTabActivity activity;
	private final Dialog dialog;

	BottomTabDismissListener(BottomTabActivity bottomtabactivity, Dialog dialog) {

		super();
		activity = bottomtabactivity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		// The dialog is dismissed while its activity is still alive, before the activity is
		// finished two steps later.
		dialog.dismiss();
		// The activity and the application instance are both handed over, so quitting can reach
		// app-wide state as well as this screen.
		UiHelper.getInstance().quitApp(activity, DictApplication.getInstance());
		activity.finish();
	}
}
