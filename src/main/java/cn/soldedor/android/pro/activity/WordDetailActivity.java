/*
 * Shows one dictionary entry at a time and lets the user move between entries, play pronunciations
 * and switch between labeled content pages. A lookup can come from the intent, a clicked word or
 * the previous/next arrows; showWord cancels running work and starts an ActionTask. onSuccess
 * hands the SearchResult to bindSearchResult, which fills the header, the label bar and a fresh
 * PaginationPageAdapter. Page content, image loads, delayed pager moves, height fixes, autoplay,
 * the long-press dialog and the magnifier all arrive as messages on the shared handler; page
 * content is accepted only while its time stamps still match. Audio plays from a local file or is
 * downloaded first by a separate task, and the AudioPlayCallback methods start and stop the button
 * animation. The fields lookupTask, audioTask and saveTask each hold at most one running task, and
 * the old task is cancelled before a new one replaces it.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dao.DictDao;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dictionary.MagnifierView;
import cn.soldedor.android.pro.dictionary.PaginationPageAdapter;
import cn.soldedor.android.pro.dictionary.SearchResult;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.dictionary.WordDetailView;
import cn.soldedor.android.pro.dictionary.WordDetialPager;
import cn.soldedor.android.pro.dictionary.WordDetialParentView;
import cn.soldedor.android.pro.dictionary.WordInfo;
import cn.soldedor.android.pro.image_cache.ImageLoader;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.parser.WordParser;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.AudioPlayCallback;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StatusBarUtils;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ViewTool;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.view.ChildView;
import cn.soldedor.android.pro.view.FlowLayout;
import cn.soldedor.android.pro.view.SoundImageView;
import cn.soldedor.android.pro.view.WordLableTextView;

import java.util.List;

/**
 * 单词详情页
 * 
 */
