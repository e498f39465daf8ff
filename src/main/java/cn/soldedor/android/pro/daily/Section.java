package cn.soldedor.android.pro.daily;

import java.util.List;

/**
 * The closing page of the word of the day: a title and its options.
 */
public class Section {

	private String title;
	private List<String> options;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getOptions() {
		return options;
	}

	public void setOptions(List<String> options) {
		this.options = options;
	}
}
