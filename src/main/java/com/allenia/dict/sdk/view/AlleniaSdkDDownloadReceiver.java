/*
 * Copies download broadcasts into the D activity's tip view as label text plus three fields that
 * AlleniaSdkDClickListener reads on the next tap: downloadStat, downloadFile and isCiku.
 * Broadcasts that arrive while the tip view is hidden are dropped and leave those fields
 * unchanged. Codes 1 and 5 both mark the download as in progress with its percentage, and 3 stores
 * the finished file path. Code 2 shows a failure toast and resets the state to 0, so the tip can
 * start a new download.
 */
package com.allenia.dict.sdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import com.allenia.dict.sdk.tool.LogUtil;

class AlleniaSdkDDownloadReceiver extends BroadcastReceiver
{
	final AlleniaSdkDActivity activity;
	
	AlleniaSdkDDownloadReceiver(AlleniaSdkDActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			int stat = intent.getIntExtra("download_action_stat", -1);
			// A missing percentage is shown as 0%.
			int percent = intent.getIntExtra("download_action_progress_num", 0);
			String filePath = intent.getStringExtra("download_action_file");
			boolean isCiku = intent.getBooleanExtra("download_action_ciku", false);
			
			if (activity.tipView.getVisibility() == View.VISIBLE)
			{
				switch (stat)
				{
				case 1:
					if (isCiku)
					{
						activity.tipView.setText("词库(" + "已下载：" + percent + "%" + ")");
					}
					else
					{
						activity.tipView.setText("词典(" + "已下载：" + percent + "%" + ")");
					}
					// Code 1 and code 5 both map to stored state 1, so the click listener ignores
					// taps while a download runs.
					activity.tipView.downloadStat = 1;
					activity.tipView.downloadFile = null;
					activity.tipView.isCiku = isCiku;
					break;
				case 3:
					if (isCiku)
					{
						activity.tipView.setText("词库(点击加载)");
					}
					else
					{
						activity.tipView.setText("词典(点击安装)");
					}
					activity.tipView.downloadStat = 3;
					// This is the only case that stores a path; the other handled cases clear it,
					// so an old path cannot be installed.
					activity.tipView.downloadFile = filePath;
					activity.tipView.isCiku = isCiku;
					break;
				case 2:
					Toast.makeText(activity.getApplicationContext(), "下载失败,请重新下载", Toast.LENGTH_LONG).show();
					activity.tipView.setText("词典");
					activity.tipView.downloadStat = 0;
					activity.tipView.downloadFile = null;
					activity.tipView.isCiku = isCiku;
					break;
				case 5:
					if (isCiku)
					{
						activity.tipView.setText("词库(已下载：" + percent + "%" + ")");
					}
					else
					{
						activity.tipView.setText("词典(已下载：" + percent + "%" + ")");
					}
					activity.tipView.downloadStat = 1;
					activity.tipView.downloadFile = null;
					activity.tipView.isCiku = isCiku;
					break;
				}
			}
		}
		catch (Exception e)
		{
			LogUtil.logError("AlleniaSdkDActivity", e);
		}
	}
}
