package com.allenia.dict.sdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import com.allenia.dict.sdk.tool.LogUtil;
import com.allenia.dict.sdk.tool.PackageUtil;
import com.allenia.dict.sdk.tool.StringUtil;

class DownloadReceiver extends BroadcastReceiver
{
	final AlleniaPopActivity activity;
	
	DownloadReceiver(AlleniaPopActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			int stat = intent.getIntExtra("download_action_stat", -1);
			String progressText = intent.getStringExtra("download_action_progress_text");
			String filePath = intent.getStringExtra("download_action_file");
			
			switch (stat)
			{
			case 3:
				PackageUtil.installApk(activity.getApplicationContext(), filePath);
				activity.closeActivity();
				break;
			case 1:
				if (activity.downloadProgressText.getVisibility() != View.VISIBLE)
				{
					activity.downloadProgressText.setVisibility(View.VISIBLE);
				}
				activity.downloadProgressText.setText(progressText);
				break;
			case 5:
				activity.downloadTip1.setText("正在下载并安装海词词典");
				activity.downloadTip2.setText("(支持上百本权威词典快速查询)");
				activity.downloadProgress.setVisibility(View.VISIBLE);
				if (!StringUtil.isEmpty(progressText))
				{
					activity.downloadProgressText.setVisibility(View.VISIBLE);
					activity.downloadProgressText.setText(progressText);
				}
				else
				{
					activity.downloadProgressText.setVisibility(View.GONE);
				}
				activity.cancelButton.setVisibility(View.VISIBLE);
				activity.downloadButton.setVisibility(View.GONE);
				break;
			case 2:
				Toast.makeText(activity.getApplicationContext(), "下载失败,请重新下载", Toast.LENGTH_LONG).show();
				activity.downloadTip1.setText("本功能需安装海词词典");
				activity.downloadTip2.setText("(支持上百本权威词典快速查询)");
				activity.downloadProgress.setVisibility(View.GONE);
				activity.cancelButton.setVisibility(View.GONE);
				activity.downloadButton.setVisibility(View.VISIBLE);
				activity.unregisterDownloadReceiver();
				break;
			}
		}
		catch (Exception e)
		{
			LogUtil.logError("AlleniaPopActivity", e);
		}
	}
}
