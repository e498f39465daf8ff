package cn.soldedor.android.pro.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.soldedor.android.pro.business.StartSyncTest;
import cn.soldedor.android.pro.util.AppDownloadTask;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeDownloadsTest {

    /** The home page's bridge calls: an app download and a picture (tried again after a dropped try), each answered through its callback. */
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

        // the network drops the picture's first try
        ProxySelector network = ProxySelector.getDefault();
        AtomicBoolean dropped = new AtomicBoolean();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return uri.toString().contains("pic.png") && dropped.compareAndSet(false, true)
                        ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))) : network.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            home.jsInterface.requestPic("{\"successCallback\":\"picReady\",\"data\":[{\"id\":\"w1\",\"pic\":\"http://capi.example/daily/pic.png?d=1\"}]}");
            StartSyncTest.await(() -> String.valueOf(shadowOf(home.webView).getLastLoadedUrl()).startsWith("javascript:picReady({\"id\":\"w1\",\"pic\":\"file:"));
        } finally {
            ProxySelector.setDefault(network);
        }
        controller.destroy();
    }
}
