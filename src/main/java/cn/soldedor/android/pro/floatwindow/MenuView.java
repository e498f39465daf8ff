/*
 * Builds the ring menu overlay: a layout holding a PathView with six MenuItems on six angles,
 * whose icons are chosen from MenuPrefs and the daily task unread count when the view is
 * constructed. The constructor also publishes the PathView's layout size in static menuWidth and
 * menuHeight, which FloatWindowManager.showMenu reads right after creating the view. Selections
 * reach the static onMenuItemClick through MenuListener and are dispatched on item type. The
 * branches that start an activity, and a touch outside the window, close the menu and show the
 * small bee at x equal to screenWidth and the saved menu y.
 */
package cn.soldedor.android.pro.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.CameraOCRActivity;
import cn.soldedor.android.pro.activity.QuickSearchActivity;
import cn.soldedor.android.pro.activity.TaskManageActivity;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.pathview.MenuItem;
import cn.soldedor.android.pro.pathview.MenuPrefs;
import cn.soldedor.android.pro.pathview.PathAdapter;
import cn.soldedor.android.pro.pathview.PathView;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.service.ServiceLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuView extends LinearLayout {
	public static int menuWidth;
	public static int menuHeight;
	/**
	 * Items are added with types 0 to 5 in that order, so the index PathListener reports equals
	 * the item's type.
	 */
	List menuItems;

	// 圆环浮框
	private PathView pathView;
	private PathAdapter pathAdapter;

	private Context appContext;
	// 圆环菜单六个按钮的角度
	private float menuAngles[] = { 0.0F, 36.0F, 72F, 108F, 144F, 180F };

	public MenuView(Context context, int x, int y, int startAngle) {

		super(context);
		menuItems = new ArrayList(6);
		appContext = context.getApplicationContext();
		LayoutInflater.from(context).inflate(2130903057, this);
		pathView = (PathView) findViewById(R.id.pathview);
		pathAdapter = new PathAdapter(menuAngles);
		pathView.setStartAngle(startAngle);
		pathView.setAdapter(pathAdapter);
		menuWidth = pathView.getLayoutParams().width;
		menuHeight = pathView.getLayoutParams().height;
		menuItems.clear();
		menuItems.add(new MenuItem(0, 2130837893));
		menuItems.add(new MenuItem(1, 2130837899));
		menuItems.add(new MenuItem(2, 2130837892));
		// Added after the three fixed items so their indices stay 3, 4 and 5.
		addToggleItem(appContext);
		addPointerItem(appContext);
		addTaskItem(appContext);

		pathView.setItems(menuItems);
		pathView.setListener(new MenuListener(this));

	}

	private void addPointerItem(Context context) {
		boolean pointerOn = MenuPrefs.isShotPointerOn(context);
		if (!pointerOn) {
			menuItems.add(new MenuItem(4, 2130837903));
		} else {
			menuItems.add(new MenuItem(4, 2130837902));
		}
	}

	/**
	 * Closes the menu window and shows the bee at x, y; showSmallBee ignores the position if a bee
	 * is already recorded.
	 */
	public static void showMenuAt(Context context, int x, int y) {
		FloatWindowManager.hideMenu(context);
		FloatWindowManager.showSmallBee(context, x, y);
	}

	public static void onMenuItemClick(Context context, MenuItem item) {
		int type = item.getType();
		// The icon is changed on the existing view and matches what addPointerItem would pick for
		// the new state, so the open menu stays consistent.
		if (4 == type) {
			boolean pointerOn = MenuPrefs.isShotPointerOn(context);
			ImageView icon = item.getIconView();
			if (!pointerOn) {
				icon.setImageResource(2130837902);

				// Centre of the screen from init's size: 1080 by 1920 gives 540, 960.
				FloatWindowManager.showShotPointer(context, FloatWindowManager.screenWidth / 2, FloatWindowManager.screenHeight / 2);
				MenuPrefs.setShotPointerOn(context, true);
				Toast.makeText(context, 2131297082, Toast.LENGTH_LONG).show();
			} else {
				icon.setImageResource(2130837903);
				FloatWindowManager.hideShotPointer(context);
				MenuPrefs.setShotPointerOn(context, false);
				Toast.makeText(context, 2131297083, Toast.LENGTH_LONG).show();
			}
		} else if (5 == type) {
			Intent intent = new Intent(context, TaskManageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			showMenuAt(context, FloatWindowManager.screenWidth, MenuPrefs.getMenuY(context));
		} else if (2 == type) {
			Intent intent = new Intent(context, CameraOCRActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			showMenuAt(context, FloatWindowManager.screenWidth, MenuPrefs.getMenuY(context));

			StatisticsUtil.getInstance().trackEvent("a1");
		} else if (3 == type) {
			// Flips the state read from MenuPrefs.isSoundOn. The new value !showToast is sent with
			// promptTip true, so sendVisibilityCommand stores it through MenuPrefs.setMenuVisible,
			// and the icon chosen here matches addToggleItem for that new value.
			ImageView icon = item.getIconView();
			boolean showToast = MenuPrefs.isSoundOn(context);
			if (!showToast) {
				icon.setImageResource(2130837897);
				Toast.makeText(context, 2131297078, Toast.LENGTH_LONG).show();
			} else {
				icon.setImageResource(2130837898);
				Toast.makeText(context, 2131297079, Toast.LENGTH_LONG).show();
			}
			// When turning off while the clip-search setting is on, sendVisibilityCommand sends
			// nothing to the service, yet the icon and the stored flag still change.
			FloatWindowManager.sendVisibilityCommand(context, !showToast, true);
			StatisticsUtil.getInstance().trackEvent("d20");
		} else if (1 == type) {
			Intent intent = new Intent(context, QuickSearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			showMenuAt(context, FloatWindowManager.screenWidth, MenuPrefs.getMenuY(context));

			StatisticsUtil.getInstance().trackEvent("d10");
		} else if (type == 0) {
			// 通知服务执行关闭指令
			HashMap<String, String> map = new HashMap<String, String>();
			// The same command and service type that syncVisibilityCommand sends when the stored
			// bee flag is off.
			map.put("extra_key_command", "12");
			ServiceLauncher.startService(context, map, 4);
			Toast.makeText(context, 2131297084, Toast.LENGTH_LONG).show();
		}
	}

	private void addTaskItem(Context context) {
		int unreadCount = DailyTaskManager.getInstance().countAllUnread();
		if (unreadCount <= 0) {
			menuItems.add(new MenuItem(5, 2130837900));
		} else {
			menuItems.add(new MenuItem(5, 2130837901));
		}

	}

	private void addToggleItem(Context context) {
		boolean showMenu = MenuPrefs.isSoundOn(context);
		if (showMenu) {
			menuItems.add(new MenuItem(3, 2130837897));
		} else {
			menuItems.add(new MenuItem(3, 2130837898));
		}

	}

	/**
	 * 停止圆环菜单的动画。
	 */
	public void stopAnimation() {
		pathView.stopAnimation();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Reported because showMenu sets FLAG_WATCH_OUTSIDE_TOUCH; the menu collapses to the bee.
		// Every event is consumed.
		case MotionEvent.ACTION_OUTSIDE:
			showMenuAt(appContext, FloatWindowManager.screenWidth, MenuPrefs.getMenuY(getContext()));
		}
		return true;
	}
}
