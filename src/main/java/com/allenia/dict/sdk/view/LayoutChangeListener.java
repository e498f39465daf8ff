package com.allenia.dict.sdk.view;

import android.view.ViewTreeObserver;

/**
 * Moves the popup to the top while the soft keyboard is shown and back to the centre after.
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final AlleniaPopActivity activity;
	
	private boolean interactive = true;
	
	LayoutChangeListener(AlleniaPopActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout()
	{
		final int o = activity.resizeLayout.getRootView().getHeight() - activity.resizeLayout.getHeight();
		
		// a large height difference means the soft keyboard is shown
		if (o > 300)
		{
			if (interactive)
			{
				interactive = false;
				activity.handler.sendEmptyMessage(5);
			}
		}
		else
		{
			interactive = true;
			activity.handler.sendEmptyMessage(6);
		}
	}
}
