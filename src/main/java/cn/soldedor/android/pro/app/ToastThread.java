/*
 * Shows the crash toast for CrashHandler from a thread of its own. Looper.prepare gives the thread
 * the message loop a Toast needs, and Looper.loop keeps it alive until the process is killed.
 */
package cn.soldedor.android.pro.app;

import android.os.Looper;
import android.widget.Toast;

import cn.soldedor.android.pro.R;

class ToastThread extends Thread {
    final CrashHandler owner;

    ToastThread(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast toast = Toast.makeText(owner.context, owner.context.getString(R.string.app_break), Toast.LENGTH_LONG);
        toast.show();
        Looper.loop();
    }
}
