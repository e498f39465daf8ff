/*
 * Callback contract for a view size change that receives the new and the previous width and
 * height.
 */
package com.allenia.dict.sdk.view;

public interface SizeChangeListener
{
	public void onSizeChanged(int w, int h, int oldw, int oldh);
}
