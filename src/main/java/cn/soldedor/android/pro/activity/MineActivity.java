/*
 * Builds the personal tab: an account header, shortcuts to dictionaries, tasks, messages,
 * recommendations, offline data and settings, and a floating-window toggle with three check boxes.
 * onCreate loads preferences into fields through initSettings before initViews, which seeds the
 * toggle and check boxes from those fields. onResume re-reads the login state and refreshes the
 * badge counts and the dictionary name on every visit. Screens that need login open LoginActivity
 * for a result, and onActivityResult refreshes the user and carries on where needed.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.screenshot.RootUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.setting.DictFloatToggleItem;
import cn.soldedor.android.pro.setting.ViewSettingItemCheckBox;
import cn.soldedor.android.pro.setting.ViewSettingItemSimple;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

public class MineActivity extends BaseActivity implements View.OnClickListener {

	PreferenceStore settings;
	Resources resources;
	/**
	 * Snapshots of the preferences, read once in initSettings and used only to set the initial
	 * check states in initViews.
	 */
	private boolean firstOption;
	private boolean secondOption;
	private boolean floatEnabled;
	private boolean thirdOption;
	private boolean loggedIn; // 当前是否登录
	private String userName; // 用户姓名，如果登录了的话
	private Handler handler;

	private TextView nameText;
	private ImageView avatarImage;
	private View profileView;
	private ImageView famousPersonButton;
	private ImageView famousPersonIcon;
	private View recommendButton;
	private View favoriteView;
	private TextView dictNameText;
	private View dictsView; // 词库
	private View taskView;
	private TextView dailyCountText;
	private View msgView; // 消息提醒
	private TextView reviewCountText;
	DictFloatToggleItem floatToggle;
	private ViewSettingItemCheckBox firstCheckBox;
	private ViewSettingItemCheckBox secondCheckBox;
	private ViewSettingItemCheckBox thirdCheckBox;
	private ViewSettingItemSimple recommendItem;
	private ViewSettingItemSimple offlineItem;
	private ViewSettingItemSimple settingsItem;

	/**
	 * Must run before initViews, which reads settings and the cached flags.
	 */
	private void initSettings() {
		resources = getResources();
		settings = PreferenceStore.getInstance();
		firstOption = settings.isAppShowQuickSearch();
		secondOption = settings.isAppOpenClipSearch();
		floatEnabled = settings.isDictFloatwindowsState();
		thirdOption = settings.isShotPointerFloatwindows();
		handler = new Handler();
	}

	private void refreshUser() {
		// Logged in means a non-empty uid. userName is updated only in that case, so after logout
		// it keeps its old value while the header shows the account title.
		loggedIn = !TextUtils.isEmpty(settings.getUid());
		if (loggedIn) {
			userName = settings.getUsername();
		}
		// The views are looked up on first use and then kept.
		if (nameText == null) {
			nameText = (TextView) findViewById(R.id.tv_name);
		}
		if (avatarImage == null) {
			avatarImage = (ImageView) findViewById(R.id.iv_avatar);
		}
		if (nameText != null) {
			if (loggedIn) {
				nameText.setText(userName);
			} else {
				nameText.setText(R.string.account_title);
			}
		}
	}

	private void initViews() {
		profileView = findViewById(R.id.ll_header);
		famousPersonButton = (ImageView) findViewById(R.id.iv_famous_person);
		recommendButton = findViewById(R.id.ll_recommend);
		famousPersonIcon = (ImageView) findViewById(R.id.iv_famous_person_icon);
		favoriteView = findViewById(R.id.ll_favorite);
		dictsView = findViewById(R.id.ll_dicts);
		taskView = findViewById(R.id.ll_task);
		dailyCountText = (TextView) findViewById(R.id.tv_daily_count);
		msgView = findViewById(R.id.ll_msg);
		reviewCountText = (TextView) findViewById(R.id.tv_review_count);
		dictNameText = (TextView) findViewById(R.id.tv_current_dict_name);
		floatToggle = (DictFloatToggleItem) findViewById(R.id.ll_float_toggle);
		firstCheckBox = (ViewSettingItemCheckBox) findViewById(R.id.item_float_misc);
		// Each check box is registered with the float toggle right after it is found.
		floatToggle.addCheckBox(firstCheckBox);
		secondCheckBox = (ViewSettingItemCheckBox) findViewById(R.id.item_float_auto_open);
		floatToggle.addCheckBox(secondCheckBox);
		thirdCheckBox = (ViewSettingItemCheckBox) findViewById(R.id.item_shot_pointer);
		floatToggle.addCheckBox(thirdCheckBox);
		recommendItem = (ViewSettingItemSimple) findViewById(R.id.item_recommend);
		offlineItem = (ViewSettingItemSimple) findViewById(R.id.item_offline);
		settingsItem = (ViewSettingItemSimple) findViewById(R.id.item_settings);

		profileView.setOnClickListener(this);
		famousPersonButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		favoriteView.setOnClickListener(this);
		dictsView.setOnClickListener(this);
		taskView.setOnClickListener(this);
		msgView.setOnClickListener(this);
		recommendItem.setOnClickListener(this);
		offlineItem.setOnClickListener(this);
		settingsItem.setOnClickListener(this);

		floatToggle.setChecked(floatEnabled);
		firstCheckBox.setChecked(firstOption, false);
		firstCheckBox.setListener(new MineNotifySettingListener(this));
		secondCheckBox.setChecked(secondOption, false);
		secondCheckBox.setListener(new MineSyncSettingListener(this));
		thirdCheckBox.setChecked(thirdOption, false);
		thirdCheckBox.setListener(new MineCommandSettingListener(this));
	}

	private void refreshOfflineItem() {
		// The divider shows until the offline screen has been entered once; onClick sets that
		// flag.
		offlineItem.setDividerVisible(!settings.isEnterCikuFlag());
	}

	private void refreshDailyCount() {
		DailyTaskManager manager = DailyTaskManager.getInstance();
		int count = manager.countAllUnread();
		// A count of zero or less hides the badge instead of showing a number.
		if (count <= 0) {
			dailyCountText.setVisibility(View.GONE);
		} else {
			dailyCountText.setVisibility(View.VISIBLE);
			dailyCountText.setText(String.valueOf(count));
		}
	}

	private void refreshDictName() {
		String favDict = getDictDisplayName(settings.getFavoriteSetting());
		dictNameText.setText(getString(R.string.current_dict_name, favDict));
	}

	private void refreshReviewCount() {
		int count = DailyTaskManager.getInstance().getPendingCount();
		if (count <= 0) {
			reviewCountText.setVisibility(View.GONE);
		} else {
			reviewCountText.setVisibility(View.VISIBLE);
			reviewCountText.setText(String.valueOf(count));
		}
	}

	/**
	 * Uses the stored refuse time as a small state machine. Rooted devices or an empty download
	 * URL always give false. A stored 0 records the current time and gives true. A stored -1 gives
	 * false. Any other value gives true once at least 86400000 ms (24 h) later and then stores -1:
	 * stored T, now T+90000000 gives true and saves -1, while at T+3600000 the result is false.
	 */
	final boolean shouldShowTip() {
		boolean result = true;

		final String downloadUrl = settings.getRootAppDownloadUrl();
		if (RootUtil.isRooted() || TextUtils.isEmpty(downloadUrl)) {
			result = false;
		} else {
			long stopTime = settings.getRefuseRootAppTime();
			final long currentTime = System.currentTimeMillis();
			if (stopTime == 0) {
				settings.setRefuseRootAppTime(currentTime);
			} else if (stopTime == -1) {
				result = false;
			} else {
				long minusTime = currentTime - stopTime;
				if (minusTime >= 86400000L) {
					settings.setRefuseRootAppTime(-1);
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Builds a dialog with a title and two text lines; confirm is handled by
	 * MineLogoutConfirmListener and cancel by DialogCancelListener. The content view is set right
	 * after show.
	 */
	final void showLogoutDialog() {
		final Dialog dialog = new Dialog(this, R.style.DialogStyleDefault);
		View view = View.inflate(this, R.layout.common_dialog_updown, null);
		ViewVisibilityUtil.updateVisibilityInView(view);

		((TextView) view.findViewById(R.id.dialog_title)).setText(getString(R.string.tips));
		((TextView) view.findViewById(R.id.tv_updown_one)).setText(R.string.string_mine_root_dialog_content);

		TextView textView = (TextView) view.findViewById(R.id.tv_updown_two);
		textView.setVisibility(View.VISIBLE);
		textView.setText(R.string.string_mine_root_dialog_tip);
		TextView btn = (TextView) view.findViewById(R.id.btnConfirm);
		btn.setText(R.string.string_mine_root_dialog_sure);
		btn.setOnClickListener(new MineLogoutConfirmListener(this, dialog));

		btn = (TextView) view.findViewById(R.id.btnCancel);
		btn.setText(R.string.msg_cancel);
		btn.setOnClickListener(new DialogCancelListener(this, dialog));
		dialog.show();
		dialog.setContentView(view);
	}

	/**
	 * Maps a stored dictionary key to its label resource, and any unknown key to the default
	 * label; name must be non-null because equals is called on it.
	 */
	protected String getDictDisplayName(String name) {
		if (name.equals("zhich")) {
			return getString(R.string.btn_dict_zhich);
		} else if (name.equals("shwu")) {
			return getString(R.string.btn_dict_shwu);
		} else if (name.equals("cet4")) {
			return getString(R.string.btn_dict_cet4);
		} else if (name.equals("cet6")) {
			return getString(R.string.btn_dict_cet6);
		} else if (name.equals("toefl")) {
			return getString(R.string.btn_dict_toefl);
		} else if (name.equals("kaoyan")) {
			return getString(R.string.btn_dict_kaoyan);
		} else if (name.equals("ielts")) {
			return getString(R.string.btn_dict_ielts);
		} else if (name.equals("chuzh")) {
			return getString(R.string.btn_dict_chuzh);
		} else if (name.equals("gaokao")) {
			return getString(R.string.btn_dict_gaokao);
		} else if (name.equals("xiaoxue")) {
			return getString(R.string.btn_dict_xiaoxue);
		} else {
			return getString(R.string.btn_dict_default);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 12 comes from the header login, 16 from the dictionary-list login and 11 from the
		// profile screen; for 16 the dictionary list opens only if a uid now exists.
		if (requestCode == 12 && resultCode == RESULT_OK) {
			refreshUser();
		} else if (requestCode == 16 && resultCode == RESULT_OK) {
			refreshUser();
			if (loggedIn) {
				Intent intent = new Intent(this, MineDictsActivity.class);
				intent.putExtra("userName", userName);
				startActivity(intent);
			}
		} else if (requestCode == 11 && resultCode == RESULT_OK) {
			refreshUser();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// Cases that set intent share the single startActivity at the end, while cases that need a
		// result start their screen themselves.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_header:
			if (!loggedIn) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, 12);
			} else {
				Intent profileIntent = new Intent(this, MineProfileActivity.class);
				startActivityForResult(profileIntent, 11);
			}
			// Returns early because the header case has already started its screen for a result.
			return;
		case R.id.ll_recommend:
			StatisticsUtil.getInstance().trackEvent("d13");
			intent = new Intent(this, RecommendActivity.class);
			intent.putExtra("sdk_recommend", false);
			break;
		case R.id.iv_famous_person:
			StatisticsUtil.getInstance().trackEvent("d23");
			PreferenceStore.getInstance().setEnterFamousPersonFlag(true);
			intent = new Intent(this, FamousPersonRecommentActivity.class);
			break;
		case R.id.ll_favorite:
			StatisticsUtil.getInstance().trackEvent("d2");
			intent = new Intent(this, FavoriteSettingActivity.class);
			break;
		case R.id.ll_dicts:
			StatisticsUtil.getInstance().trackEvent("d26");
			// Without a login only the login screen opens (request 16), and onActivityResult then
			// opens the dictionary list.
			if (!loggedIn) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, 16);
			} else {
				intent = new Intent(this, MineDictsActivity.class);
				intent.putExtra("userName", userName);
			}
			break;
		case R.id.ll_task:
			StatisticsUtil.getInstance().trackEvent("d1");
			intent = new Intent(this, TaskManageActivity.class);
			break;
		case R.id.ll_msg:
			StatisticsUtil.getInstance().trackEvent("d27");
			intent = new Intent(this, MineMsgActivity.class);
			break;
		case R.id.item_recommend:
			StatisticsUtil.getInstance().trackEvent("d31");
			intent = new Intent(this, RecommendActivity.class);
			intent.putExtra("sdk_recommend", true);
			break;
		case R.id.item_offline:
			StatisticsUtil.getInstance().trackEvent("d12");
			// Marks the offline screen as visited, which hides the divider through
			// refreshOfflineItem on the next resume.
			PreferenceStore.getInstance().setEnterCikuFlag(true);
			intent = new Intent(this, OffLineCikuDownLoadActivity.class);
			break;
		case R.id.item_settings:
			intent = new Intent(this, MineSettingsActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.str_main_mine);
		initSettings();
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed and only reports that the tab resumed; this activity does not finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DictApplication.getInstance().notifyTabResumed();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.getInstance().trackEvent("d");
		DictApplication.getInstance().setCurrentActivity(this);
		// All of these are re-read on each resume so values changed on other screens show on
		// return.
		refreshUser();
		refreshOfflineItem();
		refreshDailyCount();
		refreshDictName();
		refreshReviewCount();
		// On the "360" channel the icon is shown once the stored tip time is more than 86400000 ms
		// (one day) in the past; nothing here hides it again.
		if ("360".equals(StringUtil.getChannel()) && PreferenceStore.getInstance().getMineMarketExchangeTip() + 86400000L < TimeUtil.getCurrentTimeMillis()) {
			famousPersonIcon.setVisibility(View.VISIBLE);
		}
	}

}
