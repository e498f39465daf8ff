/*
 * Keeps one static instance each of four overlay windows (the small bee, the ring menu, the shot
 * pointer and the word bar) and adds or removes them through a single cached WindowManager. The
 * bee, menu and pointer show methods do nothing while their view is recorded; otherwise they
 * construct the view and build TYPE_PHONE, non-focusable, top-left-anchored LayoutParams sized
 * from the view class's static size. Each hide method removes the view and clears both the view
 * and its params, so the next show starts from fresh coordinates. Remembered visibility flags live
 * in the private "FloatWindowsPreferences" file, opened by init or lazily by ensurePrefs. init
 * must run before screenWidth, screenHeight, pointerSize and pointerMargin are read, as nothing
 * else here sets them, and the sync and send methods turn stored settings into command maps handed
 * to ServiceLauncher.
 */
package cn.soldedor.android.pro.floatwindow;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import cn.soldedor.android.pro.activity.CameraOCRActivity;
import cn.soldedor.android.pro.activity.NotifySettingActivity;
import cn.soldedor.android.pro.activity.QuickSearchActivity;
import cn.soldedor.android.pro.activity.TaskManageActivity;
import cn.soldedor.android.pro.activity.TranslationOCRActivity;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.pathview.DimenUtil;
import cn.soldedor.android.pro.pathview.MenuPrefs;
import cn.soldedor.android.pro.service.ServiceLauncher;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NotificationUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 管理浮框类： 小蜜蜂/圆环菜单 快截钮 截词条 管理浮框的显示和隐藏 浮框显隐状态的存储和获取
 * 
 */
public class FloatWindowManager {
	/**
	 * 记录所有正在活动的浮框的实例。
	 */
	private static FloatView smallBeeView;

	private static MenuView menuView;

	/**
	 * Set just before addView and cleared right after removeView; isPointerShowing reports whether
	 * it is set.
	 */
	private static ShotPointerView shotPointerView;

	/**
	 * 屏幕的宽高。
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * 浮框库
	 */
	public static SharedPreferences prefs;
	/**
	 * WordBarView compares this with the top task's package, so an open WordDetailActivity is
	 * reused only when it belongs to this package.
	 */
	public static String packageName = "cn.soldedor.android.pro";
	/**
	 * 浮框的layoutparam
	 */
	private static LayoutParams smallBeeParams;// 蜜蜂浮框
	private static LayoutParams menuParams;// 圆环菜单

	/**
	 * Shared by every show and hide method, so views are removed through the same manager that
	 * added them; init sets it, or the first getWindowManager call does.
	 */
	private static WindowManager windowManager;
	private static LayoutParams pointerParams;// 快截钮浮框
	/**
	 * These five names are the activities that isOutsideApp treats as inside the app.
	 */
	private static String cameraActivityName = CameraOCRActivity.class.getName();
	private static String quickSearchActivityName = QuickSearchActivity.class.getName();
	private static String taskManageActivityName = TaskManageActivity.class.getName();
	private static String translationActivityName = TranslationOCRActivity.class.getName();
	private static String notifySettingActivityName = NotifySettingActivity.class.getName();
	/**
	 * Pixel values set by init; showMenu lifts the menu by their sum. pointerMargin is truncated
	 * to a whole pixel before being stored.
	 */
	public static float pointerSize;
	public static float pointerMargin;
	private static WordBarView wordBarView;
	private static LayoutParams wordBarParams;

