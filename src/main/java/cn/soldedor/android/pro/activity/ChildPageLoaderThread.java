/*
 * Builds the content view for one word-detail page on a background thread and reports it to the
 * activity's handler in two messages. The first message (what=2) carries the page before the build
 * starts, and WordDetailHandler routes that code to clearPageContent. The second message (what=1)
 * carries the built view plus a bundle with the page and its two timestamps, and is routed to
 * updatePageFromMessage.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import cn.soldedor.android.pro.business.DataBusiness;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.view.ChildView;

class ChildPageLoaderThread extends Thread {

	final WordDetailActivity activity;
	private long addTime;
	private long changeTime;
	private int pageIndex;
	private ChildView childView;
	private WordDetailInfo wordInfo;

	public ChildPageLoaderThread(WordDetailActivity worddetailactivity, int i,
			ChildView childview,
			WordDetailInfo worddetailinfo) {

		super();
		activity = worddetailactivity;
		// Both timestamps are read at construction, not in run, so the bundle reports the values
		// from when the load was queued.
		addTime = childview.a();
		changeTime = childview.c();
		pageIndex = i;
		wordInfo = worddetailinfo;
		childView = childview;
	}

	public void run() {
		// Gives this thread a Looper, so a Handler created while the views are built finds one.
		Looper.prepare();
		LogUtil.logError(
				"WordDetailActivity",
				(new StringBuilder()).append("start load childpage: label = ")
						.append(childView.b()).append(" ,addtime = ")
						.append(addTime).toString());
		Message message = new Message();
		message.what = 2;
		message.obj = childView;
		activity.handler.sendMessage(message);
		childView.b(2);
		// Stays null when the page label matches none of the branches, and that null is still sent
		// as the view in the what=1 message.
		Object obj = null;
		
		// The page label picks the builder. Only "special" uses pageIndex, and "jingpin" builds
		// from the cached examples for the word's pronunciation.
		if ("special".equals(childView.b())) {
			obj = activity.detailView.buildSectionView(wordInfo, pageIndex);
		} else if ("define".equals(childView.b())) {
			obj = activity.detailView.buildPlainCard(wordInfo);
		} else if ("sentence".equals(childView.b())) {
			obj = activity.detailView.buildTranslationCard(wordInfo);
		} else if ("cizu".equals(childView.b())) {
			obj = activity.detailView.buildRelatedCard(wordInfo);
		} else if ("jiangjie".equals(childView.b())) {
			obj = activity.detailView.buildExampleCard(wordInfo);
		} else if ("hanying".equals(childView.b())) {
			obj = activity.detailView.buildHiddenCard(wordInfo);
		} else if ("hanyu".equals(childView.b())) {
			obj = activity.detailView.buildExpandableCard(wordInfo);
		} else if ("jingpin".equals(childView.b())) {
			obj = activity.detailView.buildCenterView(DataBusiness
					.getExampleCache(wordInfo.getPronunciation()),
					wordInfo.getPronunciation());
		}
		
		Message message1 = new Message();
		message1.what = 1;
		message1.obj = obj;
		Bundle bundle = new Bundle();
		// The page object travels in the bundle as a Serializable, next to the "addtime" and
		// "changeTime" longs.
		bundle.putSerializable("childView", childView);
		bundle.putLong("addtime", addTime);
		bundle.putLong("changeTime", changeTime);
		message1.setData(bundle);
		activity.handler.sendMessage(message1);
	}
}
