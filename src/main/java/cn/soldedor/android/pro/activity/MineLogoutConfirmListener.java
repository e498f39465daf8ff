/*
 * When the confirm view is clicked, opens the download URL held in the activity's settings, then
 * dismisses the dialog.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import cn.soldedor.android.pro.util.IntentUtil;

class MineLogoutConfirmListener implements View.OnClickListener {

	private final Dialog dialog;

	final MineActivity activity;

	MineLogoutConfirmListener(MineActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		IntentUtil.openUrl(
				activity.settings.getRootAppDownloadUrl(), activity);
		dialog.dismiss();
	}
}
