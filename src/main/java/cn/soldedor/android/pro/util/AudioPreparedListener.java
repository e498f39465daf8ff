/*
 * Starts playback once asynchronous preparation finishes, then reports the start to the callback.
 * It starts the player held in AudioPlayer's static field rather than the one passed in, and
 * passes false as the search flag.
 */
package cn.soldedor.android.pro.util;

import android.media.MediaPlayer;

import cn.soldedor.android.pro.view.SoundImageView;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
	private final AudioPlayCallback callback;
	private final String audioPath;
	private final SoundImageView view;

	AudioPreparedListener(AudioPlayCallback callback, String audioPath, SoundImageView view) {
		this.callback = callback;
		this.audioPath = audioPath;
		this.view = view;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		AudioPlayer.player.start();
		callback.onAudioStarted(audioPath, false, view);
	}
}
