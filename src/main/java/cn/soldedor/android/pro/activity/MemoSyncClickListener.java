/*
 * Dispatches clicks by view ID. One ID finishes the activity with a result. The other two set the
 * activity's upload flag to true or false before calling startSync, so the direction is recorded
 * before the sync begins.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

/**
 * 墨词同步点击监听器
 */
class MemoSyncClickListener implements View.OnClickListener {

    final MemoSyncActivity activity;

    MemoSyncClickListener(MemoSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 返回
            case 2131559251:
                activity.finishWithResult();
                break;

            // 上传
            case 2131559046:
                activity.isUpload = true;
                activity.startSync();
                break;

            // 下载
            case 2131559048:
                activity.isUpload = false;
                activity.startSync();
                break;

            default:
                break;
        }
    }
}
