/*
 * Plays a sound for a clicked view, chosen by the view's Integer tag. Tag 1 marks a word text view
 * whose index, word and reading are copied into a new sound image view. Tags 2 and 3 mark sound
 * image views, which are passed straight to the activity. Views without a tag are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.dictionary.WordClickTextView;
import cn.soldedor.android.pro.view.SoundImageView;

class ChildViewClickListener implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    ChildViewClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            int index = (Integer) tag;
            SoundImageView sv = null;
            if (index == 1) {
                WordClickTextView tv = (WordClickTextView) view;
                // The index is set to 0 after the first play below, so later clicks on the same
                // view return here without playing.
                if (tv.getIndex() == 0) {
                    return;
                }
                sv = new SoundImageView(activity);
                sv.setIndex(tv.getIndex());
                sv.setSoundUrl(tv.getWord());
                sv.setWord(tv.getReading());
                tv.setIndex(0);
                activity.triggerSoundPlay(sv);
            } else if (index == 2) {
                sv = (SoundImageView) view;
                activity.triggerSoundPlay(sv);
            } else if (index == 3) {
                sv = (SoundImageView) view;
                activity.triggerSoundPlay(sv);
            }
        }
    }
}
