/*
 * Receives start, completion and error events for one played audio file, along with the view that
 * triggered playback, which may be null.
 */
package cn.soldedor.android.pro.util;

import cn.soldedor.android.pro.view.SoundImageView;

/**
 * 发音播放回调
 */

public interface AudioPlayCallback {
	void onAudioStarted(String audioPath, boolean searchFlag, SoundImageView view);

	void onAudioCompleted(String audioPath, boolean searchFlag, SoundImageView view);

	void onAudioError(String audioPath, boolean searchFlag, SoundImageView view);
}
