/*
 * Checks the storage settings in three cases: clearing the sound cache through the storage
 * chooser, moving data kept on the phone to a newly mounted card, and showing the data's size in a
 * locale that writes decimals with a comma. Each test creates the dictionary folders and writes a
 * sound file first. The move tests write 200 KB so the size reads 0.2 M. The card test also mounts
 * external storage and registers free space on it before opening the move screen.
 */
package cn.soldedor.android.pro.dictionary_center;

import static cn.soldedor.android.pro.download.OfflinePackTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.DataMoveToSDCardActivity;
import cn.soldedor.android.pro.activity.SettingsStorageManageActivity;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	@Test
	public void clearingSoundsEmptiesTheSoundCacheWithoutAnErrorToast() throws Exception {
		LogUtil.enabled = true;
		DataManager.createDictDirectories();
		File sound = new File(DataManager.getSoundDirPath(), "apple.mp3");
		// Three bytes are enough for a file that the clear must remove.
		DataManager.writeBytes(sound.getPath(), "ID3".getBytes());
		SettingsStorageManageActivity screen = Robolectric.setupActivity(SettingsStorageManageActivity.class);
		screen.findViewById(R.id.storage_path).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		ListView types = (ListView) choose.findViewById(R.id.storage_list);
		// Position 0 is the type whose clearing removes the sound file. The item click needs no
		// view.
		types.performItemClick(null, 0, 0);
		choose.findViewById(R.id.conform).performClick();
		// A second dialog asks for confirmation, and its conform button starts the clear.
		ShadowDialog.getLatestDialog().findViewById(R.id.conform).performClick();
		// Visibility 0 is View.VISIBLE, so the wait ends once the sound is gone and the loading
		// view is no longer visible.
		waitUntil(() -> !sound.exists() && screen.findViewById(R.id.loading_view).getVisibility() != 0);
		// No toast at all may have been shown, error or otherwise.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
	@Test
	public void dataKeptInThePhoneMovesToANewCard() throws Exception {
		LogUtil.enabled = true;
		DataManager.createDictDirectories();
		File sound = new File(DataManager.getSoundDirPath(), "apple.mp3");
		// 200 × 1024 = 204,800 bytes, which the move screen shows as 0.2 M.
		DataManager.writeBytes(sound.getPath(), new byte[200 * 1024]);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives the card 1<<20 blocks with half of them free, so the move finds room for the data.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		SettingsStorageManageActivity storage = Robolectric.setupActivity(SettingsStorageManageActivity.class);
		storage.findViewById(R.id.move_to_sdcard).performClick();
		Activity move = Robolectric.buildActivity(DataMoveToSDCardActivity.class, shadowOf(storage).getNextStartedActivity())
				.setup().get();
		assertEquals("0.2 M", ((TextView) move.findViewById(R.id.tv_size)).getText().toString());
		move.findViewById(R.id.bt_action).performClick();
		// The move runs in the background, and its success toast ends the wait.
		waitUntil(() -> "移动成功".equals(ShadowToast.getTextOfLatestToast()));
		// The file arrives under the card's dictionary root with its full length.
		assertEquals(200 * 1024, new File(DataManager.getSdDictRoot() + "sound/apple.mp3").length());
		// the word cache merged with the card's without a database error
		assertEquals(List.of(), ShadowLog.getLogsForTag("DaoDict"));
	}

	/** On a phone whose language writes decimals with a comma, the screen opens with the data's size. */
	@Test
	@Config(qualifiers = "de")
	public void dataSizeShowsWhereDecimalsTakeAComma() throws Exception {
		DataManager.createDictDirectories();
		DataManager.writeBytes(new File(DataManager.getSoundDirPath(), "apple.mp3").getPath(), new byte[200 * 1024]);
		Activity move = Robolectric.setupActivity(DataMoveToSDCardActivity.class);
		// Under the de qualifier the size must still read 0.2 M, written with a point.
		assertEquals("0.2 M", ((TextView) move.findViewById(R.id.tv_size)).getText().toString());
	}
}
