/*
 * Compound view that inflates the date_view layout and keeps its day, month and year text views
 * for callers in this package to fill.
 */
package cn.soldedor.android.pro.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;

public class DateView extends LinearLayout{

	private static final String[] MONTHS = { "Jan" , "Feb","Mar", "Apr", "May", "June"
		, "July" , "Aug", "Sept", "Oct", "Nov", "Dec" };
	
	LinearLayout.LayoutParams layoutParams;
	
	TextView yearText;
	TextView dayText;
	TextView monthText;
	
	
	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Params come from the XML attributes and must exist before initView, which uses them to
		// add the inflated layout.
		layoutParams = generateLayoutParams( attrs );
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a root, so the inflated view's size in this view comes from layoutParams.
    View view = inflater.inflate(R.layout.date_view, null);
    
    dayText = (TextView) view.findViewById(R.id.dayText);
    monthText = (TextView) view.findViewById(R.id.monthText);
    yearText = (TextView) view.findViewById(R.id.yearText);
    
    addView( view , layoutParams  );
	}

}
