/*
 * Caps the translation input at 600 characters and shows in hintView how many characters are left.
 */
package cn.soldedor.android.pro.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher for input edit text that enforces a maximum length.
 */
class InputLengthWatcher implements TextWatcher {
    final TranslationActivity activity;

    InputLengthWatcher(TranslationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        // setText fires this watcher again; the second pass sees exactly 600 characters and takes
        // the else branch, which sets the counter to 0.
        if (len > 600) {
            int selectionStart = activity.inputEdit.getSelectionStart();
            activity.inputEdit.setText(s.subSequence(0, 600));
            // setText moves the cursor, so the old position is restored and clamped to the new
            // end: a cursor at 605 becomes 600.
            int cursorPos = selectionStart > 600 ? 600 : selectionStart;
            activity.inputEdit.setSelection(cursorPos);
        } else {
            // Example: 580 characters shows 20.
            activity.hintView.setText((600 - len) + "");
        }
    }
}
