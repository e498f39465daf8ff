/*
 * Dismisses the dialog passed to its constructor when the bound view is clicked; the click has no
 * other effect.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框接口
 */
class DialogDismissListener2 implements View.OnClickListener {

    final MemoActivity activity;

    private final Dialog dialog;

    DialogDismissListener2(MemoActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
