package cn.soldedor.android.pro.pathview;

import android.content.Context;
import android.content.SharedPreferences;

import cn.soldedor.android.pro.floatwindow.FloatWindowManager;

/**
 * The ring menu's saved state: the height it opened at, and its two toggles (copy search, shot
 * pointer). reset clears all three whenever the bee is shown or hidden.
 */
public class MenuPrefs {

	private static final String PREFS_NAME = "MenuPreferences";
	private static final String KEY_MENU_Y = "menu_y";
	private static final String KEY_COPY_SEARCH = "copy_search_on";
	private static final String KEY_SHOT_POINTER = "shot_pointer_on";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveMenuY(Context context, int y) {
		getPrefs(context).edit().putInt(KEY_MENU_Y, y).commit();
	}

	/**
	 * Without a saved value, the middle of the screen, where the bee first appears.
	 */
	public static int getMenuY(Context context) {
		return getPrefs(context).getInt(KEY_MENU_Y, FloatWindowManager.screenHeight / 2);
	}

	/**
	 * Copy search switched on from the ring menu.
	 */
	public static void setMenuVisible(Context context, boolean on) {
		getPrefs(context).edit().putBoolean(KEY_COPY_SEARCH, on).commit();
	}

	public static boolean isSoundOn(Context context) {
		return getPrefs(context).getBoolean(KEY_COPY_SEARCH, false);
	}

	public static void setShotPointerOn(Context context, boolean on) {
		getPrefs(context).edit().putBoolean(KEY_SHOT_POINTER, on).commit();
	}

	public static boolean isShotPointerOn(Context context) {
		return getPrefs(context).getBoolean(KEY_SHOT_POINTER, false);
	}

	public static void reset(Context context) {
		getPrefs(context).edit().clear().commit();
	}
}
