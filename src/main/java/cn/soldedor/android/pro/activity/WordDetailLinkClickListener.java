/*
 * Plays the audio for the WordPronunciation tag of a clicked view. The sound file is looked up
 * locally, and the activity is asked to fetch it when none is found.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.dictionary.WordPronunciation;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.util.AudioPlayer;

class WordDetailLinkClickListener implements android.view.View.OnClickListener {

	final WordDetailActivity activity;

	WordDetailLinkClickListener(WordDetailActivity worddetailactivity) {

		super();
		activity = worddetailactivity;
	}

	public void onClick(View view) {
		WordPronunciation wordpronunciation = (WordPronunciation) view
				.getTag();
		if (null != wordpronunciation) {
			String audioType;
			// A type of "2" selects the secondary value; any other type, including null, selects
			// the primary one.
			if ("2".equals(wordpronunciation.type))
				audioType = wordpronunciation.secondary;
			else
				audioType = wordpronunciation.primary;
			// The sound id combines the entry's audio, the chosen value and the phonetic.
			String sentenceId = LocalSearch3.getSoundId(wordpronunciation.audio,
					audioType, wordpronunciation.phonetic);
			String filePath = LocalSearch3.getInstance().getSoundFile(
					sentenceId, 7);
			// A null path means no local file, so the same id and chosen value go to
			// fetchSentenceAudio.
			if (filePath != null) {
				AudioPlayer.play(filePath, activity, null);
			} else {
				activity.fetchSentenceAudio(sentenceId, audioType);
			}
		}
	}
}
