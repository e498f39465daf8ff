/*
 * Holds the data for one recommendation row; it is filled by setters and read by RecommendAdapter.
 * Only setEncodedText changes its input: unless raw mode is on, the text passes through
 * UrlFactory.withDeviceIds before it is stored.
 */
package cn.soldedor.android.pro.recommend;

import cn.soldedor.android.pro.util.UrlFactory;

public class RecommendItem {
	private String description = null;
	private String summary = null;
	private String encodedText = null;
	private String tag = null;
	private String title = null;
	private String subtitle = null;
	private String imageUrl = null;
	private String link = null;
	private String extra = null;
	private int position = 0;
	private boolean rawMode = false;
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setPosition(int pos) {
		position = pos;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Must be set before setEncodedText, because the mode is checked only when the text is stored.
	 */
	public void setRawMode(boolean raw) {
		rawMode = raw;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getEncodedText() {
		return encodedText;
	}

	/**
	 * For example, with rawMode false the stored value is whatever UrlFactory.withDeviceIds
	 * returns for the given text, not the text itself.
	 */
	public void setEncodedText(String encodedText) {
		if (rawMode) {
			this.encodedText = encodedText;
		} else {
			this.encodedText = UrlFactory.withDeviceIds(encodedText);
		}
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
