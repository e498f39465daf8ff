/*
 * Runs the account screens end to end under Robolectric against BackendServer. The tests cover
 * phone and email registration, logging in and out, the messages for empty fields and a wrong
 * password, the three third-party log-ins, and password recovery by phone and by email. Static
 * helpers type, tap, run the main looper until a condition holds, read toasts, confirm dialogs,
 * and pass results between activities, a step Robolectric leaves to the test. Users seeded by
 * serverUser go into AccountBackend.USERS, and sent SMS codes and mails are read back from
 * AccountBackend.
 */
package cn.soldedor.android.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.AccountBackend;
import cn.soldedor.host.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void startServer() {
		LogUtil.enabled = true;
		BackendServer.start();
		// Each test starts with phone registration shown; registerByEmailChecksTheNickname hides
		// it.
		PreferenceStore.getInstance().setHidePhoneRegister(false);
	}

	/** Runs the main looper, its clock keeping pace with real time, until done. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds of 10 ms looper time plus 10 ms of sleep, so a condition still false
		// after about ten seconds fails the assertion below.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Shown on the screen, with a size. */
	static boolean seen(View view) {
		// isShown can be true for a view never laid out; the size checks require a real layout
		// pass.
		return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
	}

	/**
	 * The id must name an EditText; setText also fires that field's text watchers.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static void confirm(int buttonId) throws InterruptedException {
		// Waits for any latest dialog, not necessarily a new one, then clicks the given button
		// inside it.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(buttonId).performClick();
	}

	/** Hands an activity's result back to the one that started it for a result. */
	static void returnResult(Activity caller, Intent request, Activity callee) {
		// request must be the intent the caller started, as taken from getNextStartedActivity, so
		// its request code can be matched.
		shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
	}

	static LoginActivity logIn(String user, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.loginUsernameInput, user);
		type(login, R.id.loginPasswordInput, password);
		tap(login, R.id.loginSubmitButton);
		return login;
	}

	static AccountBackend.User serverUser(String name, String mobile, String email) {
		AccountBackend.User user = new AccountBackend.User();
		// uid counts up from 20000 by the number of users already stored: 20002 when two exist.
		// Every seeded user has the password oldpass1.
		user.uid = String.valueOf(20000 + AccountBackend.USERS.size());
		user.username = name;
		user.password = "oldpass1";
		user.mobile = mobile;
		user.email = email;
		AccountBackend.USERS.add(user);
		return user;
	}

	@Test
	public void registerByPhoneLogOutAndLogInAgain() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		tap(login, R.id.loginRegisterButton);
		// The register screen is built from the intent the login screen started, so returnResult
		// below can match it.
		Intent request = shadowOf(login).getNextStartedActivity();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request).setup().get();
		type(register, R.id.registerPhoneInput, "13800000001");
		type(register, R.id.registerNicknameInput, "lily");
		type(register, R.id.registerPasswordInput, "secret1");
		tap(register, R.id.registerCaptchaSendButton);
		// The captcha is sent in the background, so the test polls the server's record of the
		// code.
		waitUntil(() -> AccountBackend.smsCode("register", "13800000001") != null);
		type(register, R.id.registerCaptchaInput, AccountBackend.smsCode("register", "13800000001"));
		tap(register, R.id.registerSubmitButton);
		// The first submit, with the agreement box unticked, must be refused with a toast.
		assertEquals(register.getString(R.string.info_agreement_invalid), toast());
		((CheckBox) register.findViewById(R.id.agreementCheckBox)).setChecked(true);
		tap(register, R.id.registerSubmitButton);
		confirm(R.id.dialogPositive);
		// Once the register result is handed back, the login screen finishes with RESULT_OK.
		returnResult(login, request, register);
		waitUntil(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("lily", PreferenceStore.getInstance().getUsername());
		// A phone registration stores login type 4; the third-party test expects 0, 1 and 2 for
		// its three buttons.
		assertEquals(4, PreferenceStore.getInstance().getLoginType());

		MineProfileActivity profile = Robolectric.setupActivity(MineProfileActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// Once logged in, both the weibo detail row and the logout link must be laid out.
		assertTrue(seen(profile.findViewById(R.id.weibo_detail_id)) && seen(profile.findViewById(R.id.logout_text_id)));
		tap(profile, R.id.logout_text_id);
		waitUntil(profile::isFinishing);
		// Logging out clears the stored uid to the empty string.
		assertEquals("", PreferenceStore.getInstance().getUid());

		// The phone number then works as the username, together with the registered password.
		LoginActivity again = logIn("13800000001", "secret1");
		waitUntil(again::isFinishing);
		assertEquals("13800000001", PreferenceStore.getInstance().getUsername());
	}

	@Test
	public void emptyFieldsAndWrongPasswordShowTheirMessages() throws Exception {
		serverUser("tom", "13800000002", "");
		// Both fields are empty first, then only the username is filled; each case is refused with
		// its own message.
		LoginActivity login = logIn("", "");
		assertEquals(login.getString(R.string.msg_empty_account), toast());
		type(login, R.id.loginUsernameInput, "tom");
		tap(login, R.id.loginSubmitButton);
		assertEquals(login.getString(R.string.info_missing_password), toast());
		((CheckBox) login.findViewById(R.id.loginPasswordVisibleToggle)).setChecked(true);
		// Ticking the toggle turns the password field into visible text.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, login.passwordInput.getInputType());
		type(login, R.id.loginPasswordInput, "wrongpass");
		tap(login, R.id.loginSubmitButton);
		// The wrong-password toast needs the server's reply, so it is polled; the login screen
		// must stay open.
		waitUntil(() -> "密码错误".equals(toast()));
		assertTrue(!login.isFinishing());
	}

	@Test
	public void qqWeiboAndRenrenLogInThroughTheServer() throws Exception {
		int[] buttons = { R.id.loginQqButton, R.id.loginWeiboButton, R.id.loginRenrenButton };
		// The button's index in the array is the login type expected to be stored afterwards.
		for (int type = 0; type < buttons.length; type++) {
			LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
			tap(login, buttons[type]);
			waitUntil(login::isFinishing);
			assertEquals(type, PreferenceStore.getInstance().getLoginType());
			assertTrue(PreferenceStore.getInstance().getUid().length() > 0);
			assertTrue(PreferenceStore.getInstance().getUsername().length() > 0);
		}
	}

	@Test
	public void registerByEmailChecksTheNickname() throws Exception {
		// With phone registration hidden, the values typed show the recovery-phone, new-password
		// and confirm inputs taking the email, nickname and password.
		PreferenceStore.getInstance().setHidePhoneRegister(true);
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		type(register, R.id.registerRecoveryPhoneInput, "ann@mail.example");
		type(register, R.id.registerNewPasswordInput, "12345");
		type(register, R.id.registerNewPasswordConfirmInput, "secret2");
		((CheckBox) register.findViewById(R.id.agreementCheckBox)).setChecked(true);
		tap(register, R.id.registerSubmitButton);
		// The nickname '12345' is refused with info_username_invalid2; 'ann' then passes.
		assertEquals(register.getString(R.string.info_username_invalid2), toast());
		type(register, R.id.registerNewPasswordInput, "ann");
		tap(register, R.id.registerSubmitButton);
		confirm(R.id.dialogPositive);
		// The register result carries the nickname under RESULT_USERNAME, and logging in by email
		// must succeed.
		assertEquals("ann", shadowOf(register).getResultIntent().getStringExtra("RESULT_USERNAME"));
		LoginActivity login = logIn("ann@mail.example", "secret2");
		waitUntil(login::isFinishing);
	}

	@Test
	public void recoverPasswordByPhoneThenLogIn() throws Exception {
		serverUser("sam", "13800000003", "");
		GetPwdActivity getPwd = Robolectric.setupActivity(GetPwdActivity.class);
		type(getPwd, R.id.et_uphone, "13800000003");
		tap(getPwd, R.id.text_send_captcha);
		// The reset code is polled from the server like the registration code, under the 'reset'
		// kind.
		waitUntil(() -> AccountBackend.smsCode("reset", "13800000003") != null);
		type(getPwd, R.id.et_ucaptcha, AccountBackend.smsCode("reset", "13800000003"));
		tap(getPwd, R.id.text_access);
		// A verified code opens the reset screen from a background reply, so the test peeks until
		// it is started.
		waitUntil(() -> shadowOf(getPwd).peekNextStartedActivity() != null);
		Intent request = shadowOf(getPwd).getNextStartedActivity();
		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, request).setup().get();
		type(reset, R.id.resetPwdNewPasswordInput, "newpass1");
		type(reset, R.id.resetPwdConfirmPasswordInput, "newpass1");
		tap(reset, R.id.resetPwdSubmitButton);
		confirm(R.id.dialogPositive);
		returnResult(getPwd, request, reset);
		// After the hand-back, GetPwdActivity's own result carries the new password under
		// RESULT_PASSWORD.
		assertEquals("newpass1", shadowOf(getPwd).getResultIntent().getStringExtra("RESULT_PASSWORD"));
		LoginActivity login = logIn("13800000003", "newpass1");
		waitUntil(login::isFinishing);
	}

	@Test
	public void recoverPasswordByEmailSendsTheMail() throws Exception {
		serverUser("eve", "", "eve@mail.example");
		GetPwdActivity getPwd = Robolectric.setupActivity(GetPwdActivity.class);
		// The account tab switches to email recovery, and its confirm dialog uses its own button
		// id.
		tap(getPwd, R.id.tab_account);
		type(getPwd, R.id.et_uaccount, "eve@mail.example");
		tap(getPwd, R.id.text_access);
		confirm(R.id.btn_dialog_confirm);
		// The server records each address it mails.
		assertTrue(AccountBackend.MAILS.contains("eve@mail.example"));
	}
}
