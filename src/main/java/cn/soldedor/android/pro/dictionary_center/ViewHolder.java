/*
 * Caches the child views of one word-list row and the state of the WordDetail last bound to it, so
 * WordListAdapter can reuse a row without looking its views up again.
 */
package cn.soldedor.android.pro.dictionary_center;

import android.view.View;
import android.widget.TextView;

import cn.soldedor.android.pro.new_image_cache.AsyncImageView;

public class ViewHolder {
    /**
     * 列表项控件缓存
     */

    public WordDetail item;

    /**
     * Copy of the bound item's isFavorite(); isCountShown and isEmptyState likewise copy
     * isDownloaded() and isPremium(). All three are refreshed on every bind.
     */
    public boolean isPrimaryRow;

    public boolean isCountShown;

    public boolean isEmptyState;

    public View headerView;

    public TextView titleView;

    public TextView subtitleView;

    public View contentView;

    public AsyncImageView iconView;

    public TextView actionView;

    public TextView primaryText;

    public TextView secondaryText;

    final WordListAdapter owner;

    /**
     * 构造方法
     * @param owner WordListAdapter 适配器
     */
    public ViewHolder(WordListAdapter owner) {
        // The view fields start null; WordListAdapter fills them right after inflating the row.
        this.owner = owner;

        // 缓存对象
        item = null;
        headerView = null;
        titleView = null;
        subtitleView = null;
        contentView = null;
        iconView = null;
        actionView = null;
        primaryText = null;
        secondaryText = null;
    }
}
