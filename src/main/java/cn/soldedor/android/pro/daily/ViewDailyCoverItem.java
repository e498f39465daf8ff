/*
 * Compound view that inflates the common_cover_item layout and keeps references to its cover,
 * reflection and border images and its title. The layout is added with params built from the
 * view's XML attributes.
 */
package cn.soldedor.android.pro.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;

public class ViewDailyCoverItem extends LinearLayout {
	
	private LinearLayout.LayoutParams layoutParams = null;
	
	private ImageView coverImage = null;
	private ImageView reflectionImage = null;
	private ImageView borderImage = null;
	private TextView titleView = null;

	public ViewDailyCoverItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Params must be generated before initView, which passes them to addView for the inflated
		// layout, since that layout is inflated without a root.
		layoutParams = generateLayoutParams( attrs );
		initView();
	}
	
	private void initView(){
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
    View view = layoutInflater.inflate(R.layout.common_cover_item, null);
    coverImage = (ImageView) view.findViewById(R.id.imageView);
    reflectionImage = (ImageView) view.findViewById(R.id.reflectionImage);
    borderImage = (ImageView) view.findViewById(R.id.borderImage);
    titleView = (TextView) view.findViewById(R.id.titleView);
    
    ViewCoverFlow.getScale();
    
    addView( view , layoutParams  );
	}
}
