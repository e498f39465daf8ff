/*
 * After each global layout, the difference between the root view height and the resize layout
 * height shows whether the soft keyboard is open, and a gravity change is posted to the activity's
 * handler. The shared interactive flag lets code 5 go out only once per opening, while code 6 goes
 * out on every layout below the threshold.
 */
package com.allenia.dict.sdk.view;

import android.view.ViewTreeObserver;
import com.allenia.dict.sdk.tool.LogUtil;

class AlleniaSdkCLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final AlleniaSdkCActivity activity;
	
	AlleniaSdkCLayoutListener(AlleniaSdkCActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout()
	{
		// For example, a root of 1920 and a layout of 1400 give 520, which is above the threshold.
		final int o = activity.resizeLayout.getRootView().getHeight() - activity.resizeLayout.getHeight();
		
		LogUtil.logWarn("AlleniaSdkCActivity", "offset = " + o);
		
		// a large height difference means the soft keyboard is shown
		if (o > 300)
		{
			if (activity.interactive)
			{
				activity.interactive = false;
				activity.handler.sendEmptyMessage(5);
			}
		}
		else
		{
			activity.interactive = true;
			activity.handler.sendEmptyMessage(6);
		}
	}
}
