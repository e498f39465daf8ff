/*
 * Feeds each touch on its view to the activity's gesture detector and reports the touch as
 * consumed, so the view's own touch handling does not receive it.
 */
package cn.soldedor.android.pro.activity;

import android.view.MotionEvent;
import android.view.View;

class VocabularyTouchListener implements View.OnTouchListener {

	final VocalbularyActivity activity;

	VocabularyTouchListener(VocalbularyActivity vocalbularyactivity) {
		super();
		this.activity = vocalbularyactivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return true;
	}
}
