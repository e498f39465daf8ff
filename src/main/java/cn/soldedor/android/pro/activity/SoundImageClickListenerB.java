/*
 * Hands the clicked SoundImageView to the activity's triggerSoundPlay unchanged; a view of any
 * other type makes the cast throw.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.view.SoundImageView;

class SoundImageClickListenerB implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    SoundImageClickListenerB(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        SoundImageView sv = (SoundImageView) view;
        activity.triggerSoundPlay(sv);
    }
}
