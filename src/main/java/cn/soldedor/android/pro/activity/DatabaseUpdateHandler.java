package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class DatabaseUpdateHandler extends Handler {
	final DatabaseUpdateActivity activity;

	DatabaseUpdateHandler(DatabaseUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// arg1 is the progress percentage.
			int j = msg.arg1;
			this.activity.messageView.setText(j + "%");
			// At 100 or more, the activity opens BottomTabActivity and finishes.
			if (j >= 100) {
				activity.loadingAnimation.stop();
				Intent intent = new Intent();
				intent.setClass(this.activity, BottomTabActivity.class);
				this.activity.startActivity(intent);
				this.activity.finish();
			}
			break;
		}
	}
}
