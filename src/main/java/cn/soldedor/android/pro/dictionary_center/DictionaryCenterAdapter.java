/*
 * Shows WordDetail items as rows with a title, a subtitle and a thumbnail. For each row the
 * AsyncImageView is configured with the item's image URL and handed to the shared
 * ImageCacheManager. A bitmap it returns at once is shown; otherwise the default image is set.
 * setItems swaps the list and refreshes the view.
 */
package cn.soldedor.android.pro.dictionary_center;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.DictionaryCenterManagerActivity;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class DictionaryCenterAdapter extends BaseAdapter {

    private List items = null;
    private Context context = null;

    public DictionaryCenterAdapter(Context context) {
        this.context = context;
        this.items = null;
    }

    public List getItems() {
        return this.items;
    }

    public void setItems(List newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // An empty or null list yields a new placeholder Object; otherwise an out-of-range index
        // throws from List.get.
        return (items != null && items.size() > 0) ? items.get(index) : new Object();
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        if (!StringUtil.isListEmpty(items)) {

            CenterViewHolder holder = null;
            View layout = null;

            // A non-null convertView is taken to carry a CenterViewHolder tag from an earlier
            // inflate here.
            if (convertView == null) {

                layout = View.inflate(context, R.layout.dict_center_item, null);

                holder = new CenterViewHolder(this);
                holder.titleView = (TextView)layout.findViewById(R.id.dict_center_item_title_text);
                holder.subtitleView = (TextView)layout.findViewById(R.id.dict_center_item_subtitle_text);
                holder.imageView = (AsyncImageView)layout.findViewById(R.id.dict_center_item_thumb_image);

                layout.setTag(holder);
            }
            else {
                layout = convertView;
                holder = (CenterViewHolder)layout.getTag();
            }

            WordDetail item = (WordDetail)items.get(index);
            holder.titleView.setText(item.getTitle());
            holder.subtitleView.setText(item.getSubtitle());

            // The adapter's context must be a DictionaryCenterManagerActivity, or this cast
            // throws; the image view keeps that reference.
            holder.imageView.activity = (DictionaryCenterManagerActivity)context;
            holder.imageView.url = item.getImageUrl();
            holder.imageView.width = 0;
            holder.imageView.height = 0;
            holder.imageView.type = 1;
            holder.imageView.keepExtension = false;
            // Every field of the image view is set before this call, which receives the view
            // itself. A null result leaves the row on the default image.
            Bitmap bitmap = ImageCacheManager.getInstance().loadImage(holder.imageView);
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            }
            else {
                holder.imageView.setImageResource(R.drawable.default_img);
            }

            convertView = layout;
        }

        // With no items, the incoming convertView is returned unchanged, possibly null.
        return convertView;
    }

}
