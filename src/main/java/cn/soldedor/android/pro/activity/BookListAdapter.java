/*
 * Supplies rows for a book list. setItems swaps in a list whose elements must be WordDetail
 * objects. getView builds each row with a title, a subtitle and an icon taken from
 * ImageCacheManager, and shows a default drawable when no bitmap comes back.
 */
package cn.soldedor.android.pro.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;

import java.util.List;

class BookListAdapter extends BaseAdapter
{
    final BookListActivity activity;
    /**
     * Raw list: getView casts each element to WordDetail, so any other element type throws
     * ClassCastException. Null counts as an empty list.
     */
    private List items;
    private Context context;
    
    public BookListAdapter(BookListActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }
    
    public void setItems(List items)
    {
        this.items = items;
        // notifyDataSetChanged makes the list view query getCount and getView again against the
        // new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Positions at or past the end return null instead of throwing; a negative position still
        // reaches List.get.
        if (items == null || position >= items.size())
        {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (items == null || position >= items.size())
        {
            // When the position is out of range, the recycled view, which may be null, is handed
            // back untouched.
            return convertView;
        }

        WordDetail detail = (WordDetail)items.get(position);
        // A fresh row is inflated on every call and convertView is not reused, so each row gets
        // its own AsyncImageView.
        View view = View.inflate(activity.getApplicationContext(), R.layout.book_item, null);

        TextView title = (TextView)view.findViewById(R.id.book_title);
        TextView subtitle = (TextView)view.findViewById(R.id.book_subtitle);

        AsyncImageView image = (AsyncImageView)view.findViewById(R.id.book_icon);
        image.activity = (Activity)context;
        image.url = detail.getImageUrl();
        image.width = 0;
        image.height = 0;
        image.type = 1;
        image.keepExtension = false;

        Bitmap bitmap = ImageCacheManager.getInstance().loadImage(image);
        if (bitmap != null)
        {
            image.setImageBitmap(bitmap);
        }
        else
        {
            // When loadImage returns null, the default book icon is set, so the row never shows an
            // empty image slot.
            image.setImageResource(R.drawable.default_book_icon);
        }

        title.setText(detail.getTitle());
        subtitle.setText(detail.getSubtitle());
        return view;
    }
}
