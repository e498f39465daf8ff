/*
 * Opens SelectFileActivity as soon as the screen is created. If a usable path comes back, it shows
 * the loading view and starts ImportPackageRunnable on a new thread with the file name, its
 * extension and the path. Any other outcome closes the screen at once.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.StringUtil;

import java.io.File;

/**
 * 导入离线包：选择存储中的离线包文件，复制到下载目录，并把包名和路径返回给离线词库页面
 */
public class ImportOfflinePackageActivity extends BaseActivity {

	Handler handler = new ImportPackageHandler(this);

	private View loadingView = null;

	/**
	 * Offline packages are .dict bundles, .zip increment packs and .audio voice packs.
	 */
	public static boolean isSupportedPackage(String name) {
		// The suffix match is case-sensitive, so a name ending in ".ZIP" is not accepted.
		return !StringUtil.isEmpty(name)
				&& (name.endsWith(".dict") || name.endsWith(".zip") || name.endsWith(".audio"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_offline_package);
		loadingView = findViewById(R.id.loading);
		// Request code 1 is the only one onActivityResult accepts.
		startActivityForResult(new Intent(this, SelectFileActivity.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = data == null ? null : data.getStringExtra("select_file_path");
		// A cancelled pick, a different request or an empty path ends the screen with nothing
		// imported.
		if (requestCode != 1 || resultCode != RESULT_OK || StringUtil.isEmpty(path)) {
			finish();
			return;
		}
		String name = new File(path).getName();
		loadingView.setVisibility(View.VISIBLE);
		// The extension keeps its dot, taken from the last one: for "base.dict" it is ".dict". The
		// name must contain a dot, since lastIndexOf gives -1 otherwise.
		new Thread(new ImportPackageRunnable(this, name, name.substring(name.lastIndexOf('.')), path)).start();
	}

	/**
	 * Reverses the loading view that onActivityResult showed when the import began.
	 */
	void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}
}
