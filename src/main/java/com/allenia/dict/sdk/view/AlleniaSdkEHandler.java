/*
 * Turns message codes into E activity calls on the handler's looper thread. Code 0 starts the
 * recommendation query, 1 starts initialisation, 2 starts a play thread for the bundled filePath
 * and packageName, 3 searches the current searchKey and 4 closes the activity. Unknown codes do
 * nothing.
 */
package com.allenia.dict.sdk.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AlleniaSdkEHandler extends Handler
{
	final AlleniaSdkEActivity activity;
	
	AlleniaSdkEHandler(AlleniaSdkEActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			activity.startRecommendQuery();
			break;
		case 1:
			activity.startInit();
			break;
		case 2:
			Bundle bundle = msg.getData();
			if (bundle != null)
			{
				String filePath = bundle.getString("filePath");
				String packageName = bundle.getString("packageName");
				activity.startPlayThread(filePath, packageName);
			}
			break;
		case 3:
			activity.startSearch(activity.searchKey);
			break;
		case 4:
			activity.closeActivity();
			break;
		}
	}
}
