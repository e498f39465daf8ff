package cn.soldedor.android.pro.model;

/**
 * Row model for both adapters. The default viewType 0 renders as a category card in
 * CategoryAdapter.
 */
public class ListItem {
	/* 项目类型 */
	private int viewType = 0;
	
	private int position = 0;
	/* 分类id */
	private int group = -1;
	
	private String subtitle = null;
	/* 项目summary */
	private String summary = null;
	/* 项目数量 */
	private int count = 0;
	/* 项目徽章 */
	private int badge = 0;
	
	private int rank = 0;
	
	private String detail = null;
	/* 项目选择状态 */
	private Boolean selected = false;
	
	private String title;
	
	private long timestamp;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getCount() {
		return count;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getBadge() {
		return badge;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getRank() {
		return rank;
	}

	public String getDetail() {
		return detail;
	}

	public Boolean getSelected() {
		return selected;
	}

	public String getSummary() {
		return summary;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getViewType() {
		return viewType;
	}
}
