/*
 * Plays one local audio file at a time through a single static MediaPlayer. play stops and
 * releases the previous player, sets the file's descriptor as the source, prepares it
 * asynchronously and attaches listeners that report start, completion and error to the callback.
 */
package com.allenia.dict.sdk.tool;

import android.media.MediaPlayer;

import java.io.FileInputStream;

public class AudioPlayer
{
	static MediaPlayer player;

	public static boolean isPlaying()
	{
		if (player != null && player.isPlaying())
		{
			return true;
		}

		return false;
	}

	public static boolean play(final String path, final PlaybackCallback callback)
	{
		try
		{
			stop();
			player = new MediaPlayer();
			FileInputStream inputStream = new FileInputStream(path);
			try
			{
				player.setDataSource(inputStream.getFD());
			}
			finally
			{
				inputStream.close();
			}
			player.prepareAsync();
			player.setOnPreparedListener(new PlaybackPreparedListener(callback, path));
			player.setOnCompletionListener(new PlaybackCompletionListener(callback, path));
			player.setOnErrorListener(new PlayerErrorListener(callback, path));
		}
		catch (Exception e)
		{
			LogUtil.logError("AudioPlayer", e);
		}

		// Returns true even when setup threw; in that case the error is only logged.
		return true;
	}

	public static void stop()
	{
		if (isPlaying())
		{
			player.stop();
		}

		if (player != null)
		{
			player.release();
		}

		player = null;
	}
}
