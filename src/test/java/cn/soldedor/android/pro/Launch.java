/*
 * Drives the app under Robolectric the way a device would, configured by system properties. It
 * opens the launcher activity or the one named in launch.activity, with string extras, and then
 * runs each launch.do step against the top screen. Activities live on a stack of controllers. pump
 * advances the paused main looper, pushes each newly started activity and pops finishing ones,
 * handing their results back. After each step, show prints the visible text and saves pictures of
 * the screen, its dialog and its pop-up.
 */
package cn.soldedor.android.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;

/**
 * The start: does the device's part and no more. Not a test of its own; run it with
 * mvn -q test -Dtest=Launch [-Dlaunch.activity=...] [-Dlaunch.extras=KEY=value,...] [-Dlaunch.do=steps]
 * Steps, separated by ';': tap:ID, type:ID=text, row:ID=N (the list's Nth row, from 0), wait:SECONDS, back.
 * Views are named by their id names, a showing dialog's first, then a showing pop-up's; back reaches a
 * showing dialog first. Each screen's visible text (and a showing dialog's or pop-up's, and each new
 * toast's) is printed and saved as target/screens/NN-Activity.png (NN-Activity-dialog.png, -popup.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Launch {
	/**
	 * Controllers of the open activities, oldest first. The last one is the screen the steps act
	 * on, and pump pushes and pops it.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Count of saved pictures; it becomes each file's two-digit prefix, so the files sort in
	 * capture order.
	 */
	private int shot;
	/**
	 * How many toasts are already printed; show prints only the ones shown since.
	 */
	private int toasts;
	/**
	 * SurfaceViews whose holder callbacks have already fired, so each one is told of its surface
	 * only once.
	 */
	private final Set<SurfaceView> surfaces = new HashSet<>();

	@Test
	public void start() throws Exception {
		// Logging is on and the backend is started before any activity is built, so the first
		// screen's requests have a server.
		LogUtil.enabled = true;
		BackendServer.start();
		// the device's free storage
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// An empty value means the package's launcher activity. A name starting with '.' is made
		// relative to the package, so '.Main' becomes the package name followed by '.Main'.
		String named = System.getProperty("launch.activity", "");
		if (named.isEmpty()) {
			intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
			// get(0) throws when nothing matches the launcher query; when several match, the first
			// resolved is used.
			ActivityInfo info = found.get(0).activityInfo;
			intent.setClassName(info.packageName, info.name);
		} else {
			intent.setClassName(app, named.startsWith(".") ? app.getPackageName() + named : named);
		}
		// Pairs are comma-separated and split at their first '=', so 'q=a=b' gives key 'q' and
		// value 'a=b'. Entries without '=' are skipped, including the empty default, and every
		// value goes in as a String.
		for (String pair : System.getProperty("launch.extras", "").split(",")) {
			if (pair.contains("=")) {
				intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		open(intent);
		// Three seconds of looper time let the first screen load and follow any screen it opens at
		// once.
		pump(3000);
		// Steps are split on ';' and trimmed, and blank ones are skipped, so a trailing ';' does
		// no harm.
		for (String step : System.getProperty("launch.do", "").split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			Activity current = current();
			// Everything after the first ':'; for 'back', which has no ':', indexOf gives -1 and
			// arg is the whole step, unused.
			String arg = step.substring(step.indexOf(':') + 1);
			if (step.startsWith("tap:")) {
				find(current, arg).performClick();
			} else if (step.startsWith("type:")) {
				((EditText) find(current, arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
			} else if (step.startsWith("row:")) {
				AdapterView<?> list = (AdapterView<?>) find(current, arg.substring(0, arg.indexOf('=')));
				int row = Integer.parseInt(arg.substring(arg.indexOf('=') + 1));
				// The row index is made relative to the first visible row, so 'row:list=5' with
				// row 2 at the top clicks child 3.
				list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
			} else if (step.startsWith("wait:")) {
				// Seconds may be fractional: 'wait:1.5' pumps 1500 ms.
				pump((long) (Double.parseDouble(arg) * 1000));
			} else if (step.equals("back") && dialog() != null) {
				dialog().onBackPressed();
			} else if (step.equals("back")) {
				// the back key, through the screen's own key handling
				current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
			System.out.println("== step " + step);
			// Each step gets a second of looper time before the top screen is shown, and that may
			// be a screen the step opened.
			pump(1000);
			show(current());
		}
		// With no steps at all, the first screen is still printed and saved once.
		if (System.getProperty("launch.do", "").trim().isEmpty()) {
			show(current());
		}
	}

	private void open(Intent intent) throws Exception {
		// The intent must name a component; the class is loaded by that name and must be an
		// Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The display turns before the activity is built, so the activity starts in its declared
		// orientation.
		turn(intent.getComponent());
		// setup runs create, start, post-create, resume and visible, so the screen is laid out
		// before any step.
		stack.add(Robolectric.buildActivity(cls, intent).setup());
	}

	/** The device turns the display to the orientation the screen declares; true when it turned. */
	private static boolean turn(ComponentName screen) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape; any other declared value,
		// unspecified included, gives portrait.
		int wanted = app.getPackageManager().getActivityInfo(screen, 0).screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
		// Compared before the qualifier is set. The return tells pump whether a screen brought
		// back to the top needs a configuration change.
		boolean turned = app.getResources().getConfiguration().orientation != wanted;
		RuntimeEnvironment.setQualifiers(wanted == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
		return turned;
	}

	private Activity current() {
		// The top of the stack; open in start makes sure it is never empty.
		return stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper and the app's own threads for the given time, following each screen the app starts. */
	private void pump(long millis) throws Exception {
		// Time passes in 50 ms looper slices, each followed by 20 ms of real sleep so the app's
		// own threads can post back; 3000 ms is 60 slices. A newly opened screen resets waited to
		// 0, so it gets the full time again.
		for (long waited = 0; waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// A started intent without a component is taken from the queue but not opened.
			if (next != null && next.getComponent() != null) {
				// The screen being left is printed and saved before the new one covers it.
				show(current());
				open(next);
				waited = 0;
			}
			// Several finishing screens can pop in one slice, but the bottom one never does, so
			// current() always has a screen.
			while (stack.size() > 1 && current().isFinishing()) {
				show(current());
				Activity done = stack.remove(stack.size() - 1).pause().stop().destroy().get();
				// When the screen brought back declares another orientation, it gets the new
				// configuration as on a rotation.
				if (turn(current().getComponentName())) {
					stack.get(stack.size() - 1).configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
				}
				// the screen's result goes back to the one that asked for it (in a tab screen, its current tab)
				Activity caller = current() instanceof ActivityGroup && ((ActivityGroup) current()).getCurrentActivity() != null
						? ((ActivityGroup) current()).getCurrentActivity() : current();
				try {
					// The finished activity's own intent is the request that receiveResult matches
					// against what the caller started.
					shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				} catch (RuntimeException notAskedForResult) {
					// started without asking for a result
				}
				// The caller resumes only after its result arrives, as onActivityResult comes
				// before onResume on a device.
				stack.get(stack.size() - 1).resume();
			}
		}
	}

	private static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog counts, and only while it is showing.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	private View find(Activity activity, String name) {
		// Ids are looked up by name in the activity's package. A showing dialog's view wins over a
		// pop-up's, and a pop-up's over the screen's.
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		View view = dialog() == null ? null : dialog().findViewById(id);
		if (view == null && popup() != null) {
			view = popup().getContentView().findViewById(id);
		}
		if (view == null) {
			view = activity.getWindow().getDecorView().findViewById(id);
		}
		// In a tab screen, the current tab's activity is searched last.
		if (view == null && activity instanceof ActivityGroup && ((ActivityGroup) activity).getCurrentActivity() != null) {
			view = ((ActivityGroup) activity).getCurrentActivity().findViewById(id);
		}
		if (view == null) {
			throw new IllegalArgumentException("no view " + name + " on " + activity.getClass().getSimpleName());
		}
		return view;
	}

	private void show(Activity activity) throws Exception {
		// The running count against shownToastCount gives one printed line per toast shown since
		// the last call.
		for (; toasts < ShadowToast.shownToastCount(); toasts++) {
			System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
		}
		show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
		if (dialog() != null) {
			show(dialog().getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
		}
		if (popup() != null) {
			show(popup().getContentView(), activity.getClass().getSimpleName() + "-popup");
		}
	}

	private void show(View root, String name) throws Exception {
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("== screen " + name + "\n" + text);
		// Views not yet laid out have no size; they are printed but not saved, because
		// createBitmap rejects a zero width or height.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			// ++shot numbers files from 01, so a third capture of a Main dialog is saved as
			// 03-Main-dialog.png.
			try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private void collect(View view, StringBuilder text) {
		// isShown is false when the view or any ancestor is not visible, so hidden subtrees add
		// nothing.
		if (!view.isShown()) {
			return;
		}
		// surfaces.add is true only on the first visit, so each surface's callbacks fire once per
		// run.
		if (view instanceof SurfaceView && surfaces.add((SurfaceView) view)) {
			// the device makes a shown surface and tells its holder's callbacks
			SurfaceView surface = (SurfaceView) view;
			for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceCreated(surface.getHolder());
				// surfaceChanged gets format 0 and the view's current size.
				callback.surfaceChanged(surface.getHolder(), 0, surface.getWidth(), surface.getHeight());
			}
		}
		// Buttons and edit texts are TextViews too, so each one with text adds an indented line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("  ").append(((TextView) view).getText()).append('\n');
		}
		// First head and script elements are cut: (?s) lets '.' cross lines and \1 matches the
		// same closing tag. Then the other tags become spaces and runs of whitespace collapse, so
		// '<p>Hi</p>\n<b>there</b>' gives 'Hi there'.
		if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
			// A WebView draws nothing here: its page's text stands in.
			String page = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("(?s)<(head|script).*?</\\1>", "");
			text.append("  [page] ").append(page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append('\n');
		}
		if (view instanceof ViewGroup) {
			// Children are visited in order, depth first, so text is printed in the view tree's
			// order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
