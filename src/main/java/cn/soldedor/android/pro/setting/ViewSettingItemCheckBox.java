/*
 * Settings row with a title, an optional summary and a tappable check icon. The checked field is
 * package-visible so CheckBoxClickListener can flip it before calling refreshState. refreshState
 * swaps the icon image and notifies the CheckListener. setChecked does the same from code, with
 * the caller choosing the interactive flag.
 */
package cn.soldedor.android.pro.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;

public class ViewSettingItemCheckBox extends LinearLayout {
	/** record state */
	boolean			checked;
	/** ImageView on checkbox */
	private ImageView	icon;
	/** setOnStateChangeListener */
	private CheckListener	listener;
	/** summaryTextView */
	private TextView	summaryView;
	private LayoutParams	layoutParams;
	/** if the arrow will be hidden or not */
	private boolean			hideDivider;
	private String			title;
	private String			summary;
	
	public ViewSettingItemCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutParams = generateLayoutParams(attrs);
		// Attribute 0 hides the row's divider, 1 gives the title, 2 the summary and 4 the initial
		// checked state.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
		hideDivider = a.getBoolean(0, false);
		title = a.getString(1);
		checked = a.getBoolean(4, false);
		summary = a.getString(2);
		a.recycle();
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View settingView = inflater.inflate(R.layout.view_setting_item_simple, null);
		addView(settingView, layoutParams);
		((TextView) settingView.findViewById(2131559162)).setText(title);
		icon = ((ImageView) settingView.findViewById(R.id.accessory));
		icon.setOnClickListener(new CheckBoxClickListener(this));
		// Runs during construction, before any listener can be set, so this first refresh only
		// picks the icon image.
		refreshState(true);
		if (hideDivider) {
			settingView.findViewById(2131559166).setVisibility(View.GONE);
		}
		summaryView = (TextView) settingView.findViewById(2131559164);
		setSummary(summary);
	}
	
	/**
	 * Every call reports to the listener, even when the checked value did not change.
	 */
	void refreshState(boolean interactive) {
		if (checked) {
			icon.setImageResource(R.drawable.gouxuan);
		}
		else {
			icon.setImageResource(R.drawable.weigouxuan);
		}
		if (listener != null) {
			listener.onCheckChanged(checked, interactive);
		}
	}
	
	public void setListener(CheckListener listener) {
		this.listener = listener;
	}
	
	/**
	 * A null or empty summary hides the summary view instead of showing blank text.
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
	
	public void setChecked(boolean checked, boolean interactive) {
		this.checked = checked;
		refreshState(interactive);
	}
	
	
}
