/*
 * Handles the action control of a translation row by switching on the translation's state. In
 * state 1 it retranslates on a background thread if any network is connected, and states 2 and 3
 * toggle into each other. Any other state leaves the translation unchanged, but the list is still
 * refreshed.
 */
package cn.soldedor.android.pro.translation;

import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.TranslationActivity;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.UiHelper;

class UnitActionClickListener implements View.OnClickListener
{
    final ViewTranslationUnit unit;
    UnitActionClickListener(ViewTranslationUnit unit)
    {
        this.unit = unit;
    }
    @Override
    public void onClick(View view)
    {
        if (unit.translation == null)
        {
            return;
        }
        switch (unit.translation.getState())
        {
            case 1:
                // With no network, a toast is shown and the method returns before the final
                // notify, so nothing changes.
                if (!NetworkUtil.isAnyNetworkConnected())
                {
                    UiHelper.getInstance().showToast(TranslationActivity.instance, R.string.hint_network, 1000);
                    return;
                }
                // State 0 is set and shown before the thread starts, so the row already reflects
                // it while TranslateWork runs on the same TranslationItem.
                unit.translation.setState(0);
                TranslationActivity.instance.resultAdapter.refreshItem(unit.translation, false);
                new Thread(new TranslateWork(unit.translation)).start();
                break;
            case 2:
                unit.translation.setState(3);
                break;
            case 3:
                unit.translation.setState(2);
                break;
        }
        TranslationActivity.instance.resultAdapter.notifyDataSetChanged();
    }
}
