/*
 * Passes every touch on its view to the activity's gesture detector. It returns true, so the view
 * keeps receiving the rest of the gesture.
 */
package cn.soldedor.android.pro.activity;

import android.view.MotionEvent;
import android.view.View;

class VocabularyTouchForwarder implements View.OnTouchListener {

	final VocalbularyActivity activity;

	VocabularyTouchForwarder(VocalbularyActivity vocalbularyactivity) {
		super();
		this.activity = vocalbularyactivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return true;
	}
}
