/*
 * Plays the sound for a tapped word; the clicked view has to be a WordClickTextView. When its
 * index is non-zero, a SoundImageView is built with that index, word and reading and handed to
 * MoreSentence.playSoundImage.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.dictionary.WordClickTextView;
import cn.soldedor.android.pro.view.SoundImageView;

class MoreSentenceWordClickListener implements View.OnClickListener
{
    final MoreSentence sentence;
    
    MoreSentenceWordClickListener(MoreSentence sentence)
    {
        this.sentence = sentence;
    }
    
    @Override
    public void onClick(View v)
    {
        WordClickTextView clickTextView = (WordClickTextView)v;
        if (clickTextView.getIndex() != 0)
        {
            SoundImageView soundView = new SoundImageView(sentence);
            soundView.setIndex(clickTextView.getIndex());
            soundView.setWord(clickTextView.getWord());
            soundView.setReading(clickTextView.getReading());
            // Zeroing the index before playback means a second tap on the same view does nothing
            // until something sets the index again.
            clickTextView.setIndex(0);
            sentence.playSoundImage(soundView);
        }
    }
}
