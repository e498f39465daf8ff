/*
 * Groups one icon ImageView and one title TextView into a single object.
 */
package cn.soldedor.android.pro.download;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemHolder {
	public ImageView icon;
	public TextView title;
}
