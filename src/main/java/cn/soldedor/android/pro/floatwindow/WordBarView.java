/*
 * A full-width overlay bar for one word, showing its text, phonetic, definitions joined into one
 * line, a play button, a close button and a wordbook button. bind stores the word as the tag of
 * the three text views and the dictionary entry as the tag of the wordbook button. onClick reads
 * those tags back to open the detail screen or add the entry to the wordbook. Playback looks for a
 * local sound file first and otherwise runs an online ActionTask of type 7, whose callbacks play
 * the returned path or show a toast. The close button, a touch outside and opening the details all
 * remove the bar through FloatWindowManager.hideWordBar.
 */
package cn.soldedor.android.pro.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.WordDetailActivity;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.AudioPlayCallback;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.view.SoundImageView;

import java.util.ArrayList;
import java.util.List;

public class WordBarView extends LinearLayout implements OnClickListener, TaskCallback, AudioPlayCallback {

	private TextView wordView;

	private TextView phoneticView;

	private TextView translationView;
	/**
	 * 收藏按钮
	 */
	private ImageView favIconView;
	private static String wordDetailActivityName = WordDetailActivity.class.getName();
	/**
	 * Application context, used for toasts, activity starts and window calls.
	 */
	private Context context;
	/**
	 * 当前正在请求的发音任务
	 */
	private ActionTask soundTask;


	/**
	 * 根据单词是否已收藏更新收藏按钮的图标。
	 */
	private void updateFavIcon(WordDetailInfo result) {
		boolean inWordbook = ScbDao.hasCategory(result.getHeadwordText());
		if (inWordbook) {
			favIconView.setImageResource(2130837636);
		} else {
			favIconView.setImageResource(2130837635);
		}
	}

	/**
	 * 播放单词的发音，本地没有发音文件时请求在线发音。
	 * 
	 * @param sound
	 */
	private void playSound(SoundImageView sound) {
		// Nothing plays for a null view, an empty word or a negative voice type. Type 6 uses
		// StringUtil.md5Text of the word as the sound id. The other types need a non-empty accent;
		// they pick voice "fz" when isUtf8LengthNotLonger rejects the accent, and otherwise map
		// types 1 to 5 to a voice code, leaving any other type with none.
		if (sound != null) {
			String word = sound.getWord();
			if (!StringUtil.isEmpty(word)) {
				int voiceType = sound.getVoiceType();
				if (sound.getVoiceType() >= 0) {
					String accent = sound.getAccent();
					String soundId;
					if (voiceType == 6) {
						soundId = StringUtil.md5Text(word);
					} else {
						if (StringUtil.isEmpty(accent)) {
							return;
						}
						String voice = null;
						boolean isEnglishSubdict = !StringUtil.isUtf8LengthNotLonger(accent);
						if (isEnglishSubdict) {
							voice = "fz";
						} else {
							switch (voiceType) {
							case 1:
								voice = "mu";
								break;
							case 2:
								voice = "fu";
								break;
							case 3:
								voice = "mb";
								break;
							case 4:
								voice = "fb";
								break;
							case 5:
								voice = "mu";
								break;
							default:
								break;
							}
						}
						soundId = LocalSearch3.getSoundId(word, accent, voice);
					}
					// With no id a toast shows. A local file plays at once; otherwise the id is
					// stored on the view and the sound is fetched online.
					if (StringUtil.isEmpty(soundId)) {
						Toast.makeText(context, 2131296272, Toast.LENGTH_SHORT).show();
					} else {
						String path = LocalSearch3.getInstance().getSoundFile(soundId, voiceType);
						if (path != null) {
							AudioPlayer.play(path, this, sound);
						} else {
							sound.setSoundPath(soundId);
							requestSound(sound);
						}
					}
				}
			}
		}
	}

