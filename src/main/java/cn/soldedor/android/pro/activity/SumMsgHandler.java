package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.dailys.beans.DailyBean;

/**
 * 根据加载结果更新view
 * */
class SumMsgHandler extends Handler {
  final DailySumMsgActivity activity;

  SumMsgHandler(DailySumMsgActivity msgActivity) {
    activity = msgActivity;
  }

  public void handleMessage(Message msg) {
    switch (msg.what) {
      // Only the reload view stays visible.
      case 0://链接失败
        this.activity.moreButton.setVisibility(View.INVISIBLE);
        this.activity.contentLayout.setVisibility(View.GONE);
        this.activity.tipView.setVisibility(View.GONE);
        this.activity.reloadView.setVisibility(View.VISIBLE);
        break;
      case 2:
        this.activity.moreButton.setVisibility(View.VISIBLE);
        this.activity.contentLayout.setVisibility(View.VISIBLE);
        this.activity.tipView.setVisibility(View.GONE);
        this.activity.reloadView.setVisibility(View.GONE);
        break;
      case 1:
        //链接成功
        this.activity.dailyBean = ((DailyBean) msg.obj);
        WebView wv = this.activity.createWebView(this.activity.dailyBean);
        // -1 is MATCH_PARENT in both directions.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        this.activity.contentLayout.addView(wv, params);
        break;
    }
  }
}
