/*
 * Shows one daily hot-word article, loaded first from local storage for the date in the launching
 * intent and otherwise fetched over the network. Network work goes through ActionTask objects
 * whose results come back to onSuccess and onFailure, keyed by action code: 40 for the article and
 * 7 for a pronunciation download. showEntry fills the page and stores the HotWord in currentEntry,
 * which every share method reads for its header, text, link and image. showImageDialog takes a
 * Message whose obj is a keyword and builds a popup dictionary card with buildDetailView and
 * createEntryView; the card's sound buttons lead into playSound, and uncached audio is fetched
 * through requestSound.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dao.DailyEnglishDao;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dictionary.HotWord;
import cn.soldedor.android.pro.dictionary.MagnifierView;
import cn.soldedor.android.pro.dictionary.PageChildScrollView;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.dictionary.WordDetialParentView;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.parser.HotWordParser;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.AudioPlayCallback;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.QqShareTool;
import cn.soldedor.android.pro.util.SmsTool;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.UrlFactory;
import cn.soldedor.android.pro.util.ViewTool;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.util.WeChatShare;
import cn.soldedor.android.pro.view.SoundImageView;

import java.util.ArrayList;
import java.util.List;

public class HotWordMsgActivity extends BaseActivity implements View.OnClickListener,
		TaskCallback, AudioPlayCallback {
	/**
	 * Shown instead of the detail page when there is no entry; tapping it calls loadEntry again as
	 * a retry.
	 */
	private View emptyView;
	private View loadingView;
	private TextView loadingText;
	private TextView wordTitle;

	// 顶部导航栏
	private ImageView backButton = null;
	private ImageView moreButton = null;
	private ImageView listButton = null;

	/**
	 * Receives the handler and magnifier in bindViews, and its visibility tells onKeyDown whether
	 * an article is already shown.
	 */
	WordDetialParentView detailParentView = null;
	// 单词和发音
	private TextView spellingText = null;
	private TextView pronunciationText = null;

	private PageChildScrollView scrollView = null;

	// 文章详情
	private TextView explanationText = null;
	private TextView sourceText = null;
	private AsyncImageView entryImageView = null; // 图片释义
	private TextView contentText = null; // 例句释义

	/**
	 * Pending article request (action 40); kept so a new search, the back button or the back key
	 * can cancel it, and cleared in both callbacks.
	 */
	private ActionTask requestTask = null;
	/**
	 * Last entry passed to showEntry; the share helpers return null or a default while it is null.
	 */
	private HotWord currentEntry = null;

	private String msgUrl = null;
	private String msgDate = null;
	/**
	 * True when the intent's FROM_NOTIFY extra is set; hides the list button and records the click
	 * time in onCreate.
	 */
	private boolean fromNotify = false;

	/**
	 * Kept so showImageDialog opens no second dialog while one is showing, and so onDestroy can
	 * dismiss it.
	 */
	private Dialog imageDialog = null;

	/**
	 * Pending pronunciation download (action 7); a new request cancels the old one, so only the
	 * last tapped sound arrives.
	 */
	private ActionTask soundRequestTask = null; // 发音请求
	private View.OnClickListener soundClickListener = new HotWordMsgSoundClickListener(
			this);

	/**
	 * Builds a plain LinearLayout of the given size filled with a parsed colour; Color.parseColor
	 * throws IllegalArgumentException for a malformed colour string.
	 */
	private View createColoredView(int width, int height, String color) {
		LinearLayout line = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				height);
		line.setLayoutParams(params);
		line.setBackgroundColor(Color.parseColor(color));
		return line;
	}

	/**
	 * Inflates one dictionary card, returning null when the title or the explanation list is empty
	 * so buildDetailView can drop that section. A non-negative paddingTop sets the category's top
	 * padding, and -1 leaves the layout's own padding. The title view is always hidden, and the
	 * card's tag is titleText for its click listener.
	 */
	private View createEntryView(String titleText, String categoryText,
			String pronounceText, String soundUrl, int soundCategory,
			List explanationList, int paddingTop) {
		if (StringUtil.isEmpty(titleText)
				|| StringUtil.isListEmpty(explanationList)) {
			return null;
		}

		View view = View.inflate(getApplicationContext(),
				2130903232, null);

		// 分类或单据形式
		TextView categoryView = (TextView) view
				.findViewById(R.id.hot_word_category_text);
		if (!StringUtil.isEmpty(categoryText)) {
			categoryView.setText(categoryText);
			if (paddingTop >= 0) {
				categoryView.setPadding(0, paddingTop, 0, 0);
			}
			categoryView.setVisibility(View.VISIBLE);
		} else {
			categoryView.setVisibility(View.GONE);
		}

		// 单词和发音
		TextView titleView = (TextView) view
				.findViewById(R.id.hot_word_title_text);
		titleView.setVisibility(View.GONE);
		TextView pronounceView = (TextView) view
				.findViewById(R.id.hot_word_pronounce_text);
		if (!StringUtil.isEmpty(pronounceText)) {
			pronounceView.setVisibility(View.VISIBLE);
			pronounceView.setText("[" + pronounceText + "]");
			Typeface lucida = DictApplication.getInstance().getLucidaTypeface();
			if (lucida != null) {
				pronounceView.setTypeface(lucida);
			}
		} else {
			pronounceView.setVisibility(View.GONE);
		}

		// 发音按钮
		View soundParent = view.findViewById(R.id.hot_word_sound_parent);
		SoundImageView soundButton = (SoundImageView) view
				.findViewById(R.id.hot_word_sound_button);
		if (!StringUtil.isEmpty(soundUrl)) {
			soundParent.setVisibility(View.VISIBLE);
			soundButton.setOnClickListener(soundClickListener);
			// The sound button is wired only when a sound URL exists; it carries the keyword and
			// category that playSound later reads back.
			soundButton.setTag(Integer.valueOf(3));
			soundButton.setSoundCategory(soundCategory);
			soundButton.setSoundUrl(soundUrl);
			soundButton.setKeyword(titleText);
			soundButton.setNormalResource(2130837844);
			soundButton.setPlayingResource(2130837940);
		} else {
			soundParent.setVisibility(View.GONE);
		}

		// 释义
		TextView explanationText = (TextView) view
				.findViewById(R.id.hot_word_explanation_text);

		// Joins at most three explanations with <br> and renders them as HTML; a list of five
		// entries a to e gives "a<br>b<br>c".
		if (!StringUtil.isListEmpty(explanationList)) {
			int maxlen = explanationList.size();
			if (maxlen > 3) {
				maxlen = 3;
			}
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < maxlen; ++i) {
				String explanation = (String) explanationList.get(i);
				buffer.append(explanation);
				if (i < maxlen - 1) {
					buffer.append("<br>");
				}
			}
			explanationText.setText(Html.fromHtml(buffer.toString()));
			explanationText.setVisibility(View.VISIBLE);
		} else {
			explanationText.setVisibility(View.GONE);
		}

		view.setTag(titleText);
		view.setOnClickListener(new HotWordMsgKeyClickListener(this));
		return view;
	}

	/**
	 * Returns null without an entry. The HTML form wraps a resource string in # marks before the
	 * quoted word and translation, and the plain form quotes only the word and translation around
	 * a resource string.
	 */
	private String getShareText(boolean forHtml) {
		if (currentEntry == null) {
			return null;
		}

		if (forHtml) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("#").append(getString(2131296310))
					.append("#").append("\"").append(currentEntry.word)
					.append("\"").append(getString(2131296311))
					.append("\"").append(currentEntry.translation).append("\"");
			return buffer.toString();
		} else {
			String fmt = "\"" + currentEntry.word + "\" "
					+ getString(2131296311) + " \""
					+ currentEntry.translation + "\"";
			return fmt;
		}
	}

	/**
	 * Takes the keyword from message.obj and does nothing if it is empty or a dialog is already
	 * showing.
	 */
	void showImageDialog(Message message) {
		if (imageDialog != null && imageDialog.isShowing()) {
			return;
		}

		String keyword = (String) message.obj;
		if (StringUtil.isEmpty(keyword)) {
			return;
		}

		// A null entry hides the image button and leaves buildDetailView returning null, so the
		// else branch shows a tappable info text tagged with the keyword instead of a card.
		WordDetailInfo entry = LocalSearch4.findEntry(keyword, null);
		imageDialog = new Dialog(this, 2131361798);
		View view = View.inflate(this, 2130903109, null);
		ViewVisibilityUtil.updateVisibilityInView(view);

		TextView keyView = (TextView) view.findViewById(R.id.keyword_text);
		keyView.setText(keyword);

		ImageView imageView = (ImageView) view.findViewById(R.id.image_key);
		if (entry != null) {
			// The image resource depends on whether ScbDao already has the headword; the entry
			// itself is the click tag.
			if (ScbDao.hasCategory(entry.getHeadwordText())) {
				imageView.setImageResource(2130837652);
			} else {
				imageView.setImageResource(2130837651);
			}
			imageView.setTag(entry);
			imageView.setOnClickListener(new HotWordMsgItemClickListener(this));
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}

		View detailView = buildDetailView(entry);

		if (detailView != null) {

			detailView.setPadding(
					getResources().getDimensionPixelSize(
							2131230737),
					0,
					getResources().getDimensionPixelSize(
							2131230737), 0);

			// Clamps the card height to between a quarter and three quarters of the screen height.
			// With a 1600 px display the limits are 400 and 1200, so a measured 300 becomes 400
			// and 1300 becomes 1200.
			int pageHeight = getWindowManager().getDefaultDisplay().getHeight();
			int bottomLimit = pageHeight * 3 / 4;
			int topLimit = pageHeight / 4;
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int maxHeight = display.getHeight() / 2;
			// Measured against the full width with half the screen height as the limit, plus an
			// extra dimension, before clamping.
			int contentHeight = ViewTool.measureViewHeight(detailView, width,
					maxHeight)
					+ getResources().getDimensionPixelSize(
							2131230759);
			if (contentHeight <= topLimit) {
				contentHeight = topLimit;
			} else if (contentHeight >= bottomLimit) {
				contentHeight = bottomLimit;
			}

			LinearLayout detailParent = (LinearLayout) view
					.findViewById(R.id.detail_parent);
			// Casts to FrameLayout.LayoutParams, so the inflated detail_parent must sit directly
			// inside a FrameLayout.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) detailParent
					.getLayoutParams();
			params.height = contentHeight;
			detailParent.setLayoutParams(params);
			detailParent.addView(detailView);
		} else {
			TextView infoView = (TextView) view
					.findViewById(R.id.keyword_info_text);
			infoView.setTag(keyword);
			infoView.setOnClickListener(new HotWordMsgTagClickListener(this));
			infoView.setVisibility(View.VISIBLE);
		}

		imageDialog.setCanceledOnTouchOutside(true);
		imageDialog.setContentView(view);
		imageDialog.show();
	}

	private Handler handler = new HotWordMsgHandler(this);

	/**
	 * A null entry switches to the empty state and hides the share and list buttons; otherwise the
	 * texts are filled, the list button is shown only when not opened from a notification, and the
	 * entry becomes currentEntry and is marked read.
	 */
	private void showEntry(HotWord entry) {
		if (entry == null) {
			emptyView.setVisibility(View.VISIBLE);
			detailParentView.setVisibility(View.GONE);
			moreButton.setVisibility(View.INVISIBLE);
			listButton.setVisibility(View.INVISIBLE);
			return;
		}

		emptyView.setVisibility(View.GONE);
		detailParentView.setVisibility(View.VISIBLE);
		if (!fromNotify) {
			listButton.setVisibility(View.VISIBLE);
		} else {
			listButton.setVisibility(View.INVISIBLE);
		}
		moreButton.setVisibility(View.VISIBLE);

		spellingText.setText(entry.word);
		pronunciationText.setText(entry.translation);
		explanationText.setText(entry.explanation);
		sourceText.setText(entry.source);

		// The image is set up only when the entry has an image URL; a cached bitmap is shown at
		// once, otherwise the bitmap is cleared and a background resource is set.
		if (!StringUtil.isEmpty(entry.imageUrl)) {
			entryImageView.activity = this;
			entryImageView.url = entry.imageUrl;
			// 图片尺寸
			entryImageView.width = getResources().getDimensionPixelSize(
					2131230784);
			entryImageView.height = getResources().getDimensionPixelSize(
					2131230777);
			entryImageView.type = 0;
			entryImageView.keepExtension = true;

			Bitmap bitmap = ImageCacheManager.getInstance().loadImage(
					entryImageView);
			if (bitmap != null) {
				entryImageView.setImageBitmap(bitmap);
			} else {
				entryImageView.setImageBitmap(null);
				entryImageView
						.setBackgroundResource(2130837680);
			}
		}

		contentText.setText(Html.fromHtml(StringUtil
				.formatArticleHtml(entry.content)));

		currentEntry = entry;
		DailyEnglishDao.setHotWordRead(entry.id, "read");
	}

	/**
	 * Resolves a sound id for the button and plays the local file if one exists, otherwise stores
	 * the id on the button and downloads it. A missing URL, a negative category, or a missing
	 * keyword for any category but 6 returns silently.
	 */
	void playSound(SoundImageView imageView) {
		if (imageView == null) {
			return;
		}

		String url = imageView.getSoundUrl();
		if (StringUtil.isEmpty(url)) {
			return;
		}

		int category = imageView.getSoundCategory();
		if (imageView.getSoundCategory() < 0) {
			return;
		}

		String keyword = null;
		String soundId = null;
		String headPrefix = null;

		keyword = imageView.getKeyword();
		// Category 6 uses the MD5 of the URL as the id, and the keyword is not needed.
		if (category == 6) {
			soundId = StringUtil.md5Text(url);
		} else if (StringUtil.isEmpty(keyword)) {
			return;
		} else {
			// Categories 1 to 5 pick a prefix only when the keyword passes isUtf8LengthNotLonger,
			// otherwise the prefix is "fz"; other categories, such as 7 from buildDetailView,
			// leave it null.
			if (StringUtil.isUtf8LengthNotLonger(keyword)) {
				switch (category) {
				case 3:
					headPrefix = "mb";
					break;

				case 1:
					headPrefix = "mu";
					break;

				case 4:
					headPrefix = "fb";
					break;

				case 2:
					headPrefix = "fu";
					break;

				case 5:
					headPrefix = "mu";
					break;

				default:
					break;
				}
			} else {
				headPrefix = "fz";
			}
			soundId = LocalSearch3.getSoundId(url, keyword, headPrefix);
		}

		// An empty id shows an error toast and plays nothing.
		if (StringUtil.isEmpty(soundId)) {
			UiHelper.getInstance().showToast(getApplicationContext(),
					2131296272, 1000);
			return;
		}

		String soundFile = LocalSearch3.getInstance().getSoundFile(soundId,
				category);
		if (soundFile != null) {
			AudioPlayer.play(soundFile, this, imageView);
		} else {
			imageView.setSoundId(soundId);
			requestSound(imageView);
		}
	}

	/**
	 * Returns without showing loading when the URL is empty or no network is connected, so the
	 * page keeps whatever state it had.
	 */
	private void searchWord(String url) {
		if (StringUtil.isEmpty(url) || !NetworkUtil.isAnyNetworkConnected()) {
			return;
		}

		showLoading(2131296264);

		// Cancels the earlier request so only the newest response reaches onSuccess for action 40.
		if (requestTask != null) {
			requestTask.cancelTask();
			requestTask = null;
		}

		requestTask = new ActionTask(40,
				new Object[] { url }, this);
		requestTask.start("");
	}

	/**
	 * Returns null for a null info. In detail mode it wraps a single card in a vertical layout;
	 * otherwise it builds two cards, one from the define list and one from the jingpin list, and
	 * puts a 1 px divider between them only when both exist.
	 */
	private View buildDetailView(WordDetailInfo info) {
		if (info == null) {
			return null;
		}

		if (info.isShowDetail()) {
			// In this mode the pronunciation is the title, the source label the pronounce text,
			// the raw data text the sound URL and 1 the sound category.
			View entryView = createEntryView(info.getPronunciation(),
					getResources().getString(2131296258),
					info.getSourceLabel(), info.getRawDataText(), 1,
					info.getDefineList(), 0);
			if (entryView == null) {
				return null;
			}
			LinearLayout detailView = new LinearLayout(this);
			detailView.setOrientation(LinearLayout.VERTICAL);
			detailView.addView(entryView);
			return detailView;
		}

		String headWord = info.getPronunciation();
		String pronounce = (StringUtil.isListEmpty(info.getTitleItems())) ? null : (String) info
				.getTitleItems().get(0);
		String attachedPronounce = (StringUtil.isListEmpty(info.getExamples())) ? null
				: (String) info.getExamples().get(0);
		View explanationEntryView = createEntryView(headWord,
				getResources().getString(2131296258), pronounce, attachedPronounce,
				7, info.getDefineList(),
				0);

		// -1 leaves this second card's category padding unchanged.
		View inflectionEntryView = createEntryView(headWord,
				getResources().getString(2131296260),
				pronounce, attachedPronounce,
				7,
				info.getJingpinItems(), -1);

		LinearLayout detailView = new LinearLayout(this);
		detailView.setOrientation(LinearLayout.VERTICAL);
		if (explanationEntryView != null) {
			detailView.addView(explanationEntryView);
		}

		if (inflectionEntryView != null) {
			if (detailView.getChildCount() > 0) {
				// A width of -1 equals LayoutParams.MATCH_PARENT, so the divider spans the row.
				View line = createColoredView(
						-1,
						1,
						"#d8d8d8");
				detailView.addView(line);
			}
			detailView.addView(inflectionEntryView);
		}
		return detailView;
	}

	/**
	 * Returns null without an entry or image URL. Otherwise it returns the remote URL, or with
	 * forSaving a local resource path built from the file name plus the lowercased extension, so
	 * an extension ".JPG" becomes ".jpg".
	 */
	private String getImageUrl(boolean forSaving) {
		if (currentEntry == null || StringUtil.isEmpty(currentEntry.imageUrl)) {
			return null;
		}

		if (!forSaving) {
			return currentEntry.imageUrl;
		}

		String basename = FileNameUtils
				.getFileName(currentEntry.imageUrl);

		String postfix = null;
		int postfixStart = currentEntry.imageUrl.lastIndexOf(".");
		// No dot gives -1 and adds no extension; a dot at index 0 is also skipped.
		if (postfixStart > 0) {
			postfix = currentEntry.imageUrl.substring(postfixStart).toLowerCase();
		}
		if (postfix != null) {
			basename = basename + postfix;
		}

		String path = DataManager.getResourcePath(basename,
				2);
		return path;
	}

	/**
	 * Must run before any call that shows the empty, loading or detail views, since they stay null
	 * until bound here.
	 */
	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.title_bar_back_button);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		moreButton = (ImageView) findViewById(R.id.title_bar_ex_button);

		moreButton.setOnClickListener(this);
		listButton = (ImageView) findViewById(R.id.title_bar_list_button);
		listButton.setOnClickListener(this);

		wordTitle = (TextView) findViewById(R.id.title_bar_word_text);
		wordTitle.setText(2131296310);

		detailParentView = (WordDetialParentView) findViewById(R.id.word_detail_parent);
		detailParentView.handler = handler;
		detailParentView.magnifier = (MagnifierView) findViewById(R.id.magnifier_view);

		scrollView = (PageChildScrollView) findViewById(R.id.word_detail_scroll);
		// Interception is disabled and the detail parent is set as the scroll view's parent view.
		scrollView.interceptEnabled = false;
		scrollView.setParentView(detailParentView);

		spellingText = (TextView) findViewById(R.id.word_detail_word_text);
		pronunciationText = (TextView) findViewById(R.id.word_detail_pronounce_text);

		explanationText = (TextView) findViewById(R.id.word_detail_explanation_text);
		sourceText = (TextView) findViewById(R.id.word_detail_explanation_source_text);

		entryImageView = (AsyncImageView) findViewById(R.id.word_detail_picture);
		contentText = (TextView) findViewById(R.id.word_detail_present_text);

		emptyView = findViewById(R.id.wordDetail_empty);
		emptyView.setOnClickListener(this);

		loadingView = findViewById(R.id.loadingView);
		loadingText = (TextView) findViewById(R.id.loading);
	}

	/**
	 * With no network it only shows a toast. Otherwise it cancels any earlier sound task and
	 * starts action 7 with the button as its argument, which onSuccess reads back from
	 * result.args[0].
	 */
	private void requestSound(SoundImageView imageView) {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(this,
					2131296263,
					1000);
		} else {
			if (this.soundRequestTask != null) {
				this.soundRequestTask.cancelTask();
				this.soundRequestTask = null;
			}

			UiHelper.getInstance().showToast(getApplicationContext(),
					2131296268, 0);

			soundRequestTask = new ActionTask(
					7,
					new Object[] { imageView }, this);
			soundRequestTask.start("");
		}
	}

	/**
	 * Opens WordDetailActivity at index 0 of a one-item history list placed on the application
	 * object, and ignores a null or empty keyword.
	 */
	void openWordDetail(String keyword) {
		if (keyword != null && keyword.length() > 0) {
			List historyList = new ArrayList();
			ResultItem item = new ResultItem();
			item.setWord(keyword);
			historyList.add(item);

			Intent intent = new Intent(this,
					WordDetailActivity.class);
			intent.putExtra("INDEX", 0);
			intent.putExtra("TITLE",
					getString(2131296800));
			DictApplication.getInstance().setHistoryList(historyList);

			startActivity(intent);
		}
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			msgUrl = intent.getStringExtra("MSG_URL");
			msgDate = intent.getStringExtra("MSG_DATE");
			fromNotify = intent.getBooleanExtra("FROM_NOTIFY",
					false);
		}
	}

	/**
	 * Shows the loading view only if it is INVISIBLE and always updates its text.
	 */
	private void showLoading(int messageId) {
		if (loadingView.getVisibility() == View.INVISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		loadingText.setText(messageId);

	}

	/**
	 * Hides the view and clears its text only when it is VISIBLE, so repeated calls do nothing.
	 */
	private void hideLoading() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
			loadingText.setText(null);
		}
	}

	Dialog shareDialog = null;

	/**
	 * Uses the recite URL for the entry id with the given channel code when an id exists, then the
	 * entry's share URL, then a default string. The callers pass 3 for friends, 4 for timeline, 0
	 * for QQ, 6 for Qzone, 1 for the editor and 5 for SMS.
	 */
	private String getShareSubtitle(int channel) {
		String subtitle = getString(2131296674);
		if (currentEntry != null) {
			if (!StringUtil.isEmpty(currentEntry.id)) {
				subtitle = UrlFactory.reciteUrl(currentEntry.id, channel);
			} else if (!StringUtil.isEmpty(currentEntry.shareUrl)) {
				subtitle = currentEntry.shareUrl;
			}
		}
		return subtitle;
	}

	/**
	 * Shows the first hot word stored for msgDate; when none is parsed it fetches msgUrl, or
	 * today's hot word URL if msgUrl is empty.
	 */
	private void loadEntry() {
		List htList = HotWordParser.parseHotWords(DailyEnglishDao
				.getHotword(msgDate));
		if (!StringUtil.isListEmpty(htList)) {
			showEntry((HotWord) htList.get(0));
		} else {
			String url = msgUrl;
			if (StringUtil.isEmpty(msgUrl)) {
				url = UrlFactory.hotWordTodayUrl();
			}
			searchWord(url);
		}
	}

	/**
	 * Each share icon uses this activity as its listener, so taps reach onClick and the matching
	 * share method, which closes the dialog first.
	 */
	private void showShareMenu() {
		shareDialog = new Dialog(this, 2131361798);
		View view = View.inflate(this, 2130903118, null);
		ViewVisibilityUtil.updateVisibilityInView(view);
		ImageView closeView = (ImageView) view
				.findViewById(R.id.image_share_close);
		closeView.setOnClickListener(new HotWordMsgDismissClickListener(this));
		view.findViewById(R.id.image_share_wechat).setOnClickListener(this);
		view.findViewById(R.id.image_share_wechat_timeline).setOnClickListener(
				this);
		view.findViewById(R.id.image_share_editor).setOnClickListener(this);
		view.findViewById(R.id.image_share_weibo).setOnClickListener(this);
		view.findViewById(R.id.image_share_qzone).setOnClickListener(this);
		view.findViewById(R.id.image_share_sms).setOnClickListener(this);
		shareDialog.setCanceledOnTouchOutside(true);

		shareDialog.setContentView(view);
		shareDialog.show();
	}

	private void dismissShareMenu() {
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
			shareDialog = null;
		}
	}

	/**
	 * Joins two resource strings with a full-width colon and appends the entry id in parentheses
	 * when present.
	 */
	private String getShareHeader() {
		String head = getString(2131296257) + "："
				+ getString(2131296310);
		if (currentEntry != null && !StringUtil.isEmpty(currentEntry.id)) {
			head += "(" + currentEntry.id + ")";
		}
		return head;
	}

	/**
	 * Plain share text plus a local image path; the true flag in shareToTimeline is the only
	 * difference between the two WeChat calls.
	 */
	private void shareToFriends() {
		dismissShareMenu();
		WeChatShare.shareWebpage(this, false,
				getShareSubtitle(3),
				getShareHeader(), getShareText(false), getImageUrl(true));
	}

	private void shareToTimeline() {
		dismissShareMenu();
		WeChatShare.shareWebpage(this, true,
				getShareSubtitle(4),
				getShareHeader(), getShareText(false), getImageUrl(true));
	}

	private void shareToWeibo() {
		dismissShareMenu();
		String title = getShareHeader();
		String text = getShareText(false);
		String image = getImageUrl(false);
		String subtitle = getShareSubtitle(0);
		QqShareTool.shareToQQ(this, title, text, subtitle,
				image, getString(2131296257));
	}

	private void shareToQzone() {
		dismissShareMenu();
		String title = getShareHeader();
		String text = getShareText(false);
		String image = getImageUrl(false);
		String subtitle = getShareSubtitle(6);
		QqShareTool.shareToQzone(this, title, text, subtitle, image);
	}

	/**
	 * Does nothing when the share text is null or empty, which is always the case without an
	 * entry.
	 */
	private void shareToEditor() {
		dismissShareMenu();
		String text = getShareText(true);
		String image = getImageUrl(true);
		String subtitle = getShareSubtitle(1);
		if (!StringUtil.isEmpty(text)) {
			Intent intent = new Intent(this, ShareEditActivity.class);
			intent.putExtra("shareContent", text);
			intent.putExtra("shareUrl", subtitle);
			intent.putExtra("shareImageUrl", image);
			startActivity(intent);
		}
	}

	private void shareBySms() {
		dismissShareMenu();
		String title = getShareHeader();
		String text = getShareText(false);
		String url = getShareSubtitle(5);
		// Skips sending when the header or link is empty, and otherwise joins header, text and
		// link on separate lines.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
			return;
		}
		String content = title + "\n" + text + "\n" + url;
		SmsTool.shareViaSms(this, content);
	}

	/**
	 * After the base toast it refreshes the application's tab and, if headerImage is set, resets
	 * its image once and drops the reference.
	 */
	@Override
	public void showToast(int messageId) {
		super.showToast(messageId);
		DictApplication.getInstance().refreshTab();

		if (headerImage != null) {
			headerImage.setImageResource(2130837652);
			headerImage = null;
		}
	}

	/**
	 * Action 40 clears the task and loading view and shows the returned HotWord, or the empty
	 * state for a null result. Action 7 plays the downloaded path only when the result message is
	 * "ok"; otherwise it shows an error toast.
	 */
	@Override
	public void onSuccess(int action, TaskResult result) {
		if (action == 40) {
			requestTask = null;
			hideLoading();
			showEntry(result != null ? (HotWord) result.data : null);
		} else if (action == 7) {
			soundRequestTask = null;

			if (result == null || !"ok".equals(result.message)) {
				UiHelper.getInstance().showToast(getApplicationContext(),
						2131296272, 1000);
				return;
			}

			String absPath = (String) result.data;
			SoundImageView imageView = (SoundImageView) result.args[0];
			AudioPlayer.play(absPath, this, imageView);
		}
	}

	@Override
	public void onAudioStarted(String path, boolean cached, SoundImageView view) {
		if (view != null) {
			view.startAnimation();
		}
	}

	@Override
	public void showMessage(int messageId) {
		super.showMessage(messageId);
	}

	/**
	 * Article failure falls back to the empty state, where a tap retries; a sound failure only
	 * shows a toast.
	 */
	@Override
	public void onFailure(int action, TaskResult result) {
		if (action == 40) {
			requestTask = null;
			hideLoading();
			showEntry((HotWord) null);
		} else if (action == 7) {
			soundRequestTask = null;
			UiHelper.getInstance().showToast(getApplicationContext(),
					2131296272, 1000);
		}
	}

	@Override
	public void onAudioCompleted(String url, boolean cached,
			SoundImageView view) {
		if (view != null) {
			view.stopAnimation();
		}
	}

	/**
	 * Stops the animation and deletes the file at the reported path.
	 */
	@Override
	public void onAudioError(String url, boolean cached, SoundImageView view) {
		if (view != null) {
			view.stopAnimation();
		}

		DataManager.deleteFile(url);
	}

	/**
	 * Request code 11 comes from the list button; on RESULT_OK the chosen HotWord is read from the
	 * "hot_word_key" extra and shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 11
				&& resultCode == RESULT_OK) {
			HotWord entry = (HotWord) data.getExtras().getSerializable(
					"hot_word_key");
			showEntry(entry);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		// Cancels any pending article request before finishing so no late callback updates this
		// activity.
		case R.id.title_bar_back_button:
			// back
			if (requestTask != null) {
				requestTask.cancelTask();
				requestTask = null;
			}
			finish();
			break;

		case R.id.wordDetail_empty:
			loadEntry();
			break;

		case R.id.title_bar_ex_button:
			StatisticsUtil.getInstance().trackEvent("a6");
			showShareMenu();
			break;

		case R.id.title_bar_list_button:
			StatisticsUtil.getInstance()
					.trackEvent("a7");
			Intent intent = new Intent(HotWordMsgActivity.this,
					HotWordListActivity.class);
			startActivityForResult(intent,
					11);
			break;

		case R.id.image_share_wechat:
			StatisticsUtil.getInstance()
					.trackEvent("e35");
			shareToFriends();
			break;

		case R.id.image_share_wechat_timeline:
			StatisticsUtil.getInstance().trackEvent(
					"e36");
			shareToTimeline();
			break;

		case R.id.image_share_weibo:
			StatisticsUtil.getInstance().trackEvent(
					"e33");
			shareToWeibo();
			break;

		case R.id.image_share_qzone:
			StatisticsUtil.getInstance().trackEvent(
					"e34");
			shareToQzone();
			break;

		case R.id.image_share_editor:
			StatisticsUtil.getInstance().trackEvent(
					"e37");
			shareToEditor();
			break;

		case R.id.image_share_sms:
			StatisticsUtil.getInstance().trackEvent(
					"e39");
			shareBySms();
			break;
		}
	}

	/**
	 * The order matters: views are bound before loadEntry touches them, and readIntent supplies
	 * msgDate and msgUrl before loadEntry uses them. A notification launch stores the click time
	 * in seconds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903190);
		bindViews();
		readIntent();
		loadEntry();
		if (fromNotify) {
			PreferenceStore.getInstance().setNotifyMsgClicktimeHotword(
					TimeUtil.getCurrentTimeMillis() / 1000L);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super so the dialogs' windows aren't leaked past the activity.
		dismissShareMenu();
		if (imageDialog != null && imageDialog.isShowing()) {
			imageDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Back while loading hides the loading view, cancels the request, and shows the empty view if
	 * no article is displayed; only when nothing is loading does it finish. Both cases consume the
	 * key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.INVISIBLE);
				if (requestTask != null) {
					requestTask.cancelTask();
					requestTask = null;
				}
				if (detailParentView.getVisibility() != View.VISIBLE) {
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Registers this activity as the application's current activity each time it comes to the
	 * front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}
}
