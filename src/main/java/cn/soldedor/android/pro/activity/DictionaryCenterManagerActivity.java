/*
 * Shows a list of dictionary entries handed over by the launching Intent and lets the user ask to
 * delete one. onCreate inflates the layout, wires the back button and the list adapter, fills the
 * adapter from the "DICTIONARY_APP" extra, then registers a package-removed receiver that
 * onDestroy unregisters. showDeleteDialog builds a confirmation dialog whose confirm listener
 * receives the chosen entry. deleteApk broadcasts a delete request carrying a package name.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dictionary_center.DictionaryCenterAdapter;
import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

import java.util.List;

public class DictionaryCenterManagerActivity extends BaseActivity implements View.OnClickListener {

	private ListView dictionaryList = null;
	DictionaryCenterAdapter dictionaryAdapter = null;
	private PackageRemovedReceiver packageReceiver = null;
	private TextView titleView;
	private ImageView backButton;

	/**
	 * A null entry does nothing. Otherwise an event is tracked under the entry name plus a fixed
	 * suffix. The dialog is made non-cancelable, so the back key and outside taps cannot dismiss
	 * it; it closes only through its own buttons' listeners. Its content is set after show().
	 */
	void showDeleteDialog(WordDetail dict) {
		if (dict != null) {
			StatisticsUtil.getInstance().trackEvent(dict.getName() + "_" + "g7");
			final Dialog dialog = new Dialog(this, R.style.dialog);
			final View deleteView = View.inflate(this, R.layout.dialog_delete_dictionary_center, null);
			ViewVisibilityUtil.updateVisibilityInView(deleteView);
			TextView deleteTextView = (TextView) deleteView.findViewById(R.id.delete_dictionary_text);
			deleteTextView.setText(R.string.delete_dictionary_text);
			TextView confirm = (TextView) deleteView.findViewById(R.id.confirm_btn);
			confirm.setOnClickListener(new ManagerDeleteClickListener(this, dialog, dict));
			TextView cancel = (TextView) deleteView.findViewById(R.id.cancel_btn);
			cancel.setOnClickListener(new ManagerDialogDismissListener(this, dialog));
			dialog.show();
			dialog.setCancelable(false);
			dialog.setContentView(deleteView);
		}
	}

	/**
	 * The package name travels in the "download_action_package" extra, not in the fixed package:
	 * URI. The receiver that handles this custom action is registered elsewhere.
	 */
	void deleteApk(String packageName) {
		Intent intent = new Intent();
		intent.setAction("cn.soldedor.android.pro.delete_apk");
		intent.setData(Uri.parse("package:///delete_apk_action"));
		intent.putExtra("download_action_package", packageName);
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
			case R.id.back_button :
				this.finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_dict_manager);
		initViews();
		loadDictionaryList();
		registerPackageReceiver();
	}

	@Override
	protected void onDestroy() {
		unregisterPackageReceiver();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity directly and consumes the event, so the superclass
		// never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the application's current-activity reference points back here
		// after returning from another screen.
		DictApplication.getInstance().setCurrentActivity(this);
	}

	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.title_text);
		titleView.setText(R.string.manage_dict_title_text);
		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		dictionaryList = (ListView) this.findViewById(R.id.dict_list);
		dictionaryList.setOnItemClickListener(new ManagerItemClickListener(this));
		dictionaryAdapter = new DictionaryCenterAdapter(this);
		dictionaryList.setAdapter(dictionaryAdapter);
	}

	private void loadDictionaryList() {
		// This is an unchecked cast of the serializable extra. When StringUtil reports the list
		// empty, the adapter keeps its initial items.
		List<WordDetail> dictionaryCenterList = (List<WordDetail>) getIntent().getSerializableExtra("DICTIONARY_APP");
		if (!StringUtil.isListEmpty(dictionaryCenterList)) {
			dictionaryAdapter.setItems(dictionaryCenterList);
		}
	}

	private void registerPackageReceiver() {
		packageReceiver = new PackageRemovedReceiver(this);
		IntentFilter packageIntentFilter = new IntentFilter();
		packageIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// PACKAGE_REMOVED broadcasts carry a package: data URI. A filter that declares no scheme
		// would not match them.
		packageIntentFilter.addDataScheme("package");
		registerReceiver(packageReceiver, packageIntentFilter);
	}

	private void unregisterPackageReceiver() {
		// Clearing the field after unregistering makes a second call a no-op. Unregistering the
		// same receiver twice would throw.
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}
}
