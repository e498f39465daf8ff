/*
 * Maps message codes to D activity work so it runs on the handler's looper thread. Code 0 loads
 * recommendations, 1 initialises dictionary data, 2 starts a dictionary download with the bundled
 * filePath and packageName, and 3 searches the current searchKey again. Other codes are ignored.
 */
package com.allenia.dict.sdk.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AlleniaSdkDHandler extends Handler
{
	final AlleniaSdkDActivity activity;
	
	AlleniaSdkDHandler(AlleniaSdkDActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			activity.loadRecommend();
			break;
		case 1:
			activity.initDictData();
			break;
		case 2:
			Bundle bundle = msg.getData();
			if (bundle != null)
			{
				String filePath = bundle.getString("filePath");
				String packageName = bundle.getString("packageName");
				activity.startDictDownload(filePath, packageName);
			}
			break;
		case 3:
			activity.doSearch(activity.searchKey, false);
			break;
		}
	}
}
