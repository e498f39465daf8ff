/*
 * Shows how much space the app's data takes and moves that data from the internal files directory
 * to the path held in sdCardPath. onCreate builds the views, then reads the data root and shows
 * the size. The click listener and handler are given this activity, and package-private members
 * such as sdCardPath, showPending, showMessage2, hideOverlay, updateSizeDisplay and
 * copyDataToSdCard are open to other classes in the package. While the overlay is visible, back is
 * blocked until hideOverlay runs.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dao.DictDao;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数据转移 activity
 */
public class DataMoveToSDCardActivity extends BaseActivity {
	private TextView	titleView;
	private ImageView	iconView;
	private TextView	sizeView;
	private Button		actionButton;

	private View		overlayView; // 半透明控件
	private TextView	messageView; // 半透明控件上的文本信息

	/**
	 * Target root, null until set elsewhere; copyDataToSdCard appends subfolder names directly, so
	 * it must end with a separator.
	 */
	String				sdCardPath		= null;
	/** 数据目录 */
	private String		dataRoot		= null;
	long				totalSize		= 0;							// 总共占用空间大小，单位：B
	double				totalSizeMb		= 0;							// 总共占用空间大小，单位：M
	/**
	 * When true, onResume puts the pending message back on the overlay.
	 */
	boolean				showPending		= false;						// 显示pending状态

	private View.OnClickListener clickListener = new DataMoveClickListener(this);// 设置自定义点击监听器

	Handler handler = new DataMoveHandler(this);			   // 设置自定义消息处理机制

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dict_dataconfig);
		initViews();
		// Must run after initViews, because updateSizeDisplay writes to sizeView.
		initDataRoot();
	}

	private void initDataRoot() {
		dataRoot = DataManager.getAppFilesDirPath();
		updateSizeDisplay();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.data_config_title);
		titleView.setText(R.string.data_move_title);

		iconView = (ImageView) findViewById(R.id.iv_icon);
		iconView.setVisibility(View.VISIBLE);

		sizeView = (TextView) findViewById(R.id.tv_size);

		actionButton = (Button) findViewById(R.id.bt_action);

		overlayView = findViewById(R.id.v_overlay);
		messageView = (TextView) overlayView.findViewById(R.id.tv_message1);

		iconView.setOnClickListener(clickListener);
		actionButton.setOnClickListener(clickListener);
	}

	/** 显示处理信息 */
	final void showMessage2(int rsId) {
		if (overlayView.getVisibility() == View.INVISIBLE) {
			overlayView.setVisibility(View.VISIBLE);
		}

		messageView.setText(rsId);
	}

	/** 显示数据占用的空间 */
	final void updateSizeDisplay() {
		totalSize = computeTotalSize();
		// Keeps at most one decimal, e.g. 1,200,000 B / 1024 / 1024 = 1.144… formats as "1.1";
		// Locale.US forces a '.' separator so Double.valueOf can parse the text.
		totalSizeMb = Double.valueOf(new DecimalFormat("####.#", new DecimalFormatSymbols(Locale.US))
				.format(totalSize / 1024.0 / 1024.0));
		sizeView.setText(totalSizeMb + " M");
	}

	/**
	 * 统计数据大小
	 */
	private long computeTotalSize() {
		long total = 0L;

		// The dictionary database is counted only when a path for it is returned.
		String dictPath = DataManager.getInternalDatabasePath("dictionary.ddb");
		if (dictPath != null) {
			total += DataManager.getFileOrDirSize(new File(dictPath));
		}

		// Subfolders are built by plain concatenation, so dataRoot needs a trailing separator;
		// with a null or empty root only the database is counted.
		if (!StringUtil.isEmpty(dataRoot)) {
			total += DataManager.getFileOrDirSize(new File(dataRoot
					+ "sound/"));
			total += DataManager.getFileOrDirSize(new File(dataRoot
					+ "offlinesound/"));
			total += DataManager.getFileOrDirSize(new File(dataRoot
					+ "picture/"));
			total += DataManager.getFileOrDirSize(new File(dataRoot
					+ "download/"));
			total += DataManager.getFileOrDirSize(new File(dataRoot
					+ "xml/"));
			total += DataManager.getFileOrDirSize(new File(dataRoot
					+ "ciku/"));
			total += DataManager.getFileOrDirSize(new File(dataRoot
					+ "tessdata/"));
			total += DataManager.getFileOrDirSize(new File(dataRoot
					+ "html/"));
			total += DataManager.getFileOrDirSize(new File(dataRoot
					+ "dictionary/"));
		}
		return total;
	}

	/**
	 * 复制数据到SD卡
	 */
	final void copyDataToSdCard() {
		// 1. 创建数据目录
		DataManager.createDictDirectories();
		// 2. 复制文件
		DataManager.copyDirContents(dataRoot + "sound/",
				sdCardPath + "sound/");
		DataManager.copyDirContents(dataRoot + "picture/",
				sdCardPath + "picture/");
		DataManager.copyDirContents(dataRoot + "tessdata/",
				sdCardPath + "tessdata/");
		DataManager.copyDirContents(dataRoot + "xml/", sdCardPath
				+ "xml/");
		DataManager.copyDirContents(dataRoot + "html/", sdCardPath
				+ "html/");
		// The first five folders go through copyDirContents, these three through moveFiles, with
		// dictionary/ passed 1 instead of 0.
		DataManager.moveFiles(dataRoot + "offlinesound/",
				sdCardPath + "offlinesound/", 0);
		DataManager.moveFiles(dataRoot + "download/",
				sdCardPath + "download/", 0);
		DataManager.moveFiles(dataRoot + "dictionary/",
				sdCardPath + "dictionary/", 1);
		// Runs after every folder has been handled, and the database merge comes last of all.
		DataManager.migrateDictFiles(dataRoot, sdCardPath);
		DictDao.mergeDatabases();
	}

	/** 隐藏遮罩 */
	final void hideOverlay() {
		// Clears the text only on a real hide, so repeated calls do nothing.
		if (overlayView.getVisibility() == View.VISIBLE) {
			overlayView.setVisibility(View.INVISIBLE);
			messageView.setText(null);
		}
	}

	/**
	 * 响应back按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 响应back按键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes back in both branches, so leaving happens only through
			// finish while no work is shown.
			if (overlayView.getVisibility() == View.VISIBLE) {
				UiHelper.getInstance().showToast(this,
						R.string.data_operating_unbackable, 1000);
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);// 设置当前activity为DataMoveToSDCardActivity

		// 如果pending状态为true，则显示文字提示
		if (showPending) {
			// Restores the message when the screen comes back while work is still pending.
			showMessage2(R.string.data_remove_pending);
		}
	}
}
