/*
 * Shows the user's message list under a header view, with an input box and a send button. onCreate
 * restores a text draft from SharedPreferences and shows messages stored through UserDao. It then
 * starts request 32, passing whether local data existed so the result handler knows whether to
 * show an error. Sending starts request 33, and on "ok" the returned Message2 is appended and the
 * input is cleared. The draft is saved in onDestroy. requestTask holds the single request in
 * flight and is cancelled by a back press during loading or by onDestroy.
 */
package cn.soldedor.android.pro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.adapter.NoteListAdapter;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dao.UserDao;
import cn.soldedor.android.pro.message.Message2;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;

import java.util.List;

public class MineMsgActivity extends BaseActivity implements View.OnClickListener,
		TaskCallback {

	public ListView listView;
	public View headerView;

	// 用户留言列表适配器
	public NoteListAdapter adapter;

	private LayoutInflater inflater;

	private TextView titleView;
	private ImageView backButton;
	private EditText inputEdit;
	private TextView sendButton;
	private View loadingView;
	private TextView loadingText;

	// 用户上次输入草稿
	private SharedPreferences prefs;
	private String lastMsg;
	/**
	 * Serves as both the preferences file name and the key inside it.
	 */
	private final String spKey = "lastMsgSpKey";

	// 异步任务
	private ActionTask requestTask = null;

	/**
	 * @Description 返回键处理：加载中时取消请求，否则关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. During loading it cancels the request and stays on the page;
		// otherwise it finishes. Other keys go to super.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.INVISIBLE);
				loadingText.setText(null);
				if (requestTask != null) {
					requestTask.cancelTask();
					requestTask = null;
				}
			} else {
				finish();
			}
			handled = true;
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_note_activity);

		initViews();
		restoreDraft();
		loadMessages();
	}

	/**
	 * @Description 获取用户上次输入草稿
	 */
	private void restoreDraft() {
		// A stored draft is put back with the cursor at its end. An empty draft leaves the field
		// untouched.
		initPrefs();
		lastMsg = prefs.getString(spKey, "");
		if (!TextUtils.isEmpty(lastMsg)) {
			inputEdit.setText(lastMsg);
			inputEdit.setSelection(lastMsg.length());
		}
	}

	@Override
	protected void onDestroy() {
		// Saves the trimmed input, so an empty or whitespace-only box overwrites the stored draft
		// with "".
		super.onDestroy();
		saveDraftToPrefs();
		if (requestTask != null) {
			requestTask.cancelTask();
			requestTask = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_id:
			finish();
			break;
		case R.id.send_id:
			// The text is trimmed, so whitespace-only input counts as empty. The network check
			// comes first, so offline users see the network toast even for an empty message.
			String sendContent = inputEdit.getText().toString().trim();
			if (!NetworkUtil.isAnyNetworkConnected()) {
				UiHelper.getInstance().showToast(MineMsgActivity.this,
						R.string.app_network_error_msg,
						1000);
				break;
			}
			// 消息为空时提示，清空输入框，隐藏软键盘
			if (TextUtils.isEmpty(sendContent)) {
				inputEdit.setText("");
				hideSoftInput(inputEdit);
				UiHelper.getInstance().showToast(MineMsgActivity.this,
						R.string.user_note_msg_content_empty_msg,
						1000);
				break;
			}

			// 发布消息
			sendMessage(sendContent);
			// 发布消息后，隐藏软键盘
			hideSoftInput(inputEdit);
			break;
		}
	}

	/**
	 * @Description 获取用户历史留言
	 */
	private void loadMessages() {
		// 先显示本地保存的消息
		List<Message2> messages = UserDao.getMessages();
		boolean hasLocalData = false;
		if (!StringUtil.isListEmpty(messages)) {
			showMessages(messages);
			hasLocalData = true;
		}

		// 没有留言时，加载提示
		if (!hasLocalData) {
			showLoading(R.string.app_loading_msg);
		}

		// 取消上一次请求操作
		if (requestTask != null) {
			requestTask.cancelTask();
			requestTask = null;
		}

		// 新建请求
		requestTask = new ActionTask(32, new Boolean[] { hasLocalData }, this);
		requestTask.start("");
	}

	/**
	 * @Description 显示指定消息列表
	 * @param msgs
	 */
	private void showMessages(List<Message2> msgs) {
		// Called for local data and again for server data, so one load can start a
		// MineMsgDailyThread twice.
		adapter.setItems(msgs);
		listView.setSelection(msgs.size() - 1);
		MineMsgDailyThread miner = new MineMsgDailyThread(this);
		miner.start();
	}

	/**
	 * @Description 发布一条留言
	 * @param text
	 *            留言内容
	 */
	private void sendMessage(String text) {
		showLoading(R.string.user_note_msg_sending_msg);

		// 取消上一次请求操作
		if (requestTask != null) {
			requestTask.cancelTask();
			requestTask = null;
		}

		// 新建请求
		requestTask = new ActionTask(33, new Object[] { text }, this);
		requestTask.start("");
	}

	private void initViews() {
		inflater = LayoutInflater.from(this);
		titleView = (TextView) findViewById(R.id.titlebar_title);
		titleView.setText(R.string.mine_note_title);

		backButton = (ImageView) findViewById(R.id.btn_back_id);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.note_list_id);
		headerView = (View) inflater.inflate(R.layout.layout_note_header, null);
		listView.addHeaderView(headerView);
		adapter = new NoteListAdapter(this);
		listView.setAdapter(adapter);

		inputEdit = (EditText) findViewById(R.id.etContent);
		sendButton = (TextView) findViewById(R.id.send_id);
		sendButton.setOnClickListener(this);

		// 加载提示页
		loadingView = (View) this.findViewById(R.id.loading_view);
		loadingText = (TextView) findViewById(R.id.loading_text);
		// Keeps the keyboard closed when the screen opens, even though the page has an input box.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * @Description 初始化获取用户上次输入草稿数据
	 */
	private void initPrefs() {
		// Lazy setup, so restoreDraft and saveDraftToPrefs can each be the first caller.
		if (prefs == null)
			prefs = getSharedPreferences(spKey, Context.MODE_PRIVATE);

	}

	/**
	 * @Description 将用户输入草稿保存到本地偏好设置
	 */
	private void saveDraftToPrefs() {
		initPrefs();
		lastMsg = inputEdit.getText().toString().trim();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(spKey, lastMsg);
		// commit writes synchronously during onDestroy, so the draft is stored before the activity
		// goes away.
		editor.commit();

	}

	/**
	 * @Description 显示加载提示
	 * @param messageId
	 */
	private void showLoading(int messageId) {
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

	@Override
	public void onSuccess(int requestTag, TaskResult taskResult) {

		// The overlay is hidden and requestTask is cleared for every tag before the switch.
		hideLoading();
		requestTask = null;
		switch (requestTag) {
		case 32:
			requestTask = null;
			if (taskResult != null) {
				boolean hasLocalData = (Boolean) taskResult.args[0];

				if (taskResult.message.equals("ok")) {
					List<Message2> serviceData = (List<Message2>) taskResult.data;
					// An empty server list does not replace the messages already shown.
					if (!StringUtil.isListEmpty(serviceData)) {
						showMessages(serviceData);
					}
				} else {
					// A non-"ok" reply produces a toast only when nothing cached was shown; with
					// cached messages on screen the error stays silent.
					if (!hasLocalData) {
						UiHelper.getInstance().showToast(
								getApplicationContext(),
								R.string.app_loading_error_msg,
								1000);
					}
				}
			} else {
				UiHelper.getInstance().showToast(getApplicationContext(),
						R.string.app_loading_error_msg,
						1000);

			}
			break;
		case 33:
			requestTask = null;
			if (taskResult != null) {
				// A reply that is not "ok" shows no toast and keeps the input text.
				if (taskResult.message.equals("ok")) {
					// 清空输入框
					inputEdit.setText("");
					// 刷新消息列表，并滚动到最底部
					if (adapter.addItem((Message2) taskResult.data)) {
						listView.setSelection(adapter.getCount() - 1);
						UiHelper.getInstance().showToast(
								getApplicationContext(),
								R.string.user_note_msg_send_success_msg,
								1000);
					} else {
						UiHelper.getInstance().showToast(
								getApplicationContext(),
								R.string.user_note_msg_send_fail_msg,
								1000);
					}
				}
			} else {
				UiHelper.getInstance().showToast(getApplicationContext(),
						R.string.user_note_msg_send_fail_msg,
						1000);
			}
			break;
		}

	}

	@Override
	public void onFailure(int requestTag, TaskResult taskResult) {
		// Unlike onSuccess for tag 32, a failure always shows the load error toast, even when
		// cached messages are on screen.
		hideLoading();
		requestTask = null;
		switch (requestTag) {
		case 32:
			UiHelper.getInstance().showToast(getApplicationContext(),
					R.string.app_loading_error_msg,
					1000);
			break;
		case 33:
			UiHelper.getInstance().showToast(getApplicationContext(),
					R.string.user_note_msg_send_fail_msg,
					1000);
			break;
		}
	}

}
