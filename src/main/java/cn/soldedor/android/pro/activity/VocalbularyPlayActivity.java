/*
 * Plays the history word list as flash cards. initData builds playList from the application's
 * history list and the stored play settings. showCurrentWord creates two DictionaryItemHolder
 * cards and posts message 2 to the handler after 500 ms, and showNextWord alternates the cards
 * with slide animations. Auto-play runs through PlaybackTimerThread and delayed message 1, and is
 * paused while the options popup shows. Pronunciation plays from a local sound file when one
 * exists, otherwise from a network task with op 7 whose callbacks restore the sound icon and then
 * play the sound or report failure.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.model.MenuConfig;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.AnimationTool;
import cn.soldedor.android.pro.util.AudioPlayCallback;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.view.SoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 词汇卡片播放界面
 * 控制播放流程
 */
public class VocalbularyPlayActivity extends BaseActivity implements View.OnClickListener,
					TaskCallback, AudioPlayCallback {
	
	private View rootView;
	private ImageView backButton;
	private ImageView settingsButton;
	private TextView wordView;
	private FrameLayout cardContainer;
	private View emptyView;
	ImageView modeButton;
	TextView counterView;
	/**
	 * Index in playList of the word to bind next; the first pass of showNextWord advances it and
	 * wraps it to 0 at wordCount.
	 */
	int currentIndex;
	int wordCount;
	/**
	 * Mode 2 is random order: buildPlayList shuffles the list and starts at index 0.
	 */
	int playMode;
	int intervalMode;
	boolean autoPlay;
	boolean playSoundOnShow;
	
	/**
	 * dispatchTouchEvent compares it with playMode and rebuilds the play list once the popup has
	 * changed the mode.
	 */
	private int savedMode;								//记录最近一次播放模式设置
	MenuConfig categoryFilter = null;					//选中要播放的生词分类
	private String title = null;									//传递过来的标题
	private String firstWord = null;							//传递过来首个出现的单词
	private List words = null;								//生词本或历史记录单词列表
	DictionaryItemHolder currentCard = null;			//当前展示的View
	private DictionaryItemHolder nextCard = null;		//下一页View
	private List playList = null;							//即将播放的单词列表
	/**
	 * True until the first card is bound; after that showNextWord takes the sliding two-card path.
	 */
	private boolean firstShow = false;							//标记是否为第一次展示
	
	int screenWidth = 0;								//屏幕宽度
	private ActionTask audioTask = null;				//现在播声音的Task
	private PlaybackTimerThread timer = null;			//自动播放控制类对象
	PlayOptionsPopup popup = null;						//播放选项View
	/**
	 * While set, the settings and play-mode buttons ignore clicks.
	 */
	boolean busy = false;								//标记当前是否有Task正在执行
	private HomeKeyReceiver receiver = null;			//按Home键时的处理
	
	//信息传递者
	Handler handler = new PlayMessageHandler(this);
	
	private View.OnClickListener popupClickListener = new PlayClickListener(this);
	
	/**
	 * Resolves an audio id for the card's keyword and plays it. Sound type 6 uses the md5 of the
	 * keyword. Other types need bpmf and a prefix: "fz" when
	 * StringUtil.isUtf8LengthNotLonger(bpmf) is false, otherwise one chosen by type, e.g. type 3
	 * gives "mb", types 1 and 5 both give "mu", and type 0 leaves it null. A negative type, an
	 * empty keyword or missing bpmf plays nothing.
	 */
	void speakWord(SoundImageView s) {
		if (s != null) {
			String key = s.getKeyword();
			if (!StringUtil.isEmpty(key)) {
				int mode = s.getSoundType();
				if (s.getSoundType() >= 0) {
					String bpmf = s.getBpmf();
					String audioId = null;
					if (mode == 6) {
						audioId = StringUtil.md5Text(key);
					} else {
						if (StringUtil.isEmpty(bpmf)) {
							return;
						}
						
						String prefix = null;
						if (!StringUtil.isUtf8LengthNotLonger(bpmf)) {
							prefix = "fz";
						} else {
							switch (mode) {
							case 1:
								prefix = "mu";
								break;
							case 2:
								prefix = "fu";
								break;
							case 3:
								prefix = "mb";
								break;
							case 4:
								prefix = "fb";
								break;
							case 5:
								prefix = "mu";
								break;
							default:
								break;
							}
						}
						audioId = LocalSearch3.getSoundId(key, bpmf, prefix);
					}
					
					if (StringUtil.isEmpty(audioId)) {
						UiHelper.getInstance().showToast(getApplicationContext(),
								2131296272, 1000);
					} else {
						String audioFile = LocalSearch3.getInstance().getSoundFile(audioId, mode);
						// A locally found file plays at once; otherwise the id is stored on the
						// view and the sound is requested over the network.
						if (audioFile != null) {
							AudioPlayer.play(audioFile, this, s);
						} else {
							s.setSoundId(audioId);
							requestAudio(s);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds playList from words, skipping detailed items. With shouldCheckFirstWord,
	 * currentIndex points at the first word's place: for words [a (detailed), b, c] and firstWord
	 * c, the list is [b, c] with index 1 and wordCount 2. If the entry appears twice, the later
	 * one wins. Random mode drops that index and starts at 0 after shuffling.
	 */
	private void buildPlayList(boolean shouldCheckFirstWord) {
		// An empty history leaves playList as it was, possibly null, which showCurrentWord treats
		// as empty.
		if (StringUtil.isListEmpty(words)) {
			return;
		}
		
		if (playList == null) {
			playList = new ArrayList();
		} else {
			playList.clear();
		}
		
		currentIndex = 0;
		for (int i = 0; i < words.size(); i++) {
			ResultItem item = (ResultItem)words.get(i);
			if (item.isDetailed()) {
				continue;
			}
			if (shouldCheckFirstWord && item.getEntry().equals(firstWord)) {
				currentIndex = playList.size();
			}
			playList.add(item);
		}
		wordCount = playList.size();
		// 随机播放模式
		if (playMode == 2) {
			currentIndex = 0;
			playList = ScbDao.shuffleWords(playList);
		}
	}
	
	private void initData() {
		Intent intent = getIntent();
		categoryFilter = (MenuConfig)intent.getSerializableExtra("category_filter");
		title = intent.getStringExtra("title");
		firstWord = intent.getStringExtra("first_word");
		words = DictApplication.getInstance().getHistoryList();
		PreferenceStore store = PreferenceStore.getInstance();
		playMode = store.getScbPlayMode();
		intervalMode = store.getScbPlayGap();
		autoPlay = store.isScbPlayDelayDefault();
		playSoundOnShow = store.isScbPlayAutoSound();
		currentIndex = 0;
		firstShow = true;
		savedMode = playMode;
		// Slide animations move cards by this full width.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		buildPlayList(true);
	}
	
	private void requestAudio(SoundImageView s) {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(this, 2131296263, 1000);
		} else {
			// Only one audio request runs at a time; an earlier one is cancelled first.
			if (audioTask != null) {
				audioTask.cancelTask();
				audioTask = null;
			}
			
			// The progress bar replaces the sound icon until onSuccess or onFailure swaps them
			// back.
			if (currentCard != null) {
				currentCard.progressBar.setVisibility(View.VISIBLE);
				currentCard.soundImage.setVisibility(View.GONE);
			}
			audioTask = new ActionTask(7, new Object[] { s }, this);
			audioTask.start("");
		}
	}
	
	private void initViews() {
		rootView = findViewById(R.id.scb_play);
		backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		settingsButton = (ImageView)findViewById(R.id.optbtn);
		settingsButton.setOnClickListener(this);
		settingsButton.setImageResource(2130837640);
		settingsButton.setVisibility(View.VISIBLE);
		
		wordView = (TextView)findViewById(R.id.title);
		wordView.setText(title);
		
		cardContainer = (FrameLayout)findViewById(R.id.card_container);
		emptyView = findViewById(2131558566);
		modeButton = (ImageView)findViewById(R.id.play_mode);
		modeButton.setOnClickListener(this);
		counterView = (TextView)findViewById(R.id.play_info_counter);
	}
	
	private void showCurrentWord() {
		if (!StringUtil.isEmpty(title)) {
			wordView.setText(title);					//设置标题文字
		} else {
			wordView.setText("");
		}
		
		// No cards are created on this path, so currentCard stays null and the null checks
		// elsewhere matter.
		if (categoryFilter == null || StringUtil.isListEmpty(playList)) {
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		// Tag 2 means auto-play is on; onClick and dispatchTouchEvent read this tag, and the image
		// changes with it.
		modeButton.setTag(2);
		modeButton.setImageResource(2130837638);
		currentCard = new DictionaryItemHolder(this, getApplicationContext(), this);
		nextCard = new DictionaryItemHolder(this, getApplicationContext(), this);
		//布局前后两个View
		cardContainer.addView(currentCard.itemView);
		cardContainer.addView(nextCard.itemView);
		//显示首个单词
		handler.sendEmptyMessageDelayed(2, 500);
	}
	
	private void showPopup() {
		//显示PopupWindow前，先停止自动播放
		stopAutoPlay();
		// Inflated once, then reused on later opens.
		if (popup == null) {
			View layout = getLayoutInflater().inflate(2130903268, null);
			int width = (int)getResources().getDimension(2131230778);
			popup = new PlayOptionsPopup(this, layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, 
					popupClickListener);
		}
		popup.showBelow(rootView);
	}
	
	final void dismissPopup() {
		if (popup != null) {
			popup.dismiss();
		}
	}
	
	final void startAutoPlay() {
		stopAutoPlay();
		timer = new PlaybackTimerThread(this);				//实例化时间线程对象
		timer.start();
	}
	
	final void stopAutoPlay() {
		if (timer != null) {
			timer.stopTimer();
			timer = null;							//清空播放定时器
		}
	}
	
	
	/**
	 * On the first call the card is bound in place and the index advanced. Later calls swap the
	 * two holders, bind the word to the incoming card, and slide it in from the right while the
	 * old card slides out to the left.
	 */
	final void showNextWord() {
		cancelAudioTask();							//取消声音请求
		if (firstShow) {							//第一次显示
			currentCard.bind((ResultItem)playList.get(currentIndex)); 			//显示当前单词
			nextCard.itemView.setVisibility(View.INVISIBLE);						//隐藏掉第二张View
			counterView.setText((currentIndex + 1) + "/" + wordCount);	// 更新单词计数信息
			if (playSoundOnShow) {
				if (currentCard.soundContainer.getVisibility() == View.VISIBLE) {
					speakWord(currentCard.soundImage);							//播放单词声音
				}
			}
			if (autoPlay) {
				handler.sendEmptyMessageDelayed(1, 
						getIntervalMillis());									//启动自动播放定时器
			}
			++currentIndex;
			// With wordCount 3, index 2 advances to 3 and wraps to 0.
			if (currentIndex >= wordCount) {
				currentIndex = 0;
			}
			firstShow = false;
		} else {
			DictionaryItemHolder temp = currentCard;		//缓存当前页
			currentCard = nextCard;						//更新左侧View为本View
			nextCard = temp;							//更新本View为之前缓存的View
			currentCard.bind((ResultItem)playList.get(currentIndex));   	//呈现本单词
			TranslateAnimation anim1 = AnimationTool.createTranslateAnimation(0, -screenWidth, 0, 0);
			anim1.setAnimationListener(new PlayAnimationListener(this));		//滑出动画监听
			TranslateAnimation anim2 = AnimationTool.createTranslateAnimation(screenWidth, 0, 0, 0);
			currentCard.itemView.setVisibility(View.VISIBLE);
			nextCard.itemView.setVisibility(View.INVISIBLE);
			
			currentCard.itemView.startAnimation(anim2);					//启动右侧View动画
			nextCard.itemView.startAnimation(anim1);						//启动左侧View动画
		}
	}
	
	final void cancelAudioTask() {
		if (audioTask != null) {
			audioTask.cancelTask();
			audioTask = null;
		}
	}
	
	/**
	 * Maps the stored gap setting to a delay: 5000 gives 2500 ms, 10000 gives 3500 ms, and any
	 * other value gives 1500 ms.
	 */
	final long getIntervalMillis() {
		long delay = 1500l;
		if (intervalMode == 5000) {				//自动播放间隔5秒
			delay = 2500l;
		} else if (intervalMode == 10000) {		//自动播放间隔10秒
			delay = 3500l;
		}
		return delay;
	}
	
	@Override
	public void onSuccess(int op, TaskResult r) {
		// Cleared for any op, so a later request does not cancel a task that has already finished.
		audioTask = null;
		if (op == 7) {
			if (currentCard != null) {
				currentCard.progressBar.setVisibility(View.GONE);
				currentCard.soundImage.setVisibility(View.VISIBLE);
			}
			// Only the message "ok" counts as success; data is then the audio path, and args[0] is
			// the view passed in requestAudio.
			if (r != null && "ok".equals(r.message)) {
				AudioPlayer.play((String)r.data, this, (SoundImageView)r.args[0]);
			} else {
				UiHelper.getInstance().showToast(getApplicationContext(), 2131296272, 1000);
			}
		}
	}
	
	@Override
	public void onAudioStarted(String audioId, boolean downloaded, SoundImageView s) {
		if (s != null) {
			s.showPlaying();
		}
	}
	@Override
	public void onFailure(int op, TaskResult r) {
		audioTask = null;
		if (op == 7) {
			if (currentCard != null) {
				currentCard.progressBar.setVisibility(View.GONE);
				currentCard.soundImage.setVisibility(View.VISIBLE);
			}
			UiHelper.getInstance().showToast(getApplicationContext(), 2131296272,
					1000);
		}
	}
	@Override
	public void onAudioCompleted(String audioId, boolean downloaded, SoundImageView s) {
		if (s != null) {
			s.showStopped();
		}
	}
	@Override
	public void onAudioError(String audioId, boolean downloaded, SoundImageView s) {
		if (s != null) {
			s.showStopped();
		}
		DataManager.deleteFile(audioId);
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret = true;
        // A touch-down while the popup is showing is consumed. It closes the popup, rebuilds the
        // list from index 0 if the mode changed, and resumes auto-play when the mode button's tag
        // is 2. A missing tag counts as 1, so auto-play stays off.
        if (event.getAction() == MotionEvent.ACTION_DOWN && popup != null && popup.isShowing()) {
            popup.dismiss();
            int mode = modeButton.getTag() == null ? 1 : (Integer)modeButton.getTag();
            if (savedMode != playMode) {
            	buildPlayList(false);
                savedMode = playMode;
            }
            if (mode == 2) {
                startAutoPlay();
            }
        } else {
            ret = super.dispatchTouchEvent(event);
        }
        return ret;
    }
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The Back button and the Back key both stop the timer, cancel the audio request and stop
		// playback before finishing.
		case R.id.back: {
			stopAutoPlay();
			cancelAudioTask();
			AudioPlayer.stop();
			finish();
			break;
		}
		case R.id.optbtn: {
			if (!busy) {
				if (popup != null && popup.isShowing()) {
					dismissPopup();
				} else {
					showPopup();
				}	
			}
			break;
		}
		case R.id.play_mode: {
			// Toggles the tag between 2 and 1, switching auto-play on or off with the matching
			// image.
			if (!busy && v.getTag() != null) {
				int mode = (Integer)v.getTag();
				if (mode == 2) {
					modeButton.setTag(1);
					modeButton.setImageResource(2130837639);
					stopAutoPlay();
				} else {
					modeButton.setTag(2);
					modeButton.setImageResource(2130837638);
					startAutoPlay();
				}
			}
			break;
		}
		case R.id.vocabulary_list_detail_item_sound_image2: {
			if (currentCard != null) {
				speakWord(currentCard.soundImage);
			}
			break;
		}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Hardware volume keys then adjust the music stream used for playback.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(2130903266);
		// initData must come before initViews, which shows the title; showCurrentWord needs both
		// the views and playList.
		initData();
		initViews();
		showCurrentWord();
	}

	@Override
	protected void onDestroy() {
		// Closes the popup window before the activity goes away.
		dismissPopup();
		super.onDestroy();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	stopAutoPlay();
        	cancelAudioTask();
        	AudioPlayer.stop();
            finish();
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		DictApplication.getInstance().setCurrentActivity(this);
		// onStop unregisters and drops the receiver, so each resume after a stop creates and
		// registers a new one.
		if (receiver == null) {
            receiver = new HomeKeyReceiver(this);
        }

        if (receiver != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(receiver, filter);
        }
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

		super.onStop();
	}
	
}
