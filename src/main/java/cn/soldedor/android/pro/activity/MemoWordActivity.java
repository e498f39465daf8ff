/*
 * Shows the words of one category passed in through the intent, in a scrolling list mode and a
 * single-card mode, with an in-place prefix search, filter and menu popups, per-word familiarity
 * levels from 1 to 5, and pronunciation playback. The MenuConfig held in categoryFilter is the
 * state everything shares: pinned picks whether searchAdapter or adapter is active, starred marks
 * card mode, and its five row flags are loaded from PreferenceStore at start and written back in
 * onDestroy. Word loading runs on a WordSearchThread behind a loading overlay. Sound lookups and
 * downloads run through one ActionTask at a time and return through onSuccess or onFailure, which
 * then hand off to AudioPlayer.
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
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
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
 * Serves as the click listener for its own views, popup rows and card buttons, as the callback for
 * ActionTask, and as the callback for AudioPlayer, so all three paths end in methods of this
 * class.
 */
public class MemoWordActivity extends BaseActivity implements View.OnClickListener,
		TaskCallback, AudioPlayCallback {

	private TextView titleText2;
	private View titleBar;
	/**
	 * Both popups are anchored to this bar.
	 */
	private View anchorBar;
	private ListView wordList;
	private ListView searchList;
	private EditText searchInput;
	private View emptyView;
	private ImageView playButton;
	private ImageView filterButton;
	private ImageView sortButton;
	private ImageView modeButton;
	private ImageView enterSearchButton;
	private View normalBar;
	private ImageView backButton2;
	private View fullScreenImage;
	private ImageView addButton;
	private View downloadState;
	private View progressBar;
	private TextView loadingText;
	ImageView clearButton;
	private TextView cancelButton;

	private LinearLayout cardContainer;
	/**
	 * adapter holds the full word list; searchAdapter holds prefix matches and is the active one
	 * while categoryFilter.pinned is true.
	 */
	ResultAdapter adapter, searchAdapter;
	/**
	 * Null when the intent has no CATEGORY_FILTER extra, and onCreate then shows only the empty
	 * layout.
	 */
	MenuConfig categoryFilter = null;
	/**
	 * Full word list of the category, read by refreshWordList, restoreCardPosition and
	 * filterWordList.
	 */
	public List words = null;

	/**
	 * The single running sound task. It is cancelled before a new one starts, on back while
	 * loading, and in onDestroy, and it is cleared when its callback arrives.
	 */
	private ActionTask audioTask = null;
	private FilterPopupWindow filterPopup;
	private MenuPopup menuPopup;

	/**
	 * Prefix matches built by filterWordList, thrown away on entering and leaving search mode.
	 */
	private List filteredWords = null;

	/**
	 * Holds categoryFilter.mode while search mode sets it to -1, and exitSearchMode puts it back.
	 */
	private int savedPosition = -1;
	/**
	 * Used as the slide distance in switchListCard and as the menu popup width.
	 */
	int screenWidth = 0;

	GestureDetector gestureDetector;
	/**
	 * Both cards are created on first use by showCardView; the back card starts hidden.
	 */
	ResultItemView frontCard, backCard;
	Handler handler = new MemoWordHandler(this);
	
	/**
	 * While true, back during loading shows a toast instead of hiding the overlay.
	 */
	boolean busy = false;
	boolean flipping = false;
	
	/**
	 * Must run before bindViews, because the adapters and the title read categoryFilter. The five
	 * row flags are copied from stored preferences here, and onDestroy writes the same five back,
	 * so menu toggles last between visits.
	 */
	private void readIntentData() {
		categoryFilter = (MenuConfig) getIntent().getSerializableExtra(
				"CATEGORY_FILTER");

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		gestureDetector = new GestureDetector(this,
				new WordGestureListener(this));
		if (categoryFilter != null) {
			PreferenceStore settings = PreferenceStore.getInstance();
			categoryFilter.firstRowLeft = settings.isScbSoundAm();
			categoryFilter.secondRowLeft = settings.isScbSoundMale();
			categoryFilter.thirdRowLeft = settings.isScbShowTitle();
			categoryFilter.fourthRowLeft = settings.isScbShowPron();
			categoryFilter.fifthRowLeft = settings.isScbShowContent();
		}
	}

	/**
	 * Looks up every view and points its listener at this activity. Both adapters get the same
	 * handler and the same categoryFilter as state, so flags changed in the menu affect rows in
	 * both lists.
	 */
	private void bindViews() {
		titleBar = this.findViewById(R.id.head_layout_root);

		backButton2 = (ImageView) this.findViewById(R.id.head_btn_back);
		backButton2.setOnClickListener(this);
		backButton2.setVisibility(View.VISIBLE);

		addButton = (ImageView) this.findViewById(R.id.head_btn_right);
		addButton.setOnClickListener(this);
		addButton.setImageResource(R.drawable.base_head_add_selector);
		
		titleText2 = (TextView) this.findViewById(R.id.head_title);
		if (categoryFilter != null) {
			titleText2.setText(categoryFilter.summary);
		}

		normalBar = findViewById(R.id.filter_bar);

		anchorBar = findViewById(R.id.play_list_handle_lay);
		filterButton = (ImageView) findViewById(R.id.filter_btn);
		filterButton.setOnClickListener(this);
		sortButton = (ImageView) findViewById(R.id.sort_btn);
		sortButton.setOnClickListener(this);

		modeButton = (ImageView) findViewById(R.id.mode_btn);
		modeButton.setOnClickListener(this);
		enterSearchButton = (ImageView) findViewById(R.id.search_mode_btn);
		enterSearchButton.setOnClickListener(this);
		playButton = (ImageView) findViewById(R.id.play_btn);
		playButton.setOnClickListener(this);

		wordList = (ListView) findViewById(R.id.play_list);
		wordList.setOnItemClickListener(new WordGridItemClickListener(this));
		// The main list rows use the same config object as the search rows; only
		// notifyDataSetChanged is needed to redraw them after a flag changes.
		adapter = new ResultAdapter(this, this, handler);
		adapter.state = categoryFilter;
		wordList.setAdapter(adapter);

		cardContainer = (LinearLayout) findViewById(R.id.play_panel_drag);

		progressBar = findViewById(R.id.title_progress_lay);
		fullScreenImage = findViewById(R.id.full_screen_image);

		searchInput = (EditText) findViewById(R.id.search_auto_complete);
		searchInput.addTextChangedListener(new MemoSearchTextWatcher(this));
		clearButton = (ImageView) findViewById(R.id.search_clear_btn);
		clearButton.setOnClickListener(this);

		cancelButton = (TextView) findViewById(R.id.search_cancel_btn);
		cancelButton.setOnClickListener(this);

		searchList = (ListView) findViewById(R.id.list_search);
		searchList.setOnItemClickListener(new WordPagerItemClickListener(this));
		searchAdapter = new ResultAdapter(this, this, handler);
		searchAdapter.state = categoryFilter;
		searchList.setAdapter(searchAdapter);

		emptyView = findViewById(R.id.empty_layout);

		downloadState = findViewById(R.id.download_state);
		loadingText = (TextView) findViewById(R.id.download_text);
	}

	/**
	 * A non-zero status loads the words for the config's current index and visible flag. Any other
	 * case, including a missing config, shows the empty layout and hides the filter bar and add
	 * button, so none of the config-dependent buttons can be reached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hardware volume keys adjust the media stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_word);

		readIntentData();
		bindViews();

		if (categoryFilter != null && categoryFilter.status != 0) {
			searchWords(categoryFilter.index, categoryFilter.visible);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			normalBar.setVisibility(View.GONE);
			addButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Closes both popups and cancels any sound task before the activity goes away, so no task
	 * callback lands on a destroyed screen. The row flags are then saved back to the preferences
	 * they came from.
	 */
	@Override
	protected void onDestroy() {
		dismissFilterPopup();
		dismissMenuPopup();
		if (audioTask != null) {
			audioTask.cancelTask();
			audioTask = null;
		}
		super.onDestroy();

		if (categoryFilter != null) {
			PreferenceStore settings = PreferenceStore.getInstance();
			settings.setScbSoundAm(categoryFilter.firstRowLeft);
			settings.setScbSoundMale(categoryFilter.secondRowLeft);
			settings.setScbShowTitle(categoryFilter.thirdRowLeft);
			settings.setScbShowPron(categoryFilter.fourthRowLeft);
			settings.setScbShowContent(categoryFilter.fifthRowLeft);
		}
	}

	/**
	 * One dispatcher keyed by view id, covering the header, the filter bar, list-row and card
	 * buttons, filter-popup options and menu-popup rows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filter_btn:
			if (filterPopup != null && filterPopup.isShowing()) {
				dismissFilterPopup();
			} else {
				showFilterPopup();
			}
			break;
		case R.id.sort_btn:
			if (menuPopup != null && menuPopup.isShowing()) {
				dismissMenuPopup();
			} else {
				showMenuPopup();
			}
			break;
		case R.id.mode_btn:
			switchListCard();
			break;
		case R.id.search_mode_btn:
			enterSearchMode();
			break;
		case R.id.play_btn:
			openVocabularyPlay();
			break;
		// List-row bookmark button; its tag is a ResultViewHolder.
		case R.id.button_expand: {
			onItemExpandClick(v);
		}
			break;
		// Its tag is the row position, which openWordDetail range-checks.
		case R.id.button_collapse:
			openWordDetail(v);
			break;
		// Each option view carries a FilterOptionHolder tag, and applyFilterOption reloads only
		// when it differs from the current choice.
		case R.id.sort_option_1a:
			applyFilterOption((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_1b:
			applyFilterOption((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_2a:
			applyFilterOption((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_2b:
			applyFilterOption((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_3a:
			applyFilterOption((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_3b:
			applyFilterOption((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_4a:
			applyFilterOption((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_4b:
			applyFilterOption((FilterOptionHolder) v.getTag());
			break;
		case R.id.sort_option_5:
			applyFilterOption((FilterOptionHolder) v.getTag());
			break;
		// The search and write rows set firstRowLeft to true and false, and capture and scan do
		// the same for secondRowLeft. Each redraws only when the value actually changes, so
		// tapping the already chosen row does nothing.
		case R.id.menu_item_search: {
			if (!categoryFilter.firstRowLeft) {
				categoryFilter.firstRowLeft = true;
				refreshFilterState();
			}
		}
			break;
		case R.id.menu_item_write: {
			if (categoryFilter.firstRowLeft) {
				categoryFilter.firstRowLeft = false;
				refreshFilterState();
			}
		}
			break;
		case R.id.menu_item_capture: {
			if (!categoryFilter.secondRowLeft) {
				categoryFilter.secondRowLeft = true;
				refreshFilterState();
			}
		}
			break;
		case R.id.menu_item_scan: {
			if (categoryFilter.secondRowLeft) {
				categoryFilter.secondRowLeft = false;
				refreshFilterState();
			}
		}
			break;
		// These three rows invert their flag on every tap.
		case R.id.menu_item_image: {
			categoryFilter.thirdRowLeft = categoryFilter.thirdRowLeft ? false
					: true;
			refreshFilterState();
		}
			break;
		case R.id.menu_item_upload: {
			categoryFilter.fourthRowLeft = categoryFilter.fourthRowLeft ? false
					: true;
			refreshFilterState();
		}
			break;
		case R.id.menu_item_settings: {
			categoryFilter.fifthRowLeft = categoryFilter.fifthRowLeft ? false
					: true;
			refreshFilterState();
		}
			break;
		// The speak button holds a SoundImageView. If it still needs a lookup, the item is taken
		// from whichever adapter is active and fetched through task 24; otherwise it plays at
		// once.
		case R.id.button_speak: {
			SoundImageView soundView = (SoundImageView) v
					.findViewById(R.id.sound_icon);
			if (soundView.needsLookup) {
				fetchWordSound(soundView,
						(ResultItem) (categoryFilter.pinned ? searchAdapter
								: adapter).getItem(soundView.position));
			} else {
				playWordSound(soundView);
			}
		}
			break;
		// The tag is the row position and the number is the familiarity level to store.
		case R.id.button_sense_1:
			setItemStatus(((Integer) v.getTag()).intValue(), 1);
			break;
		case R.id.button_sense_2:
			setItemStatus(((Integer) v.getTag()).intValue(), 2);
			break;
		case R.id.button_sense_3:
			setItemStatus(((Integer) v.getTag()).intValue(), 3);
			break;
		case R.id.button_sense_4:
			setItemStatus(((Integer) v.getTag()).intValue(), 4);
			break;
		case R.id.button_sense_5:
			setItemStatus(((Integer) v.getTag()).intValue(), 5);
			break;
		case R.id.search_cancel_btn:
			exitSearchMode(false);
			break;
		case R.id.search_clear_btn:
			searchInput.setText("");
			break;
		case R.id.head_btn_back:
			finish();
			break;
		// Opens the editor only when there are words. Request code 102 is the one onActivityResult
		// checks for a reload.
		case R.id.head_btn_right: {

			if (!StringUtil.isListEmpty(words)) {
				if (categoryFilter != null) {
					Intent intent = new Intent(MemoWordActivity.this,
							EditWordActivity.class);
					intent.putExtra("CATEGORY_FILTER",
							categoryFilter);
					startActivityForResult(intent, 102);
				}
			}
		}
		default:
			break;
		}
	}

	/**
	 * Stops playback whenever the activity leaves the screen.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		AudioPlayer.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Back is always consumed. With the loading overlay up, it hides the overlay and cancels the
	 * sound task unless busy is set. Otherwise it leaves search mode if active, or closes the
	 * activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (downloadState.getVisibility() == View.VISIBLE) {
				if (busy) {
					UiHelper.getInstance().showToast(this, R.string.busy_toast, 1000);
				} else {
					downloadState.setVisibility(View.INVISIBLE);
					loadingText.setText(null);

					if (audioTask != null) {
						audioTask.cancelTask();
						audioTask = null;
					}
				}
			} else {
				if (categoryFilter != null && categoryFilter.pinned) {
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
	protected void onResume() {
		super.onResume();

		DictApplication.getInstance().setCurrentActivity(this);
	}

	/**
	 * On each ACTION_DOWN, closes a popup unless the touch lands in that popup's button column.
	 * The column runs down from the title bar for the sort button's height plus 200 pixels. For
	 * example, with filter width 100, sort width 100, title height 150 and sort height 80, the
	 * bottom is 430. A touch at (50, 300) keeps the filter popup and closes the menu popup, while
	 * (150, 300) does the reverse. The event is always passed on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			int x = (int) event.getX();
			int y = (int) event.getY();

			int leftx = filterButton.getWidth();
			int topy = titleBar.getHeight();
			int buttomy = topy + sortButton.getHeight() + 200;

			if (!(x > 0 && x < leftx && y > topy && y < buttomy)) {
				dismissFilterPopup();
			}

			int rightx = leftx + sortButton.getWidth();

			if (!(x > leftx && x < rightx && y > topy && y < buttomy)) {
				dismissMenuPopup();
			}
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * The window is built once, on first show, with the config's hidden value, and is reused after
	 * that. Each show passes the current config.
	 */
	private void showFilterPopup() {

		if (filterPopup == null) {
			final View view = getLayoutInflater().inflate(
					R.layout.category_filter_layout, null);
			final int width = (int) getResources().getDimension(
					R.dimen.item_popup_width);

			filterPopup = new FilterPopupWindow(view, width,
					LayoutParams.WRAP_CONTENT, this, categoryFilter.hidden);
		}

		final int offset = (int) getResources().getDimension(
				R.dimen.popup_offset);
		filterPopup.showAt(anchorBar, offset, 0, categoryFilter);
	}

	private void dismissFilterPopup() {
		if (filterPopup != null) {
			filterPopup.dismiss();
		}
	}

	/**
	 * Built once at full screen width and reused, receiving the current config on every show.
	 */
	private void showMenuPopup() {

		if (menuPopup == null) {
			final View view = getLayoutInflater().inflate(
					R.layout.category_menu_layout, null);
			menuPopup = new MenuPopup(view, screenWidth,
					LayoutParams.WRAP_CONTENT, this);
		}

		menuPopup.showAt(anchorBar, categoryFilter);
	}

	private void dismissMenuPopup() {
		if (menuPopup != null) {
			menuPopup.dismiss();
		}
	}

	/**
	 * Only reached from menu-popup rows, so menuPopup already exists. In card mode it calls
	 * frontCard.setItem with a null item to redraw the card with the new flags; otherwise the list
	 * adapter redraws its rows.
	 */
	private void refreshFilterState() {
		menuPopup.applyConfig(categoryFilter);

		if (categoryFilter.starred) {
			if (frontCard != null) {
				frontCard.setItem(null, categoryFilter);
			}
		} else {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * When starred is set, the card slides out to the right and the list slides in from the left;
	 * otherwise the reverse. Visibility switches at once and the animations only move the views.
	 * starred is not changed here: toggleViewMode and showCardView each flip it.
	 */
	private void switchListCard() {

		TranslateAnimation anim = null;

		if (categoryFilter.starred) {

			cardContainer.setVisibility(View.GONE);
			wordList.setVisibility(View.VISIBLE);

			anim = AnimationTool.createTranslateAnimation(0, screenWidth, 0, 0);
			cardContainer.startAnimation(anim);

			anim = AnimationTool.createTranslateAnimation(-screenWidth, 0, 0, 0);
			anim.setAnimationListener(new WordAnimationListener(this));
			wordList.startAnimation(anim);

		} else {
			cardContainer.setVisibility(View.VISIBLE);
			wordList.setVisibility(View.GONE);

			anim = AnimationTool.createTranslateAnimation(0, -screenWidth, 0, 0);
			wordList.startAnimation(anim);

			anim = AnimationTool.createTranslateAnimation(screenWidth, 0, 0, 0);
			anim.setAnimationListener(new ReverseAnimationListener(this));
			cardContainer.startAnimation(anim);
		}

	}

	/**
	 * Flips card mode off and refreshes the list.
	 */
	final void toggleViewMode() {
		categoryFilter.starred = categoryFilter.starred ? false : true;
		modeButton.setImageResource(R.drawable.h3_start_selector);

		refreshWordList();
	}

	/**
	 * If the adapter already holds an equal list, the rows are only redrawn, and a bookmark saved
	 * through onCardExpandClick (locked) scrolls the list to row color. Otherwise the saved
	 * bookmark applies only when it belongs to the current filter, meaning type equals index and
	 * checked equals visible. For example, with 20 words, color 25 deletes the stale bookmark and
	 * opens at row 0, while color 7 opens at row 7. locked is cleared on both paths, so the jump
	 * happens once.
	 */
	final void refreshWordList() {
		int pos = -1;
		final List currentList = adapter.getItems();
		if (words.equals(currentList)) {
			adapter.notifyDataSetChanged();

			if (categoryFilter.locked && categoryFilter.color >= 0
					&& categoryFilter.color < words.size()) {
				wordList.setSelection(categoryFilter.color);
			}
		} else {
			if (categoryFilter.type == categoryFilter.index && categoryFilter.checked == categoryFilter.visible) {
				if (categoryFilter.color >= words.size()) {
					ScbDao.deleteFilter(categoryFilter);
					categoryFilter.color = -1;
					categoryFilter.subtitle = null;
					categoryFilter.type = 0;
				} else {
					pos = categoryFilter.color;
				}
			}

			adapter.setItems(words, true);

			normalBar.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);

			wordList.setVisibility(View.VISIBLE);
			if (pos < 0) {
				pos = 0;
			}
			wordList.setSelection(pos);
		}
		categoryFilter.locked = false;
	}

	/**
	 * Flips card mode on, builds or resets both cards, and shows only the front card. Starting at
	 * the list's first visible row, it steps forward past items whose isDetailed is true and shows
	 * the first other item. For example, if rows 3 and 4 are detailed and row 5 is not, the card
	 * opens at position 5. If getItem returns null first, nothing new is drawn.
	 */
	final void showCardView() {
		categoryFilter.starred = categoryFilter.starred ? false : true;
		modeButton.setImageResource(R.drawable.h3_card_selector);

		if (frontCard == null) {
			View root = View.inflate(this, R.layout.result_item_layout, null);
			root.setOnTouchListener(new WordPanelTouchListener(this));

			frontCard = new ResultItemView();
			frontCard.findViews(root, cardClickListener);

			cardContainer.addView(root);
		} else {
			frontCard.position = -1;
			frontCard.expanded = false;
		}

		frontCard.rootView.setVisibility(View.VISIBLE);

		if (backCard == null) {
			View root = View.inflate(this, R.layout.result_item_layout, null);

			root.setOnTouchListener(new WordCardTouchListener(this));

			backCard = new ResultItemView();
			backCard.findViews(root, cardClickListener);

			cardContainer.addView(root);
		} else {
			backCard.position = -1;
			backCard.expanded = false;
		}

		backCard.rootView.setVisibility(View.GONE);

		ResultItem item = null;
		
		frontCard.position = wordList.getFirstVisiblePosition();
		
		item = (ResultItem) adapter.getItem(frontCard.position);
		while (item != null) {
			if (!item.isDetailed()) {
				if (item != null) {
					frontCard.updateCounts(item.getEntry(), adapter.getItems());
				}

				refreshCard(item, frontCard);
				break;
			}
			item = (ResultItem) adapter.getItem(++frontCard.position);
		}
	}

	/**
	 * Always collapses the card before drawing the item.
	 */
	void refreshCard(ResultItem item, ResultItemView card) {
		if (card != null) {
			card.expanded = false;

			card.setItem(item, categoryFilter);
		}
	}

	/**
	 * Finds the first word whose entry equals the front card's current word and re-renders the
	 * card there. The adapter is reset to the full list whether or not a match is found.
	 */
	final void restoreCardPosition() {

		if (frontCard != null && frontCard.currentWord != null) {

			int pos = -1;
			final int size = words.size();
			ResultItem item = null;

			for (int i = 0; i < size; ++i) {
				item = (ResultItem) words.get(i);
				if (frontCard.currentWord.equals(item.getEntry())) {
					pos = i;
					frontCard.position = pos;
					break;
				}
			}
			// The pos check is needed because, without a match, item is left pointing at the last
			// list element.
			if (pos >= 0 && item != null) {
				frontCard.updateCounts(item.getEntry(), words);

				refreshCard(item, frontCard);
			}

			adapter.setItems(words, false);
		}
	}

	/**
	 * After the base toast, marks the card's collect button as selected in card mode; otherwise it
	 * redraws the list rows.
	 */
	@Override
	public void showToast(int resId) {
		super.showToast(resId);
		if (categoryFilter.starred) {
			if (frontCard != null) {
				frontCard.collectButton.setImageResource(R.drawable.star_selected_selector);
			}
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Opens the detail screen at the tagged position within the active adapter's list. The list is
	 * handed over through DictApplication rather than through the intent.
	 */
	void openWordDetail(View v) {
		List list = null;
		if (categoryFilter.pinned) {
			if (searchAdapter == null) {
				return;
			} else {
				list = searchAdapter.getItems();
			}
		} else {
			if (adapter == null) {
				return;
			} else {
				list = adapter.getItems();
			}
		}

		if (!StringUtil.isListEmpty(list)) {

			int position = ((Integer) v.getTag()).intValue();
			if (position >= 0 && position < list.size()) {
				Intent intent = new Intent(this, WordDetailActivity.class);
				intent.putExtra("INDEX", position);
				intent.putExtra("TITLE", categoryFilter.summary);
				DictApplication.getInstance().setHistoryList(list);
				startActivity(intent);
			}
		}
	}

	/**
	 * If the star mark shows, deletes the bookmark and resets its fields. Otherwise it writes the
	 * current filter, the card's word and its position into the config and saves them. A failed
	 * save restores the four old values, so the config still matches what is stored. A successful
	 * save sets locked, which refreshWordList uses to scroll to the saved row.
	 */
	void onCardExpandClick(View view) {

		ResultItemView card = (ResultItemView) view.getTag();
		if (card != null) {
			if (card.starMark.getVisibility() == View.VISIBLE) {
				if (ScbDao.deleteFilter(categoryFilter)) {
					categoryFilter.color = -1;
					categoryFilter.subtitle = null;
					categoryFilter.type = 0;
					card.setItem(null, categoryFilter);
				}
			} else {

				String oldDetail = categoryFilter.subtitle;
				int oldColor = categoryFilter.color;
				int oldType = categoryFilter.type;
				boolean oldExactly = categoryFilter.checked;

				categoryFilter.type = categoryFilter.index;
				categoryFilter.checked = categoryFilter.visible;
				categoryFilter.subtitle = card.currentWord;
				categoryFilter.color = card.position;

				if (ScbDao.saveFilter(categoryFilter)) {
					categoryFilter.locked = true;
					card.setItem(null, categoryFilter);
				} else {

					categoryFilter.type = oldType;
					categoryFilter.checked = oldExactly;
					categoryFilter.subtitle = oldDetail;
					categoryFilter.color = oldColor;
				}
			}
		}
	}

	/**
	 * Same bookmark toggle as onCardExpandClick, but for a list row: it reads the word and
	 * position from the row holder, redraws the list, and does not set locked.
	 */
	private void onItemExpandClick(View view) {

		ResultViewHolder holder = (ResultViewHolder) view.getTag();
		if (holder != null) {
			if (holder.favoriteMark.getVisibility() == View.VISIBLE) {
				if (ScbDao.deleteFilter(categoryFilter)) {
					categoryFilter.color = -1;
					categoryFilter.subtitle = null;
					categoryFilter.type = 0;
					adapter.notifyDataSetChanged();
				}
			} else {

				String oldDetail = categoryFilter.subtitle;
				int oldColor = categoryFilter.color;
				int oldType = categoryFilter.type;
				boolean oldExactly = categoryFilter.checked;

				categoryFilter.type = categoryFilter.index;
				categoryFilter.checked = categoryFilter.visible;
				categoryFilter.subtitle = holder.entry;
				categoryFilter.color = holder.position;

				if (ScbDao.saveFilter(categoryFilter)) {
					adapter.notifyDataSetChanged();
				} else {

					categoryFilter.type = oldType;
					categoryFilter.checked = oldExactly;
					categoryFilter.subtitle = oldDetail;
					categoryFilter.color = oldColor;
				}
			}
		}
	}

	/**
	 * The list handed to the player comes from the active adapter. The first word, however, is
	 * found in the main adapter, starting at the list's first visible row and skipping items whose
	 * isDetailed is true, the same way showCardView picks its card.
	 */
	private void openVocabularyPlay() {
		List list = null;
		if (categoryFilter.pinned) {
			if (searchAdapter == null) {
				return;
			} else {
				list = searchAdapter.getItems();
			}
		} else {
			if (adapter == null) {
				return;
			} else {
				list = adapter.getItems();
			}
		}

		if (!StringUtil.isListEmpty(list)) {

			ResultItem item = null;
			int pos = wordList.getFirstVisiblePosition();
			item = (ResultItem) adapter.getItem(pos);
			while (item != null) {
				if (!item.isDetailed()) {
					Intent intent = new Intent(this,
							VocalbularyPlayActivity.class);
					intent.putExtra("title", categoryFilter.summary);
					intent.putExtra("category_filter", categoryFilter);
					intent.putExtra("first_word", item != null ? item
							.getEntry() : "");
					DictApplication.getInstance().setHistoryList(list);
					startActivity(intent);
					break;
				}
				item = (ResultItem) adapter.getItem(++pos);
			}
		}
	}

	/**
	 * Hides the filter bar and add button, shows the title progress layout, clears the input and
	 * brings up the keyboard. Setting pinned switches row clicks, sound lookups and level changes
	 * to searchAdapter. mode is saved and set to -1 until exitSearchMode.
	 */
	private void enterSearchMode() {
		normalBar.setVisibility(View.GONE);
		addButton.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);

		fullScreenImage.invalidate();

		searchInput.setText("");

		searchInput.requestFocus();
		showSoftInput(searchInput);

		categoryFilter.pinned = true;
		savedPosition = categoryFilter.mode;
		categoryFilter.mode = -1;
		if (filteredWords != null) {
			filteredWords.clear();
			filteredWords = null;
		}
	}

	/**
	 * Undoes enterSearchMode and empties the search adapter. With setToDefaultPosition true, the
	 * card is re-synced to its word in the full list; otherwise the list rows are redrawn.
	 */
	void exitSearchMode(boolean setToDefaultPosition) {
		normalBar.setVisibility(View.VISIBLE);
		addButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);

		searchInput.setText("");
		hideSoftInput(searchInput);

		categoryFilter.pinned = false;
		categoryFilter.mode = savedPosition;

		if (filteredWords != null) {
			filteredWords.clear();
			filteredWords = null;
		}
		searchAdapter.setItems(null, true);

		if (setToDefaultPosition) {
			restoreCardPosition();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showMessage(int resId) {
		super.showMessage(resId);
	}

	/**
	 * Shows the loading overlay, then loads on a separate thread. That thread is not audioTask, so
	 * back and onDestroy do not cancel it.
	 */
	private void searchWords(final int type, final boolean checked) {

		showLoading(R.string.loading_data);

		Thread t = new WordSearchThread(this, type, checked);
		t.start();
	}

	/**
	 * One listener shared by every flip animation.
	 */
	private FlipListener animationListener = new WordFlipProgressListener(this);

	private View.OnClickListener cardClickListener = new WordMenuClickListener(this);

	/**
	 * Pivots at the card's centre, with the direction chosen by whether the card is expanded.
	 * setFillAfter keeps the final transform after the animation ends.
	 */
	final void flipCard() {
		if (frontCard != null) {
			float centerX = frontCard.rootView.getWidth() / 2.0f;
			float centerY = frontCard.rootView.getHeight() / 2.0f;

			FlipAnimation flipAnimation = null;

			if (frontCard.expanded) {
				flipAnimation = new FlipAnimation(centerX, centerY, true);
			} else {
				flipAnimation = new FlipAnimation(centerX, centerY, false);
			}

			if (flipAnimation != null) {
				flipping = true;
				flipAnimation.setListener(animationListener);
				flipAnimation.setFillAfter(true);
				frontCard.rootView.startAnimation(flipAnimation);
			}

		}
	}

	/**
	 * Raises the overlay only from INVISIBLE, and always sets the label.
	 */
	private void showLoading(int label) {
		if (downloadState.getVisibility() == View.INVISIBLE) {
			downloadState.setVisibility(View.VISIBLE);
		}
		loadingText.setText(label);
	}

	final void hideLoading() {
		if (downloadState.getVisibility() == View.VISIBLE) {
			downloadState.setVisibility(View.INVISIBLE);
			loadingText.setText(null);
		}
	}

	/**
	 * audioTask is cleared first, since the task has finished. Task 7 plays the downloaded path
	 * held in result.data with the view held in args[0]. Task 24 returns the view and the
	 * looked-up item; in card mode the item is drawn on the front card, and in list mode the row
	 * is rebound through the view's holder before playing. A task 24 result whose message is not
	 * "ok" ends with no toast.
	 */
	@Override
	public void onSuccess(int taskId, TaskResult result) {

		hideLoading();
		
		audioTask = null;

		if (taskId == 7) {
			if (result == null || !"ok".equals(result.message)) {
				UiHelper.getInstance().showToast(getApplicationContext(), R.string.sound_fail_toast, 1000);
			} else {
				String path = (String) result.data;

				AudioPlayer.play(path, this, (SoundImageView) result.args[0]);
			}
		} else if (taskId == 24 && result != null && "ok".equals(result.message)) {
			SoundImageView soundView = (SoundImageView) result.args[0];
			ResultItem item = (ResultItem) result.args[1];

			if (soundView == null || item == null) {
				UiHelper.getInstance().showToast(getApplicationContext(), R.string.sound_fail_toast, 1000);
				return;
			}

			if (categoryFilter.starred) {
				frontCard.setItem(item, categoryFilter);
				playWordSound(soundView);
			} else {
				if (soundView.holder != null) {
					adapter.bindView(soundView.holder, item,
							soundView.position);

					playWordSound(soundView);
				} else {
					UiHelper.getInstance().showToast(getApplicationContext(), R.string.sound_fail_toast, 1000);
				}
			}
		}
	}

	/**
	 * Both sound tasks show the same failure toast.
	 */
	@Override
	public void onFailure(int taskId, TaskResult result) {

		hideLoading();
		
		audioTask = null;

		if (taskId == 7) {
			UiHelper.getInstance().showToast(getApplicationContext(), R.string.sound_fail_toast, 1000);
		} else if (taskId == 24) {
			UiHelper.getInstance().showToast(getApplicationContext(), R.string.sound_fail_toast, 1000);
		}
	}

	/**
	 * Starts the icon's playing state.
	 */
	@Override
	public void onAudioStarted(String path, boolean isTemp,
			SoundImageView soundView) {
		if (soundView != null) {
			soundView.startPlaying();
		}
	}

	/**
	 * Ends the icon's playing state.
	 */
	@Override
	public void onAudioCompleted(String path, boolean isTemp,
			SoundImageView soundView) {
		if (soundView != null) {
			soundView.stopPlaying();
		}
	}

	/**
	 * Stops the icon and deletes the file at path, whether or not it is temporary.
	 */
	@Override
	public void onAudioError(String path, boolean isTemp,
			SoundImageView soundView) {
		if (soundView != null) {
			soundView.stopPlaying();
		}
		DataManager.deleteFile(path);
	}

	/**
	 * Needs a non-empty word and a type of 0 or more. Type 6 takes its id from the md5 of the
	 * word. Other types need the extra key text, and a key text that fails isUtf8LengthNotLonger
	 * uses "fz". Otherwise types 1 and 5 use "mu", 2 "fu", 3 "mb" and 4 "fb", and any other type
	 * passes a null key. A file found locally plays at once. Otherwise the id is stored on the
	 * view and fetched through task 7.
	 */
	void playWordSound(SoundImageView soundView) {

		if (soundView == null)
			return;

		String detail = soundView.getWord();

		if (StringUtil.isEmpty(detail))
			return;

		final int soundType = soundView.getType();
		if (soundView.getType() < 0) {
			return;
		}

		final String keyText = soundView.getExtra();
		final String soundId;
		// type 6 sounds are looked up by the hash of the word itself
		if (soundType == 6) {
			soundId = StringUtil.md5Text(detail);
		} else {
			if (StringUtil.isEmpty(keyText)) {
				return;
			}

			String soundKey = null;
			if (!StringUtil.isUtf8LengthNotLonger(keyText)) {
				soundKey = "fz";
			} else {
				switch (soundType) {
				case 1:
					soundKey = "mu";
					break;
				case 2:
					soundKey = "fu";
					break;
				case 3:
					soundKey = "mb";
					break;
				case 4:
					soundKey = "fb";
					break;
				case 5:
					soundKey = "mu";
					break;
				default:
					break;
				}
			}

			soundId = LocalSearch3.getSoundId(detail, keyText, soundKey);
		}

		if (StringUtil.isEmpty(soundId)) {
			UiHelper.getInstance().showToast(getApplicationContext(), R.string.sound_fail_toast, 1000);
		} else {
			final String soundPath = LocalSearch3.getInstance()
					.getSoundFile(soundId, soundType);
			if (soundPath != null) {
				AudioPlayer.play(soundPath, this, soundView);
			} else {
				soundView.setLocalPath(soundId);

				downloadSound(soundView);
			}
		}
	}

	/**
	 * Checks the network before anything else, so no task starts offline. Any earlier sound task
	 * is cancelled, and the view and item travel through task 24 to onSuccess as args 0 and 1.
	 */
	void fetchWordSound(SoundImageView v, ResultItem item) {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(this, R.string.no_network_toast, 1000);
			return;
		}

		if (v == null || item == null) {
			return;
		}

		if (audioTask != null) {
			audioTask.cancelTask();
			audioTask = null;
		}

		showLoading(R.string.loading_sound);

		audioTask = new ActionTask(24, new Object[] { v,
				item }, this);
		audioTask.start("");
	}

	/**
	 * Like fetchWordSound, but uses task 7 and passes only the view, whose local path was set just
	 * before this call.
	 */
	private void downloadSound(SoundImageView soundImg) {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(this, R.string.no_network_toast, 1000);
			return;
		}

		if (audioTask != null) {
			audioTask.cancelTask();
			audioTask = null;
		}

		showLoading(R.string.loading_sound);

		audioTask = new ActionTask(7,
				new Object[] { soundImg }, this);
		audioTask.start("");
	}

	/**
	 * pos indexes the active adapter. Levels outside 1 to 5, a missing item, or the level the item
	 * already has do nothing. The in-memory level changes only after the store accepts it, so the
	 * rows never show an unsaved level.
	 */
	private void setItemStatus(int pos, int status) {
		if (status < 1 || status > 5)
			return;

		ResultItem item = null;
		if (categoryFilter.pinned) {
			if (searchAdapter == null) {
				return;
			} else {
				item = (ResultItem) searchAdapter.getItem(pos);
			}
		} else {
			if (adapter == null) {
				return;
			} else {
				item = (ResultItem) adapter.getItem(pos);
			}
		}

		if (item == null || item.getStatus() == status)
			return;

		if (ScbDao.saveFamiliarLevel(categoryFilter.iconUrl, item.getWord(),
				status)) {
			UiHelper.getInstance().showToast(this, R.string.save_success, 1000);
			item.setStatus(status);
			if (categoryFilter.pinned) {
				searchAdapter.notifyDataSetChanged();
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			UiHelper.getInstance().showToast(this, R.string.save_failed, 1000);
		}
	}

	/**
	 * Card version of setItemStatus. It always reads the main adapter at the card's position and
	 * redraws the card instead of the list.
	 */
	void setTaggedStatus(View v, int status) {
		if (adapter == null)
			return;

		ResultItemView card = (ResultItemView) v.getTag();
		if (card == null)
			return;

		if (status < 1 || status > 5)
			return;

		ResultItem item = (ResultItem) adapter.getItem(card.position);
		if (item == null || item.getStatus() == status)
			return;

		if (ScbDao.saveFamiliarLevel(categoryFilter.iconUrl, item.getWord(),
				status)) {
			UiHelper.getInstance().showToast(this, R.string.save_success, 1000);
			item.setStatus(status);
			card.setItem(item, categoryFilter);
		} else {
			UiHelper.getInstance().showToast(this, R.string.save_failed, 1000);
		}
	}

	/**
	 * Reloads only when the chosen type or selection differs from the current index or visible
	 * flag, so picking the current option just leaves the popup open.
	 */
	private void applyFilterOption(FilterOptionHolder item) {

		if (item != null && (categoryFilter.index != item.type || categoryFilter.visible != item.selected)) {
			dismissFilterPopup();

			searchWords(item.type, item.selected);
		}
	}

	/**
	 * Does nothing for an empty word list or a blank trimmed filter, so the previous matches stay
	 * visible. Otherwise it builds a new list of items that are not detailed and whose entry
	 * starts with the filter, ignoring case in the default locale. For example, "Ap" matches
	 * "apple" and "April" but not "map". With no matches, the search list is emptied.
	 */
	void filterWordList(String filter) {
		if (StringUtil.isListEmpty(words))
			return;

		filter = StringUtil.trimSpaces(filter);
		if (StringUtil.isEmpty(filter))
			return;

		if (filteredWords != null) {
			filteredWords.clear();
			filteredWords = null;
		}

		filteredWords = new ArrayList();

		for (int i = 0; i < words.size(); ++i) {
			ResultItem item = (ResultItem) words.get(i);
			if (item == null)
				continue;
			if (item.isDetailed()) {
				continue;
			}
			String keyword = ((ResultItem) words.get(i)).getEntry();
			if (StringUtil.isEmpty(keyword))
				continue;

			filter = filter.toLowerCase(Locale.getDefault());
			keyword = keyword.toLowerCase(Locale.getDefault());
			if (keyword.startsWith(filter)) {
				filteredWords.add(item);
			}
		}

		searchAdapter.setItems(filteredWords, true);
		if (!StringUtil.isListEmpty(filteredWords)) {
			searchList.setSelection(0);
		}
	}

	/**
	 * Only request 102 with data is handled here, and it reloads with the current index and
	 * visible flag when UPDATE_LIST is true. Any other case, including 102 without data, goes to
	 * the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 102 && data != null) {
			boolean status = data.getBooleanExtra("UPDATE_LIST", false);
			if (status) {
				searchWords(categoryFilter.index, categoryFilter.visible);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
