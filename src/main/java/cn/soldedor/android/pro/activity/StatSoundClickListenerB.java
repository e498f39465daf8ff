/*
 * Sends the tracking event "a11" first and then passes the clicked SoundImageView to the
 * activity's triggerSoundPlay. The event is recorded even if the cast that follows throws.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.view.SoundImageView;

class StatSoundClickListenerB implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    StatSoundClickListenerB(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        StatisticsUtil.getInstance().trackEvent("a11");
        SoundImageView sv = (SoundImageView) view;
        activity.triggerSoundPlay(sv);
    }
}
