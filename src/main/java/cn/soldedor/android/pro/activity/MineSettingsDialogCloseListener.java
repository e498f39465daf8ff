/*
 * Click handler bound to one Dialog at construction; a click dismisses that dialog and changes
 * nothing else.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class MineSettingsDialogCloseListener implements View.OnClickListener
{
    final MineSettingsActivity activity;
    private final Dialog dialog;
    
    MineSettingsDialogCloseListener(MineSettingsActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
