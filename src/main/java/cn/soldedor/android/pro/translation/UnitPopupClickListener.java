/*
 * Opens the shared translation popup centered above anchorView, binding the row's translation with
 * a false flag. Clicks are ignored when the row has no translation or the translation is in state
 * 0.
 */
package cn.soldedor.android.pro.translation;

import android.view.Gravity;
import android.view.View;

import cn.soldedor.android.pro.activity.TranslationActivity;

class UnitPopupClickListener implements View.OnClickListener
{
    final ViewTranslationUnit unit;
    private final View anchorView;
    private final View popupView;

    UnitPopupClickListener(ViewTranslationUnit unit, View anchorView, View popupView)
    {
        this.unit = unit;
        this.anchorView = anchorView;
        this.popupView = popupView;
    }

    @Override
    public void onClick(View view)
    {
        if (unit.translation == null)
        {
            return;
        }
        if (unit.translation.getState() == 0)
        {
            return;
        }

        TranslationActivity.instance.translatedPop.bindTranslation(unit.translation, false);
        int[] screenPos = new int[2];
        anchorView.getLocationInWindow(screenPos);

        // Example: a 400 px anchor gives (400 - 240) / 2 = 80, which centers a 240 px popup over
        // it. The popup goes 40 px above the anchor, or at y = 40 if that is above
        // getStatusBarTop().
        int popHalf = (anchorView.getWidth() - 240) / 2;
        int popPadding = 40;
        int top = screenPos[1] - popPadding;
        if (top < TranslationActivity.getStatusBarTop())
        {
            top = popPadding;
        }
        // The position comes from anchorView, while popupView is only the parent whose window
        // showAtLocation uses.
        TranslationActivity.instance.popupWindow.showAtLocation(popupView, Gravity.LEFT | Gravity.TOP, screenPos[0] + popHalf, top);
    }
}
