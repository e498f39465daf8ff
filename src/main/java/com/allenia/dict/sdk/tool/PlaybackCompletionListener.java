/*
 * Passes MediaPlayer completion to the callback with the stored path and isHttp false; it does not
 * release the player, which AudioPlayer.stop does.
 */
package com.allenia.dict.sdk.tool;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	private final PlaybackCallback callback;
	private final String path;

	PlaybackCompletionListener(final PlaybackCallback callback, final String path)
	{
		this.callback = callback;
		this.path = path;
	}

	@Override
	public void onCompletion(final MediaPlayer mp)
	{
		callback.onPlaybackComplete(path, false);
	}
}
