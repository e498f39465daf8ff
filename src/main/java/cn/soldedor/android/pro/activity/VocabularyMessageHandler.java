/*
 * Handles the vocabulary screen's messages. Message 1 takes a loaded word list and refreshes the
 * view. Message 2 works out a left indent for example text from a row's button sizes and passes it
 * to the matching adapter.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.model.ResultViewHolder;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;

class VocabularyMessageHandler extends Handler {

	final VocalbularyActivity activity;

	VocabularyMessageHandler(VocalbularyActivity vocalbularyactivity) {
		super();
		this.activity = vocalbularyactivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 1:
			activity.hideMessage();

			List list = (List) msg.obj;

			// An empty list leaves the current words and state as they were and only shows a
			// toast.
			if (!StringUtil.isListEmpty(list)) {
				activity.words = list;

				Bundle data = msg.getData();
				// The sort settings sent by VocabularyLoadThread are stored back into state.index
				// and state.visible.
				activity.state.index = data.getInt("SORT_TYPE");
				activity.state.visible = data.getBoolean("DESC");

				if (activity.state.starred) {
					activity.updateCardSelection();
				} else {
					activity.refreshList();
				}
			} else {
				UiHelper.getInstance().showToast(activity,
						activity.getTitle(2), 1000);
			}
			break;
		case 2:
			ResultViewHolder result = (ResultViewHolder) msg.obj;

			int indent = (int) activity.getResources().getDimension(
					R.dimen.indent_v);
			if (activity.state.pinned) {
				int width = 0;
				if (result.senseButton1.getVisibility() == View.VISIBLE) {
					width = result.senseButton1.getWidth()
							- result.senseButton1.getDrawable()
									.getIntrinsicWidth();
				} else if (result.senseButton2.getVisibility() == View.VISIBLE) {
					width = result.senseButton2.getWidth()
							- result.senseButton2.getDrawable()
									.getIntrinsicWidth();
				}

				// The indent grows by half the spare width around the icon. A 96px button with a
				// 48px drawable adds 24px to indent_v.
				indent += width / 2;
			} else {
				indent += (result.expandButton.getWidth() - result.expandButton
						.getDrawable().getIntrinsicWidth()) / 2;
			}

			if (indent > 0) {
				result.exampleText.setPadding(indent, 0, 0, 0);
				if (activity.state.pinned) {
					activity.searchAdapter.setPadding(indent);
				} else {
					activity.wordAdapter.setPadding(indent);
				}
			}
		}
	}
}
