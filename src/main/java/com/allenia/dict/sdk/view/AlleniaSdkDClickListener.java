/*
 * Routes clicks in the D activity by the String tag of the clicked view, and ignores them while
 * the wait view is showing. The result tip view carries download state written by
 * AlleniaSdkDDownloadReceiver. In state 0 with the word-library flag set it opens the download
 * prompt, in state 3 it installs the finished file, and in state 1 clicks do nothing. The bottom
 * buttons close the activity or start a background download, title and recommend items start the
 * app download, and result rows open a word, play its sound or add it to the notebook.
 */
package com.allenia.dict.sdk.view;

import android.view.View;
import com.allenia.dict.sdk.tool.PackageUtil;

class AlleniaSdkDClickListener implements View.OnClickListener
{
	final AlleniaSdkDActivity activity;
	
	AlleniaSdkDClickListener(AlleniaSdkDActivity activity)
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
		
		// A view without a tag gives null, which matches no branch, while a tag that is not a
		// String throws ClassCastException.
		String key = (String) v.getTag();
		
		if ("allenia_sdkb_search_result_tip".equals(key))
		{
			if (activity.tipView.downloadStat == 0)
			{
				if (activity.tipView.isCiku)
				{
					activity.showDownloadPrompt(0, null);
				}
			}
			else if (activity.tipView.downloadStat == 3)
			{
				// When state 3 has no recorded file, the activity is only closed.
				if (activity.tipView.downloadFile != null)
				{
					if (activity.tipView.isCiku)
					{
						activity.installDict();
					}
					else
					{
						PackageUtil.installApk(activity.getApplicationContext(), activity.tipView.downloadFile);
						activity.closeActivity();
					}
				}
				else
				{
					activity.closeActivity();
				}
			}
		}
		else if ("allenia_sdkb_download_bottom_btn1".equals(key))
		{
			activity.closeActivity();
		}
		else if ("allenia_sdkb_download_bottom_btn2".equals(key))
		{
			// A word-library download always runs in the background. For the app, a file that is
			// already downloaded is installed directly instead of being downloaded again.
			if (activity.downloadBtn.isCiku)
			{
				activity.downloadDictInBackground();
			}
			else
			{
				if (activity.downloadBtn.downloadFile != null)
				{
					PackageUtil.installApk(activity.getApplicationContext(), activity.downloadBtn.downloadFile);
					activity.closeActivity();
				}
				else
				{
					activity.downloadApkInBackground();
				}
			}
			
			activity.closeActivity();
		}
		else if ("allenia_sdkb_search_result_title_icon".equals(key) ||
				"allenia_sdkb_search_result_title_text".equals(key) ||
				"allenia_sdkb_search_result_title_num".equals(key))
		{
			activity.startDownloadApk();
		}
		else if ("allenia_sdkb_search_result_content_item".equals(key))
		{
			// The cast assumes that only AlleniaRelativeLayout views carry this tag.
			AlleniaRelativeLayout view = (AlleniaRelativeLayout) v;
			
			if (view != null && view.detail != null)
			{
				activity.openWordInApp(view.detail);
			}
		}
		else if ("allenia_sdkb_search_result_recommend_item".equals(key))
		{
			activity.startDownloadApk();
		}
		else if ("allenia_sdkb_search_result_content_sound".equals(key))
		{
			AlleniaLinearLayout view = (AlleniaLinearLayout) v;
			
			activity.playSound(view);
		}
		else if ("allenia_sdkb_search_result_content_scb".equals(key))
		{
			AlleniaImageView view = (AlleniaImageView) v;
			
			activity.addWordToNotebook(view);
		}
	}
}
