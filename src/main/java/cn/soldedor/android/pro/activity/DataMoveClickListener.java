package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.UiHelper;

class DataMoveClickListener implements View.OnClickListener {
	final DataMoveToSDCardActivity activity;

	DataMoveClickListener(DataMoveToSDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_action:
			StatisticsUtil.getInstance().trackEvent("d22");
			if (activity.totalSizeMb > 0.0) {
				String sdcardPath = DataManager.getExternalStoragePath();
				if (sdcardPath != null) {
					// The target path is saved on the activity before the thread starts, so
					// copyDataToSdCard can read it.
					activity.sdCardPath = (sdcardPath + "/.soldedor.cn/");

					long curAvailSize = DataManager.getSdcardAvailableBytes();
					if (curAvailSize < activity.totalSize)
						UiHelper.getInstance().showToast(this.activity, R.string.no_enough_space, 1000);
					else
						new DataMoveThread(this).start();
				} else {
					UiHelper.getInstance().showToast(this.activity, R.string.no_sd_card, 1000);
				}

			} else {
				UiHelper.getInstance().showToast(this.activity, R.string.data_move_no_move, 1000);
			}
			break;
		case R.id.iv_icon:
			activity.finish();
			break;
		}
	}
}
