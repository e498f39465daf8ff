/*
 * Handles every click in AlleniaSdkBActivity and routes it by the clicked view's tag string. The
 * result tip starts a download or installs a finished one. The bottom buttons either close the
 * screen or download and then close it. The title parts and recommended rows start a background
 * download. Content rows save the word, play its sound or add it.
 */
package com.allenia.dict.sdk.view;

import android.view.View;
import com.allenia.dict.sdk.tool.PackageUtil;

class SdkBClickListener implements View.OnClickListener
{
	final AlleniaSdkBActivity activity;
	
	SdkBClickListener(AlleniaSdkBActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// While the wait layout is visible, every click is dropped.
		if (activity.requestWaitLayout.getVisibility() == View.VISIBLE)
		{
			return;
		}
		
		String key = (String) v.getTag();
		
		if ("allenia_sdkb_search_result_tip".equals(key))
		{
			// downloadStat 0 opens the download panel; 3 installs the downloaded file when there
			// is one and then closes; any other state does nothing.
			if (activity.resultTip.downloadStat == 0)
			{
				activity.showDownloadPanel();
			}
			else if (activity.resultTip.downloadStat == 3)
			{
				if (activity.resultTip.downloadFile != null)
				{
					PackageUtil.installApk(activity.getApplicationContext(), activity.resultTip.downloadFile);
				}
				activity.close();
			}
		}
		else if ("allenia_sdkb_download_bottom_btn1".equals(key))
		{
			activity.close();
		}
		else if ("allenia_sdkb_download_bottom_btn2".equals(key))
		{
			activity.downloadDictionary();
			activity.close();
		}
		else if ("allenia_sdkb_search_result_title_icon".equals(key) ||
				"allenia_sdkb_search_result_title_text".equals(key) ||
				"allenia_sdkb_search_result_title_num".equals(key) ||
				"allenia_sdkb_search_result_recommend_item".equals(key))
		{
			activity.startBackgroundDownload();
		}
		else if ("allenia_sdkb_search_result_content_item".equals(key))
		{
			// The content-item tag means the view is an AlleniaRelativeLayout; a row without a
			// detail is ignored.
			AlleniaRelativeLayout view = (AlleniaRelativeLayout) v;
			
			if (view.detail != null)
			{
				activity.startSaveThread(view.detail);
			}
		}
		else if ("allenia_sdkb_search_result_content_sound".equals(key))
		{
			activity.playSound((AlleniaLinearLayout) v);
		}
		else if ("allenia_sdkb_search_result_content_scb".equals(key))
		{
			activity.addWord((AlleniaImageView) v);
		}
	}
}
