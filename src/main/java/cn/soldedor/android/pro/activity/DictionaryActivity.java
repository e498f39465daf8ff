/*
 * Runs a dictionary screen with three views the user moves between: a search-history list, a
 * suggestion list, and a paged word-detail view with a strip of labels that choose the page.
 * Lookups, suggestion fetches and sound downloads run as ActionTask jobs, and their results come
 * back through onSuccess and onFailure, keyed by the action number each job was started with. A
 * word result goes through showWordPage, which builds the pager adapter, the header and the label
 * strip and then posts delayed messages to uiHandler. Each detail page is filled by a
 * ChildPageLoadThread, and its result is accepted in handleChildViewUpdate only if the page's time
 * stamps still match. A chain of TreeNode objects records the words shown so the previous and next
 * buttons can walk back and forth. The package-private forwarding methods at the end are the entry
 * points the helper listener and handler classes call.
 */
package cn.soldedor.android.pro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import cn.soldedor.android.pro.dao.SearchHistoryDao;
import cn.soldedor.android.pro.dictionary.DictionaryItemAdapter;
import cn.soldedor.android.pro.dictionary.MagnifierView;
import cn.soldedor.android.pro.dictionary.PaginationPageAdapter;
import cn.soldedor.android.pro.dictionary.SearchResult;
import cn.soldedor.android.pro.dictionary.TreeNode;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.dictionary.WordDetailView;
import cn.soldedor.android.pro.dictionary.WordDetialPager;
import cn.soldedor.android.pro.dictionary.WordDetialParentView;
import cn.soldedor.android.pro.dictionary.WordHistoryItem;
import cn.soldedor.android.pro.dictionary.WordInfo;
import cn.soldedor.android.pro.dictionary.WordListAdapter;
import cn.soldedor.android.pro.image_cache.ImageLoader;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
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

import java.util.ArrayList;
import java.util.List;

