/*
 * Shows the signed-in user's dictionary list, with a header that carries the user name, a footer
 * of four buttons, and an empty view that repeats those buttons. onCreate builds the views, fills
 * in the name from the "userName" intent extra, starts an ActionTask with tag 30, and registers a
 * broadcast receiver. A successful "ok" result fills the adapter. The package-private handle
 * methods find the matching WordDetail after a download, install, uninstall or package-file
 * deletion, set its count and refresh the list. requestTask holds the single request in flight; a
 * back press during loading cancels it, and so does onDestroy.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.adapter.DictionaryItemAdapter;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class MineDictsActivity extends BaseActivity implements View.OnClickListener,
		TaskCallback {
	private TextView titleView;
	private ListView listView = null;
	private ImageView backButton;
	private DictionaryItemAdapter adapter = null;
	private LayoutInflater inflater;

	private View headerView;
	private TextView headerUserText;
	private View footerView;
	private View emptyView;
	private TextView emptyUserText;
	private View loadingView;
	private TextView loadingText;
	// 异步任务
	private ActionTask requestTask = null;

	// 广播接收器
	private MineDictsPackageReceiver receiver = null;

	/**
	 * Must run before showUserName, because loadDicts uses loadingView and the header and empty
	 * text views created here.
	 */
	private void initViews() {
		inflater = LayoutInflater.from(this);

		// 标题栏
		titleView = (TextView) findViewById(R.id.titlebar_title);
		titleView.setText(R.string.mine_dict_title);
		backButton = (ImageView) findViewById(R.id.btn_back_id);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		// 列表头部
		headerView = inflater.inflate(R.layout.layout_mine_dict_header, null);
		headerUserText = (TextView) headerView
				.findViewById(R.id.mine_user_name_id);
		headerView.setEnabled(false);

		// 列表尾部的点击处理
		footerView = inflater.inflate(R.layout.layout_mine_dict_footer, null);
		// The footer and the empty view reuse the same four button ids, so one onClick switch
		// serves both sets.
		footerView.findViewById(R.id.umd_btn_bianjie_id).setOnClickListener(
				this);
		footerView.findViewById(R.id.umd_btn_lvxing_id).setOnClickListener(
				this);
		footerView.findViewById(R.id.umd_btn_anquan_id).setOnClickListener(
				this);
		footerView.findViewById(R.id.umd_btn_zhongguo_id).setOnClickListener(
				this);

		// 列表为空时的界面
		emptyView = (View) this.findViewById(R.id.umd_empty_view_id);
		emptyUserText = (TextView) emptyView
				.findViewById(R.id.umd_empty_user_name_id);
		emptyView.findViewById(R.id.umd_btn_bianjie_id).setOnClickListener(
				this);
		emptyView.findViewById(R.id.umd_btn_lvxing_id).setOnClickListener(this);
		emptyView.findViewById(R.id.umd_btn_anquan_id).setOnClickListener(this);
		emptyView.findViewById(R.id.umd_btn_zhongguo_id)
				.setOnClickListener(this);

		// 列表适配器
		listView = (ListView) findViewById(R.id.umd_list_id);
		// When the adapter has no items the ListView shows emptyView, which has its own copy of
		// the user name and the four buttons.
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new MineDictsItemClickListener(this));
		adapter = new DictionaryItemAdapter(this);
		// Header and footer are added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView); // 设置头部
		listView.addFooterView(footerView); // 设置尾部
		listView.setAdapter(adapter);
		// 加载提示页
		loadingView = (View) this.findViewById(R.id.loading_view);
		loadingText = (TextView) findViewById(R.id.loading_text);
	}

	/**
	 * The same formatted name goes into both the header and the empty view, so it is visible
	 * whether or not the list has items.
	 */
	private void showUserName() {
		// 显示用户名
		String userName = getIntent().getStringExtra("userName");
		headerUserText.setText(getString(R.string.mine_dict_user_name, userName));
		emptyUserText.setText(getString(R.string.mine_dict_user_name, userName));

		// Loading starts here, so the first request is issued during onCreate.
		loadDicts(); // 加载属于当前用户的查词权限词典
	}

	/**
	 * Hides the loading overlay for any tag. Tag 30 is the request from loadDicts, and the adapter
	 * is replaced only when the message is "ok". Any other message leaves the list as it was,
	 * which on first load is empty and shows emptyView.
	 */
	@Override
	public void onSuccess(int requestTag, TaskResult taskResult) {
		hideLoading();
		switch (requestTag) {
		case 30:
			requestTask = null;
			if ((taskResult != null) && taskResult.message.equals("ok")) {
				List<WordDetail> dictionaries = (List<WordDetail>) taskResult.data;
				adapter.setItems(dictionaries);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing is shown to the user on failure. The list keeps its previous content, and
	 * requestTask is cleared.
	 */
	@Override
	public void onFailure(int requestTag, TaskResult taskResult) {
		hideLoading();
		switch (requestTag) {
		case 30:
			requestTask = null;
			break;
		default:
			break;
		}
	}

	/**
	 * 按钮事件处理函数
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		Intent intent = null;
		// Each dictionary button opens DictionaryCenterActivity with its own one-letter
		// GENUINE_DICTIONARY_TYPE extra. The back button finishes instead and leaves intent null,
		// so nothing is started.
		switch (viewId) {
		case R.id.btn_back_id:
			finish();
			break;
		case R.id.umd_btn_bianjie_id:
			intent = new Intent(this, DictionaryCenterActivity.class);
			intent.putExtra("GENUINE_DICTIONARY_TYPE", "h");
			break;
		case R.id.umd_btn_lvxing_id:
			intent = new Intent(this, DictionaryCenterActivity.class);
			intent.putExtra("GENUINE_DICTIONARY_TYPE", "l");
			break;
		case R.id.umd_btn_anquan_id:
			intent = new Intent(this, DictionaryCenterActivity.class);
			intent.putExtra("GENUINE_DICTIONARY_TYPE", "z");
			break;
		case R.id.umd_btn_zhongguo_id:
			intent = new Intent(this, DictionaryCenterActivity.class);
			intent.putExtra("GENUINE_DICTIONARY_TYPE", "e");
			break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mine_dict_activity);

		// Order matters: views first, then the name and the loading that depend on them, then the
		// receiver whose handlers read the adapter.
		initViews();
		showUserName();
		registerPackageReceiver();
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered and any pending request is cancelled before
		// super.onDestroy.
		unregisterPackageReceiver();
		if (requestTask != null) {
			requestTask.cancelTask();
			requestTask = null;
		}
		super.onDestroy();
	}

	/**
	 * 返回键处理：加载中时取消请求，否则关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While loading, the press is consumed and the page stays open. Otherwise finish() is
		// called and the event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.INVISIBLE);
				loadingText.setText(null);
				if (requestTask != null) {
					requestTask.cancelTask();
					requestTask = null;
				}
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}

	/**
	 * @Description 显示加载提示
	 * @param messageId
	 */
	private void showLoading(int messageId) {
		// The overlay is switched to VISIBLE only from INVISIBLE, so an overlay set to GONE stays
		// hidden. The text is always updated.
		if (loadingView.getVisibility() == View.INVISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		loadingText.setText(messageId);
	}

	/**
	 * @Description 隐藏加载提示
	 */
	private void hideLoading() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
			loadingText.setText(null);
		}
	}

	/**
	 * @Description 加载查词权限词典
	 */
	private void loadDicts() {
		// The overlay is shown before the old task is cancelled, so a back press in between still
		// finds the page in the loading state.
		showLoading(R.string.app_loading_msg);

		// 取消上一次请求操作
		if (requestTask != null) {
			requestTask.cancelTask();
			requestTask = null;
		}

		// 新建请求
		requestTask = new ActionTask(30, null, this);
		requestTask.start("");
	}

	/**
	 * @Title handleDownloadFinished
	 * @Description 处理下载完成事件
	 * @param intent
	 */
	void handleDownloadFinished(Intent intent) {
		// Handlers return early while the adapter has no items, for example before tag 30 has
		// succeeded.
		if (adapter != null) {
			List<WordDetail> datas = adapter.getItems();
			if (StringUtil.isListEmpty(datas)) {
				return;
			}

			// A missing extra reads as -1. The list is changed only when the value is 1.
			int downloadState = intent.getIntExtra("download_action_stat",
					-1);
			if (downloadState == 1) {
				String pkgName = intent
						.getStringExtra("download_action_package");
				if (!StringUtil.isEmpty(pkgName)) {
					LogUtil.logError("MineDictsActivity", "程序下载完成: " + pkgName);
					int len = datas.size();
					for (int idx = 0; idx < len; idx++) {
						WordDetail dict = datas.get(idx);
						// The broadcast package name is matched against getSize(). Only the first
						// match is set to count 3 and redrawn, and then the loop stops.
						if (pkgName.equals(dict.getSize())) {
							LogUtil.logError("MineDictsActivity", "所下载的app在权限列表中");
							// 设置下载完成标志
							dict.setCount(3);
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * @Title handlePackageAdded
	 * @Description 处理程序安装事件
	 * @param intent
	 */
	void handlePackageAdded(Intent intent) {
		if (adapter != null) {
			List<WordDetail> datas = adapter.getItems();
			if (StringUtil.isListEmpty(datas)) {
				return;
			}

			// Logged before the empty check, so an empty data string still produces a log line.
			String pkgName = intent.getDataString();
			LogUtil.logError("MineDictsActivity", "安装了程序: " + pkgName);
			if (StringUtil.isEmpty(pkgName)) {
				return;
			}

			// Receiver原始的data是package:xxx，多了"package:"
			int index = pkgName.indexOf(":");
			if (index > 0) {
				pkgName = pkgName.substring(index + 1);
			}

			int len = datas.size();
			for (int idx = 0; idx < len; idx++) {
				WordDetail dict = datas.get(idx);
				// Install and uninstall events match on getThumbUrl(), while download events match
				// on getSize().
				if (pkgName.equals(dict.getThumbUrl())) {
					LogUtil.logError("MineDictsActivity", "所安装的app在用户权限词典行列中");
					// 设置安装状态
					dict.setCount(4);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * @Title handlePackageRemoved
	 * @Description 处理程序卸载事件
	 * @param intent
	 */
	void handlePackageRemoved(Intent intent) {
		if (adapter != null) {
			List<WordDetail> datas = adapter.getItems();
			if (StringUtil.isListEmpty(datas)) {
				return;
			}

			String pkgName = intent.getDataString();
			LogUtil.logError("MineDictsActivity", "卸载了程序: " + pkgName);
			if (StringUtil.isEmpty(pkgName)) {
				return;
			}

			// Receiver原始的data是package:xxx，多了"package:"
			int index = pkgName.indexOf(":");
			if (index > 0) {
				pkgName = pkgName.substring(index + 1);
			}

			int len = datas.size();
			for (int idx = 0; idx < len; idx++) {
				WordDetail dict = datas.get(idx);
				if (pkgName.equals(dict.getThumbUrl())) {
					LogUtil.logError("MineDictsActivity", "所卸载的app在用户权限词典行列中");
					// 按安装文件是否存在设置状态
					String installDir = DataManager.getResourcePath(
							dict.getSize(), 10);
					if (installDir != null) {
						LogUtil.logError("MineDictsActivity", "所卸载的app的安装文件存在");
						dict.setCount(3);
					} else {
						LogUtil.logError("MineDictsActivity", "所卸载的app的安装文件不存在");
						dict.setCount(0);
					}
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * @Title handlePackageDeleted
	 * @Description 处理程序安装包删除事件
	 * @param intent
	 */
	final void handlePackageDeleted(Intent intent) {
		if (adapter != null) {
			List<WordDetail> datas = adapter.getItems();
			if (StringUtil.isListEmpty(datas)) {
				return;
			}

			// The package name is read from the download_action_package extra, not from the intent
			// data, so no "package:" prefix is stripped here.
			String pkgName = intent
					.getStringExtra("download_action_package");
			if (!StringUtil.isEmpty(pkgName)) {
				LogUtil.logError("MineDictsActivity", "程序安装包被删除: " + pkgName);
				int len = datas.size();
				for (int idx = 0; idx < len; idx++) {
					WordDetail dict = datas.get(idx);
					if (pkgName.equals(dict.getSize())) {
						LogUtil.logError("MineDictsActivity", "所删除的app安装包在权限列表中");
						// 设置可下载状态
						dict.setCount(0);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	/**
	 * @Title registerPackageReceiver
	 * @Description 注册广播接收器，主要是程序添加和移除事件
	 */
	private void registerPackageReceiver() {
		receiver = new MineDictsPackageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.soldedor.android.pro.download_apk");
		filter.addAction("cn.soldedor.android.pro.delete_apk");
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// A filter with a data scheme matches only intents whose data uses that scheme. The
		// download_apk and delete_apk broadcasts must therefore carry package-scheme data to reach
		// this receiver.
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
	}

	/**
	 * @Title unregisterPackageReceiver
	 * @Description 注销广播接收器
	 */
	private void unregisterPackageReceiver() {
		if (receiver != null) {
			this.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
