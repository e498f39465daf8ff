package com.allenia.dict.sdk.view;

import android.view.View;

/**
 * One listener for the popup's buttons and result rows, dispatching on each view's string tag.
 */
class ActionClickListener implements View.OnClickListener
{
	final AlleniaPopActivity activity;
	
	ActionClickListener(AlleniaPopActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		String key = (String) v.getTag();
		
		if ("allenia_pop_downlaod_btn".equals(key))
		{
			activity.installEngine();
		}
		else if ("allenia_pop_cancel_btn".equals(key))
		{
			activity.closeActivity();
		}
		else if ("allenia_pop_result_input_view_delete_btn".equals(key))
		{
			activity.inputEditText.setText("");
			activity.showSoftInput(activity.inputEditText);
		}
		else if ("allenia_pop_result_input_view_search_btn".equals(key))
		{
			activity.searchWord(activity.inputEditText.getText().toString(), true);
		}
		else if ("allenia_pop_result_bottom_content".equals(key) ||
				"allenia_pop_result_recommend".equals(key) ||
				"allenia_pop_result_item_recommend".equals(key))
		{
			activity.startDictInit();
		}
		else if ("allenia_pop_result_item_sound".equals(key))
		{
			activity.playPronunciation((AlleniaImageView) v);
		}
		else if ("allenia_pop_result_item_scb".equals(key))
		{
			activity.addWordToBook((AlleniaImageView) v);
		}
		else if ("allenia_pop_result_item_def".equals(key))
		{
			AlleniaTextView view = (AlleniaTextView) v;
			
			if (view.detail != null)
			{
				activity.downloadAudio(view.detail);
			}
		}
		else if ("allenia_pop_result_item_image_def_view".equals(key))
		{
			AlleniaRelativeLayout view = (AlleniaRelativeLayout) v;
			
			if (view.detail != null)
			{
				activity.downloadAudio(view.detail);
			}
		}
	}
}
