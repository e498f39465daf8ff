/*
 * Shows numbered example sentences for the word passed in the "key" intent extra, and plays their
 * audio. onCreate reads the key, sets it as the title and calls requestSentences. That starts an
 * ActionTask with id 11, and its result arrives in onSuccess or onFailure, which branch on the
 * task id. Audio for a sound icon is played from a local file when LocalSearch3 has one; otherwise
 * a task with id 7 downloads it. Both kinds of request share the one currentTask slot and the one
 * status panel, so starting either cancels whichever task is still running.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dictionary.WordClickTextView;
import cn.soldedor.android.pro.dictionary.WordDetailView;
import cn.soldedor.android.pro.dictionary.WordRecord;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.util.AudioPlayCallback;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.UrlFactory;
import cn.soldedor.android.pro.view.SoundImageView;

import java.util.List;

public class MoreSentence extends BaseActivity implements View.OnClickListener, TaskCallback, AudioPlayCallback {
	
	private ImageView backButton = null;
	private TextView titleView = null;
	
	private ScrollView resultScroll = null;
	private LinearLayout errorLayout = null;
	
	private View statusPanel;
	private TextView statusText;
	
	/**
	 * Holds at most one running task. Both callbacks and every cancel path reset it to null, so a
	 * non-null value means a request is in flight.
	 */
	private ActionTask currentTask = null;
	/**
	 * Comes from the "key" extra and serves as both the page title and the argument of the
	 * sentence task.
	 */
	private String wordKey = null;
	
	/**
	 * A single listener instance is shared by every sentence row built in onSuccess.
	 */
	private View.OnClickListener itemClickListener = new MoreSentenceWordClickListener(this);
	
	/**
	 * 播放或发音语音
	 * 
	 * @param soundImageView
	 *            声音图标
	 */
	void playSoundImage(SoundImageView soundImageView) {
		if (null != soundImageView) {
			final String word = soundImageView.getWord();
			if (StringUtil.isEmpty(word)) {
				return;
			}
			final int type = soundImageView.getSoundType();
			// A negative sound type plays nothing. Types 0 and up go on to resolve a sound id.
			if (soundImageView.getSoundType() >= 0) {
				String reading = soundImageView.getReading();
				String soundId;
				// Type 6 derives the id from the MD5 of the word alone and needs no reading. Every
				// other type returns early when the reading is empty.
				if (type == 6) {
					soundId = StringUtil.md5Text(word);
				} else {
					if (StringUtil.isEmpty(reading)) {
						return;
					}
					String genderNa = null;
					// If the reading fails the UTF-8 length check, "fz" is used whatever the type.
					// Otherwise the type picks the code: 1 and 5 share one, and any type without a
					// case passes null.
					if (!StringUtil.isUtf8LengthNotLonger(reading)) {
						genderNa = "fz";
					} else {
						switch (type) {
						case 1:
						case 5:
							genderNa = "mu";
							break;
						case 2:
							genderNa = "fu";
							break;
						case 3:
							genderNa = "mb";
							break;
						case 4:
							genderNa = "fb";
							break;
							
						default:
							break;
						}
					}
					soundId = LocalSearch3.getSoundId(word, reading, genderNa);
				}
				// With no sound id, nothing is played and only the busy toast appears.
				if (StringUtil.isEmpty(soundId)) {
					UiHelper.getInstance().showToast(
							getApplicationContext(),
							R.string.error_dict_busy,
							1000);
					return;
				}
				String filePath = LocalSearch3.getInstance().getSoundFile(
						soundId, type);
				// A locally found file plays at once with the icon attached. When there is none,
				// the id is stored on the icon first, because the download task receives only the
				// icon.
				if (null != filePath) {
					AudioPlayer.play(filePath, this, soundImageView);
				} else {
					soundImageView.setSoundId(soundId);
					requestAudio(soundImageView);
				}
			}
		}
	}
	
	/**
	 * 隐藏状态栏
	 */
	private void hideStatus() {
		// Acts only when the panel is visible, and clears the text so that a stale message does
		// not reappear on the next showStatus.
		if (View.VISIBLE == statusPanel.getVisibility()) {
			statusPanel.setVisibility(View.INVISIBLE);
			statusText.setText(null);
		}
	}
	
	/**
	 * 获取语音
	 * 
	 * @param soundImageView
	 *            声音图标
	 */
	private void requestAudio(SoundImageView soundImageView) {
		// With no network, this returns before touching currentTask, so any running task keeps
		// going.
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(
					this,
					R.string.error_dict_network_unavailable,
					1000);
			return;
		}
		// Audio and sentence requests share this slot, so tapping a sound icon while sentences are
		// loading cancels the sentence load.
		if (null != currentTask) {
			currentTask.cancelTask();
			currentTask = null;
		}
		showStatus(R.string.loading_audio);
		// Task id 7 carries the icon as its argument and starts with an empty URL string.
		currentTask = new ActionTask(7,
				new Object[] { soundImageView }, this);
		currentTask.start("");
	}
	
	/**
	 * 获取更多句子
	 */
	private void requestSentences() {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			// The error layout doubles as the retry button (see onCreate), so showing it lets the
			// user tap to call this method again.
			resultScroll.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			UiHelper.getInstance().showToast(
					this,
					R.string.error_dict_network_unavailable,
					1000);
			return;
		}
		if (null != currentTask) {
			currentTask.cancelTask();
			currentTask = null;
		}
		showStatus(R.string.more_sentence_loading);
		// Task id 11 carries the key, and its URL is built by UrlFactory from the same key.
		currentTask = new ActionTask(11,
				new Object[] { wordKey }, this);
		currentTask.start(UrlFactory.cdictSuggestUrl(wordKey));
	}
	
	/**
	 * 显示状态栏
	 * 
	 * @param textId
	 *            显示文字的资源id
	 */
	private void showStatus(int textId) {
		// Only switches from INVISIBLE, the state hideStatus leaves behind. The text is updated in
		// either case.
		if (View.INVISIBLE == statusPanel.getVisibility()) {
			statusPanel.setVisibility(View.VISIBLE);
		}
		statusText.setText(textId);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int taskId, TaskResult result) {
		// Cleared first so that a later request does not try to cancel a task that has already
		// finished.
		currentTask = null;
		hideStatus();
		if (taskId == 7) {
			// 更新音频结果
			if (null != result && "ok".equals(result.message)) {
				// result.data is taken as a file path and played through the overload that takes
				// no icon.
				AudioPlayer.play((String) result.data, this);
			} else {
				UiHelper.getInstance().showToast(getApplicationContext(),
						R.string.error_dict_busy, 1000);
			}
		} else if (taskId == 11) {
			// 更新更多句子结果
			if (null != result && "ok".equals(result.message)) {
				// result.data is cast to a list of WordRecord. A null or empty list still shows
				// the scroll view, just with no rows.
				List<WordRecord> recordList = (List<WordRecord>) result.data;
				resultScroll.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				LinearLayout contentLayout = (LinearLayout) findViewById(R.id.id_record_content_layout);
				if (null != recordList && recordList.size() > 0) {
					for (int index = 0; index < recordList.size(); index++) {
						WordRecord record = recordList.get(index);
						// Each row is a grey index label followed by the sentence. For example,
						// index 0 gives "1.".
						TextView indexText = new TextView(this);
						// Unit 0 is pixels, so WordDetailView.textSize is used as a raw pixel
						// size.
						indexText.setTextSize(0, WordDetailView.textSize);
						indexText.setTextColor(Color.parseColor("#adadad"));
						indexText.setText(new StringBuilder(String.valueOf(
								index + 1)).append(".").toString());
						indexText.setPadding(0, 0, WordDetailView.numberPadding, 0);
						WordClickTextView recordText = new WordClickTextView(
								this);
						recordText.setTextSize(0, WordDetailView.textSize);
						recordText.setText(WordDetailView.buildHighlightedText(
								true,
								record.word,
								record.pinyin,
								record.source,
								record.offset,
								record.length));
						recordText.setLineSpacing(WordDetailView.lineSpacing, 0.8F);
						// LinkMovementMethod lets clickable spans in the highlighted text receive
						// taps. The fully transparent highlight colour stops a tapped span from
						// showing a coloured background.
						recordText.setMovementMethod(LinkMovementMethod
								.getInstance());
						recordText.setHighlightColor(Color
								.parseColor("#00000000"));
						// The view's word is set to record.source and its reading to record.word,
						// the same pairing playSoundImage reads back from a sound icon.
						recordText.setWord(record.source);
						recordText.setReading(record.word);
						recordText.setOnClickListener(itemClickListener);
						LinearLayout recordLayout = new LinearLayout(this);
						ViewGroup.LayoutParams recordLayoutParams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						recordLayout.setLayoutParams(recordLayoutParams);
						recordLayout.addView(indexText);
						recordLayout.addView(recordText);
						contentLayout.addView(recordLayout);
					}
				}
			} else {
				// A result whose message is not "ok" is handled the same way as onFailure for this
				// task.
				resultScroll.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				UiHelper.getInstance().showToast(getApplicationContext(),
						R.string.error_load_more_sentence,
						1000);
			}
		}
	}
	
	@Override
	public void onAudioStarted(String audio, boolean local, SoundImageView soundImageView) {
	}
	
	@Override
	public void onFailure(int taskId, TaskResult result) {
		// Mirrors onSuccess: the slot is cleared and the panel hidden before the task id picks the
		// error handling.
		currentTask = null;
		hideStatus();
		if (taskId == 7) {
			UiHelper.getInstance().showToast(getApplicationContext(),
					R.string.error_dict_busy, 1000);
		} else if (taskId == 11) {
			resultScroll.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			UiHelper.getInstance().showToast(
					getApplicationContext(),
					R.string.error_load_more_sentence,
					1000);
		}
	}
	
	@Override
	public void onAudioCompleted(String audio, boolean local, SoundImageView soundImageView) {
	}
	
	/**
	 * Playback of this file failed, so it is deleted from disk.
	 */
	@Override
	public void onAudioError(String audio, boolean local, SoundImageView soundImageView) {
		// 删除可能损坏的文件
		DataManager.deleteFile(audio);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_title_back:
			finish();
			break;
			
		case R.id.more_sentences_retry:
			requestSentences();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_sentences);
		backButton = (ImageView) findViewById(R.id.id_title_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
	
		titleView = (TextView) findViewById(R.id.id_title_text);
		resultScroll = (ScrollView) findViewById(R.id.id_more_sentence_layout);
		// The retry view is the error layout itself, and its id is the more_sentences_retry case
		// in onClick.
		errorLayout = (LinearLayout) findViewById(R.id.more_sentences_retry);
		errorLayout.setOnClickListener(this);
		statusPanel = findViewById(R.id.id_page_status);
		statusText = (TextView) findViewById(R.id.id_page_status_text);
		Intent intent = getIntent();
		// Sentences are requested only when there is an intent. Otherwise wordKey stays null and
		// no request is made.
		if (null != intent) {
			wordKey = intent.getExtras().getString("key");
			titleView.setText(wordKey);
			requestSentences();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// While a request is showing its status, Back cancels the task and hides the panel
			// instead of leaving. A second press then finishes the activity.
			if (View.VISIBLE == statusPanel.getVisibility()) {
				statusPanel.setVisibility(View.INVISIBLE);
				statusText.setText(null);
				if (null != currentTask) {
					currentTask.cancelTask();
					currentTask = null;
				}
			} else {
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity with the application on every resume, not only on first
		// creation.
		DictApplication.getInstance().setCurrentActivity(this);
	}
	
}
