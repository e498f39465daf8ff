/*
 * Refreshes a row in TranslationActivity's result adapter when message 0 arrives with the finished
 * TranslationItem in obj. Every message is then passed to Handler's own handleMessage, which does
 * nothing by default.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.translation.TranslationItem;

/**
 * Handler for TranslationActivity messages.
 * Handles translation result display.
 */
class TranslationResultHandler extends Handler {
    final TranslationActivity activity;

    TranslationResultHandler(TranslationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // obj must be a TranslationItem, or the cast throws ClassCastException.
            activity.resultAdapter.refreshItem((TranslationItem) msg.obj, true);
        }
        super.handleMessage(msg);
    }
}
