/*
 * Keeps one sound's settings in private fields behind many alias methods, and swaps the icon as
 * playback starts and stops. The playing flag decides which icon setter shows its image at once,
 * so icons can be set before or after playback starts. startAnimation sets the flag, shows the
 * playing icon and starts it if it is a frame animation; stopAnimation stops the current drawable
 * before putting the idle icon back. The public fields are read and written by callers directly.
 */
package cn.soldedor.android.pro.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.soldedor.android.pro.model.ResultViewHolder;

/**
 * A sound icon: it carries what the screens need to play one sound (type, URL or key, word, file
 * id) and shows an idle or a playing image. Callers name the same members in several ways, so the
 * aliases below all read or write the same fields. Types 1 and 2 are US male/female, 3 and 4 UK
 * male/female, 5 the default voice, 6 a raw URL; a negative type means nothing to play.
 */
public class SoundImageView extends ImageView {
	/**
	 * True from startAnimation until stopAnimation; the two icon setters check it to decide
	 * whether to show their image now or only store it.
	 */
	public boolean playing = false;
	/**
	 * This class only holds these fields for callers; none of its methods read them.
	 */
	public boolean playable = true;
	public boolean needsLookup = false;
	public boolean from_android2_3 = false;
	public int position = 0;
	public ResultViewHolder holder = null;

	/**
	 * Stays 0 until set; getAccent treats 0 like every type other than 3 and 4.
	 */
	private int soundType = 0;
	private String soundUrl = null;
	private String word = null;
	private String reading = null;
	private String soundId = null;
	/**
	 * A value of 0 means no icon was given; startAnimation and stopAnimation then keep whatever
	 * image is showing.
	 */
	private int idleIcon = 0;
	private int playingIcon = 0;
	private int loadingIcon = 0;

	public SoundImageView(Context context) {
		super(context);
	}

	public SoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSoundType(int type) {
		soundType = type;
	}

	public int getSoundType() {
		return soundType;
	}

