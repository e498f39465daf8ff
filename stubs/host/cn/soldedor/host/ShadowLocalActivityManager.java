package cn.soldedor.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's hosting of child activities (TabActivity / ActivityGroup), which Robolectric does
 * not do: each child is created and resumed through Robolectric's ActivityController, and its window is handed
 * to the TabHost as on a device.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
	private ActivityController<? extends Activity> resumed;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// Unlike the platform's LocalActivityManager, which restarts or redelivers to a child when
		// the intent differs or carries clear-top or single-top flags, this stub reuses any child
		// already started under the id and ignores the new intent.
		ActivityController<? extends Activity> child = children.get(id);
		if (child == null) {
			try {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				child = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			children.put(id, child);
		}
		if (resumed != child) {
			if (resumed != null) {
				resumed.pause();
			}
			resumed = child.resume();
		}
		return child.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return resumed == null ? null : resumed.get();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> child = children.get(id);
		return child == null ? null : child.get();
	}

	@Implementation
	protected void dispatchResume() {
		if (resumed != null) {
			resumed.resume();
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (resumed != null) {
			resumed.pause();
		}
	}

	@Implementation
	protected void dispatchStop() {
		if (resumed != null) {
			resumed.stop();
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (ActivityController<? extends Activity> child : children.values()) {
			child.destroy();
		}
		children.clear();
		resumed = null;
	}
}
