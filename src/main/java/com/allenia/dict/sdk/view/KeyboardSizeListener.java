/*
 * Turns size changes of the resize layout into handler codes for the C activity: a shrink sends 5,
 * and growth or an equal height sends 6.
 */
package com.allenia.dict.sdk.view;

import com.allenia.dict.sdk.tool.LogUtil;

class KeyboardSizeListener implements SizeChangeListener
{
	final AlleniaSdkCActivity activity;
	
	KeyboardSizeListener(AlleniaSdkCActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		LogUtil.logWarn("AlleniaSdkCActivity", "h = " + h + ", oldh = " + oldh);
		
		// While resultShown is set, the first shrink only clears the flag and sends nothing.
		if (activity.resultShown && oldh > h)
		{
			activity.resultShown = false;
			return;
		}
		
		if (oldh > h)
		{
			activity.handler.sendEmptyMessage(5);
		}
		else
		{
			activity.handler.sendEmptyMessage(6);
		}
	}
}
