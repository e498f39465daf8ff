/*
 * Serializable description of a plugin with name, version, author, description, icon, a tag list
 * and a selected flag. isValid checks the text fields and tags, and getTagsText turns the tags
 * into one string joined by <br>.
 */
package cn.soldedor.android.pro.dictionary_center;

import cn.soldedor.android.pro.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class DictionaryPlugin implements Serializable {

    private String name = null;
    private String version = null;
    private String author = null;
    private String description = null;
    private String icon = null;
    private List tags = null;
    private boolean selected = false;

    public DictionaryPlugin() {
        this.selected = false;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setTags(List value) {
        this.tags = value;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    /**
     * Needs a non-empty name, author, description and tags list; version, icon and the selected
     * flag play no part.
     */
    public boolean isValid() {
        return (!StringUtil.isEmpty(this.name) && !StringUtil.isEmpty(this.author) && !StringUtil.isEmpty(this.description) && !StringUtil.isListEmpty(this.tags));
    }

    public String getName() {
        return this.name;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    /**
     * Joins the tags with <br> between them and none after the last, so [a, b, c] gives
     * a<br>b<br>c and [a] gives a. A null or empty list gives null, not an empty string. Each
     * element is cast to String, and a null element is appended as the text null.
     */
    public String getTagsText() {

        String result = null;

        if (!StringUtil.isListEmpty(this.tags)) {

            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < this.tags.size(); i++) {
                buffer.append((String)this.tags.get(i));
                if (i < (this.tags.size() - 1)) {
                    buffer.append("<br>");
                }
            }

            result = buffer.toString();
        }

        return result;
    }

}
