/*
 * One test fills a plugin list with a single entry whose author is this app's package. It opens
 * the digital-dictionary list with that list and the word able, taps the first row, and checks
 * that the started DictionaryActivity gets able as INPUT_KEY.
 */
package cn.soldedor.android.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.business.StartSyncTest;
import cn.soldedor.android.pro.dictionary_center.DictionaryPlugin;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A word opened in another installed dictionary app from the list of digital dictionaries: the
 * look_detail request goes to that app's search-word provider (here this app's own, which opens
 * the word).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherDictionaryTest {

	@Test
	public void installedDictionaryOpensTheWord() throws Exception {
		// StartSyncTest's startup runs before the list screen opens.
		StartSyncTest.start();
		Application app = RuntimeEnvironment.getApplication();
		DictionaryPlugin plugin = new DictionaryPlugin();
		plugin.setName("掌上词典");
		// The author field carries a package name; using this app's own package makes the request
		// come back to this app.
		plugin.setAuthor(app.getPackageName());
		plugin.setDescription("掌上词典");
		plugin.setTags(new ArrayList<>(Arrays.asList("英汉")));
		Intent intent = new Intent(app, MoreDigitalDictionaryActivity.class);
		// The list screen reads its plugins and the word to look up from these two extras.
		intent.putExtra("DIGITAL_DICTIONARY_APP", new ArrayList<>(Arrays.asList(plugin)));
		intent.putExtra("DIGITAL_DICTIONARY_KEY", "able");
		MoreDigitalDictionaryActivity list = Robolectric.buildActivity(MoreDigitalDictionaryActivity.class, intent).setup().get();

		((ViewGroup) list.findViewById(R.id.more_dictionaries_id)).getChildAt(0).performClick();
		// The start is read from the application's shadow, where the request through the provider
		// is recorded.
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(DictionaryActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("able", detail.getStringExtra("INPUT_KEY"));
	}
}
