/*
 * List item handler that passes the tapped row view and its position to the activity, which shows
 * the result dialog for that recommendation.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendActivity activity;

	RecommendItemClickListener(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
		activity.showRecommendResultDialog(view, position);
	}
}
