package com.allenia.dict.sdk.view;

import android.content.ContentValues;
import android.net.Uri;
import com.allenia.dict.sdk.tool.ExpiringCache;
import com.allenia.dict.sdk.tool.LogUtil;
import com.allenia.dict.sdk.tool.RequestValuesFactory;
import com.allenia.dict.sdk.tool.StringUtil;

class BackgroundDownloadThread extends Thread
{
	final AlleniaSdkBActivity activity;
	
	BackgroundDownloadThread(AlleniaSdkBActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		try
		{
			ContentValues v = RequestValuesFactory.buildRequestValues(activity.sdkId, activity.secret, activity.deviceId, activity.subId);
			if (v != null)
			{
				v.put("is_background", false);
				v.put("search_recommend_count", activity.recommendCount);
				if (!StringUtil.isEmpty(activity.searchKey))
				{
					v.put("search_key", activity.searchKey);
				}
				activity.getApplicationContext().getContentResolver().insert(Uri.parse("content://cn.soldedor.android.pro.contentprovider_searchword/more_dictionary"), v);
				
				ExpiringCache.getInstance().clear();
			}
		}
		catch (Exception e)
		{
			LogUtil.logError("AlleniaSdkBActivity", e);
		}
	}
}
