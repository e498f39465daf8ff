/*
 * Forwards every global layout pass to the workaround's adjustLayout, catching and logging any
 * Exception so that the layout callback completes.
 */
package com.allenia.dict.sdk.tool;

import android.view.ViewTreeObserver;

class ViewportLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final AndroidBug5497Workaround workaround;

	ViewportLayoutListener(final AndroidBug5497Workaround workaround)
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
