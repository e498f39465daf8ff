/*
 * Runs the C activity's work on the handler's looper thread by mapping message codes to calls.
 * Code 0 queries recommended dictionaries, 1 initialises, 2 starts a download from bundle data and
 * 3 repeats the search for the current searchKey. Codes 4 to 6 adjust the resize layout for the
 * soft keyboard, and other codes are ignored.
 */
package com.allenia.dict.sdk.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

class AlleniaSdkCHandler extends Handler
{
	final AlleniaSdkCActivity activity;
	
	AlleniaSdkCHandler(AlleniaSdkCActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			activity.queryRecommendDict();
			break;
		case 1:
			activity.initDictionary();
			break;
		case 2:
			Bundle bundle = msg.getData();
			if (bundle != null)
			{
				// A missing key leaves the value null, and both values are passed on unchecked.
				String filePath = bundle.getString("filePath");
				String packageName = bundle.getString("packageName");
				activity.startDownload(filePath, packageName);
			}
			break;
		case 3:
			activity.searchWord(activity.searchKey, false);
			break;
		case 4:
			if (activity.resizeLayout != null)
			{
				// The installed listener sends codes 5 and 6 back to this same handler.
				activity.resizeLayout.setOnSizeChangeListener(new KeyboardSizeListener(activity));
			}
			break;
		// Code 5 (keyboard shown) keeps only horizontal centering, while code 6 centers vertically
		// as well.
		case 5:
			if (activity.resizeLayout != null)
			{
				activity.resizeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			break;
		case 6:
			if (activity.resizeLayout != null)
			{
				activity.resizeLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			}
			break;
		}
	}
}
