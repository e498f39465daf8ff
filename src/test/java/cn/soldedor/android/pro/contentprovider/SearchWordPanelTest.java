package cn.soldedor.android.pro.contentprovider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import cn.soldedor.android.pro.util.AlleniaSearchHelper;
import cn.soldedor.android.pro.util.LogUtil;

import com.allenia.dict.sdk.tool.AlleniaManager;
import com.allenia.dict.sdk.view.AlleniaSdkEActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.allenia.dict.sdk.LocalWordStockTest;

/**
 * The clipboard watcher's look-up: the default panel (E) asks this app's provider (registered in
 * the manifest), which first
 * asks for the app's start (init_app loads the dictionaries), then answers the word's row.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWordPanelTest {

	@Test
	public void defaultPanelShowsTheAppsEntry() throws Exception {
		LogUtil.enabled = true;
		Application app = RuntimeEnvironment.getApplication();
		AlleniaManager.sdkMode = 5;
		AlleniaSearchHelper.searchWord(app, "able");
		Activity panel = Robolectric.buildActivity(AlleniaSdkEActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

		View definition = LocalWordStockTest.waitFor(panel, "allenia_sdkb_search_result_content_textDef");
		assertTrue(((TextView) definition).getText().toString().contains("能够的"));
	}
}
