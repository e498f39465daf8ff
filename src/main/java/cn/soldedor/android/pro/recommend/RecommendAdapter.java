/*
 * Backs a list of recommendation rows. setItems swaps the list and refreshes the view. getView
 * binds each RecommendItem to a recycled row that holds a title, an optional subtitle and an icon.
 * The icon is requested from ImageCacheManager at a square size read from a dimension resource; a
 * cached bitmap shows at once, otherwise a placeholder does. The context must be a
 * RecommendActivity, because getView casts it for the image view.
 */
package cn.soldedor.android.pro.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.RecommendActivity;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

/**   
 * 功能：推荐列表的适配器
 */ 
public class RecommendAdapter extends BaseAdapter{

	private Context context = null;
	/**
	 * A raw list; getView casts each element to RecommendItem.
	 */
	private List items = null;
	
	private int thumbWidth = 0;
	private int thumbHeight = 0;
	
	public RecommendAdapter(Context context) {
		this.context = context;
		items = null;
		thumbWidth = context.getResources().getDimensionPixelSize(R.dimen.recommend_thumbnail_width_height);
		// Thumbnails are square: the height copies the width resource.
		thumbHeight = thumbWidth;
	}
	
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list gives a placeholder Object; on a non-empty list, an out-of-range
		// position fails in List.get.
		if (items != null && items.size() > 0) {
			return items.get(position);
		} else {
			return new Object();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// With no items, no row is built and convertView is returned unchanged.
		if (StringUtil.isListEmpty(items)) {
			return convertView;
		}
		
		ViewHolder holder = null;
		// Inflates and looks up the child views only for a new row; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.recommend_item, null);
			holder = new ViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.recommend_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.recommend_subtitle);
			holder.image = (AsyncImageView) convertView.findViewById(R.id.recommend_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecommendItem item = (RecommendItem) items.get(position);
		// Rows are recycled, so subtitle visibility is set in both branches. A regular item titled
		// "X" with tag "Y" shows "XY".
		if ("moreRecommend".equals(item.getTag())) {
			holder.title.setText(item.getTitle());
			holder.subtitle.setVisibility(View.GONE);
		} else {
			holder.title.setText(item.getTitle() + item.getTag());
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(item.getSubtitle());
		}
		AsyncImageView iconView = holder.image;
		// Throws ClassCastException if the adapter was built with any other context.
		iconView.activity = (RecommendActivity) context;
		iconView.url = item.getImageUrl();
		iconView.width = thumbWidth;
		iconView.height = thumbHeight;
		iconView.type = 1;
		iconView.keepExtension = false;
		
		// loadImage reads the url, size and type fields set just above, so those fields must be
		// assigned first.
		Bitmap cached = ImageCacheManager.getInstance().loadImage(holder.image);
		if (cached != null) {
			holder.image.setImageBitmap(cached);
		} else {
			holder.image.setImageResource(R.drawable.placeholder_person);
		}
		return convertView;
	}
	
}
