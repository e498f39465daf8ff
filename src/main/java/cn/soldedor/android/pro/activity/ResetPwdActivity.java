/*
 * Collects a new password twice and submits it with the phone number and captcha that came in the
 * launching Intent's extras. A submit tap runs validateInput, which on success hides the keyboard
 * and calls startReset. startReset shows the progress overlay and starts an ActionTask with id 23,
 * whose result returns through onSuccess or onFailure. resetRequest holds the one pending task and
 * is cleared by the callbacks, by back during progress and by onDestroy. A success dialog hands
 * the account and the new password to its confirm listener.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ValidateUtil;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    private ImageView           backButton          = null;
    private TextView            titleView           = null;

    EditText                    newPasswordInput    = null;
    private CheckBox            newPasswordToggle    = null;
    EditText                    confirmPasswordInput = null;
    private CheckBox            confirmPasswordToggle = null;

    private TextView            submitButton        = null;

    private View                progressOverlay     = null;
    private TextView            progressText        = null;
    
    /**
     * The pending task with id 23, or null when none is running.
     */
    private ActionTask          resetRequest        = null;
    
    /**
     * Filled in onCreate from the PHONE_NUMBER and PHONE_CAPTCHA extras. These stay null if the
     * intent or the extras are missing and are passed to the task unchanged.
     */
    private String              phoneNumber         = null;
    private String              phoneCaptcha        = null;

    // private methods
    private void startReset(String phone, String captcha, String password, String confirm) {
        // The network check returns before any earlier task is cancelled or the overlay is shown.
        if (!NetworkUtil.isAnyNetworkConnected()) {
            UiHelper.getInstance().showToast(this, R.string.info_no_network_connection,
                    1000);
            return;
        }
        
        // Cancelling the previous task keeps two reset requests from reporting to the same
        // callbacks.
        if (resetRequest != null) {
            resetRequest.cancelTask();
            resetRequest = null;
        }
        
        showProgress(R.string.label_resetting);
        
        // task 23: reset password
        Object[] args = { phone, captcha, password, confirm };
        // The argument order is phone, captcha, password, confirm. onSuccess reads args[0] as the
        // username and args[2] as the password, so the order must be kept.
        resetRequest = new ActionTask(23, args, this, true);
        resetRequest.start("");
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.leftButton);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.actionBarTitle);
        titleView.setText(R.string.main_label_reset_password);

        newPasswordInput = (EditText) findViewById(R.id.resetPwdNewPasswordInput);
        newPasswordToggle = (CheckBox) findViewById(R.id.resetPwdNewPasswordToggle);
        // The input type is set from the checkbox's current state before its listener is attached,
        // so the field matches the box without firing a change event.
        if (newPasswordToggle.isChecked()) {
            newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        newPasswordToggle
                .setOnCheckedChangeListener(new ResetPwdPasswordToggleListener(this));
        confirmPasswordInput = (EditText) findViewById(R.id.resetPwdConfirmPasswordInput);
        confirmPasswordToggle = (CheckBox) findViewById(R.id.resetPwdConfirmPasswordToggle);
        if (confirmPasswordToggle.isChecked()) {
            confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        confirmPasswordToggle.setOnCheckedChangeListener(new ResetPwdConfirmToggleListener(this));

        submitButton = (TextView) findViewById(R.id.resetPwdSubmitButton);
        submitButton.setOnClickListener(this);

        progressOverlay = findViewById(R.id.progressLayout);
        progressText = (TextView) progressOverlay.findViewById(R.id.progressText);
    }


    private void hideProgress() {
        // Only acts while the overlay is visible, and clears its text.
        if (progressOverlay.getVisibility() == View.VISIBLE) {
            progressOverlay.setVisibility(View.INVISIBLE);
            progressText.setText(null);
        }
    }

    private void showProgress(int resId) {
        // Only INVISIBLE is switched to VISIBLE; an overlay that is GONE stays GONE, though its
        // text is still set.
        if (progressOverlay.getVisibility() == View.INVISIBLE) {
            progressOverlay.setVisibility(View.VISIBLE);
        }
        progressText.setText(resId);
    }

    /**
     * The checks stop at the first failure. The confirmation is only checked for being non-empty
     * and equal to the password, because equality already gives it the same length and characters.
     * Example: "abc123"/"abc123" passes, "abc12" fails on length, and "abc123"/"abc124" fails on
     * mismatch.
     */
    private void validateInput() {
        String password = newPasswordInput.getEditableText().toString();
        String confirm = confirmPasswordInput.getEditableText().toString();
        if (password == null || password.trim().length() == 0) {
            UiHelper.getInstance().showToast(this, R.string.info_missing_new_password,
                    1000);
        } else if (password.length() < 6 || password.length() > 20) {
            UiHelper.getInstance().showToast(this, R.string.info_password_invalid,
                    1000);
        } else if (!ValidateUtil.isAlphanumeric(password)) {
            UiHelper.getInstance().showToast(this, R.string.info_password_invalid,
                    1000);
        } else if (confirm == null || confirm.trim().length() == 0) {
            UiHelper.getInstance().showToast(this, R.string.info_missing_password_again,
                    1000);
        } else if (!password.equals(confirm)) {
            UiHelper.getInstance().showToast(this, R.string.info_password_unmatch,
                    1000);
        } else {
            // The keyboard is hidden before the overlay appears so it does not cover the progress
            // message.
            hideSoftInput(confirmPasswordInput);
            startReset(phoneNumber, phoneCaptcha, password, confirm);
        }
    }

    // interface OnClickListener
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.leftButton:
            finish();
            break;
        case R.id.resetPwdSubmitButton:
            validateInput();
            break;
        default:
            break;
        }
    }

    // interface TaskCallback
    @Override
    public void onSuccess(int taskId, TaskResult result) {
        // The reference and the overlay are cleared before the task id is checked, so this happens
        // for any id that reaches this callback.
        resetRequest = null;
        hideProgress();
        
        if (taskId == 23) {
            // Only the message "ok" counts as success; anything else shows a toast.
            if (result != null && "ok".equals(result.message)) {
                String username = (String) result.args[0];
                String password = (String) result.args[2];
                
                Dialog dialog = new Dialog(this, R.style.MessageDialog);
                View dialogView = View.inflate(this, R.layout.dialog_reset_success, null);
                ViewVisibilityUtil.updateVisibilityInView(dialogView);
                TextView title = (TextView) dialogView.findViewById(R.id.dialogTitle);
                title.setText(getString(R.string.info_title));
                TextView message = (TextView) dialogView.findViewById(R.id.dialogMessage);
                message.setText(getString(R.string.info_reset_password_success));
                TextView auto = (TextView) dialogView.findViewById(R.id.dialogAutoLogin);
                // The auto-login line and the negative button are hidden, so the positive button
                // is the only way to act on the dialog.
                auto.setVisibility(View.GONE);
                TextView cancel = (TextView) dialogView.findViewById(R.id.dialogNegative);
                cancel.setVisibility(View.GONE);
                TextView confirm = (TextView) dialogView.findViewById(R.id.dialogPositive);
                // The confirm listener receives the phone number taken from args[0], the new
                // password and the dialog.
                confirm.setOnClickListener(new ResetPwdResultListener(this,
                        username, password, dialog));
                dialog.show();
                dialog.setContentView(dialogView);
            } else {
                String errorInfo = getString(R.string.info_reset_password_failed);
                // A non-null result.data replaces the default failure text and is cast to String.
                if (result.data != null) {
                    errorInfo = (String) result.data;
                }
                UiHelper.getInstance().showToast(this, errorInfo, 1000);
            }
        }
    }

    @Override
    public void onFailure(int taskId, TaskResult result) {
        // A failure clears the reference and the overlay for any task id, but shows a toast only
        // for id 23.
        resetRequest = null;
        hideProgress();
        
        if (taskId == 23) {
            UiHelper.getInstance().showToast(this, R.string.info_request_failed,
                    1000);
        }
    }

    // protected methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);

        initViews();

        // The extras are read after initViews; a missing extra leaves the field null.
        Intent intent = getIntent();
        if (intent != null) {
            phoneNumber = intent.getStringExtra("PHONE_NUMBER");
            phoneCaptcha = intent.getStringExtra("PHONE_CAPTCHA");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DictApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The pending task is cancelled before the base class tears the activity down.
        if (resetRequest != null) {
            resetRequest.cancelTask();
            resetRequest = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;

        // Back while the overlay is visible hides it and cancels the reset task, and the screen
        // stays open. Otherwise back finishes it. Any other key goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // if loading data, cancel data loading and close progress
            // otherwise, finish the activity.
            if (progressOverlay.getVisibility() == View.VISIBLE) {
                progressOverlay.setVisibility(View.INVISIBLE);
                progressText.setText(null);
                if (resetRequest != null) {
                    resetRequest.cancelTask();
                    resetRequest = null;
                }
            } else {
                finish();
            }
            isHandled = true;
        }

        if (!isHandled) {
            isHandled = super.onKeyDown(keyCode, event);
        }

        return isHandled;
    }
}
