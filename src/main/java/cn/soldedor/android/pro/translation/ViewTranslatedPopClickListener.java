/*
 * Handles the copy, delete and "all" buttons of the translation popup, dispatching on the clicked
 * view's id. pop.fromCache chooses between two behaviors. For a cached entry, copy takes the raw
 * text, and delete freezes the item and saves it back while keeping its row. Otherwise copy
 * depends on the state, and delete removes the item from history and from the adapter. Each of the
 * three buttons dismisses the shared popup window, and other ids do nothing.
 */
package cn.soldedor.android.pro.translation;

import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.TranslationActivity;
import cn.soldedor.android.pro.dao.TranslationHistoryDao;

class ViewTranslatedPopClickListener implements View.OnClickListener
{
    final ViewTranslatedPop pop;

    ViewTranslatedPopClickListener(ViewTranslatedPop pop)
    {
        this.pop = pop;
    }

    @Override
    public void onClick(View view)
    {
        if (pop.fromCache)
        {
            switch (view.getId())
            {
                case R.id.view_translated_copy:
                    TranslationActivity.instance.popupWindow.dismiss();
                    pop.clipboard.setText(pop.translation.text);
                    break;
                case R.id.view_translated_delete:
                    // freeze runs before updateTranslation so the saved record includes its
                    // change, and the row is refreshed in place rather than removed.
                    pop.translation.freeze();
                    TranslationActivity.instance.popupWindow.dismiss();
                    TranslationHistoryDao.updateTranslation(pop.translation);
                    TranslationActivity.instance.resultAdapter.refreshItem(pop.translation, false);
                    break;
                case R.id.view_translated_all:
                    TranslationActivity.instance.showMoreMenu();
                    TranslationActivity.instance.popupWindow.dismiss();
            }
        }
        else
        {
            switch (view.getId())
            {
                case R.id.view_translated_copy:
                    TranslationActivity.instance.popupWindow.dismiss();
                    // State 3 is the state the row's action button toggles with state 2; here it
                    // selects the mixed text for copying.
                    if (3 == pop.translation.getState())
                    {
                        pop.clipboard.setText(pop.translation.getMixedText());
                    }
                    else
                    {
                        pop.clipboard.setText(pop.translation.getTranslationText());
                    }
                    break;
                case R.id.view_translated_delete:
                    // The item is deleted from storage before it leaves the adapter list, and the
                    // popup closes after the list update.
                    TranslationHistoryDao.deleteTranslation(pop.translation);
                    TranslationActivity.instance.resultAdapter.removeItem(pop.translation);
                    TranslationActivity.instance.popupWindow.dismiss();
                    TranslationHistoryDao.deleteTranslation(pop.translation);
                    break;
                case R.id.view_translated_all:
                    TranslationActivity.instance.showMoreMenu();
                    TranslationActivity.instance.popupWindow.dismiss();
            }
        }
    }
}
