/*
 * A LinearLayout wrapper that inflates view_translate_tip, attaches a
 * ViewTranslateTipClickListener to the tip view and lets callers show or hide it. Layout params
 * come from XML attributes or default to filling the parent. They must be set before
 * inflateLayout, because addView uses them.
 */
package cn.soldedor.android.pro.translation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

public class ViewTranslateTip extends LinearLayout {

	private View tipView;
	private LayoutParams layoutParams;

	public ViewTranslateTip(Context context)
	{
		super(context);
		layoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
		inflateLayout(context);
	}

	public ViewTranslateTip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		layoutParams = generateLayoutParams(attrs);
		inflateLayout(context);
	}
	
	private void inflateLayout(Context context)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_translate_tip, null);
        
        tipView = contentView.findViewById(R.id.view_translate_tip);
        tipView.setOnClickListener(new ViewTranslateTipClickListener(this));
        
        addView(contentView, layoutParams);
    }
	
	public void setTipShown(boolean shown)
	{
		// GONE rather than INVISIBLE, so a hidden tip takes up no space.
		if(shown)
			tipView.setVisibility(VISIBLE);
		else
			tipView.setVisibility(GONE);
	}
	
}
