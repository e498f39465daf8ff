/*
 * Dismisses the daily activity's share dialog, whichever view was clicked.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

/**
 * 关闭日志弹窗
 *
 */
class DismissDialogClickListener implements View.OnClickListener {
	final DailyActivity activity;
	
	DismissDialogClickListener(DailyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.shareDialog.dismiss();
	}
}
