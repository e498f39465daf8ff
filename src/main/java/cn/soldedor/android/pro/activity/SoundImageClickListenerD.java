/*
 * Sends the clicked view to the activity's triggerSoundPlay after casting it to SoundImageView,
 * which throws for any other view type.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.view.SoundImageView;

class SoundImageClickListenerD implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    SoundImageClickListenerD(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        SoundImageView sv = (SoundImageView) view;
        activity.triggerSoundPlay(sv);
    }
}
