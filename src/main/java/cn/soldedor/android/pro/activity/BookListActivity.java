/*
 * Shows the entries of one book, whose id, name and type arrive as intent extras. onCreate builds
 * the views, then loadCachedData reads the book's cached JSON, shows that list at once and starts
 * an ActionTask with tag 45 carrying the cached md5. The task reports back through onSuccess or
 * onFailure, which both hide the loading tip and clear the request. The back key cancels a running
 * request while the tip is visible.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.parser.ResourceListParser;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;

import java.util.List;

public class BookListActivity extends BaseActivity implements TaskCallback {

	/**
	 * The top bar
	 */
	private ImageView backButton;
	private TextView titleView;
	/**
	 * Notification bar
	 */
	private View tipLayout;
	private TextView tipText;
	/**
	 * Book list
	 */
	private ListView bookListView;
	BookListAdapter bookAdapter;

	/**
	 * Holds at most one running task; it is cancelled before a new one starts and cleared in both
	 * callbacks.
	 */
	private ActionTask request = null;

	private String bookId = null;
	private String bookName = null;
	private String bookType = null;

	/**
	 * <p>
	 * Request book list
	 * 
	 * @param md5
	 *            the md5 for validation
	 * @param background
	 *            whether the request runs without tips
	 */
	private void requestBookList(String md5, boolean background) {
		// With no network a background call returns silently; only a foreground call shows a
		// toast.
		if (!NetworkUtil.isAnyNetworkConnected()) {
			if (!background) {
				UiHelper.getInstance().showToast(getApplicationContext(), R.string.message_no_network, 1000);
			}
			return;
		}

		if (!background) {
			showTip(R.string.notice_loading);
		}

		if (request != null) {
			request.cancelTask();
			request = null;
		}

		// The order of args matters: onSuccess reads index 1 as the background flag, so md5 must
		// stay first and background second.
		request = new ActionTask(45, new Object[] { md5, background, bookId, bookType }, this);
		request.start("");
	}

	/**
	 * <p>
	 * Set book list data
	 * 
	 * @param items
	 *            the book list
	 */
	@SuppressWarnings("rawtypes")
	private void setBookList(List items) {
		bookAdapter.setItems(items);
	}

	/**
	 * Initialize views , do not request network or read file, just initialize
	 * the ui.
	 * 
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(backClickListener);

		titleView = (TextView) findViewById(R.id.title_txt);
		titleView.setText(bookName);

		/**
		 * Tip view, i.e., downloading...
		 */
		tipLayout = findViewById(R.id.notice_layout);
		tipText = (TextView) findViewById(R.id.notice_txt);

		// book listview
		bookListView = (ListView) findViewById(R.id.book_list);
		bookListView.setOnItemClickListener(new BookListItemClickListener(this));
		bookAdapter = new BookListAdapter(this, this);
		bookListView.setAdapter(bookAdapter);
	}

	/**
	 * <p>
	 * load book list, md5 and ui
	 */
	private void loadCachedData() {
		// Without a book id there is no cache file name, so nothing loads and no request is made.
		if (StringUtil.isEmpty(bookId) || StringUtil.isEmpty(bookId)) {
			return;
		}

		// The cache file is the vocabulary dir plus the id, so id "12" gives that dir followed by
		// "12.json".
		String fileName = DataManager.getVocabularyDir() + bookId + ".json";
		String jsonData = DataManager.readFileText(fileName);

		ResourceListParser parser = new ResourceListParser();
		parser.parseDataList(jsonData);

		// If the cache parses to a non-empty list, that list is shown at once, its md5 is sent and
		// the request runs in the background; otherwise md5 is "" and the request runs with the
		// loading tip.
		String md5 = "";
		boolean newData = false;
		if (!StringUtil.isListEmpty(parser.getDataList())) {
			setBookList(parser.getDataList());
			md5 = parser.getMd5();
			newData = true;
		}
		requestBookList(md5, newData);
	}

	/**
	 * <p>
	 * Show notification
	 */
	private void showTip(int resId) {
		// Only an INVISIBLE layout is switched to VISIBLE; the text is set in every case.
		if (tipLayout.getVisibility() == View.INVISIBLE) {
			tipLayout.setVisibility(View.VISIBLE);
		}
		tipText.setText(resId);
	}

	/**
	 * <p>
	 * Hide notification
	 */
	private void hideTip() {
		if (tipLayout.getVisibility() == View.VISIBLE) {
			tipLayout.setVisibility(View.INVISIBLE);
			tipText.setText(null);
		}
	}

	/**
	 * Back button click listener
	 */
	private View.OnClickListener backClickListener = new BookListClickListener(this);

	/**
	 * Request finished
	 */
	@Override
	public void onSuccess(int actionTag, TaskResult info) {
		hideTip();
		if (actionTag == 45) {
			request = null;
			boolean background = (Boolean) info.args[1];
			if (!background) {
				// A background result is not handed to the adapter; only a foreground request
				// replaces the shown list.
				setBookList((List) info.data);
			}
		}
	}

	@Override
	public void onFailure(int actionTag, TaskResult info) {
		hideTip();

		if (actionTag == 45) {
			request = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_list);

		Intent intent = getIntent();

		bookId = intent.getStringExtra("book_id");
		bookName = intent.getStringExtra("book_name");
		bookType = intent.getStringExtra("book_type");

		// initViews must run first because loadCachedData fills bookAdapter and may call showTip
		// on tipLayout.
		initViews();
		loadCachedData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the tip is visible, back stops the loading instead of leaving: it hides the
			// tip and cancels the task.
			if (tipLayout.getVisibility() == View.VISIBLE) {
				hideTip();
				if (request != null) {
					request.cancelTask();
					request = null;
				}
			} else {
				finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}
}
