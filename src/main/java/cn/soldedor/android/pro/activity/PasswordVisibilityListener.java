/*
 * Checkbox listener that switches LoginActivity's password field between shown and masked text.
 */
package cn.soldedor.android.pro.activity;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * 切换密码的显示和隐藏
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener{
    
    final LoginActivity activity;
    
    /**
     * 构造方法
     */
    PasswordVisibilityListener(LoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton v, boolean CheckedId){
        if (CheckedId)
        {
            // Both branches keep TYPE_CLASS_TEXT and differ only in the password variation flag.
            activity.passwordInput
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        else
        {
            activity.passwordInput
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // After the type change the cursor is placed at the end of the text; setSelection is
        // skipped when the text is empty.
        String text = activity.passwordInput.getText().toString();
        if (text.length() > 0)
        {
            activity.passwordInput.setSelection(text.length());
        }

    }
}
