/*
 * Caches one row's views, found once at inflate time: the loading layout, the content layout, two
 * icons and two texts, plus the adapter that made it.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {

    final DictionaryItemAdapter owner;

    public ItemViewHolder(DictionaryItemAdapter adapter)  {
        this.owner = adapter;
    }

    public View loadingView = null;
    public ImageView speakerIcon = null;
    public View contentView = null;
    public ImageView actionIcon = null;
    public TextView wordText = null;
    public TextView explainText = null;

}
