/*
 * When prepareAsync finishes, starts AudioPlayer's current player and then reports the start to
 * the callback with the stored path and isHttp false.
 */
package com.allenia.dict.sdk.tool;

import android.media.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener
{
	private final PlaybackCallback callback;
	private final String path;

	PlaybackPreparedListener(final PlaybackCallback callback, final String path)
	{
		this.callback = callback;
		this.path = path;
	}

	@Override
	public void onPrepared(final MediaPlayer mp)
	{
		AudioPlayer.player.start();
		callback.onPlaybackStart(path, false);
	}
}
