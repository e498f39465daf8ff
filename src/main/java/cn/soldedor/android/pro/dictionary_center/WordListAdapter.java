/*
 * Binds a list of WordDetail items to rows of a dictionary list. Each row takes one of three forms
 * chosen by the item. A favorite item shows only a header with its level, and a premium item shows
 * a fixed hint that cannot be clicked. Any other item shows a dictionary entry with an icon and a
 * download or delete button. Rows are recycled through a ViewHolder stored as the view's tag, so
 * each bind sets visibility and listeners again. Clicks on the icon and on the action button go to
 * the listener passed in, with the WordDetail as the clicked view's tag.
 */
package cn.soldedor.android.pro.dictionary_center;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;

import java.util.List;

public class WordListAdapter extends BaseAdapter {

    /**
     * Also cast to Activity when a remote icon is loaded, so it must be an Activity whenever any
     * item takes that path.
     */
    private Context context = null; // 上下文对象

    private OnClickListener clickListener = null; // 点击事件对象

    /**
     * Raw list whose elements getView casts to WordDetail; null counts as an empty list.
     */
    private List items = null; // 数据源 - WordDetail的集合

    /**
     * -1 matches no position, so by default every row is visible.
     */
    private int selectedIndex = -1; // 该位置的项不显示

    public WordListAdapter(Context context, OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        // Keeps the caller's list itself, so later changes to that list show only after another
        // notify.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return (items != null && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null when the list is null or the position is out of range.
        View rslt = null;

        // 数据源 - WordDetail的集合
        if (items != null && position < items.size()) {
            ViewHolder viewHolder;
            // The layout is inflated and its children looked up only for a new row; a recycled row
            // gets its holder back from the tag.
            if (convertView == null) {
                // 新建ViewHolder
                viewHolder = new ViewHolder(this);

                // 获取布局
                convertView = View.inflate(context, R.layout.dict_center_word_list_item, null);

                // 缓存控件
                viewHolder.headerView = convertView.findViewById(R.id.dict_words_header_ly); // 头部
                viewHolder.titleView = (TextView)convertView.findViewById(R.id.dict_words_header_txt); // 标题
                viewHolder.subtitleView = (TextView)convertView.findViewById(R.id.dict_words_header_expand_txt); // 头部副标题
                viewHolder.contentView = convertView.findViewById(R.id.dict_words_content_ly); // 词典对象内容
                viewHolder.iconView = (AsyncImageView)convertView.findViewById(R.id.dict_word_icon); // 词典图标
                viewHolder.actionView = (TextView)convertView.findViewById(R.id.dict_word_tag); // 下载 - 删除 - 动作
                viewHolder.primaryText = (TextView)convertView.findViewById(R.id.dict_word_page_name); // 词典名字
                viewHolder.secondaryText = (TextView)convertView.findViewById(R.id.dict_word_release_time); // 词典的副标题

                // 绑定
                convertView.setTag(viewHolder);
            } else {
                // 获取ViewHolder实例
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // 词典对象
            WordDetail word = (WordDetail)items.get(position);
            viewHolder.item = word;

            viewHolder.isPrimaryRow = word.isFavorite();

            viewHolder.isCountShown = word.isDownloaded();

            viewHolder.isEmptyState = word.isPremium();

            // Favorite takes precedence over premium when both are set.
            if (word.isFavorite()) {
                // 隐藏内容，显示头部
                viewHolder.headerView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setVisibility(View.GONE);

                // 标题
                if (word.isDownloaded()) {
                    // Header text is the resource string followed by the level in parentheses; for
                    // example, level 3 appends (3).
                    viewHolder.titleView.setText(new StringBuilder(
                            context.getResources().getString(R.string.label_favorite_header_downladed))
                            .append("(").append(word.getLevel()).append(")").toString());
                    viewHolder.subtitleView.setVisibility(View.GONE);
                } else {
                    viewHolder.titleView.setText(new StringBuilder(
                            context.getResources().getString(R.string.label_favorite_header_unloaded))
                            .append("(").append(word.getLevel()).append(")").toString());
                    viewHolder.subtitleView.setVisibility(View.GONE);
                }
            } else if (word.isPremium()) {
                // 显示内容
                viewHolder.headerView.setVisibility(View.GONE);
                viewHolder.contentView.setVisibility(View.VISIBLE);

                // 提示项，不可点击
                viewHolder.iconView.setImageResource(R.drawable.more_bell);
                // Listener and clickability are cleared because a recycled row may still carry
                // them from a normal entry.
                viewHolder.iconView.setOnClickListener(null);
                viewHolder.iconView.setClickable(false);
                viewHolder.primaryText.setText(R.string.label_premium);
                viewHolder.secondaryText.setText(R.string.label_no_premium);
                // INVISIBLE hides the button but keeps its space in the layout.
                viewHolder.actionView.setVisibility(View.INVISIBLE);
                viewHolder.actionView.setOnClickListener(null);
            } else {
                // 显示内容
                viewHolder.headerView.setVisibility(View.GONE);
                viewHolder.contentView.setVisibility(View.VISIBLE);

                // 图标点击事件
                viewHolder.iconView.setOnClickListener(clickListener);
                viewHolder.iconView.setClickable(true);
                // The tag tells the shared listener which word was clicked.
                viewHolder.iconView.setTag(word);

                // Three fixed thumbUrl values use bundled drawables and string resources; any
                // other value loads the icon from getImageUrl.
                if ("telleto_e2c".equals(word.getThumbUrl())) {
                    // 英汉词典
                    viewHolder.iconView.setImageResource(R.drawable.more_sound);
                    viewHolder.primaryText.setText(R.string.ceed_english_chinese);
                    viewHolder.secondaryText.setText(R.string.ceed_dict_info);
                } else if ("telleto_c2c".equals(word.getThumbUrl())) {
                    // 汉语词典
                    viewHolder.iconView.setImageResource(R.drawable.more_sound);
                    viewHolder.primaryText.setText(R.string.ceed_chinese_chinese);
                    viewHolder.secondaryText.setText(R.string.ceed_dict_info);
                } else if ("telleto_c2e".equals(word.getThumbUrl())) {
                    // 汉英词典
                    viewHolder.iconView.setImageResource(R.drawable.more_sound);
                    viewHolder.primaryText.setText(R.string.ceed_chinese_english);
                    viewHolder.secondaryText.setText(R.string.ceed_dict_info);
                } else {
                    // 词典图标
                    viewHolder.iconView.activity = (Activity)context;
                    viewHolder.iconView.url = word.getImageUrl();
                    viewHolder.iconView.width = 0;
                    viewHolder.iconView.height = 0;
                    viewHolder.iconView.type = 1;
                    viewHolder.iconView.keepExtension = false;
                    Bitmap bitmap = ImageCacheManager.getInstance().loadImage(viewHolder.iconView);
                    // A null bitmap shows the default icon instead.
                    if (bitmap != null) {
                        viewHolder.iconView.setImageBitmap(bitmap);
                    } else {
                        viewHolder.iconView.setImageResource(R.drawable.word_default_icon);
                    }

                    // 词典名称和副标题
                    viewHolder.primaryText.setText(word.getTitle());
                    viewHolder.secondaryText.setText(word.getSubtitle());
                }

                // 功能操作 - 下载 - 删除
                if (word.isDownloaded()) {
                    // Downloaded entries offer delete and the others offer download, each with its
                    // own background colour.
                    viewHolder.actionView.setBackgroundColor(Color.parseColor("#ff7b62"));
                    viewHolder.actionView.setText(R.string.dict_item_delete);
                } else {
                    viewHolder.actionView.setBackgroundColor(Color.parseColor("#01b1af"));
                    viewHolder.actionView.setText(R.string.dict_item_download);
                }
                viewHolder.actionView.setTag(word);
                viewHolder.actionView.setOnClickListener(clickListener);
                // Made visible again because a recycled premium row leaves it invisible.
                viewHolder.actionView.setVisibility(View.VISIBLE);
            }

            // 指定位置的项不显示
            if (position == selectedIndex) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }

            rslt = convertView;
        }

        return rslt;
    }
}
