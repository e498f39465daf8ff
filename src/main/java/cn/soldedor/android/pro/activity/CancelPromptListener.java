package cn.soldedor.android.pro.activity;

import android.content.DialogInterface;

/**
 * Click listener for the cancel button of the STT download prompt; does nothing.
 */
class CancelPromptListener implements DialogInterface.OnClickListener {
    final TranslationClickListener parent;

    CancelPromptListener(TranslationClickListener parent) {
        this.parent = parent;
    }

    /**
     * Nothing to do: AlertDialog buttons dismiss the dialog after the click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
