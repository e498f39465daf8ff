/*
 * Runs AlleniaSdkBActivity's work on the main thread by what code. Codes 0 to 3 query
 * recommendations, set up the dictionary, start a translate thread for the bundle's filePath and
 * packageName, or search the current searchKey. Other codes are ignored.
 */
package com.allenia.dict.sdk.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SdkBHandler extends Handler
{
	final AlleniaSdkBActivity activity;
	
	SdkBHandler(AlleniaSdkBActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			activity.queryRecommend();
			break;
		case 1:
			activity.initDictionary();
			break;
		case 2:
			Bundle bundle = msg.getData();
			if (bundle != null)
			{
				String filePath = bundle.getString("filePath");
				String packageName = bundle.getString("packageName");
				activity.startTranslateThread(filePath, packageName);
			}
			break;
		case 3:
			activity.startSearch(activity.searchKey);
			break;
		}
	}
}