public class WordDetailActivity extends BaseActivity implements
		View.OnClickListener, TaskCallback, AudioPlayCallback {

	private static final String TAG = "WordDetailActivity";
	
	private ImageView backBtn,previousIcon,nextIcon,favicon,detailIcon,levelIcon;
	private TextView titleTxt,wordTxt,remarkTxt,errorTxt;
	private FlowLayout tag_container;
	
	//我们定义的对话框
	Dialog detailDialog = null;
	/**
	 * Long-press word dialog. It is kept in a field so that row clicks and the "look up" link can
	 * dismiss it before opening another word, and so showWordDialog can skip building a second one
	 * while it is showing.
	 */
	Dialog wordDialog = null;

	//当前词条在列表中的位置
	private int currentIndex = 0;
	/**
	 * Raw history list taken from DictApplication; its items are cast to ResultItem, and items
	 * whose isCategory() is true are headers that navigation steps over.
	 */
	private List wordList;
	
	/**
	 * Step added to currentIndex once a navigated lookup succeeds: -1 for previous, 1 for next, 0
	 * for the entry opened from the intent. setBottomTabVisibilityCheck applies it, and only while
	 * pendingNavigate is true.
	 */
	private int navDirection;

	// 词典UI
	private PaginationPageAdapter pagerAdapter;

	/**
	 * Popup entries and dividers for the special tab's level filter. updateFilterPopup finds each
	 * one on the popup's first show and reuses it afterwards. Each entry's tag is 1 when the entry
	 * has data for that level and 0 otherwise, and onClick passes that tag to applyFilterResult as
	 * len.
	 */
	private TextView filterDefaultView;
	private TextView filterXiaoxueView;
	private TextView filterChuzhongView;
	private TextView filterGaokaoView;
	private TextView filterCet4View;
	private TextView filterCet6View;
	private TextView filterKaoyanView;
	private View filterDividerChuzhong;
	private View filterDividerGaokao;

	private View filterDividerCet4;

	private View filterDividerCet6;

	/**
	 * Created once by ensureFilterPopup. It is dismissed by any press on the activity window
	 * (dispatchTouchEvent) and after a level with data is chosen.
	 */
	private PopupWindow filterPopup;

	private View filterDividerSpecial;

	private View filterDividerXiaoxue;
	
	/**
	 * Page index of the special label inside labelViews, set in setupLabels. applyFilterResult
	 * stores the chosen level on that label and reloads that page.
	 */
	private int specialLabelIndex;
	
	//标签的界面
	private WordLableTextView[] labelViews = null;
	
	/**
	 * Built once in handleIntent and wired with this activity's listeners and handler. It is
	 * passed into every lookup task and used by showDetailDialog to build the detail content.
	 */
	WordDetailView detailView;
	/**
	 * Label bar; updateLayoutHeight subtracts its height when sizing the pager. topPanel's height
	 * becomes parentView's maximum scroll.
	 */
	private View bottomPanel;
	private View topPanel;
	private View errorPanel;
	// 当前显示的标签
	private int currentLabelIndex;
	//总标签的个数
	private int pageCount;
	
	/**
	 * Its tag is set to "1" the first time updateLayoutHeight fixes its height. The tag is never
	 * cleared, so the height is computed only once for each activity instance.
	 */
	private WordDetialPager viewPager;
	/**
	 * Outer scroll container. It stays INVISIBLE until showContentPanel shows the first result,
	 * and it is hidden again whenever the message panel appears.
	 */
	WordDetialParentView parentView;

	// 词典入口界面标签
	private WordLableTextView jingpinLabel;
	/**
	 * Clickable wrapper around specialLabel. The label itself has no click listener, so its
	 * selected look (background and arrow) is drawn on this tab.
	 */
	private View specialTab;
	private WordLableTextView specialLabel;
	private ImageView specialTabArrow;
	private WordLableTextView defineLabel;
	
	private WordLableTextView sentenceLabel;
	
	private WordLableTextView cizuLabel;
	
	private WordLableTextView jiangjieLabel;
	
	private WordLableTextView hanyingLabel;
	
	private WordLableTextView hanyuLabel;
	
	//是否是前后翻页打开的词条
	boolean pendingNavigate = false;

	/**
	 * A new task cancels the old one held in the same field, and the callbacks null the field when
	 * the task ends. lookupTask is started from startLookup and lookupWord; audioTask is started
	 * from requestSoundDownload and fetchSentenceAudio.
	 */
	private ActionTask lookupTask = null;
	private ActionTask saveTask = null;
	private ActionTask audioTask = null;
	/**
	 * Retry button that started the last lookupWord call, or null. resetSearchState passes it to
	 * hideRetryPanel, so the button comes back and its progress row hides on the next outcome.
	 */
	private View selectedView = null;
	
	//handler
	Handler handler = new Handler(){
		// Message codes: 1 page content loaded, 2 empty a page, 3 image load, 4 move pager and
		// load pages, 5 auto-play first page, 6 fix pager height, 7 long-press dialog, 8 magnifier,
		// 9 delayed sound on click.
		@Override
		public void handleMessage(Message msg) {
			// The handler is created with the activity and uses the UI thread's looper, so every
			// case may touch views. The type of msg.obj differs per code: a view, a ChildView, an
			// ImageView or a word.
			switch (msg.what) {
			case 1://详解和例句的的加载和显示 
				updatePageFromMessage(msg);
				break;
			case 3://加载图片
				loadTaggedImage(msg);
				break;
			case 9: //播放音频
				//首先判断是否允许播放
				if(NetworkUtil.isWifiConnected() || PreferenceStore.getInstance().isSearchwordGprs()){
					// The surrounding check allows playback only on Wi-Fi or when lookups over
					// mobile data are allowed. msg.obj is the view clicked in pageClickListener,
					// and its search_audio child is the button that gets played.
					View playView = (View) msg.obj;
					//加载音频播放图标
					SoundImageView imageView = (SoundImageView) playView.findViewById(R.id.search_audio);
					if(imageView != null){
						playSound(imageView);
					}
				}
				
			break;
			case 4://自动滚动新页面
				onPageChangedMessage(msg);
			break;
			case 5://点击标签加载单词做为      自动播放第一个
				autoPlayFirst(msg);
			break;
			case 6://更新view的高度
				updateLayoutHeight();
			break;
			case 7://显示长按出现的对话框
				showWordDialog(msg);
			break;
			case 2://空白页面，则清除内存
				clearPageContent(msg);
			break;
			case 8:
				parentView.startMagnifier();
			break;
			}
		}
	};
	
	//点击后延时播放发音
	private View.OnClickListener pageClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Posts message 9 with the clicked view 200 ms later instead of playing at once. The
			// handler applies the network check before playing.
			Message m = new Message();
			m.what = 9;
			m.obj = v;
			handler.sendMessageDelayed(m, 200);
		}
	};
	
	//这个按钮的点击事件是 主要是播放音频的
	private View.OnClickListener soundClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Plays the clicked button at once, without the network check that message 9 applies.
			playSound((SoundImageView) view);
		}
	};
	
	//这个是 详解和例句的点击事件
	private View.OnClickListener dictClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Looks up the text of the clicked view. A view that is not a TextView, or one with
			// null text, gives an empty string, which showWord checks with StringUtil.isBlank
			// before starting anything.
			String text = "";
			if (v instanceof TextView) {
				CharSequence textVal = ((TextView) v).getText();
				if (textVal != null) {
					text = textVal.toString();
				}
			}

			showWord(text);
		}
	};

	/**
	 * Returns a LinearLayout of the given size filled with the parsed color. createExplainView
	 * uses it as a 1-pixel rule; Color.parseColor throws on a malformed color string.
	 */
	private View createDividerView(int w, int h, String color) {
		LinearLayout vframe = new LinearLayout(this);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(w, h);
		vframe.setLayoutParams(lParams);
		vframe.setBackgroundColor(Color.parseColor(color));
		return vframe;
	}
	
	

	/**
	 * Inflates one explanation row with the word type, phonetic, audio button and up to three
	 * sentences. It returns null when word or lsSentenceInfo is empty, so callers skip that row. A
	 * nSentenceTopMargin of 0 or more pads the word-type label's top; -1 leaves the padding as
	 * inflated. Clicking the row closes the word dialog and looks up the word stored in the row's
	 * tag.
	 */
	private View createWordItemView(final String word, String sWordType,
			String sPhone, String sAudioUrl, int audioType,
			List<String> lsSentenceInfo, int nSentenceTopMargin) {
		if (StringUtil.isEmpty(word) || StringUtil.isListEmpty(lsSentenceInfo)) {
			return null;
		}

		View view = View.inflate(getApplicationContext(),
				R.layout.view_word_detail_item_info, null);

		// 词类
		TextView lbRef = (TextView) view.findViewById(R.id.word_type);
		if (!StringUtil.isEmpty(sWordType)) {
			lbRef.setText(sWordType);
			if (nSentenceTopMargin >= 0) {
				lbRef.setPadding(0, nSentenceTopMargin, 0, 0);
			}
			lbRef.setVisibility(View.VISIBLE);
		} else {
			lbRef.setVisibility(View.GONE);
		}
		// 单词
		TextView txtWord = (TextView) view.findViewById(R.id.word);
		// The word line is always hidden in these rows; the word is shown elsewhere in the dialog.
		txtWord.setVisibility(View.GONE);

		// 音标
		TextView txtPhone = (TextView) view.findViewById(R.id.phone);
		if (!StringUtil.isEmpty(sPhone)) {
			txtPhone.setVisibility(View.VISIBLE);
			// The phonetic is bracketed, so "abc" shows as "[abc]". The Lucida typeface is applied
			// only when the application has one loaded.
			txtPhone.setText("[" + sPhone + "]");
			Typeface roidSansTypeFacelucida = DictApplication.getInstance()
					.getLucidaTypeface();
			if (roidSansTypeFacelucida != null) {
				txtPhone.setTypeface(roidSansTypeFacelucida);
			}
		} else {
			txtPhone.setVisibility(View.GONE);
		}
		// 音频
		View audioLayView = view.findViewById(R.id.audio_list);
		SoundImageView audioView = (SoundImageView) view
				.findViewById(R.id.search_audio);
		if (!StringUtil.isEmpty(sAudioUrl)) {
			audioLayView.setVisibility(View.VISIBLE);
			audioView.setOnClickListener(soundClickListener);
			audioView.setTag(Integer.valueOf(3));
			audioView.setAudioType(audioType);
			// 音频Url
			audioView.setAudioUrl(sAudioUrl);
			// 音频对应的单词
			audioView.setWord(word);

			audioView.setNormalImage(R.drawable.search_audioplay);
			audioView.setPlayingImage(R.drawable.search_audioplay_pressed);
		} else {
			audioLayView.setVisibility(View.GONE);
		}
		// 例句
		TextView txtSentence = (TextView) view.findViewById(R.id.sentence);
		if (!StringUtil.isListEmpty(lsSentenceInfo)) {
			int cnt = lsSentenceInfo.size();
			// At most three sentences are shown, joined by <br> and rendered as HTML; for five
			// entries the first three appear with two breaks between them.
			if (cnt > 3) {
				cnt = 3;
			}

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < cnt; i++) {
				String k = (String) lsSentenceInfo.get(i);
				sb.append(k);
				if (i < cnt - 1) {
					sb.append("<br>");
				}
			}
			txtSentence.setText(Html.fromHtml(sb.toString()));
			txtSentence.setVisibility(View.VISIBLE);
		} else {
			txtSentence.setVisibility(View.GONE);
		}

		// The tag carries the word to the click listener below, which reads it back with
		// v.getTag().
		view.setTag(word);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wordDialog != null) {
					wordDialog.dismiss();
				}
				showWord((String) v.getTag());
			}
		});
		
		return view;
	}
	
	

	/**
	 * id selects the level: 1 xiaoxue, 2 chuzhong, 3 cet4, 4 cet6, 5 gaokao, 6 kaoyan, 7 hanying.
	 * len is the popup entry's tag. When len is 0, a no-data toast shows for ids 1 to 6, id 7
	 * shows nothing, and the label keeps its state. Otherwise the label text changes, the popup
	 * closes, the id is stored and the special page reloads.
	 */
	private void applyFilterResult(int id, int len) {
		try {
			if (len == 0) {
				int nResId = 0;
				switch (id) {
				case 1:
					nResId = R.string.xiaoxue_data_nodata;
					break;
				case 2:
					nResId = R.string.chuzhong_data_nodata;
					break;
				case 3:
					nResId = R.string.cet4_data_nodata;
					break;
				case 4:
					nResId = R.string.cet6_data_nodata;
					break;
				case 5:
					nResId = R.string.gaokao_data_nodata;
					break;
				case 6:
					nResId = R.string.kaoyan_data_nodata;
					break;
				}
				if (nResId != 0) {
					UiHelper.getInstance().showToast(WordDetailActivity.this,
							nResId, 1000);
				}
			} else {
				switch (id) {
				case 1:
					specialLabel.setText((int) R.string.xiaoxue_data);
					break;
				case 2:
					specialLabel.setText((int) R.string.chuzhong_data);
					break;
				case 3:
					specialLabel.setText((int) R.string.cet4_data);
					break;
				case 4:
					specialLabel.setText((int) R.string.cet6_data);
					break;
				case 5:
					specialLabel.setText((int) R.string.gaokao_data);
					break;
				case 6:
					specialLabel.setText((int) R.string.kaoyan_data);
					break;
				case 7:
					specialLabel.setText(R.string.hanying_data);
					break;
				}

				dismissFilterPopup();
				// The level id is stored as the label's max label length. refreshChildPage passes
				// that value to the page loader, and updateFilterPopup uses it to hide the current
				// level's entry, so the choice lasts as the label's state.
				labelViews[specialLabelIndex].setMaxLabelLength(id);
				//重新加载特色页面
				refreshChildPage(specialLabelIndex, true);
			}
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		}
	}

	/**
	 * 重新刷新子页面的数据
	 * @param nIndex
	 * @param bRefresh
	 */
	void refreshChildPage(int nIndex, boolean bRefresh) {
		try {
			// The adapter's listener is the WordDetailInfo set in bindSearchResult; without it no
			// page is loaded. Any exception, such as a null labelViews, is caught and logged.
			WordDetailInfo info = pagerAdapter.getListener();
			if (info != null) {
				ChildView view = (ChildView) pagerAdapter.getPages().get(
						nIndex);
				// A page reloads when forced, or when its load state is 1, the state
				// updatePageFromMessage sets after a load returned no content. Pages marked 3 are
				// reloaded only when forced.
				if (view != null && (bRefresh || view.getLoadState() == 1)) {
					// The new add time stamps this load. updatePageFromMessage drops any result
					// whose stamp no longer matches, so an older load that finishes late cannot
					// overwrite newer content.
					view.setAddTime(TimeUtil.getCurrentTimeMillis());

					// The label's stored level (1 to 8) goes to the loader along with the page and
					// the entry.
					int len = labelViews[nIndex].getMaxLabelLength();
					new ChildPageLoaderThread(this, len, view, info).start();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		}

	}
	
	
	/**
	 * Called from onCreate and onNewIntent. It builds detailView once, hides the detail icon and
	 * both arrows, then opens the history entry at INDEX.
	 */
	private void handleIntent(Intent intent) {
		if (detailView == null) {
			detailView = new WordDetailView(this);
			detailView
					.setSecondaryClickListener(soundClickListener);
			detailView.setWordClickListener(pageClickListener);
			detailView.setAudioClickListener(dictClickListener);
			detailView.setHandler(handler);
			detailView.setExpandClickListener(this);
		}
		detailIcon.setVisibility(View.GONE);
		previousIcon.setVisibility(View.GONE);
		nextIcon.setVisibility(View.INVISIBLE);

		if (intent != null) {
			String title = intent.getStringExtra("TITLE");
			titleTxt.setText(title);

			// INDEX defaults to 0 when the extra is missing.
			currentIndex = intent.getIntExtra("INDEX", 0);
			wordList = DictApplication.getInstance()
					.getHistoryList();
			navDirection = 0;
			// When there is no history list or INDEX is past its end, no lookup starts and
			// parentView stays invisible.
			if (wordList != null && currentIndex < wordList.size()) {
				ResultItem item = (ResultItem) wordList
						.get(currentIndex);
				// Steps forward over category headers; for example, INDEX 0 on [category, word]
				// opens index 1.
				while (item.isCategory()) {
					currentIndex++;
					item = (ResultItem) wordList
							.get(currentIndex);
				}
				// pendingNavigate with navDirection 0 lets setBottomTabVisibilityCheck set the
				// arrows after this lookup without moving currentIndex.
				pendingNavigate = true;
				showWord(item.getWord());
			}
		}
	}

	
	/**
	 * 翻到指定页面并刷新子页面
	 */
	void onPageChangedMessage(Message msg) {
		
		//自动调整view的高度
		updateLayoutHeight();
		
		// msg.arg1 is the target page; bindSearchResult sends 1 when a result has more than one
		// page. The pager moves without animation. Then every page is offered to refreshChildPage
		// with false, so only pages in load state 1 start a load.
		if (viewPager != null) {
			int pageIndex = msg.arg1;
			if (viewPager.getCurrentItem() != pageIndex) {
				viewPager.setCurrentItem(pageIndex, false);
			}

			List<ChildView> pages = pagerAdapter.getPages();
			if (!StringUtil.isListEmpty(pages)) {
				for (int i = 0; i < pages.size(); i++) {
					refreshChildPage(i, false);
				}
			}
		}
	}
	
	
	/**
	 * 更新成功的页面
	 */
	void updatePageFromMessage(Message msg) {
		// The bundle carries the ChildView and its stamps ("addtime", "changeTime"), and msg.obj
		// carries the built content view.
		Bundle bundle = msg.getData();

		ChildView childView = (ChildView) bundle.getSerializable("childView");
		if (childView == null) {
			LogUtil.logError(TAG, "childView is null");
			return;
		}

		int pageIndex = childView.getPageIndex();
		if (pagerAdapter == null || StringUtil.isListEmpty(pagerAdapter.getPages())) {
			LogUtil.logError(TAG, "current viewpager no child");
			return;
		}
		if (pageIndex >= pagerAdapter.getPages().size()) {
			LogUtil.logError(TAG, "current viewpager count < pageIndex");
			return;
		}

		// Two stamp checks. The page now at that index must have the same add time as the
		// message's ChildView, and the bundle's addtime must equal the view's current add time,
		// which a later refreshChildPage call replaces. A mismatch on either drops the result.
		ChildView curChlidV = (ChildView) pagerAdapter.getPages().get(pageIndex);
		if (curChlidV.getAddTime() != childView.getAddTime()) {
			LogUtil.logError(TAG, "curChildView and childView are not the same");
			return;
		}

		long nTimeValue = bundle.getLong("addtime");
		if (childView.getAddTime() != nTimeValue) {
			LogUtil.logError(TAG, "childView is change");
			return;
		}

		// Null content sets load state 1, so the next onPageChangedMessage or refreshChildPage
		// pass retries the page; any content sets state 3.
		View contentView = (View) msg.obj;
		if (contentView == null) {
			childView.setLoadState(1);
			LogUtil.logError(TAG, "contentView is null");
			return;
		} else {
			childView.setLoadState(3);
		}

		String label = childView.getLabel();
		// For the special page, a changeTime that differs from the view's current one drops the
		// content. The load state has already been updated at this point.
		long specialTime = bundle.getLong("changeTime");

		if ("special".equals(label) && specialTime != childView.getChangeTime()) {
			LogUtil.logError(TAG, "special is change");
			return;
		}

		LogUtil.logError(TAG, "update page, label = " + childView.getLabel() + " ," + "addtime = " + nTimeValue);
		// Swaps in the new content and hides the loading layout; clearPageContent does the
		// reverse.
		ScrollView dst = (ScrollView) childView.findViewById(R.id.child_detail_scroll_view);
		if (dst.getChildCount() > 0) {
			dst.removeAllViews();
		}

		View loadingLayout = childView
				.findViewById(R.id.detail_catch_loading);
		loadingLayout.setVisibility(View.GONE);
		dst.addView(contentView);
	}
	
	

	/**
	 * Returns quietly when the button is null, has no URL or has a negative audio type. Otherwise
	 * it derives a file ID, plays a local file when LocalSearch3 returns a path, or records the ID
	 * on the button and starts a download.
	 */
	void playSound(SoundImageView soundView) {
		if (soundView == null) {
			return;
		}

		String audioUrl = soundView.getAudioUrl();
		// 音频Url为空
		if (StringUtil.isEmpty(audioUrl)) {
			return;
		}

		int nAudioType = soundView.getAudioType();
		if (nAudioType < 0) {
			return;
		}
		String sAudioWord = soundView.getWord();
		String audioFilename = null;
		// Type 6 names the file by the MD5 of the URL alone. Every other type needs the word and
		// builds the ID from URL, word and a voice code.
		if (nAudioType == 6) {
			// 生成音频ID
			audioFilename = StringUtil.md5Text(audioUrl);
		} else {
			// 音频对应的单词为空
			if (StringUtil.isEmpty(sAudioWord)) {
				return;
			}
			// 生成音频ID
			String sex = null;
			// When StringUtil.isUtf8LengthNotLonger rejects the word, the voice code is "fz"
			// whatever the type. Otherwise types 1 to 5 pick a code, and any other type, such as 7
			// passed by createExplainView for non-English entries, leaves it null.
			if (!StringUtil.isUtf8LengthNotLonger(sAudioWord)) {
				sex = "fz"; // 中性
			} else {
				switch (nAudioType) {
				case 1: // 美式男
					sex = "mu";
					break;
				case 2: // 美式女
					sex = "fu";
					break;
				case 3: // 英式男
					sex = "mb";
					break;
				case 4: // 英式女
					sex = "fb";
					break;
				case 5: // 美式男
					sex = "mu";
					break;
				}
			}
			audioFilename = LocalSearch3.getSoundId(audioUrl, sAudioWord, sex);
		}

		// An empty ID shows the download-failed toast, and nothing is fetched.
		if (StringUtil.isEmpty(audioFilename)) {
			UiHelper.getInstance().showToast(getApplicationContext(),
					R.string.message_download_voice_faild, 1000);
		} else {
			// A path returned for this ID and type is played at once on this button.
			String audioPath = LocalSearch3.getInstance().getSoundFile(
					audioFilename, nAudioType);
			if (audioPath != null) {
				AudioPlayer.play(audioPath, WordDetailActivity.this, soundView);
			} else {
				// The file name is stored on the button before downloading. Task 7 receives the
				// button, and onSuccess plays the downloaded path on it.
				soundView.setAudioFileName(audioFilename);
				// 下载音频
				requestSoundDownload(soundView);
			}
		}
	}
	
	
	/**
	 * 选择其中一个特色labelview
	 * 
	 * @param labelView
	 */
	private void selectLabelByView(WordLableTextView labelView) {
		// setCurrentItem also reaches selectLabel through the pager's page change listener.
		// Whichever call runs first updates currentLabelIndex, and the other then returns without
		// change.
		int nPageIndex = labelView.getLabelIndex();
		viewPager.setCurrentItem(nPageIndex);
		selectLabel(nPageIndex);
	}
	
	

	/**
	 * Retry path for a button on a content page. It needs a network, cancels any running lookup,
	 * shows a progress row beside the button (or the full loading message when view is null) and
	 * runs task 13 with flag false.
	 */
	private void lookupWord(String word, View view) {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(this,
					R.string.at_first_check_newwork, 1000);
		} else {

			if (lookupTask != null) {
				lookupTask.cancelTask();
				lookupTask = null;
			}

			selectedView = view;
			if (view != null) {
				showLoadingPanel(view);
			} else {
				showErrorMessage(R.string.loading_data);
			}

			// onSuccess reads index 1 back as result.args[1]. false here means no review is
			// submitted after a retry; startLookup passes true.
			Object[] args = { word, Boolean.valueOf(false), detailView, parentView };
			lookupTask = new ActionTask(13, args,
					this);
			lookupTask.start("");
		}
	}
	
	

	/**
	 * Runs task 35 with the word and cookie and replaces any running audio task. onSuccess plays
	 * the returned file with no button attached, so no animation runs.
	 */
	void fetchSentenceAudio(String word, String acookie) {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(this, R.string.at_first_check_newwork, 1000);
		} else {
			if (audioTask != null) {
				audioTask.cancelTask();
				audioTask = null;
			}
			UiHelper.getInstance().showToast(getApplicationContext(),
					R.string.message_downloading_voice,
					0);
			audioTask = new ActionTask(35, new Object[] { word, acookie }, this);
			audioTask.start("");
		}
	}
	
	

	/**
	 * Does nothing without a network. It replaces any running save task and sends task 14 with
	 * content, word and type; onSuccess calls it with the entry's key, word and source, and the
	 * task's callbacks only clear saveTask.
	 */
	private void submitReview(String word, String type, String content) {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			return;
		}
		if (saveTask != null) {
			saveTask.cancelTask();
			saveTask = null;
		}

		Object[] args = { content, word, type };
		saveTask = new ActionTask(14, args,
				this);
		saveTask.start("");
	}
	
	

	/**
	 * Hides every label, then shows one label per tag in tag order. Each label gets its tag's
	 * index and is stored in labelViews, so labelViews[i] belongs to pager page i; a tag string
	 * that matches no label leaves a null slot. Column span 3 marks jingpin and 2 marks the
	 * special label, and selectLabel branches on these values.
	 */
	private void setupLabels(String[] labels, WordDetailInfo entry) {
		// 先隐藏所有标签
		jingpinLabel.setVisibility(View.GONE);
		specialTab.setVisibility(View.GONE);
		defineLabel.setVisibility(View.GONE);
		sentenceLabel.setVisibility(View.GONE);
		cizuLabel.setVisibility(View.GONE);
		jiangjieLabel.setVisibility(View.GONE);
		hanyingLabel.setVisibility(View.GONE);
		hanyuLabel.setVisibility(View.GONE);
		
		if (labels != null && labels.length > 0) {
			
			labelViews = new WordLableTextView[labels.length];
			//是否已有选中的标签
			boolean bSelected = false;
			for (int i = 0; i < labels.length; i++) {
				String label = labels[i];
				if ("jingpin".equals(label)) {
					// With more than one tag, jingpin stays enabled and does not set bSelected, so
					// the next label shown takes the selected look. Only a single-tag result
					// disables jingpin as selected. Its text color is the same in every case.
					if (labels.length > 1) {
						jingpinLabel.setEnabled(true);
					} else {
						if (!bSelected) {
							jingpinLabel.setEnabled(false);
							bSelected = true;
						} else {
							jingpinLabel.setEnabled(true);
						}
					}
					jingpinLabel.setTextColor(getResources().getColor(R.color.word_jingpin_textcolor));
					jingpinLabel.setClickable(true);
					jingpinLabel.setLabelIndex(i);
					jingpinLabel.setVisibility(View.VISIBLE);
					jingpinLabel.setLabelText(label);
					jingpinLabel.setColumnSpan(3);
					labelViews[i] = jingpinLabel;
				} else if ("special".equals(label)) {
					// The special label's starting level comes from the saved favorite setting,
					// but only when the entry has data for that level. Otherwise it falls back to
					// hanying when present, else to the plain special text. For example, setting
					// "cet4" with hasCet4() true shows cet4_data and stores 3.
					String label_init = PreferenceStore.getInstance()
							.getFavoriteSetting();
					if ("xiaoxue".equals(label_init) && entry.hasXiaoxue()) {
						specialLabel.setText(R.string.xiaoxue_data);
						specialLabel.setMaxLabelLength(1);
					} else if ("chuzh".equals(label_init)
							&& entry.hasChuzhong()) {
						specialLabel.setText(R.string.chuzhong_data);
						specialLabel.setMaxLabelLength(2);
					} else if ("gaokao".equals(label_init)
							&& entry.hasGaokao()) {
						specialLabel.setText(R.string.gaokao_data);
						specialLabel.setMaxLabelLength(5);
					} else if ("cet4".equals(label_init) && entry.hasCet4()) {
						specialLabel.setText(R.string.cet4_data);
						specialLabel.setMaxLabelLength(3);
					} else if ("cet6".equals(label_init) && entry.hasCet6()) {
						specialLabel.setText(R.string.cet6_data);
						specialLabel.setMaxLabelLength(4);
					} else if ("kaoyan".equals(label_init)
							&& entry.hasKaoyan()) {
						specialLabel.setText(R.string.kaoyan_data);
						specialLabel.setMaxLabelLength(6);
					} else if (entry.hasHanying()) {
						specialLabel.setText(R.string.hanying_data);
						specialLabel.setMaxLabelLength(7);
					} else {
						specialLabel.setText(R.string.special);
						specialLabel.setMaxLabelLength(8);
					}

					// When no earlier label took the selection, special becomes the selected one:
					// checked, with the highlighted background and the arrow.
					if (!bSelected) {
						specialLabel.setChecked(true);
						specialTab.setBackgroundResource(R.drawable.word_selected_lable_bg);
						specialTabArrow.setVisibility(View.VISIBLE);
						specialLabel.setTextColor(getResources().getColor(
								R.color.word_lable_selected_textcolor));
						bSelected = true;
					} else {
						specialLabel.setChecked(false);
						specialTab
								.setBackgroundResource(R.drawable.word_wb_lable_bg);
						specialTabArrow.setVisibility(View.GONE);
						specialLabel.setTextColor(getResources().getColor(
								R.color.word_lable_textcolor));
					}
					specialLabelIndex = i;
					specialLabel.setLabelIndex(i);
					specialLabel.setLabelText(label);
					specialLabel.setColumnSpan(2);
					labelViews[i] = specialLabel;
					specialTab.setVisibility(View.VISIBLE);
				} else if ("define".equals(label)) {
					// The first ordinary label shown becomes the selected one (disabled, selected
					// color); later ones stay enabled with the normal color. The same pattern
					// repeats for sentence, cizu, jiangjie, hanying and hanyu.
					defineLabel.setEnabled(bSelected);
					if (!bSelected) {
						defineLabel.setEnabled(false);
						defineLabel.setTextColor(getResources().getColor(
								R.color.word_lable_selected_textcolor));
						bSelected = true;
					} else {
						defineLabel.setEnabled(true);
						defineLabel.setTextColor(getResources().getColor(
								R.color.word_lable_textcolor));
					}
					defineLabel.setClickable(true);
					defineLabel.setLabelIndex(i);
					defineLabel.setVisibility(View.VISIBLE);
					defineLabel.setLabelText(label);
					labelViews[i] = defineLabel;
				} else if ("sentence".equals(label)) {
					sentenceLabel.setEnabled(bSelected);
					if (!bSelected) {
						sentenceLabel.setEnabled(false);
						sentenceLabel.setTextColor(getResources().getColor(
								R.color.word_lable_selected_textcolor));
						bSelected = true;
					} else {
						sentenceLabel.setEnabled(true);
						sentenceLabel.setTextColor(getResources().getColor(
								R.color.word_lable_textcolor));
					}
					sentenceLabel.setClickable(true);
					sentenceLabel.setLabelIndex(i);
					sentenceLabel.setVisibility(View.VISIBLE);
					sentenceLabel.setLabelText(label);
					labelViews[i] = sentenceLabel;
				} else if ("cizu".equals(label)) {
					cizuLabel.setEnabled(bSelected);
					if (!bSelected) {
						cizuLabel.setEnabled(false);
						cizuLabel.setTextColor(getResources().getColor(
								R.color.word_lable_selected_textcolor));
						bSelected = true;
					} else {
						cizuLabel.setEnabled(true);
						cizuLabel.setTextColor(getResources().getColor(
								R.color.word_lable_textcolor));
					}
					cizuLabel.setClickable(true);
					cizuLabel.setLabelIndex(i);
					cizuLabel.setVisibility(View.VISIBLE);
					cizuLabel.setLabelText(label);
					labelViews[i] = cizuLabel;
				} else if ("jiangjie".equals(label)) {
					jiangjieLabel.setEnabled(bSelected);
					if (!bSelected) {
						jiangjieLabel.setEnabled(false);
						jiangjieLabel.setTextColor(getResources().getColor(
								R.color.word_lable_selected_textcolor));
						bSelected = true;
					} else {
						jiangjieLabel.setEnabled(true);
						jiangjieLabel.setTextColor(getResources().getColor(
								R.color.word_lable_textcolor));
					}
					jiangjieLabel.setClickable(true);
					jiangjieLabel.setLabelIndex(i);
					jiangjieLabel.setVisibility(View.VISIBLE);
					jiangjieLabel.setLabelText(label);
					labelViews[i] = jiangjieLabel;
				} else if ("hanying".equals(label)) {
					hanyingLabel.setEnabled(bSelected);
					if (!bSelected) {
						hanyingLabel.setEnabled(false);
						hanyingLabel.setTextColor(getResources().getColor(
								R.color.word_lable_selected_textcolor));
						bSelected = true;
					} else {
						hanyingLabel.setEnabled(true);
						hanyingLabel.setTextColor(getResources().getColor(
								R.color.word_lable_textcolor));
					}

					hanyingLabel.setClickable(true);
					hanyingLabel.setLabelIndex(i);
					hanyingLabel.setVisibility(View.VISIBLE);
					hanyingLabel.setLabelText(label);

					labelViews[i] = hanyingLabel;
				} else if ("hanyu".equals(label)) {
					hanyuLabel.setEnabled(bSelected);
					if (!bSelected) {
						hanyuLabel.setEnabled(false);
						hanyuLabel.setTextColor(getResources().getColor(
								R.color.word_lable_selected_textcolor));
						bSelected = true;
					} else {
						hanyuLabel.setEnabled(true);
						hanyuLabel.setTextColor(getResources().getColor(
								R.color.word_lable_textcolor));
					}
					hanyuLabel.setClickable(true);
					hanyuLabel.setLabelIndex(i);
					hanyuLabel.setVisibility(View.VISIBLE);
					hanyuLabel.setLabelText(label);
					labelViews[i] = hanyuLabel;
				}
			}
		} else {
			labelViews = null;
		}

		// 初始化
		currentLabelIndex = 0;
	}
	
	
	
	/**
	 * After the base showToast, refreshes the application's tab. When a favourite button was
	 * recorded in headerImage, it is set to the selected icon and the reference is cleared, so a
	 * later toast leaves it alone.
	 */
	@Override
	public void showToast(int messageCode) {
		super.showToast(messageCode);
		DictApplication.getInstance().refreshTab();
		if (headerImage != null) {
			headerImage.setImageResource(R.drawable.addfav_selected);
			headerImage = null;
		}
	}
	
	
	/**
	 * 控件初始化绑定
	 */
	private void bindViews(){
		// This button acts as back: its click cancels all tasks and finishes the activity.
		backBtn = (ImageView) findViewById(R.id.wordiknow_More); // 返回按钮
		backBtn.setOnClickListener(this);
		backBtn.setVisibility(View.VISIBLE);
		titleTxt = (TextView) findViewById(R.id.search_word_Text); //标题

		// 前一个单词
		previousIcon = (ImageView) findViewById(R.id.relative_search_previous);
		previousIcon.setOnClickListener(this);
		nextIcon = (ImageView) findViewById(R.id.relative_search_next);
		nextIcon.setOnClickListener(this);

		parentView = (WordDetialParentView) findViewById(R.id.detail_scroll_view);
		// Kept invisible until showContentPanel shows the first result.
		parentView.setVisibility(View.INVISIBLE);
		// The magnifier view and the shared handler are given to parentView by direct field
		// assignment, before any content is bound; handler message 8 calls its startMagnifier.
		parentView.magnifier = (MagnifierView) findViewById(R.id.word_magnifier);
		parentView.handler = handler;

		detailIcon = (ImageView) findViewById(R.id.detail_icon);
		detailIcon.setOnClickListener(this);

		tag_container = (FlowLayout) findViewById(R.id.tag_container);

		favicon = (ImageView) findViewById(R.id.fav_icon);
		favicon.setOnClickListener(this);

		wordTxt = (TextView) findViewById(R.id.word_txt);

		// 难度图标
		levelIcon = (ImageView) findViewById(R.id.word_level);
		levelIcon.setOnClickListener(this);

		remarkTxt = (TextView) findViewById(R.id.word_remark);

		bottomPanel = (View) findViewById(R.id.childviewpagers_labels);
		topPanel = (View) findViewById(R.id.detail_show_info_top);

		// 标签
		jingpinLabel = (WordLableTextView) findViewById(R.id.jingping_lable);
		jingpinLabel.setOnClickListener(this);
		specialTab = (View) findViewById(R.id.word_special_tab);
		specialTab.setOnClickListener(this);
		specialTabArrow = (ImageView) findViewById(R.id.word_special_arrow);
		specialLabel = (WordLableTextView) findViewById(R.id.word_special_label);

		defineLabel = (WordLableTextView) findViewById(R.id.word_define_lable);
		defineLabel.setOnClickListener(this);

		// sentence 例句
		sentenceLabel = (WordLableTextView) findViewById(R.id.word_sentence_lable);
		sentenceLabel.setOnClickListener(this);
		// cizu 词组
		cizuLabel = (WordLableTextView) findViewById(R.id.word_cizu_lable);
		cizuLabel.setOnClickListener(this);
		// jiangjie 讲解
		jiangjieLabel = (WordLableTextView) findViewById(R.id.word_jiangjie_lable);
		jiangjieLabel.setOnClickListener(this);
		// hanying 汉英
		hanyingLabel = (WordLableTextView) findViewById(R.id.word_hanying_lable);
		hanyingLabel.setOnClickListener(this);
		// hanyu 汉语
		hanyuLabel = (WordLableTextView) findViewById(R.id.word_hanyu_lable);
		hanyuLabel.setOnClickListener(this);

		//内容部分的初始化
		viewPager = (WordDetialPager) findViewById(R.id.word_childpager);
		// Swiping between pages keeps the label bar in step through selectLabel.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectLabel(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setParentView(parentView);

		// 错误消息（查词出错）
		errorPanel = (View) findViewById(R.id.detail_show_err);
		errorTxt = (TextView) findViewById(R.id.detail_show_err_msg); // 错误提示文字

	}

	/**
	 * Handler message 2: empties a page's scroll view and shows its loading layout again, the
	 * reverse of updatePageFromMessage. A null page is ignored, and the page's load state is left
	 * unchanged.
	 */
	void clearPageContent(Message msg) {
		ChildView childView = (ChildView) msg.obj;
		if (childView == null) {
			return;
		}

		ScrollView dst = (ScrollView) childView.findViewById(R.id.child_detail_scroll_view);
		if (dst.getChildCount() > 0) {
			dst.removeAllViews();
		}

		View loadingLayout = childView
				.findViewById(R.id.detail_catch_loading);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏按钮并显示加载提示
	 */
	private void showLoadingPanel(View view) {
		// The button's parent must contain the progress_status and msg views. The button hides,
		// and the progress row shows with the loading text.
		if (view == null) {
			return;
		}

		View panel = (View) view.getParent();
		View layoutLoadding = panel.findViewById(R.id.progress_status);

		TextView txtLb = (TextView) panel.findViewById(R.id.msg);

		view.setVisibility(View.GONE);
		layoutLoadding.setVisibility(View.VISIBLE);
		txtLb.setText(R.string.loading_data);
	}

	/**
	 * 恢复按钮并隐藏加载提示
	 */
	private void hideRetryPanel(View view) {
		// Reverse of showLoadingPanel. resetSearchState calls it with selectedView, and a null
		// view is ignored.
		if (view == null) {
			return;
		}

		View panel = (View) view.getParent();
		View layoutLoadding = panel.findViewById(R.id.progress_status);

		TextView txtLb = (TextView) panel.findViewById(R.id.msg);

		view.setVisibility(View.VISIBLE);
		layoutLoadding.setVisibility(View.GONE);
		txtLb.setText("");
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		// When this instance is reused for a new intent, handleIntent runs again and resets title,
		// index and entry.
		super.onNewIntent(intent);

		LogUtil.logError(TAG, "onNewIntent()");

		handleIntent(intent);
	}

	
	/**
	 * Fills the header from the entry: the word, a level icon for levels 1 to 5, an HTML remark
	 * prefixed with the word string, then the phonetic tags. An English word entry gets a UK tag
	 * and a US tag, each added only when it has a phonetic or an audio URL. Other word entries get
	 * one pinyin tag. Entries that are not word entries hide the favourite icon.
	 */
	private void bindWordInfo(WordDetailInfo entry) {

		wordTxt.setText(entry.getWord());

		int level = entry.getLevel();
		// A level outside 1 to 5 hides the icon; for example, level 3 shows word_middle.
		if (level >= 1 && level <= 5) {
			int lres = -1;
			switch (level) {
			case 1:
				lres = R.drawable.word_very_easy;
				break;
			case 2:
				lres = R.drawable.word_easy;
				break;
			case 3:
				lres = R.drawable.word_middle;
				break;
			case 4:
				lres = R.drawable.word_hard;
				break;
			case 5:
				lres = R.drawable.word_very_hard;
				break;
			}
			if (lres > 0) {
				levelIcon.setImageResource(lres);
				levelIcon.setVisibility(View.VISIBLE);
			} else {
				levelIcon.setVisibility(View.GONE);
			}
		} else {
			levelIcon.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(entry.getRemark())) {
			remarkTxt.setText(Html.fromHtml(getResources().getString(R.string.word) + entry.getRemark()));
			remarkTxt.setVisibility(View.VISIBLE);
		} else {
			remarkTxt.setVisibility(View.GONE);
		}

		// The tags of the previous word are removed first, since the same header is reused for
		// every lookup.
		if(tag_container.getChildCount()>0){
			tag_container.removeAllViews();
		}
		
		
		// 英式和美式音标
		boolean hasTag = false;
		if (entry.isWordEntry()) {
			
			if (entry.isEnglish()) {
				Typeface roidSansTypeFacelucida = DictApplication.getInstance()
						.getLucidaTypeface();

				// 英式音标
				View view = getLayoutInflater().inflate(
						R.layout.word_detail_tag_layout, null);
				TextView word_name = (TextView) view
						.findViewById(R.id.word_name);

				String phone = entry.getUkPhonetic();
				if (!StringUtil.isEmpty(phone)) {
					if (roidSansTypeFacelucida != null) {
						word_name.setTypeface(roidSansTypeFacelucida);
					}
					word_name.setText(getString(R.string.english) + "["
							+ entry.getUkPhonetic() + "]");
					hasTag = true;
				}
				boolean hasPhone = false;
				// Male UK audio is preferred, with type 3; without it the generic UK audio is used
				// with type 5. Both share the word_phone button, so at most one of them shows.
				String url = entry.getUkMaleAudio();
				if (!StringUtil.isEmpty(url)) {
					SoundImageView soudV = (SoundImageView) view.findViewById(R.id.word_phone);
					soudV.setVisibility(View.VISIBLE);
					soudV.setAudioType(3);
					soudV.setAudioUrl(url);
					soudV.setWord(entry.getWord());
					soudV.setNormalImage(R.drawable.search_audioplay);
					soudV.setPlayingImage(R.drawable.search_audioplay_pressed);
					soudV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							playSound((SoundImageView) v);
						}
					});
					hasPhone = true;
				} else {
					url = entry.getUkAudio();
					if (!StringUtil.isEmpty(url)) {
						SoundImageView soudV = (SoundImageView) view.findViewById(R.id.word_phone);
						soudV.setVisibility(View.VISIBLE);
						soudV.setAudioType(5);
						soudV.setAudioUrl(url);
						soudV.setWord(entry.getWord());
						soudV.setNormalImage(R.drawable.search_audioplay);
						soudV.setPlayingImage(R.drawable.search_audioplay_pressed);
						soudV.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								playSound((SoundImageView) v);
							}
						});
						hasPhone = true;
					}
				}

				// Female UK audio (type 4) uses the separate word_eng_phone button, with its own
				// icons.
				String surl = entry.getUkFemaleAudio();
				if (!StringUtil.isEmpty(surl)) {
					SoundImageView femaleView = (SoundImageView) view.findViewById(R.id.word_eng_phone);
					femaleView.setVisibility(View.VISIBLE);
					femaleView.setAudioType(4);
					femaleView.setAudioUrl(surl);
					femaleView.setWord(entry.getWord());
					femaleView.setNormalImage(R.drawable.word_english_sound_icon);
					femaleView.setPlayingImage(R.drawable.word_eng_sound_icon_highlight);
					femaleView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							playSound((SoundImageView) v);
						}
					});
					hasPhone = true;
				}

				// A tag that has audio but no phonetic still shows, labelled with just the
				// language name. For example, no UK phonetic but a male URL gives the bare english
				// label plus a play button.
				if (hasPhone || hasTag) {
					if (!hasTag) {
						word_name.setText(getString(R.string.english));
					}
					view.setPadding(0, 0, StringUtil.dipToPx(this, 18.0F), StringUtil.dipToPx(this, 4.0F));
					tag_container.addView(view);
					tag_container.requestLayout();
				}

				// 美式发音
				hasTag = false;
				// The same steps for the US tag: male audio type 1, generic audio type 5, female
				// audio type 2.
				view = getLayoutInflater().inflate(
						R.layout.word_detail_tag_layout, null);
				word_name = (TextView) view.findViewById(R.id.word_name);

				phone = entry.getUsPhonetic();
				if (!StringUtil.isEmpty(phone)) {
					if (roidSansTypeFacelucida != null) {
						word_name.setTypeface(roidSansTypeFacelucida);
					}
					word_name.setText(getString(R.string.amercan) + "["
							+ entry.getUsPhonetic() + "]");
					hasTag = true;
				}
				hasPhone = false;
				url = entry.getUsMaleAudio();
				if (!StringUtil.isEmpty(url)) {
					SoundImageView soudV = (SoundImageView) view.findViewById(R.id.word_phone);
					soudV.setVisibility(View.VISIBLE);
					soudV.setAudioType(1);
					soudV.setAudioUrl(url);
					soudV.setWord(entry.getWord());
					soudV.setNormalImage(R.drawable.search_audioplay);
					soudV.setPlayingImage(R.drawable.search_audioplay_pressed);
					soudV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							playSound((SoundImageView) v);
						}
					});
					hasPhone = true;
				} else {
					url = entry.getUsAudio();
					if (!StringUtil.isEmpty(url)) {
						SoundImageView soudV = (SoundImageView) view.findViewById(R.id.word_phone);
						soudV.setVisibility(View.VISIBLE);
						soudV.setAudioType(5);
						soudV.setAudioUrl(url);
						soudV.setWord(entry.getWord());
						soudV.setNormalImage(R.drawable.search_audioplay);
						soudV.setPlayingImage(R.drawable.search_audioplay_pressed);
						soudV.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								playSound((SoundImageView) v);
							}
						});
						hasPhone = true;
					}
				}

				surl = entry.getUsFemaleAudio();
				if (!StringUtil.isEmpty(surl)) {
					SoundImageView femaleView = (SoundImageView) view.findViewById(R.id.word_eng_phone);
					femaleView.setVisibility(View.VISIBLE);
					femaleView.setAudioType(2);
					femaleView.setAudioUrl(surl);
					femaleView.setWord(entry.getWord());
					femaleView.setNormalImage(R.drawable.word_english_sound_icon);
					femaleView.setPlayingImage(R.drawable.word_eng_sound_icon_highlight);
					femaleView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							playSound((SoundImageView) v);
						}
					});
					hasPhone = true;
				}

				if (hasPhone || hasTag) {
					if (!hasTag) {
						word_name.setText(getString(R.string.amercan));
					}
					view.setPadding(0, 0, StringUtil.dipToPx(this, 18.0F), StringUtil.dipToPx(this, 4.0F));
					tag_container.addView(view);
					tag_container.requestLayout();
				}
			} else {
				// Pinyin readings are joined with commas and bracketed, so ["ma", "mā"] shows as
				// "[ma,mā]".
				List<String> lb = entry.getPinyinList();
				if (lb != null && lb.size() > 0) {
					String phone = "";
					int cnt = lb.size();
					for (int i = 0; i < cnt; i++) {
						String item = lb.get(i);
						phone += item + ",";
					}
					// Each item adds a trailing comma, so a non-empty list always passes this
					// check; the substring then drops the last comma.
					if (phone.length() > 0) {
						phone = phone.substring(0, phone.length() - 1);

						View view = getLayoutInflater().inflate(
									R.layout.word_detail_tag_single_layout,
									null);
						TextView tex = (TextView) view
								.findViewById(R.id.word_name_single);
						tex.setText("[" + phone + "]");
						tag_container.addView(view);
						tag_container.requestLayout();
					}
				}
			}

			// 收藏图标
			if (ScbDao.hasCategory(entry.getKey())) {
				// The icon shows as already added when ScbDao reports the entry's key.
				favicon.setImageResource(R.drawable.addfav_selected);
			} else {
				favicon.setImageResource(R.drawable.addfav_normal);
			}

			// The tag carries the entry to onClick's fav_icon case; entries that are not word
			// entries get an empty-string tag and a hidden icon.
			favicon.setTag(entry);
			favicon.setVisibility(View.VISIBLE);
		} else {
			favicon.setTag("");
			favicon.setVisibility(View.GONE);
		}
	}

	/**
	 * The WordInfo tag is what onClick's detail_icon case reads. Without one, the icon becomes
	 * INVISIBLE and keeps its space, while handleIntent and showErrorMessage use GONE.
	 */
	private void bindDetailButton(WordInfo entry) {
		if (entry != null) {
			detailIcon.setTag(entry);
			detailIcon.setImageResource(R.drawable.detailicon);
			detailIcon.setVisibility(View.VISIBLE);
		} else {
			detailIcon.setTag(null);
			detailIcon.setImageResource(R.drawable.detailicon);
			detailIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs task 7 with the button as its only argument. Because it replaces any running audio
	 * task, tapping a second button drops the first download.
	 */
	private void requestSoundDownload(SoundImageView sView) {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(this,
					R.string.at_first_check_newwork, 1000);
		} else {
			if (audioTask != null) {
				audioTask.cancelTask();
				audioTask = null;
			}
			UiHelper.getInstance().showToast(getApplicationContext(),
					R.string.message_downloading_voice,
					0);
			audioTask = new ActionTask(7,
					new Object[] { sView }, this);
			audioTask.start("");
		}
	}

	/**
	 * Shared entry point for all lookups. Blank input is ignored; otherwise running tasks are
	 * cancelled, the retry and message state is cleared, and a new lookup starts on the trimmed
	 * word.
	 */
	void showWord(String s) {
		if (!StringUtil.isBlank(s)) {
			resetSearchState();
			startLookup(StringUtil.trimSpaces(s));
		}
	}

	/**
	 * Builds the short explanation for the long-press dialog. An English entry gives one row of
	 * explanations with the US phonetic and US male audio (type 1), or null when that row is
	 * empty. Any other entry gives an explanation row and a sentence row (sentence row margin -1),
	 * with a 1-pixel rule between them when both exist. This returns a layout even when both rows
	 * are null.
	 */
	private View createExplainView(WordDetailInfo entry) {
		if (entry == null) {
			return null;
		}

		int nSentenceTopMargin = 0;
		LinearLayout layout = null;

		if (entry.isEnglish()) {
			// 解释
			String sWordType = getResources()
					.getString(R.string.shape);
			// 解释详情信息
			List<String> lsSentenceInfo = entry.getExplainList();
			String txtPhone = entry.getUsPhonetic();
			View view = createWordItemView(entry.getWord()
					, sWordType, txtPhone,
					entry.getUsMaleAudio(), 1,
					lsSentenceInfo, nSentenceTopMargin);
			if (view == null) {
				return null;
			}

			layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(view);
		} else {
			String sWordType = null;
			// 解释
			sWordType = getResources()
					.getString(R.string.shape);

			String sWord = entry.getWord();
			String txtPhone = null;
			// Only the first pinyin reading and the first audio URL are used for both rows.
			if (!StringUtil.isListEmpty(entry.getPinyinList())) {
				txtPhone = (String) entry.getPinyinList().get(0);
			}
			String sAudioUrl = null;
			if (!StringUtil.isListEmpty(entry.getAudioList())) {
				sAudioUrl = (String) entry.getAudioList().get(0);
			}

			// 解释视图
			View viewExplain = createWordItemView(
					sWord, sWordType, txtPhone, sAudioUrl,
					7, entry.getExplainList(), 0);
			// 例句视图
			View viewSentence = createWordItemView(sWord,
					getResources()
							.getString(R.string.sel_phrase), txtPhone, sAudioUrl,
					7, entry.getSentenceList(),
					-1);

			layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			// 解释
			if (viewExplain != null) {
				layout.addView(viewExplain);
			}
			// 例句
			if (viewSentence != null) {
				if (layout.getChildCount() > 0) {
					// 分割线
					layout.addView(createDividerView(LinearLayout.LayoutParams.FILL_PARENT,
									1, "#d8d8d8"));
				}
				layout.addView(viewSentence);
			}
		}

		return layout;
	}

	/**
	 * Cancels all three tasks, restores the last retry button and hides the message panel. It runs
	 * before every lookup, on every lookup outcome and before leaving.
	 */
	private void resetSearchState() {
		cancelTasks();
		
		hideRetryPanel(selectedView);
		if (errorPanel.getVisibility() == View.VISIBLE) {
			errorPanel.setVisibility(View.GONE);
			errorTxt.setText(""); // 错误提示文字
		}
	}

	/**
	 * Replaces the content with the message panel, which shows both real errors and the loading
	 * text. When the panel is already visible the text is not updated, so resetSearchState must
	 * hide it first for a new message to appear.
	 */
	private void showErrorMessage(int resId) {
		if (errorPanel.getVisibility() != View.VISIBLE) {
			parentView.setVisibility(View.GONE);
			detailIcon.setVisibility(View.GONE);
			errorPanel.setVisibility(View.VISIBLE);
			errorTxt.setText(resId);
		}
	}

	/**
	 * 加载
	 */
	void loadTaggedImage(Message msg) {
		// Handler message 3: msg.obj is an ImageView whose tag holds the image URL. String.valueOf
		// turns a null tag into the string "null".
		ImageView imageView = (ImageView) msg.obj;
		
		String url = String.valueOf(imageView.getTag());
		ImageLoader.getInstance().displayImage((Object) url, imageView);
	}
	
	/**
	 * Shows the loading text in the message panel and runs task 13 with flag true. The flag lets
	 * onSuccess submit a review for an expired entry.
	 */
	private void startLookup(String word) {
		if (lookupTask != null) {
			lookupTask.cancelTask();
			lookupTask = null;
		}

		showErrorMessage(R.string.loading_data);
		Object[] args = { word, Boolean.valueOf(true), detailView, parentView };
		lookupTask = new ActionTask(13, args, this);
		lookupTask.start("");
	}

	/**
	 * resetSearchState hides the message panel before the content becomes visible.
	 */
	private void showContentPanel() {
		resetSearchState();
		parentView.setVisibility(View.VISIBLE);
	}

	/**
	 * Moves the selected look from labelViews[currentLabelIndex] to labelViews[pageIndex]. Indexes
	 * outside 0..pageCount-1, or equal to the current one, are ignored, so with pageCount 1 the
	 * selection never moves. A span 3 label shows selection by being disabled, a span 2 label by
	 * being checked with the tab background and arrow, and any other label by being disabled with
	 * the selected color. For example, moving from define at 0 to special at 1 resets define's
	 * color and enables it, then checks special and highlights the tab.
	 */
	void selectLabel(int pageIndex) {
		if (pageIndex >= 0 && pageIndex <= pageCount - 1
				&& currentLabelIndex != pageIndex) {
			WordLableTextView lastSelectedLabelView = labelViews[currentLabelIndex];
			WordLableTextView selectLabelView = labelViews[pageIndex];
			if (lastSelectedLabelView.getColumnSpan() == 3) {
				lastSelectedLabelView.setEnabled(true);
				if (selectLabelView.getColumnSpan() == 2) {
					selectLabelView.setTextColor(getResources().getColor(
							R.color.word_lable_selected_textcolor));
					selectLabelView.setChecked(true);
					specialTab
							.setBackgroundResource(R.drawable.word_selected_lable_bg);
					specialTabArrow.setVisibility(View.VISIBLE);
				} else {
					selectLabelView.setTextColor(getResources().getColor(
							R.color.word_lable_selected_textcolor));
					selectLabelView.setEnabled(false);
				}
			} else {
				if (selectLabelView.getColumnSpan() == 3) {
					selectLabelView.setEnabled(false);
					if (lastSelectedLabelView.getColumnSpan() == 2) {
						lastSelectedLabelView.setTextColor(getResources()
								.getColor(R.color.word_lable_textcolor));
						lastSelectedLabelView.setChecked(false);
						specialTab
								.setBackgroundResource(R.drawable.word_wb_lable_bg);
						specialTabArrow.setVisibility(View.GONE);
					} else {
						lastSelectedLabelView.setTextColor(getResources()
								.getColor(R.color.word_lable_textcolor));
						lastSelectedLabelView.setEnabled(true);
					}
				} else {
					if (lastSelectedLabelView.getColumnSpan() == 2) {
						lastSelectedLabelView.setTextColor(getResources()
								.getColor(R.color.word_lable_textcolor));
						lastSelectedLabelView.setChecked(false);
						specialTab
								.setBackgroundResource(R.drawable.word_wb_lable_bg);
						specialTabArrow.setVisibility(View.GONE);
						selectLabelView.setTextColor(getResources().getColor(
								R.color.word_lable_selected_textcolor));
						selectLabelView.setEnabled(false);
					} else if (selectLabelView.getColumnSpan() == 2) {
						lastSelectedLabelView.setTextColor(getResources()
								.getColor(R.color.word_lable_textcolor));
						lastSelectedLabelView.setEnabled(true);
						selectLabelView.setTextColor(getResources().getColor(
								R.color.word_lable_selected_textcolor));
						selectLabelView.setChecked(true);
						specialTab
								.setBackgroundResource(R.drawable.word_selected_lable_bg);
						specialTabArrow.setVisibility(View.VISIBLE);
					} else {
						lastSelectedLabelView.setTextColor(getResources()
								.getColor(R.color.word_lable_textcolor));
						lastSelectedLabelView.setEnabled(true);
						selectLabelView.setTextColor(getResources().getColor(
								R.color.word_lable_selected_textcolor));
						selectLabelView.setEnabled(false);
					}
				}
			}

			currentLabelIndex = pageIndex;
		}
	}

	/**
	 * Cancels each running task and clears its field, so the next start has nothing left to
	 * cancel.
	 */
	private void cancelTasks() {
		if (lookupTask != null) {
			lookupTask.cancelTask();
			lookupTask = null;
		}

		if (audioTask != null) {
			audioTask.cancelTask();
			audioTask = null;
		}

		if (saveTask != null) {
			saveTask.cancelTask();
			saveTask = null;
		}
	}

	@Override
	public void onFailure(int taskId, TaskResult result) {

		// Every failure clears its task field. Audio failures show the download toast; lookup
		// failures reset the panels and show the load-failed toast; save failures are silent.
		switch (taskId) {
		// 下载发音
		case 7:
			audioTask = null;
			UiHelper.getInstance().showToast(getApplicationContext(),
					R.string.message_download_voice_faild, 1000);
			break;
		// 获取例句声音
		case 35:
			audioTask = null;
			UiHelper.getInstance().showToast(getApplicationContext(),
					R.string.message_download_voice_faild, 1000);
			break;
		case 13: // 查询词条完成
			resetSearchState();
			lookupTask = null;
			UiHelper.getInstance().showToast(getApplicationContext(),
					R.string.message_data_load_faild, 1000);
			break;
		case 14:
			saveTask = null;
			break;
		}
	}

	@Override
	public void onSuccess(int taskId, TaskResult result) {

		switch (taskId) {

		// 下载发音
		case 7:
			audioTask = null;

			// A download counts as done only when the message is "ok". data is then the file path,
			// and args[0] is the button passed in requestSoundDownload.
			if (result != null && "ok".equals(result.message)) {
				String filePath = (String) result.data;
				AudioPlayer.play(filePath, WordDetailActivity.this,
						(SoundImageView) result.args[0]);

			} else {
				UiHelper.getInstance().showToast(getApplicationContext(),
						R.string.message_download_voice_faild, 1000);
			}
			break;

		// 获取例句声音
		case 35:
			audioTask = null;
			if (result != null && "ok".equals(result.message)) {
				String filePath = (String) result.data;
				// No button goes with sentence audio, so no play animation runs.
				AudioPlayer.play(filePath, WordDetailActivity.this, null);
			} else {
				UiHelper.getInstance().showToast(getApplicationContext(),
						R.string.message_download_voice_faild, 1000);
			}
			break;
		case 13: // 查询词条完成

			resetSearchState();
			lookupTask = null;
			// Null data is treated like a failed load and only shows the toast.
			SearchResult ds = (SearchResult) result.data;
			if (ds != null) {
				WordDetailInfo entry = ds.details;
				bindSearchResult(ds);

				// The flag from the task args is true only for startLookup. A type -2 result whose
				// key DictDao reports as expired is then passed to submitReview.
				boolean hasSentence = (Boolean) result.args[1];
				if (hasSentence) {
					if (entry.getResultType() == -2
							&& DictDao.isExpired(entry.getKey())) {
						submitReview(entry.getWord(), entry.getSource(), entry.getKey());
					}
				}
			} else {
				UiHelper.getInstance().showToast(getApplicationContext(),
						R.string.message_data_load_faild, 1000);
			}
			break;
		case 14:
			saveTask = null;
			break;
		}
	}
	
	@Override
	public void onAudioStarted(String url, boolean finalView,
			SoundImageView soundView) {
		// soundView is null for playback started by task 35; otherwise the button's animation
		// starts.
		if (soundView == null) {
			return;
		}
		soundView.startPlayAnim();
	}

	
	/**
	 * 绑定查询结果
	 */
	private void bindSearchResult(SearchResult result) {
		// Rebuilds the page area for a new result. The old adapter is dropped, and a fresh
		// PaginationPageAdapter holding the entry and result.items is attached. The arrows and the
		// detail button are updated, and the content is shown. The result type then decides the
		// header and label bar: -1, -2 and -5 with tags show both and bind the labels; -4 and -3
		// hide both; any other case leaves their visibility and pageCount as they were.
		if (result == null) {
			return;
		}

		WordDetailInfo entry = result.details;
		
		if (entry == null || StringUtil.isEmpty(entry.getWord())) {
			return;
		}
		
		// The scroll position is reset so the new header starts at the top.
		parentView.resetScroll();
		if (viewPager.getChildCount() > 0) {
			viewPager.removeAllViews();
			viewPager.setAdapter(null);
		}
		pagerAdapter = new PaginationPageAdapter();
		pagerAdapter.setListener(entry);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.setPages(result.items);
		//配置导航栏
		setBottomTabVisibilityCheck();
		bindDetailButton(entry.getWordInfo());
		//显示ui界面
		showContentPanel();
		if (entry.getResultType() == -1
				&& !StringUtil.isArrayEmpty(result.tags)) {
			topPanel.setVisibility(View.VISIBLE);//单词的词头显示
			bottomPanel.setVisibility(View.VISIBLE);
			
			//绑定单词信息到界面上
			bindWordInfo(entry);
			//配置标签  作  参数是：labels、WordDetailInfo
			setupLabels(result.tags, entry);
			// pageCount 1 stops selectLabel from moving the label selection for this type.
			pageCount = 1;
			
			// Message 5 carries the first page to autoPlayFirst after 200 ms. When the network
			// rules allow, autoPlayFirst clicks that page's retry button, which runs lookupWord on
			// the button's tagged word.
			Message msg = new Message();
			msg.what = 5;
			msg.obj = result.items.get(0);
			
			//现在自动播放 
			handler.sendMessageDelayed(msg, 200);
		} else if (entry.getResultType() == -2
						&& !StringUtil.isArrayEmpty(result.tags)) {
			
			// 标签和词头显示
			topPanel.setVisibility(View.VISIBLE);
			bottomPanel.setVisibility(View.VISIBLE);
			//绑定词头界面的单词等界面
			bindWordInfo(entry);
			setupLabels(result.tags, entry);
			// The page count comes from the entry. The offscreen limit equals the tag count, so
			// the pager keeps the label pages alive while the user swipes.
			pageCount = entry.getPageCount();
			viewPager.setOffscreenPageLimit(result.tags.length);

			//标签和标签页面一起滚动
			if (pageCount > 1) {
				// With more than one page, message 4 moves the pager to page 1 after 200 ms, and
				// the page change listener then runs selectLabel(1). A single page gets only the
				// height fix (message 6).
				Message msg = new Message();
				msg.what = 4;
				msg.arg1 = 1;
				
				handler.sendMessageDelayed(msg, 200);
			} else {
				handler.sendEmptyMessageDelayed(6, 200);
			}
		} else if (entry.getResultType() == -5
				&& !StringUtil.isArrayEmpty(result.tags)) {
			
			topPanel.setVisibility(View.VISIBLE);
			bottomPanel.setVisibility(View.VISIBLE);
			
			//绑定词头
			bindWordInfo(entry);
			setupLabels(result.tags, entry);
			pageCount = 1;
			handler.sendEmptyMessageDelayed(6, 200);
		} else if (entry.getResultType() == -4) {
			topPanel.setVisibility(View.GONE);
			bottomPanel.setVisibility(View.GONE);
			pageCount = 1;

		} else if (entry.getResultType() == -3) {
			topPanel.setVisibility(View.GONE);
			bottomPanel.setVisibility(View.GONE);
			pageCount = 1;
		}

		// Runs for every result, including types that show no labels.
		showGuideIfNeeded();
	}
	
	/**
	 * Passes the header height (0 when the header is GONE) to parentView as its maximum scroll.
	 * Then, once per instance, sizes the pager to the screen height minus status bar, title bar
	 * and label bar. getHeight returns 0 before a view's first layout, and this method runs from
	 * the delayed messages 4, 5 and 6, by which time the panel heights can be measured.
	 */
	final void updateLayoutHeight() {
		int topHeight = 0;
		if (topPanel.getVisibility() != View.GONE) {
			topHeight = topPanel.getHeight();
		}
		parentView.setMaxScroll(topHeight);

		String isLoadTag = (String) viewPager.getTag();
		if (!"1".equals(isLoadTag)) {
			// For example, a 1920 px screen with a 60 px status bar, a 144 px title bar and a 120
			// px label bar gives a 1596 px pager.
			int height = getWindowManager().getDefaultDisplay()
					.getHeight() - StatusBarUtils.getStatusBarHeight(getApplicationContext()) - getResources()
					.getDimensionPixelSize(R.dimen.title_bar_height)
					- bottomPanel.getHeight();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewPager
					.getLayoutParams();
			lp.height = height;
			viewPager.setLayoutParams(lp);
			viewPager.setTag("1");
		}
	}

	/**
	 * 首次进入时显示操作引导
	 */
	private void showGuideIfNeeded() {
		// Shown for the first result only: the preference is cleared at once, and the guide hides
		// itself when tapped.
		if (PreferenceStore.getInstance().isShowMagnifierTip()) {
			View guideView = findViewById(R.id.word_detail_guide);
			guideView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
				}
			});
			guideView.setVisibility(View.VISIBLE);
			PreferenceStore.getInstance().setShowMagnifierTip(false);
		}
	}

	// handler message method

	final void autoPlayFirst(Message msg){
		// Fixes the layout height first. msg.obj is the first page view, and the retry button is
		// clicked only on Wi-Fi or when mobile data is allowed.
		updateLayoutHeight();
		
		if(NetworkUtil.isWifiConnected() || PreferenceStore.getInstance().isSearchwordGprs()){
			//允许时自动点击第一个页面的按钮
			((View) msg.obj).findViewById(R.id.btn_retry).performClick();
		}
	}
		
	// 长按单词弹出的对话框
	final void showWordDialog(Message msg) {
		// Handler message 7: msg.obj is the long-pressed word. It is ignored when empty or when
		// the dialog is already open. The entry comes from LocalSearch4, so a word without a local
		// entry gets no favourite button, and a link that runs a full lookup takes the place of
		// the explanation.
		if (wordDialog != null && wordDialog.isShowing()) {
			return;
		}

		String word = (String) msg.obj;
		if (StringUtil.isEmpty(word)) {
			return;
		}
		WordDetailInfo entry = LocalSearch4.findEntry(word, null);

		wordDialog = new Dialog(this, R.style.CustomProgressDialog);
		View view = View.inflate(this, R.layout.word_dialog, null);

		ViewVisibilityUtil.updateVisibilityInView(view);

		// 词
		TextView wordTxt = (TextView) view.findViewById(R.id.word_dialog_word);
		wordTxt.setText(word);

		// 收藏按钮
		ImageView favImg = (ImageView) view
				.findViewById(R.id.word_dialog_fav);
		if (entry != null) {
			if (ScbDao.hasCategory(entry.getKey())) {
				favImg.setImageResource(R.drawable.addfav_selected);
			} else {
				favImg.setImageResource(R.drawable.addfav_normal);
			}
			favImg.setTag(entry);
			favImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// headerImage is set before addWord so that showToast can mark this dialog
					// button as selected.
					headerImage = (ImageView) v;
					addWord((WordDetailInfo) v.getTag(), true, true);
				}
			});
			favImg.setVisibility(View.VISIBLE);
		} else {
			favImg.setVisibility(View.INVISIBLE);
		}

		// 解释内容
		View resultView = createExplainView(entry);
		if (resultView != null) {
			resultView.setPadding(
					getResources().getDimensionPixelSize(
							R.dimen.MarginBottom14),
					0,
					getResources().getDimensionPixelSize(
							R.dimen.MarginBottom14), 0);
			// The dialog content height is the measured explanation plus xpadDistance, clamped
			// between a quarter and three quarters of the screen. On a 1600 px screen, 1500 px
			// becomes 1200 and 200 px becomes 400.
			int h = getWindowManager().getDefaultDisplay().getHeight();
			int max = h * 3 / 4;
			int min = h / 4;
			int xpadDistance = getResources().getDimensionPixelSize(
					R.dimen.xpadDistance);

			Display display = getWindowManager().getDefaultDisplay();
			int hTmp = ViewTool.measureViewHeight(resultView,
					display.getWidth(), display.getHeight() / 2)
					+ xpadDistance;
			if (hTmp <= min) {
				hTmp = min;
			} else if (hTmp >= max) {
				hTmp = max;
			}
			LinearLayout cViewMain = (LinearLayout) view
					.findViewById(R.id.word_dialog_content);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cViewMain
					.getLayoutParams();
			lp.height = hTmp;
			cViewMain.setLayoutParams(lp);

			cViewMain.addView(resultView);
		} else {
			TextView rightTxt = (TextView) view.findViewById(R.id.word_dialog_Right);
			rightTxt.setTag(word);
			rightTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (wordDialog != null) {
						wordDialog.dismiss();
					}
					showWord((String) v.getTag());
				}
			});

			rightTxt.setVisibility(View.VISIBLE);
		}

		wordDialog.setCanceledOnTouchOutside(true);
		wordDialog.setContentView(view);
		wordDialog.show();
	}

	/**
	 * Runs when the special tab is tapped while already checked. It creates the popup once, then
	 * either closes it or refreshes the entries and shows it below the tab.
	 */
	private void toggleFilterPopup() {
		ensureFilterPopup();

		if (filterPopup != null) {
			if (filterPopup.isShowing()) {
				filterPopup.dismiss();
			} else {
				updateFilterPopup();

				// 显示PopupWindow
				filterPopup.showAsDropDown(specialTab);
			}
		}
	}

	private void ensureFilterPopup() {
		if (filterPopup == null) {
			View vPopup = getLayoutInflater().inflate(
					R.layout.word_filter_popup, null);

			float len = getResources().getDimension(
					R.dimen.word_filter_popup_width);
			// The width comes from a dimension resource, and the height wraps the content.
			filterPopup = new PopupWindow(vPopup, (int) len,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	private void dismissFilterPopup() {
		if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
		}
	}

	/**
	 * Returns early without an adapter or its entry. Each level entry is found once and given this
	 * activity as click listener, then shown: levels with data get the normal color and tag 1, the
	 * others the disabled color and tag 0. Tag-0 entries stay clickable, and applyFilterResult
	 * then only toasts. The default (hanying) entry shows only when the entry has hanying data.
	 */
	private void updateFilterPopup() {
		View vPopup = filterPopup.getContentView();
		if (vPopup == null || specialLabel == null || pagerAdapter == null) {
			return;
		}

		WordDetailInfo info = pagerAdapter.getListener();
		if (info == null) {
			return;
		}

		if (filterDefaultView == null) {
			filterDefaultView = (TextView) vPopup
					.findViewById(R.id.word_filter_default);
			filterDefaultView.setOnClickListener(this);
		}
		if (filterDividerSpecial == null) {
			filterDividerSpecial = (View) vPopup
					.findViewById(R.id.word_filter_default_divider);
		}

		if (info.hasHanying()) {
			filterDefaultView.setVisibility(View.VISIBLE);
			filterDefaultView.setTag(1);
			filterDividerSpecial.setVisibility(View.VISIBLE);
		} else {
			filterDefaultView.setVisibility(View.GONE);
			filterDefaultView.setTag(0);
			filterDividerSpecial.setVisibility(View.GONE);
		}

		// 小学
		if (filterXiaoxueView == null) {
			filterXiaoxueView = (TextView) vPopup
					.findViewById(R.id.word_filter_xiaoxue);
			filterXiaoxueView.setOnClickListener(this);
		}
		if (filterDividerXiaoxue == null) {
			filterDividerXiaoxue = (View) vPopup
					.findViewById(R.id.word_filter_xiaoxue_divider);
		}
		filterXiaoxueView.setVisibility(View.VISIBLE);
		filterDividerXiaoxue.setVisibility(View.VISIBLE);
		if (info.hasXiaoxue()) {
			filterXiaoxueView.setTextColor(getResources().getColor(
					R.color.explain_expand_btn_textcolor));
			filterXiaoxueView.setTag(1);
		} else {
			filterXiaoxueView.setTextColor(getResources().getColor(
					R.color.word_lable_textcolor_unable));
			filterXiaoxueView.setTag(0);
		}

		// 初中
		if (filterChuzhongView == null) {
			filterChuzhongView = (TextView) vPopup
					.findViewById(R.id.word_filter_chuzhong);
			filterChuzhongView.setOnClickListener(this);
		}

		if (filterDividerChuzhong == null) {
			filterDividerChuzhong = (View) vPopup
					.findViewById(R.id.word_filter_chuzhong_divider);
		}

		filterChuzhongView.setVisibility(View.VISIBLE);
		filterDividerChuzhong.setVisibility(View.VISIBLE);

		if (info.hasChuzhong()) {
			filterChuzhongView.setTextColor(getResources().getColor(
					R.color.explain_expand_btn_textcolor));
			filterChuzhongView.setTag(1);
		} else {
			filterChuzhongView.setTextColor(getResources().getColor(
					R.color.word_lable_textcolor_unable));
			filterChuzhongView.setTag(0);
		}

		// 高考
		if (filterGaokaoView == null) {
			filterGaokaoView = (TextView) vPopup
					.findViewById(R.id.word_filter_gaokao);
			filterGaokaoView.setOnClickListener(this);
		}

		if (filterDividerGaokao == null) {
			filterDividerGaokao = (View) vPopup
					.findViewById(R.id.word_filter_gaokao_divider);
		}

		filterGaokaoView.setVisibility(View.VISIBLE);
		filterDividerGaokao.setVisibility(View.VISIBLE);

		if (info.hasGaokao()) {
			filterGaokaoView.setTextColor(getResources().getColor(
					R.color.explain_expand_btn_textcolor));
			filterGaokaoView.setTag(1);
		} else {
			filterGaokaoView.setTextColor(getResources().getColor(
					R.color.word_lable_textcolor_unable));
			filterGaokaoView.setTag(0);
		}

		// 四级
		if (filterCet4View == null) {
			filterCet4View = (TextView) vPopup.findViewById(R.id.word_filter_cet4);
			filterCet4View.setOnClickListener(this);
		}

		if (filterDividerCet4 == null) {
			filterDividerCet4 = (View) vPopup.findViewById(R.id.word_filter_cet4_divider);
		}

		filterCet4View.setVisibility(View.VISIBLE);
		filterDividerCet4.setVisibility(View.VISIBLE);

		if (info.hasCet4()) {
			filterCet4View.setTextColor(getResources().getColor(
					R.color.explain_expand_btn_textcolor));
			filterCet4View.setTag(1);
		} else {
			filterCet4View.setTextColor(getResources().getColor(
					R.color.word_lable_textcolor_unable));
			filterCet4View.setTag(0);
		}

		// 六级
		if (filterCet6View == null) {
			filterCet6View = (TextView) vPopup.findViewById(R.id.word_filter_cet6);
			filterCet6View.setOnClickListener(this);
		}

		if (filterDividerCet6 == null) {
			filterDividerCet6 = (View) vPopup.findViewById(R.id.word_filter_cet6_divider);
		}

		filterCet6View.setVisibility(View.VISIBLE);
		filterDividerCet6.setVisibility(View.VISIBLE);

		if (info.hasCet6()) {
			filterCet6View.setTextColor(getResources().getColor(
					R.color.explain_expand_btn_textcolor));
			filterCet6View.setTag(1);
		} else {
			filterCet6View.setTextColor(getResources().getColor(
					R.color.word_lable_textcolor_unable));
			filterCet6View.setTag(0);
		}

		// 考研
		if (filterKaoyanView == null) {
			filterKaoyanView = (TextView) vPopup.findViewById(R.id.word_filter_kaoyan);
			filterKaoyanView.setOnClickListener(this);
		}

		filterKaoyanView.setVisibility(View.VISIBLE);
		if (info.hasKaoyan()) {
			filterKaoyanView.setTextColor(getResources().getColor(
					R.color.explain_expand_btn_textcolor));
			filterKaoyanView.setTag(1);
		} else {
			filterKaoyanView.setTextColor(getResources().getColor(
					R.color.word_lable_textcolor_unable));
			filterKaoyanView.setTag(0);
		}

		// Hides the entry for the level currently on the label; for example, value 3 hides cet4
		// and its divider. Value 8, the plain special text, hides nothing.
		int len = specialLabel.getMaxLabelLength();
		switch (len) {
		case 1: // 小学
			filterXiaoxueView.setVisibility(View.GONE);
			filterDividerXiaoxue.setVisibility(View.GONE);
			break;
		case 2: // 初中
			filterChuzhongView.setVisibility(View.GONE);
			filterDividerChuzhong.setVisibility(View.GONE);
			break;
		case 3: // 四级
			filterCet4View.setVisibility(View.GONE);
			filterDividerCet4.setVisibility(View.GONE);
			break;
		case 4: // 六级
			filterCet6View.setVisibility(View.GONE);
			filterDividerCet6.setVisibility(View.GONE);
			break;
		case 5: // 高考
			filterGaokaoView.setVisibility(View.GONE);
			filterDividerGaokao.setVisibility(View.GONE);
			break;
		case 6: // 考研
			filterKaoyanView.setVisibility(View.GONE);
			break;
		case 7: // 汉英
			filterDefaultView.setVisibility(View.GONE);
			filterDividerSpecial.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Runs on every result, but acts only while pendingNavigate is true. It applies navDirection
	 * to currentIndex, clears the flag and sets the arrows from hasPrevious (at first word) and
	 * hasNext (at last word). At both ends the arrows hide; at the first word previous is
	 * disabled; at the last word next is disabled; otherwise both are enabled. For example, [w0,
	 * w1, w2] with next pressed at 1 gives index 2, previous enabled and next disabled.
	 */
	private void setBottomTabVisibilityCheck() {// 设置前后翻页按钮显示与否
		if (pendingNavigate) {
			currentIndex += navDirection;
			pendingNavigate = false;

			boolean bPrevious = hasPrevious();
			boolean bNext = hasNext();

			if (bPrevious && bNext) {
				// 第一个词并且是唯一一个，都不显示
				previousIcon.setVisibility(View.GONE);
				nextIcon.setVisibility(View.INVISIBLE);
			} else if (bPrevious) {
				previousIcon.setEnabled(false);
				nextIcon.setEnabled(true);
				previousIcon.setVisibility(View.VISIBLE);
				nextIcon.setVisibility(View.VISIBLE);
			} else if (bNext) {
				previousIcon.setEnabled(true);
				nextIcon.setEnabled(false);
				previousIcon.setVisibility(View.VISIBLE);
				nextIcon.setVisibility(View.VISIBLE);
			} else {
				previousIcon.setEnabled(true);
				nextIcon.setEnabled(true);
				previousIcon.setVisibility(View.VISIBLE);
				nextIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 点击详细按钮,显示具体信息
	 */
	private void showDetailDialog(WordInfo info) {
		// Builds the detail content through detailView and shows it in a scrolling dialog with a
		// close button. The height is the measured content plus padding, clamped between a quarter
		// and three quarters of the screen. No dialog appears when detailView builds no view.
		if (detailView == null) {
			return;
		}
		View view = detailView.buildWordDetailView(info);
		if (view == null) {
			return;
		}
		detailDialog = new Dialog(this, R.style.CustomProgressDialog);

		View vpDetailView = View.inflate(this, R.layout.word_detial_dialog, null);
		ViewVisibilityUtil.updateVisibilityInView(vpDetailView);

		// 标题
		TextView txtTitle = (TextView) vpDetailView.findViewById(R.id.word_dialog_title);
		txtTitle.setText(R.string.word_detail_dialog_title);
		// 关闭按钮
		ImageView img = (ImageView) vpDetailView.findViewById(R.id.word_dialog_close);
		img.setVisibility(View.VISIBLE);
		img.setImageResource(R.drawable.dialog_close);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				detailDialog.dismiss();
			}
		});

		Display display = getWindowManager().getDefaultDisplay();
		int max = display.getHeight() * 3 / 4;
		int min = display.getHeight() / 4;
		int hTmp = ViewTool.measureViewHeight(view, display.getWidth(),
				display.getHeight() / 2);

		int padding = getResources().getDimensionPixelSize(R.dimen.detail_dialog_padding);
		hTmp += padding;

		if (hTmp < min) {			
			hTmp = min;
		} else if (hTmp > max) {		
			hTmp = max;
		}

		ScrollView container = (ScrollView) vpDetailView.findViewById(R.id.word_dialog_widget26);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, hTmp);
		container.setLayoutParams(lParams);

		container.setPadding(padding, 0, padding, padding);
		container.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
		container.addView(view);

		detailDialog.setCanceledOnTouchOutside(true);
		detailDialog.setContentView(vpDetailView);
		detailDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Single click handler for the header icons, labels, popup entries, and the retry, offline
		// and expand buttons on content pages.
		int id = v.getId();
		switch (id) {
		case R.id.fav_icon:
			StatisticsUtil.getInstance().trackEvent("a14");
			// The tag is the entry bound in bindWordInfo. A locally cached copy is saved when one
			// exists; otherwise the shown entry is given its JSON form first. headerImage is set
			// first so showToast can turn it to the selected icon.
			WordDetailInfo ds2 = (WordDetailInfo) favicon.getTag();
			if (ds2 != null) {
				WordDetailInfo ds2_2 = LocalSearch4.findCachedEntry(ds2.getKey(), null);
				headerImage = favicon;
				if (ds2_2 != null) {
					addWord(ds2_2, true, true);
				} else {
					ds2.setJson(WordParser.toJson(ds2));
					addWord(ds2, true, true);
				}
			}
			break;
		case R.id.word_filter_default:
			// Each popup entry's tag (1 or 0, from updateFilterPopup) is passed as len together
			// with that entry's level id.
			applyFilterResult(7, ((Integer) filterDefaultView.getTag()).intValue());
			break;
		case R.id.word_filter_xiaoxue:
			applyFilterResult(1, ((Integer) filterXiaoxueView.getTag()).intValue());
			break;
		case R.id.word_filter_chuzhong:
			applyFilterResult(2, ((Integer) filterChuzhongView.getTag()).intValue());
			break;
		case R.id.word_filter_gaokao:
			applyFilterResult(5, ((Integer) filterGaokaoView.getTag()).intValue());
			break;
		case R.id.word_filter_cet4:
			applyFilterResult(3, ((Integer) filterCet4View.getTag()).intValue());
			break;
		case R.id.word_filter_cet6:
			applyFilterResult(4, ((Integer) filterCet6View.getTag()).intValue());
			break;
		case R.id.word_filter_kaoyan:
			applyFilterResult(6, ((Integer) filterKaoyanView.getTag()).intValue());
			break;
		case R.id.relative_search_previous:
			navigatePrevious();
			break;
		case R.id.relative_search_next:
			navigateNext();
			break;
		case R.id.word_level:
			showHelpDialog();
			break;
		case R.id.detail_icon:
			// The tag is null when bindDetailButton had no WordInfo; a toast covers that case.
			WordInfo ds = (WordInfo) v.getTag();
			if (ds != null) {
				showDetailDialog(ds);
			}else{
				UiHelper.getInstance().showToast(getApplicationContext(), R.string.message_no_tag, 1000);//没有数据
			}
			break;
		case R.id.jingping_lable:
			StatisticsUtil.getInstance().trackEvent("a30");
			selectLabelByView((WordLableTextView) v);
			break;
		case R.id.word_special_tab:
			StatisticsUtil.getInstance().trackEvent("a15");
			// The first tap on the special tab selects its page; a tap while it is already checked
			// opens or closes the level filter popup.
			if (specialLabel.isChecked()) {
				toggleFilterPopup();
			} else {
				selectLabelByView(specialLabel);
			}
			break;
		case R.id.word_define_lable:
			StatisticsUtil.getInstance().trackEvent("a16");
			selectLabelByView((WordLableTextView) v);
			break;
		case R.id.word_sentence_lable:
			StatisticsUtil.getInstance().trackEvent("a17");
			selectLabelByView((WordLableTextView) v);
			break;
		case R.id.word_cizu_lable:
			StatisticsUtil.getInstance().trackEvent("a18");
			selectLabelByView((WordLableTextView) v);
			break;
		case R.id.word_jiangjie_lable:
			StatisticsUtil.getInstance().trackEvent("a19");
			selectLabelByView((WordLableTextView) v);
			break;
		case R.id.word_hanying_lable:
			StatisticsUtil.getInstance().trackEvent("a28");
			selectLabelByView((WordLableTextView) v);
			break;
		case R.id.word_hanyu_lable:
			StatisticsUtil.getInstance().trackEvent("a29");
			selectLabelByView((WordLableTextView) v);
			break;
		case R.id.btn_retry:
			// A retry button carries the word to look up in its tag.
			lookupWord((String) v.getTag(), v);
			break;
		case R.id.btn_offline_download:
			startActivity(new Intent(this,OffLineCikuDownLoadActivity.class));
			break;
		case R.id.wordiknow_More:
			resetSearchState();
			finish();
			break;
		case R.id.expand_view:
			// Forces a reload of the current page, even one already loaded.
			refreshChildPage(viewPager.getCurrentItem(), true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logError(TAG, "onCreate()");
		
		// While this screen is in front, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.word_detail);
		
		// Views must be bound before handleIntent, which uses titleTxt and the icons.
		bindViews();
		
		handleIntent(getIntent());
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		// Back cancels running tasks and finishes directly; returning true keeps the default back
		// handling from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			resetSearchState();
			finish();
			r = true;
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any press on the activity window closes the filter popup before the event is delivered.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			dismissFilterPopup();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onPause() {
		super.onPause();		
			
		// Playback stops whenever the screen leaves the foreground.
		AudioPlayer.stop();
		
	}

	@Override
	public void onAudioCompleted(String url, boolean finalView,
			SoundImageView soundView) {
		// 音频播放按钮设置为初始状态
		if (soundView == null) {
			return;
		}
		soundView.stopPlayAnim();

	}

	@Override
	public void onAudioError(String url, boolean finalView,
			SoundImageView soundView) {
		// 音频播放按钮设置为初始状态
		if (soundView != null) {
			// Stops the animation when a button is attached, then deletes the file at url so that
			// a file which failed to play is not kept.
			soundView.stopPlayAnim();
		}

		// 删除音频文件
		DataManager.deleteFile(url);
	}

	@Override
	protected void onResume() {
		// The activity then registers itself with DictApplication as the current one.
		super.onResume();
		// 置当前对象为前台状态
		DictApplication.getInstance().setCurrentActivity(this);
	}

	/**
	 * 打开词条
	 */
	public void openWord(String word) {
		// 不是前后翻页打开的词条
		pendingNavigate = false;
		// Public entry for other code: pendingNavigate is cleared, so neither the arrows nor
		// currentIndex change when this result arrives.
		showWord(word);
	}

	private void showHelpDialog() {
		// Shows six help strings, joined by blank lines and rendered as HTML, in a dialog with a
		// single OK button.
		final Dialog dialog = new Dialog(this, R.style.CustomProgressDialog);
		View view = View.inflate(this, R.layout.word_dialog2, null);
		ViewVisibilityUtil.updateVisibilityInView(view);

		// 标题
		TextView txtTitle = (TextView) view.findViewById(R.id.word_dialog_title);
		txtTitle.setText(R.string.word_detial_help_title);
		TextView lClose = (TextView) view.findViewById(R.id.word_dialog_glossButton);
		lClose.setVisibility(View.GONE);
		TextView txtContent = (TextView) view.findViewById(R.id.word_dialog_About);
		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.word_help1)).append("<br><br>")
				.append(getString(R.string.word_help2)).append("<br><br>")
				.append(getString(R.string.word_help3)).append("<br><br>")
				.append(getString(R.string.word_help4)).append("<br><br>")
				.append(getString(R.string.word_help5)).append("<br><br>")
				.append(getString(R.string.word_help6));
		txtContent.setText(Html.fromHtml(sb.toString()));
		// getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX.
		float pix = getResources().getDimension(R.dimen.word_detail_help_txt_size);
		txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, pix);
		TextView txtCancel = (TextView) view.findViewById(R.id.word_dialog_Cancel);
		txtCancel.setVisibility(View.GONE);

		TextView txtBtn = (TextView) view.findViewById(R.id.word_dialog_Ok);
		txtBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.setContentView(view);
	}
	
	// 是否已是第一个词条
	private boolean hasPrevious() {
		// True when no word comes before currentIndex: index 0, or index 1 with a category at
		// index 0. An empty list or an index past the end gives false. With [category, w0, w1],
		// index 1 gives true and index 2 gives false.
		if (StringUtil.isListEmpty(wordList)) {
			return false;
		}

		int cnt = wordList.size();
		if (cnt <= 0) {
			return false;
		}

		if (currentIndex >= cnt) {
			return false;
		}

		if (currentIndex == 0) {
			return true;
		}

		ResultItem item = (ResultItem) wordList.get(currentIndex - 1);
		if (!item.isCategory()) {
			return false;
		}

		if (currentIndex - 1 == 0) {
			return true;
		}

		return false;
	}

	// 是否已是最后一个词条
	private boolean hasNext() {
		// True only when currentIndex is the last index; a trailing category is not skipped here.
		// With [w0, w1, category], index 1 gives false, and navigateNext then finds no word and
		// shows the no-next toast.
		if (StringUtil.isListEmpty(wordList)) {
			return false;
		}

		int cnt = wordList.size();
		if (cnt <= 0) {
			return false;
		}

		if (currentIndex < cnt) {

			if (currentIndex == cnt - 1) {
				return true;
			}
		}

		return false;
	}	
	
	private void navigatePrevious() {
		try {
			if (wordList != null) {
				int cnt = wordList.size();
				if (cnt <= 0) {
					return;
				}

				// Steps back over category headers while the item before currentIndex is one. If
				// the loop reaches index 0 without finding a word, the no-previous toast shows and
				// no lookup starts.
				if (currentIndex > 0) {
					ResultItem item = (ResultItem) wordList.get(currentIndex - 1);
					while (item.isCategory()) {
						currentIndex--;
						// Reaching index 0 inside the loop means only categories lie before the
						// start point.
						if (currentIndex <= 0) {
							currentIndex++;
							item = null;
							UiHelper.getInstance().showToast(this,
								R.string.word_detail_no_previous, 1000);
							break;
						}
						item = (ResultItem) wordList.get(currentIndex - 1);
					}

					// 是单词
					if (item != null) {
						// navDirection -1 with pendingNavigate completes the step once the lookup
						// succeeds. With [w0, category, w1] at index 2, the loop moves
						// currentIndex to 1, finds w0 at 0, and success sets it to 0.
						navDirection = -1;
						pendingNavigate = true;
						showWord(item.getWord());
					}
				} else {
					UiHelper.getInstance().showToast(this,
						R.string.word_detail_no_previous, 1000);
				}
			}
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		}
	}

	/**
	 * 查找下一个词条
	 */
	private void navigateNext() {
		try {
			if (wordList == null || wordList.size() <= 0) {
				return;
			}

			int cnt = wordList.size();

			// With [w0, category, w1] at index 0, currentIndex moves to 1 and w1 is found at 2;
			// success then sets it to 2. When only categories follow, currentIndex goes back to
			// startIndex and the no-next toast shows.
			if (currentIndex < cnt - 1) {
				int startIndex = currentIndex;
				ResultItem item = (ResultItem) wordList.get(currentIndex + 1);
				while (item.isCategory()) {
					currentIndex++;
					if (currentIndex >= cnt - 1) {
						currentIndex = startIndex;
						item = null;
						UiHelper.getInstance().showToast(this,
								R.string.word_detail_no_next, 1000);
						break;
					}
					item = (ResultItem) wordList.get(currentIndex + 1);
				}

				// 是单词
				if (item != null) {
					navDirection = 1;
					pendingNavigate = true;
					showWord(item.getWord());
				}
			} else {
				UiHelper.getInstance().showToast(this,
						R.string.word_detail_no_next, 1000);
			}
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		}
	}

	@Override
	public void showMessage(int msgId) {
		super.showMessage(msgId);
	}

}
