/*
 * Holds one row for ResultAdapter: a group header when detailed is true, described by detailType,
 * detailName and subCount, otherwise a word with entry text, level, status and duration. A second
 * set of accessors reaches the same fields under other names, so a value written through one name
 * is read back through the other. For example, setStar(3) makes getLevel() return 3, and
 * setCrtTime(t) sets the duration that ResultAdapter formats as time ago.
 */
package cn.soldedor.android.pro.model;

public class ResultItem {

	private String word = null;
	private String entry = null;
	private int level = 0;
	private int status = 0;
	private long duration = 0;

	/**
	 * Starts at -1, so getStat() gives "-1" until setIndex or setStat is called.
	 */
	private int index = -1;
	private long timestamp = 0;
	/**
	 * A boxed Boolean, so setChecked(null) is stored as is.
	 */
	private Boolean checked = false;

	private boolean flagged = false;
	/**
	 * Chooses the branch in ResultAdapter.bindView; isHeader, isCategory and setHeader all use
	 * this same field.
	 */
	private boolean detailed = false;
	private int detailType;
	private String detailName;
	private int subCount;
	private int categoryId;

	private String pinyin = null;
	private String phrase = null;
	private String url;

	public String getWord() {
		return word;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public void setDetailed(boolean detailed) {
		this.detailed = detailed;
	}

	public String getEntry() {
		return entry;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public int getLevel() {
		return level;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getStatus() {
		return status;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public long getDuration() {
		return duration;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setDetailType(int detailType) {
		this.detailType = detailType;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}

	public int getIndex() {
		return index;
	}

	public String getUrl() {
		return url;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public Boolean getChecked() {
		return checked;
	}

	public boolean isDetailed() {
		return detailed;
	}

	public int getDetailType() {
		return detailType;
	}

	public int getSubCount() {
		return subCount;
	}

	public String getDetailName() {
		return detailName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getPhrase() {
		return phrase;
	}

	/* ScbDao column names: uwid, key, star, data, version, time, crt_time, auth, cateId, stat; header rows */
	public String getUwid() {
		return word;
	}

	/**
	 * Every accessor from here on maps onto a field above rather than a new one: uwid to word, key
	 * to entry, star to level, time to timestamp, crtTime to duration, auth to url, cateId to
	 * categoryId, stat to index, and the group setters to detailType, detailName and subCount.
	 */
	public void setUwid(String uwid) {
		this.word = uwid;
	}

	public String getKey() {
		return entry;
	}

	public void setKey(String key) {
		this.entry = key;
	}

	public int getStar() {
		return level;
	}

	public void setStar(int star) {
		this.level = star;
	}

	/**
	 * Reads back whatever setPinyin stored.
	 */
	public String getData() {
		return pinyin;
	}

	/**
	 * Reads back whatever setPhrase stored.
	 */
	public String getVersion() {
		return phrase;
	}

	public long getTime() {
		return timestamp;
	}

	public void setTime(long time) {
		this.timestamp = time;
	}

	public long getCrtTime() {
		return duration;
	}

	public void setCrtTime(long crtTime) {
		this.duration = crtTime;
	}

	public String getAuth() {
		return url;
	}

	public void setAuth(String auth) {
		this.url = auth;
	}

	public int getCateId() {
		return categoryId;
	}

	public void setCateId(int cateId) {
		this.categoryId = cateId;
	}

	/**
	 * Turns the int index into decimal text, so 7 becomes "7".
	 */
	public String getStat() {
		return String.valueOf(index);
	}

	public void setStat(int stat) {
		this.index = stat;
	}

	public boolean isHeader() {
		return detailed;
	}

	public boolean isCategory() {
		return detailed;
	}

	public void setHeader(boolean header) {
		this.detailed = header;
	}

	public void setGroupType(int groupType) {
		this.detailType = groupType;
	}

	public void setGroupTitle(String groupTitle) {
		this.detailName = groupTitle;
	}

	public void setGroupCount(int groupCount) {
		this.subCount = groupCount;
	}
}
