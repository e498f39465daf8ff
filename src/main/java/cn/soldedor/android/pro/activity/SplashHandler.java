/*
 * On message 0, starts the background service with code 6 if it is not already running. When the
 * network is available, it also fires the app's startup requests. All other messages are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.service.ServiceLauncher;

/**
 * Main handler for SplashActivity messages.
 * Starts the background service and the startup steps.
 */
class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // The running check prevents a second start; the same code 6 is passed to both
                // calls.
                if (!ServiceLauncher.isServiceRunning(activity.app, 6)) {
                    ServiceLauncher.startService(activity.app, null, 6);
                }
                // networkAvailable, savedVersion and currentVersion are read when the message is
                // handled, so they must be set before message 0 is sent.
                if (activity.networkAvailable) {
                    activity.app.requestCid();
                    activity.app.requestConfig();
                    activity.app.requestWordSync();
                    activity.app.requestAdSync();
                    // Only run when the saved version equals the current one
                    if (activity.savedVersion == activity.currentVersion) {
                        activity.app.requestUpdate();
                        activity.app.requestFeedback();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
