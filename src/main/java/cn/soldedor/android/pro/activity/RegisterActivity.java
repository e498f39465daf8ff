/*
 * Runs a two-panel account screen. The first panel takes a phone number, nickname, password and a
 * six-digit numeric captcha. The second takes an account that must pass ValidateUtil.isEmail, plus
 * a new password typed twice. onClick sends each tap to the tab switch, the captcha request or the
 * visible panel's validator. A validator that passes calls startRegister, which shows the progress
 * overlay and starts an ActionTask; the task reports back through onSuccess or onFailure with its
 * task id. registerRequest and sendCodeRequest each hold at most one pending task, and onCreate
 * picks the opening panel from a stored preference.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.IntentUtil;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ValidateUtil;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

import java.io.UnsupportedEncodingException;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    private ImageView           backButton           = null;
    private TextView            titleView            = null;
    private View                loginTipLayout       = null;
    private View                loginTipDivider      = null;
    private TextView            firstTab             = null;
    private TextView            secondTab            = null;

    private View                firstPanel           = null;
    private EditText            phoneInput           = null;
    ImageView                   phoneClearButton     = null;
    private EditText            nicknameInput        = null;
    ImageView                   nicknameClearButton  = null;
    EditText                    passwordInput        = null;
    private CheckBox            passwordToggle       = null;
    private EditText            captchaInput         = null;
    TextView                    sendCaptchaButton    = null;

    private View                secondPanel          = null;
    private EditText            recoveryPhoneInput   = null;
    ImageView                   recoveryPhoneClearButton = null;
    private EditText            newPasswordInput     = null;
    ImageView                   newPasswordClearButton = null;
    EditText                    confirmPasswordInput = null;
    private CheckBox            confirmPasswordToggle    = null;

    private CheckBox            agreementCheckBox   = null;
    private TextView            privacyLink         = null;
    private TextView            closeButton         = null;
    private TextView            submitButton        = null;

    private View                progressOverlay     = null;
    private TextView            progressText        = null;

    /**
     * Holds the pending task with id 18. It is set by startRegister and cleared in both callbacks,
     * on back press while the overlay shows, and in onDestroy.
     */
    private ActionTask          registerRequest     = null;
    /**
     * Holds the pending task with id 19. It is set by sendCaptcha and cleared in the callbacks and
     * by cancelRequests.
     */
    private ActionTask          sendCodeRequest     = null;

    /**
     * cancelRequests sets this to true and startCountdown resets it to false. It is
     * package-visible, so other classes in this package can read it.
     */
    boolean                     requestCancelled    = false;

    /**
     * Created once per activity instance, with a reference to this activity.
     */
    Handler                     handler             = new RegisterHandler(this);

    // Private methods
    private void startRegister(String username, String password, String userPhone, String captcha) {
        // The network check returns before any earlier task is cancelled or the overlay is shown,
        // so an earlier request keeps running while the device is offline.
        if (!NetworkUtil.isAnyNetworkConnected()) {
            UiHelper.getInstance().showToast(this, R.string.info_no_network_connection,
                    1000);
            return;
        }

        // Cancelling the previous task first keeps a second submit from leaving two tasks
        // reporting to the same callbacks.
        if (registerRequest != null) {
            registerRequest.cancelTask();
            registerRequest = null;
        }

        showProgress(R.string.label_registering);

        // task 18: register
        Object[] args = { username, password, userPhone, captcha };
        // The argument order is username, password, phone, captcha. onSuccess reads args[0] and
        // args[1] back as username and password, so this order must be kept.
        registerRequest = new ActionTask(18, args, this, true);
        registerRequest.start("");
    }

    /**
     * Nothing happens when the requested panel is already visible, so repeated tab taps do not
     * wipe what the user typed. Leaving a panel clears its fields.
     */
    private void switchTab(boolean isFirst) {
        if (isFirst) {
            if (firstPanel.getVisibility() != View.VISIBLE) {
                // switch to tab 0
                firstTab.setTextColor(getResources().getColor(R.color.dark_yellow));
                firstPanel.setVisibility(View.VISIBLE);

                secondTab.setTextColor(getResources().getColor(R.color.text_color_normal));
                secondPanel.setVisibility(View.GONE);

                recoveryPhoneInput.setText("");
                newPasswordInput.setText("");
                confirmPasswordInput.setText("");
                // The toggle is unchecked so it starts unchecked the next time this panel is
                // shown.
                confirmPasswordToggle.setChecked(false);
            }
        } else {
            if (secondPanel.getVisibility() != View.VISIBLE) {
                // switch to tab 1
                firstTab.setTextColor(getResources().getColor(R.color.text_color_normal));
                firstPanel.setVisibility(View.GONE);

                phoneInput.setText("");
                nicknameInput.setText("");
                passwordInput.setText("");
                passwordToggle.setChecked(false);
                captchaInput.setText("");

                // Only the send-code task is cancelled here. A running registration task is left
                // alone and still reports through onSuccess or onFailure.
                cancelRequests();

                secondTab.setTextColor(getResources().getColor(R.color.dark_yellow));
                secondPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Must run after setContentView, because every lookup below expects the views of
     * activity_register. updateLoginTips and the click handlers rely on these fields being
     * non-null.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.leftButton);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.actionBarTitle);
        titleView.setText(R.string.main_label_create_account);

        loginTipLayout = findViewById(R.id.loginTipLayout);
        loginTipDivider = findViewById(R.id.loginTipDivider);
        firstTab = (TextView) findViewById(R.id.loginTipPhoneLogin);
        firstTab.setOnClickListener(this);
        secondTab = (TextView) findViewById(R.id.loginTipPhoneRegister);
        secondTab.setOnClickListener(this);

        firstPanel = findViewById(R.id.registerPanelFirst);
        phoneInput = (EditText) findViewById(R.id.registerPhoneInput);
        phoneInput.addTextChangedListener(new PhoneTextWatcher2(this));
        phoneClearButton = (ImageView) findViewById(R.id.registerPhoneClearButton);
        phoneClearButton.setOnClickListener(this);
        nicknameInput = (EditText) findViewById(R.id.registerNicknameInput);
        nicknameInput.addTextChangedListener(new NicknameTextWatcher(this));
        nicknameClearButton = (ImageView) findViewById(R.id.registerNicknameClearButton);
        nicknameClearButton.setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.registerPasswordInput);
        passwordToggle = (CheckBox) findViewById(R.id.loginPasswordVisibleToggle);
        // The input type is set from the checkbox's current state before its listener is attached,
        // so the field matches the box without a change event.
        if (passwordToggle.isChecked()) {
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        passwordToggle
                .setOnCheckedChangeListener(new RegisterPasswordToggleListener(this));
        captchaInput = (EditText) findViewById(R.id.registerCaptchaInput);
        sendCaptchaButton = (TextView) findViewById(R.id.registerCaptchaSendButton);
        sendCaptchaButton.setOnClickListener(this);

        secondPanel = findViewById(R.id.registerPanelSecond);
        recoveryPhoneInput = (EditText) findViewById(R.id.registerRecoveryPhoneInput);
        recoveryPhoneInput.addTextChangedListener(new RecoveryPhoneTextWatcher(this));
        recoveryPhoneClearButton = (ImageView) findViewById(R.id.registerRecoveryPhoneClearButton);
        recoveryPhoneClearButton.setOnClickListener(this);
        newPasswordInput = (EditText) findViewById(R.id.registerNewPasswordInput);
        newPasswordInput.addTextChangedListener(new NewPasswordTextWatcher(this));
        newPasswordClearButton = (ImageView) findViewById(R.id.registerNewPasswordClearButton);
        newPasswordClearButton.setOnClickListener(this);
        confirmPasswordInput = (EditText) findViewById(R.id.registerNewPasswordConfirmInput);
        confirmPasswordToggle = (CheckBox) findViewById(R.id.registerNewPasswordToggle);
        confirmPasswordToggle
                .setOnCheckedChangeListener(new RegisterConfirmPasswordToggleListener(this));
        if (confirmPasswordToggle.isChecked()) {
            confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        
        agreementCheckBox = (CheckBox) findViewById(R.id.agreementCheckBox);
        agreementCheckBox.setOnClickListener(this);
        privacyLink = (TextView) findViewById(R.id.textPrivacy);
        privacyLink.setOnClickListener(this);
        closeButton = (TextView) findViewById(R.id.textClose);
        closeButton.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.registerSubmitButton);
        submitButton.setOnClickListener(this);

        progressOverlay = findViewById(R.id.progressLayout);
        // The text view is found inside the overlay rather than across the whole window.
        progressText = (TextView) progressOverlay.findViewById(R.id.progressText);
    }

    private void updateLoginTips() {
        // When the preference is true, the tab strip is hidden and the user is locked on the
        // second panel. Otherwise the strip shows and the first panel opens. switchTab changes
        // nothing if the layout already shows the chosen panel.
        boolean hidePhoneRegister = PreferenceStore.getInstance().isHidePhoneRegister();
        if (hidePhoneRegister) {
            loginTipLayout.setVisibility(View.GONE);
            loginTipDivider.setVisibility(View.GONE);
            switchTab(false);
        } else {
            loginTipLayout.setVisibility(View.VISIBLE);
            loginTipDivider.setVisibility(View.VISIBLE);
            switchTab(true);
        }
    }

    private void showProgress(int resId) {
        // Only INVISIBLE is switched to VISIBLE; an overlay that is GONE stays GONE. The message
        // text is updated either way.
        if (progressOverlay.getVisibility() == View.INVISIBLE) {
            progressOverlay.setVisibility(View.VISIBLE);
        }
        progressText.setText(resId);
    }

    private void cancelRequests() {
        // The flag is set before the null check, so it becomes true even when no send-code task
        // exists.
        requestCancelled = true;
        if (sendCodeRequest != null) {
            sendCodeRequest.cancelTask();
            sendCodeRequest = null;
        }
    }

    private void startCountdown() {
        // Each call clears the flag and starts a fresh thread. Earlier countdown threads are not
        // stopped here.
        requestCancelled = false;
        Thread countdownTask = new Thread(new RegisterCountdownTask(this));
        countdownTask.start();
    }

    private void hideProgress() {
        // Only acts while the overlay is visible, and clears its text so a later showProgress
        // starts with a fresh message.
        if (progressOverlay.getVisibility() == View.VISIBLE) {
            progressOverlay.setVisibility(View.INVISIBLE);
            progressText.setText(null);
        }
    }

    /**
     * The checks run in order and stop at the first failure, which shows one toast. Example: phone
     * "13800000000", nickname "abc", password "abc123", captcha "123456" and the agreement box
     * ticked pass every check and reach startRegister.
     */
    private void validateRegisterForm() {
        String userPhone = phoneInput.getEditableText().toString();
        String username = nicknameInput.getEditableText().toString();
        String password = passwordInput.getEditableText().toString();
        String captcha = captchaInput.getEditableText().toString();

        if (userPhone == null || userPhone.trim().length() == 0) {
            UiHelper.getInstance().showToast(this, R.string.info_missing_phone,
                    1000);
        } else if (!ValidateUtil.isDigits(userPhone)) {
            UiHelper.getInstance().showToast(this, R.string.info_phone_invalid,
                    1000);
        } else if (username == null || username.trim().length() == 0) {
            UiHelper.getInstance().showToast(this, R.string.info_missing_nickname,
                    1000);
        }else if (ValidateUtil.isDigits(username)) {
            UiHelper.getInstance().showToast(this, R.string.info_username_invalid2,
                    1000);
        } else {
            try {
                // Nickname length is counted in UTF-8 bytes, not characters, and must be 2 to 30.
                // "a" is 1 byte and fails; one CJK character is 3 bytes and passes; ten CJK
                // characters are 30 bytes and pass.
                if(username.getBytes("utf-8").length<2 || username.getBytes("utf-8").length>30){
                    UiHelper.getInstance().showToast(this, R.string.info_username_invalid1,
                            1000);
                    return;
                }
            } catch (UnsupportedEncodingException e1) {
                LogUtil.logException("RegisterActivity", e1);
            }
            if (password == null || password.trim().length() == 0) {
                UiHelper.getInstance().showToast(this, R.string.info_missing_password,
                        1000);
            } else if (password.length() < 6 || password.length() > 20) {
                UiHelper.getInstance().showToast(this, R.string.info_password_invalid,
                        1000);
            } else if (!ValidateUtil.isAlphanumeric(password)) {
                UiHelper.getInstance().showToast(this, R.string.info_password_invalid,
                        1000);
            } else if (captcha == null || captcha.trim().length() == 0) {
                UiHelper.getInstance().showToast(this, R.string.info_missing_captcha,
                        1000);
            } else if (!ValidateUtil.isDigits(captcha) || captcha.length() != 6) {
                UiHelper.getInstance().showToast(this, R.string.info_captcha_invalid,
                        1000);
            }else if(!agreementCheckBox.isChecked()){
                UiHelper.getInstance().showToast(this, R.string.info_agreement_invalid,
                        1000);
            }else {
                startRegister(username, password, userPhone, captcha);
                // Runs after the registration task starts. It cancels any pending send-code task
                // and sets requestCancelled to true.
                cancelRequests();
            }
        }
    }

    /**
     * Validates the second panel. The account field must pass ValidateUtil.isEmail. The new
     * password must not be all digits and must be 2 to 30 UTF-8 bytes. The second password field
     * must be 6 to 20 alphanumeric chars, and the agreement box must be ticked.
     */
    private void validateResetForm() {
        String phone = recoveryPhoneInput.getText().toString();
        if (phone == null || "".equals(phone.trim())) {
            UiHelper.getInstance().showToast(this, R.string.error_count_null, 1000);
        } else if (!ValidateUtil.isEmail(phone)) {
            UiHelper.getInstance().showToast(this, R.string.error_count_format, 1000);
        } else {
            String password = newPasswordInput.getText().toString();
            if (password == null || "".equals(password.trim())) {
                UiHelper.getInstance().showToast(this, R.string.error_newpsd_null, 1000);
            }  else if (ValidateUtil.isDigits(password)) {
                UiHelper.getInstance().showToast(this, R.string.info_username_invalid2,
                        1000);
            } else {
                try {
                    if(password.getBytes("utf-8").length<2 || password.getBytes("utf-8").length>30){
                        UiHelper.getInstance().showToast(this, R.string.info_username_invalid1,
                                1000);
                        return;
                    }
                } catch (UnsupportedEncodingException e1) {
                    LogUtil.logException("RegisterActivity", e1);
                }
                String confirm = confirmPasswordInput.getText().toString();
                if (confirm == null || "".equals(confirm.trim())) {
                    UiHelper.getInstance().showToast(this, R.string.info_missing_password,
                            1000);
                } else if (confirm.length() < 6 || confirm.length() > 20) {
                    UiHelper.getInstance().showToast(this, R.string.info_password_invalid,
                            1000);
                } else if (!ValidateUtil.isAlphanumeric(confirm)) {
                    UiHelper.getInstance().showToast(this, R.string.info_password_invalid,
                            1000);
                }  else if(!agreementCheckBox.isChecked()){
                    UiHelper.getInstance().showToast(this, R.string.info_agreement_invalid,
                            1000);
                } else {
                    // Reuses startRegister with an empty captcha. The result therefore arrives in
                    // the taskId 18 branch of onSuccess, which reads args[0] and args[1], here the
                    // two password strings.
                    startRegister(password, confirm, phone, "");
                }
            }

        }
    }

    /**
     * The phone number gets the same two checks as the first steps of validateRegisterForm before
     * any network work happens.
     */
    private void sendCaptcha() {
        String phone = phoneInput.getEditableText().toString();
        if (phone == null || phone.trim().length() == 0) {
            UiHelper.getInstance().showToast(this, R.string.info_missing_phone,
                    1000);
        } else if (!ValidateUtil.isDigits(phone)) {
            UiHelper.getInstance().showToast(this, R.string.info_phone_invalid,
                    1000);
        } else {
            if (!NetworkUtil.isAnyNetworkConnected()) {
                UiHelper.getInstance().showToast(this, R.string.info_no_network_connection,
                        1000);
                return;
            }
            if (sendCodeRequest != null) {
                sendCodeRequest.cancelTask();
                sendCodeRequest = null;
            }
            // task 19: send verification code
            sendCodeRequest = new ActionTask(19, new Object[] { phone }, this,
                    true);
            sendCodeRequest.start("");
            // The countdown starts as soon as the request is sent, not when it succeeds, so it
            // runs even if the request later fails.
            startCountdown();
        }
    }

    // Interface OnClickListener
    @Override
    public void onClick(View v) {
        // Both the back arrow and the close text finish the activity. The two tab labels switch
        // panels, and each clear button empties its own field.
        switch (v.getId()) {
        case R.id.leftButton:
            finish();
            break;
        case R.id.loginTipPhoneLogin:
            switchTab(true);
            break;
        case R.id.loginTipPhoneRegister:
            switchTab(false);
            break;
        case R.id.registerCaptchaSendButton:
            // The statistics event is recorded before the captcha request is validated, so it
            // counts taps rather than successful sends.
            StatisticsUtil.getInstance().trackEvent("d7");
            sendCaptcha();
            break;
        case R.id.registerPhoneClearButton:
            phoneInput.setText("");
            break;
        case R.id.registerNicknameClearButton:
            nicknameInput.setText("");
            break;
            
        case R.id.textPrivacy:
            // IntentUtil opens a fixed privacy-policy address.
            IntentUtil.openUrl("http://www.vendor.example/foot/privacy.htm", this);
            break;
        case R.id.textClose:
            finish();
            break;
            
        case R.id.registerRecoveryPhoneClearButton:
            recoveryPhoneInput.setText("");
            break;
        case R.id.registerNewPasswordClearButton:
            newPasswordInput.setText("");
            break;
        case R.id.registerSubmitButton:
            StatisticsUtil.getInstance().trackEvent("d5");
            // Submit picks its validator from whichever panel is visible. The second panel
            // therefore also goes through startRegister.
            if (firstPanel.getVisibility() == View.VISIBLE) {
                validateRegisterForm();
            } else {
                validateResetForm();
            }
            break;
        default:
            break;
        }
    }

    // Interface TaskCallback
    @Override
    public void onSuccess(int taskId, TaskResult result) {
        // Both task ids share this callback. Clearing the reference and the overlay first leaves
        // the screen ready for a retry whichever way the result goes.
        if (taskId == 18) {
            registerRequest = null;
            hideProgress();
            // Only a result whose message is exactly "ok" counts as success. Any other message
            // takes the failure-toast branch.
            if (result != null && "ok".equals(result.message)) {
                String username = (String) result.args[0];
                String password = (String) result.args[1];

                Dialog dialog = new Dialog(this, R.style.MessageDialog);
                View dialogView = View.inflate(this, R.layout.dialog_success, null);
                ViewVisibilityUtil.updateVisibilityInView(dialogView);
                TextView message = (TextView) dialogView
                        .findViewById(R.id.dialogMessage);
                message.setText(getString(R.string.info_register_success));
                TextView confirm = (TextView) dialogView.findViewById(R.id.dialogPositive);
                // The positive listener receives the username, the password and the dialog. The
                // negative listener receives only the dialog, so either one can act on it.
                confirm.setOnClickListener(new RegisterResultListener(RegisterActivity.this,
                        username, password, dialog));
                TextView cancel = (TextView) dialogView.findViewById(R.id.dialogNegative);
                cancel.setOnClickListener(new RegisterDialogDismissListener(RegisterActivity.this,
                        dialog));
                dialog.show();
                // The content view is set after show(); the inflated view has already had its
                // visibility adjusted by ViewVisibilityUtil.
                dialog.setContentView(dialogView);
            } else {
                String errorInfo = getString(R.string.info_register_failure);
                // A non-null result.data replaces the default failure text and is cast to String
                // for the toast.
                if (result.data != null) {
                    errorInfo = (String) result.data;
                }
                UiHelper.getInstance().showToast(RegisterActivity.this, errorInfo,
                        1000);
            }
        } else if (taskId == 19) {
            // A send-code success only clears the reference; the countdown started in sendCaptcha
            // keeps running.
            sendCodeRequest = null;
        }
    }

    @Override
    public void onFailure(int taskId, TaskResult result) {
        if (taskId == 18) {
            registerRequest = null;
            hideProgress();
            UiHelper.getInstance().showToast(RegisterActivity.this,
                    R.string.info_register_failure, 1000);
        } else if (taskId == 19) {
            // A send-code failure shows no toast; only the reference is cleared.
            sendCodeRequest = null;
        }
    }

    // protected methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // initViews must come first, because updateLoginTips and switchTab use the views it looks
        // up.
        initViews();
        updateLoginTips();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity on every resume, including
        // the first one after onCreate.
        DictApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; this screen handles no activity results itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the send-code request and any registration request are cancelled on destroy.
        cancelRequests();
        if (registerRequest != null) {
            registerRequest.cancelTask();
            registerRequest = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;

        // Back while the overlay is visible hides it and cancels only the registration task, and
        // the activity stays open. Otherwise back finishes the screen. Either way the key counts
        // as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // if loading data, cancel data loading and close progress
            // otherwise, finish the activity.
            if (progressOverlay.getVisibility() == View.VISIBLE) {
                progressOverlay.setVisibility(View.INVISIBLE);
                progressText.setText(null);
                if (registerRequest != null) {
                    registerRequest.cancelTask();
                    registerRequest = null;
                }
            } else {
                finish();
            }
            isHandled = true;
        }

        // Keys other than back go to the default handling.
        if (!isHandled) {
            isHandled = super.onKeyDown(keyCode, event);
        }

        return isHandled;
    }
}
