package cn.soldedor.android.pro.app;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import cn.soldedor.android.pro.util.LogUtil;

/**
 * The application as Robolectric hosts it in the tests and the start (it takes a "Test" class of the manifest's
 * application when there is one): logging is on before onCreate, so CrashHandler, which ends the process, stays
 * out of the test JVM. The native graphics look up their NIO classes on first use; that is done here on the main
 * thread, not first on one of the app's worker threads, where the lookup fails.
 */
public class TestDictApplication extends DictApplication {
	static {
		LogUtil.enabled = true;
	}

	@Override
	public void onCreate() {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		super.onCreate();
	}
}
