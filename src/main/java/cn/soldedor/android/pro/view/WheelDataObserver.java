/*
 * Forwards adapter data events to the WheelView: a change invalidates with false, and an
 * invalidation with true.
 */
package cn.soldedor.android.pro.view;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver {

	final WheelView wheelView;

	WheelDataObserver(WheelView wheelview) {
		super();
		wheelView = wheelview;
	}

	public void onChanged() {
		wheelView.invalidateWheel(false);
	}

	public void onInvalidated() {
		wheelView.invalidateWheel(true);
	}
}
