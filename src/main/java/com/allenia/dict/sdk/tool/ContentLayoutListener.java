/*
 * Global layout listener that calls the workaround's adjustLayout on every layout pass and logs
 * any Exception, so the exception does not leave the layout callback.
 */
package com.allenia.dict.sdk.tool;

import android.view.ViewTreeObserver;

class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final AndroidBug5497Workaround workaround;

	ContentLayoutListener(final AndroidBug5497Workaround workaround)
	{
		this.workaround = workaround;
	}

	@Override
	public void onGlobalLayout()
	{
		try
		{
			workaround.adjustLayout();
		}
		catch (Exception e)
		{
			LogUtil.logError("AndroidBug5497Workaround", e);
		}
	}
}
