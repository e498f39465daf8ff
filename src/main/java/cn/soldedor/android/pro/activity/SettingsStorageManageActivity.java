/*
 * Storage management settings screen. The move-to-SD item sets a preference flag and opens
 * DataMoveToSDCardActivity. The storage path item opens a dialog whose list and buttons use
 * separate listener classes, which call back into the package-visible showConfirmDialog and
 * moveStorage. moveStorage runs ActionTask 43 behind a loading view. On success, an integer in
 * result.args[0] selects a toast through showStorageError, and Back is swallowed while loading is
 * visible.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.adapter.StorageManageAdapter;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.setting.ViewSettingItemSimple;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

public class SettingsStorageManageActivity extends BaseActivity implements View.OnClickListener, TaskCallback
{
	private TextView titleView;
	private ImageView backButton;
	private ViewSettingItemSimple moveToSdItem;
	private ViewSettingItemSimple storagePathItem;
	private View loadingView;
	private TextView loadingText;

	/**
	 * This public field is separate from the local storageType in showConfirmDialog and the
	 * parameter of moveStorage, which shadow it.
	 */
	public int storageType = 0;
	private ActionTask currentTask = null;
	
	
	/**
	 * Codes 1 to 5 each show their own toast, for example 3 shows storage_manage_dialog_err1_4; 0
	 * and any other value show nothing.
	 */
	private void showStorageError(Context context, int errorType) {
		
		switch (errorType) {
		case 1:
			UiHelper.getInstance().showToast(context, R.string.storage_manage_dialog_err1_1, 1000);
			break;
		case 2:
			UiHelper.getInstance().showToast(context, R.string.storage_manage_dialog_err1_3, 1000);
			break;
		case 3:
			UiHelper.getInstance().showToast(context, R.string.storage_manage_dialog_err1_4, 1000);
			break;
		case 4:
			UiHelper.getInstance().showToast(context, R.string.storage_manage_dialog_err1_5, 1000);
			break;
		case 5:
			UiHelper.getInstance().showToast(context, R.string.toast_textview_save_word_unknow_error, 1000);
			break;

		default:
			break;
		}
	}

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.storage_manage);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		moveToSdItem = (ViewSettingItemSimple)findViewById(R.id.move_to_sdcard);
		storagePathItem = (ViewSettingItemSimple)findViewById(R.id.storage_path);
		
		moveToSdItem.setOnClickListener(this);
		storagePathItem.setOnClickListener(this);
		
		loadingView = findViewById(R.id.loading_view);
		loadingText = (TextView)loadingView.findViewById(R.id.loading);
	}

	private void hideLoading()
	{
		if (loadingView.getVisibility() == View.VISIBLE)
		{
			loadingView.setVisibility(View.INVISIBLE);
			loadingText.setText(null);
		}
	}
	
	private void showLoading(int loadingResId)
	{
		if (loadingView.getVisibility() == View.INVISIBLE)
		{
			loadingView.setVisibility(View.VISIBLE);
		}
		loadingText.setText(loadingResId);
	}

	/**
	 * The dialog is passed to the confirm and cancel listeners so they can dismiss it; the list
	 * listener also receives the adapter.
	 */
	private void showStoragePathDialog()
	{
		final Dialog dialog = new Dialog(this, R.style.settings_dialog);
		View dialogView = View.inflate(this, R.layout.settings_storagepath_dialog, null);
		ViewVisibilityUtil.updateVisibilityInView(dialogView);
		TextView dialogTitle = (TextView)dialogView.findViewById(R.id.dialog_title);
		dialogTitle.setText(getString(R.string.storagepath_dialog_title));
		ListView listView = (ListView)dialogView.findViewById(R.id.storage_list);
		StorageManageAdapter adapter = new StorageManageAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StorageItemClickListener(this, adapter));
		
		TextView confirmInstall = (TextView)dialogView.findViewById(R.id.conform);
		confirmInstall.setOnClickListener(new StorageConfirmClickListener(this, dialog));
		TextView cancelInstall = (TextView)dialogView.findViewById(R.id.cancel);
		cancelInstall.setOnClickListener(new StorageDialogDismissListener(this, dialog));
		
		dialog.show();
		dialog.setContentView(dialogView);
	}
	
	/**
	 * which 0 to 4 selects message pase_destory_data(which+1) and type which+1; for example, which
	 * 2 gives pase_destory_data3 and type 3. Any other value leaves content 0 and type -1.
	 */
	final void showConfirmDialog(int which)
	{
		int content = 0;
		int type = -1;
		switch (which)
		{
			case 0:
				content = R.string.pase_destory_data1;
				type = 1;
				break;
			case 1:
				content = R.string.pase_destory_data2;
				type = 2;
				break;
			case 2:
				content = R.string.pase_destory_data3;
				type = 3;
				break;
			case 3:
				content = R.string.pase_destory_data4;
				type = 4;
				break;
			case 4:
				content = R.string.pase_destory_data5;
				type = 5;
				break;
			default:
				break;
		}
		
		// A final copy is needed so StorageDeleteClickListener can be built with it.
		final int storageType = type;
		final Dialog dialog = new Dialog(this, R.style.settings_dialog);
		View dialogView = View.inflate(this, R.layout.settings_storagemanage_confirm_dialog, null);
		ViewVisibilityUtil.updateVisibilityInView(dialogView);
		TextView dialogContent = (TextView)dialogView.findViewById(R.id.dialog_content);
		dialogContent.setText(getString(content));
		
		TextView confirmInstall = (TextView)dialogView.findViewById(R.id.conform);
		confirmInstall.setOnClickListener(new StorageDeleteClickListener(this, dialog, storageType));
		TextView cancelInstall = (TextView)dialogView.findViewById(R.id.cancel);
		cancelInstall.setOnClickListener(new StorageCancelClickListener(this, dialog));
		
		dialog.show();
		dialog.setContentView(dialogView);
	}

	/**
	 * Any pending task is cancelled first, so only one move runs; the storage type is the only
	 * param.
	 */
	final void moveStorage(int storageType)
	{
		if (currentTask != null)
		{
			currentTask.cancelTask();
			currentTask = null;
		}
		showLoading(R.string.moving_storage);

		Object[] params = new Object[] { storageType };
		currentTask = new ActionTask(43, params, this);
		currentTask.start("");
	}

	/**
	 * Loading is hidden for any task ID; for task 43, args[0] is read as the code for
	 * showStorageError.
	 */
	@Override
	public void onSuccess(int taskID, TaskResult result)
	{
		hideLoading();
		if (taskID == 43)
		{
			currentTask = null;
			int errorType = (Integer)result.args[0];
			showStorageError(SettingsStorageManageActivity.this, errorType);
		}		
	}

	/**
	 * A failed move only hides loading and clears the slot; no toast is shown.
	 */
	@Override
	public void onFailure(int taskID, TaskResult result)
	{
		hideLoading();
		if (taskID == 43)
		{
			currentTask = null;
		}	
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				this.finish();
				break;
			case R.id.move_to_sdcard:
				StatisticsUtil.getInstance().trackEvent("d21");
				// The flag is saved before DataMoveToSDCardActivity starts.
				PreferenceStore.getInstance().setEnterDataMoveFlag(true);
				Intent intent = new Intent(this, DataMoveToSDCardActivity.class);
				startActivity(intent);
				break;
			case R.id.storage_path:
				StatisticsUtil.getInstance().trackEvent("d16");
				showStoragePathDialog();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Back is consumed while the loading view is visible, so a running move keeps the screen open;
	 * everything else is left to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (loadingView.getVisibility() == View.VISIBLE)
			{
				consumed = true;
			}
		}
		
		if (!consumed)
			consumed = super.onKeyDown(keyCode, event);
		
		return consumed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_storage_manage);
		initViews();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}

}
