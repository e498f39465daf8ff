/*
 * Slides the floating icon to a screen edge one message at a time: kinds 2 and 3 move the owner's
 * window one edgeStep right or left and re-post themselves until an edge is reached, then store 2
 * or 3 in the owner's edgeState; kind 1 only stops the menu animation.
 */
package cn.soldedor.android.pro.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

class EdgeHandler extends Handler {
	final FloatView owner;
	EdgeHandler(final FloatView floatView){
		super();
		this.owner = floatView;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what){
			case 1:
				FloatWindowManager.stopMenuAnimation();
                break;
			case 2:
				// With screenWidth 1080, width 120, step 20 and x 900, x becomes 920, 940, 960,
				// then 960+120 reaches 1080 and the slide stops at 960.
				if (this.owner.windowParams.x + this.owner.windowParams.width < this.owner.screenWidth){
					WindowManager.LayoutParams layoutParams = this.owner.windowParams;
					layoutParams.x += this.owner.edgeStep;
					this.owner.updateLayout(this.owner.windowParams);
					this.owner.edgeHandler.sendEmptyMessage(2);
				} else {
						this.owner.edgeHandler.removeMessages(2);
						this.owner.edgeState = 2;
				}
                break;
			case 3:
				// Moves left while x is between 0 and half the screen, so the last step can leave
				// x just below 0, e.g. 10 becomes -10 and then the slide stops.
				if ((this.owner.windowParams.x < this.owner.halfScreenWidth) && (this.owner.windowParams.x >= 0)){
					WindowManager.LayoutParams layoutParams = this.owner.windowParams;
					layoutParams.x -= this.owner.edgeStep;
					this.owner.updateLayout(this.owner.windowParams);
					this.owner.edgeHandler.sendEmptyMessage(3);
				}else {
					this.owner.edgeHandler.removeMessages(3);
					this.owner.edgeState = 3;
				}
			default:
				break;
		}
	}
}
