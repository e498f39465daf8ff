package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.UiHelper;

class DataMoveHandler extends Handler {
	final DataMoveToSDCardActivity activity;

	DataMoveHandler(DataMoveToSDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// showPending stays true until message 1 arrives.
			activity.showPending = true;
			activity.showMessage2(R.string.data_moving);
			break;
		case 1:
			activity.showPending = false;
			// Sizes are shown again before the success toast and before the overlay is hidden.
			activity.updateSizeDisplay();
			UiHelper.getInstance().showToast(activity, R.string.move_success, 1000);
			activity.hideOverlay();
			break;
		}
	}
}
