/*
 * Shows the signed-in user's profile, read from PreferenceStore. It always shows the name and
 * account, and for login type 4 it also shows a nickname and an optional bound entry. Tapping
 * logout sends message 1 to a MineProfileHandler, guarded so that only one is queued. run() clears
 * the stored session, signs out of the provider chosen by the stored login type, resets the daily
 * review count and deletes the cached authority file. It then queues message 2 after one second.
 * Because the profile fields are loaded before the views, initViews can rely on non-null strings.
 */
package cn.soldedor.android.pro.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;

import com.renren.api.connect.android.Renren;
import com.tencent.tauth.Tencent;

public class MineProfileActivity extends BaseActivity implements
		View.OnClickListener, Runnable {

	Resources resources;
	PreferenceStore userPrefs;
	private int loginType = -1;

	private final int qqLoginType = 1;
	private final int renrenLoginType = 2;
	private String userName;
	private String accountName;
	private String bindName;
	private String nickName;

	Thread logoutThread;

	ImageView avatarView; // 用户头像
	TextView nameText; // 用户名

	View accountRow; // 帐号显示行
	View renrenRow;
	View weiboRow;
	TextView accountText; // 帐号显示
	TextView nicknameText; // 昵称显示
	TextView detailText;
	TextView extraText;
	TextView extraText2;

	TextView logoutButton;
	private View loadingView;
	private TextView loadingText;
	private ImageView backButton;
	private TextView titleView;

	private Handler logoutHandler = new MineProfileHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_profile_activity);

		// Must come first, since initViews writes these fields into the views.
		loadProfile();
		initViews();
	}

	/**
	 * userName comes from getUid, accountName from getUsername, bindName from getUserPhone and
	 * nickName from getUserEmail. Every field except nickName has null replaced by "".
	 */
	private void loadProfile() {
		resources = this.getResources();
		userPrefs = PreferenceStore.getInstance();
		this.loginType = userPrefs.getLoginType();
		this.userName = userPrefs.getUid();
		this.accountName = userPrefs.getUsername();
		this.bindName = userPrefs.getUserPhone();
		this.nickName = userPrefs.getUserEmail();

		normalizeFields();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.titlebar_title);
		backButton = (ImageView) findViewById(R.id.btn_back_id);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		// 加载提示页
		loadingView = (View) this.findViewById(R.id.loading_view);
		loadingText = (TextView) findViewById(R.id.loading_text);

		// 显示帐号名称
		avatarView = (ImageView) findViewById(R.id.user_hand_sign_id);
		nameText = (TextView) findViewById(R.id.user_name_id);
		accountRow = (View) findViewById(R.id.user_account_text_id_row);
		renrenRow = (View) findViewById(R.id.row_renren);
		weiboRow = (View) findViewById(R.id.row_weibo);
		accountText = (TextView) findViewById(R.id.account_text_id);
		nicknameText = (TextView) findViewById(R.id.nickname_id);
		detailText = (TextView) findViewById(R.id.weibo_detail_id);
		extraText2 = (TextView) findViewById(R.id.text_colon2);
		extraText = (TextView) findViewById(R.id.tvHandsign);

		logoutButton = (TextView) findViewById(R.id.logout_text_id);
		logoutButton.setOnClickListener(this);

		titleView.setText(R.string.mine_profile_title);
		nameText.setText(getString(R.string.mine_profile_user_name, userName));
		accountText.setText(accountName); // 当前用户名（帐号）

		if (4 != loginType) { // 登录类型不是4时隐藏这些行
			hideWeiboRow();
			hideQqRow();
			hideRenrenRow();
			findViewById(R.id.user_account_section_id).setVisibility(View.GONE);
		} else {
			nicknameText.setText(nickName); // 显示当前用户昵称
			// An empty bindName hides the weibo row and the divider next to it; otherwise the row
			// shows bindName.
			if (TextUtils.isEmpty(bindName)) {
				hideWeiboRow();
				findViewById(R.id.user_accound_breete_id)
						.setVisibility(View.GONE);
			} else {
				weiboRow.setVisibility(View.VISIBLE);
				detailText.setText(bindName);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.btn_back_id:
			finish();
			break;
		case R.id.logout_text_id: // 退出当前用户
			// The hasMessages check stops repeated taps from queuing more than one logout message.
			if (!logoutHandler.hasMessages(1)) {
				logoutHandler.sendEmptyMessage(1);
			}
			break;
		}
	}

	/**
	 * @Description 显示加载提示
	 * @param messageId
	 */
	final void showLoading(int messageId) {
		// Unlike hideLoading, the check is != VISIBLE, so an overlay that is GONE is also shown.
		if (loadingView.getVisibility() != View.VISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		loadingText.setText(messageId);
	}

	/**
	 * @Description 隐藏加载提示
	 */
	final void hideLoading() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
			loadingText.setText(null);
		}
	}

	private void hideWeiboRow() {
		weiboRow.setVisibility(View.GONE);
		findViewById(R.id.user_weibo_breete_id).setVisibility(View.GONE);
	}

	private void hideQqRow() {
		accountRow.setVisibility(View.GONE);
		findViewById(R.id.user_accound_breete_id).setVisibility(View.GONE);
	}

	private void hideRenrenRow() {
		renrenRow.setVisibility(View.GONE);
	}

	private void normalizeFields() {
		if (this.userName == null) {
			this.userName = "";
		}
		if (this.accountName == null) {
			this.accountName = "";
		}
		if (this.bindName == null) {
			this.bindName = "";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	public void run() {
		// 清空偏好设置并登出
		performLogout();

		// The one-second delayed message 2 is queued only if none is already pending, so repeated
		// runs send a single one.
		if (!logoutHandler.hasMessages(2)) {
			logoutHandler.sendEmptyMessageDelayed(2, 1000L);
		}
	}

	private void performLogout() {
		PreferenceStore preference = PreferenceStore.getInstance();
		// The login type is read before it is reset to -1 below, because the switch needs the old
		// value.
		int loginType = preference.getLoginType();

		preference.setUid("");
		preference.setUsername("");
		preference.setAuth("");
		preference.setLoginType(-1);
		preference.setUserPhone("");
		preference.setUserPhoneCheck(false);
		preference.setUserEmail("");
		preference.setUserEmailCheck(false);
		preference.setUserAvatar("");

		switch (loginType) {
		// Type 0 clears the stored QQ token data and signs out through the Tencent SDK.
		case 0: // QQ登录授权用户
			// 清空OAuth2认证相关参数
			preference.setQqExpiresIn("0");
			preference.setQqOpenId("");
			preference.setQqToken("");

			// 退出QQ登录授权
			Tencent mTencent = Tencent.createInstance(
					"YOUR_TENCENT_APP_ID", this);
			mTencent.logout(this);
			break;

		case 1: // 微博登录用户

			// 清空OAuth2认证相关参数
			preference.setSinaExpiresIn("0");
			preference.setSinaOpenId("");
			preference.setSinaToken("");

			// 清除Cookie
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().removeAllCookie();
			break;
		// Type 2 signs out through the Renren SDK. Any other type, such as -1 or 4, skips provider
		// sign-out.
		case 2:// 人人登录用户
			Renren mRenren = new Renren("YOUR_RENREN_API_KEY",
					"YOUR_RENREN_SECRET_KEY",
					"YOUR_RENREN_APP_ID", this);
			mRenren.logout(this);
			break;
		}

		// 用本地计数更新每日任务
		int favorites = ScbDao.getTotalAddCount();
		DailyTaskManager.getInstance().setReviewCount(favorites);

		// 清空保存在本地的权限词典
		String eName = DataManager.getResourcePath(
				"user_authority_v2.0.json",
				5);
		// The file is deleted only when a non-empty path comes back for "user_authority_v2.0.json"
		// with type 5.
		if (!TextUtils.isEmpty(eName)) {
			DataManager.deleteFile(eName);
		}
	}

}
