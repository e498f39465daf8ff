/*
 * Runs activity work on the thread whose Looper it was created on, choosing the action by message
 * code 1 to 8. Code 1 receives built pages and code 2 the pre-build notice from
 * ChildPageLoaderThread. Unknown codes are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.util.LogUtil;

class WordDetailHandler extends Handler {

	final WordDetailActivity activity;

	WordDetailHandler(WordDetailActivity worddetailactivity) {

		super();
		activity = worddetailactivity;
	}

	public void handleMessage(Message message) {
		try {
			switch (message.what) {
			case 1:
				activity.updatePageFromMessage(message);
				break;
			case 2:
				activity.clearPageContent(message);
				break;
			case 3:
				activity.onPageChangedMessage(message);
				break;
			case 4:
				activity.loadTaggedImage(message);
				break;
			case 5:
				activity.autoPlayFirst(message);
				break;
			case 6:
				activity.updateLayoutHeight();
				break;
			case 7:
				activity.showWordDialog(message);
				break;
			case 8:
				// The magnifier starts only when a parent view is present.
				if (activity.parentView != null) {
					activity.parentView.startMagnifier();
				}
				break;
			default:
				return;
			}
		} catch (Exception exception) {
			LogUtil.logException("WordDetailActivity", exception);
		}
	}
}
