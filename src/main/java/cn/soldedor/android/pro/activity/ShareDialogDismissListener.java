/*
 * Closes TranslationActivity's share dialog when a cancel button is clicked. shareDialog must
 * already be set, or the click throws NullPointerException.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

/**
 * Click listener for share dialog cancel buttons.
 */
class ShareDialogDismissListener implements View.OnClickListener {
    final TranslationActivity activity;

    ShareDialogDismissListener(TranslationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareDialog.dismiss();
    }
}
