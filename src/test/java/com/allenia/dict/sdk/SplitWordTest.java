package com.allenia.dict.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.allenia.dict.sdk.tool.AlleniaManager;
import com.allenia.dict.sdk.tool.AlleniaSplitResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A partner app splits Chinese text at a tap: the split dictionary from the assets picks the
 * heaviest word around the offset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplitWordTest {

	@Test
	public void tapInsideAWordGivesTheWholeWord() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		AlleniaManager manager = AlleniaManager.getInstance(app, "partner_key", "partner_id");
		AlleniaSplitResult result = manager.splitWord(app, "他说关于上面", 3, 1, null);
		for (int i = 0; i < 100 && result.end - result.start == 1; i++) {
			Thread.sleep(20);
			result = manager.splitWord(app, "他说关于上面", 3, 1, null);
		}
		assertEquals("关于", result.key);
		assertEquals(2, result.start);
		assertEquals(4, result.end);
	}
}
