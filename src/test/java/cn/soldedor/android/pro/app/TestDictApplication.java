package cn.soldedor.android.pro.app;

import cn.soldedor.android.pro.util.LogUtil;

/**
 * The application as Robolectric hosts it in the tests and the start (it takes a "Test" class of the manifest's
 * application when there is one): logging is on before onCreate, so CrashHandler, which ends the process, stays
 * out of the test JVM.
 */
public class TestDictApplication extends DictApplication {
	static {
		LogUtil.enabled = true;
	}
}