	/**
	 * The values from DimenUtil are passed to applyDimension as dp, so display density scales them
	 * once more: 20 at density 2.0 gives 40.
	 */
	public static void init(Context context) {
		windowManager = getWindowManager(context);
		// Screen size is taken once here; no other method in this class updates it.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		pointerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.getDimenPixelSize(context, 2131230821), context.getResources().getDisplayMetrics());
		pointerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.getDimenPixelSize(context, 2131230823), context.getResources().getDisplayMetrics());
		prefs = context.getSharedPreferences("FloatWindowsPreferences", Context.MODE_PRIVATE);
	}

	/**
	 * 将小蜜蜂的浮框显示在屏幕上
	 * 
	 * @param context
	 */
	public static void showSmallBee(Context context, int x, int y) {
		WindowManager windowManager = getWindowManager(context);
		// While a bee is already recorded the call does nothing, so the new x and y are ignored.
		if (smallBeeView == null) {
			smallBeeView = new FloatView(context);
			if (smallBeeParams == null) {
				smallBeeParams = new LayoutParams();
				smallBeeParams.type = LayoutParams.TYPE_PHONE;
				smallBeeParams.format = PixelFormat.RGBA_8888;
				smallBeeParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				smallBeeParams.gravity = Gravity.LEFT | Gravity.TOP;

				smallBeeParams.width = FloatView.viewWidth;
				smallBeeParams.height = FloatView.viewHeight;
				smallBeeParams.x = x;
				smallBeeParams.y = y;
			}
			smallBeeView.setWindowParams(smallBeeParams);
			windowManager.addView(smallBeeView, smallBeeParams);

		}
	}

	/**
	 * 将菜单的浮框显示在屏幕上
	 * 
	 * @param context
	 */
	public static void showMenu(Context context, int x, int y, int startAngle) {
		WindowManager windowManager = getWindowManager(context);
		if (menuView == null) {
			// The MenuView constructor assigns MenuView.menuWidth and menuHeight, so the view must
			// exist before the params below read them.
			menuView = new MenuView(context, x, y, startAngle);
			if (menuParams == null) {
				menuParams = new LayoutParams();
				menuParams.type = LayoutParams.TYPE_PHONE;
				menuParams.format = PixelFormat.RGBA_8888;
				// WATCH_OUTSIDE_TOUCH lets MenuView receive ACTION_OUTSIDE and collapse back to
				// the bee.
				menuParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
				menuParams.gravity = Gravity.LEFT | Gravity.TOP;

				menuParams.width = MenuView.menuWidth;
				menuParams.height = MenuView.menuHeight;
				menuParams.x = x;
				// The window is lifted above the given y by the pointer size plus the margin: y
				// 500 with 40 and 16 gives 444.
				menuParams.y = (int) (y - pointerSize - pointerMargin);
				// The unshifted y is stored; MenuView reads it back to place the bee when the menu
				// closes.
				MenuPrefs.saveMenuY(context, y);
			}
			windowManager.addView(menuView, menuParams);
		}
	}

	/**
	 * 保存小蜜蜂是否显示在屏幕上。
	 * 
	 * @param context
	 */
	public static void saveSmallBeeVisible(Context context, boolean visible) {
		ensurePrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean("SmallBeeLastVisibilityState", visible);
		editor.commit();
	}

	/**
	 * 向服务发送浮框显示或隐藏的指令
	 */

	public static synchronized void sendVisibilityCommand(Context context, boolean showd, boolean promptTip) {
		if (promptTip) {
			MenuPrefs.setMenuVisible(context, showd);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		if (showd) {
			map.put("extra_key_command", String.valueOf("1"));
		} else {
			map.put("extra_key_command", String.valueOf("4"));
		}

		if (!PreferenceStore.getInstance().isAppOpenClipSearch() || true == showd) {
			ServiceLauncher.startService(context, map, 2);
		}
	}

	/**
	 * 快截钮Button是否显示在屏幕上。
	 */
	public static boolean isPointerShowing() {
		return shotPointerView != null;
	}

	/**
	 * 将小蜜蜂的浮框从屏幕上移除。
	 * 
	 * @param context
	 */
	public static void hideSmallBee(Context context) {
		// Clearing the params as well means the next showSmallBee rebuilds them at its own x and
		// y.
		if (smallBeeView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallBeeView);
			smallBeeView = null;
			smallBeeParams = null;
		}
	}

	/**
	 * 将快截钮的浮框显示在屏幕上
	 * 
	 * @param context
	 */
	public static void showShotPointer(Context context, int x, int y) {
		WindowManager windowManager = getWindowManager(context);
		if (shotPointerView == null) {
			shotPointerView = new ShotPointerView(context);
			if (pointerParams == null) {
				pointerParams = new LayoutParams();
				pointerParams.type = LayoutParams.TYPE_PHONE;
				pointerParams.format = PixelFormat.RGBA_8888;
				pointerParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				pointerParams.gravity = Gravity.LEFT | Gravity.TOP;

				// ShotPointerView's constructor sets viewWidth and viewHeight, so here they hold
				// this view's size.
				pointerParams.width = ShotPointerView.viewWidth;
				pointerParams.height = ShotPointerView.viewHeight;
				pointerParams.x = x;
				pointerParams.y = y;
			}
			// The view keeps this same params object and writes drag positions into it before
			// calling updateViewLayout.
			shotPointerView.setWindowParams(pointerParams);
			windowManager.addView(shotPointerView, pointerParams);
		}
	}

	/**
	 * 将快截钮的浮框从屏幕上移除。
	 * 
	 * @param context
	 */
	public static void hideShotPointer(Context context) {
		if (shotPointerView != null) {
			// release runs first, dropping the view's queued handler messages and releasing its
			// OcrHelper before the window is removed.
			shotPointerView.release();
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(shotPointerView);
			shotPointerView = null;
			pointerParams = null;
		}
	}

	/**
	 * 保存快截钮是否显示在屏幕上。
	 * 
	 * @param context
	 */
	public static void saveShotPointerVisible(Context context, boolean visible) {
		ensurePrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean("ShotPointerLastVisibilityState", visible);
		editor.commit();
	}

	/**
	 * 截词条是否显示在屏幕上。
	 */

	public static boolean isWordBarShowing() {

		// ShotPointerView checks this on each press so it can close an open bar.
		return wordBarView != null;
	}

	/**
	 * 停止圆环菜单的动画
	 */
	public static void stopMenuAnimation() {
		if (menuView != null) {
			menuView.stopAnimation();
		}
	}

	/**
	 * 将截词条的浮框显示在屏幕上, 横跨屏幕, 顶边在y处, 替换正在显示的截词条。
	 */
	public static void showWordBar(Context context, int y, String word, WordDetailInfo detailInfo) {
		// Removing any current bar first keeps at most one word bar attached and recorded.
		hideWordBar(context);
		wordBarView = new WordBarView(context);
		wordBarView.bind(word, detailInfo);
		wordBarParams = new LayoutParams();
		wordBarParams.type = LayoutParams.TYPE_PHONE;
		wordBarParams.format = PixelFormat.RGBA_8888;
		// WATCH_OUTSIDE_TOUCH lets WordBarView close the bar on a touch outside it.
		wordBarParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		wordBarParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Full width, with x left at its default 0; the height follows the bound content.
		wordBarParams.width = LayoutParams.MATCH_PARENT;
		wordBarParams.height = LayoutParams.WRAP_CONTENT;
		// ShotPointerView passes its own window y plus its height, which puts the bar just under
		// the pointer.
		wordBarParams.y = y;
		getWindowManager(context).addView(wordBarView, wordBarParams);
	}

	/**
	 * 将截词条的浮框从屏幕上移除。
	 * 
	 * @param context
	 */

	public static void hideWordBar(Context context) {
		if (wordBarView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(wordBarView);
			wordBarView = null;
			wordBarParams = null;
		}
	}

	/**
	 * 将圆环菜单的浮框从屏幕上移除。
	 * 
	 * @param context
	 */
	public static void hideMenu(Context context) {
		if (menuView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(menuView);
			menuView = null;
			menuParams = null;
		}
	}

	/**
	 * 小蜜蜂或圆环菜单是否显示在屏幕上。
	 */
	public static boolean isFloatingShowing() {
		return smallBeeView != null || menuView != null;
	}

	/**
	 * 判断小蜜蜂是否显示在屏幕上。
	 * 
	 * @param context
	 */
	public static boolean isSmallBeeVisible(Context context) {
		ensurePrefs(context);
		// A flag that was never saved reads as true, so the bee counts as visible by default.
		return prefs.getBoolean("SmallBeeLastVisibilityState", true);
	}

	/**
	 * 恢复小蜜蜂为显示状态。
	 * 
	 * @param context
	 */
	public static void restoreSmallBee(Context context) {
		ensurePrefs(context);

		Editor editor = prefs.edit();
		editor.putBoolean("SmallBeeLastVisibilityState", true);
		editor.commit();

	}

	/**
	 * 判断快截钮是否显示在屏幕上.
	 * 
	 * @param context
	 */
	public static boolean isShotPointerVisible(Context context) {
		ensurePrefs(context);
		// As with the bee, an unsaved flag defaults to visible.
		return prefs.getBoolean("ShotPointerLastVisibilityState", true);
	}

	/**
	 * 恢复快截钮为显示状态。
	 * 
	 * @param context
	 */
	public static void restoreShotPointer(Context context) {
		ensurePrefs(context);

		Editor editor = prefs.edit();
		editor.putBoolean("ShotPointerLastVisibilityState", true);
		editor.commit();

	}

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 * 
	 * @param context
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	public static WindowManager getWindowManager(Context context) {
		// Created once from the first context passed in, then reused by every caller.
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	/**
	 * 将所有悬浮窗从屏幕上移除。
	 * 
	 * @param context
	 * 
	 */
	public static void hideAll(Context context) {

		// Each hide does nothing when its view is absent, so this may be called with any subset of
		// windows showing.
		hideSmallBee(context);
		hideMenu(context);
		hideShotPointer(context);
		hideWordBar(context);

	}

	/**
	 * Returns the package of the top activity of the most recent task, or null when the task list
	 * is empty.
	 */
	public static String getTopPackageName(Context context) {
		// Only the first running task is requested; its top activity supplies the package.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> rti = am.getRunningTasks(1);
		if (rti == null || rti.isEmpty()) {
			return null;
		}
		RunningTaskInfo info = rti.get(0);
		return info.topActivity.getPackageName();
	}

	/**
	 * 根据当前设置向服务发送各浮框的显隐指令
	 */
	public static void syncVisibilityCommand(Context context) {
		// In dictionary float-window mode, the stored bee flag picks command "10" or "12" for
		// service type 4, and the clip-search, pointer and quick-search settings are switched off
		// before the service starts. Otherwise each of those three settings is honoured on its
		// own: the notification, the menu command, and a pointer command "11" or "13" for service
		// type 3, chosen by the stored pointer flag.
		PreferenceStore pref = PreferenceStore.getInstance();
		if (pref.isDictFloatwindowsState()) {
			boolean showSmallBee = FloatWindowManager.isSmallBeeVisible(context);
			HashMap<String, String> map = new HashMap<String, String>();
			if (showSmallBee) {
				map.put("extra_key_command", "10");
			} else {
				map.put("extra_key_command", "12");
			}
			pref.setAppOpenClipSearch(false);
			pref.setShotPointerFloatwindows(false);
			pref.setAppShowQuickSearch(false);
			ServiceLauncher.startService(context, map, 4);
		} else {
			if (pref.isAppShowQuickSearch()) {
				NotificationUtil.showQuickSearchNotification();
			}
			boolean showMenu = pref.isAppOpenClipSearch();
			if (showMenu) {
				// promptTip false leaves MenuPrefs untouched; because showMenu is true here, only
				// a show is ever sent.
				sendVisibilityCommand(context, showMenu, false);
			}
			if (pref.isShotPointerFloatwindows()) {
				boolean showShotPointer = FloatWindowManager.isShotPointerVisible(context);
				HashMap<String, String> map = new HashMap<String, String>();
				if (showShotPointer) {
					map.put("extra_key_command", "11");
				} else {
					map.put("extra_key_command", "13");
				}
				ServiceLauncher.startService(context, map, 3);
			}
		}
	}

	/**
	 * An unknown top activity (null or empty name) counts as outside. Otherwise the name is
	 * checked against the five activity names above, and a match returns false.
	 */
	public static boolean isOutsideApp(Context context) {
		String topClassName = getTopActivityClassName(context);
		if (TextUtils.isEmpty(topClassName)) {
			return true;
		}
		if (cameraActivityName.equals(topClassName) || quickSearchActivityName.equals(topClassName) || taskManageActivityName.equals(topClassName) || translationActivityName.endsWith(topClassName) || notifySettingActivityName.endsWith(topClassName)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns null when the activity service is missing, no task is listed, or any exception is
	 * thrown; an exception is also logged.
	 */
	public static String getTopActivityClassName(final Context context) {

		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am == null) {
				return null;
			}

			List<RunningTaskInfo> rti = am.getRunningTasks(1);
			if (rti != null && rti.size() != 0) {
				return rti.get(0).topActivity.getClassName();
			} else {
				return null;
			}
		} catch (Exception e) {
			LogUtil.logException("getRunningActivityName", e);
			return null;
		}
	}

	/**
	 * Opens the same file as init, for callers that reach the flag methods before init has run.
	 */
	private static void ensurePrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("FloatWindowsPreferences", Context.MODE_PRIVATE);
		}
	}

}
