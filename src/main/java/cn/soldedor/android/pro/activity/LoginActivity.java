/*
 * Two log-in paths end in the same ActionTask callbacks. The form sends account and password
 * directly. The platform buttons authorise first, then loadRemoteData fetches the nickname, and
 * startTask sends type, id and name. loginRequest holds the one running request and is cancelled
 * before a new one starts. loginType carries the chosen platform from authorize to loadRemoteData.
 * Success finishes the screen; failures and an unset platform become handler message 7.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renren.api.connect.android.Renren;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.api.UsersAPI;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.UiHelper;

/**
 * Log-in screen. An own account is checked by the app's server (task 16). QQ, Weibo and Renren
 * only give an id and a nickname, which the server turns into an account (task 17). A successful
 * log-in returns RESULT_OK; callers read the account back from PreferenceStore.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

	private EditText usernameInput = null;
	EditText passwordInput = null;
	private CheckBox passwordToggle = null;

	private View loadingPanel = null;
	private TextView loadingText = null;

	/**
	 * The request in flight, or null once onSuccess or onFailure has run or cancelRequest has
	 * dropped it.
	 */
	private ActionTask loginRequest = null;

	Handler handler = new LoginHandler(this);

	/** 0 QQ, 1 Sina Weibo, 2 Renren, as MineProfileActivity logs them out. */
	int loginType = -1;
	Tencent tencent = null;
	Renren renren = null;
	/**
	 * Read by loadRemoteData for the Weibo user query; clearSession sets it back to null.
	 */
	Oauth2AccessToken weiboToken = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", this);
		renren = new Renren("YOUR_RENREN_API_KEY", "YOUR_RENREN_SECRET_KEY",
				"YOUR_RENREN_APP_ID", this);
		initViews();
	}

	private void initViews() {
		ImageView backButton = (ImageView) findViewById(R.id.leftButton);
		backButton.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.actionBarTitle);
		titleView.setText(R.string.login_title);

		usernameInput = (EditText) findViewById(R.id.loginUsernameInput);
		passwordInput = (EditText) findViewById(R.id.loginPasswordInput);
		// The password field starts masked.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordToggle = (CheckBox) findViewById(R.id.loginPasswordVisibleToggle);
		passwordToggle.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

		findViewById(R.id.loginSubmitButton).setOnClickListener(this);
		findViewById(R.id.loginRegisterButton).setOnClickListener(this);
		findViewById(R.id.loginForgotButton).setOnClickListener(this);
		findViewById(R.id.loginQqButton).setOnClickListener(this);
		findViewById(R.id.loginWeiboButton).setOnClickListener(this);
		findViewById(R.id.loginRenrenButton).setOnClickListener(this);

		loadingPanel = findViewById(R.id.progressLayout);
		loadingText = (TextView) loadingPanel.findViewById(R.id.progressText);
	}

	private void showLoading(int text) {
		loadingPanel.setVisibility(View.VISIBLE);
		loadingText.setText(text);
	}

	/**
	 * Does nothing when the panel is already hidden, so it may safely be called more than once.
	 */
	final void hideLoading() {
		if (loadingPanel.getVisibility() == View.VISIBLE) {
			// INVISIBLE keeps the panel's space in the layout, so the form does not shift.
			loadingPanel.setVisibility(View.INVISIBLE);
			loadingText.setText(null);
		}
	}

	private void cancelRequest() {
		// Dropping the reference after cancelling lets the back key and the next log-in see that
		// nothing is running.
		if (loginRequest != null) {
			loginRequest.cancelTask();
			loginRequest = null;
		}
	}

	private void login() {
		String username = usernameInput.getText().toString();
		String password = passwordInput.getText().toString();
		// Whitespace-only input counts as empty, yet the untrimmed text is what gets sent.
		if (username.trim().length() == 0) {
			showToast(R.string.msg_empty_account);
		} else if (password.trim().length() == 0) {
			showToast(R.string.info_missing_password);
		} else if (!NetworkUtil.isAnyNetworkConnected()) {
			showToast(R.string.info_no_network_connection);
		} else {
			// The keyboard is hidden and any earlier request is cancelled before the new one
			// starts, so only one log-in runs at a time.
			hideSoftInput(passwordInput);
			cancelRequest();
			showLoading(R.string.login_loading);
			// task 16: log in with the own account
			loginRequest = new ActionTask(16, new Object[] { username, password }, this, true);
			loginRequest.start("");
		}
	}

	/**
	 * Starts the authorisation of one open platform; its listener stores the token and calls
	 * loadRemoteData.
	 */
	private void authorize(int type) {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			showToast(R.string.info_no_network_connection);
			return;
		}
		// Saved before authorising because loadRemoteData later switches on it to pick the
		// platform.
		loginType = type;
		switch (type) {
		case 0:
			// The same listener class is built with 1 here and with 2 in loadRemoteData.
			tencent.login(this, "all", new QqLoginListener(this, 1));
			break;
		case 1:
			// Weibo authorisation is preceded by dropping the stored Sina token and all web
			// cookies, so no earlier session is reused.
			clearSession();
			Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://passport.example/auth/weibo")
					.authorize(this, new WeiboLoginListener(this));
			break;
		case 2:
			renren.authorize(this, new String[] { "read_user_status" },
					new RenrenLoginListener(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the platform of loginType for the user's nickname; the name listener then calls
	 * startTask or createAccount.
	 */
	final void loadRemoteData(String openId) {
		showLoading(R.string.login_loading);
		switch (loginType) {
		case 0:
			tencent.getUserInfo(new QqLoginListener(this, 2));
			break;
		case 1:
			// The Weibo id must parse as a long; a non-numeric id throws NumberFormatException
			// here.
			new UsersAPI(weiboToken).show(Long.parseLong(openId), new LoginWeiboListener(this));
			break;
		case 2:
			renren.getUsersInfo(new LoginRenrenListener(this));
			break;
		default:
			// An unset loginType takes the same handler message as a failed task.
			handler.sendEmptyMessage(7);
			break;
		}
	}

	/**
	 * task 17: the server makes or finds the account of this open platform id.
	 */
	final void startTask(int type, String openId, String name) {
		// Cancels any task in flight, so only this one reports back.
		cancelRequest();
		showLoading(R.string.login_loading);
		loginRequest = new ActionTask(17, new Object[] { Integer.valueOf(type), openId, name },
				this, true);
		loginRequest.start("");
	}

	/**
	 * Sends exactly the same request as startTask, since task 17 both makes and finds accounts.
	 */
	final void createAccount(int type, String openId, String name) {
		startTask(type, openId, name);
	}

	/**
	 * Forgets the Weibo session, as MineProfileActivity does at log-out.
	 */
	final void clearSession() {
		PreferenceStore preference = PreferenceStore.getInstance();
		preference.setSinaToken("");
		preference.setSinaExpiresIn("0");
		preference.setSinaOpenId("");
		weiboToken = null;
		// On older Android versions CookieSyncManager must exist before CookieManager is used.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.loginSubmitButton:
			login();
			break;
		case R.id.loginRegisterButton:
			// Codes 13 and 14 are the ones onActivityResult treats as handing back credentials.
			startActivityForResult(new Intent(this, RegisterActivity.class), 13);
			break;
		case R.id.loginForgotButton:
			startActivityForResult(new Intent(this, GetPwdActivity.class), 14);
			break;
		case R.id.loginQqButton:
			authorize(0);
			break;
		case R.id.loginWeiboButton:
			authorize(1);
			break;
		case R.id.loginRenrenButton:
			authorize(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int type, TaskResult result) {
		loginRequest = null;
		hideLoading();
		// Only the message "ok" counts as logged in. Any other reply shows result.data, read as a
		// String, or else a generic failure toast.
		if (result != null && "ok".equals(result.message)) {
			setResult(RESULT_OK);
			finish();
		} else if (result != null && result.data != null) {
			UiHelper.getInstance().showToast(this, (String) result.data, 1000);
		} else {
			showToast(R.string.lda_login_failed);
		}
	}

	@Override
	public void onFailure(int type, TaskResult result) {
		loginRequest = null;
		// Nothing is shown here; the failure is posted as message 7 to the handler built with this
		// activity.
		handler.sendEmptyMessage(7);
	}

	/**
	 * Registration and password recovery hand back the account and password, which are logged in
	 * at once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == 13 || requestCode == 14) && resultCode == RESULT_OK && data != null) {
			usernameInput.setText(data.getStringExtra("RESULT_USERNAME"));
			passwordInput.setText(data.getStringExtra("RESULT_PASSWORD"));
			// login applies its usual checks again, so an empty returned field only shows a toast.
			login();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while loading stops the log-in and keeps the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && loadingPanel.getVisibility() == View.VISIBLE) {
			hideLoading();
			cancelRequest();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the application's current activity each time it returns to the
		// front.
		DictApplication.getInstance().setCurrentActivity(this);
	}
}
