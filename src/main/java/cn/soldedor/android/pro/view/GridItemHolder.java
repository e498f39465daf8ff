/*
 * Caches one grid cell's views and its selected state; ImageGridAdapter stores it as the cell's
 * tag so a reused cell skips the view lookups.
 */
package cn.soldedor.android.pro.view;

import android.widget.ImageView;
import android.widget.TextView;

public class GridItemHolder {
	public boolean selected = false;
	public ImageView image = null;
	public TextView label = null;
	public ImageView checkIcon = null;
	final ImageGridAdapter adapter;

	public GridItemHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
}
