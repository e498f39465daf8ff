/*
 * Receives start, completion and error events for an audio path; AudioPlayer's listeners pass
 * false for isHttp.
 */
package com.allenia.dict.sdk.tool;

public interface PlaybackCallback
{
	void onPlaybackStart(String path, boolean isHttp);

	void onPlaybackComplete(String path, boolean isHttp);

	void onPlaybackError(String path, boolean isHttp);
}
