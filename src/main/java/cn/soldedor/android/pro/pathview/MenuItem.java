package cn.soldedor.android.pro.pathview;

import android.widget.ImageView;

/**
 * One button of the ring menu: its type and icon. PathView makes the icon view when the items are
 * set.
 */
public class MenuItem {

	private int type;
	int iconRes;
	ImageView iconView;

	public MenuItem(int type, int iconRes) {
		this.type = type;
		this.iconRes = iconRes;
	}

	public int getType() {
		return type;
	}

	public ImageView getIconView() {
		return iconView;
	}
}
