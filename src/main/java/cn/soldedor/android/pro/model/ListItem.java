/*
 * Mutable row model for the list adapters: viewType picks the row layout in CategoryAdapter, and
 * group, badge, subtitle, count and selected fill it. A second set of accessors named after
 * category table columns reads and writes the same fields, so, e.g., setName changes getSubtitle
 * and setAddCount changes the badge.
 */
package cn.soldedor.android.pro.model;

public class ListItem {
	/* 项目类型 */
	private int viewType = 0;
	
	/**
	 * position also backs getNum and setNum.
	 */
	private int position = 0;
	/* 分类id */
	private int group = -1;
	
	/**
	 * subtitle also holds the name column.
	 */
	private String subtitle = null;
	/* 项目summary */
	private String summary = null;
	/* 项目数量 */
	private int count = 0;
	/* 项目徽章 */
	private int badge = 0;
	
	/**
	 * rank also holds the stat column.
	 */
	private int rank = 0;
	
	/**
	 * detail also holds the table name.
	 */
	private String detail = null;
	/* 项目选择状态 */
	private Boolean selected = false;
	
	/**
	 * title also holds the auth column.
	 */
	private String title;
	
	/**
	 * timestamp also holds the time column.
	 */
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

	/* categoery table column names: num, categoryId, name, auth, version, time, addCount, stat, tableName */
	public int getNum() {
		return position;
	}

	public void setNum(int num) {
		this.position = num;
	}

	public int getCategoryId() {
		return group;
	}

	/**
	 * getId and getCategoryId both return group.
	 */
	public int getId() {
		return group;
	}

	public void setCategoryId(int categoryId) {
		this.group = categoryId;
	}

	public String getName() {
		return subtitle;
	}

	public void setName(String name) {
		this.subtitle = name;
	}

	public String getAuth() {
		return title;
	}

	public void setAuth(String auth) {
		this.title = auth;
	}

	public String getVersion() {
		return summary;
	}

	public void setVersion(String version) {
		this.summary = version;
	}

	public long getTime() {
		return timestamp;
	}

	public void setTime(long time) {
		this.timestamp = time;
	}

	public int getAddCount() {
		return badge;
	}

	public void setAddCount(int addCount) {
		this.badge = addCount;
	}

	public int getStat() {
		return rank;
	}

	public void setStat(int stat) {
		this.rank = stat;
	}

	public String getTableName() {
		return detail;
	}

	public void setTableName(String tableName) {
		this.detail = tableName;
	}
}
