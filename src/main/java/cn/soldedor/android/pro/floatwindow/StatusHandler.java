/*
 * Switches the owner's three buttons between a waiting state and a result state: message 111 shows
 * only the third button, and 112 shows the recognized text, a toast or an empty result, then
 * restores the first two.
 */
package cn.soldedor.android.pro.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.UiHelper;

class StatusHandler extends Handler {
	final ShotPointerView owner ;
	StatusHandler(final ShotPointerView shotPointerView){
		super();
		this.owner = shotPointerView;
	}
	/**
	 * 消息处理函数
	 */
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 111:
				// 显示按钮等待状态
				owner.firstButton.setVisibility(View.INVISIBLE);
				owner.secondButton.setVisibility(View.INVISIBLE);
				owner.thirdButton.setVisibility(View.VISIBLE);
				break;
			case 112:
				// 显示识别出来的文字
				if(msg.arg1 == 1) {
					// 返回的是具体的识别文字
					String string = (String)msg.obj;
					owner.showResultText(string);
				} else if(msg.arg1 == 3) {
					// For arg1 3 the toast lasts 1000 ms and the current result text is left as it
					// was.
					UiHelper.getInstance().showToast(owner.appContext, R.string.text_question_ocr_unsupport_pic, 1000);
				} else {
					// 返回的是未识别
					owner.showResultText(null);
				}
				// 恢复按钮的显示
				owner.firstButton.setVisibility(View.VISIBLE);
				owner.secondButton.setVisibility(View.VISIBLE);
				owner.thirdButton.setVisibility(View.INVISIBLE);
				break;
		}
	}
}
