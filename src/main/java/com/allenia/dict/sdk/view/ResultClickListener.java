package com.allenia.dict.sdk.view;

import android.view.View;

/**
 * A related-word link: its tag is the word to look up.
 */
class ResultClickListener implements View.OnClickListener
{
	final AlleniaPopActivity activity;
	
	ResultClickListener(AlleniaPopActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.searchWord((String) v.getTag(), true);
	}
}
