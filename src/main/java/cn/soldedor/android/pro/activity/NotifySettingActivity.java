/*
 * Lets the user change notification settings. Two switches start from stored PreferenceStore flags
 * and report changes to their listeners. The item list comes from the key-notify string:
 * '#'-separated entries, each made of a key and one trailing flag character, such as "abc1#def0".
 * Ticking a checkbox rewrites that string through toggleItem. refreshList shows the list only
 * while notifications are on, and tapping the summary opens a time-range dialog prefilled from the
 * saved time.
 */
package cn.soldedor.android.pro.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.setting.SlipButton;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NotificationUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.view.TimeRangeDialog;
import cn.soldedor.android.pro.widget.ChoiceItem;
import cn.soldedor.android.pro.widget.ChoiceListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotifySettingActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleText = null;
	private ImageView backButton = null;
	
	private SlipButton optionSwitch = null;
	private SlipButton notifySwitch = null;
	private ListView settingList = null;
	public ChoiceListAdapter adapter = null;
	
	private TextView summaryText;
	/**
	 * Created on the first tap of the summary and reused after that.
	 */
	private TimeRangeDialog pickerDialog = null;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.checkbox_option:
			toggleItem(view);
			break;
			
		case R.id.id_notify_setting_summary:
			showTimePicker();
			break;
			
		case R.id.id_title_back:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_setting);

		titleText = (TextView) findViewById(R.id.id_title_text);
		titleText.setText(R.string.notify_setting_title);
		backButton = (ImageView) findViewById(R.id.id_title_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		summaryText = (TextView) findViewById(R.id.id_notify_setting_summary);
		summaryText.setOnClickListener(this);
		
		optionSwitch = (SlipButton) findViewById(R.id.id_slip_button);
		optionSwitch.setListener(new NotifySettingSwitchListener(this));
		optionSwitch.setChecked(PreferenceStore.getInstance()
				.isOpenNotifyMsg());
		
		notifySwitch = (SlipButton) findViewById(R.id.id_notify_slip_button);
		notifySwitch.setListener(new NotifySettingToggleListener(this));
		notifySwitch.setChecked(PreferenceStore.getInstance()
				.isOpenNotify());
		settingList = (ListView) findViewById(R.id.id_notify_setting_item);
		adapter = new ChoiceListAdapter(this, this);
		
		settingList.setAdapter(adapter);
		
		// Fills the list and the time summary once the adapter is attached.
		refreshList();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}
	
	private void toggleItem(View view) {
		// Rewrites only the entry whose key matches the checkbox tag and copies the others
		// unchanged. For example, ticking "def" in "abc1#def0" stores "abc1#def1". An empty stored
		// value changes nothing.
		String value = PreferenceStore.getInstance().getKeyNotify();
		LogUtil.logInfo("NotifySettingActivity", "修改前: " + value);
		if (!StringUtil.isEmpty(value)) {
			StringBuffer newValue = new StringBuffer();
			try {
				CheckBox checkBox = (CheckBox) view;
				String dailyKey = (String) view.getTag();
				String[] keyValues = value.split("#");
				for (int index = 0; index < keyValues.length; index++) {
					String keyValue = keyValues[index];
					// The key is the entry minus its last character, which is the flag.
					String key = keyValue.substring(0, keyValue.length() - 1);
					if (key.equals(dailyKey)) {
						if (checkBox.isChecked()) {
							newValue.append(key).append("1");
						} else {
							newValue.append(key).append("0");
						}
					} else {
						newValue.append(keyValue);
					}
					newValue.append("#");
				}
				// Drops the '#' appended after the final entry. If an exception is thrown before
				// the store call, the saved value stays as it was.
				newValue.deleteCharAt(newValue.length() - 1);
				LogUtil.logError("NotifySettingActivity", "修改后: " + newValue.toString());
				PreferenceStore.getInstance()
						.setKeyNotify(newValue.toString());
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Parses the same '#'-separated format into ChoiceItems. It returns null when the stored value
	 * is empty.
	 */
	@SuppressWarnings("unused")
	private List buildItems() {
		String data = PreferenceStore.getInstance().getKeyNotify();
		if (!StringUtil.isEmpty(data)) {
			Context context = getApplicationContext();
			String setting = PreferenceStore.getInstance()
					.getFavoriteSetting();
			List items = new ArrayList();
			String[] keyValues = data.split("#");
			for (int index = 0; index < keyValues.length; index++) {
				String keyValue = keyValues[index];
				String key = keyValue.substring(0, keyValue.length() - 1);
				// Only a trailing "1" counts as checked. Any other character means unchecked.
				boolean checked = "1".equals(keyValue.substring(keyValue
						.length() - 1));
				ChoiceItem choiceItem = new ChoiceItem();
				choiceItem.setKey(key);
				// The label is looked up by key through DailyHelper, using the favourite setting.
				choiceItem.setLabel(DailyHelper.getItemTitle(context,
						setting, key));
				choiceItem.setChecked(checked);
				items.add(choiceItem);
			}
			return items;
		}
		return null;
	}
	
	private void showTimePicker() {
		if (null == pickerDialog) {
			pickerDialog = new TimeRangeDialog(this,
					R.style.dict_float_dialog);
			pickerDialog.setCanceledOnTouchOutside(true);
		}
		pickerDialog.show();
		// prepareLayout is called after show, and both happen before the range is set.
		pickerDialog.prepareLayout();
		String time = PreferenceStore.getInstance().getSaveNotifyTime();
		// The saved time is split on "-". The part after the dash gives the left index and the
		// part before it gives the right index, both looked up in the map from buildTimeIndex.
		String[] times = time.split("-");
		HashMap timeIndex = TimeRangeDialog.buildTimeIndex();
		int leftIndex = (Integer) timeIndex.get(times[1]);
		int rightIndex = (Integer) timeIndex.get(times[0]);
		pickerDialog.setTimeRange("", leftIndex, rightIndex);
	}
	
	public void refreshList() {
		// While notifications are off, the list is hidden and notification 16 is cancelled. In
		// both cases the summary shows the raw saved time string.
		if (PreferenceStore.getInstance().isOpenNotify()) {
			List items = buildItems();
			adapter.setItems(items);
			settingList.setVisibility(ListView.VISIBLE);
		} else {
			settingList.setVisibility(ListView.GONE);
			NotificationUtil
					.cancelNotification(16);
		}
		summaryText.setText(PreferenceStore.getInstance()
				.getSaveNotifyTime());
	}
	
}
