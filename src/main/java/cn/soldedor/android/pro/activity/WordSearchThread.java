/*
 * Loads the word list for the activity's current category filter on this worker thread and sends
 * it to the activity's handler as message 1. The sort type and descending flag go in the bundle
 * under SORT_TYPE and DESC, so the handler can record which order the list uses.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.os.Message;

import java.util.List;

import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.TimeUtil;

/**
 * 墨卡片获取单词列表线程
 */
class WordSearchThread extends Thread {

    final MemoWordActivity activity;

    // 是否降序
    private final boolean descending;

    // 排序类型
    private final int sortType;

    WordSearchThread(MemoWordActivity activity, int sortType, boolean descending) {
        this.activity = activity;
        this.sortType = sortType;
        this.descending = descending;
    }

    @Override
    public void run() {
        // Busy is set when run starts on this thread, not when the thread is created, and the
        // handler clears it when message 1 arrives.
        activity.busy = true;
        long startTime = TimeUtil.getCurrentTimeMillis();
        List<ResultItem> list = ScbDao
                .loadWords(activity.categoryFilter.iconUrl,
                        activity.categoryFilter.count, activity.categoryFilter.detail, sortType, descending, true);
        // The elapsed load time in milliseconds is written at the error log level.
        LogUtil.logError("查找单词列表耗时：", new StringBuilder().append(
                TimeUtil.getCurrentTimeMillis() - startTime)
                .append("ms").toString());
        // 消息附带数据
        Bundle data = new Bundle();
        data.putInt("SORT_TYPE", sortType);
        data.putBoolean("DESC", descending);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = list;
        msg.setData(data);
        activity.handler.sendMessage(msg);
    }
}
