/*
 * Checks the built-in offline dictionaries. Setup starts LocalSearch2 loading and waits for
 * LocalSearch4 to go idle, then the tests query suggestions and a word lookup; teardown resets
 * LocalSearch4.
 */
package cn.soldedor.android.pro.localsearch;

import static org.junit.Assert.assertEquals;

import cn.soldedor.android.pro.dictionary.ListRow;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineSearchTest {

    @Before
    public void loadBuiltInDictionaries() throws InterruptedException {
        LogUtil.enabled = true;
        DataManager.createDictDirectories();
        LocalSearch2.getInstance().startLoading();
        // Polls every 20 ms with no limit, so a load that never finishes hangs here.
        while (LocalSearch4.isBusy()) {
            Thread.sleep(20);
        }
    }

    @After
    public void release() {
        LocalSearch4.reloadAll();
    }

    @Test
    public void typedTextGetsSuggestions() {
        // Even with a leading space, the first suggestion must be "apple" with its meaning.
        List rows = LocalSearch2.getInstance().searchSuggestions(" appl");
        ListRow row = (ListRow) rows.get(0);
        assertEquals("apple", row.getWord());
        assertEquals("n. 苹果", row.getMeaning());
    }

    @Test
    public void offlineLookupFollowsTheFormsMap() {
        WordDetailInfo info = LocalSearch4.searchWord("went");
        assertEquals("go", info.getPronunciation());
    }
}
