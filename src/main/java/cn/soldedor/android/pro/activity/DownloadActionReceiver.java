/*
 * Turns download-status broadcasts into updates of the matching CikuItem in the offline download
 * screen's adapter, then refreshes the list and may show a toast. The package extra picks the
 * item, and the stat extra picks how state, progress and filePath change.
 */
package cn.soldedor.android.pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.soldedor.android.pro.download.CikuItem;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.UiHelper;

class DownloadActionReceiver extends BroadcastReceiver {
	final OffLineCikuDownLoadActivity activity;

	DownloadActionReceiver(OffLineCikuDownLoadActivity offlinectactivity) {
		activity = offlinectactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before the adapter exists are dropped, as are those whose package
		// matches no item.
		if (activity.adapter == null) return;
		String packageName = intent.getStringExtra("download_action_package");
		CikuItem task = activity.adapter.getItemByPackage(packageName);
		if (task != null) {
			// Missing int extras default to -1, so an absent stat falls to default and an absent
			// msg shows no toast.
			int stat = intent.getIntExtra("download_action_stat", -1);
			int progress = intent.getIntExtra("download_action_progress", -1);
			int msg = intent.getIntExtra("download_action_msg", -1);
			String filePath = intent.getStringExtra("download_action_file");

			switch (stat) {
			case 0:// start
				LogUtil.logInfo("OffLineCikuDownLoadActivity", "开始下载...");
				task.state = 1;
				task.progress = progress;
				break;
			case 1:// finish
				LogUtil.logInfo("OffLineCikuDownLoadActivity", "下载完成");
				task.state = 3;
				task.filePath = filePath;
				// Only the finish case saves the item, and it does so after filePath is set so the
				// saved task carries the path.
				activity.saveDownloadedTask(task);
				break;
			case 2:// progress
				LogUtil.logInfo("OffLineCikuDownLoadActivity", "下载进度: " + progress + "%");
				task.state = 1;
				task.progress = progress;
				break;
			case 3:// 下载失败-信息校验错误
				LogUtil.logInfo("OffLineCikuDownLoadActivity", "下载失败--信息校验错误");
				// Of the failure and pause cases only this one resets progress to 0; the others
				// keep the last progress value.
				task.state = 2;
				task.progress = 0;
				break;
			case 4:// 下载失败-网络问题
				LogUtil.logInfo("OffLineCikuDownLoadActivity", "下载失败--网络问题");
				task.state = 2;
				break;
			case 5:// 下载失败-存储空间不足
				LogUtil.logInfo("OffLineCikuDownLoadActivity", "下载失败--存储空间不足");
				task.state = 2;
				break;
			case 6:// 下载失败-非校验信息错误
				LogUtil.logInfo("OffLineCikuDownLoadActivity", "下载失败--非校验信息错误");
				task.state = 2;
				break;
			case 7:// 暂停
				LogUtil.logInfo("OffLineCikuDownLoadActivity", "下载暂停");
				task.state = 2;
				break;
			default:
				break;
			}

			activity.adapter.notifyDataSetChanged();

			if (msg > 0) UiHelper.getInstance().showToast(activity, msg, 1000);
		}
	}
}
