/*
 * Handles the finish button on the last guidance page. It opens DatabaseUpdateActivity when the
 * application's tab index is between 1 and 99, and BottomTabActivity otherwise. It then finishes
 * the guidance activity.
 */
package cn.soldedor.android.pro.adapter;

import android.content.Intent;
import android.view.View;

import cn.soldedor.android.pro.activity.BottomTabActivity;
import cn.soldedor.android.pro.activity.DatabaseUpdateActivity;
import cn.soldedor.android.pro.app.DictApplication;

class GuidanceClickListener implements View.OnClickListener {

	final UserGuidanceAdapter adapter;

	GuidanceClickListener(UserGuidanceAdapter adapter) {
		this.adapter = adapter;		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		DictApplication app = DictApplication.getInstance();
		int index = app.getTabIndex();
		// An index of 0, any negative value and any value of 100 or more all lead to
		// BottomTabActivity.
		if (index > 0 && index < 100) {
			intent.setClass(this.adapter.activity, DatabaseUpdateActivity.class);
		} else {
			intent.setClass(this.adapter.activity, BottomTabActivity.class);
		}
		
		adapter.activity.startActivity(intent);
		adapter.activity.finish();		
	}
}
