/*
 * Finishes GetPwdActivity when clicked and does nothing else.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class GetPwdCloseListener implements View.OnClickListener {
    final GetPwdActivity activity;

    GetPwdCloseListener(GetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
