/*
 * Turns the share request's result callbacks into message 2 for ShareEditActivity's handler, which
 * hides the status view and shows the text as a toast.
 */
package cn.soldedor.android.pro.activity;

import android.os.Message;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * RequestListener implementation for share send result callbacks.
 * Handles success, error, and IO exception responses from the share API.
 */
class ShareRequestListener implements RequestListener {
    final ShareEditActivity activity;

    ShareRequestListener(ShareEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
        Message message = Message.obtain();
        message.what = 2;
        // The text joins two string resources. Success and failure use the same first resource and
        // differ only in the second.
        message.obj = activity.getString(2131296651) + activity.getString(2131296659);
        activity.handler.sendMessage(message);
        // Only success finishes the activity, so after an error or an IO failure the user stays on
        // the edit screen.
        activity.finish();
    }

    @Override
    public void onError(WeiboException exception) {
        Message message = Message.obtain();
        message.what = 2;
        // A WeiboException and an IOException produce the same message.
        message.obj = activity.getString(2131296651) + activity.getString(2131296661);
        activity.handler.sendMessage(message);
    }

    @Override
    public void onIOException(IOException exception) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = activity.getString(2131296651) + activity.getString(2131296661);
        activity.handler.sendMessage(message);
    }
}
