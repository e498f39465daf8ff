package cn.soldedor.android.pro.activity;

import android.content.DialogInterface;

import cn.soldedor.android.pro.util.IntentUtil;

/**
 * Click listener for STT download prompt dialog.
 * Opens the Voice Search APK download URL on confirm.
 */
class DownloadPromptListener implements DialogInterface.OnClickListener {
    final TranslationClickListener parent;

    DownloadPromptListener(TranslationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Confirming opens the voice search download link, using the static
        // TranslationActivity.instance as the context.
        IntentUtil.openUrl("http://downloads.example/phone/files/Voice_Search.apk", TranslationActivity.instance);
    }
}
