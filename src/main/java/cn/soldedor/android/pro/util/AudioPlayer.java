/*
 * Plays one audio file at a time through a single static MediaPlayer. Each play call first stops
 * and releases the previous player and resets its view. It then prepares the new player
 * asynchronously, and the listener classes start playback and report to the callback.
 */
package cn.soldedor.android.pro.util;

import android.media.MediaPlayer;

import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.view.SoundImageView;

import java.io.FileInputStream;

public class AudioPlayer {
	static MediaPlayer player;
	private static SoundImageView currentView;

	public static boolean isPlaying() {
		return (player != null && player.isPlaying());
	}

	public static boolean play(String audioPath, AudioPlayCallback callback) {
		return play(audioPath, callback, null);
	}

	/**
	 * Returns true once preparation has been requested, not when sound starts; if opening or
	 * setting up the file fails, the file is deleted, the exception is recorded, and false is
	 * returned.
	 */
	public static boolean play(String audioPath, AudioPlayCallback callback, SoundImageView view) {
		try {
			stop();

			currentView = view;
			player = new MediaPlayer();
			FileInputStream fis = new FileInputStream(audioPath);
			try {
				player.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			player.prepareAsync();
			player.setOnPreparedListener(new AudioPreparedListener(callback, audioPath, view));
			player.setOnCompletionListener(new AudioCompletionListener(callback, audioPath, view));
			player.setOnErrorListener(new AudioErrorListener(callback, audioPath, view));

			return true;
		} catch (Exception ex) {
			LogUtil.logException("AudioPlayer", ex);
			DataManager.deleteFile(audioPath);
			StatisticsUtil.getInstance().recordException("AP", ex.getMessage(), "error");
			return false;
		}
	}

	/**
	 * Works with no player present: it releases any player, resets the last view, and leaves
	 * player null so that isPlaying reports false.
	 */
	public static void stop() {
		if (isPlaying()) {
			player.stop();
		}
		if (player != null) {
			player.release();
		}
		if (currentView != null) {
			currentView.reset();
		}
		player = null;
	}

}
