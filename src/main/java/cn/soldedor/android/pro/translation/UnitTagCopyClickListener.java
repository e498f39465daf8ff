/*
 * Speaks the clicked view's tag through the row's sourceSound by passing it to the activity's
 * playSoundImage; if StringUtil.isEmpty rejects the tag text, nothing is played.
 */
package cn.soldedor.android.pro.translation;

import android.view.View;

import cn.soldedor.android.pro.activity.TranslationActivity;
import cn.soldedor.android.pro.util.StringUtil;

class UnitTagCopyClickListener implements View.OnClickListener
{
    final ViewTranslationUnit unit;
    UnitTagCopyClickListener(ViewTranslationUnit unit)
    {
        this.unit = unit;
    }
    @Override
    public void onClick(View view)
    {
        // The text to speak travels in the clicked view's tag, so the view must be given that tag
        // when it is set up.
        String textToSpeech = String.valueOf(view.getTag());
        if (!StringUtil.isEmpty(textToSpeech))
        {
            unit.sourceSound.setSoundText(textToSpeech);
            TranslationActivity.instance.playSoundImage(unit.sourceSound);
        }
    }
}
