/*
 * Gallery that records in a static flag whether a finger is on it, and caps fast horizontal flings
 * at a fixed speed.
 */
package cn.soldedor.android.pro.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import cn.soldedor.android.pro.app.DictApplication;

public class DailyGallery extends Gallery{

	/**
	 * Static, so one touch state is shared by every instance and read through isReleased.
	 */
	private static boolean released = true;
	
	public boolean isReleased() {
		return released;
	}
	
	static float density = DictApplication.getInstance().getResources().getDisplayMetrics().density;
	/**
	 * The threshold is 20 dp rounded to pixels. At density 2 that is (int)(40 + 0.5) = 40.
	 */
	private static float flingThreshold = (int)(20*density + 0.5F );
	private static float maxFlingSpeed = 500;
	
	public DailyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A velocity beyond the threshold in either direction becomes exactly ±500. For example,
		// 3000 becomes 500. Slower flings pass through unchanged.
		if(velocityX > flingThreshold){
			velocityX = maxFlingSpeed;
			return super.onFling(e1, e2, velocityX, velocityY);
		} else if(velocityX < -flingThreshold){
			velocityX = -maxFlingSpeed;
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			released = true;
		else if(event.getAction() == MotionEvent.ACTION_DOWN)
			released = false;
		return super.onTouchEvent(event);
	}
	
	
}
