/*
 * Caches a row's child views, stored as the row's tag, so recycled rows skip findViewById.
 */
package cn.soldedor.android.pro.recommend;

import android.widget.TextView;

import cn.soldedor.android.pro.new_image_cache.AsyncImageView;

class ViewHolder {
	final RecommendAdapter owner;
	public AsyncImageView image = null;
	public TextView title = null;
	public TextView subtitle = null;

	ViewHolder(RecommendAdapter owner) {
		this.owner = owner;
		this.image = null;
		this.title = null;
		this.subtitle = null;
	}
}
