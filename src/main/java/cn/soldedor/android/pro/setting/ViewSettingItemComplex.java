/*
 * Settings row with a title, an optional summary and a slide switch whose changes reach an outside
 * ToggleListener through ComplexToggleRelay. The switch is set from attribute 4 during
 * construction, before the relay is attached, so that first setChecked notifies nobody. Later
 * setChecked calls pass through the relay with interactive false, and user slides pass through
 * with interactive true.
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

public class ViewSettingItemComplex extends LinearLayout {
	private LayoutParams	layoutParams;
	private View	divider;
	private boolean	defaultChecked;
	private String	title;
	private String	summary;
	private boolean	checkedByDefault;
	private SlipButton	switchButton;
	private TextView	summaryView;
	ToggleListener toggleListener;
	public ViewSettingItemComplex(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutParams = generateLayoutParams(attrs);
		// Attribute 0 hides the subsetting view, 1 and 2 give the title and summary, and 4 gives
		// the switch's starting state.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
		defaultChecked = a.getBoolean(0, false);
		title = a.getString(1);
		summary = a.getString(2);
		checkedByDefault = a.getBoolean(4, false);
		a.recycle();
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View settingView = inflater.inflate(R.layout.view_setting_item_complex, null);
		addView(settingView, layoutParams);
		((TextView) settingView.findViewById(2131559168)).setText(title);
		divider = settingView.findViewById(2131559163);
		summaryView = (TextView) settingView.findViewById(2131559169);
		setSummary(summary);
		switchButton = (SlipButton) settingView.findViewById(R.id.swichbtn);
		divider.setVisibility(View.GONE);
		if (defaultChecked) {
			settingView.findViewById(R.id.subsetting).setVisibility(View.GONE);
		}
		// Both branches pass the attribute straight through; setChecked(false) also resets nowX to
		// the left edge.
		if(checkedByDefault){
			switchButton.setChecked(true);
		}else{
			switchButton.setChecked(false);
		}
		// The relay reads toggleListener on each toggle, so setToggleListener can be called at any
		// time after construction.
		switchButton.setListener(new ComplexToggleRelay(this));
	}
	public void setToggleListener(ToggleListener toggleListener){
		this.toggleListener = toggleListener;
	}
	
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
	 * Reaches the toggle listener through the relay even when the state is unchanged, always with
	 * interactive false.
	 */
	public void setChecked(boolean checked) {
		switchButton.setChecked(checked);
	}
	
}
