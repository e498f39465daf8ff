/*
 * Records the tracking event "a11" through the statistics utility, then plays the clicked
 * SoundImageView through the activity. The event is sent before the cast, so it is recorded even
 * if the cast fails.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.view.SoundImageView;

class StatSoundClickListener implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    StatSoundClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        StatisticsUtil.getInstance().trackEvent("a11");
        SoundImageView sv = (SoundImageView) view;
        activity.triggerSoundPlay(sv);
    }
}
