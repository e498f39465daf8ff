package cn.soldedor.android.pro.daily;

/**
 * One example sentence of the word of the day: English, Chinese, its sound, and a cover picture
 * with a caption.
 */
public class SentenceItem {

	private String english;
	private String chinese;
	private String audio;
	private String picture;
	private String text;

	public SentenceItem() {
		super();
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getChinese() {
		return chinese;
	}

	public void setChinese(String chinese) {
		this.chinese = chinese;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getPicture() {
		return picture;
	}

	public String getImageUrl() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