public class DictionaryActivity extends BaseActivity implements OnClickListener,
        TaskCallback, AudioPlayCallback{
    private ImageView backButton = null;
    ImageView voiceButton = null;
    ImageView clearButton = null;
    EditText searchEditText = null;
    private ImageView searchIcon = null;
    private ImageView nextHistoryButton = null;
    private ImageView prevHistoryButton = null;
    private View historyPanel = null;
    private ListView historyListView = null;
    private View emptyHistoryView = null;
    /**
     * Holds the WordHistoryItem rows of the history panel; recordHistory edits its list in place
     * so a lookup reorders the history without a reload.
     */
    DictionaryItemAdapter historyAdapter = null;
    private View suggestionPanel = null;
    private ListView suggestListView = null;
    WordListAdapter suggestAdapter = null;
    /**
     * Maps pager page index to the label view drawn for that page. setupLabels rebuilds it,
     * leaving it null when there are no tags and leaving a slot null for any tag it does not know.
     * loadChildPage, setLabelType and switchLabelView all index it directly.
     */
    private WordLableTextView[] labelViews = null;
    /**
     * Current position in a doubly linked chain of looked-up words, with left holding earlier
     * words and right holding later ones. It is null until the first special-type result is shown.
     */
    private TreeNode historyNode = null;
    /**
     * Set by searchWord from its flag: -1 for the previous button, 1 for the next button and 0
     * otherwise. updateHistoryList reads it once and resets it to 0.
     */
    private int pendingHistoryAction = 0;
    /**
     * Shared by word lookups (action 13) and suggestion fetches (action 26). Starting either one
     * cancels whatever job is held here, so a suggestion fetch drops a pending lookup and a lookup
     * drops a pending suggestion fetch.
     */
    private ActionTask wordQueryTask = null;
    private ActionTask sentenceQueryTask = null;
    /**
     * Holds at most one sound job (action 7 or 35); a new request cancels the one held here.
     */
    private ActionTask soundQueryTask = null;
    /**
     * Cleared while a typed search is in flight and set again when a lookup succeeds or fails,
     * when showWordPage runs, or when a retry finds no network.
     */
    boolean historyEnabled = true;
    Dialog dctDetailDialog = null;
    Dialog translationDialog = null;
    /**
     * The retry button whose layout is showing the loading spinner; hideRetryView restores it when
     * resetPendingState runs.
     */
    private View pendingClickView = null;
    /**
     * Receives the delayed messages posted by showWordPage, and is also handed to
     * dictDialogManager and detailParentView so they can post to this activity.
     */
    Handler uiHandler = new DictionaryMessageHandler(this);
    private OnClickListener labelClickListener = new WordTagClickListener(this);
    private OnClickListener soundClickListener = new ChildViewClickListener(this);
    private OnClickListener dictionaryClickListener = new DictionaryItemClickListener(
            this);
    /**
     * Built in initDictDialogManager; it builds word-detail views and is passed inside the
     * parameter array of every word lookup.
     */
    WordDetailView dictDialogManager;
    /**
     * Upper bound for switchLabelView: only indexes 0 to labelCount - 1 are accepted. showWordPage
     * sets it to 1 for types -1, -5 and -3 and to the model's click count for type -2.
     */
    private int labelCount;
    /**
     * Index into labelViews of the label currently drawn as selected; setupLabels resets it to 0.
     */
    private int currentLabelIndex;
    /**
     * Position of the special label among the tags, which is also its pager page index.
     * setLabelType uses it to reload that page.
     */
    private int specialLabelIndex;
    private ImageView favoriteButton;
    private View messageView;
    private TextView messageText;
    /**
     * Created lazily by ensureLabelPopup. The menu views in the fields below are looked up inside
     * it on the first bindLabelPopupMenu call and then cached.
     */
    private PopupWindow labelPopup;
    private TextView menuTagText;
    private View menuTagDivider;
    private TextView primaryLevelText;
    private View primaryLevelDivider;
    private TextView secondaryLevelText;
    private View secondaryLevelDivider;
    private TextView gaokaoText;
    private View gaokaoDivider;
    private TextView cet4Text;
    private View cet4Divider;
    private TextView cet6Text;
    private View cet6Divider;
    private TextView kaoyanText;
    WordDetialParentView detailParentView;
    private View pageHeaderView;
    private ImageView soundButton;
    private TextView wordTitleText;
    private ImageView levelIcon;
    private TextView phoneticText;
    private FlowLayout detailFlowLayout;
    private ImageView labelArrowView;
    private WordDetialPager detailPager;
    private PaginationPageAdapter pageAdapter;
    private View pagerIndicatorView;
    private View labelBarView;
    private WordLableTextView jingpinLabel;
    private WordLableTextView defineLabel;
    private WordLableTextView sentenceLabel;
    private WordLableTextView cizuLabel;
    private WordLableTextView jiangjieLabel;
    private WordLableTextView hanyingLabel;
    private WordLableTextView hanyuLabel;
    private WordLableTextView specialLabel;

    private static final String TAG = "DictionaryActivity";

    /**
     * Used as a one-pixel divider in buildPronunciationView. colorStr must be a form
     * Color.parseColor accepts, or that call throws IllegalArgumentException.
     */
    private View createColorBlock(int width, int height, String colorStr) {
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        layout.setLayoutParams(lp);
        layout.setBackgroundColor(Color.parseColor(colorStr));
        return layout;
    }

    /**
     * Returns null unless both the word and the definition list are non-empty; otherwise it
     * returns an inflated row whose parts are each shown or hidden by whether their input is
     * present. colorId is used as the level tag's top padding in pixels when it is zero or more;
     * callers pass 0, or -1 to skip the padding. The word is set as the row's tag for
     * PopupTagClickListener.
     */
    private View buildWordItemView(String word, String wordLevel,
            String phoneticText, String sound,
            int soundType, List<String> definitions, int colorId) {
        View itemView = null;
        if (!StringUtil.isEmpty(word) && !StringUtil.isListEmpty(definitions)) {
            itemView = View.inflate(getApplicationContext(),
                    R.layout.word_pronunciation_item, null);
            TextView pronunciationLevel = (TextView) itemView
                    .findViewById(R.id.word_tag);
            if (!StringUtil.isEmpty(wordLevel)) {
                pronunciationLevel.setText(wordLevel);
                if (colorId >= 0)
                    pronunciationLevel.setPadding(0, colorId, 0, 0);
                pronunciationLevel.setVisibility(View.VISIBLE);
            } else {
                pronunciationLevel.setVisibility(View.GONE);
            }

            TextView wordView = (TextView) itemView
                    .findViewById(R.id.word_text);
            // The headword text is hidden in every row; only the level tag, the phonetic text, the
            // sound icon and the definitions show.
            wordView.setVisibility(View.GONE);

            TextView pronunciationLabel = (TextView) itemView
                    .findViewById(R.id.word_phonetic);
            String text = null;
            if (!StringUtil.isEmpty(phoneticText)) {
                pronunciationLabel.setVisibility(View.VISIBLE);
                // The phonetic text is wrapped in square brackets, so "kat" is shown as [kat], and
                // the Lucida typeface is applied when the application has loaded one.
                text = "[" + phoneticText + "]";
                pronunciationLabel.setText(text);
                Typeface tp = DictApplication.getInstance()
                        .getLucidaTypeface();
                if (tp != null) {
                    pronunciationLabel.setTypeface(tp);
                }
            } else {
                pronunciationLabel.setVisibility(View.GONE);
            }

            View soundLayout = itemView
                    .findViewById(R.id.word_sound_layout);
            SoundImageView soundImage = (SoundImageView) itemView
                    .findViewById(R.id.word_sound_icon);
            if (!StringUtil.isEmpty(sound)) {
                soundLayout.setVisibility(View.VISIBLE);
                // The icon carries everything playSound needs later (URL, type, word), so the
                // shared soundClickListener can serve every row.
                soundImage.setOnClickListener(soundClickListener);
                soundImage.setTag(3);
                soundImage.setSoundType(soundType);
                soundImage.setSoundUrl(sound);
                soundImage.setWord(word);
                soundImage.setIdleIcon(R.drawable.voice_left);
                soundImage.setPlayingIcon(R.drawable.voice_left_gif);
            } else {
                soundLayout.setVisibility(View.GONE);
            }

            TextView definitionLabel = (TextView) itemView
                    .findViewById(R.id.word_content);
            if (!StringUtil.isListEmpty(definitions)) {
                // At most three definitions are shown. For example, five definitions d0 to d4
                // become "d0<br>d1<br>d2", with no trailing break.
                int count = definitions.size();
                if (count > 3) {
                    count = 3;
                }
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < count; i++) {
                    sb.append(definitions.get(i));
                    if (i < count - 1) {
                        sb.append("<br>");
                    }
                }

                // The joined text is parsed as HTML, so markup inside a definition is rendered and
                // the <br> separators become line breaks.
                definitionLabel.setText(Html.fromHtml(sb.toString()));
                definitionLabel.setVisibility(View.VISIBLE);
            } else {
                definitionLabel.setVisibility(View.GONE);
            }
            itemView.setTag(word);
            itemView.setOnClickListener(new PopupTagClickListener(this));
        }
        return itemView;
    }

    /**
     * Handles a choice in the level popup. show is the Integer tag set by bindLabelPopupMenu: 0
     * means the word has no content at that level, so only a hint toast appears (type 7 has no
     * hint, so nothing happens). Any other value relabels the special label, records the type and
     * reloads the special page.
     */
    private void setLabelType(int type, int show) {
        try {
            if (show == 0) {
                int tipType = 0;
                switch (type) {
                case 1: { // 小学
                    tipType = R.string.primary_tip;
                    break;
                }
                case 2: { // 初中
                    tipType = R.string.secondary_tip;
                    break;
                }
                case 3: { // 四级
                    tipType = R.string.cet4_tip;
                    break;
                }
                case 4: { // 六级
                    tipType = R.string.cet6_tip;
                    break;
                }
                case 5: { // 高考
                    tipType = R.string.gaokao_tip;
                    break;
                }
                case 6: { // 考研
                    tipType = R.string.kaoyan_tip;
                    break;
                }
                }
                if (tipType != 0) {
                    UiHelper.getInstance().showToast(this, tipType, 1000);
                }
            } else {
                switch (type) {
                case 7: { // 汉英
                    specialLabel.setText(R.string.hanying);
                    break;
                }
                case 1: { // 小学
                    specialLabel.setText(R.string.primary);
                    break;
                }
                case 2: { // 初中
                    specialLabel.setText(R.string.secondary);
                    break;
                }
                case 3: { // 四级
                    specialLabel.setText(R.string.cet4);
                    break;
                }
                case 4: { // 六级
                    specialLabel.setText(R.string.cet6);
                    break;
                }
                case 5: { // 高考
                    specialLabel.setText(R.string.gaokao);
                    break;
                }
                case 6: { // 考研
                    specialLabel.setText(R.string.kaoyan);
                    break;
                }
                }
                dismissLabelPopup();
                // The chosen type is stored as maxLabelLength, which bindLabelPopupMenu uses to
                // hide the current choice and loadChildPage hands to the loader thread. The page
                // is reloaded with showLoading true, so the reload starts whatever its load state
                // is.
                labelViews[specialLabelIndex].setMaxLabelLength(type);
                loadChildPage(specialLabelIndex, true);
            }
        } catch (Exception e) {
            // Any runtime failure, for example labelViews being null, is logged and swallowed, so
            // a failed switch leaves the UI unchanged.
            LogUtil.logException(TAG, e);
        }
    }

    /**
     * Starts a background load for one pager page, but only when a page model is set and the
     * caller forces it (showLoading) or the page's load state is 1. The current time is stamped on
     * the page before the thread starts; handleChildViewUpdate later compares that stamp to drop
     * results from older loads. Errors such as an index out of range are logged and swallowed.
     */
    private void loadChildPage(int pageIndex, boolean showLoading) {
        try {
            WordDetailInfo pageModel = pageAdapter.getListener();
            if (pageModel != null) {
                ChildView childView = (ChildView) pageAdapter.getPages().get(pageIndex);
                if (childView != null
                        && (showLoading || childView.getLoadState() == 1)) {
                    childView.setAddTime(TimeUtil.getCurrentTimeMillis());
                    // The label's maxLabelLength tells the loader which level to build; for the
                    // special page this is the type last chosen in setLabelType.
                    int maxLabelLenth = labelViews[pageIndex].getMaxLabelLength();
                    ChildPageLoadThread workThread =
                            new ChildPageLoadThread(this, maxLabelLenth, childView, pageModel);
                    workThread.start();
                }
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
    }

    /**
     * Accepts a finished page load only after a series of checks: the bundle holds a page, the
     * adapter has pages, the position is in range, the page at that position carries the same add
     * time, and the bundle's "addtime" equals it. Content is attached only if it is non-null and,
     * for the special page, its "changeTime" still matches. Each rejected case is only logged.
     */
    private void handleChildViewUpdate(Message msg) {
        Bundle bundle = msg.getData();
        ChildView childView = (ChildView) bundle.getSerializable("childView");
        if (childView == null) {
            LogUtil.logError(TAG, "childView is null");
        } else {
            int pageIndex = childView.getPosition();
            if (pageAdapter == null || StringUtil.isListEmpty(pageAdapter.getPages())) {
                LogUtil.logError(TAG, "current viewpager no child");
            } else if (pageIndex >= pageAdapter.getPages().size()) {
                LogUtil.logError(TAG, "current viewpager count < pageIndex");
            } else {
                ChildView curChildView = (ChildView) pageAdapter.getPages().get(pageIndex);
                // Two stamps are compared. For example, a load started at 100 is followed by a
                // reload stamped 150. If the bundled page is the live page object, it already
                // reads 150, so the message's "addtime" of 100 fails the next check and the stale
                // content is dropped.
                if (curChildView.getAddTime() == childView.getAddTime()) {
                    long messageAddTime = bundle.getLong("addtime");
                    if (childView.getAddTime() != messageAddTime) {
                        LogUtil.logError(TAG, "childView is change");
                    } else {
                        View contentView = (View) msg.obj;
                        if (contentView == null) {
                            // State 1 lets a later loadChildPage call with showLoading false start
                            // the load again, for example from onPagerReady.
                            childView.setLoadState(1);
                            LogUtil.logError(TAG, "contentView is null");
                        } else {
                            childView.setLoadState(3);

                            String childViewLabel = childView.getLabel();
                            long messageChangeTime = bundle.getLong("changeTime");
                            // The special page's content depends on the level chosen through
                            // setLabelType, so its change time must also match before the content
                            // is shown.
                            if ("special".equals(childViewLabel)
                                    && messageChangeTime != childView.getChangeTime()) {
                                LogUtil.logError(TAG, "special is change");
                            } else {
                                LogUtil.logError(TAG, "update page, label = " + childView.getLabel()
                                        + " ,addtime = " + messageAddTime);
                                ScrollView scrollview =
                                        (ScrollView) childView.findViewById(R.id.child_detail_scroll_view);
                                // A ScrollView may hold only one direct child; adding a second
                                // throws IllegalStateException, so the old content is removed
                                // first.
                                if (scrollview.getChildCount() > 0) {
                                    scrollview.removeAllViews();
                                }
                                childView.findViewById(R.id.child_no_info_view).setVisibility(View.GONE);
                                scrollview.addView(contentView);
                            }
                        }
                    }
                } else {
                    LogUtil.logError(TAG, "curChildView and childView are not the same");
                }
            }
        }
    }

    /**
     * The ImageView's tag carries its image URL, and the loader is asked to draw that URL into the
     * view again. A null tag becomes the text "null" through String.valueOf.
     */
    private void refreshImageCache(Message msg) {
        ImageView imageView = (ImageView) msg.obj;
        String url = String.valueOf(imageView.getTag());
        ImageLoader.getInstance().display((Object) url, imageView);
    }

    /**
     * The view's tag holds the word to remove; the history list is reloaded only when the delete
     * reports success, and reloading also switches to the history panel.
     */
    private void refreshOnTagMatch(View view) {
        String word = (String) view.getTag();
        if (SearchHistoryDao.deleteHistory(word)) {
            loadHistory();
        }
    }

    /**
     * Opens the word-detail dialog for the entry stored on the favorite button. Nothing opens if
     * dictDialogManager is missing or builds no layout. The scroll area's height is the measured
     * content height plus padding, clamped to a quarter to three quarters of the screen height.
     */
    private void showExampleDialog(WordInfo word) {
        if (dictDialogManager != null) {
            View layout = dictDialogManager.buildWordDetailView(word);
            if (layout != null) {
                dctDetailDialog = new Dialog(this, R.style.dlg_dict);

                View contentView = View.inflate(this, R.layout.alert_one, null);
                ViewVisibilityUtil.updateVisibilityInView(contentView);

                TextView titleView = (TextView) contentView
                        .findViewById(R.id.alert_title);
                titleView.setText(R.string.word_detail_title);
                ImageView closeImage = (ImageView) contentView
                        .findViewById(R.id.alert_icon);
                closeImage.setVisibility(View.VISIBLE);
                closeImage.setImageResource(R.drawable.ic_close);
                closeImage.setOnClickListener(new AlertDismissListener(this));

                ScrollView container = (ScrollView) contentView
                        .findViewById(R.id.alert_sv_content);
                Display display = getWindowManager().getDefaultDisplay();
                // Worked example on a 1920-pixel-tall display: the clamp range is 480 to 1440, and
                // content measured at 300 plus 24 padding (324) is raised to 480.
                int maxHeight = (display.getHeight() * 3) / 4;
                int minHeight = display.getHeight() / 4;
                int width = display.getWidth();
                int height = display.getHeight() / 2;
                // The content is measured at the full screen width and half the screen height
                // before the clamp is applied.
                int h = ViewTool.measureViewHeight(layout, width, height);
                int padding = getResources().getDimensionPixelSize(
                        R.dimen.alert_padding);
                h = h + padding;
                if (h < minHeight) {
                    h = minHeight;
                } else if (h > maxHeight) {
                    h = maxHeight;
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, h);
                container.setLayoutParams(lp);
                container.setPadding(padding, 0, padding, padding);
                container.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                container.addView(layout);

                dctDetailDialog.setCanceledOnTouchOutside(true);
                dctDetailDialog.setContentView(contentView);
                dctDetailDialog.show();
            }
        }
    }

    /**
     * Renders a lookup result, but only when it has a details model with a non-empty
     * pronunciation; otherwise nothing on screen changes. The pager gets a fresh adapter, the
     * history and favorite button are updated, the detail panel is shown, and the header and
     * labels are set up by result type.
     */
    private void showWordPage(SearchResult detail) {
        historyEnabled = true;
        if (detail != null) {
            WordDetailInfo pageModel = detail.details;
            if (pageModel != null && !StringUtil.isEmpty(pageModel.getPronunciation())) {
                detailParentView.resetScroll();
                // The old pages are removed and the adapter detached before a new adapter is
                // built. That adapter's listener holds the page model that loadChildPage and
                // bindLabelPopupMenu read later.
                if (detailPager.getChildCount() > 0) {
                    detailPager.removeAllViews();
                    detailPager.setAdapter(null);
                }
                pageAdapter = new PaginationPageAdapter();
                pageAdapter.setListener(pageModel);
                detailPager.setAdapter(pageAdapter);

                pageAdapter.setPages(detail.items);
                // History must be updated before showWordPanel, because showWordPanel calls
                // updateNavigationButtons, which reads historyNode to enable the previous and next
                // buttons.
                updateHistoryList(pageModel);
                updateFavoriteButton(pageModel.getExtraInfo());

                showWordPanel();

                // Types -1, -2 and -5 show the header and the label strip only when the result has
                // tags. Types -4 and -3 hide both, and any other type leaves their visibility as
                // it was. Each case with tags posts a message to uiHandler 200 ms later; what each
                // message number does is decided in the handler.
                if (pageModel.getType() == -1
                        && !StringUtil.isArrayEmpty(detail.tags)) {
                    pageHeaderView.setVisibility(View.VISIBLE);
                    pagerIndicatorView.setVisibility(View.VISIBLE);
                    bindWordHeader(pageModel);
                    setupLabels(detail.tags, pageModel);
                    labelCount = 1;

                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = detail.items.get(0);
                    uiHandler.sendMessageDelayed(msg, 200);
                } else if (pageModel.getType() == -2
                        && !StringUtil.isArrayEmpty(detail.tags)) {
                    pageHeaderView.setVisibility(View.VISIBLE);
                    pagerIndicatorView.setVisibility(View.VISIBLE);
                    bindWordHeader(pageModel);
                    setupLabels(detail.tags, pageModel);
                    labelCount = pageModel.getClickCount();

                    // With the offscreen limit at the tag count, the pager keeps every label page
                    // alive, so loads started for pages the user has not opened still have a view
                    // to land in.
                    detailPager.setOffscreenPageLimit(detail.tags.length);
                    if (labelCount > 1) {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.arg1 = 1;
                        uiHandler.sendMessageDelayed(msg, 200);
                    } else {
                        uiHandler.sendEmptyMessageDelayed(6, 200);
                    }

                } else if (pageModel.getType() == -5
                        && !StringUtil.isArrayEmpty(detail.tags)) {
                    pageHeaderView.setVisibility(View.VISIBLE);
                    pagerIndicatorView.setVisibility(View.VISIBLE);
                    bindWordHeader(pageModel);
                    setupLabels(detail.tags, pageModel);
                    labelCount = 1;

                    uiHandler.sendEmptyMessageDelayed(6, 200);
                } else if (pageModel.getType() == -4) {
                    pageHeaderView.setVisibility(View.GONE);
                    pagerIndicatorView.setVisibility(View.GONE);
                } else if (pageModel.getType() == -3) {
                    pageHeaderView.setVisibility(View.GONE);
                    pagerIndicatorView.setVisibility(View.GONE);
                    labelCount = 1;
                }
                showGuideOnce();
            }
        }
    }

    /**
     * Runs only for special-type models. It saves the word to history first and then moves
     * historyNode. A previous or next request steps along the chain; the onClick handler sends
     * those flags only when the neighbour exists. A fresh search jumps to the word if it is
     * already in the chain, or else appends it to the right of the current node.
     */
    private void updateHistoryList(WordDetailInfo pageModel) {
        if (pageModel.isSpecialType()) {
            recordHistory(pageModel);

            if (pendingHistoryAction == -1) {
                historyNode = historyNode.left;
            } else if (pendingHistoryAction == 1) {
                historyNode = historyNode.right;
            } else {
                TreeNode node = new TreeNode();
                node.value = pageModel.getPronunciation();
                if (historyNode == null) {
                    historyNode = node;
                } else {
                    if (!moveToHistoryNode(node.value)) {
                        // Appending replaces the current node's right link, so later words are
                        // dropped from navigation. For example, in the chain A, B, C, going back
                        // to B and then searching D gives A, B, D, and C is no longer reachable.
                        historyNode.right = node;
                        node.left = historyNode;
                        historyNode = node;
                    }
                }
            }
            // Reset so the next ordinary search appends instead of stepping.
            pendingHistoryAction = 0;
        }
    }

    /**
     * Hides the fixed label views and then shows one for each known tag, in tag order, storing the
     * tag position as the label's index and in labelViews. lastEnable records whether a label has
     * already claimed the selected look. The first claimant gets dark text and is disabled, or
     * checked for the special label; later ones get light text and stay enabled. Column span 3
     * marks jingpin and 2 marks special, and switchLabelView relies on both.
     */
    private void setupLabels(String[] tags, WordDetailInfo pageModel) {
        jingpinLabel.setVisibility(View.GONE);
        labelBarView.setVisibility(View.GONE);
        defineLabel.setVisibility(View.GONE);
        sentenceLabel.setVisibility(View.GONE);
        cizuLabel.setVisibility(View.GONE);
        jiangjieLabel.setVisibility(View.GONE);
        hanyingLabel.setVisibility(View.GONE);
        hanyuLabel.setVisibility(View.GONE);
        if (tags == null || tags.length == 0) {
            labelViews = null;
        } else {
            labelViews = new WordLableTextView[tags.length];
            boolean lastEnable = false;
            for (int i = 0; i < tags.length; i++) {
                if ("jingpin".equals(tags[i])) {
                    // With more than one tag, jingpin stays enabled and does not set lastEnable,
                    // so the next label in tag order is drawn selected. Only a lone jingpin tag
                    // claims the selected look.
                    if (tags.length > 1) {
                        jingpinLabel.setEnabled(true);
                    } else {
                        if (!lastEnable) {
                            jingpinLabel.setEnabled(false);
                            lastEnable = true;
                        } else {
                            jingpinLabel.setEnabled(true);
                        }
                    }

                    jingpinLabel.setTextColor(this.getResources().getColor(
                            R.color.word_label_jingpin_textcolor));
                    jingpinLabel.setClickable(true);
                    jingpinLabel.setLabelIndex(i);
                    jingpinLabel.setVisibility(View.VISIBLE);
                    jingpinLabel.setLabelText(tags[i]);
                    jingpinLabel.setColumnSpan(3);
                    labelViews[i] = jingpinLabel;
                } else if ("special".equals(tags[i])) {
                    // The stored favorite setting picks the level shown first, but only if the
                    // word has content at that level. For example, setting "cet4" with hasSpecialD
                    // false falls through to hanying (7), or to the disabled hanying text (8) when
                    // there is no hanying content. The number stored matches the type numbers used
                    // by setLabelType.
                    String userSetting = PreferenceStore
                            .getInstance().getFavoriteSetting();
                    if ("xiaoxue".equals(userSetting) && pageModel.hasSpecialA()) {
                        specialLabel.setText(R.string.primary);
                        specialLabel
                                .setMaxLabelLength(1);
                    } else if ("chuzh".equals(userSetting)
                            && pageModel.hasSpecialB()) {
                        specialLabel.setText(R.string.secondary);
                        specialLabel
                                .setMaxLabelLength(2);
                    } else if ("gaokao".equals(userSetting)
                            && pageModel.hasSpecialC()) {
                        specialLabel.setText(R.string.gaokao);
                        specialLabel
                                .setMaxLabelLength(5);
                    } else if ("cet4".equals(userSetting)
                            && pageModel.hasSpecialD()) {
                        specialLabel.setText(R.string.cet4);
                        specialLabel
                                .setMaxLabelLength(3);
                    } else if ("cet6".equals(userSetting)
                            && pageModel.hasSpecialE()) {
                        specialLabel.setText(R.string.cet6);
                        specialLabel
                                .setMaxLabelLength(4);
                    } else if ("kaoyan".equals(userSetting)
                            && pageModel.hasSpecialF()) {
                        specialLabel.setText(R.string.kaoyan);
                        specialLabel
                                .setMaxLabelLength(6);
                    } else {
                        if (pageModel.hasHanying()) {
                            specialLabel.setText(R.string.hanying);
                            specialLabel
                                    .setMaxLabelLength(7);
                        } else {
                            specialLabel.setText(R.string.hanying_disabled);
                            specialLabel
                                    .setMaxLabelLength(8);
                        }
                    }
                    // The special label shows selection by being checked, by the bar background
                    // and by the arrow under it, not by being disabled like the other labels.
                    if (!lastEnable) {
                        specialLabel.setChecked(true);
                        labelBarView
                                .setBackgroundResource(R.drawable.word_label_dialog_bg);
                        labelArrowView.setVisibility(View.VISIBLE);
                        specialLabel
                                .setTextColor(getResources()
                                        .getColor(
                                                R.color.word_label_dark_textcolor));
                        lastEnable = true;
                    } else {
                        specialLabel.setChecked(false);
                        labelBarView
                                .setBackgroundResource(R.drawable.word_label_dialog_bg_selected);
                        labelArrowView.setVisibility(View.GONE);
                        specialLabel
                                .setTextColor(getResources()
                                        .getColor(
                                                R.color.word_label_light_textcolor));
                    }
                    // Only one special tag is expected; a second one would overwrite this index
                    // and reuse the same view.
                    specialLabelIndex = i;
                    specialLabel.setLabelIndex(i);
                    specialLabel.setLabelText(tags[i]);
                    specialLabel.setColumnSpan(2);
                    labelViews[i] = specialLabel;
                    labelBarView.setVisibility(View.VISIBLE);
                } else if ("define".equals(tags[i])) {
                    defineLabel.setEnabled(lastEnable);

                    if (!lastEnable) {
                        defineLabel.setEnabled(false);
                        defineLabel
                                .setTextColor(getResources()
                                        .getColor(
                                                R.color.word_label_dark_textcolor));
                        lastEnable = true;
                    } else {
                        defineLabel.setEnabled(true);
                        defineLabel
                                .setTextColor(getResources()
                                        .getColor(
                                                R.color.word_label_light_textcolor));
                    }
                    defineLabel.setClickable(true);
                    defineLabel.setLabelIndex(i);
                    defineLabel.setVisibility(View.VISIBLE);
                    defineLabel.setLabelText(tags[i]);
                    labelViews[i] = defineLabel;

                } else if ("sentence".equals(tags[i])) {
                    sentenceLabel.setEnabled(lastEnable);
                    if (!lastEnable) {
                        sentenceLabel.setEnabled(false);
                        sentenceLabel.setTextColor(getResources().getColor(
                                R.color.word_label_dark_textcolor));
                        lastEnable = true;
                    } else {
                        sentenceLabel.setEnabled(true);
                        sentenceLabel.setTextColor(getResources().getColor(
                                R.color.word_label_light_textcolor));
                    }

                    sentenceLabel.setClickable(true);
                    sentenceLabel.setLabelIndex(i);
                    sentenceLabel.setVisibility(View.VISIBLE);
                    sentenceLabel.setLabelText(tags[i]);
                    labelViews[i] = sentenceLabel;
                } else if ("cizu".equals(tags[i])) {
                    cizuLabel.setEnabled(lastEnable);
                    if (!lastEnable) {
                        cizuLabel.setEnabled(false);
                        cizuLabel.setTextColor(getResources().getColor(
                                R.color.word_label_dark_textcolor));
                        lastEnable = true;
                    } else {
                        cizuLabel.setEnabled(true);
                        cizuLabel.setTextColor(getResources().getColor(
                                R.color.word_label_light_textcolor));
                    }

                    cizuLabel.setClickable(true);
                    cizuLabel.setLabelIndex(i);
                    cizuLabel.setVisibility(View.VISIBLE);
                    cizuLabel.setLabelText(tags[i]);
                    labelViews[i] = cizuLabel;

                } else if ("jiangjie".equals(tags[i])) {
                    jiangjieLabel.setEnabled(lastEnable);
                    if (!lastEnable) {
                        jiangjieLabel.setEnabled(false);
                        jiangjieLabel.setTextColor(getResources().getColor(
                                R.color.word_label_dark_textcolor));
                        lastEnable = true;
                    } else {
                        jiangjieLabel.setEnabled(true);
                        jiangjieLabel.setTextColor(getResources().getColor(
                                R.color.word_label_light_textcolor));
                    }
                    jiangjieLabel.setClickable(true);
                    jiangjieLabel.setLabelIndex(i);
                    jiangjieLabel.setVisibility(View.VISIBLE);
                    jiangjieLabel.setLabelText(tags[i]);
                    labelViews[i] = jiangjieLabel;
                } else if ("hanying".equals(tags[i])) {
                    hanyingLabel.setEnabled(lastEnable);
                    if (!lastEnable) {
                        hanyingLabel.setEnabled(false);
                        hanyingLabel.setTextColor(getResources().getColor(
                                R.color.word_label_dark_textcolor));
                        lastEnable = true;
                    } else {
                        hanyingLabel.setEnabled(true);
                        hanyingLabel.setTextColor(getResources().getColor(
                                R.color.word_label_light_textcolor));
                    }
                    hanyingLabel.setClickable(true);
                    hanyingLabel.setLabelIndex(i);
                    hanyingLabel.setVisibility(View.VISIBLE);
                    hanyingLabel.setLabelText(tags[i]);
                    labelViews[i] = hanyingLabel;
                } else if ("hanyu".equals(tags[i])) {
                    hanyuLabel.setEnabled(lastEnable);
                    if (!lastEnable) {
                        hanyuLabel.setEnabled(false);
                        hanyuLabel.setTextColor(getResources().getColor(
                                R.color.word_label_dark_textcolor));
                        lastEnable = true;
                    } else {
                        hanyuLabel.setEnabled(true);
                        hanyuLabel.setTextColor(getResources().getColor(
                                R.color.word_label_light_textcolor));
                    }
                    hanyuLabel.setClickable(true);
                    hanyuLabel.setLabelIndex(i);
                    hanyuLabel.setVisibility(View.VISIBLE);
                    hanyuLabel.setLabelText(tags[i]);
                    labelViews[i] = hanyuLabel;
                }
            }
        }
        // Index 0 is taken as selected regardless of which label claimed the selected look above.
        currentLabelIndex = 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down anywhere on the screen first closes the level popup; the event is still
        // passed on normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dismissLabelPopup();
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves the pager to the label's page and then restyles the label strip. switchLabelView
     * returns at once when the index is already current, so calling it twice for the same page
     * changes nothing.
     */
    private void switchToLabel(WordLableTextView labelView) {
        int index = labelView.getLabelIndex();
        detailPager.setCurrentItem(index);
        switchLabelView(index);
    }

    /**
     * Starts a lookup as action 13. The Boolean.TRUE in args[1] tells onSuccess that this lookup
     * may also trigger a sentence fetch. The loading message replaces whichever panel was showing.
     */
    private void queryWord(String word) {
        if (wordQueryTask != null) {
            wordQueryTask.cancelTask();
            wordQueryTask = null;
        }
        showMessage3(R.string.loading);

        Object[] params = { word, Boolean.TRUE, dictDialogManager,
                detailParentView };
        wordQueryTask = new ActionTask(13, params, this);
        wordQueryTask.start("");
    }

    /**
     * Entry point for typed, voice, history and navigation searches. A blank word does nothing.
     * Otherwise every pending job is cancelled, the navigation flag is stored for
     * updateHistoryList, and the trimmed word is put in the search box before the lookup starts.
     */
    private void searchWord(String word, int flag) {
        StatisticsUtil.getInstance().trackEvent("a2");
        if (!StringUtil.isBlank(word)) {
            resetPendingState();
            pendingHistoryAction = flag;
            String wd = StringUtil.trimSpaces(word);
            historyEnabled = false;
            hideSoftInput(searchEditText);
            searchEditText.setText(wd);
            try {
                // Moves the cursor to the end of the new text; any failure here is ignored because
                // it does not affect the lookup.
                searchEditText.setSelection(wd.length());
            } catch (Exception e) {}
            queryWord(wd);
        }
    }

    /**
     * Used by the retry button. Without a network it shows a toast and restores historyEnabled.
     * Otherwise it runs action 13 with Boolean.FALSE, so no sentence fetch follows. Loading is
     * shown on the retry view when one is given, else in the message view.
     */
    private void queryWordFromView(String word, View messageView) {
        if (!NetworkUtil.isAnyNetworkConnected()) {
            historyEnabled = true;
            UiHelper.getInstance().showToast(this, R.string.message_no_networkstatus, 1000);
        } else {
            if (wordQueryTask != null) {
                wordQueryTask.cancelTask();
                wordQueryTask = null;
            }
            pendingClickView = messageView;
            if (pendingClickView != null) {
                showRetryView(pendingClickView);
            } else {
                showMessage3(R.string.loading);
            }
            Object[] params = { word, Boolean.FALSE, dictDialogManager,
                    detailParentView };
            wordQueryTask = new ActionTask(13, params, this);
            wordQueryTask.start("");
        }
    }

    /**
     * The button's parent layout must contain the progress_status and msg views; this swaps the
     * spinner back out for the button and clears the text.
     */
    private void hideRetryView(View messageView) {
        if (messageView != null) {
            View messageLayout = (View) messageView.getParent();
            View progressBar = messageLayout.findViewById(R.id.progress_status);
            TextView tVMsg = (TextView) messageLayout.findViewById(R.id.msg);
            messageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tVMsg.setText("");
        }
    }

    /**
     * The opposite swap: the button is hidden, the spinner in the same parent layout is shown, and
     * the loading text is set.
     */
    private void showRetryView(View messageView) {
        if (messageView != null) {
            View messageLayout = (View) messageView.getParent();
            View progressBar = messageLayout.findViewById(R.id.progress_status);
            TextView tVMsg = (TextView) messageLayout.findViewById(R.id.msg);
            messageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            tVMsg.setText(R.string.loading);
        }
    }

    /**
     * Plays the sound behind an icon. Nothing happens when the URL is empty or the sound type is
     * negative. A local file is used when one is found, and otherwise the sound is downloaded
     * through requestSoundDownload. Type 6 uses the MD5 of the URL as its id; the other types need
     * the word and build the id from URL, word and a postfix.
     */
    private void playSound(SoundImageView soundImageView) {
        if (soundImageView != null) {
            String soundUrl = soundImageView.getSoundUrl();
            if (!StringUtil.isEmpty(soundUrl)) {
                int soundType = soundImageView.getSoundType();
                if (soundImageView.getSoundType() >= 0) {
                    String word = soundImageView.getWord();
                    String soundId = null;
                    if (soundType == 6) {
                        soundId = StringUtil.md5Text(soundUrl);
                    } else {
                        if (StringUtil.isEmpty(word)) {
                            return;
                        }
                        String postfix = null;
                        // When StringUtil.isUtf8LengthNotLonger rejects the word, the postfix "fz"
                        // is used whatever the sound type. Types 1 and 5 both map to "mu", and any
                        // other type, such as 7, leaves the postfix null.
                        if (!StringUtil.isUtf8LengthNotLonger(word)) {
                            postfix = "fz";
                        } else {
                            switch (soundType) {
                            case 1:
                                postfix = "mu";
                                break;
                            case 2:
                                postfix = "fu";
                                break;
                            case 3:
                                postfix = "mb";
                                break;
                            case 4:
                                postfix = "fb";
                                break;
                            case 5:
                                postfix = "mu";
                                break;
                            default:
                                break;
                            }
                        }
                        soundId = LocalSearch3.getSoundId(soundUrl, word, postfix);
                    }

                    // An empty id means no sound can be found, so only a no-audio toast is shown.
                    if (StringUtil.isEmpty(soundId)) {
                        UiHelper.getInstance().showToast(getApplicationContext(), R.string.message_noaudio, 1000);
                    } else {
                        String filename = LocalSearch3.getInstance().getSoundFile(soundId, soundType);
                        if (filename != null) {
                            AudioPlayer.play(filename, this, soundImageView);
                        } else {
                            // The id is kept on the icon so the download job, which receives the
                            // icon itself, knows what to fetch.
                            soundImageView.setSoundId(soundId);
                            requestSoundDownload(soundImageView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches a sound by id as action 35. onSuccess plays the result with no icon, so no animation
     * runs.
     */
    private void playRemoteSound(String soundId, String sourceId) {
        if (!NetworkUtil.isAnyNetworkConnected()) {
            UiHelper.getInstance().showToast(this, R.string.message_no_networkstatus, 1000);
        } else {
            if (soundQueryTask != null) {
                soundQueryTask.cancelTask();
                soundQueryTask = null;
            }
            UiHelper.getInstance().showToast(getApplicationContext(), R.string.downloading_message, 0);
            Object[] params = new Object[] { soundId, sourceId };
            soundQueryTask = new ActionTask(35, params, this);
            soundQueryTask.start("");
        }
    }

    /**
     * Fetches the icon's sound as action 7. The icon travels in the parameters and comes back as
     * result.args[0], so the playing animation lands on the icon that was tapped.
     */
    private void requestSoundDownload(SoundImageView soundImageView) {
        if (!NetworkUtil.isAnyNetworkConnected()) {
            UiHelper.getInstance().showToast(this, R.string.message_no_networkstatus, 1000);
        } else {
            if (soundQueryTask != null) {
                soundQueryTask.cancelTask();
                soundQueryTask = null;
            }

            UiHelper.getInstance().showToast(getApplicationContext(), R.string.downloading_message, 0);

            Object[] params = new Object[] { soundImageView };
            soundQueryTask = new ActionTask(7, params, this);
            soundQueryTask.start("");
        }
    }

    /**
     * Starts action 14 only when a network is connected, and otherwise skips it silently. The
     * parameter order is word, entry, x; the caller in onSuccess passes the headword text, the
     * pronunciation and the sort key in those slots.
     */
    private void fetchSentenceList(String entry, String x, String word) {
        if (NetworkUtil.isAnyNetworkConnected()) {
            if (sentenceQueryTask != null) {
                sentenceQueryTask.cancelTask();
                sentenceQueryTask = null;
            }
            Object[] params = { word, entry, x };
            sentenceQueryTask = new ActionTask(14, params, this);
            sentenceQueryTask.start("");
        }
    }

    /**
     * Fetches suggestions as action 26 for a non-empty word. It reuses wordQueryTask, so it
     * cancels any lookup in flight.
     */
    private void fetchSuggestions(String word) {
        if (NetworkUtil.isAnyNetworkConnected() && !StringUtil.isEmpty(word)) {
            if (wordQueryTask != null) {
                wordQueryTask.cancelTask();
                wordQueryTask = null;
            }
            Object[] params = { word };
            wordQueryTask = new ActionTask(26, params, this);
            wordQueryTask.start("");
        }
    }

    /**
     * Wires the detail-view builder to this activity's listeners and handler. It must run after
     * initViews and before any lookup, because queryWord and queryWordFromView pass
     * dictDialogManager in their parameters; onCreate keeps that order.
     */
    private void initDictDialogManager() {
        dictDialogManager = new WordDetailView(this);
        dictDialogManager.setSecondaryClickListener(soundClickListener);
        dictDialogManager.setWordClickListener(labelClickListener);
        dictDialogManager.setAudioClickListener(dictionaryClickListener);
        dictDialogManager.setExpandClickListener(this);
        dictDialogManager.setHandler(uiHandler);
    }

    /**
     * Switches to the message view and hides the panels and the favorite button. If the message
     * view is already visible the call does nothing, so a second call with different text keeps
     * the first text.
     */
    private void showMessage3(int message) {
        if (messageView.getVisibility() != View.VISIBLE) {
            suggestionPanel.setVisibility(View.GONE);
            historyPanel.setVisibility(View.GONE);
            detailParentView.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }
    }

    /**
     * The entry stored as the tag is what the store_button click passes to showExampleDialog.
     * Without an entry the button is INVISIBLE, which keeps its space in the layout.
     */
    private void updateFavoriteButton(WordInfo entry) {
        if (entry != null) {
            favoriteButton.setTag(entry);
            favoriteButton.setImageResource(R.drawable.ic_bookmark);
            favoriteButton.setVisibility(View.VISIBLE);
        } else {
            favoriteButton.setTag(null);
            favoriteButton.setImageResource(R.drawable.ic_bookmark);
            favoriteButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Saves the lookup and mirrors the result in the adapter. A save result of 1 adds the word at
     * the top; 2 moves its existing row to the top; any other value leaves the list alone. For
     * example, with [cat, dog] and result 2 for dog the list becomes [dog, cat]. The first
     * definition, if any, becomes the row's translation.
     */
    private void recordHistory(WordDetailInfo info) {
        int result = SearchHistoryDao.saveHistory(info);
        WordHistoryItem item = new WordHistoryItem();
        item.setWord(info.getPronunciation());
        if (info.getDefineList() != null && info.getDefineList().size() > 0) {
            item.setTranslation((String) info.getDefineList().get(0));
        }
        if (result == 1) {
            List<WordHistoryItem> list = (List<WordHistoryItem>) historyAdapter
                    .getItems();
            if (list == null) {
                list = new ArrayList<WordHistoryItem>();
            }
            list.add(0, item);
            historyAdapter.setItems(list);
        } else if (result == 2) {
            List<WordHistoryItem> list = (List<WordHistoryItem>) historyAdapter
                    .getItems();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    WordHistoryItem tmp = (WordHistoryItem) list.get(i);
                    // Rows are matched by word against the pronunciation; only the first match
                    // moves, and the search stops there.
                    if (info.getPronunciation().equals(tmp.getWord())) {
                        list.remove(i);
                        list.add(0, item);
                        historyAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Looks up every view and sets its listeners, so it must run after setContentView. The special
     * label uses the word_label_hanying id while hanyingLabel uses word_label_hanying2. The
     * special label gets no listener of its own; its clicks come through labelBarView.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.bar_exit);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        voiceButton = (ImageView) findViewById(R.id.voice_search);
        clearButton = (ImageView) findViewById(R.id.clear_word);
        searchEditText = (EditText) findViewById(R.id.word_search);
        nextHistoryButton = (ImageView) findViewById(R.id.next_word);
        prevHistoryButton = (ImageView) findViewById(R.id.last_word);
        backButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        searchEditText.setOnKeyListener(new SearchKeyListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        nextHistoryButton.setOnClickListener(this);
        prevHistoryButton.setOnClickListener(this);

        historyPanel = findViewById(R.id.history_panel);
        emptyHistoryView = findViewById(R.id.empty_view);
        historyListView = (ListView) findViewById(R.id.history_list);
        historyListView
                .setOnItemClickListener(new WordListItemClickListener2(this));
        historyAdapter = new DictionaryItemAdapter(this, this);
        historyListView.setAdapter(historyAdapter);

        suggestionPanel = findViewById(R.id.suggestion_panel);
        suggestListView = (ListView) findViewById(R.id.suggestion_list);
        suggestListView.setOnItemClickListener(new SuggestItemClickListener(
                this));
        suggestAdapter = new WordListAdapter(this, this);
        suggestListView.setAdapter(suggestAdapter);

        detailParentView = (WordDetialParentView) findViewById(R.id.word_detail_parent_layout);
        pageHeaderView = findViewById(R.id.word_pager_header);
        // The magnifier and the handler are set directly as fields on the parent view.
        detailParentView.magnifier = (MagnifierView) findViewById(R.id.magnifire_view);
        detailParentView.handler = uiHandler;

        detailFlowLayout = (FlowLayout) findViewById(R.id.word_info_gallery);

        soundButton = (ImageView) findViewById(R.id.word_voice);
        soundButton.setOnClickListener(this);
        wordTitleText = (TextView) findViewById(R.id.word_title);
        levelIcon = (ImageView) findViewById(R.id.word_level_icon);
        levelIcon.setOnClickListener(this);
        phoneticText = (TextView) findViewById(R.id.word_original);

        pagerIndicatorView = findViewById(R.id.special_word_label_container);
        jingpinLabel = (WordLableTextView) findViewById(R.id.word_label_jingpin);
        jingpinLabel.setOnClickListener(this);
        labelBarView = findViewById(R.id.special_word_label_bar);
        labelBarView.setOnClickListener(this);
        labelArrowView = (ImageView) findViewById(R.id.special_word_label_dialog_arrow_up);
        specialLabel = (WordLableTextView) findViewById(R.id.word_label_hanying);
        defineLabel = (WordLableTextView) findViewById(R.id.word_label_define);
        defineLabel.setOnClickListener(this);
        sentenceLabel = (WordLableTextView) findViewById(R.id.word_label_sentence);
        sentenceLabel.setOnClickListener(this);
        cizuLabel = (WordLableTextView) findViewById(R.id.word_label_ciyu);
        cizuLabel.setOnClickListener(this);
        jiangjieLabel = (WordLableTextView) findViewById(R.id.word_label_jiangjie);
        jiangjieLabel.setOnClickListener(this);
        hanyingLabel = (WordLableTextView) findViewById(R.id.word_label_hanying2);
        hanyingLabel.setOnClickListener(this);
        hanyuLabel = (WordLableTextView) findViewById(R.id.word_label_hanyu);
        hanyuLabel.setOnClickListener(this);

        detailPager = (WordDetialPager) findViewById(R.id.word_detail_view_pager);

        detailPager
                .setOnPageChangeListener(new DictionaryPageChangeListener(this));
        detailPager.setParentView(detailParentView);

        favoriteButton = (ImageView) findViewById(R.id.store_button);
        favoriteButton.setOnClickListener(this);

        messageView = findViewById(R.id.message_normal_layout);
        messageText = (TextView) findViewById(R.id.message_normal_text);
    }

    /**
     * Returns true and moves historyNode when the value is the current word, or is found walking
     * left and then right along the chain. For example, in A, B, C at C, looking for A walks
     * C.left to B and then B.left to A and stops there. When nothing matches, historyNode is
     * unchanged and false is returned.
     */
    private boolean moveToHistoryNode(String value) {
        boolean result = false;
        if (historyNode != null) {
            if (historyNode.value.equals(value)) {
                result = true;
            } else {
                TreeNode child = historyNode.left;
                while (child != null) {
                    if (child.value.equals(value)) {
                        historyNode = child;
                        result = true;
                        break;
                    }
                    child = child.left;
                }

                if (!result) {
                    child = historyNode.right;
                    while (child != null) {
                        if (child.value.equals(value)) {
                            historyNode = child;
                            result = true;
                            break;
                        }
                        child = child.right;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Fills the header for a model: the title, a level icon for view modes 1 to 5, the HTML source
     * line and the pronunciation area. Special types also get the sound button, whose icon
     * reflects ScbDao.hasCategory and whose tag holds the model; other types get an empty tag and
     * a hidden button.
     */
    private void bindWordHeader(WordDetailInfo pageModel) {
        wordTitleText.setText(pageModel.getPronunciation());

        int levelResource = -1;
        int viewMode = pageModel.getViewMode();
        if (viewMode >= 1 && viewMode <= 5) {
            switch (viewMode) {
            case 1:
                levelResource = R.drawable.ic_level_primary;
                break;
            case 2:
                levelResource = R.drawable.ic_level_secondary;
                break;
            case 3:
                levelResource = R.drawable.ic_level_cet4;
                break;
            case 4:
                levelResource = R.drawable.ic_level_cet6;
                break;
            case 5:
                levelResource = R.drawable.ic_level_gaokao;
                break;
            }

            // Resource ids are positive, so the starting value of -1 is what tells an unmatched
            // mode apart from a found icon.
            if (levelResource > 0) {
                levelIcon.setImageResource(levelResource);
                levelIcon.setVisibility(View.VISIBLE);
            } else {
                levelIcon.setVisibility(View.GONE);
            }
        } else {
            levelIcon.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(pageModel.getSourceText())) {
            String title = getResources().getString(R.string.source_text)
                    + pageModel.getSourceText();
            phoneticText.setText(Html.fromHtml(title));
            phoneticText.setVisibility(View.VISIBLE);
        } else {
            phoneticText.setVisibility(View.GONE);
        }

        String text = "";
        // The flow layout is cleared first so that looking up several words in a row does not
        // stack old pronunciation rows.
        if (detailFlowLayout.getChildCount() > 0) {
            detailFlowLayout.removeAllViews();
        }
        if (pageModel.isSpecialType()) {
            Typeface tp = DictApplication.getInstance()
                    .getLucidaTypeface();
            // Detail mode builds up to two rows from the same layout: the phonetic_uk row from
            // headword, alternate or summary text and raw text, and the phonetic_us row from
            // phonetic text, raw data or note text and phonetic key. Each row is added only if it
            // has phonetic text or at least one sound icon.
            if (pageModel.isShowDetail()) {
                // flag: phonetic text shown; detailLayoutIsVisibale: a sound icon shown
                boolean flag = false;
                boolean detailLayoutIsVisibale = false;
                View detailLayout = getLayoutInflater().inflate(
                        R.layout.word_detail_pronunciation, null);
                TextView pronunciationTypeText = (TextView) detailLayout
                        .findViewById(R.id.word_phonetic_type_text);
                if (!StringUtil.isEmpty(pageModel.getHeadword())) {
                    if (tp != null)
                        pronunciationTypeText.setTypeface(tp);
                    text = getString(R.string.phonetic_uk)
                            + "[" + pageModel.getHeadword() + "]";
                    pronunciationTypeText.setText(text);
                    flag = true;
                } else {
                    flag = false;
                }

                // The left icon uses the alternate text as type 3 and falls back to the summary
                // text as type 5; each sound icon gets its own click listener class.
                if (!StringUtil.isEmpty(pageModel.getAlternateText())) {
                    SoundImageView soundView = (SoundImageView) detailLayout.findViewById(R.id.word_phonetic_sound_left);
                    soundView.setVisibility(View.VISIBLE);
                    soundView.setSoundType(3);
                    soundView.setSoundUrl(pageModel.getAlternateText());
                    soundView.setWord(pageModel.getPronunciation());
                    soundView.setIdleIcon(R.drawable.voice_left);
                    soundView.setPlayingIcon(R.drawable.voice_left_gif);
                    soundView.setOnClickListener(new StatSoundClickListener(this));
                    detailLayoutIsVisibale = true;
                } else {
                    if (!StringUtil.isEmpty(pageModel.getSummaryText())) {
                        SoundImageView soundView = (SoundImageView) detailLayout.findViewById(R.id.word_phonetic_sound_left);
                        soundView.setVisibility(View.VISIBLE);
                        soundView.setSoundType(5);
                        soundView.setSoundUrl(pageModel.getSummaryText());
                        soundView.setWord(pageModel.getPronunciation());
                        soundView.setIdleIcon(R.drawable.voice_left);
                        soundView.setPlayingIcon(R.drawable.voice_left_gif);
                        soundView.setOnClickListener(new StatSoundClickListenerB(this));
                        detailLayoutIsVisibale = true;
                    }
                }

                if (!StringUtil.isEmpty(pageModel.getRawText())) {
                    SoundImageView soundView = (SoundImageView) detailLayout.findViewById(R.id.word_read_sound_right);
                    soundView.setVisibility(View.VISIBLE);
                    soundView.setSoundType(4);
                    soundView.setSoundUrl(pageModel.getRawText());
                    soundView.setWord(pageModel.getPronunciation());
                    soundView.setIdleIcon(R.drawable.read_right);
                    soundView.setPlayingIcon(R.drawable.read_right_gif);
                    soundView.setOnClickListener(new SoundImageClickListenerB(this));
                    detailLayoutIsVisibale = true;
                }

                if (flag || detailLayoutIsVisibale) {
                    // With sound but no phonetic text, the row shows only the phonetic_uk label
                    // with no brackets.
                    if (!flag) {
                        pronunciationTypeText
                                .setText(getString(R.string.phonetic_uk));
                    }

                    detailLayout.setPadding(0, 0, StringUtil.dipToPx(this, 18), StringUtil.dipToPx(this, 4));
                    detailFlowLayout.addView(detailLayout);
                    detailFlowLayout.requestLayout();
                }

                // Both flags are reset so the second row is judged on its own fields only.
                flag = false;
                detailLayoutIsVisibale = false;

                detailLayout = getLayoutInflater().inflate(
                        R.layout.word_detail_pronunciation, null);
                pronunciationTypeText = (TextView) detailLayout
                        .findViewById(R.id.word_phonetic_type_text);
                if (!StringUtil.isEmpty(pageModel.getPhoneticText())) {
                    if (tp != null)
                        pronunciationTypeText.setTypeface(tp);
                    text = getString(R.string.phonetic_us)
                            + "[" + pageModel.getPhoneticText() + "]";
                    pronunciationTypeText.setText(text);
                    flag = true;
                } else {
                    flag = false;
                }

                if (!StringUtil.isEmpty(pageModel.getRawData())) {
                    SoundImageView soundView = (SoundImageView) detailLayout.findViewById(R.id.word_phonetic_sound_left);
                    soundView.setVisibility(View.VISIBLE);
                    soundView.setSoundType(1);
                    soundView.setSoundUrl(pageModel.getRawData());
                    soundView.setWord(pageModel.getPronunciation());
                    soundView.setIdleIcon(R.drawable.voice_left);
                    soundView.setPlayingIcon(R.drawable.voice_left_gif);
                    soundView.setOnClickListener(new SoundImageClickListener(this));
                    detailLayoutIsVisibale = true;
                } else {
                    if (!StringUtil.isEmpty(pageModel.getNoteText())) {
                        SoundImageView soundView = (SoundImageView) detailLayout.findViewById(R.id.word_phonetic_sound_left);
                        soundView.setVisibility(View.VISIBLE);
                        soundView.setSoundType(5);
                        soundView.setSoundUrl(pageModel.getNoteText());
                        soundView.setWord(pageModel.getPronunciation());
                        soundView.setIdleIcon(R.drawable.voice_left);
                        soundView.setPlayingIcon(R.drawable.voice_left_gif);
                        soundView.setOnClickListener(new SoundImageClickListenerC(this));
                        detailLayoutIsVisibale = true;
                    }
                }

                if (!StringUtil.isEmpty(pageModel.getPhoneticKey())) {
                    SoundImageView soundView = (SoundImageView) detailLayout.findViewById(R.id.word_read_sound_right);
                    soundView.setVisibility(View.VISIBLE);
                    soundView.setSoundType(2);
                    soundView.setSoundUrl(pageModel.getPhoneticKey());
                    soundView.setWord(pageModel.getPronunciation());
                    soundView.setIdleIcon(R.drawable.read_right);
                    soundView.setPlayingIcon(R.drawable.read_right_gif);
                    soundView.setOnClickListener(new SoundImageClickListenerD(this));
                    detailLayoutIsVisibale = true;
                }

                if (flag || detailLayoutIsVisibale) {
                    if (!flag) {
                        pronunciationTypeText
                                .setText(getString(R.string.phonetic_us));
                    }
                    detailLayout.setPadding(0, 0, StringUtil.dipToPx(this, 18), StringUtil.dipToPx(this, 4));
                    detailFlowLayout.addView(detailLayout);
                    detailFlowLayout.requestLayout();
                }
            } else {
                // Outside detail mode, the title items are joined with commas and bracketed; ["a",
                // "b"] becomes "a,b," and then, with the trailing comma cut off, "[a,b]".
                List<String> titleItems = pageModel.getTitleItems();
                if (titleItems != null && titleItems.size() > 0) {
                    text = "";
                    for (int i = 0; i < titleItems.size(); i++) {
                        text += titleItems.get(i) + ",";
                    }
                    if (text.length() > 0) {
                        text = text.substring(0, text.length() - 1);

                        View pronunciationLayout = getLayoutInflater().inflate(
                                R.layout.word_title_pronunciation, null);
                        TextView pronunciationTextView = (TextView) pronunciationLayout
                                .findViewById(R.id.word_phonetic_text);
                        pronunciationTextView.setText("[" + text + "]");
                        if (tp != null)
                            pronunciationTextView.setTypeface(tp);
                        detailFlowLayout.addView(pronunciationLayout);
                        detailFlowLayout.requestLayout();
                    }
                }
            }

            // The icon shows whether ScbDao already has the headword text; the tag lets the
            // word_voice click find the model again.
            if (ScbDao.hasCategory(pageModel.getHeadwordText())) {
                soundButton.setImageResource(R.drawable.ic_voice_on);
            } else {
                soundButton.setImageResource(R.drawable.ic_voice_off);
            }
            soundButton.setTag(pageModel);
            soundButton.setVisibility(View.VISIBLE);
        } else {
            soundButton.setTag("");
            soundButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the body of the translation dialog and returns null for a null model. Detail mode
     * gives a single row of definitions with sound type 1, or null if that row is not built.
     * Otherwise two rows share the first title item as phonetic text and the first example as
     * sound URL with type 7. The second row lists the jingpin items with no top padding, and a
     * grey divider is added only when both rows exist.
     */
    private View buildPronunciationView(WordDetailInfo pageModel) {
        if (pageModel == null) {
            return null;
        }
        LinearLayout rootLayout = null;
        if (pageModel.isShowDetail()) {
            View newContentView = buildWordItemView(pageModel.getPronunciation(),
                    getResources().getString(R.string.word_explain),
                    pageModel.getPhoneticText(),
                    pageModel.getRawData(),
                    1, pageModel.getDefineList(), 0);
            if (newContentView != null) {
                rootLayout = new LinearLayout(this);
                rootLayout.setOrientation(LinearLayout.VERTICAL);
                rootLayout.addView(newContentView);
            }
        } else {
            String phoneticText = null;
            String sound = null;

            if (!StringUtil.isListEmpty(pageModel.getTitleItems())) {
                phoneticText = (String) pageModel.getTitleItems().get(0);
            }
            if (!StringUtil.isListEmpty(pageModel.getExamples())) {
                sound = (String) pageModel.getExamples().get(0);
            }
            View itemView1 = buildWordItemView(
                    pageModel.getPronunciation(),
                    getResources().getString(R.string.word_explain), phoneticText,
                    sound, 7,
                    pageModel.getDefineList(), 0);
            View itemView2 = buildWordItemView(
                    pageModel.getPronunciation(),
                    getResources().getString(R.string.word_sentence),
                    phoneticText,
                    sound, 7,
                    pageModel.getJingpinItems(), -1);
            // In this branch the container is returned even when neither row was built, so the
            // caller gets an empty non-null layout.
            rootLayout = new LinearLayout(this);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            if (itemView1 != null) {
                rootLayout.addView(itemView1);
            }
            if (itemView2 != null) {
                if (rootLayout.getChildCount() > 0) {
                    rootLayout.addView(createColorBlock(
                                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1, "#d8d8d8"));
                }
                 rootLayout.addView(itemView2);
            }
        }
        return rootLayout;
    }

    /**
     * Clears all saved history and reloads the panel only when the clear reports success.
     */
    private void reloadIfNeeded() {
        if (SearchHistoryDao.clearHistory()) {
            loadHistory();
        }
    }

    /**
     * Launches the platform speech recognizer with request code 0, which onActivityResult matches.
     * When no recognizer app exists, ActivityNotFoundException leads to a dialog offering a
     * download instead. Any other failure is only logged.
     */
    private void startVoiceRecognition() {
        StatisticsUtil.getInstance().trackEvent("a3");
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    getString(R.string.speech_prompt));
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            try {
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle(getString(R.string.higher_service));
                dialog.setMessage(getString(R.string.no_voice_search_service));
                dialog.setButton(getString(R.string.download),
                        new VoiceSearchDownloadListener(this));
                dialog.setButton2(getString(R.string.cancle),
                        new NoOpClickListener(this));
                dialog.show();
            } catch (Exception ie) {
                LogUtil.logException(TAG, ie);
            }
        } catch (Exception ie) {
            LogUtil.logException(TAG, ie);
        }
    }

    /**
     * Fixes the pager layout first. Then, on Wi-Fi or when the search-over-GPRS preference is on,
     * it clicks the retry button inside the view carried in msg.obj, which goes to onClick and
     * then queryWordFromView with that button's word tag.
     */
    private void clickMessageButton(Message msg) {
        updatePagerLayout();
        if (NetworkUtil.isWifiConnected()
                || PreferenceStore.getInstance().isSearchwordGprs()) {
            View parent = (View) msg.obj;
            parent.findViewById(R.id.btn_retry).performClick();
        }
    }

    /**
     * Restyles the label strip when the page changes. It ignores out-of-range indexes and the
     * current index. Jingpin (span 3) and the plain labels show selection by being disabled with
     * dark text; the special label (span 2) shows it by being checked, with the bar background and
     * arrow. Each branch undoes the old label's look and applies the new one, so moving from a
     * plain label to special re-enables the plain label and checks special.
     */
    private void switchLabelView(int index) {
        if (index < 0 || index > (labelCount - 1) || currentLabelIndex == index) {
            // do nothing
        } else {
            WordLableTextView oldLabel = labelViews[currentLabelIndex];
            WordLableTextView newLabel = labelViews[index];

            if (oldLabel.getColumnSpan() == 3) {
                oldLabel.setEnabled(true);
                if (newLabel.getColumnSpan() == 2) {
                    newLabel.setTextColor(getResources().getColor(
                            R.color.word_label_dark_textcolor));
                    newLabel.setChecked(true);
                    labelBarView
                            .setBackgroundResource(R.drawable.word_label_dialog_bg);
                    labelArrowView.setVisibility(View.VISIBLE);
                } else {
                    newLabel.setTextColor(getResources().getColor(
                            R.color.word_label_dark_textcolor));
                    newLabel.setEnabled(false);
                }
            } else if (newLabel.getColumnSpan() == 3) {
                newLabel.setEnabled(false);
                if (oldLabel.getColumnSpan() == 2) {
                    oldLabel.setTextColor(getResources().getColor(
                            R.color.word_label_light_textcolor));
                    oldLabel.setChecked(false);
                    labelBarView
                            .setBackgroundResource(R.drawable.word_label_dialog_bg_selected);
                    labelArrowView.setVisibility(View.GONE);
                } else {
                    oldLabel.setTextColor(getResources().getColor(
                            R.color.word_label_light_textcolor));
                    oldLabel.setEnabled(true);
                }
            } else {
                if (oldLabel.getColumnSpan() == 2) {
                    oldLabel.setTextColor(getResources().getColor(
                            R.color.word_label_light_textcolor));
                    oldLabel.setChecked(false);
                    labelBarView
                            .setBackgroundResource(R.drawable.word_label_dialog_bg_selected);
                    labelArrowView.setVisibility(View.GONE);

                    newLabel.setTextColor(getResources().getColor(
                            R.color.word_label_dark_textcolor));
                    newLabel.setEnabled(false);
                } else if (newLabel.getColumnSpan() == 2) {
                    oldLabel.setTextColor(getResources().getColor(
                            R.color.word_label_light_textcolor));
                    oldLabel.setEnabled(true);

                    newLabel.setTextColor(getResources().getColor(
                            R.color.word_label_dark_textcolor));
                    newLabel.setChecked(true);
                    labelBarView
                            .setBackgroundResource(R.drawable.word_label_dialog_bg);
                    labelArrowView.setVisibility(View.VISIBLE);
                } else {
                    oldLabel.setTextColor(getResources().getColor(
                            R.color.word_label_light_textcolor));
                    oldLabel.setEnabled(true);

                    newLabel.setTextColor(getResources().getColor(
                            R.color.word_label_dark_textcolor));
                    newLabel.setEnabled(false);
                }
            }
            // Updated only after both labels are restyled, so currentLabelIndex always names the
            // label drawn as selected.
            currentLabelIndex = index;
        }
    }

    /**
     * Sizes the pager, jumps without animation to the page in msg.arg1, and then calls
     * loadChildPage on every page with showLoading false, so only pages whose load state is 1
     * start loading.
     */
    private void onPagerReady(Message msg) {
        updatePagerLayout();
        if (detailPager != null) {
            int pageIndex = msg.arg1;
            if (detailPager.getCurrentItem() != pageIndex) {
                detailPager.setCurrentItem(pageIndex, false);
            }
            List pages = pageAdapter.getPages();
            if (!StringUtil.isListEmpty(pages)) {
                for (int i = 0; i < pages.size(); i++) {
                    loadChildPage(i, false);
                }
            }
        }
    }

    /**
     * Clears a page's content and shows its no-information view; the page comes from msg.obj and a
     * null page is ignored.
     */
    private void showChildViewError(Message msg) {
        ChildView childView = (ChildView) msg.obj;
        if (childView != null) {
            ScrollView scrollview = (ScrollView) childView.findViewById(R.id.child_detail_scroll_view);
            if (scrollview.getChildCount() > 0) {
                scrollview.removeAllViews();
            }
            childView.findViewById(R.id.child_no_info_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the help text as one HTML block of six resource strings separated by blank lines. Only
     * the confirm button is shown, and it dismisses the dialog. getDimension already returns
     * pixels, so the text size is set in COMPLEX_UNIT_PX.
     */
    private void showHelpDialog() {
        Dialog dialog = new Dialog(this, R.style.dlg_dict);
        View view = View.inflate(this, R.layout.alert_four, null);

        ViewVisibilityUtil.updateVisibilityInView(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.alert_title);
        tvTitle.setText(R.string.dict_help_title);

        TextView tvMsg = (TextView) view.findViewById(R.id.alert_msg);
        tvMsg.setVisibility(View.GONE);

        TextView tvContent = (TextView) view.findViewById(R.id.alert_content);
        String text = getString(R.string.dict_help_description) + "<br><br>"
                + getString(R.string.dict_help_search) + "<br><br>"
                + getString(R.string.dict_help_move) + "<br><br>"
                + getString(R.string.dict_help_flicker) + "<br><br>"
                + getString(R.string.dict_help_details) + "<br><br>"
                + getString(R.string.dict_help_local_dict);
        tvContent.setText(Html.fromHtml(text));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.dlgTxt));

        TextView btnCancel = (TextView) view.findViewById(R.id.alert_cancel);
        btnCancel.setVisibility(View.GONE);

        TextView btnConfirm = (TextView) view
                .findViewById(R.id.alert_confirm);
        btnConfirm.setOnClickListener(new DialogDismissListener(this, dialog));

        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * Shows a local translation for the word in msg.obj, and does nothing while a previous
     * translation dialog is still showing. Found entries get the on/off icon, with the entry as
     * its tag, and the built body sized to between a quarter and three quarters of the screen
     * height. When nothing is built, the online-reference link is shown instead, with the word as
     * its tag.
     */
    final void showTranslationDialog(Message msg) {
        if (translationDialog == null || !translationDialog.isShowing()) {
            String word = (String) msg.obj;
            if (!StringUtil.isEmpty(word)) {
                WordDetailInfo details = LocalSearch4.findEntry(word, null);

                translationDialog = new Dialog(this, R.style.dlg_dict);
                View contentView = View.inflate(this, R.layout.alert_five, null);
                ViewVisibilityUtil.updateVisibilityInView(contentView);

                TextView titleView = (TextView) contentView
                        .findViewById(R.id.alert_word);
                titleView.setText(word);

                ImageView favoriteButton = (ImageView) contentView
                        .findViewById(R.id.alert_favorite);

                if (details != null) {
                    if (ScbDao.hasCategory(details
                            .getHeadwordText())) {
                        favoriteButton.setImageResource(R.drawable.ic_voice_on);
                    } else {
                        favoriteButton.setImageResource(R.drawable.ic_voice_off);
                    }
                    favoriteButton.setTag(details);
                    favoriteButton.setOnClickListener(new ImageTagClickListener(this));
                    favoriteButton.setVisibility(View.VISIBLE);
                } else {
                    favoriteButton.setVisibility(View.INVISIBLE);
                }

                View item = buildPronunciationView(details);
                if (item != null) {
                    item.setPadding(
                            getResources().getDimensionPixelSize(R.dimen.alert_padding_twice),
                            0,
                            getResources().getDimensionPixelSize(R.dimen.alert_padding_twice),
                            0);

                    int screenHeight = getWindowManager().getDefaultDisplay()
                            .getHeight();
                    int maxHeight = (screenHeight * 3) / 4;
                    int minHeight = screenHeight / 4;

                    Display display = getWindowManager().getDefaultDisplay();
                    int width = display.getWidth();
                    int height = display.getHeight() / 2;
                    // The titlebar height is added to the measured body before clamping. For
                    // example, on a 1280-pixel screen a body of 200 plus 96 (296) is raised to the
                    // minimum of 320.
                    int actualHeight = ViewTool.measureViewHeight(item, width, height)
                            + getResources().getDimensionPixelSize(R.dimen.activity_titlebar_height);
                    if (actualHeight <= minHeight) {
                        actualHeight = minHeight;
                    } else if (actualHeight >= maxHeight) {
                        actualHeight = maxHeight;
                    }

                    LinearLayout container = (LinearLayout) contentView
                            .findViewById(R.id.alert_dict_content);
                    // The cast requires alert_dict_content's parent in alert_five to be a
                    // FrameLayout.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container
                            .getLayoutParams();
                    lp.height = actualHeight;
                    container.setLayoutParams(lp);
                    container.addView(item);
                } else {
                    TextView webSearchView = (TextView) contentView
                            .findViewById(R.id.alert_online_reference);
                    webSearchView.setTag(word);
                    webSearchView.setOnClickListener(new PopupDismissClickListener(
                            this));

                    webSearchView.setVisibility(View.VISIBLE);
                }
                translationDialog.setCanceledOnTouchOutside(true);
                translationDialog.setContentView(contentView);
                translationDialog.show();
            }
        }
    }

    /**
     * Reloads the saved history into the list, or shows the empty view when there is none. It
     * always ends on the history panel, which also cancels pending jobs through showHistoryPanel.
     */
    final void loadHistory() {
        List history = SearchHistoryDao.getHistory();
        if (StringUtil.isListEmpty(history)) {
            emptyHistoryView.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.GONE);
        } else {
            historyAdapter.setItems(history);
            emptyHistoryView.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
        }
        showHistoryPanel();
    }

    /**
     * Shows the suggestion panel over the others after closing the popup, cancelling pending jobs
     * and bringing back the search icon.
     */
    final void showSuggestions() {
        dismissLabelPopup();
        resetPendingState();
        hideNavigationButtons();
        suggestListView.setSelection(1);
        suggestionPanel.setVisibility(View.VISIBLE);
        historyPanel.setVisibility(View.GONE);
        detailParentView.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);
    }

    private void ensureLabelPopup() {
        if (labelPopup == null) {
            View contentView = getLayoutInflater().inflate(
                    R.layout.popup_special_word_label, null);
            // The popup width comes from a dimension resource and the height wraps its content.
            labelPopup = new PopupWindow(contentView, (int) getResources()
                    .getDimension(R.dimen.special_word_label_dialog_width),
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The menu is rebound before each show so it matches the current word, and it opens below the
     * label bar.
     */
    private void toggleLabelPopup() {
        ensureLabelPopup();
        if (labelPopup != null) {
            if (labelPopup.isShowing()) {
                labelPopup.dismiss();
            } else {
                bindLabelPopupMenu();
                labelPopup.showAsDropDown(labelBarView);
            }
        }
    }

    private void dismissLabelPopup() {
        if (labelPopup != null && labelPopup.isShowing()) {
            labelPopup.dismiss();
        }
    }

    /**
     * Caches each menu view and sets its click listener on first use, and then refreshes every
     * entry for the current word. An entry the word has gets the theme color and tag 1; one it
     * lacks gets gray and tag 0, which setLabelType reads as the show flag. The hanying entry is
     * hidden when the word has none. The entry matching the current choice is hidden last; choice
     * 8 hides nothing.
     */
    private void bindLabelPopupMenu() {
        View contentView = labelPopup.getContentView();
        if (contentView != null && specialLabel != null && pageAdapter != null) {
            WordDetailInfo pageModel = pageAdapter.getListener();
            if (pageModel != null) {
                if (menuTagText == null) {
                    menuTagText = (TextView) contentView
                            .findViewById(R.id.special_word_label_hanying);
                    menuTagText.setOnClickListener(this);
                }
                if (menuTagDivider == null) {
                    menuTagDivider = contentView
                            .findViewById(R.id.special_word_label_hanying_divider);
                }

                if (pageModel.hasHanying()) {
                    menuTagText.setVisibility(View.VISIBLE);
                    menuTagText.setTag(1);
                    menuTagDivider.setVisibility(View.VISIBLE);
                } else {
                    menuTagText.setVisibility(View.GONE);
                    menuTagText.setTag(0);
                    menuTagDivider.setVisibility(View.GONE);
                }

                if (primaryLevelText == null) {
                    primaryLevelText = (TextView) contentView
                            .findViewById(R.id.special_word_label_primary);
                    primaryLevelText.setOnClickListener(this);
                }
                if (primaryLevelDivider == null) {
                    primaryLevelDivider = contentView
                            .findViewById(R.id.special_word_label_primary_divider);
                }
                primaryLevelText.setVisibility(View.VISIBLE);
                primaryLevelDivider.setVisibility(View.VISIBLE);
                if (pageModel.hasSpecialA()) {
                    primaryLevelText.setTextColor(getResources().getColor(
                            R.color.theme_color));
                    primaryLevelText.setTag(1);
                } else {
                    primaryLevelText.setTextColor(getResources().getColor(
                            R.color.text_color_gray));
                    primaryLevelText.setTag(0);
                }

                if (secondaryLevelText == null) {
                    secondaryLevelText = (TextView) contentView
                            .findViewById(R.id.special_word_label_secondary);
                    secondaryLevelText.setOnClickListener(this);
                }
                if (secondaryLevelDivider == null) {
                    secondaryLevelDivider = contentView
                            .findViewById(R.id.special_word_label_secondary_divider);
                }
                secondaryLevelText.setVisibility(View.VISIBLE);
                secondaryLevelDivider.setVisibility(View.VISIBLE);
                if (pageModel.hasSpecialB()) {
                    secondaryLevelText.setTextColor(getResources().getColor(
                            R.color.theme_color));
                    secondaryLevelText.setTag(1);
                } else {
                    secondaryLevelText.setTextColor(getResources().getColor(
                            R.color.text_color_gray));
                    secondaryLevelText.setTag(0);
                }

                if (gaokaoText == null) {
                    gaokaoText = (TextView) contentView
                            .findViewById(R.id.special_word_label_gaokao);
                    gaokaoText.setOnClickListener(this);
                }
                if (gaokaoDivider == null) {
                    gaokaoDivider = contentView
                            .findViewById(R.id.special_word_label_gaokao_divider);
                }
                gaokaoText.setVisibility(View.VISIBLE);
                gaokaoDivider.setVisibility(View.VISIBLE);

                if (pageModel.hasSpecialC()) {
                    gaokaoText.setTextColor(getResources().getColor(R.color.theme_color));
                    gaokaoText.setTag(1);
                } else {
                    gaokaoText.setTextColor(getResources()
                            .getColor(R.color.text_color_gray));
                    gaokaoText.setTag(0);
                }

                if (cet4Text == null) {
                    cet4Text = (TextView) contentView
                            .findViewById(R.id.special_word_label_cet4);
                    cet4Text.setOnClickListener(this);
                }
                if (cet4Divider == null) {
                    cet4Divider = contentView
                            .findViewById(R.id.special_word_label_cet4_divider);
                }
                cet4Text.setVisibility(View.VISIBLE);
                cet4Divider.setVisibility(View.VISIBLE);
                if (pageModel.hasSpecialD()) {
                    cet4Text.setTextColor(getResources().getColor(
                            R.color.theme_color));
                    cet4Text.setTag(1);
                } else {
                    cet4Text.setTextColor(getResources().getColor(
                            R.color.text_color_gray));
                    cet4Text.setTag(0);
                }

                if (cet6Text == null) {
                    cet6Text = (TextView) contentView
                            .findViewById(R.id.special_word_label_cet6);
                    cet6Text.setOnClickListener(this);
                }
                if (cet6Divider == null) {
                    cet6Divider = contentView
                            .findViewById(R.id.special_word_label_cet6_divider);
                }
                cet6Text.setVisibility(View.VISIBLE);
                cet6Divider.setVisibility(View.VISIBLE);
                if (pageModel.hasSpecialE()) {
                    cet6Text.setTextColor(getResources().getColor(
                            R.color.theme_color));
                    cet6Text.setTag(1);
                } else {
                    cet6Text.setTextColor(getResources().getColor(
                            R.color.text_color_gray));
                    cet6Text.setTag(0);
                }

                if (kaoyanText == null) {
                    kaoyanText = (TextView) contentView
                            .findViewById(R.id.special_word_label_kaoyan);
                    kaoyanText.setOnClickListener(this);
                }
                // The kaoyan entry is last in the menu and has no divider to toggle.
                kaoyanText.setVisibility(View.VISIBLE);
                if (pageModel.hasSpecialF()) {
                    kaoyanText.setTextColor(getResources().getColor(
                            R.color.theme_color));
                    kaoyanText.setTag(1);
                } else {
                    kaoyanText.setTextColor(getResources().getColor(
                            R.color.text_color_gray));
                    kaoyanText.setTag(0);
                }

                switch (specialLabel.getMaxLabelLength()) {
                case 1: {
                    primaryLevelText.setVisibility(View.GONE);
                    primaryLevelDivider.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    secondaryLevelText.setVisibility(View.GONE);
                    secondaryLevelDivider.setVisibility(View.GONE);
                    break;
                }
                case 3: {
                    cet4Text.setVisibility(View.GONE);
                    cet4Divider.setVisibility(View.GONE);
                    break;
                }
                case 4: {
                    cet6Text.setVisibility(View.GONE);
                    cet6Divider.setVisibility(View.GONE);
                    break;
                }
                case 5: {
                    gaokaoText.setVisibility(View.GONE);
                    gaokaoDivider.setVisibility(View.GONE);
                    break;
                }
                case 6: {
                    kaoyanText.setVisibility(View.GONE);
                    break;
                }
                case 7: {// hanying
                    menuTagText.setVisibility(View.GONE);
                    menuTagDivider.setVisibility(View.GONE);
                    break;
                }
                }
            }
        }
    }

    /**
     * Replaces the search icon with the previous and next buttons, enabling each only when
     * historyNode has a neighbour on that side.
     */
    private void updateNavigationButtons() {
        searchIcon.setVisibility(View.GONE);
        prevHistoryButton.setVisibility(View.VISIBLE);
        nextHistoryButton.setVisibility(View.VISIBLE);

        if (historyNode == null) {
            prevHistoryButton.setEnabled(false);
            nextHistoryButton.setEnabled(false);
        } else {
            prevHistoryButton.setEnabled(historyNode.left != null);
            nextHistoryButton.setEnabled(historyNode.right != null);
        }
    }

    private void hideNavigationButtons() {
        searchIcon.setVisibility(View.VISIBLE);
        prevHistoryButton.setVisibility(View.GONE);
        nextHistoryButton.setVisibility(View.GONE);
    }

    /**
     * Shows the history panel alone. It closes the popup, cancels pending jobs and brings the
     * search icon back in place of the navigation buttons.
     */
    private void showHistoryPanel() {
        dismissLabelPopup();
        resetPendingState();
        hideNavigationButtons();
        historyListView.setSelection(1);
        suggestionPanel.setVisibility(View.GONE);
        historyPanel.setVisibility(View.VISIBLE);
        detailParentView.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);
    }

    /**
     * Shows the detail panel without touching the favorite button, which showWordPage has already
     * set through updateFavoriteButton.
     */
    private void showWordPanel() {
        resetPendingState();
        updateNavigationButtons();
        suggestionPanel.setVisibility(View.GONE);
        historyPanel.setVisibility(View.GONE);
        detailParentView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels every job, restores any retry view that is showing a spinner, and hides the message
     * view; every panel switch and every finished lookup goes through here.
     */
    private void resetPendingState() {
        cancelPendingQueries();
        hideRetryView(pendingClickView);
        if (messageView.getVisibility() == View.VISIBLE) {
            messageView.setVisibility(View.GONE);
            messageText.setText("");
        }
    }

    private void cancelPendingQueries() {
        if (wordQueryTask != null) {
            wordQueryTask.cancelTask();
            wordQueryTask = null;
        }
        if (soundQueryTask != null) {
            soundQueryTask.cancelTask();
            soundQueryTask = null;
        }
        if (sentenceQueryTask != null) {
            sentenceQueryTask.cancelTask();
            sentenceQueryTask = null;
        }
    }

    /**
     * The parent's maximum scroll equals the header height, or 0 when the header is gone. The
     * pager height is fixed only once per activity, marked by the tag "1". It equals the screen
     * height minus the status bar, the titlebar and the label indicator; for example 1920 - 75 -
     * 144 - 120 = 1581.
     */
    final void updatePagerLayout() {
        int headerHeight = 0;
        if (pageHeaderView.getVisibility() != View.GONE) {
            headerHeight = pageHeaderView.getHeight();
        }
        detailParentView.setMaxScroll(headerHeight);

        if (!"1".equals((String) detailPager.getTag())) {
            Display display = getWindowManager().getDefaultDisplay();
            int height = display.getHeight();
            int h = height - StatusBarUtils.getStatusBarHeight(getApplicationContext())
                    - getResources().getDimensionPixelSize(R.dimen.activity_titlebar_height) - pagerIndicatorView.getHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailPager.getLayoutParams();
            params.height = h;
            detailPager.setLayoutParams(params);
            detailPager.setTag("1");
        }
    }

    /**
     * Shows the magnifier tip once: the preference is turned off right after the tip is shown.
     */
    private void showGuideOnce() {
        if (PreferenceStore.getInstance().isShowMagnifierTip()) {
            View tipView = findViewById(R.id.magnifire_tip_view);
            tipView.setOnClickListener(new HideViewClickListener3(this));
            tipView.setVisibility(View.VISIBLE);

            PreferenceStore.getInstance().setShowMagnifierTip(false);
        }
    }

    /**
     * Runs after the base toast. If a word_voice click left its icon in headerImage, the icon is
     * switched to the on state and the reference cleared, so only that one toast changes it.
     */
    @Override
    public void showToast(int res) {
        super.showToast(res);
        DictApplication.getInstance().refreshTab();
        if (headerImage != null) {
            headerImage.setImageResource(R.drawable.ic_voice_on);
            headerImage = null;
        }
    }

    /**
     * Routes finished jobs by action number and clears the matching task field. Sound jobs play
     * the returned file only when the message is "ok". A lookup resets the pending state before
     * showing its result, and may also start a sentence fetch. Suggestions are shown only on "ok".
     */
    @Override
    public void onSuccess(int action, TaskResult result) {
        if (action == 7) {
            soundQueryTask = null;
            if (result != null && "ok".equals(result.message)) {
                Object[] obj = result.args;
                SoundImageView soundImageView = (SoundImageView) obj[0];
                AudioPlayer.play((String) result.data, this, soundImageView);
            } else {
                UiHelper.getInstance().showToast(getApplicationContext(), R.string.message_noaudio, 1000);
            }
        } else if (action == 35) {
            soundQueryTask = null;
            if (result != null && "ok".equals(result.message)) {
                AudioPlayer.play((String) result.data, this, null);
            } else {
                UiHelper.getInstance().showToast(getApplicationContext(), R.string.message_noaudio, 1000);
            }
        } else if (action == 13) {
            resetPendingState();
            wordQueryTask = null;
            SearchResult detail = (SearchResult) result.data;
            if (detail != null) {
                WordDetailInfo info = detail.details;
                showWordPage(detail);
                // A sentence fetch follows only a lookup started by queryWord (args[1] TRUE), for
                // a type -2 result, when DictDao.isExpired reports the headword text as expired.
                if ((Boolean) result.args[1]
                        && info.getType() == -2
                        && DictDao.isExpired(info.getHeadwordText())) {
                    fetchSentenceList(info.getPronunciation(),
                            info.getSortKey(), info.getHeadwordText());
                }
            } else {
                UiHelper.getInstance().showToast(getApplicationContext(), R.string.message_no_definition, 1000);
            }
            historyEnabled = true;
        } else if (action == 14) {
            sentenceQueryTask = null;
        } else if (action == 26) {
            wordQueryTask = null;
            if (result != null && "ok".equals(result.message)) {
                List items = (List) result.data;
                suggestAdapter.setItems(items);
                showSuggestions();
            }
        }
    }

    /**
     * Mirrors onSuccess: each action clears its task field. Failed sounds and lookups show a
     * toast, and a failed lookup also resets the pending state and restores historyEnabled.
     */
    @Override
    public void onFailure(int action, TaskResult result) {
        if (action == 7) {
            soundQueryTask = null;
            UiHelper.getInstance().showToast(getApplicationContext(), R.string.message_noaudio, 1000);
        } else if (action == 35) {
            soundQueryTask = null;
            UiHelper.getInstance().showToast(getApplicationContext(), R.string.message_noaudio, 1000);
        } else if (action == 13) {
            resetPendingState();
            wordQueryTask = null;
            UiHelper.getInstance().showToast(getApplicationContext(), R.string.message_no_definition, 1000);
            historyEnabled = true;
        } else if (action == 14) {
            sentenceQueryTask = null;
        } else if (action == 26) {
            wordQueryTask = null;
        }
    }

    /**
     * Starts the icon's playing animation; remote-only plays with no icon skip it.
     */
    @Override
    public void onAudioStarted(String id, boolean isRemote, SoundImageView soundView) {
        if (soundView != null) {
            soundView.startAnimation();
        }
    }

    @Override
    public void showMessage(int message) {
        super.showMessage(message);
    }

    @Override
    public void onAudioCompleted(String id, boolean isRemote, SoundImageView soundView) {
        if (soundView != null) {
            soundView.stopAnimation();
        }
    }

    @Override
    public void onAudioError(String id, boolean isRemote, SoundImageView soundView) {
        if (soundView != null) {
            soundView.stopAnimation();
        }
        DataManager.deleteFile(id);
    }

    /**
     * Handles request code 0 from startVoiceRecognition. On success, the recognizer's candidate
     * phrases are copied into an array and offered as a pick list whose listener gets the same
     * array; an empty list shows a notice instead. Exceptions, such as a null data intent, are
     * logged. The base class is called for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                try {
                    // 取得录音结果
                    ArrayList<String> results = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (!results.isEmpty()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                this);
                        builder.setTitle(R.string.voice_choice);
                        String[] items = new String[results.size()];
                        for (int i = 0; i < items.length; i++) {
                            items[i] = results.get(i);
                        }
                        builder.setItems(items, new WordListClickListener(this,
                                items));
                        builder.create().show();
                    } else {
                        UiHelper.getInstance().showDialogByResId(this, R.string.no_voice_word, R.string.voice_choice, null,
                                null, new int[] { R.string.dialog_button });
                    }
                } catch (Exception e) {
                    LogUtil.logException(TAG, e);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One click handler for most views on the screen, chosen by view id. Next and previous
     * searches pass 1 and -1 so updateHistoryList steps along the chain instead of appending. The
     * level menu entries pass their tag as the show flag. The label bar opens the popup when
     * special is already selected, and otherwise selects it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // common
        case R.id.bar_exit:
            resetPendingState();
            finish();
            break;
        case R.id.word_search:
            loadHistory();
            break;
        case R.id.search_icon:
            String word = searchEditText.getText().toString();
            searchWord(word, 0);
            break;
        case R.id.voice_search:
            startVoiceRecognition();
            break;
        case R.id.clear_word:
            // Clearing the text leaves any panel change to the text watcher; only the keyboard is
            // requested here.
            searchEditText.setText(null);
            showSoftInput(searchEditText);
            break;
        case R.id.next_word:
            // The neighbour check guarantees the node exists when updateHistoryList later steps to
            // it.
            if (historyNode != null && historyNode.right != null) {
                word = historyNode.right.value;
                searchWord(word, 1);
            }
            break;
        case R.id.last_word:
            if (historyNode != null && historyNode.left != null) {
                word = historyNode.left.value;
                searchWord(word, -1);
            }
            break;
        // history panel
        case R.id.btn_clear:
            reloadIfNeeded();
            break;
        case R.id.dict_item_action_icon:
        case R.id.online_reference:
            refreshOnTagMatch(view);
            break;
        // suggestion panel
        case R.id.word_list_details_drop_title_wrapper:
        case R.id.chinese_toggle:
            PreferenceStore p = PreferenceStore.getInstance();
            p.setShowParaphrase(!p.isShowParaphrase());
            suggestAdapter.notifyDataSetChanged();
            break;
            // word detail panel
        case R.id.word_voice: {
            StatisticsUtil.getInstance().trackEvent("a14");
            WordDetailInfo pageModel = (WordDetailInfo) soundButton.getTag();
            if (pageModel != null) {
                // A cached entry is saved when one exists; otherwise the current model is saved
                // with its JSON form as tail text. headerImage is set before addWord so showToast
                // can flip this button's icon.
                WordDetailInfo cachedEntry = LocalSearch4.findCachedEntry(
                        pageModel.getHeadwordText(), null);
                headerImage = soundButton;
                if (cachedEntry != null) {
                    addWord(cachedEntry, true, true);
                } else {
                    pageModel.setTailText(WordParser.toJson(pageModel));
                    addWord(pageModel, true, true);
                }
            }
            break;
        }
        case R.id.word_level_icon:
            showHelpDialog();
            break;
        case R.id.special_word_label_hanying: {
            int show = (Integer) menuTagText.getTag();
            setLabelType(7, show);
            break;
        }
        case R.id.special_word_label_primary: {
            StatisticsUtil.getInstance().trackEvent("a22");
            int show = (Integer) primaryLevelText.getTag();
            setLabelType(1, show);
            break;
        }
        case R.id.special_word_label_secondary: {
            StatisticsUtil.getInstance().trackEvent("a23");
            int show = (Integer) secondaryLevelText.getTag();
            setLabelType(2, show);
            break;
        }
        case R.id.special_word_label_gaokao: {
            StatisticsUtil.getInstance().trackEvent("a24");
            int show = (Integer) gaokaoText.getTag();
            setLabelType(5, show);
            break;
        }
        case R.id.special_word_label_cet4: {
            StatisticsUtil.getInstance().trackEvent("a25");
            int show = (Integer) cet4Text.getTag();
            setLabelType(3, show);
            break;
        }
        case R.id.special_word_label_cet6: {
            StatisticsUtil.getInstance().trackEvent("a26");
            int show = (Integer) cet6Text.getTag();
            setLabelType(4, show);
            break;
        }
        case R.id.special_word_label_kaoyan: {
            StatisticsUtil.getInstance().trackEvent("a27");
            int show = (Integer) kaoyanText.getTag();
            setLabelType(6, show);
            break;
        }
            // special label view
        case R.id.word_label_jingpin:
            StatisticsUtil.getInstance().trackEvent("a30");
            switchToLabel((WordLableTextView) view);
            break;
        case R.id.special_word_label_bar:
            StatisticsUtil.getInstance().trackEvent("a15");
            if (specialLabel.isChecked()) {
                toggleLabelPopup();
            } else {
                switchToLabel(specialLabel);
            }
            break;
        case R.id.word_label_sentence:
            StatisticsUtil.getInstance().trackEvent("a17");
            switchToLabel((WordLableTextView) view);
            break;
        case R.id.word_label_define:
            StatisticsUtil.getInstance().trackEvent("a16");
            switchToLabel((WordLableTextView) view);
            break;
        case R.id.word_label_ciyu:
            StatisticsUtil.getInstance().trackEvent("a18");
            switchToLabel((WordLableTextView) view);
            break;
        case R.id.word_label_jiangjie:
            StatisticsUtil.getInstance().trackEvent("a19");
            switchToLabel((WordLableTextView) view);
            break;
        case R.id.word_label_hanying2:
            StatisticsUtil.getInstance().trackEvent("a28");
            switchToLabel((WordLableTextView) view);
            break;
        case R.id.word_label_hanyu:
            StatisticsUtil.getInstance().trackEvent("a29");
            switchToLabel((WordLableTextView) view);
            break;
        case R.id.expand_view:
            // Forces a reload of the current page regardless of its load state.
            loadChildPage(detailPager.getCurrentItem(), true);
            break;
        case R.id.btn_retry:
            // The retry button's tag holds the word to look up again.
            word = (String) view.getTag();
            queryWordFromView(word, view);
            break;
        case R.id.btn_offline_download:
            startActivity(new Intent(this, OffLineCikuDownLoadActivity.class));
            break;
        case R.id.store_button: {
            WordInfo entry = (WordInfo) view.getTag();
            if (entry != null) {
                showExampleDialog(entry);
            } else {
                UiHelper.getInstance().showToast(getApplicationContext(), R.string.message_no_examples, 1000);
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set before initViews, and initDictDialogManager runs before
        // any search, since lookups pass dictDialogManager. An "INPUT_KEY" extra starts a search
        // straight away; otherwise the history panel is shown.
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_dict);
        DictApplication.getInstance().releaseDictionaries();
        initViews();
        initDictDialogManager();
        Intent intent = getIntent();
        String input = null;
        if (intent != null) {
            input = intent.getStringExtra("INPUT_KEY");
        }
        if (StringUtil.isEmpty(input)) {
            loadHistory();
        } else {
            searchWord(input, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. With suggestions or word details visible it only clears the
        // search text; from the history panel or the message view it cancels jobs and closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (suggestionPanel.getVisibility() == View.VISIBLE) {
                searchEditText.setText(null);
            } else if (detailParentView.getVisibility() == View.VISIBLE) {
                searchEditText.setText(null);
            } else {
                resetPendingState();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sound stops whenever the activity leaves the foreground.
        AudioPlayer.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the application's current one on every resume.
        DictApplication.getInstance().setCurrentActivity(this);
    }

    // The names the activity's helpers call (listeners, message handler, page listener).
    void doSearch(String word, int flag) { searchWord(word, flag); }
    void triggerSoundPlay(SoundImageView soundImageView) { playSound(soundImageView); }
    void loadRemoteSound(String soundId, String sourceId) { playRemoteSound(soundId, sourceId); }
    void showNoSuggestion(String word) { fetchSuggestions(word); }
    /**
     * Called with a finished page load; the time-stamp checks in handleChildViewUpdate decide
     * whether its content is shown.
     */
    void loadComplete1(Message msg) { handleChildViewUpdate(msg); }
    void loadComplete2(Message msg) { showChildViewError(msg); }
    void displayPopup(Message msg) { refreshImageCache(msg); }
    /**
     * Receives a message whose arg1 is the page to show before every page needing a reload is
     * started.
     */
    void searchWithNet(Message msg) { onPagerReady(msg); }
    /**
     * Receives a message whose obj is a view containing a retry button.
     */
    void displaySuggestList(Message msg) { clickMessageButton(msg); }
    void updateHeaderLayout(int index) { switchLabelView(index); }
    /**
     * Lets the page listener start a load for a page, with showLoading forcing it whatever the
     * page's state.
     */
    void onPageFocus(int pageIndex, boolean showLoading) { loadChildPage(pageIndex, showLoading); }
}
