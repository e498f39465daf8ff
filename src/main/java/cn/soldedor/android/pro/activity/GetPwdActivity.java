/*
 * Recovers a forgotten password through either of two tabs: a phone number with a four-digit SMS
 * captcha, or an account email. Requests go out as ActionTask objects with request codes 20 (send
 * captcha), 21 (verify phone and captcha) and 22 (reset by email) and come back through onSuccess
 * and onFailure, which clear the matching task field. A verified captcha opens ResetPwdActivity
 * under request 15, and its OK result is passed up before this screen finishes. An email reset
 * ends in a confirmation dialog. captchaRequest and verifyRequest each hold the single outstanding
 * task of their kind, and a background countdown thread is started with each captcha request.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ValidateUtil;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

public class GetPwdActivity extends BaseActivity implements View.OnClickListener,
		TaskCallback {
	private ImageView backButton = null;
	private TextView titleView = null;

	private TextView phoneTab = null;
	private TextView accountTab = null;

	private View phonePanel = null;
	private EditText phoneInput = null;
	ImageView clearPhoneButton = null;
	private EditText captchaInput = null;
	TextView captchaButton = null;

	private View accountPanel = null;
	private EditText accountInput = null;
	ImageView clearAccountButton = null;

	private TextView submitButton = null;

	private View loadingPanel = null;
	private TextView loadingText = null;

	/**
	 * Shared by codes 21 and 22, so starting either one cancels whatever verify or email task is
	 * still running.
	 */
	private ActionTask verifyRequest = null;
	private ActionTask captchaRequest = null;

	/**
	 * Cleared just before each countdown thread starts and set by stopCountdown, which runs on
	 * switching to the account tab, on successful verification and on destroy.
	 */
	boolean countingDown = false;
	Handler handler = new GetPwdHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_pwd);

		initViews();
		showPhoneTab();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the stop flag and cancels any pending captcha request once the screen goes away.
		stopCountdown();
	}

	/**
	 * 处理返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back while the loading overlay is up acts as cancel: it hides the overlay and
			// cancels the verify or email task instead of leaving. The key is consumed in both
			// branches.
			if (loadingPanel.getVisibility() == View.VISIBLE) {
				loadingPanel.setVisibility(View.INVISIBLE);
				loadingText.setText(null);
				if (this.verifyRequest != null) {
					this.verifyRequest.cancelTask();
					this.verifyRequest = null;
				}
			} else {
				finish();
			}
			res = true;
			break;
		default:
			res = super.onKeyDown(keyCode, event);

		}
		return res;
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.img_title_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.text_title_center);
		titleView.setText(R.string.title_getpass);

		phoneTab = (TextView) findViewById(R.id.tab_phone);
		phoneTab.setOnClickListener(this);
		accountTab = (TextView) findViewById(R.id.tab_account);
		accountTab.setOnClickListener(this);

		phonePanel = findViewById(R.id.user_phone_panel);
		phoneInput = (EditText) findViewById(R.id.et_uphone);
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		clearPhoneButton = (ImageView) findViewById(R.id.img_cls_uphone);
		clearPhoneButton.setOnClickListener(this);
		captchaInput = (EditText) findViewById(R.id.et_ucaptcha);
		captchaButton = (TextView) findViewById(R.id.text_send_captcha);
		captchaButton.setOnClickListener(this);

		accountPanel = findViewById(R.id.user_account_panel);
		accountInput = (EditText) findViewById(R.id.et_uaccount);
		accountInput.addTextChangedListener(new AccountTextWatcher(this));
		submitButton = (TextView) findViewById(R.id.text_access);
		submitButton.setOnClickListener(this);
		clearAccountButton = (ImageView) findViewById(R.id.img_cls_uaccount);
		clearAccountButton.setOnClickListener(this);

		loadingPanel = findViewById(R.id.ui_login_progress);
		loadingText = (TextView) loadingPanel
				.findViewById(R.id.ui_login_loading_text);
	}

	private void showLoading(int text) {

		// Only switches from INVISIBLE, the state hideLoading leaves the panel in; the text is
		// updated either way.
		if (this.loadingPanel.getVisibility() == View.INVISIBLE) {
			this.loadingPanel.setVisibility(View.VISIBLE);
		}
		this.loadingText.setText(text);
	}

	private void hideLoading() {

		if (this.loadingPanel.getVisibility() == View.VISIBLE) {
			this.loadingPanel.setVisibility(View.INVISIBLE);
			this.loadingText.setText(null);
		}
	}

	/**
	 * Does nothing if the requested panel is already visible. Leaving a tab clears its inputs, and
	 * leaving the phone tab also stops the countdown and cancels any pending captcha request.
	 */
	private void switchTab(boolean toPhone) {
		if (toPhone) {
			if (this.phonePanel.getVisibility() != View.VISIBLE) {
				this.phoneTab.setTextColor(getResources().getColor(
						R.color.ALC_text_color_blueC));
				this.phonePanel.setVisibility(View.VISIBLE);

				this.accountTab.setTextColor(getResources().getColor(
						R.color.ALC_text_color_silverB));
				this.accountPanel.setVisibility(View.GONE);
				this.accountInput.setText("");
			}
		} else if (this.accountPanel.getVisibility() != View.VISIBLE) {
			this.phoneTab.setTextColor(getResources().getColor(
					R.color.ALC_text_color_silverB));
			this.phonePanel.setVisibility(View.GONE);
			this.phoneInput.setText("");
			this.captchaInput.setText("");

			stopCountdown();

			this.accountTab.setTextColor(getResources().getColor(
					R.color.ALC_text_color_blueC));
			this.accountPanel.setVisibility(View.VISIBLE);
		}
	}

	private void showPhoneTab() {
		// The screen always opens on the phone tab.
		switchTab(true);
	}

	private void submit() {

		if (this.phonePanel.getVisibility() == View.VISIBLE) {

			String phone = this.phoneInput.getEditableText().toString();
			// Blank means empty or whitespace only; the digit check then runs on the untrimmed
			// text.
			if ((phone == null) || (phone.trim().length() == 0)) {
				UiHelper.getInstance().showToast(this,
						R.string.msg_empty_phone, 1000);
			} else {
				if (!ValidateUtil.isDigits(phone)) {
					UiHelper.getInstance().showToast(this,
							R.string.msg_malformed_phone,
							1000);
				} else {
					String captcha = this.captchaInput.getEditableText()
							.toString();
					// The captcha must be non-blank, all digits and exactly four characters:
					// "0427" passes, while "427" and "04a7" get the malformed-captcha message.
					if ((captcha == null) || (captcha.trim().length() == 0)) {
						UiHelper.getInstance().showToast(this,
								R.string.msg_empty_captcha,
								1000);
					} else if ((!ValidateUtil.isDigits(captcha))
							|| (captcha.length() != 4)) {
						UiHelper.getInstance().showToast(this,
								R.string.msg_malformed_captcha,
								1000);
					} else {
						// The keyboard is hidden before the request starts and the loading overlay
						// appears.
						hideSoftInput(this.captchaInput);
						verifyPhoneCaptcha(phone, captcha);
					}
				}
			}
		} else if (this.accountPanel.getVisibility() == View.VISIBLE) {

			// Event "d8" is tracked on every email submit attempt, before any validation.
			StatisticsUtil.getInstance().trackEvent("d8");
			String account = this.accountInput.getEditableText().toString();
			if ((account == null) || (account.trim().length() == 0)) {
				UiHelper.getInstance().showToast(this,
						R.string.msg_empty_account, 1000);
			} else {
				if (!ValidateUtil.isEmail(account)) {
					UiHelper.getInstance().showToast(this,
							R.string.msg_malformed_email,
							1000);
				} else {
					hideSoftInput(this.accountInput);
					requestPassword(account);
				}
			}
		}
	}

	/**
	 * Applies the same phone checks as submit plus a network check, then replaces any pending
	 * captcha task with a new code-20 task. The countdown starts right after sending, without
	 * waiting for the reply.
	 */
	private void requestCaptcha() {

		String phone = this.phoneInput.getEditableText().toString();
		if ((phone == null) || (phone.trim().length() == 0)) {
			UiHelper.getInstance().showToast(this, R.string.msg_empty_phone,
					1000);
		} else {
			if (!ValidateUtil.isDigits(phone)) {
				UiHelper.getInstance().showToast(this,
						R.string.msg_malformed_phone,
						1000);
			} else {
				if (!NetworkUtil.isAnyNetworkConnected()) {
					UiHelper.getInstance().showToast(this,
							R.string.msg_request_failed, 1000);
				} else {
					if (this.captchaRequest != null) {
						this.captchaRequest.cancelTask();
						this.captchaRequest = null;
					}
					this.captchaRequest = new ActionTask(20,
							new Object[] { phone }, this, true);
					this.captchaRequest.start("");

					startCountdown();
				}
			}
		}
	}

	private void verifyPhoneCaptcha(String phone, String captcha) {

		// When offline only a toast is shown; no task is created and no loading overlay appears.
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(this,
					R.string.msg_request_failed, 1000);
		} else {
			if (this.verifyRequest != null) {
				this.verifyRequest.cancelTask();
				this.verifyRequest = null;
			}
			showLoading(R.string.alc_processing_wait);
			this.verifyRequest = new ActionTask(21, new Object[] { phone,
					captcha }, this, true);
			this.verifyRequest.start("");
		}
	}

	/**
	 * Same flow as verifyPhoneCaptcha but with code 22 and the account as the only argument; it
	 * shares verifyRequest, so only one of the two can be outstanding.
	 */
	private void requestPassword(String account) {

		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(this,
					R.string.msg_request_failed, 1000);
		} else {
			if (this.verifyRequest != null) {
				this.verifyRequest.cancelTask();
				this.verifyRequest = null;
			}
			showLoading(R.string.alc_processing_wait);
			this.verifyRequest = new ActionTask(22, new Object[] { account },
					this, true);
			this.verifyRequest.start("");
		}
	}

	/**
	 * The flag is cleared before the thread starts; the runnable receives this activity.
	 */
	private void startCountdown() {
		this.countingDown = false;

		new Thread(new CountdownRunnable(this)).start();
	}

	private void stopCountdown() {
		this.countingDown = true;
		if (this.captchaRequest != null) {
			this.captchaRequest.cancelTask();
			this.captchaRequest = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		case R.id.tab_phone:
			switchTab(true);
			break;
		case R.id.tab_account:
			switchTab(false);
			break;
		case R.id.img_cls_uphone:
			phoneInput.setText("");
			break;
		case R.id.text_send_captcha:
			// "d7" is tracked for every send-captcha tap, including taps that then fail
			// validation.
			StatisticsUtil.getInstance().trackEvent("d7");
			requestCaptcha();
			break;
		case R.id.img_cls_uaccount:
			accountInput.setText("");
			break;
		case R.id.text_access:
			submit();
			break;
		}
	}

	@Override
	public void onSuccess(int reqeustCode, TaskResult result) {

		// A code-20 success only releases the task reference; the countdown keeps running.
		if (reqeustCode == 20) {
			this.captchaRequest = null;
		} else if (reqeustCode == 21) {

			this.verifyRequest = null;
			hideLoading();

			// Success requires the message "ok". The args carry back the phone and captcha this
			// activity sent, which are forwarded to ResetPwdActivity as extras.
			if ((result != null) && ("ok".equals(result.message))) {
				String phone = (String) result.args[0];
				String captcha = (String) result.args[1];

				Intent intent = new Intent(this, ResetPwdActivity.class);
				intent.putExtra("PHONE_NUMBER", phone);
				intent.putExtra("PHONE_CAPTCHA", captcha);

				startActivityForResult(intent, 15);

				// The countdown is stopped only once the captcha has been verified.
				stopCountdown();
			} else {
				// The failure toast prefers result.data from the task and otherwise uses the
				// generic load-failure text.
				String msg = getString(R.string.alc_alert_msg_failed_load);

				if (result.data != null) {
					msg = (String) result.data;
				}

				UiHelper.getInstance().showToast(this, msg, 1000);
			}
		} else if (reqeustCode == 22) {

			this.verifyRequest = null;
			hideLoading();

			if ((result != null) && ("ok".equals(result.message))) {
				String account = (String) result.args[0];
				String msg1 = getResources().getString(
						R.string.msg_pwd_reset_tips_part1);
				// The dialog message is part1, then the account in double quotes, then part2; for
				// account x it reads part1 + "\"x\"" + part2.
				String msg2 = "\"" + account + "\"";
				String msg3 = getResources().getString(
						R.string.msg_pwd_reset_tips_part2);
				String msg = msg1 + msg2 + msg3;

				Dialog dialog = new Dialog(this, R.style.CxDialogTheme);

				View dialogView = View.inflate(this, R.layout.dialog_register,
						null);
				ViewVisibilityUtil.updateVisibilityInView(dialogView);

				TextView title = (TextView) dialogView
						.findViewById(R.id.text_dialog_title);
				title.setText(getString(R.string.title_reset_complete));

				TextView messageView = (TextView) dialogView
						.findViewById(R.id.text_register_msg);
				TextView warningView = (TextView) dialogView
						.findViewById(R.id.text_register_warning);
				warningView.setVisibility(View.GONE);
				messageView.setText(msg);

				// The alternate button and the warning line are hidden, leaving only the confirm
				// button, whose listener receives this activity.
				TextView anotherButton = (TextView) dialogView
						.findViewById(R.id.btn_dialog_another);
				anotherButton.setVisibility(View.GONE);

				TextView confirmButton = (TextView) dialogView
						.findViewById(R.id.btn_dialog_confirm);
				confirmButton
						.setOnClickListener(new GetPwdCloseListener(this));

				dialog.show();
				dialog.setContentView(dialogView);
			} else {
				String msg = getString(R.string.msg_error_occurred);

				if (result.data != null) {
					msg = (String) result.data;
				}

				UiHelper.getInstance().showToast(this, msg, 1000);
			}
		}
	}

	@Override
	public void onFailure(int requestCode, TaskResult result) {
		// Failures of codes 21 and 22 always show the generic error text; a code-20 failure is
		// silent and leaves the countdown running.
		if (requestCode == 20) {
			this.captchaRequest = null;
		} else if (requestCode == 21) {

			this.verifyRequest = null;
			hideLoading();
			UiHelper.getInstance().showToast(this,
					R.string.msg_error_occurred, 1000);
		} else if (requestCode == 22) {

			this.verifyRequest = null;
			hideLoading();
			UiHelper.getInstance().showToast(this,
					R.string.msg_error_occurred, 1000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// -1 is Activity.RESULT_OK; a successful reset is forwarded with its data to this screen's
		// caller, and this screen closes.
		if ((requestCode == 15) && (resultCode == -1)) {
			setResult(-1, data);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
