/*
 * Shows a splash image, then on a worker thread migrates stored files, settings and tables from
 * the saved app version and opens the next screen. initState reads the network state, both version
 * codes and the preference store, picks a scheduled splash picture or the default one, bumps the
 * start counter and starts run() on a new thread. run() resets error-report settings on upgrade,
 * applies version-gated cleanups to files and database, signals the handler, schedules
 * notifications, chooses the guide or the main tab screen, records the new version, waits out the
 * splash delay and starts that screen. A saved version of 0 runs every version-gated cleanup, but
 * not the background task limited to saved versions 1 to 33.
 */
package cn.soldedor.android.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dao.DailyEnglishDao;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dao.UserDao;
import cn.soldedor.android.pro.widget.NotificationScheduler;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.VersionUtil;

import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity implements Runnable {

	private ImageView adImage;
	private ImageView defaultImage;

	public PreferenceStore settings = null;
	public DictApplication app = null;

	int currentVersion = 0;
	private Context appContext = null;
	int savedVersion = 0;
	boolean networkAvailable = true;
	/**
	 * 2000 ms when a scheduled splash picture is shown, otherwise 0 so run() does not wait.
	 */
	private long splashDelay = 0;

	private Handler handler = new SplashHandler(this);

	private void initState() {
		networkAvailable = NetworkUtil.isAnyNetworkConnected();

		appContext = getApplicationContext();
		app = DictApplication.getInstance();
		settings = PreferenceStore.getInstance();		
		currentVersion = VersionUtil.getVersionCodeInt();
		savedVersion = settings.getAppVersionCode();
		
		adImage = (ImageView) findViewById(R.id.ad_default);
		defaultImage = (ImageView) findViewById(R.id.splash_default);
		Drawable splash = loadSplashImage();
		if (splash != null) {
			adImage.setBackgroundDrawable(splash);
			adImage.setVisibility(View.VISIBLE);
			splashDelay = 2000;
		} else {
			defaultImage.setImageResource(R.drawable.splash);
			defaultImage.setVisibility(View.VISIBLE);
			splashDelay = 0;
		}
		
		// A saved version of 0 means no version is stored yet; the setup view is shown in that
		// case.
		if (savedVersion == 0) {
			findViewById(R.id.splash_setup).setVisibility(View.VISIBLE);
		}

		settings.setAppStartCount(settings.getAppStartCount() + 1);
		// All migration work runs off the UI thread in run(), which reads the fields set above, so
		// they must be assigned before the thread starts.
		new Thread(this).start();
	}

	private void upgradeSettings() {
		// Directories are created before any cleanup and before the font copy.
		DataManager.createDictDirectories();

		// Thresholds are independent and cumulative: a saved version of 60 skips this block and
		// runs the blocks for 63, 67 and 69.
		if (savedVersion < 57) {
			DataManager.deleteDictFiles();
			DataManager.clearOfflineSoundCache();
			DataManager.clearDownloadCache();
			settings.clearOldDictionaries();
		}

		if (savedVersion < 63) {
			DataManager.deleteDictFile(1);
			DataManager.deleteDictFile(2);
		}

		if (savedVersion < 67) {
			DataManager.deleteDictFile(2);
			DataManager.cleanTypeDirs(1);
			DataManager.clearDownloadCache();
		}

		if (savedVersion < 69) {
			DataManager.deleteBinFile(1);
			DataManager.deleteDictFile(1);
			DataManager.deleteDictFile(5);
		}

		DataManager.copyPhoneticFont();
	}

	private void upgradeDatabase() {
		DbUtils.createAllTables();

		if (savedVersion < 49) {
			DailyEnglishDao.deleteAllDailyData();
		}

		if (savedVersion < 57) {
			ScbDao.dropVocabularyTables();
			ScbDao.dropTempFilterTable();
			
			String absFile = DataManager
					.getDatabasePath("dict_download.ddb");
			if (absFile != null) {
				DataManager.deleteFile(absFile);
			}

			DownloadDao.clearAll();
		}

		// The default category is created only when no version was stored.
		if (savedVersion == 0) {
			ScbDao.ensureDefaultCategory();
		}

		UserDao.initDefaultVocabularies();
	}

	private void startBackgroundTask() {
		SplashInitThread initThread = new SplashInitThread(this);
		initThread.start();
	}
	
	/**
	 * Returns the cached picture only if its file exists under the home path and the current time
	 * lies inside the stored begin:end window; any parse or load error is swallowed and leaves
	 * null, so the default splash is used.
	 */
	private Drawable loadSplashImage() {
		Drawable image = null;
		try {
		String path = DataManager.getHomePath();
		if (path != null) {
			String url = settings.getSplashPictureUrl();
			if(!StringUtil.isEmpty(url)) {
				String imagePath = path + FileNameUtils.getFileName(url);
				if (DataManager.fileExists(imagePath)) {
				// showtime has the form "begin:end" in seconds
				String showtime = settings.getSplashPictureShowtime();
				
				if (!StringUtil.isEmpty(showtime)) {
					int index = showtime.indexOf(":");
					// index > 0 requires a non-empty begin part. Example: "100:200" gives begin
					// 100 and end 200; a current time of 150 s loads the image, 250 s does not.
					if (index > 0) {
						long begin = Long.parseLong(showtime.substring(0, index));
						long end = Long.parseLong(showtime.substring(index + 1));
						long cur = TimeUtil.getCurrentTimeMillis() / 1000;
						if (begin <= cur && cur <= end) {
							image = Drawable.createFromPath(imagePath);
						}
					}
				}
				}
			}
			
		}
		} catch (Exception ex) {}
		
		return image;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		initState();
		
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back closes the splash and reports the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.setCurrentActivity(this);
	}

	@Override
	public void run() {
		// On any upgrade, including a first launch, error reporting is re-enabled for all types
		// with a 6-hour gap (21,600,000 ms).
		if (savedVersion < currentVersion) {
			settings.setExceptionSendType("all");
			settings.setExceptionSendVer("");
			settings.setExceptionSend(true);
			settings.setExceptionSendGap(6 * 60 * 60 * 1000);
		}

		upgradeSettings();
		app.checkHomeResFile();
		app.releaseDictionaries();

		upgradeDatabase();

		handler.sendEmptyMessage(0);
		StatisticsUtil.getInstance().trackEvent("app_start");
		
		NotificationScheduler.scheduleNotifications(appContext);
		// Only saved versions 1 to 33 start the extra init thread.
		if (savedVersion > 0 && savedVersion <= 33) {
			startBackgroundTask();
		}

		Intent intent = new Intent();
		// The guide opens after any upgrade (including saved version 0) or when its flag is set,
		// and the flag is then cleared.
		if (savedVersion < currentVersion || settings.isOpenAppGuide()) {
			intent.setClass(this, UserGuidanceActivity.class);
			settings.setOpenAppGuide(false);
		} else {
			intent.setClass(this, BottomTabActivity.class);
		}
		
		if (savedVersion <= 47) {
			settings.setSearchwordGprs(true);
		}

		// Records the current version so the next launch skips the upgrade branches.
		if (savedVersion < currentVersion) {
			settings.setLastUpdateTime(TimeUtil.getCurrentTimeMillis());
			settings.setLastVersionCode(currentVersion);
		}

		// Sleeping on the worker thread keeps the picture visible for the delay without blocking
		// the UI thread.
		if (splashDelay > 0) {
			try {
				Thread.sleep(splashDelay);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}			
		}
		startActivity(intent);
		finish();
	}

}
