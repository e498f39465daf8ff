/*
 * Applies page-load results to the daily pager's views on the handler's thread. Each message
 * carries an "index" that names a page in activity.pageViews and a "date", and some messages also
 * carry a DailyBean. msg.what selects the step: 0 builds and attaches a WebView for the bean, 1
 * hides the progress and error panels once the page has finished, and 2 shows the error panel with
 * a day label. Messages for a page that has no container in pageViews are dropped.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.dailys.beans.DailyBean;
import cn.soldedor.android.pro.util.LogUtil;

class DailyRenderHandler extends Handler {
	final DailyActivity activity;

	DailyRenderHandler(DailyActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		int state = msg.what;
		Bundle data = msg.getData();

		int pageId = data.getInt("index");
		String date = data.getString("date");

		LogUtil.logInfo(this.activity.logTag, "handleMessage::what " + state);
		View container = (View) this.activity.pageViews.get(pageId);
		if (container != null) {
			// load html content
			if (state == 0) {
				DailyBean item = (DailyBean) data.getParcelable("DailyBean");
				// The page view's tag holds its DailyHolder, which keeps the bean and, later, the
				// WebView for that page.
				DailyHolder holder = (DailyHolder) container.getTag();
				if ((item != null) && (holder != null)) {
					holder.dailyBean = item;
				}

				LogUtil.logInfo(this.activity.logTag, "handleMessage::bean:" + item + " res_size:" + item.res.size() + " date:" + date);

				WebView webView = null;
				// 加载html
				try {
					// If createWebView throws, the failure is only logged and webView stays null.
					// The page then gets no content and is not marked as loaded.
					webView = this.activity.createWebView(item, pageId);

				} catch (Exception e) {
					LogUtil.logError(this.activity.logTag, "initDailyWebView failed!!!");
				}

				if (webView != null) {
					LinearLayout panel = (LinearLayout) container.findViewById(R.id.daily_web_container);
					panel.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

					if (holder != null) {
						holder.webView = webView;
					}

					// The page is recorded as loaded before the visible-page check, so pages
					// loaded off-screen are recorded too.
					this.activity.loadedStates.put(pageId, true);
					// Only the page currently shown becomes activity.webView, plays its sound and
					// has its word status set to true for the date and type. Off-screen pages skip
					// this step.
					if (pageId == this.activity.currentIndex) {
						this.activity.webView = webView;
						this.activity.playSound(item.sound);
						DailyTaskManager.getInstance().setWordStatus(date, this.activity.type, true);
					}
				}

				// 内容加载完成
			} else if (state == 1) {
				container.findViewById(R.id.daily_web_progress).setVisibility(View.GONE);
				container.findViewById(R.id.daily_web_error_panel).setVisibility(View.GONE);

				// 加载内容失败
			} else if (state == 2) {
				DailyBean item = (DailyBean) data.getParcelable("DailyBean");
				DailyHolder holder = (DailyHolder) container.getTag();
				if ((item != null) && (holder != null)) {
					holder.dailyBean = item;
				}

				container.findViewById(R.id.daily_web_progress).setVisibility(View.GONE);
				container.findViewById(R.id.daily_web_error_panel).setVisibility(View.VISIBLE);

				TextView datePanel = (TextView) container.findViewById(R.id.daily_web_error_date);
				if ((datePanel != null) && (item != null)) {
					// The label is taken from the bean's state, not from the date string in the
					// message.
					datePanel.setText(this.activity.getDayLabel(item.state));
				}
			}
		}
	}
}
