/*
 * Runs AlleniaPopActivity's work on the main thread, chosen by the message's what code. Codes 0 to
 * 3 start a recommend search, dictionary setup, a word-detail fetch or a search for the current
 * searchKey. Codes 5 and 6 come from the keyboard layout listener and re-centre resizeLayout; any
 * other code is ignored.
 */
package com.allenia.dict.sdk.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

class MessageHandler extends Handler
{
	final AlleniaPopActivity activity;
	
	MessageHandler(AlleniaPopActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			activity.searchRecommendDict();
			break;
		case 1:
			activity.initAlleniaDict();
			break;
		case 2:
			// getData creates an empty bundle when none was set, so missing keys reach
			// fetchWordDetail as null.
			Bundle bundle = msg.getData();
			if (bundle != null)
			{
				String filePath = bundle.getString("filePath");
				String packageName = bundle.getString("packageName");
				activity.fetchWordDetail(filePath, packageName);
			}
			break;
		case 3:
			activity.searchWord(activity.searchKey, false);
			break;
		case 5:
			// Keyboard shown: dropping vertical centring moves the popup up; resizeLayout is
			// checked because a message can arrive while it is unset.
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
