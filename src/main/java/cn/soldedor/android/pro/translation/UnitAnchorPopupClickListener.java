/*
 * Opens the shared translation popup above a row's source text, binding the row's translation with
 * a true flag. Nothing happens when the row has no translation or source text, or when the
 * translation is in state 0.
 */
package cn.soldedor.android.pro.translation;

import android.view.Gravity;
import android.view.View;

import cn.soldedor.android.pro.activity.TranslationActivity;

class UnitAnchorPopupClickListener implements View.OnClickListener
{
    final ViewTranslationUnit unit;
    private final View anchorView;

    UnitAnchorPopupClickListener(ViewTranslationUnit unit, View anchorView)
    {
        this.unit = unit;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View view)
    {
        if (unit.translation == null || unit.sourceText == null)
        {
            return;
        }
        if (unit.translation.getState() == 0)
        {
            return;
        }

        TranslationActivity.instance.translatedPop.bindTranslation(unit.translation, true);
        int[] screenPos = new int[2];
        unit.sourceText.getLocationInWindow(screenPos);

        // (width - 240) / 2 centers a 240 px popup on the text; a 600 px text gives 180. The popup
        // goes 40 px above the text, or at y = 40 if that is above getStatusBarTop().
        int popHalf = (unit.sourceText.getWidth() - 240) / 2;
        int popPadding = 40;
        int top = screenPos[1] - popPadding;
        if (top < TranslationActivity.getStatusBarTop())
        {
            top = popPadding;
        }
        // anchorView only supplies the window to showAtLocation; the position comes from
        // sourceText.
        TranslationActivity.instance.popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, screenPos[0] + popHalf, top);
    }
}
