/*
 * Asks a content provider, from a background thread, to play a sound. It builds request values
 * from the AlleniaSdkBActivity's sdkId, secret, deviceId and subId, adds sound_file_path and
 * search_packagename, and inserts them at the play_sound path. A null value set skips the insert;
 * any exception is logged under the AlleniaSdkBActivity tag and not thrown.
 */
package com.allenia.dict.sdk.view;

import android.content.ContentValues;
import android.net.Uri;
import com.allenia.dict.sdk.tool.LogUtil;
import com.allenia.dict.sdk.tool.RequestValuesFactory;

class TranslateThread extends Thread
{
	final AlleniaSdkBActivity activity;
	
	private final String soundPath;
	private final String packageName;
	
	TranslateThread(AlleniaSdkBActivity activity, String soundPath, String packageName)
	{
		this.activity = activity;
		this.soundPath = soundPath;
		this.packageName = packageName;
	}
	
	@Override
	public void run()
	{
		try
		{
			ContentValues v = RequestValuesFactory.buildRequestValues(activity.sdkId, activity.secret, activity.deviceId, activity.subId);
			if (v != null)
			{
				v.put("sound_file_path", soundPath);
				v.put("search_packagename", packageName);
				activity.getApplicationContext().getContentResolver().insert(Uri.parse("content://cn.soldedor.android.pro.contentprovider_searchword/play_sound"), v);
			}
		}
		catch (Exception e)
		{
			LogUtil.logError("AlleniaSdkBActivity", e);
		}
	}
}
