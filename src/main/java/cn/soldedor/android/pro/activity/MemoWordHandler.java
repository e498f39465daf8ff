/*
 * Applies results to the word card screen on the handler's thread. Code 1 carries the word list
 * from the search thread, plus the sort type and order in the message bundle. It stores these on
 * the activity and its category filter, then either restores the card position or refreshes the
 * list, depending on the filter's starred flag. Code 2 carries a view holder and sets the left
 * padding of its example text and of the matching adapter.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.model.ResultViewHolder;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;

/**
 * 墨卡片查单词Handler
 */
class MemoWordHandler extends Handler {

    final MemoWordActivity activity;

    MemoWordHandler(MemoWordActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 获取单词完成
            case 1:
                activity.hideLoading();
                // Busy is cleared before the emptiness check, so a new search can start even when
                // no words came back.
                activity.busy = false;
                List<ResultItem> list = (List<ResultItem>) msg.obj;
                // An empty or missing list leaves the previously stored words and sort settings
                // untouched and only shows a toast.
                if (!StringUtil.isListEmpty(list)) {
                    activity.words = list;
                    // 获取排序参数
                    Bundle data = msg.getData();
                    // The filter's index and visible fields receive the sort type and descending
                    // flag that the search thread put under SORT_TYPE and DESC.
                    activity.categoryFilter.index = data.getInt("SORT_TYPE");
                    activity.categoryFilter.visible = data.getBoolean("DESC");
                    if (activity.categoryFilter.starred) {
                        // Grid模式
                        activity.restoreCardPosition();
                    } else {
                        activity.refreshWordList();
                    }
                } else {
                    // 没有单词可显示
                    UiHelper.getInstance().showToast(
                            activity,
                            2131296605,
                            1000);
                }
                break;

            // 调整间距
            case 2:
                // 调整左侧间距
                ResultViewHolder holder = (ResultViewHolder) msg.obj;
                // The base indent is read from a dimension resource, in pixels.
                float def = activity.getResources().getDimension(
                        2131230734);
                int addition = 0;
                // The addition is the visible button's width minus its drawable's intrinsic width,
                // which is the spare space around the icon. In pinned mode the first visible sense
                // button is measured, and if neither is visible the addition stays 0. Otherwise
                // the expand button is measured.
                if (activity.categoryFilter.pinned) {
                    // 双卡片模式
                    if (holder.senseButton1.getVisibility() == View.VISIBLE) {
                        addition = holder.senseButton1.getWidth()
                                - holder.senseButton1.getDrawable()
                                        .getIntrinsicWidth();
                    } else if (holder.senseButton2.getVisibility() == View.VISIBLE) {
                        addition = holder.senseButton2.getWidth()
                                - holder.senseButton2.getDrawable()
                                        .getIntrinsicWidth();
                    }
                } else {
                    // 展开显示
                    addition = holder.expandButton.getWidth()
                            - holder.expandButton.getDrawable()
                                    .getIntrinsicWidth();

                }
                // The cast applies to the base before the sum, and the halving is integer
                // division. For example, a base of 16.5 with a 48 px button around a 32 px icon
                // gives 16 + 16/2 = 24.
                int padding = (int) def + addition / 2;
                // A result of zero or less is skipped, so both the text and the adapter keep their
                // current padding.
                if (padding > 0) {
                    holder.exampleText.setPadding(padding, 0, 0, 0);
                    if (activity.categoryFilter.pinned) {
                        activity.searchAdapter.setPadding(padding);
                    } else {
                        activity.adapter.setPadding(padding);
                    }
                }
                break;

            default:
                break;
        }
    }
}
