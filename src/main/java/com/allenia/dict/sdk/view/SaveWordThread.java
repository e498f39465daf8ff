/*
 * Reports a looked-up word from a background thread. It builds request values from the activity's
 * sdkId, secret, deviceId and subId, adds the detail's package name, ciku, uwid and key, and
 * inserts them at the look_detail path of a content provider. A null value set skips the insert;
 * any exception is logged and the thread ends.
 */
package com.allenia.dict.sdk.view;

import android.content.ContentValues;
import android.net.Uri;
import com.allenia.dict.sdk.tool.LogUtil;
import com.allenia.dict.sdk.tool.RequestValuesFactory;

class SaveWordThread extends Thread
{
	final AlleniaSdkBActivity activity;
	
	private final SearchDetail info;
	
	SaveWordThread(AlleniaSdkBActivity activity, SearchDetail info)
	{
		this.activity = activity;
		this.info = info;
	}
	
	@Override
	public void run()
	{
		try
		{
			ContentValues v = RequestValuesFactory.buildRequestValues(activity.sdkId, activity.secret, activity.deviceId, activity.subId);
			if (v != null)
			{
				v.put("search_packagename", info.getPackageName());
				v.put("search_ciku", info.getCiku());
				v.put("search_uwid", info.getUwid());
				v.put("search_key", info.getKey());
				activity.getApplicationContext().getContentResolver().insert(Uri.parse("content://cn.soldedor.android.pro.contentprovider_searchword/look_detail"), v);
			}
		}
		catch (Exception e)
		{
			LogUtil.logError("AlleniaSdkBActivity", e);
		}
	}
}
