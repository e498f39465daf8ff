/*
 * A draggable overlay button that starts OCR at its own screen position when tapped. Moves write a
 * new x and y into the LayoutParams object that FloatWindowManager shares through setWindowParams,
 * then push them with updateViewLayout. A release less than 20 pixels from the press point counts
 * as a tap and hands the root view's on-screen location to OcrHelper.startOcr, and showResultText
 * places a recognized word in a word bar just below the button. The constructor publishes the
 * layout size in static viewWidth and viewHeight for showShotPointer and derives static text sizes
 * from the font scale; release stops queued handler messages and the helper before removal.
 */
package cn.soldedor.android.pro.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.screenshot.OcrHelper;
import cn.soldedor.android.pro.util.AlleniaSearchHelper;

import java.lang.reflect.Field;

public class ShotPointerView extends LinearLayout {

	private View rootView;

	View firstButton;
	View secondButton;
	View thirdButton;

	private LayoutInflater inflater;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;

	/**
	 * Cached across instances; it stays 0 if the lookup fails, and the next constructor tries
	 * again.
	 */
	private static int statusBarHeight = 0;

	/**
	 * The finger's position inside the view at press time, subtracted on each move so the same
	 * point of the button stays under the finger.
	 */
	private float touchOffsetX;
	private float touchOffsetY;
	private float rawX;
	private float rawY;

	Context appContext;
	private float downRawX;
	private float downRawY;

	private OcrHelper menuController;
	public static int viewWidth;
	public static int viewHeight;
	private Handler handler = new StatusHandler(this);

	public static int textUnit;
	public static int largeGap;
	public static int smallGap;

	public ShotPointerView(Context context) {

		super(context);
		appContext = context.getApplicationContext();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(2130903059, this);
		firstButton = rootView.findViewById(R.id.pointer_first);
		secondButton = rootView.findViewById(R.id.pointer_second);
		thirdButton = rootView.findViewById(R.id.pointer_third);
		menuController = new OcrHelper(appContext, handler);
		View view = findViewById(R.id.rl_shot_pointer);
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		getStatusBarHeight();
		computeSizes();

	}

	private void handleCopy(String text) {
		AlleniaSearchHelper.searchWord(appContext, text);
	}

	/**
	 * The word read under the pointer shows in the word bar just below the pointer, with its local
	 * dictionary entry; no word shows a toast.
	 */
	void showResultText(String word) {
		if (TextUtils.isEmpty(word)) {
			Toast.makeText(appContext, R.string.float_no_orc_word_tip, Toast.LENGTH_SHORT).show();
		} else {
			// The bar's top is the pointer's window y plus its height: y 300 and height 120 give
			// 420.
			FloatWindowManager.showWordBar(appContext, windowParams.y + viewHeight, word, LocalSearch4.findEntry(word, null));
		}
	}

	public void setWindowParams(WindowManager.LayoutParams params) {
		windowParams = params;
	}

	/**
	 * Exceptions from updateViewLayout, such as for a view that is no longer attached, are
	 * dropped.
	 */
	private void updateLayout(WindowManager.LayoutParams windowParams) {
		try {
			windowManager.updateViewLayout(this, windowParams);
		} catch (Exception e) {

		}
	}

	/**
	 * Reads the platform's internal status_bar_height dimension id by reflection, then converts it
	 * to pixels.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				Class<?> sc = Class.forName("com.android.internal.R$dimen");
				Object obj = sc.newInstance();
				Field field = sc.getField("status_bar_height");
				int temp = (Integer) field.get(obj);
				statusBarHeight = getResources().getDimensionPixelSize(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	private void computeSizes() {
		float scale = getResources().getConfiguration().fontScale;
		// scaled with the user's font size setting
		textUnit = (int) (scale * new Button(getContext()).getTextSize() * 1.5);
		largeGap = textUnit * 8;
		smallGap = textUnit * 4;
	}

	private void reportPosition() {
		int[] lct = new int[2];
		rootView.getLocationOnScreen(lct);
		menuController.startOcr(lct[0], lct[1]);
	}

	public void release() {
		handler.removeMessages(111);
		handler.removeMessages(112);
		if (menuController != null) {
			menuController.release();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw y is reduced by the status bar height before it is turned into a window y.
		int statusHeight = statusBarHeight;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchOffsetX = event.getX();
			touchOffsetY = event.getY();
			downRawX = event.getRawX();
			downRawY = event.getRawY() - statusHeight;
			rawX = event.getRawX();
			rawY = event.getRawY() - statusHeight;
			if (FloatWindowManager.isWordBarShowing()) {
				FloatWindowManager.hideWordBar(appContext);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			rawX = event.getRawX();
			rawY = event.getRawY() - statusHeight;
			// A press at (30, 40) inside the view, with the finger at raw (500, 850) and a 50
			// pixel status bar, gives window x 470 and y 760.
			windowParams.x = (int) (rawX - touchOffsetX);
			windowParams.y = (int) (rawY - touchOffsetY);
			updateLayout(windowParams);
			break;
		case MotionEvent.ACTION_UP:
			rawX = event.getRawX();
			rawY = event.getRawY() - statusHeight;
			windowParams.x = (int) (rawX - touchOffsetX);
			windowParams.y = (int) (rawY - touchOffsetY);
			updateLayout(windowParams);
			// Euclidean distance from the press point; a move of 12 by 16 pixels gives exactly 20,
			// which is not below the limit, so it counts as a drag.
			double distance = Math.sqrt(Math.abs(downRawX - rawX) * Math.abs(downRawX - rawX) + Math.abs(downRawY - rawY) * Math.abs(downRawY - rawY));
			// 移动距离很小时视为点击
			if (distance < 20.0) {
				reportPosition();
			}

			break;
		}
		return true;
	}
}
