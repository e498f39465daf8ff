/*
 * List adapter for the discovery screen that shows DictionaryOption entries as either section
 * titles or image banners. Rows whose key is "title" show only a text header, padded unless the
 * label is empty. Other rows show an image, a label and an optional badge. The image comes from a
 * drawable resource id held in the option's position, or else from a URL held in its description,
 * loaded through ImageCacheManager. Every row also shows or hides an availability marker according
 * to isEnabled.
 */
package cn.soldedor.android.pro.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dictionary_center.DictionaryOption;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

class DiscoveryListAdapter extends BaseAdapter {
    /**
     * Raw list expected to hold DictionaryOption objects; a null list counts as empty.
     */
    private List items;
    final DiscoveryActivity activity;
    private Context context;
    /**
     * The pixel sizes are read once from dimension resources in the constructor. The image is
     * square, so its height equals its width, and the bottom title padding equals the top.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    private int titlePaddingBottom = 0;
    private int titlePaddingLeft = 0;
    private int titlePaddingRight = 0;
    private int titlePaddingTop = 0;

    public DiscoveryListAdapter(DiscoveryActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.imageWidth = context.getResources().getDimensionPixelSize(R.dimen.pic_width_exposure);
        this.imageHeight = this.imageWidth;
        this.titlePaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.title_padding_left);
        this.titlePaddingTop = context.getResources().getDimensionPixelSize(R.dimen.title_padding_top);
        this.titlePaddingRight = context.getResources().getDimensionPixelSize(R.dimen.title_padding_right);
        this.titlePaddingBottom = this.titlePaddingTop;
    }

    public List getItems() {
        return this.items;
    }

    public void setItems(List items) {
        this.items = items;
        // Replacing the list calls notifyDataSetChanged so the ListView asks again for the count
        // and the views.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there are no items or the position is at or beyond the size.
        return this.items != null && position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.items != null && position < this.items.size()) {
            DictionaryOption item = (DictionaryOption) this.items.get(position);
            // A fresh row is inflated on every call, replacing whatever convertView was passed in.
            convertView = View.inflate(this.activity.getApplicationContext(), R.layout.item_banner, null);
            TextView txtTitle = (TextView) convertView.findViewById(R.id.item_title);
            View imageContainer = convertView.findViewById(R.id.image_container);
            View availabilityView = convertView.findViewById(R.id.availability);
            if ("title".equals(item.getKey())) {
                txtTitle.setVisibility(View.VISIBLE);
                imageContainer.setVisibility(View.GONE);
                if (StringUtil.isEmpty(item.getLabel())) {
                    // An empty label sets the header padding to zero so a blank title takes no
                    // space.
                    txtTitle.setPadding(0, 0, 0, 0);
                } else {
                    txtTitle.setPadding(this.titlePaddingLeft, this.titlePaddingTop, this.titlePaddingRight, this.titlePaddingBottom);
                }
                txtTitle.setText(item.getLabel());
            } else {
                txtTitle.setVisibility(View.GONE);
                imageContainer.setVisibility(View.VISIBLE);
                AsyncImageView image = (AsyncImageView) convertView.findViewById(R.id.image);
                // A positive position is treated as a drawable resource id and takes priority over
                // any URL in the description.
                if (item.getPosition() > 0) {
                    image.setImageResource(item.getPosition());
                } else if (!StringUtil.isEmpty(item.getDescription())) {
                    // These fields describe the request to the cache: a square target size, type 0
                    // and keepExtension off. The context is cast to Activity, so the adapter must
                    // be built with an Activity context.
                    image.activity = (Activity) this.context;
                    image.url = item.getDescription();
                    image.width = this.imageWidth;
                    image.height = this.imageHeight;
                    image.type = 0;
                    image.keepExtension = false;
                    // A null result leaves the default block image in place.
                    Bitmap bitmap = ImageCacheManager.getInstance().loadImage(image);
                    if (bitmap != null) {
                        image.setImageBitmap(bitmap);
                    } else {
                        image.setImageResource(R.drawable.block_image_default);
                    }
                } else {
                    image.setImageResource(R.drawable.block_image_default);
                }
                ((TextView) convertView.findViewById(R.id.page_title)).setText(item.getLabel());
                ImageView badge = (ImageView) convertView.findViewById(R.id.achievement_badge);
                if (item.isStarred()) {
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setVisibility(View.GONE);
                }
            }
            // This applies to title rows and banner rows alike.
            if (item.isEnabled()) {
                availabilityView.setVisibility(View.VISIBLE);
            } else {
                availabilityView.setVisibility(View.GONE);
            }
        }
        // For a position outside the list, convertView is returned unchanged and may be null.
        return convertView;
    }
}
