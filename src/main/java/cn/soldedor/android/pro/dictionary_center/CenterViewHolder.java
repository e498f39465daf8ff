/*
 * Caches one catalog row's title, subtitle and async image views, found once when
 * DictionaryCenterAdapter inflates the row, along with that adapter.
 */
package cn.soldedor.android.pro.dictionary_center;

import android.widget.TextView;

import cn.soldedor.android.pro.new_image_cache.AsyncImageView;

class CenterViewHolder {

    final DictionaryCenterAdapter owner;

    CenterViewHolder(DictionaryCenterAdapter adapter) {
        this.owner = adapter;
        this.imageView = null;
        this.titleView = null;
        this.subtitleView = null;
    }

    public AsyncImageView imageView = null;
    public TextView titleView = null;
    public TextView subtitleView = null;

}
