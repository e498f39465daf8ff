/*
 * Passes the clicked view, which must be a SoundImageView, straight to the activity's
 * triggerSoundPlay; any other view type makes the cast throw.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.view.SoundImageView;

class SoundImageClickListener implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    SoundImageClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        SoundImageView sv = (SoundImageView) view;
        activity.triggerSoundPlay(sv);
    }
}
