/*
 * Checks what a connectivity broadcast does while the device is not on Wi-Fi. The test seeds
 * DnsUtil's cache with one host and queues one dictionary download. It then sends
 * CONNECTIVITY_ACTION and runs the main looper. Afterwards the cache must be empty, the download
 * manager must hold no tasks, and at least one broadcast must report download_action_stat 7.
 */
package cn.soldedor.android.pro.business;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.download.CikuItem;
import cn.soldedor.android.pro.download.DownloadTaskManager;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityChangeTest {

    /** Robolectric's device is on mobile data, not Wi-Fi. */
    @Test
    public void networkChangeClearsTheDnsCacheAndPausesDownloadsOffWifi() {
        LogUtil.enabled = true;
        BackendServer.start();
        DataManager.createDictDirectories();
        DictApplication app = DictApplication.getInstance();
        // Replaces the DNS cache with one entry, so isEmpty below can only pass if the broadcast
        // cleared it.
        DnsUtil.dnsMap = new HashMap();
        DnsUtil.dnsMap.put("capi.example", Arrays.asList("127.0.0.1"));
        CikuItem item = new CikuItem();
        item.packageName = "1";
        item.extension = "dict";
        item.entry = "http://capi.example/ciku/1.dict";
        // Queues one task so hasTasks has something to drop.
        DownloadTaskManager.getInstance().addTask(item);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver runs on the main looper, so idle delivers the broadcast before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DnsUtil.dnsMap.isEmpty());
        assertFalse(DownloadTaskManager.getInstance().hasTasks());
        boolean paused = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Scans every broadcast the app sent; a single one carrying 7 is enough.
            paused |= intent.getIntExtra("download_action_stat", -1) == 7;
        }
        assertTrue(paused);
    }
}
