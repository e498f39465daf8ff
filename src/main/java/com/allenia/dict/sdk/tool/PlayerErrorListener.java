/*
 * Reports a MediaPlayer error for one file to its PlaybackCallback, passing false.
 */
package com.allenia.dict.sdk.tool;

import android.media.MediaPlayer;

class PlayerErrorListener
  implements MediaPlayer.OnErrorListener
{
  private final PlaybackCallback owner;
  private final String filePath;

  PlayerErrorListener(PlaybackCallback owner, String filePath)
  {
    this.owner = owner;
    this.filePath = filePath;
  }

  @Override
  public boolean onError(MediaPlayer player, int what, int extra)
  {
    this.owner.onPlaybackError(this.filePath, false);
    // Returning true marks the error handled, so MediaPlayer skips its completion callback.
    return true;
  }
}