	/**
	 * 显示从所选文本提取的单词的详情
	 * 
	 * @param text
	 */
	private void openWordDetail(String text) {
		// Empty text does nothing. The bar is removed first, then an already open
		// WordDetailActivity of this package is reused; any failure there falls through to
		// starting a new one.
		if (!TextUtils.isEmpty(text)) {
			FloatWindowManager.hideWordBar(context);
			try {
				String topActivityName = FloatWindowManager.getTopActivityClassName(context);
				String topPackageName = FloatWindowManager.getTopPackageName(context);
				// Both the class and the package must match before the current activity is cast.
				boolean isWordDetailForeground = wordDetailActivityName.equals(topActivityName) && FloatWindowManager.packageName.equals(topPackageName);
				if (isWordDetailForeground) {
					WordDetailActivity activity = (WordDetailActivity) DictApplication.getInstance().getCurrentActivity();
					if (activity != null) {
						activity.openWord(text);
						return;
					}
				}
			} catch (Exception e) {
			}

			List<ResultItem> histories = new ArrayList<ResultItem>();
			ResultItem resultItem = new ResultItem();
			resultItem.setWord(text);
			histories.add(resultItem);
			// A one-item history list, so the INDEX extra of 0 points at this word.
			DictApplication.getInstance().setHistoryList(histories);
			Intent intent = new Intent(context, WordDetailActivity.class);
			intent.putExtra("INDEX", 0);
			intent.putExtra("TITLE", context.getString(2131296800));
			// Required because the start comes from the application context, not from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * A null entry does nothing; an entry lacking pronunciation, data or version gets a failure
	 * toast.
	 */
	private void addToWordbook(WordDetailInfo detailInfo) {
		if (detailInfo != null) {
			if (StringUtil.isEmpty(detailInfo.getPronunciation()) || StringUtil.isEmpty(detailInfo.getData()) || StringUtil.isEmpty(detailInfo.getVersion())) {
				Toast.makeText(context, 2131296552, Toast.LENGTH_LONG).show();
				return;
			}
			// 收藏的单词默认保存到默认列表中
			String uid = PreferenceStore.getInstance().getUid();
			// A missing uid falls back to "0" for the category lookup.
			if (StringUtil.isEmpty(uid)) {
				uid = "0";
			}
			List<ListItem> list = ScbDao.loadCategories(uid, false);
			if (list != null && list.size() != 0) {
				// The configured default category is used when it exists, otherwise the first
				// category listed.
				ListItem item = ScbDao.loadCategoryById(uid, String.valueOf(PreferenceStore.getInstance().getDefaultCategoryIdNew()));
				if (item == null) {
					item = list.get(0);
				}
				if (ScbDao.hasWord(item.getDetail(), detailInfo.getHeadwordText())) {
					Toast.makeText(context, new StringBuilder(context.getString(2131296564)).append("\"").append(item.getSubtitle()).append("\"").toString(), Toast.LENGTH_LONG).show();
				} else {
					ResultItem res = new ResultItem();
					res.setWord(detailInfo.getHeadwordText());
					res.setEntry(detailInfo.getPronunciation());
					res.setPinyin(detailInfo.getData());
					res.setPhrase(detailInfo.getVersion());
					res.setStatus(1);
					res.setLevel(detailInfo.getViewMode());

					res.setTimestamp(TimeUtil.getServerTimeSeconds());
					// Duration is given the same server-seconds value as the timestamp.
					res.setDuration(res.getTimestamp());
					res.setIndex(1);
					res.setCategoryId(item.getId());
					res.setUrl(item.getTitle());
					// Only a successful insert refreshes the icon and shows the category's
					// subtitle in quotes.
					if (ScbDao.addWord(res, item.getDetail())) {
						updateFavIcon(detailInfo);
						Toast.makeText(context, new StringBuilder(context.getString(2131296594)).append("\"").append(item.getSubtitle()).append("\"").toString(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, 2131296552, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// With no category at all a toast shows and nothing is saved.
				Toast.makeText(context, 2131296595, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 发送在线发音请求。
	 * 
	 * @param v
	 */
	private void requestSound(SoundImageView v) {
		// Without a network only a toast shows; otherwise any running request is cancelled, so at
		// most one sound task is in flight.
		if (!NetworkUtil.isAnyNetworkConnected()) {
			Toast.makeText(context, 2131296263, Toast.LENGTH_SHORT).show();
		} else {
			if (soundTask != null) {
				soundTask.cancelTask();
				soundTask = null;
			}
			Toast.makeText(context, 2131296268, Toast.LENGTH_SHORT).show();
			soundTask = new ActionTask(7, new Object[] { v }, this);
			soundTask.start("");
		}
	}

	@Override
	public void onSuccess(final int taskType, final TaskResult result) {
		// Cleared on both outcomes so the next request does not cancel a finished task.
		soundTask = null;
		if (taskType == 7) {
			// Success needs the message "ok"; data is then taken as the path of the fetched sound.
			if (result != null && "ok".equals(result.message)) {
				final String path = (String) result.data;
				AudioPlayer.play(path, this);
			} else {
				// 文本转换发音失败
				Toast.makeText(context, 2131296272, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onAudioStarted(String path, boolean isTts, SoundImageView imageView) {

	}

	@Override
	public void onFailure(final int taskType, final TaskResult result) {
		soundTask = null;
		// 播放失败...
		if (taskType == 7) {
			Toast.makeText(context, 2131296272, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onAudioCompleted(String path, boolean isTts, SoundImageView imageView) {
	}

	@Override
	public void onAudioError(String path, boolean isTts, SoundImageView imageView) {
		DataManager.deleteFile(path);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.wordbar_play:
			playSound((SoundImageView) v);
			break;
		case R.id.wordbar_close:
			FloatWindowManager.hideWordBar(context);
			break;
		// Both the word text and its container open the details for the tagged word.
		case R.id.tv_entry:
		case R.id.rl_entry:
			// A ClassCastException from the tag, or any failure while opening, is swallowed.
			try {

				String text = (String) wordView.getTag();
				openWordDetail(text);
			} catch (Exception e) {

			}
			break;
		case R.id.btn_add_wordbook:
			// Null when bind received no entry, which makes addToWordbook do nothing.
			WordDetailInfo detailInfo = (WordDetailInfo) favIconView.getTag();
			addToWordbook(detailInfo);
			break;
		case R.id.tv_phonetic:
			try {
				String texts = (String) phoneticView.getTag();
				openWordDetail(texts);
			} catch (Exception e) {

			}
			break;
		case R.id.tv_translation:
			try {
				String text = (String) translationView.getTag();
				openWordDetail(text);
			} catch (Exception e) {

			}
			break;
		default:
			break;
		}

	}

	protected WordBarView() {
		super(null);
	}

	public WordBarView(Context context) {
		super(context);
		this.context = context.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.float_word_bar, this);
		wordView = (TextView) findViewById(R.id.tv_entry);
		phoneticView = (TextView) findViewById(R.id.tv_phonetic);
		translationView = (TextView) findViewById(R.id.tv_translation);
		favIconView = (ImageView) findViewById(R.id.btn_add_wordbook);
		// All seven tappable views route to onClick above.
		int[] clickIds = { R.id.wordbar_play, R.id.wordbar_close, R.id.tv_entry, R.id.rl_entry, R.id.btn_add_wordbook, R.id.tv_phonetic, R.id.tv_translation };
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Shows the word and, when the local dictionary has it, its phonetic and definitions. Each text
	 * carries the word as its tag for opening the details, the add button the entry.
	 */
	void bind(String word, WordDetailInfo detailInfo) {
		wordView.setText(word);
		wordView.setTag(word);
		phoneticView.setTag(word);
		translationView.setTag(word);
		favIconView.setTag(detailInfo);
		SoundImageView sound = (SoundImageView) findViewById(R.id.wordbar_play);
		sound.setWord(word);
		// Voice type 1 is the type playSound maps to voice "mu", unless the accent selects "fz".
		sound.setVoiceType(1);
		// Without an entry, the phonetic and definition texts and the favourite icon keep what
		// they had.
		if (detailInfo != null) {
			phoneticView.setText(detailInfo.getPhoneticText());
			List definitions = detailInfo.getDefineList();
			// Definitions a and b become "a; b"; a null list clears the text.
			translationView.setText(definitions == null ? null : TextUtils.join("; ", definitions));
			updateFavIcon(detailInfo);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_OUTSIDE:
			FloatWindowManager.hideWordBar(context);
		}

		return super.onTouchEvent(event);
	}
}
