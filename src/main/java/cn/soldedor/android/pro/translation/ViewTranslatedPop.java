/*
 * A popup strip of three text buttons (copy, all and delete by their ids) bound to one
 * TranslationItem. All three share one ViewTranslatedPopClickListener that is given this view.
 * bindTranslation stores the item and its cache flag in package-visible fields and greys out the
 * first and last buttons for failed items not taken from cache. The clipboard service is fetched
 * once, in initView.
 */
package cn.soldedor.android.pro.translation;

import android.content.Context;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;

public class ViewTranslatedPop extends LinearLayout{
	private TextView firstButton;
	private TextView middleButton;
	private TextView secondButton;
	TranslationItem translation;
	boolean fromCache;
	ClipboardManager clipboard;
	private Context context;
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initView attaches it.
	 */
	private OnClickListener clickListener = new ViewTranslatedPopClickListener(this);
	
	private LayoutParams layoutParams;
	

	public ViewTranslatedPop(Context context)
	{
		super(context);
		layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
		initView(context);
	}
	
	public ViewTranslatedPop(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		layoutParams = generateLayoutParams(attrs);
		initView(context);
	}
	
	private void initView(Context context)
    {
		this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_translated_pop, null);
        
        firstButton = (TextView) contentView.findViewById(R.id.view_translated_copy);
        middleButton = (TextView) contentView.findViewById(R.id.view_translated_all);
        secondButton = (TextView) contentView.findViewById(R.id.view_translated_delete);
        
        firstButton.setOnClickListener(clickListener);
        middleButton.setOnClickListener(clickListener);
        secondButton.setOnClickListener(clickListener);
        
        addView(contentView, layoutParams);
        
        clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
	
	public void bindTranslation(TranslationItem in_translation, boolean in_fromCache)
	{
		translation = in_translation;
		fromCache = in_fromCache;
		// The middle button is never changed here and stays clickable; the other two are enabled
		// for cached items or for any state except FAILED.
		if(fromCache || TranslationItem.STATE_FAILED != translation.getState())
		{
			firstButton.setClickable(true);
			firstButton.setTextColor(Color.WHITE);
			secondButton.setClickable(true);
			secondButton.setTextColor(Color.WHITE);
		}
		else
		{
			firstButton.setClickable(false);
			// 0x80ffffff is white at half alpha, marking the disabled buttons.
			firstButton.setTextColor(0x80ffffff);
			secondButton.setClickable(false);
			secondButton.setTextColor(0x80ffffff);
		}
	}
}
