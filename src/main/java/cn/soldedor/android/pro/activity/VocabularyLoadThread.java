/*
 * Loads the word list off the UI thread and posts it to the activity's handler as message 1, with
 * the sort type and order under SORT_TYPE and DESC. The list comes from loadWordList in category
 * mode, or from queryWords otherwise. backPressWarned is true while the load runs and false once
 * the message is sent.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.os.Message;

import java.util.List;

import cn.soldedor.android.pro.localsearch.LocalSearch4;

class VocabularyLoadThread extends Thread {

	final VocalbularyActivity activity;
	private final boolean descending;
	private final int sortType;

	VocabularyLoadThread(VocalbularyActivity vocalbularyactivity, int i,
			boolean flag) {
		super();
		this.activity = vocalbularyactivity;
		this.sortType = i;
		this.descending = flag;
	}

	public void run() {
		activity.backPressWarned = true;

		// While LocalSearch4 is busy, the thread waits 1.5 seconds before loading.
		if (LocalSearch4.isBusy()) {
			try {
				Thread.sleep(1500L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		List list;
		if (activity.isCategoryMode) {
			list = activity.loadWordList(sortType, descending);
		} else {
			list = activity.queryWords(sortType, descending);
		}

		Bundle bundle = new Bundle();
		bundle.putInt("SORT_TYPE", sortType);
		bundle.putBoolean("DESC", descending);

		Message message = new Message();
		message.what = 1;
		message.obj = list;
		message.setData(bundle);
		activity.handler.sendMessage(message);
		activity.backPressWarned = false;
	}
}
