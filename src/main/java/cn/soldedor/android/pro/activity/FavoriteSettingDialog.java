/*
 * Dialog built with a given theme that keeps a reference to its settings activity and adds no
 * behaviour of its own.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Context;

class FavoriteSettingDialog extends Dialog {
    final FavoriteSettingActivity activity;

    public FavoriteSettingDialog(FavoriteSettingActivity activity, Context context, int theme) {
        super(context, theme);
        this.activity = activity;
    }
}
