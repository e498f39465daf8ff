/*
 * Custom slide switch drawn from three bitmaps: an off background, an on background and a knob
 * that slides across them. While a finger is down, touch events move nowX. On release or cancel
 * the state is settled by which half of the background the position falls in, and the
 * ToggleListener is told with interactive true only if the state changed. setChecked sets the
 * state directly and always notifies the listener with interactive false. onDraw works out the
 * knob's x from nowX, isOn, onSlip and redrawOnce, then clamps it inside the background.
 */
package cn.soldedor.android.pro.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.soldedor.android.pro.R;

public class SlipButton extends View implements View.OnTouchListener {
	private boolean isOn = false;
	/**
	 * True only from a touch down inside the background until the matching up or cancel; while it
	 * is true, onDraw follows nowX instead of isOn.
	 */
	private boolean onSlip = false;
	/**
	 * downX holds the touch-down x; nowX holds the latest finger x or the settled x that onDraw
	 * reads.
	 */
	private float downX, nowX;
	private Rect rectOn, rectOff;
	private Bitmap bg_on, bg_off, slip_btn;
	private Paint paint;
	private boolean	redrawOnce;  // something like SetChecked would need to be remembered and redrawn once on the next onDraw method.
	
	private ToggleListener listener;
	private boolean hasListener = false;
	
	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}
	
	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}
	
	public SlipButton(Context context) {
		super(context);
		initResources();
	}
	
	private void initResources() {
		paint = new Paint();
		bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.tongyong_anniu_kuang);
		bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.tongyong_anniu_kuang1);
		slip_btn = BitmapFactory.decodeResource(getResources(), R.drawable.tongyong_anniu);
		// rectOff puts the knob at the left edge and rectOn at the right edge of the off
		// background. For a 100 pixel background and a 40 pixel knob, these span 0 to 40 and 60 to
		// 100.
		rectOff = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		rectOn = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0, bg_off.getWidth(), slip_btn.getHeight());
		setOnTouchListener(this);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// An exact spec is used as given. Otherwise the off background's width is the preferred
		// size, capped by the spec size under AT_MOST.
		if (specMode == MeasureSpec.EXACTLY) {// match_parent , accurate
			result = specSize;
		}
		else {
			result = bg_off.getWidth();
			if (specMode == MeasureSpec.AT_MOST) {// wrap_content
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
	
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {// match_parent , accurate
			result = specSize;
		}
		else {
			// Without an exact size, the knob's height is the preferred height, so the view is as
			// tall as the knob.
			result = slip_btn.getHeight();// wrap_content
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
	
	public void setListener(ToggleListener toggleListener) {
		hasListener = true;
		this.listener = toggleListener;
	}
	
	/**
	 * Unlike a touch, this notifies the listener even when the state does not change, and always
	 * with interactive false.
	 */
	public void setChecked(boolean check) {
		redrawOnce = check;
		isOn = check;
		onSlip = false;
		if (isOn) {
			// Example: with a 100 pixel background and a 40 pixel knob, switching on sets nowX to
			// 80.
			nowX = bg_on.getWidth() - slip_btn.getWidth()/2;
		}
		else {
			nowX = 0;
		}
		invalidate();
		if (listener != null) {
			listener.onToggle(isOn, false); // set up... not interactive.
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		float x = 0.0F;
		//画背景bg  
        if (nowX < (bg_on.getWidth()/2)) {  
        	x = nowX  - slip_btn.getWidth()/2;
            canvas.drawBitmap(bg_off, matrix, paint);  
        } else {  
        	x = bg_on.getWidth() - slip_btn.getWidth()/2;
            canvas.drawBitmap(bg_on, matrix, paint);  
        }  
        //滑动到前半段与后半段的背景不同，在此做判断  
        //是否是在滑动状态,
        if (onSlip) {  
            if (nowX >= bg_on.getWidth())  
                x = bg_on.getWidth() - slip_btn.getWidth()/2;// 减去滑块1/2的长度  
            else if (nowX < 0){  
            	x = 0;
            } else {  
            	x = nowX - slip_btn.getWidth()/2;
            }  
        } else {  
            if (isOn) {  
            	x = rectOn.left;
                canvas.drawBitmap(bg_on, matrix, paint);  
            }  
            else {
            	x = rectOff.left;
            }
        }
        // redrawOnce, set by setChecked(true), forces the on background and the right-edge knob
        // for one frame and is then cleared.
        if(redrawOnce){
        canvas.drawBitmap(bg_on,matrix,paint);
        x = rectOn.left;
        redrawOnce = !redrawOnce;
        }
        // 对滑块滑动进行异常处理，不能让滑块出界  
        if (x < 0) {  
            x = 0;  
        } else if (x > bg_on.getWidth()- slip_btn.getWidth()) {  
            x = bg_on.getWidth()- slip_btn.getWidth();  
        }
        //画滑动块  
        canvas.drawBitmap(slip_btn, x, 0, paint);
        
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down outside the on background's bounds returns false without starting a slide.
			if (event.getX() > bg_on.getWidth() || event.getY() > bg_on.getHeight()) {
				return false;
			}
			else {
				onSlip = true;
				downX = event.getX();
				nowX = downX; 
				break;
			}
		case MotionEvent.ACTION_MOVE:
			nowX = event.getX();
			break;
		case MotionEvent.ACTION_UP: {
			onSlip = false;
			boolean lastOnOffState = isOn;// 记录原始状态
			// A release at or right of the midpoint turns the switch on. With a 100 pixel
			// background, releasing at 50 turns it on and releasing at 49 turns it off.
			if (event.getX() >= bg_on.getWidth() / 2) {
				nowX = bg_on.getWidth() - slip_btn.getWidth()/2;// 滑动超过一半，当做打开状态处理
				isOn = true;
			} else {// 否则设为关闭状态
				nowX = nowX - slip_btn.getWidth()/2;
				isOn = false;
			}
			// The listener is told only when the state actually changed, and always with
			// interactive true.
			if(hasListener && lastOnOffState != isOn){ // listener exists and the state has changed... 
				listener.onToggle(isOn, true); // interactive
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			onSlip = false;
			boolean lastOnOffState = isOn;
			// on cancel the last known slider position decides the state
			if (nowX >= bg_on.getWidth() / 2) {
				nowX = bg_on.getWidth() - slip_btn.getWidth()/2;
				isOn = true;
			} else {
				nowX = nowX - slip_btn.getWidth()/2;
				isOn = false;
			}
			if(hasListener && lastOnOffState != isOn){
				listener.onToggle(isOn, true);
			}
			break;
		}
		}
		// Every handled event ends with a redraw and returns true to consume the event.
		invalidate();// 刷新视图，调用onDraw()  
		return true;
	}
	
	
}
