/*
 * Download-button handler for a recommendation dialog: it opens the item's encoded text as a URL
 * through IntentUtil with the activity as context, then dismisses the dialog.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import cn.soldedor.android.pro.recommend.RecommendItem;
import cn.soldedor.android.pro.util.IntentUtil;

class RecommendDownloadListener implements View.OnClickListener {
	private final RecommendItem item;
	private final Dialog dialog;
	final RecommendActivity activity;

	RecommendDownloadListener(RecommendActivity recommendActivity, RecommendItem item, Dialog dialog) {
		activity = recommendActivity;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		IntentUtil.openUrl(item.getEncodedText(), activity);
		dialog.dismiss();
	}
}
