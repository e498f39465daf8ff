/*
 * Grid adapter that shows each VocabularyCategoryItem as a circular image over its name. getView
 * inflates a fresh cell on each call and points the AsyncImageView at the item's extra with a
 * square size. It then asks ImageCacheManager for a bitmap. A cached bitmap gets a circle in the
 * transform colour; otherwise a local drawable is drawn on a grey circle. A null list gives zero
 * items.
 */
package cn.soldedor.android.pro.vocabularycategory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.util.ImageUtils;

import java.util.List;

public class VocabularyCategoryAdapter2 extends BaseAdapter {

	/**
	 * Raw list whose entries getView casts to VocabularyCategoryItem, so it must hold only those.
	 */
	private List items = null;
	private Context context;
	private int itemWidth = 0;
	private int itemHeight = 0;

	public VocabularyCategoryAdapter2(Context context, List items) {
		this.context = context;
		this.items = items;
		itemWidth = context.getResources().getDimensionPixelSize(R.dimen.vocabulary_category_grid_item_width);
		// Cells are square: the height copies the width taken from the dimension resource.
		itemHeight = itemWidth;
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		// A position at or past the end gives null rather than throwing.
		return items != null && position < items.size() ? items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// For a position past the end, the passed-in view is returned unchanged, which may be
		// null.
		if (items != null && position < items.size()) {
			VocabularyCategoryItem item = (VocabularyCategoryItem) items.get(position);
			view = View.inflate(context, R.layout.gv_item_zp_fragment, null);
			AsyncImageView imageView = (AsyncImageView) view.findViewById(R.id.iv_item_zpfg_gv_grad);
			// The cast requires the context to be an Activity.
			imageView.activity = (Activity) context;
			imageView.url = item.getExtra();
			imageView.width = itemWidth;
			imageView.height = itemHeight;
			imageView.type = 0;
			imageView.keepExtension = true;
			imageView.transform = "#8dd1db";
			Bitmap bitmap = ImageCacheManager.getInstance().loadImage(imageView);
			bitmap = bitmap != null ? ImageUtils.addBackgroundCircle(bitmap, imageView.transform)
					: ImageUtils.addBackgroundCircle(BitmapFactory.decodeResource(context.getResources(),
							R.drawable.wytz_q), "#c1c1c1", itemWidth, itemHeight);
			imageView.setImageBitmap(bitmap);
			TextView textview = (TextView) view.findViewById(R.id.tv_item_zpfg_gv_title);
			textview.setText(item.getName());
		}
		return view;
	}

}