	public void setSoundUrl(String url) {
		soundUrl = url;
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public void setWord(String text) {
		word = text;
	}

	public String getWord() {
		return word;
	}

	public void setReading(String text) {
		reading = text;
	}

	public String getReading() {
		return reading;
	}

	public void setSoundId(String id) {
		soundId = id;
	}

	/**
	 * Returns the id stored by setSoundId or any of its aliases, including setSoundPath.
	 */
	public String getFileName() {
		return soundId;
	}

	/**
	 * "US" for the American voices (types 1, 2 and 5), "UK" for the British ones (3 and 4).
	 */
	public String getAccent() {
		// For example, type 6 or a negative type also gives "US", because only 3 and 4 are tested.
		return (soundType == 3 || soundType == 4) ? "UK" : "US";
	}

	/**
	 * The id is stored even while playing, so stopAnimation shows it once playback ends.
	 */
	public void setIdleIcon(int resId) {
		idleIcon = resId;
		if (!playing) {
			setImageResource(resId);
		}
	}

	public void setPlayingIcon(int resId) {
		playingIcon = resId;
		if (playing) {
			setImageResource(resId);
		}
	}

	public void setLoadingResource(int resId) {
		loadingIcon = resId;
	}

	public void startAnimation() {
		playing = true;
		// With no playing icon set, the current image is kept and is still started if it is an
		// AnimationDrawable.
		if (playingIcon != 0) {
			setImageResource(playingIcon);
		}
		// The drawable is read after the image change, so the playing icon's own animation is the
		// one started.
		Drawable drawable = getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	public void stopAnimation() {
		// The drawable is fetched before the idle icon replaces it, so the animation that is
		// running gets stopped.
		Drawable drawable = getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
		playing = false;
		if (idleIcon != 0) {
			setImageResource(idleIcon);
		}
	}

	// the names other callers use for the members above

	public void setAudioType(int type) { setSoundType(type); }
	public int getAudioType() { return soundType; }
	public void setType(int type) { setSoundType(type); }
	public int getType() { return soundType; }
	public void setSoundMode(int type) { setSoundType(type); }
	public int getSoundMode() { return soundType; }
	public void setSoundCategory(int type) { setSoundType(type); }
	public int getSoundCategory() { return soundType; }
	public void setVoiceType(int type) { setSoundType(type); }
	public int getVoiceType() { return soundType; }
	/**
	 * Despite their names, setIndex and a(int) set the sound type, not the position field.
	 */
	public void setIndex(int type) { setSoundType(type); }
	public void a(int type) { setSoundType(type); }

	public void setAudioUrl(String url) { setSoundUrl(url); }
	public String getAudioUrl() { return soundUrl; }
	public void setParam1(String url) { setSoundUrl(url); }
	public void setSoundFile(String url) { setSoundUrl(url); }
	public void setSoundCode(String url) { setSoundUrl(url); }
	public String getSoundCode() { return soundUrl; }
	public void setPhonetic(String url) { setSoundUrl(url); }
	public String getPhonetic() { return soundUrl; }
	/**
	 * These getters all return the same soundUrl string, whichever name the caller uses.
	 */
	public String getExtra() { return soundUrl; }
	public String getSoundKey() { return soundUrl; }
	public String getLanguage() { return soundUrl; }
	public String getBpmf() { return soundUrl; }
	public void a(String url) { setSoundUrl(url); }

	public void setPronunciation(String text) { setWord(text); }
	public String getPronunciation() { return word; }
	public void setParam2(String text) { setWord(text); }
	public void setKeyword(String text) { setWord(text); }
	public String getKeyword() { return word; }
	public void setSoundText(String text) { setWord(text); }
	/**
	 * b(String) sets the word, while b(int) below sets the idle icon; only the parameter type
	 * picks which.
	 */
	public void b(String text) { setWord(text); }

	public void setAudioFileName(String id) { setSoundId(id); }
	public void setAudioId(String id) { setSoundId(id); }
	public void setLocalPath(String id) { setSoundId(id); }
	/** A sound's URL (the daily sentences, type 6) or its file id (the word bar): kept as both. */
	public void setSoundPath(String path) { setSoundId(path); setSoundUrl(path); }
	public void setSoundFileName(String id) { setSoundId(id); }

	public void setNormalImage(int resId) { setIdleIcon(resId); }
	public void setNormalImageResource(int resId) { setIdleIcon(resId); }
	public void setNormalResource(int resId) { setIdleIcon(resId); }
	public void setIdleImageResource(int resId) { setIdleIcon(resId); }
	public void setIcon(int resId) { setIdleIcon(resId); }
	public void setIconResource(int resId) { setIdleIcon(resId); }
	public void setSoundIcon(int resId) { setIdleIcon(resId); }
	public void b(int resId) { setIdleIcon(resId); }

	public void setPlayingImage(int resId) { setPlayingIcon(resId); }
	public void setPlayingImageResource(int resId) { setPlayingIcon(resId); }
	public void setPlayingResource(int resId) { setPlayingIcon(resId); }
	public void setProIcon(int resId) { setPlayingIcon(resId); }
	public void setPhoneticIcon(int resId) { setPlayingIcon(resId); }
	public void c(int resId) { setPlayingIcon(resId); }

	public void startPlayAnim() { startAnimation(); }
	public void startPlayAnimation() { startAnimation(); }
	public void startPlaying() { startAnimation(); }
	public void showPlaying() { startAnimation(); }

	public void stopPlayAnim() { stopAnimation(); }
	public void stopPlayAnimation() { stopAnimation(); }
	public void stopPlaying() { stopAnimation(); }
	public void showStopped() { stopAnimation(); }
	/**
	 * Only stops the animation and restores the idle icon; the type, URL, word and id stay as they
	 * were.
	 */
	public void reset() { stopAnimation(); }
}
