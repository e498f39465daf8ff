/*
 * Shows a list of popular words and hands the one the user taps back to the calling activity as
 * its result. On creation it reuses a cached JSON list if one was stored today, and otherwise
 * starts an ActionTask with id 9 whose onSuccess or onFailure callback fills the list or shows the
 * empty view. The pendingRequest field holds the one running task; back presses and new requests
 * cancel it, and the callbacks clear it. The loading prompt, list and empty view are toggled
 * together so that only one of list or empty view is visible at a time.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dictionary.WordListAdapter2;
import cn.soldedor.android.pro.parser.HotWordParser;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;

import java.io.Serializable;
import java.util.List;

public class HotWordListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TaskCallback {

	// activity控件
	private ImageView			backButton	= null;
	private TextView			titleText	= null;
	// 热门词汇列表控件
	private ListView			hotWordList	= null;
	private WordListAdapter2	adapter		= null;
	private LinearLayout		emptyView	= null;
	// 数据加载进度显示视图
	private View				loadingView	= null;
	private TextView			loadingText	= null;
	// 正在执行请求
	private ActionTask			pendingRequest	= null;
	// 热门单词列表
	private List				hotWords = null;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			if (pendingRequest != null) {
				pendingRequest.cancelTask();
				pendingRequest = null;
			}
			finish();
			break;

		// Tapping the empty view retries the network request.
		case R.id.data_empty_view:
			requestHotWords();
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes hotWords directly, since the adapter is built on this same list.
		if ((hotWords != null) && (hotWords.size() > 0)) {
			final Intent intent = new Intent();
			// Each element must be Serializable to travel in the intent; the caller reads it under
			// "hot_word_key".
			intent.putExtra("hot_word_key", (Serializable) hotWords.get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// 如果正在进行数据加载，则取消数据加载
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.INVISIBLE);
				loadingText.setText(null);
				hotWordList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				if (pendingRequest != null) {
					pendingRequest.cancelTask();
					pendingRequest = null;
				}
			} else {
				finish();
			}
			// Returning true in both branches keeps the default back handling from also running.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void onResume() {
		super.onResume();
		// Registers this activity with the application singleton on every resume, not only on
		// creation.
		DictApplication.getInstance().setCurrentActivity(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_word_list_activity);
		// 顶部栏初始化
		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.app_title_hot_words);
		// 热门词汇列表初化
		hotWordList = (ListView) findViewById(R.id.word_list_view);
		hotWordList.setOnItemClickListener(this);
		// 列表内容为空时的显示
		emptyView = (LinearLayout) findViewById(R.id.data_empty_view);
		emptyView.setOnClickListener(this);
		// 数据加载进度显示视图初始化
		loadingView = (View) findViewById(R.id.prompt_layout);
		loadingText = (TextView) findViewById(R.id.prompt_text);
		// 加载热门词汇列表
		loadHotWords();
	}

	/**
	 * 加载热门词汇列表
	 */
	private void loadHotWords() {
		// 热门词汇更新时间
		String listDate = PreferenceStore.getInstance().getListDate();
		// 当前日期
		String date = TimeUtil.formatCurrentDate(null);
		// 是否需要重新加载列表数据
		boolean requestData = (listDate == null || StringUtil.daysBetween(listDate, date) > 0);
		
		// 重新加载列表
		if (requestData) {
			// A request is needed when no list date is stored, or when StringUtil.daysBetween from
			// that date to today is above zero.
			requestHotWords();
		}
		// 装载缓存的列表数据
		else {
			// Any failure on the cached path (no file, or a null or empty parse) falls back to the
			// network request.
			String file = DataManager.getResourcePath("hotwordlist.json", 5);
			if (file != null) {
				String json = DataManager.readFileText(file);
				hotWords = HotWordParser.parseHotWords(json);
				if (hotWords != null && hotWords.size() > 0) {
					hotWordList.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					adapter = new WordListAdapter2(this, hotWords);
					hotWordList.setAdapter(adapter);
				} else {
					requestHotWords();
				}
			} else {
				requestHotWords();
			}
		}
	}
	
	/**
	 * 显示正在加载界面
	 * @param msgId 显示的提示信息资源ID
	 */
	private void showLoading(int msgId) {
		// Only an INVISIBLE prompt is made visible; a GONE prompt keeps its state and only gets
		// its text set.
		if (loadingView.getVisibility() == View.INVISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		loadingText.setText(msgId);
	}

	/**
	 * 获取热门单词列表
	 */
	private void requestHotWords() {
		// 网络未启用
		 if (!NetworkUtil.isAnyNetworkConnected()) {
			// 显示提示信息
			 UiHelper.getInstance().showToast(this, R.string.network_unavailable, 1000);
			 // With no network the views are left unchanged, so the empty view stays available as
			 // the retry target.
			 return;
		} else {
			// 取消之前正在执行的请求
			if (pendingRequest != null) {
				// Cancelling first keeps at most one request in flight.
				pendingRequest.cancelTask();
				pendingRequest = null;
			}
			// 显示加载单词进度
			showLoading(R.string.prompt_request_hot_word_list);
			// 9: 热门词汇请求任务ID
			pendingRequest = new ActionTask(9, this);
			pendingRequest.start("");
		}
	}

	/**
	 * 隐藏加载界面
	 */
	private void hideLoading() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
			loadingText.setText(null);
		}
	}
	
	@Override
	public void onSuccess(int taskId, TaskResult result) {
		// 隐藏加载进度视图
		hideLoading();
		// Clears the reference before the id check, so it is cleared for any task id.
		pendingRequest = null;
		if (taskId == 9) {
			// Only a message exactly equal to "ok" counts as success; result.data is then used
			// unchecked as the word list.
			if (result != null && "ok".equals(result.message)) {
				hotWords = (List) result.data;
				adapter = new WordListAdapter2(this, hotWords);
				hotWordList.setAdapter(adapter);
				hotWordList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				// A null result or any other message is shown the same way as a failure.
				hotWordList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				// 显示提示信息
				UiHelper.getInstance().showToast(this.getApplicationContext(), R.string.request_failed, 1000);			
			}
		}
	}

	@Override
	public void onFailure(int taskId, TaskResult result) {
		// 隐藏加载进度视图
		hideLoading();
		pendingRequest = null;
		// Failures from tasks with other ids only hide the prompt and clear the pending request.
		if (taskId == 9) {
			hotWordList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			UiHelper.getInstance().showToast(this.getApplicationContext(), R.string.request_failed, 1000);
		}
	}
}
