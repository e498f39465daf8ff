package cn.soldedor.android.pro.activity;

import android.os.Message;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.util.LogUtil;

class DatabaseUpdateThread extends Thread {
	final DatabaseUpdateActivity activity;

	DatabaseUpdateThread(DatabaseUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			LogUtil.logException("DatabaseUpdateActivity", e);
		}
		DictApplication app = DictApplication.getInstance();
		int i = app.getTabIndex();
		while (true) {
			// A reading outside 1..100 ends polling without a message. For example, readings 30,
			// 30, 100 send three messages and stop after the third.
			if ((i <= 0) || (i > 100))
				return;
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = i;
			this.activity.handler.sendMessage(msg);
			if (i == 100)
				return;
			i = app.getTabIndex();
		}
	}
}
