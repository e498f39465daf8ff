package cn.soldedor.android.pro.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.soldedor.android.pro.business.StartSyncTest;
import cn.soldedor.android.pro.util.AppDownloadTask;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeDownloadsTest {

    /** The home page's bridge calls: an app download and a picture, each answered through its callback. */
    @Test
    public void homePageGetsTheDownloadedAppAndPictureBack() throws InterruptedException {
        LogUtil.enabled = true;
        BackendServer.start();
        DataManager.createDictDirectories();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        String url = "http://dl.example/phone/files/app.apk?v=5.3.0";
        home.jsInterface.downLoadOtherApp("{\"successCallback\":\"appState\",\"packagename\":\"com.example.reader\",\"url\":\"" + url + "\"}");
        StartSyncTest.await(() -> String.valueOf(shadowOf(home.webView).getLastLoadedUrl()).contains("\"state\":3"));
        assertTrue(new File(AppDownloadTask.getApkPath(url)).length() > 0);

        home.jsInterface.requestPic("{\"successCallback\":\"picReady\",\"data\":[{\"id\":\"w1\",\"pic\":\"http://capi.example/daily/pic.png?d=1\"}]}");
        StartSyncTest.await(() -> String.valueOf(shadowOf(home.webView).getLastLoadedUrl()).startsWith("javascript:picReady({\"id\":\"w1\",\"pic\":\"file:"));
        controller.destroy();
    }
}
