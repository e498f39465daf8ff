/*
 * Plays a pronunciation attached to a view as its tag. It prefers a local sound file and falls
 * back to the activity's remote loader when no file is found.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.dictionary.WordPronunciation;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.util.AudioPlayer;

class DictionaryItemClickListener implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    DictionaryItemClickListener(DictionaryActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        WordPronunciation pronun = (WordPronunciation) view.getTag();
        if (pronun != null) {
            String word = null;
            // Type "2" takes the secondary word; any other type, including null, takes the primary
            // word.
            if ("2".equals(pronun.type)) {
                word = pronun.secondary;
            } else {
                word = pronun.primary;
            }
            String soundId = LocalSearch3.getSoundId(pronun.audio, word, pronun.phonetic);
            String soundFile = LocalSearch3.getInstance().getSoundFile(soundId, 7);
            // A null file path sends the sound id and the word to loadRemoteSound instead of
            // playing anything.
            if (soundFile != null) {
                AudioPlayer.play(soundFile, activity, null);
            } else {
                activity.loadRemoteSound(soundId, word);
            }
        }
    }
}
