/*
 * Vertical scroll view that stops claiming a drag once its accumulated horizontal travel exceeds
 * its vertical travel. That leaves sideways swipes to the child views.
 */
package cn.soldedor.android.pro.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DailyEnglishSceneScrollview extends ScrollView{
	
	private float downX,downY;
	private float totalDx,totalDy;
	
	
	
	public DailyEnglishSceneScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
		float moveX,moveY;
    float distanceX,distanceY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDy = 0; totalDx = 0;
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = event.getX();
			moveY = event.getY();
			// Each move adds its full distance from the down point, not the step since the last
			// move. For example, moves to (+10, +2) and then (+20, +3) give totalDx 30 and totalDy
			// 5, so the drag goes to the children.
			distanceX = Math.abs(moveX - downX);
			distanceY = Math.abs(moveY - downY);
			
			totalDx += distanceX;
			totalDy += distanceY;
			// Mostly horizontal movement is left to the children
			if(totalDx > totalDy)
			    return false;
			
			break;
		default:
			break;
		}

		return super.onInterceptTouchEvent(event);
  }
}
