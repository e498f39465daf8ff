/*
 * Lists daily words and opens the word study screen for the chosen day. onCreate binds the list to
 * a WordListAdapter, then loadWords shows the loading view and runs WordStudyListLoadRunnable on a
 * new thread; wordList, adapter and loadHandler are package-visible for those helpers. Tapping an
 * item starts DailyEnglishStudyWordActivity with a yyyyMMdd date and closes this list.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.daily.EverydayEnglish;
import cn.soldedor.android.pro.daily.WordListAdapter;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;

import java.util.List;

public class DailyWordStudyListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton = null;
	private TextView titleView = null;
	private ListView wordListView;

	private View loadingView;
	private TextView statusText;

	List wordList = null;
	WordListAdapter adapter;
	Handler loadHandler = new WordStudyListHandler(this);

	private void loadWords() {
		showLoading(R.string.common_loading);
		new Thread(new WordStudyListLoadRunnable(this)).start();
	}

	/**
	 * Acts only while the loading view is visible, hiding it and clearing the status text.
	 */
	final void hideLoading() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
			statusText.setText(null);
		}
	}

	/**
	 * Visibility changes only from INVISIBLE, so a GONE loading view stays gone, but the message
	 * is always set.
	 */
	private void showLoading(int messageId) {
		if (loadingView.getVisibility() == View.INVISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		statusText.setText(messageId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_daily_words);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.word_study_study);

		wordListView = (ListView) findViewById(R.id.listWords);
		wordListView.setOnItemClickListener(this);
		adapter = new WordListAdapter(this);
		wordListView.setAdapter(adapter);

		loadingView = findViewById(R.id.layoutLoading);
		statusText = (TextView) findViewById(R.id.textStatus);

		loadWords();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}

	/**
	 * A date in yyyy-MM-dd form loses its dashes to become yyyyMMdd. If wordList is null, the
	 * position is out of range, the item is not an EverydayEnglish or its date is null, the
	 * exception is swallowed and today's yyyyMMdd date is used instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		String date = null;
		try {
			EverydayEnglish everydayEnglish = (EverydayEnglish) wordList
					.get(position);
			date = everydayEnglish.getDate().replaceAll("-", "");
		} catch (Exception e) {
		}
		String selectDate = StringUtil.isEmpty(date) ? TimeUtil
				.formatCurrentDate("yyyyMMdd") : date;
		Intent intent = new Intent(this, DailyEnglishStudyWordActivity.class);
		intent.putExtra("SELECT_DATE", selectDate);
		startActivity(intent);
		finish();
	}
}
