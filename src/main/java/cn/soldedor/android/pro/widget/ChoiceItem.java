/*
 * Holds one option for ChoiceListAdapter: the key placed in the checkbox tag, the label shown
 * beside it and its checked state.
 */
package cn.soldedor.android.pro.widget;

public class ChoiceItem {
    private String key = null;
    private String label = null;
    private boolean checked = false;
    private String value = null;

    public ChoiceItem() {
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public boolean isChecked() {
        return this.checked;
    }
}
