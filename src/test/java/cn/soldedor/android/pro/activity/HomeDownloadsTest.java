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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeDownloadsTest {

    /** The home page's bridge calls: an app download and a page's picture, as a file that exists (tried again after a dropped try), each answered through its callback. */
    @Test
    public void homePageGetsTheDownloadedAppAndPictureBack() throws InterruptedException {
        LogUtil.enabled = true;
        BackendServer.start();
        DataManager.createDictDirectories();
        HomeActivity home = HomeTest.start();
        String url = "http://dl.example/phone/files/app.apk?v=5.3.0";
        home.jsInterface.downLoadOtherApp("{\"successCallback\":\"appState\",\"packagename\":\"com.example.reader\",\"url\":\"" + url + "\"}");
        StartSyncTest.await(() -> String.valueOf(shadowOf(home.webView).getLastLoadedUrl()).contains("\"state\":3"));
        assertTrue(new File(AppDownloadTask.getApkPath(url)).length() > 0);

        // the page's first picture from the server's blocks; the network drops its first try
        Matcher img = Pattern.compile("id=\"(\\w+)\" src=\"[^\"]*\" data-pic=\"(http[^\"]+)\"").matcher(HomeTest.page(home, "data-pic=\"http"));
        assertTrue(img.find());
        ProxySelector network = ProxySelector.getDefault();
        AtomicBoolean dropped = new AtomicBoolean();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return uri.toString().equals(img.group(2)) && dropped.compareAndSet(false, true)
                        ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))) : network.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            home.jsInterface.requestPic("{\"successCallback\":\"picReady\",\"data\":[{\"id\":\"" + img.group(1) + "\",\"pic\":\"" + img.group(2) + "\"}]}");
            StartSyncTest.await(() -> String.valueOf(shadowOf(home.webView).getLastLoadedUrl()).startsWith("javascript:picReady({\"id\":\"" + img.group(1) + "\",\"pic\":\"file:"));
            // the file the link names, as a WebView opens it (a query is no part of a file's name)
            String link = String.valueOf(shadowOf(home.webView).getLastLoadedUrl()).replaceFirst(".*\"pic\":\"(file:[^\"]*)\".*", "$1").replace("\\/", "/");
            assertTrue(link, new File(URI.create(link).getPath()).exists());
        } finally {
            ProxySelector.setDefault(network);
        }
        home.finish();
    }
}
