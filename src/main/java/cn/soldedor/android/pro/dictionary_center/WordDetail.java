/*
 * Serializable record for one item, with identity fields (id, name), display text (headline,
 * title, subtitle, author, note) and image links (imageUrl, thumbUrl, thumbnail, coverUrl). It
 * also carries descriptive data (category, size, date, tags, timestamp, count, level, rank,
 * source) and favorite, downloaded and premium flags. Setters store values as given, except
 * setThumbnail, which stores a transformed URL. Two checks, isReady and the stricter isComplete,
 * test the string fields. DictionaryCenterAdapter reads title, subtitle and imageUrl when it draws
 * a row.
 */
package cn.soldedor.android.pro.dictionary_center;

import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UrlFactory;

import java.io.Serializable;
import java.util.List;

public class WordDetail implements Serializable {

    private String headline = null;
    private String name = null;
    private String id = null;
    /**
     * rank, count and level are plain ints with no range checks, and each starts at 0.
     */
    private int rank = 0;
    private String title = null;
    private String imageUrl = null;
    private String thumbUrl = null;
    private String thumbnail = null;
    private String coverUrl = null;
    private String subtitle = null;
    private String author = null;
    private List tags = null;
    /**
     * Zero until setTimestamp, and the class attaches no unit to it.
     */
    private long timestamp = 0;
    private String category = null;
    /**
     * size and date are kept as strings and never parsed; an empty size alone makes isComplete
     * false.
     */
    private String size = null;
    private String date = null;
    private int count = 0;
    private int level = 0;
    private String source = null;
    /**
     * The three flags start false, change only through their setters, and affect neither isReady
     * nor isComplete.
     */
    private boolean favorite = false;
    private boolean downloaded = false;
    private String note = null;
    private boolean premium = false;

    /**
     * Resets every field to the default its initializer already gives, so a new object is all
     * null, zero and false.
     */
    public WordDetail() {

        this.headline = null;
        this.name = null;
        this.id = null;
        this.rank = 0;
        this.title = null;
        this.imageUrl = null;
        this.thumbUrl = null;
        this.thumbnail = null;
        this.coverUrl = null;
        this.subtitle = null;
        this.author = null;
        this.tags = null;
        this.timestamp = 0;
        this.category = null;
        this.size = null;
        this.date = null;
        this.count = 0;
        this.level = 0;
        this.source = null;
        this.favorite = false;
        this.downloaded = false;
        this.note = null;
        this.premium = false;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public void setHeadline(String value) {
        this.headline = value;
    }

    public void setTags(List value) {
        this.tags = value;
    }

    public void setFavorite(boolean value) {
        this.favorite = value;
    }

    /**
     * True only when id, name, title, thumbUrl, thumbnail and size are all non-empty per
     * StringUtil. These are isReady's four fields plus thumbnail and size, so anything passing
     * this also passes isReady, but not the reverse: an item with an empty size is ready yet not
     * complete.
     */
    public boolean isComplete() {
        return (!StringUtil.isEmpty(this.id) && !StringUtil.isEmpty(this.name) && !StringUtil.isEmpty(this.title) && !StringUtil.isEmpty(this.thumbUrl) && !StringUtil.isEmpty(this.thumbnail) && !StringUtil.isEmpty(this.size));
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setDownloaded(boolean value) {
        this.downloaded = value;
    }

    /**
     * Checks id, name, title and thumbUrl only; imageUrl, the other links and the flags are not
     * tested.
     */
    public boolean isReady() {
        return (!StringUtil.isEmpty(this.id) && !StringUtil.isEmpty(this.name) && !StringUtil.isEmpty(this.title) && !StringUtil.isEmpty(this.thumbUrl));
    }

    public String getName() {
        return this.name;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setPremium(boolean value) {
        this.premium = value;
    }

    public void setRank(int value) {
        this.rank = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setImageUrl(String value) {
        this.imageUrl = value;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setThumbUrl(String value) {
        this.thumbUrl = value;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    /**
     * Stores what UrlFactory.withDeviceIds returns for the value rather than the value itself.
     * getThumbnail may therefore differ from what was set, and isComplete tests the returned
     * string.
     */
    public void setThumbnail(String value) {
        this.thumbnail = UrlFactory.withDeviceIds(value);
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setCoverUrl(String value) {
        this.coverUrl = value;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setSize(String value) {
        this.size = value;
    }

    public List getTags() {
        return this.tags;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setId(String value) {
        this.id = value;
    }

    public int getCount() {
        return this.count;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public String getSize() {
        return this.size;
    }

    public void setNote(String value) {
        this.note = value;
    }

    public String getDate() {
        return this.date;
    }

    public void setCategory(String value) {
        this.category = value;
    }

    public String getId() {
        return this.id;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    public boolean isPremium() {
        return this.premium;
    }

    public int getRank() {
        return this.rank;
    }

    public String getSource() {
        return this.source;
    }

    public String getNote() {
        return this.note;
    }

    public String getCategory() {
        return this.category;
    }

}
