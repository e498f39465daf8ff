package com.allenia.dict.sdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import com.allenia.dict.sdk.tool.LogUtil;

/**
 * Shows the app download's progress in the not-installed tip and remembers the finished file.
 */
class DownloadApkReceiver extends BroadcastReceiver
{
	final AlleniaSdkBActivity activity;
	
	DownloadApkReceiver(AlleniaSdkBActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			int stat = intent.getIntExtra("download_action_stat", -1);
			int percent = intent.getIntExtra("download_action_progress_num", 0);
			String filePath = intent.getStringExtra("download_action_file");
			
			if (activity.resultTip.getVisibility() == View.VISIBLE)
			{
				switch (stat)
				{
				case 1:
				case 5:
					activity.resultTip.setText("词典(已下载：" + percent + "%)");
					activity.resultTip.downloadStat = 1;
					activity.resultTip.downloadFile = null;
					break;
				case 3:
					activity.resultTip.setText("词典(点击安装)");
					activity.resultTip.downloadStat = 3;
					activity.resultTip.downloadFile = filePath;
					break;
				case 2:
					Toast.makeText(activity.getApplicationContext(), "下载失败,请重新下载", Toast.LENGTH_LONG).show();
					activity.resultTip.setText("词典");
					activity.resultTip.downloadStat = 0;
					activity.resultTip.downloadFile = null;
					break;
				}
			}
		}
		catch (Exception e)
		{
			LogUtil.logError("AlleniaSdkBActivity", e);
		}
	}
}
