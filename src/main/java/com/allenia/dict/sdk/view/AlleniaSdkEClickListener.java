/*
 * Dispatches clicks in the E activity by each view's String tag, and ignores every click while the
 * wait view is visible. The second download button installs a file that is already downloaded or
 * starts an offline download, and both download buttons close the activity. Title and recommend
 * items show more dictionaries, and result rows save a detail, play a sound or add a word.
 */
package com.allenia.dict.sdk.view;

import android.view.View;
import com.allenia.dict.sdk.tool.PackageUtil;

class AlleniaSdkEClickListener implements View.OnClickListener
{
	final AlleniaSdkEActivity activity;
	
	AlleniaSdkEClickListener(AlleniaSdkEActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if (activity.requestWaitView.getVisibility() == View.VISIBLE)
		{
			return;
		}
		
		String key = (String) v.getTag();
		
		if ("allenia_sdke_download_btn1".equals(key))
		{
			activity.closeActivity();
		}
		else if ("allenia_sdke_download_btn2".equals(key))
		{
			// A recorded file means the download is finished, so it is installed instead of
			// downloaded again.
			if (activity.downloadOkBtn.downloadFile != null)
			{
				PackageUtil.installApk(activity.getApplicationContext(), activity.downloadOkBtn.downloadFile);
			}
			else
			{
				activity.downloadOffline();
			}
			
			activity.closeActivity();
		}
		else if ("allenia_sdkb_search_result_title_icon".equals(key) ||
				"allenia_sdkb_search_result_title_text".equals(key) ||
				"allenia_sdkb_search_result_title_num".equals(key))
		{
			activity.showMoreDictionaries();
		}
		else if ("allenia_sdkb_search_result_content_item".equals(key))
		{
			// The cast assumes that only AlleniaRelativeLayout views carry this tag, and a row
			// without a detail is skipped.
			AlleniaRelativeLayout view = (AlleniaRelativeLayout) v;
			
			if (view != null && view.detail != null)
			{
				activity.startSaveThread(view.detail);
			}
		}
		else if ("allenia_sdkb_search_result_recommend_item".equals(key))
		{
			activity.showMoreDictionaries();
		}
		else if ("allenia_sdkb_search_result_content_sound".equals(key))
		{
			AlleniaLinearLayout view = (AlleniaLinearLayout) v;
			
			activity.playSound(view);
		}
		else if ("allenia_sdkb_search_result_content_scb".equals(key))
		{
			AlleniaImageView view = (AlleniaImageView) v;
			
			activity.addWord(view);
		}
	}
}
