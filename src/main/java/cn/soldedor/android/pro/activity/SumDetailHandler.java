package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dailys.beans.DailyBean;
import cn.soldedor.android.pro.util.LogUtil;

/**
 * 加载 WebView 的 Handler
 *
 * */
class SumDetailHandler extends Handler {
	final DailySumDetailActivity activity;

	SumDetailHandler(DailySumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		Bundle bundle = msg.getData();
		switch (what) {
		case 2:
			DailyBean bean = (DailyBean) bundle.getParcelable("DailyBean");
			this.activity.tipView.setVisibility(View.GONE);
			this.activity.reloadView.setVisibility(View.VISIBLE);
			TextView label = (TextView) this.activity.reloadView.findViewById(R.id.content);
			// The label is set only when the reload layout has a content view and the message
			// carried a bean.
			if ((label != null) && (bean != null))
				label.setText(this.activity.getTypeLabel(bean.state));
			break;
		case 0:
			bean = (DailyBean) bundle.getParcelable("DailyBean");
			LogUtil.logInfo(this.activity.logTag, "handleMessage::bean:" + bean + " res_size:" + bean.res.size());
			for (int i = 0; i < bean.res.size(); i++)
				LogUtil.logInfo(this.activity.logTag, "handleMessage::res string:" + (String) bean.res.get(i));
			WebView webView = this.activity.createWebView(bean);
			// -1 is MATCH_PARENT for both width and height, so the WebView fills contentLayout.
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);

			this.activity.contentLayout.addView(webView, params);

			this.activity.moreButton.setVisibility(View.VISIBLE);
			this.activity.showGuideTip();
			break;
		case 1:
			this.activity.tipView.setVisibility(View.GONE);
			this.activity.reloadView.setVisibility(View.GONE);
			break;
		}
	}
}
