/*
 * Shows toasts and alert dialogs from string resources or literal text, and runs the app's quit
 * sequence. quitApp makes its calls on the caller's thread and then hands the rest of the shutdown
 * to a QuitThread.
 */
package cn.soldedor.android.pro.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.contentprovider.SdkWordRecommend;
import cn.soldedor.android.pro.business.DnsUtil;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.localsearch.WordSplitter;
import cn.soldedor.android.pro.report.StatisticsUtil;

public class UiHelper {
	private static UiHelper instance = null;

	/**
	 * Lazily creates the single helper, which holds no state.
	 */
	public static UiHelper getInstance() {
		if (instance == null) {
			instance = new UiHelper();
		}
		return instance;
	}

	public void showToast(final Context context, final int msgId, final int duration) {
		Toast.makeText(context, context.getString(msgId), duration).show();
	}

	/**
	 * Resolves the message and title resources, then behaves like showDialog.
	 */
	public void showDialogByResId(final Context context, final int msgId, final int titleId, final DialogInterface.OnClickListener listener,
			final DialogInterface.OnCancelListener cancel, final int... buttonIds) {
		showDialog(context, context.getString(msgId), context.getString(titleId), listener, cancel, buttonIds);
	}

	/**
	 * The listed calls finish before QuitThread starts, so their work is done before the
	 * background steps begin.
	 */
	public void quitApp(final Context context, final DictApplication app) {
		StatisticsUtil.getInstance().trackEvent("app_quit");
		// 退出一些自定义单例
		LocalSearch3.releaseAll();
		LocalSearch4.reloadAll();
		WordSplitter.close();
		SdkWordRecommend.closeRecommendFile();
		DnsUtil.getInstance().startSpeedTest();
		// 与结束程序无直接关系，可以用单开的线程执行的其他的一些操作
		new QuitThread(app, context).start();
	}

	public void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * Maps up to three button labels to the dialog's first, second and third buttons, all sharing
	 * one click listener.
	 */
	public void showDialog(final Context context, final String msg, final String title, final DialogInterface.OnClickListener listener,
			final DialogInterface.OnCancelListener cancel, final int... buttonIds) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		AlertDialog dialog = builder.create();
		if (cancel != null) {
			dialog.setOnCancelListener(cancel);
		}

		// With four ids, the first three are set; at index 3 the default case moves i to the array
		// length and the loop stops, so extra ids are ignored. No ids gives a dialog without
		// buttons.
		for (int i = 0; i < buttonIds.length; i++) {
			switch (i) {
			case 0:
				dialog.setButton(context.getString(buttonIds[i]), listener);
				break;
			case 1:
				dialog.setButton2(context.getString(buttonIds[i]), listener);
				break;
			case 2:
				dialog.setButton3(context.getString(buttonIds[i]), listener);
				break;
			default:
				i = buttonIds.length;
			}
		}

		dialog.show();
	}

}
