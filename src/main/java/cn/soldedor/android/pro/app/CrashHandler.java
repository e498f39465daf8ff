/*
 * Collects a plain-text crash report when any thread throws an uncaught exception, then ends the
 * process. install stores the Context, saves the earlier default handler in defaultHandler and
 * registers this singleton. On a crash, uncaughtException builds the report (channel, device,
 * package and stack traces), passes it to StatisticsUtil, logs an event, shows a toast on a
 * ToastThread and kills the process after a short pause.
 */
package cn.soldedor.android.pro.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.DeviceInfo;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Holds whatever default handler was set before install replaced it.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    /**
     * Set by install. buildCrashReport reads it for the flag string and ToastThread reads it for
     * the toast, so install must run before any crash is handled.
     */
    Context context;

    private CrashHandler() {
    }

    /**
     * Creates the single shared instance on the first call and returns that same instance on every
     * later call.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private String buildCrashReport(Context context, Throwable ex) {
        StringBuffer buffer = new StringBuffer();
        // A failure while gathering any field is logged, and the text built so far is still
        // returned, so a partial report can reach the caller.
        try {
            String client = StringUtil.getChannel();
            buffer.append("CLIENT:" + client + "\n");
            String channel = "C-D-" + client;
            buffer.append("CHANNEL:" + channel + "\n");

            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            buffer.append("MODEL:" + deviceInfo.getModel() + "\n");
            buffer.append("ANDROID_SYSTEM_VERSION:" + deviceInfo.getSystemVersion() + "\n");
            buffer.append("IMEI:" + deviceInfo.getImei() + "\n");
            PackageInfo info = null;
            PackageManager manager = context.getPackageManager();
            info = manager.getPackageInfo(context.getPackageName(), 1);
            if (info != null) {
                buffer.append("PACKAGE_NAME:" + info.packageName + "\n");
                buffer.append("DICT_VERSION:" + info.versionName + "\n");
                buffer.append("FLAG:").append(
                        this.context.getString(R.string.flag_android))
                        .append("\n");
            }

            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            ex.printStackTrace(printWriter);
            // Walks the cause chain and prints each nested cause's trace after the top-level one,
            // stopping when getCause returns null.
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            buffer.append(result.toString());
            printWriter.close();
        } catch (Exception e) {
            LogUtil.logException("CrashHandler", e);
        }
        return buffer.toString();
    }

    public void install(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            String report = buildCrashReport(context, ex);
            // The report is empty only when building failed at its first step; it is then not
            // sent, but the break event is still tracked.
            if (!StringUtil.isEmpty(report)) {
                StatisticsUtil.getInstance().trySendBreak2(report);
            }
            StatisticsUtil.getInstance().trackEvent("app_break");
            // The toast runs on its own thread, which prepares a Looper, because the crashing
            // thread may not have one. The 1.5 s sleep lets the toast appear before the process is
            // killed, and System.exit then ends the VM with status 10.
            new ToastThread(this).start();
            Thread.sleep(1500);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } catch (Exception e) {
            LogUtil.logException("CrashHandler", e);
        }
    }
}
