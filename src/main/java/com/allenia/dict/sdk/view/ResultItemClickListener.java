package com.allenia.dict.sdk.view;

import android.view.View;

/**
 * A related-word link: its tag is the word to look up.
 */
class ResultItemClickListener implements View.OnClickListener
{
	final AlleniaSdkCActivity activity;
	
	ResultItemClickListener(AlleniaSdkCActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.searchWord((String) v.getTag(), true);
	}
}
