/*
 * Any click on the history tip asks the shared result adapter to load the next older history page,
 * whichever view was clicked.
 */
package cn.soldedor.android.pro.translation;

import android.view.View;

import cn.soldedor.android.pro.activity.TranslationActivity;

class ViewTranslateTipClickListener implements View.OnClickListener
{
    final ViewTranslateTip tip;
    ViewTranslateTipClickListener(ViewTranslateTip tip)
    {
        this.tip = tip;
    }

    @Override
    public void onClick(View view)
    {
        TranslationActivity.instance.resultAdapter.loadNextPage();
    }
}
