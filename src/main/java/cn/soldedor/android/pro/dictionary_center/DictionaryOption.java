/*
 * Describes one selectable option with a key, label, description, URL, integer position and
 * enabled and starred flags, each set on its own.
 */
package cn.soldedor.android.pro.dictionary_center;

import cn.soldedor.android.pro.util.StringUtil;

public class DictionaryOption {

    private String key = null;
    private String label = null;
    private String description = null;
    private String url = null;
    /**
     * Defaults to 0, and no range is enforced on it.
     */
    private int position = 0;
    private boolean enabled = false;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean starred = false;

    public DictionaryOption() {
        this.enabled = false;
        this.starred = false;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Valid needs only a non-empty label and URL. The key, description, position and both flags
     * are ignored, so an option with an empty key still passes.
     */
    public boolean isValid() {
        return (!StringUtil.isEmpty(this.label) && !StringUtil.isEmpty(this.url));
    }

    public String getKey() {
        return this.key;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public void setStarred(boolean value) {
        this.starred = value;
    }

    public String getLabel() {
        return this.label;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public int getPosition() {
        return this.position;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public String getDescription() {
        return this.description;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isStarred() {
        return this.starred;
    }

}
