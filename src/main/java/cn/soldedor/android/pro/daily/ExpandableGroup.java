package cn.soldedor.android.pro.daily;

import java.util.List;

/**
 * One day of the task manager: its yyyyMMdd date, its label (an HTML fragment) and its task rows.
 */
public class ExpandableGroup {

	private String date = null;
	private String name = null;
	private List<DailyContent> contents = null;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DailyContent> getContents() {
		return contents;
	}

	public void setContents(List<DailyContent> contents) {
		this.contents = contents;
	}
}
