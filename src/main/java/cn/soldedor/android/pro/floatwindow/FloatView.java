/*
 * Draggable floating icon kept in its own window: touch events move the window under the finger, a
 * short tap opens the menu at the icon's position, and a longer drag ends with a slide toward the
 * nearer side run by EdgeHandler. edgeState links the two: snapToEdge sets it to 1 while sliding,
 * the handler sets 2 (right) or 3 (left) when done, and taps are not handled while it is 1.
 * setWindowParams must be called before touches or slide messages arrive, since both move
 * windowParams.
 */
package cn.soldedor.android.pro.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.pathview.DimenUtil;

public class FloatView extends LinearLayout {
	/**
	 * Cached across instances; 0 means not yet read, so the lookup is tried again on the next
	 * construction.
	 */
	private static int statusBarHeight;
	WindowManager.LayoutParams windowParams;
	private ImageView iconView;
	private WindowManager windowManager;
	private float rawX;
	private float rawY;
	int screenWidth, halfScreenWidth;
	int edgeStep;
	Handler edgeHandler = new EdgeHandler(this);
	private float startRawX , startRawY , touchOffsetX , touchOffsetY;
	private View rootView;
	private Context appContext;
	
	public static int viewWidth, viewHeight;
	int edgeState;
	
	private void initEdgeStep(){
		// Treats the resource value as dp and converts it to pixels, e.g. 10 at density 3 gives a
		// 30 px step per message.
		this.edgeStep = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.getDimension(appContext, R.dimen.edge_step), 
				appContext.getResources().getDisplayMetrics());
	}
	
	private void snapToEdge(int x)
	{
		// Chooses the side from the finger's raw x at release, not from the window's x.
		if (x <= FloatWindowManager.screenWidth / 2){
			if (!FloatView.this.edgeHandler.hasMessages(3))
			FloatView.this.edgeHandler.sendEmptyMessage(3);
		}        
		else if (!FloatView.this.edgeHandler.hasMessages(2)){
			FloatView.this.edgeHandler.sendEmptyMessage(2);
		};
		// Set after posting; the handler runs later and replaces it with the final edge.
		FloatView.this.edgeState = 1;
	}
	
	private void onTapped(int edgeState){
		FloatWindowManager.showMenu(appContext, this.windowParams.x, this.windowParams.y, edgeState);
		FloatWindowManager.hideSmallBee(appContext);
		// Posted to the handler, so stopMenuAnimation runs after this call returns rather than
		// inside it.
		FloatView.this.edgeHandler.sendEmptyMessage(1);
	}
	private void updateEdgeState(){
		int location[]= new int[2];
		this.rootView.getLocationOnScreen(location);
		int x = location[0];
		// The left half including 0 maps to 3 and anything else to 2, the same codes EdgeHandler
		// stores for each side.
		if ((x >= 0) && (x <= this.halfScreenWidth))
			this.edgeState = 3;
		else if ((x > this.halfScreenWidth) && (x <= this.screenWidth))
			this.edgeState = 2;
		else
			this.edgeState = 2;
	}
	void updateLayout(WindowManager.LayoutParams layoutParams)
	{
		try
		{
			// Any exception from updateViewLayout, such as when the view is not attached to a
			// window, is ignored.
			this.windowManager.updateViewLayout(this, layoutParams);
			return;
		}
		catch (Exception e)
		{
		}
	}
	/**
	 * 根据未读数量更新图标
	 */
	private void updateIcon(){
		if (DailyTaskManager.getInstance().countAllUnread() <= 0)
			iconView.setImageResource(R.drawable.smallbeeicon);
		else 
			iconView.setImageResource(R.drawable.smallbeeicon_mark);
	}
	private int getStatusBarHeight() {
		if (statusBarHeight == 0)
			try {
				// Reads the platform's internal resource id for the status bar height by
				// reflection; on failure the height stays 0 and touch y values are not shifted.
				Class dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimenInstance = dimenClass.newInstance();
				statusBarHeight =
					getResources().getDimensionPixelSize(((Integer)dimenClass.getField("status_bar_height").get(dimenInstance)).intValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		return statusBarHeight;
	}

	public FloatView(Context context){
		super(context);
		appContext = context.getApplicationContext();
		this.windowManager = (WindowManager)context.getSystemService("window");
		this.rootView = LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
		this.iconView = ((ImageView)this.rootView.findViewById(R.id.small_icon));
		
		View tmpLayout = findViewById(R.id.small_icon_layout);
		viewWidth = tmpLayout.getLayoutParams().width;
		viewHeight = tmpLayout.getLayoutParams().height;
		// FloatWindowManager.screenWidth must already be set, since both widths are copied only
		// once here.
		this.screenWidth= FloatWindowManager.screenWidth;
		this.halfScreenWidth = FloatWindowManager.screenWidth / 2;
		updateIcon();
		initEdgeStep();
		getStatusBarHeight();
	}
	
	public void setWindowParams(WindowManager.LayoutParams layoutParams){
		this.windowParams = layoutParams;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int statusBarOffset = statusBarHeight;
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				this.touchOffsetX = event.getX();
				this.touchOffsetY = event.getY();
				this.startRawX = event.getRawX();
				// Raw y is reduced by the status bar height so positions are measured from below
				// the status bar.
				this.startRawY = event.getRawY() - statusBarOffset;

                this.rawX = event.getRawX();
                this.rawY = event.getRawY() - statusBarOffset;
				break;
			case MotionEvent.ACTION_MOVE:
                this.rawX = event.getRawX();
                this.rawY = event.getRawY() - statusBarOffset;

				// Window origin is the finger position minus where the finger landed inside the
				// view, so the grabbed point stays under the finger.
				this.windowParams.x = ((int)(this.rawX - this.touchOffsetX));
				this.windowParams.y = ((int)(this.rawY - this.touchOffsetY));
				updateLayout(this.windowParams);
				break;
			case MotionEvent.ACTION_UP:
				this.rawX = event.getRawX();
				this.rawY = event.getRawY() - statusBarOffset;

				double offset = Math.sqrt(Math.abs(this.startRawX - this.rawX)*Math.abs(this.startRawX - this.rawX) + Math.abs(this.startRawY - this.rawY)*Math.abs(this.startRawY - this.rawY));
				// A tap is a move under 18 px while no slide is running, e.g. start (100,200) and
				// release (110,212) give about 15.6.
				if (offset < 18l && edgeState != 1){
					updateEdgeState();
					onTapped(edgeState);
				} else {
					snapToEdge((int) this.rawX);
				}
				break;
		}
		return true;
	}
}
