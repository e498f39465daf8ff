/*
 * Closes the activity's share dialog, which is read from the activity at click time rather than
 * captured when the listener is built.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class FamousDismissListener implements View.OnClickListener {
    final FamousPersonRecommentActivity activity;

    FamousDismissListener(FamousPersonRecommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareDialog.dismiss();
    }
}
