/*
 * Shows the word list for either the saved dictionary or a category passed in the intent, with a
 * scrolling list, a two-card flip view, prefix search, filter and sort popups, per-word levels
 * from 1 to 5 and pronunciation playback. onCreate runs initState, which reads intent extras and
 * preferences and builds the MenuConfig `state`, then initViews, which binds both adapters to that
 * same object, then startLoadTask. `state` is shared by adapters, popups and cards: `pinned`
 * routes actions to the search adapter and `starred` chooses cards over the list. Pronunciation
 * plays a local file or goes through an ActionTask whose result comes back in onSuccess or
 * onFailure, and display flags are written back to PreferenceStore in onDestroy.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.DataBusiness;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.model.FilterOptionHolder;
import cn.soldedor.android.pro.model.FilterPopupWindow;
import cn.soldedor.android.pro.model.FlipAnimation;
import cn.soldedor.android.pro.model.FlipListener;
import cn.soldedor.android.pro.model.MenuConfig;
import cn.soldedor.android.pro.model.MenuPopup;
import cn.soldedor.android.pro.model.ResultAdapter;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.model.ResultItemView;
import cn.soldedor.android.pro.model.ResultViewHolder;
import cn.soldedor.android.pro.report.StatisticsUtil;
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
import java.util.Locale;

/**
 * 词汇表界面：列表、大卡片浏览、筛选与搜索
 */
