/*
 * Casts the clicked view to SoundImageView and passes it to the activity's triggerSoundPlay; a
 * view of another type throws at the cast.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.view.SoundImageView;

class SoundImageClickListenerC implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    SoundImageClickListenerC(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        SoundImageView sv = (SoundImageView) view;
        activity.triggerSoundPlay(sv);
    }
}
