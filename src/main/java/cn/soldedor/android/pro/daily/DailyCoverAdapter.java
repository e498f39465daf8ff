/*
 * List adapter that shows each SentenceItem as a cover row with an image and a title. A row is
 * inflated only when no recycled view is passed in. Its child views are then found once and stored
 * in a CoverViewHolder kept as the row's tag. The image's container is sized from the screen width
 * at that point. Every call, fresh or recycled, rebinds the holder's views to the sentence at the
 * requested position.
 */
package cn.soldedor.android.pro.daily;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.image_cache.ImageLoader;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class DailyCoverAdapter extends BaseAdapter {

	private List items;
	
	private Context context;
	
	public DailyCoverAdapter(
			List items, Context context) {
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoverViewHolder cover;
		
		// With no recycled view, the row is inflated, and its views are looked up and sized once.
		// Recycled rows get their holder back from the tag.
		if( convertView == null ){
			cover = new CoverViewHolder(this);
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.common_everyday_pic_cover, null);
			
			cover.titleView = (TextView) convertView.findViewById(R.id.titleView);
			cover.imageView = (ImageView) convertView.findViewById(R.id.everydayImageView);
			
			// The image container takes 5/8 of the screen width, with height at 2/3 of that width.
			// For example, 1080 pixels gives 1080*5/8 = 675 wide and 675*2/3 = 450 high, using
			// integer division.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int maxWidth = dm.widthPixels * 5 / 8;
		  int maxHeight = maxWidth * 2 / 3;
		  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(maxWidth, maxHeight);
		  // The image view's direct parent must be a RelativeLayout, or this cast throws.
		  RelativeLayout parentView = (RelativeLayout) cover.imageView.getParent();
		  parentView.setLayoutParams( layoutParams );
			
			convertView.setTag( cover );
		}else{
			cover = (CoverViewHolder) convertView.getTag();
		}
		
		// Items must be SentenceItem instances, or this cast throws.
		SentenceItem sentence = (SentenceItem) items.get(position);
		  
		// Both branches set the title's visibility, because a recycled row may still hold the
		// other state.
		if( StringUtil.isEmpty(sentence.getPicture()) ){
			cover.imageView.setImageResource( R.drawable.common_defaut_cover );
			cover.titleView.setVisibility(View.GONE);
		}else{
			cover.titleView.setVisibility(View.VISIBLE);
			
			ImageLoader.getInstance().display( (Object) sentence.getPicture(), cover.imageView );

		  cover.titleView.setText( sentence.getText());
		}
		

		return convertView;
	}

}
