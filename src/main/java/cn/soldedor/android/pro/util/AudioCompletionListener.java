/*
 * Forwards MediaPlayer completion to an AudioPlayCallback together with the audio path and view
 * captured when playback began, always passing false as the search flag.
 */
package cn.soldedor.android.pro.util;

import android.media.MediaPlayer;

import cn.soldedor.android.pro.view.SoundImageView;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
	private final AudioPlayCallback callback;
	private final String audioPath;
	private final SoundImageView view;

	AudioCompletionListener(AudioPlayCallback callback, String audioPath, SoundImageView view) {
		this.callback = callback;
		this.audioPath = audioPath;
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		callback.onAudioCompleted(audioPath, false, view);
	}
}
