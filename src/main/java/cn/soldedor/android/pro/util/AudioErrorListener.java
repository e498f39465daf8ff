/*
 * Forwards MediaPlayer errors to an AudioPlayCallback with the captured path and view and a false
 * search flag; returning true marks the error as handled, so MediaPlayer does not also call the
 * completion listener.
 */
package cn.soldedor.android.pro.util;

import android.media.MediaPlayer;

import cn.soldedor.android.pro.view.SoundImageView;

class AudioErrorListener implements MediaPlayer.OnErrorListener {
	private final AudioPlayCallback callback;
	private final String audioPath;
	private final SoundImageView view;

	AudioErrorListener(AudioPlayCallback callback, String audioPath, SoundImageView view) {
		this.callback = callback;
		this.audioPath = audioPath;
		this.view = view;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		callback.onAudioError(audioPath, false, view);
		return true;
	}
}
