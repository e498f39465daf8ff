/*
 * Settings row with a slide switch that sends command strings to the service with code 4 through
 * ServiceLauncher. The switch calls onToggle, which compares the new state with the flag kept in
 * PreferenceStore. Switching on always sends command 10 or 12. Switching off sends command 14 only
 * if the stored flag was on. The stored flag is then overwritten with the new state, and a user
 * switch-on also unchecks every checkbox registered through addCheckBox.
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
import cn.soldedor.android.pro.floatwindow.FloatWindowManager;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.service.ServiceLauncher;
import cn.soldedor.android.pro.settings.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

public class DictFloatToggleItem extends LinearLayout implements ToggleListener {
	private SlipButton	switchButton;
	private TextView	summaryView;
	final private ArrayList checkBoxes = new ArrayList();
	private Context			context;
	PreferenceStore	settings;
	private LayoutParams	layoutParams;
	private View	divider;
	private boolean	initialChecked;
	private String	title;
	private String	summary;
	
	public DictFloatToggleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		settings = PreferenceStore.getInstance();
		layoutParams = generateLayoutParams(attrs);
		
		// Attribute indexes 0, 1 and 2 of the SettingItem styleable give the initial-checked flag,
		// the title and the summary; the array is recycled once read.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
		initialChecked = a.getBoolean(0, false);
		title = a.getString(1);
		summary = a.getString(2);
		a.recycle();
		initView();
	}
	
	private void initView() {
		checkBoxes.clear();
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View settingView = inflater.inflate(R.layout.view_setting_item_complex, null);
		addView(settingView, layoutParams);
		((TextView) settingView.findViewById(2131559168)).setText(title);
		divider = settingView.findViewById(2131559163);
		summaryView = (TextView) settingView.findViewById(2131559169);
		setSummary(summary);
		switchButton = (SlipButton) settingView.findViewById(R.id.swichbtn);
		divider.setVisibility(View.GONE);
		// When the initial-checked attribute is set, the subsetting view in the inflated layout is
		// hidden.
		if (initialChecked) {
			settingView.findViewById(R.id.subsetting).setVisibility(View.GONE);
		}
		// The listener is attached last and the switch is never set here, so building the row
		// sends no command to the service.
		switchButton.setListener(this);
	}
	
	public void addCheckBox(ViewSettingItemCheckBox box) {
		checkBoxes.add(box);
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
	 * Passes the state to the switch, which calls onToggle with interactive false, so this can
	 * still send a service command and update the stored flag.
	 */
	public synchronized void setChecked(boolean checked) {
		switchButton.setChecked(checked);
	}
	
	@Override
	public void onToggle(boolean on, boolean interactive) {
		// Read before the store is written at the end of the method, so it holds the state from
		// before this toggle.
		boolean lastFWSwitchStatus = settings.isDictFloatwindowsState();
		if (on) {
			applyToggle(context, interactive);
		}
		else {
			if (lastFWSwitchStatus) {
				sendResetCommand(context, interactive);
			}
		}
		settings.setDictFloatwindowsState(on);
	}
	
	private void applyToggle(Context context, boolean interactive) {
		// Only a user toggle unchecks the registered checkboxes and records the tracking event.
		// Each uncheck is passed interactive false, because !interactive is false inside this
		// branch.
		if (interactive) {
			for (int i = 0; i < checkBoxes.size(); i++) {
				((ViewSettingItemCheckBox) checkBoxes.get(i)).setChecked(false, !interactive);
			}
			StatisticsUtil.getInstance().trackEvent("d28");  	
		}
		
		boolean beeIsVisible = FloatWindowManager.isSmallBeeVisible(context);
		HashMap<String, String> extras = new HashMap<String, String>();
		// Command 10 is sent when the small floating window is already visible and command 12
		// otherwise; both go to service code 4.
		if (beeIsVisible) {
			extras.put("extra_key_command", "10");
			ServiceLauncher.startService(context, extras, 4);
		}
		else {
			extras.put("extra_key_command", "12");
			ServiceLauncher.startService(context, extras, 4);
		}
	}
	
	/**
	 * Command 14 is sent whether or not the change is interactive; only the tracking event depends
	 * on that flag.
	 */
	private void sendResetCommand(Context context, boolean interactive) {
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("extra_key_command", "14");
		ServiceLauncher.startService(context, extras, 4);
		if (interactive) {
			StatisticsUtil.getInstance().trackEvent("d28"); 
		}
	}
	
	
	
}
