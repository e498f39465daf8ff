/*
 * Settings row showing a title and an optional summary, built from an inflated layout and set up
 * entirely from the SettingItem attributes. The divider starts hidden and can be shown later with
 * setDividerVisible.
 */
package cn.soldedor.android.pro.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;

public class ViewSettingItemSimple extends LinearLayout {
	private LayoutParams	layoutParams;
	private View	divider;
	private boolean	hideDivider;
	private String	title;
	private String	summary;
	private TextView	summaryView;
	
	public ViewSettingItemSimple(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutParams = generateLayoutParams(attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
		// Attribute 0 hides a further view in the layout, separate from the divider field;
		// attributes 1 and 2 give the title and summary.
		hideDivider = a.getBoolean(0, false);
		title = a.getString(1);
		summary = a.getString(2);
		a.recycle();
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View settingView = inflater.inflate(R.layout.view_setting_item_simple2, null);
		addView(settingView, layoutParams);
		((TextView) settingView.findViewById(2131559172)).setText(title);
		divider = settingView.findViewById(2131559174);
		summaryView = (TextView) settingView.findViewById(2131559175);
		setSummary(summary);
		// Hidden whatever the attributes say; only setDividerVisible(true) shows it.
		divider.setVisibility(View.GONE);
		if (hideDivider) {
			settingView.findViewById(2131559176).setVisibility(View.GONE);
		}
	}
	
	/**
	 * A null or empty summary hides the summary view; otherwise the text is set and the view is
	 * shown.
	 */
	public void setSummary(String summary) {
		if (TextUtils.isEmpty(summary)) {
			summaryView.setVisibility(View.GONE);
		}
		else {
			summaryView.setText(summary);
			summaryView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Uses GONE rather than INVISIBLE, so a hidden divider takes no space in the layout.
	 */
	public void setDividerVisible(boolean yesOrNo){
			if(yesOrNo){
				divider.setVisibility(VISIBLE);
			}else{
				divider.setVisibility(GONE);
			}
		}
}
