/*
 * Uploads or downloads the user's word lists through an ActionTask of type 25, showing progress
 * and the last sync times. isUpload chooses the direction for startSync and for the result toasts.
 * If there is no uid, startSync opens login with request 12, and an OK result from it calls
 * startSync again. On an "ok" result onSuccess records a timestamp; any completion sets finished,
 * so finishWithResult returns RESULT_OK to the caller. Back is refused while a sync is running.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;

public class MemoSyncActivity extends BaseActivity implements TaskCallback {
	private ImageView backButton;
	private TextView titleText;

	private ActionTask syncTask = null;
	/**
	 * Package-visible direction flag read by startSync and both callbacks; true means upload.
	 */
	boolean isUpload = true;
	private View uploadView;
	private TextView uploadTimeText;
	private View downloadView;
	private TextView downloadTimeText;
	private View progressView;
	private TextView progressText;
	/**
	 * Set after any type-25 callback, whether it succeeded or failed.
	 */
	private boolean finished = false;

	private View.OnClickListener clickListener = new MemoSyncClickListener(this);

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_dict_cloud_title);
		titleText.setText(R.string.title_back_word_sync);
		backButton = (ImageView) findViewById(R.id.iv_summary_button);
		backButton.setOnClickListener(clickListener);
		backButton.setVisibility(View.VISIBLE);

		progressView = findViewById(R.id.ll_progress);
		progressText = (TextView) progressView.findViewById(R.id.tv_progress_text);

		uploadView = findViewById(R.id.ll_sync_upload);
		uploadView.setOnClickListener(clickListener);
		uploadTimeText = (TextView) findViewById(R.id.tv_last_sync_upload);

		downloadView = findViewById(R.id.ll_sync_download);
		downloadView.setOnClickListener(clickListener);
		downloadTimeText = (TextView) findViewById(R.id.tv_last_sync_download);

		showLastSyncTimes();
	}

	/**
	 * The times are epoch milliseconds stored by onSuccess; a value of zero or less means that
	 * direction never synced, so its label is hidden.
	 */
	private void showLastSyncTimes() {
		long up = PreferenceStore.getInstance().getScbSyncUpTime();
		long down = PreferenceStore.getInstance().getScbSyncDownTime();
		if (up > 0) {
			uploadTimeText.setText(getString(R.string.last_sync_time) + TimeUtil.formatDate(up, "yyyy-MM-dd HH:mm:ss"));
			uploadTimeText.setVisibility(View.VISIBLE);
		} else {
			uploadTimeText.setVisibility(View.GONE);
		}
		if (down > 0) {
			downloadTimeText.setText(getString(R.string.last_download_time) + TimeUtil.formatDate(down, "yyyy-MM-dd HH:mm:ss"));
			downloadTimeText.setVisibility(View.VISIBLE);
		} else {
			downloadTimeText.setVisibility(View.GONE);
		}
	}

	private void showProgress(int resId) {
		// Only an INVISIBLE panel is made visible; hideProgress sets INVISIBLE, so the two calls
		// toggle it back and forth.
		if (progressView.getVisibility() == View.INVISIBLE) {
			progressView.setVisibility(View.VISIBLE);
		}
		progressText.setText(resId);
	}

	final void startSync() {
		String uid = PreferenceStore.getInstance().getUid();
		if (StringUtil.isEmpty(uid)) {
			startActivityForResult(new Intent(this, LoginActivity.class), 12);
		} else {
			if (!NetworkUtil.isAnyNetworkConnected()) {
				UiHelper.getInstance().showToast(this, R.string.no_network_text, 1000);
				return;
			}
			// Cancels and drops any running task before starting a new one.
			if (syncTask != null) {
				syncTask.cancelTask();
				syncTask = null;
			}
			if (isUpload) {
				showProgress(R.string.sync_upload);
			} else {
				showProgress(R.string.sync_download);
			}

			// 25：同步请求类型
			syncTask = new ActionTask(25, this);
			syncTask.start("");
		}
	}

	/**
	 * Sets RESULT_OK only after a sync completed; for request 11 MemoActivity refreshes the tab on
	 * that result.
	 */
	final void finishWithResult() {
		if (finished) {
			setResult(RESULT_OK);
		}
		finish();
	}

	private void hideProgress() {
		if (progressView.getVisibility() == View.VISIBLE) {
			progressView.setVisibility(View.INVISIBLE);
			progressText.setText(null);
		}
	}

	@Override
	public void onSuccess(int requestCode, TaskResult result) {
		// Clearing syncTask first lets onKeyDown allow Back again.
		syncTask = null;
		hideProgress();
		if (requestCode == 25) {

			// Success requires a non-null result whose message is exactly "ok"; anything else
			// shows the failure toast for the current direction.
			if (result != null && "ok".equals(result.message)) {
				if (isUpload) {
					UiHelper.getInstance().showToast(getApplicationContext(), R.string.sync_upload_ok, 1000);
					PreferenceStore.getInstance().setScbSyncUpTime(TimeUtil.getCurrentTimeMillis());
				} else {
					UiHelper.getInstance().showToast(getApplicationContext(), R.string.sync_download_ok, 1000);
					PreferenceStore.getInstance().setScbSyncDownTime(TimeUtil.getCurrentTimeMillis());
				}
				showLastSyncTimes();
			} else {
				if (isUpload) {
					UiHelper.getInstance().showToast(getApplicationContext(), R.string.sync_upload_fail, 1000);
				} else {
					UiHelper.getInstance().showToast(getApplicationContext(), R.string.sync_download_fail, 1000);
				}
			}
			finished = true;
		}
	}

	@Override
	public void onFailure(int requestCode, TaskResult result) {
		syncTask = null;
		hideProgress();
		if (requestCode == 25) {
			if (isUpload) {
				UiHelper.getInstance().showToast(getApplicationContext(), R.string.sync_upload_fail, 1000);
			} else {
				UiHelper.getInstance().showToast(getApplicationContext(), R.string.sync_download_fail, 1000);
			}

			finished = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 12 && resultCode == RESULT_OK) { // 登录后同步
			startSync();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_main);
		initViews();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the progress panel is visible and a type-25 task is held, Back only shows a
			// toast and is consumed; otherwise it finishes with the result.
			if (progressView.getVisibility() == View.VISIBLE && syncTask != null && syncTask.type == 25) {
				UiHelper.getInstance().showToast(this, R.string.sync_no_back, 1000);
			} else {
				finishWithResult();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}

}