public class VocalbularyActivity extends BaseActivity implements
		View.OnClickListener, TaskCallback, AudioPlayCallback {
	/**
	 * Read from the "vocabulary_cate_name" extra; when non-empty, initViews shows it as the title
	 * instead of getTitle(5).
	 */
	private String categoryName = null;
	/**
	 * Read from the "vocabulary_cate_id" extra; a non-empty value turns on category mode, and the
	 * value is passed to loadBookWords and to the remote load.
	 */
	private String categoryId2 = null;

	/**
	 * Sent with categoryId2 as the two args of DataBusiness.loadBgzResource when no local words
	 * exist.
	 */
	private String categoryType = null;
	/**
	 * Chooses which title table getTitle uses: the fixed category titles when true, the
	 * per-dictionary titles when false.
	 */
	boolean isCategoryMode = false;
	private View titleBar;
	private ImageView backButton;
	private ImageView memoButton;
	private TextView titleText;

	private View normalBar;
	private View optionsAnchor;
	private ImageView filterButton;
	private ImageView sortButton;
	private ImageView cardToggleButton;
	private ImageView searchButton;
	private ImageView playButton;

	private ListView wordList;
	/**
	 * Main list adapter; it receives the shared `state` in initViews, so changes to `state` show
	 * up on its next redraw.
	 */
	ResultAdapter wordAdapter;

	private LinearLayout cardContainer;
	/**
	 * Both cards are inflated lazily by showCardsView; the front card is shown and the back card
	 * is kept GONE.
	 */
	ResultItemView frontCard;
	ResultItemView backCard;

	private View searchLayout;
	private View searchBackground;
	private EditText searchInput;
	ImageView clearButton;
	private TextView cancelButton;

	private ListView searchList;
	/**
	 * Holds the results of filterWords while `state.pinned` is true; exitSearchMode empties it.
	 */
	ResultAdapter searchAdapter;

	/**
	 * Toggled only between VISIBLE and INVISIBLE, and onKeyDown checks for VISIBLE to decide
	 * whether Back closes the message or leaves the screen.
	 */
	private View messageBar;

	private TextView messageText;

	/**
	 * This holds at most one pending pronunciation request. It is cleared by the callbacks, by
	 * Back or on destroy.
	 */
	private ActionTask backgroundTask = null;

	/**
	 * Falls back to "0" in initState when PreferenceStore has no uid, so DAO calls always get a
	 * non-empty user.
	 */
	private String userName = null;
	/**
	 * Favorite dictionary key from PreferenceStore; getCategoryTitle matches it against keys such
	 * as "cet4", and it keys word loading and DailyHelper.getTypeCode.
	 */
	private String dictCode = null;
	/**
	 * Key used to load the saved filter: categoryId2 in category mode, otherwise the type code of
	 * dictCode as a string.
	 */
	private String categoryId = "0";

	/**
	 * While true, Back with the message bar showing only shows a toast and leaves the background
	 * task running.
	 */
	boolean backPressWarned = false;

	/**
	 * Shared by adapters, popups and cards. As used here, index and visible hold the active filter
	 * type and order; type, checked, subtitle and color hold the saved bookmark; pinned marks
	 * search mode; starred marks card mode; locked asks refreshList to jump to the bookmark once;
	 * firstRowLeft to fifthRowLeft are display flags.
	 */
	MenuConfig state = null;
	private FilterPopupWindow wordPopup;
	private MenuPopup filterPopup;

	/**
	 * Full loaded list; filterWords searches it, and refreshList compares it with the adapter's
	 * items to decide between a plain redraw and a full reset.
	 */
	public List words = null;
	/**
	 * Rebuilt on each call to filterWords, and cleared and set to null when search mode is entered
	 * or left.
	 */
	private List filteredWords = null;

	/**
	 * Keeps `state.mode` while search mode sets it to -1, so exitSearchMode can put it back.
	 */
	private int savedSelection = -1;

	/**
	 * Width of the default display, used as the slide distance in toggleListPanel and as the
	 * filter popup width.
	 */
	int screenWidth = 0;
	GestureDetector gestureDetector;

	/**
	 * Set to true when startFlipAnimation starts a flip.
	 */
	boolean isFlipping = false;

	/**
	 * Given to both adapters when they are built in initViews.
	 */
	Handler handler = new VocabularyMessageHandler(this);

	private FlipListener flipListener = new VocabularySlideListener(this);

	private View.OnClickListener cardClickListener = new VocabularyItemClickListener(this);

	/**
	 * 按词典类型返回对应的标题文字
	 */
	private String getCategoryTitle(int index, String key) {
		// Maps a title index from 0 to 5 and a dictionary key to a string resource; an unknown key
		// or index leaves the empty string. For example, index 2 with key "cet6" yields
		// cet6_key_recent. key.equals is called on the key, so it must be non-null when index is
		// between 0 and 5.
		String title = "";
		switch (index) {
		case 0:
			if (key.equals("cet4"))
				title = getString(R.string.cet4_key_word);
			else if (key.equals("cet6"))
				title = getString(R.string.cet6_key_word);
			else if (key.equals("gaokao"))
				title = getString(R.string.gaokao_key_word);
			else if (key.equals("kaoyan"))
				title = getString(R.string.kaoyan_key_word);
			else if (key.equals("xiaoxue"))
				title = getString(R.string.xiaoxue_key_word);
			else if (key.equals("chuzh"))
				title = getString(R.string.chuzh_key_word);
			else if (key.equals("toefl"))
				title = getString(R.string.toefl_key_word);
			else if (key.equals("ielts"))
				title = getString(R.string.ielts_key_word);
			else if (key.equals("zhich"))
				title = getString(R.string.zhich_key_word);
			else if (key.equals("shwu"))
				title = getString(R.string.shwu_key_word);
			break;
		case 1:
			if (key.equals("cet4"))
				title = getString(R.string.cet4_key_new);
			else if (key.equals("cet6"))
				title = getString(R.string.cet6_key_new);
			else if (key.equals("gaokao"))
				title = getString(R.string.gaokao_key_new);
			else if (key.equals("kaoyan"))
				title = getString(R.string.kaoyan_key_new);
			else if (key.equals("xiaoxue"))
				title = getString(R.string.xiaoxue_key_new);
			else if (key.equals("chuzh"))
				title = getString(R.string.chuzh_key_new);
			else if (key.equals("toefl"))
				title = getString(R.string.toefl_key_new);
			else if (key.equals("ielts"))
				title = getString(R.string.ielts_key_new);
			else if (key.equals("zhich"))
				title = getString(R.string.zhich_key_new);
			else if (key.equals("shwu"))
				title = getString(R.string.shwu_key_new);
			break;
		case 2:
			if (key.equals("cet4"))
				title = getString(R.string.cet4_key_recent);
			else if (key.equals("cet6"))
				title = getString(R.string.cet6_key_recent);
			else if (key.equals("gaokao"))
				title = getString(R.string.gaokao_key_recent);
			else if (key.equals("kaoyan"))
				title = getString(R.string.kaoyan_key_recent);
			else if (key.equals("xiaoxue"))
				title = getString(R.string.xiaoxue_key_recent);
			else if (key.equals("chuzh"))
				title = getString(R.string.chuzh_key_recent);
			else if (key.equals("toefl"))
				title = getString(R.string.toefl_key_recent);
			else if (key.equals("ielts"))
				title = getString(R.string.ielts_key_recent);
			else if (key.equals("zhich"))
				title = getString(R.string.zhich_key_recent);
			else if (key.equals("shwu"))
				title = getString(R.string.shwu_key_recent);
			break;
		case 3:
			if (key.equals("cet4"))
				title = getString(R.string.cet4_key_star);
			else if (key.equals("cet6"))
				title = getString(R.string.cet6_key_star);
			else if (key.equals("gaokao"))
				title = getString(R.string.gaokao_key_star);
			else if (key.equals("kaoyan"))
				title = getString(R.string.kaoyan_key_star);
			else if (key.equals("xiaoxue"))
				title = getString(R.string.xiaoxue_key_star);
			else if (key.equals("chuzh"))
				title = getString(R.string.chuzh_key_star);
			else if (key.equals("toefl"))
				title = getString(R.string.toefl_key_star);
			else if (key.equals("ielts"))
				title = getString(R.string.ielts_key_star);
			else if (key.equals("zhich"))
				title = getString(R.string.zhich_key_star);
			else if (key.equals("shwu"))
				title = getString(R.string.shwu_key_star);
			break;
		case 4:
			if (key.equals("cet4"))
				title = getString(R.string.cet4_key_none);
			else if (key.equals("cet6"))
				title = getString(R.string.cet6_key_none);
			else if (key.equals("gaokao"))
				title = getString(R.string.gaokao_key_none);
			else if (key.equals("kaoyan"))
				title = getString(R.string.kaoyan_key_none);
			else if (key.equals("xiaoxue"))
				title = getString(R.string.xiaoxue_key_none);
			else if (key.equals("chuzh"))
				title = getString(R.string.chuzh_key_none);
			else if (key.equals("toefl"))
				title = getString(R.string.toefl_key_none);
			else if (key.equals("ielts"))
				title = getString(R.string.ielts_key_none);
			else if (key.equals("zhich"))
				title = getString(R.string.zhich_key_none);
			else if (key.equals("shwu"))
				title = getString(R.string.shwu_key_none);
			break;
		case 5:
			if (key.equals("cet4"))
				title = getString(R.string.cet4_key_learn);
			else if (key.equals("cet6"))
				title = getString(R.string.cet6_key_learn);
			else if (key.equals("gaokao"))
				title = getString(R.string.gaokao_key_lean);
			else if (key.equals("kaoyan"))
				title = getString(R.string.kaoyan_key_learn);
			else if (key.equals("xiaoxue"))
				title = getString(R.string.xiaoxue_key_learn);
			else if (key.equals("chuzh"))
				title = getString(R.string.chuzh_key_learn);
			else if (key.equals("toefl"))
				title = getString(R.string.toefl_key_learn);
			else if (key.equals("ielts"))
				title = getString(R.string.ielts_key_learn);
			else if (key.equals("zhich"))
				title = getString(R.string.zhich_key_learn);
			else if (key.equals("shwu"))
				title = getString(R.string.shwu_key_learn);
			break;
		default:
			title = "";
		}
		return title;
	}

	/**
	 * Sets familiarity for the item at `position` in whichever adapter is active: the search
	 * adapter when `state.pinned` is set, otherwise the main one. Levels outside 1 to 5 are
	 * ignored, and a missing adapter returns quietly.
	 */
	private void setWordLevel(int position, int level) {
		if (level < 1 || level > 5) {
			return;
		}
		ResultItem word = null;
		if (state.pinned) {
			if (searchAdapter == null) {
				return;
			}
			word = (ResultItem) searchAdapter.getItem(position);
		} else {
			if (wordAdapter == null) {
				return;
			}
			word = (ResultItem) wordAdapter.getItem(position);
		}
		// An item already at the requested level causes no database write and no toast.
		if (word != null && word.getStatus() != level) {
			boolean isSuccess = ScbDao.saveFamiliarLevel(userName,
					word.getWord(), level);
			if (isSuccess) {
				UiHelper.getInstance().showToast(
						VocalbularyActivity.this,
						R.string.vocabulary_success_to_adjust_word_level, 1000);
				// The in-memory status changes only after saveFamiliarLevel succeeds, so the list
				// shows what was stored; on failure the item keeps its old level.
				word.setStatus(level);

				// Only the adapter that supplied the item is redrawn.
				if (state.pinned) {
					searchAdapter.notifyDataSetChanged();
				} else {
					wordAdapter.notifyDataSetChanged();
				}
			} else {
				UiHelper.getInstance().showToast(
						VocalbularyActivity.this,
						R.string.vocabulary_failure_to_adjust_word_level, 1000);
			}

		}
	}

	/**
	 * 在后台加载列表
	 * 
	 * @param newType
	 *            过滤类型
	 * @param newStatus
	 *            排序方式
	 */
	@SuppressWarnings("unused")
	private void startLoadTask(int newType, boolean newStatus) {
		// The loading text is shown before the thread starts so it is visible while
		// VocabularyLoadThread works with the requested filter type and order.
		showMessage(getTitle(0));
		VocabularyLoadThread task = new VocabularyLoadThread(this, newType,
				newStatus);
		task.start();
	}

	/**
	 * Opens the detail screen for a row in the active adapter. The row index comes from the view's
	 * Integer tag and is bounds-checked: with 10 items, tag 3 opens the fourth item and tag 10
	 * returns without doing anything.
	 */
	void openWordDetail(View view) {
		List list = null;
		if (state.pinned) {
			if (searchAdapter == null) {
				return;
			}
			list = searchAdapter.getItems();
		} else {
			if (wordAdapter == null) {
				return;
			}
			list = wordAdapter.getItems();
		}
		if (StringUtil.isListEmpty(list)) {
			return;
		}
		int position = ((Integer) view.getTag()).intValue();
		if (position < 0 || position >= list.size()) {
			return;
		}
		Intent intent = new Intent(this, WordDetailActivity.class);
		intent.putExtra("INDEX", position);
		intent.putExtra("TITLE", getTitle(5));
		// The whole list, not just one word, is handed to DictApplication before startActivity so
		// the detail screen can use "INDEX" to find its place in it.
		DictApplication.getInstance().setHistoryList(list);
		startActivity(intent);
	}

	/**
	 * Unlike setWordLevel, this always uses the main adapter and the row holder carried in the
	 * view's tag, and it rebinds only that holder instead of redrawing the whole list.
	 */
	void setRowLevel(View action, int sequence) {
		if (wordAdapter == null) {
			return;
		}
		ResultItemView holder = (ResultItemView) action.getTag();
		if (holder == null || sequence < 1 || sequence > 5) {
			return;
		}
		ResultItem word = (ResultItem) wordAdapter.getItem(holder.position);
		if (word != null && word.getStatus() != sequence) {
			boolean isSuccess = ScbDao.saveFamiliarLevel(userName,
					word.getWord(), sequence);
			if (isSuccess) {
				UiHelper.getInstance().showToast(
						VocalbularyActivity.this,
						R.string.vocabulary_success_to_adjust_word_level, 1000);
				word.setStatus(sequence);
				holder.setItem(word, state);
			} else {
				UiHelper.getInstance().showToast(
						VocalbularyActivity.this,
						R.string.vocabulary_failure_to_adjust_word_level, 1000);
			}
		}
	}

	void refreshRow(ResultItem data, ResultItemView rowHolder) {
		if (rowHolder != null) {
			// Collapsed before binding so a card moved to a new word always starts on its
			// unexpanded side.
			rowHolder.expanded = false;
			rowHolder.setItem(data, state);
		}
	}

	private void onToggleTagClick(FilterOptionHolder filterHolder) {
		if (filterHolder == null) {
			return;
		}
		// Picking the filter type and order that are already active does nothing, so no reload
		// happens.
		if (state.index == filterHolder.type
				&& state.visible == filterHolder.selected) {
			return;
		}
		this.dismissOptionsPopup();
		startLoadTask(filterHolder.type, filterHolder.selected);
	}

	/**
	 * 播放发音
	 * 
	 * @param action
	 *            发音按钮
	 */
	@SuppressWarnings("unused")
	void playSound(SoundImageView action) {
		// Resolves a sound id, then either plays a local file or requests one. Type 6 uses the MD5
		// of the word as the id. Other types need a sound key and pick a voice code: "fz" when
		// isUtf8LengthNotLonger fails for the key, otherwise by type from 1 to 5. For example,
		// type 3 with a key that passes the check gives "mb". Other types leave the voice null.
		if (action == null) {
			return;
		}
		String word = action.getWord();
		if (StringUtil.isEmpty(word)) {
			return;
		}
		int sequence = action.getSoundType();
		// Negative sound types are ignored before any lookup.
		if (action.getSoundType() < 0) {
			return;
		}
		String name = action.getSoundKey();
		String id = null;
		if (sequence == 6) {
			id = StringUtil.md5Text(word);
		} else {
			if (StringUtil.isEmpty(name)) {
				return;
			}
			String voice = null;
			if (!StringUtil.isUtf8LengthNotLonger(name)) {
				voice = "fz";
			} else {
				switch (sequence) {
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
			id = LocalSearch3.getSoundId(word, name, voice);
		}
		// When no id can be built, a toast is shown and nothing is fetched.
		if (StringUtil.isEmpty(id)) {
			UiHelper.getInstance().showToast(getApplicationContext(),
					R.string.text_actionbar_action_play, 1000);
			return;
		}
		String filePath = LocalSearch3.getInstance().getSoundFile(id, sequence);
		// getSoundFile yields null when nothing is stored locally; the id is then kept on the view
		// so the request path has it.
		if (filePath != null) {
			AudioPlayer.play(filePath, this, action);
		} else {
			action.setSoundId(id);
			requestPronunciation(action);
		}
	}

	/**
	 * 显示消息提示框
	 * 
	 * @param message
	 *            消息
	 */
	private void showMessage(String message) {
		// Only the visibility changes when the bar was INVISIBLE; the text is replaced on every
		// call.
		if (messageBar.getVisibility() == View.INVISIBLE) {
			messageBar.setVisibility(View.VISIBLE);
		}
		messageText.setText(message);
	}

	/**
	 * Undoes enterSearchMode: restores the toolbar and memo button, clears the input, hides the
	 * keyboard, unpins, restores the saved mode and drops the filtered results. With refreshCard
	 * true the card is realigned with its current word; otherwise the main list is redrawn.
	 */
	void exitSearchMode(boolean refreshCard) {
		normalBar.setVisibility(View.VISIBLE);
		memoButton.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.GONE);
		searchInput.setText("");
		hideSoftInput(searchInput);
		state.pinned = false;
		state.mode = savedSelection;
		if (filteredWords != null) {
			filteredWords.clear();
			filteredWords = null;
		}
		searchAdapter.setItems(null, true);
		if (refreshCard) {
			updateCardSelection();
		} else {
			wordAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取词汇列表
	 * 
	 * @param newType
	 *            过滤类型
	 * @param ascending
	 *            排序方式
	 * @return 词汇列表
	 */
	List queryWords(int newType, boolean ascending) {
		// Returns null while LocalSearch4 reports busy, so callers must handle a null list.
		// state.iconUrl carries the user name set in initState or onActivityResult.
		if (!LocalSearch4.isBusy()) {
			return ScbDao.loadWordsFromText(state.iconUrl, dictCode, newType,
					ascending);
		}
		return null;
	}

	/**
	 * Must run after initState: both adapters receive `state`, and the title depends on
	 * categoryName and isCategoryMode, all set there.
	 */
	private void initViews() {
		titleBar = findViewById(R.id.layout_actionbar);
		backButton = (ImageView) findViewById(R.id.button_actionbar_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		memoButton = (ImageView) findViewById(R.id.button_actionbar_action);
		memoButton.setOnClickListener(this);
		memoButton.setImageResource(R.drawable.button_actionbar_memo);
		titleText = (TextView) findViewById(R.id.text_actionbar_title);

		if (!StringUtil.isEmpty(categoryName)) {
			titleText.setText(categoryName);
		} else {
			titleText.setText(getTitle(5));
		}

		normalBar = findViewById(R.id.layout_toolbar);
		optionsAnchor = findViewById(R.id.menu_anchor);
		filterButton = (ImageView) findViewById(R.id.button_menu_button1);
		filterButton.setOnClickListener(this);
		sortButton = (ImageView) findViewById(R.id.button_menu_button2);
		sortButton.setOnClickListener(this);
		cardToggleButton = (ImageView) findViewById(R.id.button_menu_button3);
		cardToggleButton.setOnClickListener(this);
		searchButton = (ImageView) findViewById(R.id.button_menu_button4);
		searchButton.setOnClickListener(this);
		playButton = (ImageView) findViewById(R.id.button_menu_button5);
		playButton.setOnClickListener(this);

		wordList = (ListView) findViewById(R.id.list_words);
		wordList
				.setOnItemClickListener(new VocabularyListItemClickListener(this));
		wordAdapter = new ResultAdapter(this, this, handler);
		// The adapter gets `state` before setAdapter, so its first draw already has the filter and
		// display flags.
		wordAdapter.state = state;
		wordList.setAdapter(wordAdapter);

		cardContainer = (LinearLayout) findViewById(R.id.layout_card_container);

		searchLayout = findViewById(R.id.layout_keyword_search);
		searchBackground = findViewById(R.id.layout_input_area);
		searchInput = (EditText) findViewById(R.id.input_search);
		searchInput.addTextChangedListener(new SearchTextWatcher2(this));
		clearButton = (ImageView) findViewById(R.id.button_reset);
		clearButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
		searchList = (ListView) findViewById(R.id.list_results);
		searchList
				.setOnItemClickListener(new VocabularyPagerItemClickListener(this));
		// A second adapter that shares `state` and the handler, so search results render with the
		// same display flags as the main list.
		searchAdapter = new ResultAdapter(this, this, handler);
		searchAdapter.state = state;
		searchList.setAdapter(searchAdapter);

		messageBar = findViewById(R.id.layout_message_tip);
		messageText = (TextView) findViewById(R.id.text_progress_info);
	}

	/**
	 * Bookmark toggle for a ResultViewHolder row. A visible favoriteMark means the row is the
	 * bookmark, so the saved filter is deleted and the bookmark fields are reset. Otherwise the
	 * active filter type and order, the row's entry and its position are saved.
	 */
	private void toggleLevelFilter(View view) {
		ResultViewHolder rowHolder = (ResultViewHolder) view.getTag();
		if (rowHolder != null) {
			if (rowHolder.favoriteMark.getVisibility() == View.VISIBLE) {
				if (ScbDao.deleteFilter(state)) {
					state.color = -1;
					state.subtitle = null;
					state.type = 0;

					wordAdapter.notifyDataSetChanged();
				}

			} else {
				String oldTile = state.subtitle;
				int oldLevel = state.color;
				int oldType = state.type;
				boolean oldStatus = state.checked;
				state.type = state.index;
				state.checked = state.visible;
				state.subtitle = rowHolder.entry;
				state.color = rowHolder.position;
				// The four bookmark fields are put back if saveFilter fails, so `state` matches
				// what is stored.
				if (ScbDao.saveFilter(state)) {
					wordAdapter.notifyDataSetChanged();
				} else {
					state.type = oldType;
					state.checked = oldStatus;
					state.subtitle = oldTile;
					state.color = oldLevel;
				}
			}
		}
	}

	/**
	 * 异步请求发音
	 * 
	 * @param action
	 *            请求发音按钮
	 */
	private void requestPronunciation(SoundImageView action) {
		// Needs a connection; without one it shows a toast and sends nothing.
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(this, R.string.common_no_network,
					1000);
			return;
		}
		// Any earlier request is cancelled first, so at most one pronunciation task runs at a
		// time.
		if (backgroundTask != null) {
			backgroundTask.cancelTask();
			backgroundTask = null;
		}
		showMessage(getString(R.string.progress_requesting_audio));
		// Task code 7 is the code matched in onSuccess and onFailure; the button travels in args
		// so the callback can play the sound on it.
		backgroundTask = new ActionTask(7,
				new Object[] { action }, this);
		backgroundTask.start("");
	}

	/**
	 * 按前缀过滤词汇列表
	 * 
	 * @param target
	 *            手工录入的关键词
	 */
	void filterWords(String target) {
		// Builds a case-insensitive prefix match of the trimmed target against each item's entry,
		// using the default locale. Items where isDetailed is true and items with an empty entry
		// are skipped. An empty word list or blank target returns early and leaves earlier results
		// in place. For example, "ab" matches "abandon" and "Able" but not "cab".
		if (StringUtil.isListEmpty(words)) {
			return;
		}
		target = StringUtil.trimSpaces(target);
		if (StringUtil.isEmpty(target)) {
			return;
		}
		if (filteredWords != null) {
			filteredWords.clear();
			filteredWords = null;
		}
		filteredWords = new ArrayList();
		for (int i = 0; i < words.size(); i++) {
			ResultItem word = (ResultItem) words.get(i);
			if (word != null && !word.isDetailed()) {
				String entry = ((ResultItem) words.get(i)).getEntry();
				if (StringUtil.isEmpty(entry)) {
					continue;
				}
				target = target.toLowerCase(Locale.getDefault());
				entry = entry.toLowerCase(Locale.getDefault());
				if (entry.startsWith(target)) {
					filteredWords.add(word);
				}
			}
		}
		searchAdapter.setItems(filteredWords, true);
		// The search list jumps to the top only when there is at least one match.
		if (!StringUtil.isListEmpty(filteredWords)) {
			searchList.setSelection(0);
		}
	}

	/**
	 * Dictionary mode looks the title up by dictCode. Category mode uses fixed strings for 0, 1,
	 * 2, 3 and 5, so getTitle(4) and any other index give the empty string there.
	 */
	String getTitle(int index) {
		String title;
		if (!isCategoryMode) {
			title = getCategoryTitle(index, this.dictCode);
		} else {
			title = "";
			switch (index) {
			case 0:
				title = getString(R.string.vocabulary_title_new);
				break;
			case 1:
				title = getString(R.string.vocabulary_title_starred);
				break;
			case 2:
				title = getString(R.string.vocabulary_title_flagged);
				break;
			case 3:
				title = getString(R.string.vocabulary_title_rechecked);
				break;
			case 5:
				title = getString(R.string.vocabulary_title_memorized);
				break;
			default:
				title = "";
				break;
			}
		}
		return title;
	}

	/**
	 * Tries local words first. When none exist and a network is connected, it fetches the
	 * category's lines through DataBusiness.loadBgzResource and parses them with the same filter
	 * and order. When offline with no local words, it returns null. The remote result comes back
	 * directly into this call.
	 */
	final List loadWordList(int type, boolean visibility) {
		List groups = ScbDao.loadBookWords(userName, this.dictCode, type,
				visibility, categoryId2);
		if (StringUtil.isListEmpty(groups)) {
			if (!NetworkUtil.isAnyNetworkConnected()) {
				return null;
			}
			TaskResult params = new TaskResult();
			params.args = new String[] { categoryId2, this.categoryType };
			TaskResult result = DataBusiness.loadBgzResource(params);
			// result.data is cast to String[], so loadBgzResource must return line data in that
			// form.
			return ScbDao.parseWordLines(userName, this.dictCode, type,
					visibility, (String[]) result.data);
		}
		return groups;
	}

	/**
	 * Reads the intent extras and preferences, then loads the saved filter for this category and
	 * user.
	 */
	private void initState() {
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		Intent intent = getIntent();
		categoryName = intent
				.getStringExtra("vocabulary_cate_name");
		categoryId2 = intent.getStringExtra("vocabulary_cate_id");
		categoryType = intent
				.getStringExtra("vocabulary_cate_type");

		if (!StringUtil.isEmpty(categoryId2)) {
			isCategoryMode = true;
		} else {
			isCategoryMode = false;
		}

		PreferenceStore store = PreferenceStore.getInstance();
		this.dictCode = store.getFavoriteSetting();
		userName = store.getUid();
		if (StringUtil.isEmpty(userName)) {
			userName = "0";
		}
		if (isCategoryMode) {
			categoryId = categoryId2;
		} else {
			categoryId = String.valueOf(DailyHelper.getTypeCode(this.dictCode));
		}

		this.state = ScbDao.loadFilter(categoryId, userName, 0);
		// With no saved filter, the default is filter index 2 in the false order, labelled with
		// categoryId. With a saved one, the active filter starts on the bookmarked type and order,
		// so the list opens where it was bookmarked.
		if (state == null) {
			state = new MenuConfig();
			state.label = categoryId;
			state.index = 2;
			state.visible = false;
		} else {
			state.index = state.type;
			state.visible = state.checked;
		}
		// queryWords reads the user name from iconUrl.
		state.iconUrl = userName;
		state.key = this.dictCode;
		// The five display flags come from preferences here and go back to them in onDestroy.
		state.firstRowLeft = store.isScbSoundAm();
		state.secondRowLeft = store.isScbSoundMale();
		state.thirdRowLeft = store.isScbShowTitle();
		state.fourthRowLeft = store.isScbShowPron();
		state.fifthRowLeft = store.isScbShowContent();
		gestureDetector = new GestureDetector(this, new VocabularyFlingListener(
				this));
	}

	/**
	 * Bookmark toggle for a card holder, like toggleLevelFilter but keyed on starMark and
	 * currentWord. A successful save also sets `locked`, so the next refreshList scrolls to the
	 * bookmark, and the holder is redrawn against the new state. On a failed save the old fields
	 * are restored.
	 */
	void toggleTagFilter(View view) {

		ResultItemView rowHolder = (ResultItemView) view.getTag();

		if (rowHolder != null) {
			if (rowHolder.starMark.getVisibility() == View.VISIBLE) {
				if (ScbDao.deleteFilter(state)) {
					state.color = -1;
					state.subtitle = null;
					state.type = 0;
					rowHolder.setItem(null, state);
				}
			} else {
				String oldTile = state.subtitle;
				int oldLevel = state.color;
				int oldType = state.type;
				boolean oldStatus = state.checked;
				state.type = state.index;
				state.checked = state.visible;
				state.subtitle = rowHolder.currentWord;
				state.color = rowHolder.position;
				if (ScbDao.saveFilter(state)) {
					state.locked = true;
					rowHolder.setItem(null, state);
				} else {
					state.type = oldType;
					state.checked = oldStatus;
					state.subtitle = oldTile;
					state.color = oldLevel;
				}
			}
		}

	}

	/**
	 * 隐藏消息提示框
	 */
	final void hideMessage() {
		// The text is cleared only when the bar was visible, so repeated calls are cheap.
		if (messageBar.getVisibility() == View.VISIBLE) {
			messageBar.setVisibility(View.INVISIBLE);
			messageText.setText(null);
		}
	}

	/**
	 * Swaps the toolbar for the search field and opens the keyboard. Setting `pinned` makes level,
	 * detail and player actions use the search adapter; the current mode is saved and set to -1
	 * until exitSearchMode restores it.
	 */
	private void enterSearchMode() {
		normalBar.setVisibility(View.GONE);
		memoButton.setVisibility(View.INVISIBLE);
		searchLayout.setVisibility(View.VISIBLE);
		searchBackground.invalidate();
		searchInput.setText("");
		searchInput.requestFocus();
		showSoftInput(searchInput);

		state.pinned = true;
		savedSelection = state.mode;
		state.mode = -1;
		if (filteredWords != null) {
			filteredWords.clear();
			filteredWords = null;
		}
	}

	/**
	 * Takes the list from the active adapter, then scans the main adapter from the first visible
	 * row for the first item where isDetailed is false. That entry goes out as "first_word" along
	 * with `state` as "category_filter". When getItem returns null before such an item is found,
	 * nothing starts.
	 */
	private void openPlayer() {

		List list = null;
		if (state.pinned) {
			if (searchAdapter == null) {
				return;
			}
			list = searchAdapter.getItems();
		} else {
			if (wordAdapter == null) {
				return;
			}
			list = wordAdapter.getItems();
		}
		if (StringUtil.isListEmpty(list)) {
			return;
		}
		int start = wordList.getFirstVisiblePosition();
		ResultItem word = (ResultItem) wordAdapter.getItem(start);
		while (word != null) {
			if (!word.isDetailed()) {
				Intent intent = new Intent(this, VocalbularyPlayActivity.class);
				intent.putExtra("title", getTitle(5));
				intent.putExtra("first_word",
						word != null ? word.getEntry() : "");
				intent.putExtra("category_filter", this.state);
				DictApplication.getInstance().setHistoryList(list);
				startActivity(intent);
				return;
			}
			start++;
			word = (ResultItem) wordAdapter.getItem(start);
		}
	}

	private void showOptionsPopup() {
		// Built once on first use and reused after that; each call re-shows it under optionsAnchor
		// with the current state.
		if (wordPopup == null) {
			View view = getLayoutInflater().inflate(
					R.layout.list_popup_word_tags, null);
			int width = (int) getResources().getDimension(
					R.dimen.popup_tag_width);
			wordPopup = new FilterPopupWindow(view, width,
					LayoutParams.WRAP_CONTENT, this, false);
		}
		int xOffset = (int) getResources().getDimension(
				R.dimen.popup_title_offset);
		wordPopup.showAt(optionsAnchor, xOffset, 0, state);
	}

	private void dismissOptionsPopup() {
		if (wordPopup != null) {
			wordPopup.dismiss();
		}
	}

	private void showFilterPopup() {
		// Created on first use at full screen width and reused; showAt passes the current state
		// each time.
		if (filterPopup == null) {
			View view = getLayoutInflater().inflate(
					R.layout.list_popup_word_filter1, null);
			filterPopup = new MenuPopup(view, screenWidth,
					LayoutParams.WRAP_CONTENT, this);
		}
		filterPopup.showAt(optionsAnchor, state);
	}

	private void dismissFilterPopup() {
		if (filterPopup != null) {
			filterPopup.dismiss();
		}
	}

	/**
	 * Only reached from filter popup items, so filterPopup already exists. The popup is updated
	 * from `state`, then the card or the list redraws, depending on `state.starred`.
	 */
	private void refreshFilterState() {
		filterPopup.applyConfig(state);
		if (state.starred) {
			if (frontCard != null) {
				frontCard.setItem(null, state);
			}
		} else {
			if (wordAdapter != null) {
				wordAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Visibility is switched first, then the outgoing view slides out and the incoming one slides
	 * in, each with an animation listener attached. With screenWidth 1080 in card mode, the cards
	 * move from 0 to 1080 and the list moves from -1080 to 0; in list mode the directions are
	 * reversed.
	 */
	private void toggleListPanel() {
		if (state.starred) {
			cardContainer.setVisibility(View.GONE);
			wordList.setVisibility(View.VISIBLE);
			TranslateAnimation slideOut = AnimationTool.createTranslateAnimation(0,
					screenWidth, 0, 0);
			cardContainer.startAnimation(slideOut);
			TranslateAnimation slideIn = AnimationTool.createTranslateAnimation(
					-screenWidth, 0, 0, 0);
			slideIn.setAnimationListener(new VocabularyAnimationListener(this));
			wordList.startAnimation(slideIn);
		} else {
			cardContainer.setVisibility(View.VISIBLE);
			wordList.setVisibility(View.GONE);
			TranslateAnimation slideOut = AnimationTool.createTranslateAnimation(0,
					-screenWidth, 0, 0);
			wordList.startAnimation(slideOut);
			TranslateAnimation slideIn = AnimationTool.createTranslateAnimation(
					screenWidth, 0, 0, 0);
			slideIn.setAnimationListener(new SlideInAnimationListener(this));
			cardContainer.startAnimation(slideIn);
		}
	}

	/**
	 * Leaves card mode: flips `starred`, shows the list icon and rebuilds the list around the
	 * bookmark.
	 */
	final void toggleCardMode() {
		state.starred = !state.starred;
		cardToggleButton.setImageResource(R.drawable.button_menu_list);
		refreshList();
	}

	/**
	 * 刷新词汇列表，并恢复选中位置
	 */
	final void refreshList() {
		// When the adapter already holds `words`, it only redraws and, if `locked` is set with a
		// valid bookmark, jumps to it. Otherwise the bookmark position is used when its filter
		// matches the active one, and it is deleted when out of range. For example, a bookmark at
		// 120 with 100 words is dropped and selection falls back to 0.
		int position = -1;
		List oldItems = wordAdapter.getItems();
		if (words.equals(oldItems)) {
			wordAdapter.notifyDataSetChanged();
			if (state.locked && state.color >= 0 && state.color < words.size()) {
				wordList.setSelection(state.color);
			}
		} else {
			if (state.type == state.index && state.checked == state.visible) {
				if (state.color >= words.size()) {
					ScbDao.deleteFilter(state);
					state.color = -1;
					state.subtitle = null;
					state.type = 0;
				} else {
					position = state.color;
				}
			}
			wordAdapter.setItems(words, true);
			normalBar.setVisibility(View.VISIBLE);
			memoButton.setVisibility(View.VISIBLE);
			wordList.setVisibility(View.VISIBLE);
			if (position < 0) {
				position = 0;
			}
			wordList.setSelection(position);
		}
		// Cleared on every path so a bookmark jump happens once per request.
		state.locked = false;
	}

	/**
	 * 显示大卡片
	 */
	final void showCardsView() {
		// Enters card mode. Both cards are inflated on first use, each with its own touch
		// listener, and added to the container; later calls reset their position and expanded
		// flag. The front card then binds the first item at or after the top visible row where
		// isDetailed is false. If there is none, it stays unbound.
		state.starred = !state.starred;
		cardToggleButton.setImageResource(R.drawable.button_menu_flat);
		if (frontCard == null) {
			View card = View.inflate(this, R.layout.list_word_no5, null);
			card.setOnTouchListener(new VocabularyTouchListener(this));
			frontCard = new ResultItemView();
			frontCard.findViews(card, cardClickListener);
			cardContainer.addView(card);
		} else {
			frontCard.position = -1;
			frontCard.expanded = false;
		}
		frontCard.rootView.setVisibility(View.VISIBLE);
		if (backCard == null) {
			View card = View.inflate(this, R.layout.list_word_no5, null);
			card.setOnTouchListener(new VocabularyTouchForwarder(this));
			backCard = new ResultItemView();
			backCard.findViews(card, cardClickListener);
			cardContainer.addView(card);
		} else {
			backCard.position = -1;
			backCard.expanded = false;
		}
		backCard.rootView.setVisibility(View.GONE);
		frontCard.position = wordList.getFirstVisiblePosition();
		ResultItem word = (ResultItem) wordAdapter.getItem(frontCard.position);
		while (word != null) {
			if (word.isDetailed()) {
				frontCard.position++;
				word = (ResultItem) wordAdapter.getItem(frontCard.position);
				continue;
			} else {
				if (word != null) {
					frontCard.updateCounts(word.getEntry(),
							wordAdapter.getItems());
				}
				refreshRow(word, frontCard);
				break;
			}
		}
	}

	/**
	 * 大卡片模式下，按当前单词恢复卡片位置
	 */
	final void updateCardSelection() {
		// Finds the first index whose entry equals the front card's current word and rebinds the
		// card there. If the word is gone, the card keeps its old position but the adapter is
		// still reset to `words`.
		if (frontCard == null || frontCard.currentWord == null) {
			return;
		}
		int count = words.size();
		ResultItem word = null;
		for (int i = 0; i < count; i++) {
			ResultItem item = (ResultItem) words.get(i);
			if (frontCard.currentWord.equals(item.getEntry())) {
				frontCard.position = i;
				word = item;
				break;
			}
		}
		if (word != null) {
			frontCard.updateCounts(word.getEntry(), words);
			refreshRow(word, frontCard);
		}
		wordAdapter.setItems(words, false);
	}

	/**
	 * Pivots on the card's centre and flips one way or the other depending on `expanded`.
	 * fillAfter keeps the final transform, and flipListener receives the animation events.
	 */
	final void startFlipAnimation() {
		if (frontCard != null) {
			float centerX = frontCard.rootView.getWidth() / 2f;
			float centerY = frontCard.rootView.getHeight() / 2f;
			FlipAnimation animation;
			if (frontCard.expanded) {
				animation = new FlipAnimation(centerX, centerY, true);
			} else {
				animation = new FlipAnimation(centerX, centerY, false);
			}
			if (animation != null) {
				isFlipping = true;
				animation.setListener(flipListener);
				animation.setFillAfter(true);
				frontCard.rootView.startAnimation(animation);
			}
		}
	}

	@Override
	public void showToast(int text) {
		// After the base toast, card mode resets the front card's collect button to its off image,
		// while list mode redraws whichever adapter is active.
		super.showToast(text);
		if (state.starred) {
			if (frontCard != null) {
				frontCard.collectButton
						.setImageResource(R.drawable.button_row_collect_off);
			}
		} else {
			if (state.pinned) {
				searchAdapter.notifyDataSetChanged();
			} else {
				wordAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onSuccess(int task, TaskResult params) {
		// For every task code, the message is hidden and the task reference dropped first, so a
		// new request can start afterwards.
		hideMessage();
		backgroundTask = null;
		switch (task) {
		case 7:
			// Plays the path in params.data only when the message is "ok"; any other outcome gets
			// the playback toast.
			if ((params != null) && "ok".equals(params.message)) {
				AudioPlayer.play((String) params.data, this,
						(SoundImageView) params.args[0]);
			} else {
				UiHelper.getInstance().showToast(getApplicationContext(),
						R.string.text_actionbar_action_play, 1000);
			}
			break;
		}
	}

	@Override
	public void onAudioStarted(String filePath, boolean cacheable, SoundImageView action) {
		if (action != null) {
			// The button switches to its playing look when audio actually starts, not when the
			// request is made.
			action.showPlaying();
		}

	}

	@Override
	public void showMessage(int text) {
		super.showMessage(text);
	}

	@Override
	public void onFailure(int task, TaskResult params) {
		hideMessage();
		backgroundTask = null;
		switch (task) {
		case 7:
			UiHelper.getInstance().showToast(getApplicationContext(),
					R.string.text_actionbar_action_play, 1000);
			break;
		}
	}

	@Override
	public void onAudioCompleted(String filePath, boolean cacheable,
			SoundImageView action) {
		if (action != null) {
			action.showStopped();
		}
	}

	@Override
	public void onAudioError(String filePath, boolean cacheable, SoundImageView action) {
		if (action != null) {
			action.showStopped();
		}
		// The file at filePath is removed after a playback error, and the button goes back to its
		// stopped state.
		DataManager.deleteFile(filePath);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN, each popup closes when the touch falls outside a box under its button.
		// The box starts below the title bar, runs for the sort button's height plus 200 pixels,
		// and spans that button's width. For example, with 120-pixel buttons, a 100-pixel title
		// and a 90-pixel button height, the limit is 390, so a tap at (150, 200) closes the
		// options popup but keeps the filter popup.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			int x = (int) ev.getX();
			int y = (int) ev.getY();

			int titleW = filterButton.getWidth();
			int titleH = titleBar.getHeight();
			int titleH1 = sortButton.getHeight();
			int maxHeight = titleH + titleH1 + 200;
			// 点击在弹窗区域之外时关闭对应弹窗
			if (x <= 0 || x >= titleW || y <= titleH || y >= maxHeight) {
				dismissOptionsPopup();
			}

			int titleW1 = titleW + sortButton.getWidth();
			if (x <= titleW || x >= titleW1 || y <= titleH || y >= maxHeight) {
				dismissFilterPopup();
			}
		}
		// The event is always passed on, so closing a popup never swallows the tap.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 11 is the MemoSyncActivity launched from the memo button. On RESULT_OK the uid
		// is read again, the list is reloaded with the active filter and the app tab is refreshed.
		if (requestCode == 11 && resultCode == RESULT_OK) {
			PreferenceStore store = PreferenceStore.getInstance();
			state.iconUrl = store.getUid();
			startLoadTask(state.index, state.visible);
			DictApplication.getInstance().refreshTab();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves the action bar, toolbar, popup items and row buttons, dispatched by
		// view id.
		switch (v.getId()) {

		case R.id.button_actionbar_back:
			finish();
			break;
		case R.id.button_actionbar_action:
			StatisticsUtil.getInstance().trackEvent("a10");
			startActivityForResult(new Intent(this, MemoSyncActivity.class),
					11);
			break;
		case R.id.button_menu_button1:
			if (wordPopup == null || !wordPopup.isShowing()) {
				showOptionsPopup();
			} else {
				dismissOptionsPopup();
			}
			break;
		case R.id.button_menu_button2:
			if (filterPopup == null || !filterPopup.isShowing()) {
				showFilterPopup();
			} else {
				dismissFilterPopup();
			}
			break;
		case R.id.button_menu_button3:
			toggleListPanel();
			break;
		case R.id.button_menu_button4:
			enterSearchMode();
			break;
		case R.id.button_menu_button5:
			openPlayer();
			break;
		// All sort options carry a FilterOptionHolder tag and go to the same handler.
		case R.id.sort_option_1a:
			onToggleTagClick((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_1b:
			onToggleTagClick((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_2a:
			onToggleTagClick((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_2b:
			onToggleTagClick((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_3a:
			onToggleTagClick((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_3b:
			onToggleTagClick((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_4a:
			onToggleTagClick((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_4b:
			onToggleTagClick((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_5:
			onToggleTagClick((FilterOptionHolder) v.getTag());
			break;
		case R.id.menu_item_search:
			// The search/write pair and the capture/scan pair set their flag one way each and
			// refresh only on a real change; the next three items toggle.
			if (!state.firstRowLeft) {
				state.firstRowLeft = true;
				refreshFilterState();
			}
			break;
		case R.id.menu_item_write:
			if (state.firstRowLeft) {
				state.firstRowLeft = false;
				refreshFilterState();
			}
			break;
		case R.id.menu_item_capture:
			if (!state.secondRowLeft) {
				state.secondRowLeft = true;
				refreshFilterState();
			}
			break;
		case R.id.menu_item_scan:
			if (state.secondRowLeft) {
				state.secondRowLeft = false;
				refreshFilterState();
			}
			break;
		case R.id.menu_item_image:
			state.thirdRowLeft = !state.thirdRowLeft;
			refreshFilterState();
			break;
		case R.id.menu_item_upload:
			state.fourthRowLeft = !state.fourthRowLeft;
			refreshFilterState();
			break;
		case R.id.menu_item_settings:
			state.fifthRowLeft = !state.fifthRowLeft;
			refreshFilterState();
			break;
		case R.id.button_expand:
			toggleLevelFilter(v);
			break;
		case R.id.button_sense_1:
			// The row's position arrives as an Integer tag on each level button.
			setWordLevel(((Integer) v.getTag()).intValue(), 1);
			break;
		case R.id.button_sense_2:
			setWordLevel(((Integer) v.getTag()).intValue(), 2);
			break;
		case R.id.button_sense_3:
			setWordLevel(((Integer) v.getTag()).intValue(), 3);
			break;
		case R.id.button_sense_4:
			setWordLevel(((Integer) v.getTag()).intValue(), 4);
			break;
		case R.id.button_sense_5:
			setWordLevel(((Integer) v.getTag()).intValue(), 5);
			break;
		case R.id.button_delete:
			// The tag is the word string, looked up in the LocalSearch4 cache; nothing happens
			// when it is not found.
			WordDetailInfo bi = LocalSearch4.findCachedEntry(
					(String) v.getTag(), null);
			if (bi != null) {
				addWord(bi, true, true);
			}
			break;
		case R.id.button_speak:
			// The SoundImageView is found inside the clicked button by its id.
			playSound((SoundImageView) v.findViewById(R.id.sound_icon));
			break;
		case R.id.button_collapse:
			openWordDetail(v);
			break;
		case R.id.button_cancel:
			exitSearchMode(false);
			break;
		case R.id.button_reset:
			searchInput.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the hardware volume keys control the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_vocabulary);
		// Order matters: initState builds `state`, initViews gives it to the adapters, and only
		// then is the first load started.
		initState();
		initViews();
		startLoadTask(state.index, state.visible);

	}

	@Override
	protected void onDestroy() {
		// Popups are dismissed and any pending audio request is cancelled before teardown.
		dismissOptionsPopup();
		dismissFilterPopup();
		if (backgroundTask != null) {
			backgroundTask.cancelTask();
			backgroundTask = null;
		}
		super.onDestroy();
		// The five display flags are saved so the next visit starts with the same settings.
		if (state != null) {
			PreferenceStore store = PreferenceStore.getInstance();
			store.setScbSoundAm(state.firstRowLeft);
			store.setScbSoundMale(state.secondRowLeft);
			store.setScbShowTitle(state.thirdRowLeft);
			store.setScbShowPron(state.fourthRowLeft);
			store.setScbShowContent(state.fifthRowLeft);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. With the message showing, it hides the message and cancels the
		// task, or only shows a toast when backPressWarned is set. Otherwise it leaves search mode
		// if active, and if not, finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (messageBar.getVisibility() == View.VISIBLE) {
				if (backPressWarned) {
					UiHelper.getInstance().showToast(this, getTitle(3), 1000);
				} else {
					messageBar.setVisibility(View.INVISIBLE);
					messageText.setText(null);
					if (backgroundTask != null) {
						backgroundTask.cancelTask();
						backgroundTask = null;
					}
				}
			} else {
				if (state.pinned) {
					exitSearchMode(false);
				} else {
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the current activity with DictApplication whenever it returns
		// to the foreground.
		DictApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Playback stops whenever the screen stops being visible.
		AudioPlayer.stop();
	}

}
