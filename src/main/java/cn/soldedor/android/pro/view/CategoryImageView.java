package cn.soldedor.android.pro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The "default list" icon of a word-book category row: which category it stands for and whether that one is
 * the default.
 */
public class CategoryImageView extends ImageView {
	private int categoryId;
	private boolean checked;

	public CategoryImageView(Context context) {
		super(context);
	}

	public CategoryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isDefaultCategory() {
		return checked;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getCategoryId() {
		return categoryId;
	}
}
