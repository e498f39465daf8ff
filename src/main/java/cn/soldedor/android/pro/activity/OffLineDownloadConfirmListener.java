/*
 * Confirm-button handler for a download dialog: it closes the dialog, then hands the captured
 * CikuItem to the activity's cikuManager through addTask.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import cn.soldedor.android.pro.download.CikuItem;

class OffLineDownloadConfirmListener implements View.OnClickListener {
	private final Dialog dialog;
	final OffLineCikuDownLoadActivity activity;
	private final CikuItem task;

	OffLineDownloadConfirmListener(OffLineCikuDownLoadActivity offlinectactivity, Dialog dialog, CikuItem taskParam) {
		activity = offlinectactivity;
		this.dialog = dialog;
		task = taskParam;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		activity.cikuManager.addTask(task);
	}
}
