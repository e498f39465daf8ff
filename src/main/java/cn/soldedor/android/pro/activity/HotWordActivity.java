/*
 * Shows one hot word (its word, translation, two note lines, optional image and an HTML article),
 * plays pronunciations, pops up a looked-up word, lets the user pick another hot word from a list,
 * and shares the current one through a menu of channels. A word arrives as a Serializable extra
 * under "hot_word_key", both from the starting intent and from the list's result. showHotWord
 * stores it in hotWord, and every share builder then reads it from there. Pronunciation goes
 * through playSound, which plays a local file or starts an ActionTask with action code 7 whose
 * callbacks play the downloaded path.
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
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.AudioPlayCallback;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.QqShareTool;
import cn.soldedor.android.pro.util.SmsTool;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.UrlFactory;
import cn.soldedor.android.pro.util.ViewTool;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.util.WeChatShare;
import cn.soldedor.android.pro.view.SoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the header buttons and the share menu items, the
 * callback for sound download tasks, and the audio callback that switches sound icons between
 * playing and stopped.
 */
public class HotWordActivity extends BaseActivity implements View.OnClickListener,TaskCallback, AudioPlayCallback {

    private ImageView backButton = null;
    private ImageView listButton = null;
    private ImageView menuButton = null;
    WordDetialParentView parentView = null;
    private TextView titleText = null;
    private TextView subtitleText = null;
    private PageChildScrollView scrollView = null;
    private TextView phoneticText = null;
    private TextView pronunciationText = null;
    private AsyncImageView imageView = null;
    private TextView explanationText = null;

    /**
     * The word currently on screen. Only showHotWord with a non-null item sets it, and the share,
     * title and image-path builders read it, so a null item clears the views but leaves the
     * previous word here.
     */
    private HotWord hotWord = null;
    /**
     * Word popup. showWordPopup builds a new one only when this is null or not showing.
     */
    private Dialog wordPopupDialog = null;
    /**
     * The single pending sound download, or null. A new request cancels the old one, and both task
     * callbacks reset it to null.
     */
    private ActionTask soundTask = null;
    private View.OnClickListener soundClickListener = new HotWordSoundClickListener(this);
    /**
     * Handed to the parent view in bindViews. onCreate also posts an empty message 0 to it after
     * 200 ms.
     */
    private Handler handler = new HotWordHandler(this);
    /**
     * Share menu. It is rebuilt on every showMenuDialog and set to null by dismissMenuDialog.
     */
    Dialog menuDialog = null;

    /**
     * After the base toast, refreshes the application's tabs. If the inherited headerImage is set,
     * it is switched to the uncollect drawable and the reference is dropped, so a later toast
     * leaves it alone.
     */
    @Override
    public void showToast(int resId) {
        super.showToast(resId);

        DictApplication.getInstance().refreshTab();

        if (headerImage != null) {
            headerImage.setImageResource(R.drawable.btn_uncollect_selector);
            headerImage = null;
        }
    }

    /**
     * Handles only action code 7, the download started by requestSoundDownload. soundTask is
     * cleared first so a later request does not cancel a finished task. On "ok", data.data is the
     * file path and args[0] is the button the request put there.
     */
    @Override
    public void onSuccess(int action, TaskResult data) {
        if (action == 7) {
            soundTask = null;
            if (data != null && "ok".equals(data.message)) {
                AudioPlayer.play((String) data.data, this, (SoundImageView) (data.args[0]));
            } else {
                UiHelper.getInstance().showToast(getApplicationContext(), R.string.toast_sound_error,
                        1000);
            }
        }
    }

    @Override
    public void onFailure(int action, TaskResult data) {
        // Same outcome as a non-"ok" success: the task is cleared and the sound error toast shows
        // for 1000 ms.
        if (action == 7) {
            soundTask = null;
            UiHelper.getInstance().showToast(getApplicationContext(), R.string.toast_sound_error,
                    1000);
        }
    }

    /**
     * Builds a plain colored strip used as a separator, for example full width, 1 pixel high and
     * "#d8d8d8". Color.parseColor throws on a string it cannot parse.
     */
    private View createDivider(int width, int height, String color) {
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        layout.setLayoutParams(params);

        layout.setBackgroundColor(Color.parseColor(color));

        return layout;
    }

    /**
     * Inflates one entry row: a label, a bracketed part text, an optional sound button and up to
     * three definitions. It returns null when word or defList is empty, and buildDetailView treats
     * null as no row. A negative padding keeps the label's layout padding; zero or more replaces
     * only its top padding.
     */
    private View createEntryView(String word, String posLabel, String posText, String soundCode, int soundMode,
            List<String> defList, int padding) {
        if (StringUtil.isEmpty(word) || StringUtil.isListEmpty(defList)) {
            return null;
        }

        View entryView = View.inflate(getApplicationContext(), R.layout.entry_child_layout, null);

        TextView textView = (TextView) entryView.findViewById(R.id.key_text_left);
        if (!StringUtil.isEmpty(posLabel)) {
            textView.setText(posLabel);
            if (padding >= 0) {
                textView.setPadding(0, padding, 0, 0);
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        // The middle text is never used by these rows.
        textView = (TextView) entryView.findViewById(R.id.key_text_middle);
        textView.setVisibility(View.GONE);

        textView = (TextView) entryView.findViewById(R.id.key_text_right);

        if (!StringUtil.isEmpty(posText)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("[" + posText + "]");

            // The Lucida typeface may be unavailable, in which case the view keeps its default
            // face.
            Typeface typeFace = DictApplication.getInstance().getLucidaTypeface();
            if (typeFace != null) {
                textView.setTypeface(typeFace);
            }
        } else {
            textView.setVisibility(View.GONE);
        }

        View soundLayout = entryView.findViewById(R.id.layout_key_sound);
        SoundImageView imageView = (SoundImageView) entryView.findViewById(R.id.btn_play_pronounce);
        // The button carries the word, code and mode that playSound reads back, so one shared
        // soundClickListener serves every row. A row with no sound code hides the whole sound
        // layout.
        if (!StringUtil.isEmpty(soundCode)) {
            soundLayout.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(soundClickListener);
            imageView.setTag(Integer.valueOf(3));
            imageView.setSoundMode(soundMode);
            imageView.setSoundCode(soundCode);
            imageView.setWord(word);
            imageView.setLoadingResource(R.drawable.sound_define_loading);
            imageView.setIconResource(R.drawable.btn_play_define_selector);
        } else {
            soundLayout.setVisibility(View.GONE);
        }

        textView = (TextView) entryView.findViewById(R.id.def_entry);
        if (!StringUtil.isListEmpty(defList)) {
            // show at most three definitions
            int count = defList.size();
            if (count > 3) {
                count = 3;
            }
            // Example: five definitions "a" to "e" give count 3 and the text "a<br>b<br>c".
            // Html.fromHtml renders that as three lines, with no break after the last.
            StringBuffer explainBuffer = new StringBuffer();
            String item = null;
            for (int i = 0; i < count; i++) {
                item = defList.get(i);
                explainBuffer.append(item);
                if (i < count - 1) {
                    explainBuffer.append("<br>");
                }
            }
            textView.setText(Html.fromHtml(explainBuffer.toString()));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        // The row carries its word as a tag, next to a click listener that holds this activity.
        entryView.setTag(word);
        entryView.setOnClickListener(new HotWordKeyClickListener(this));

        return entryView;
    }

    /**
     * With no hot word the result is null. Without extras, word "abc" and translation "xyz" give
     * "abc" quoted, the equals string between spaces, then "xyz" quoted. With extras the tag
     * string is wrapped in "#" and placed in front, with no spaces around the equals string.
     */
    private String buildShareText(boolean withExtras) {
        String text = null;
        if (hotWord == null) {
            text = null;
        } else if (withExtras) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("#").append(getString(R.string.hot_word_tag)).append("#").append("\"").append(hotWord.word)
                    .append("\"").append(getString(R.string.hot_word_equals)).append("\"").append(hotWord.translation)
                    .append("\"");
            text = buffer.toString();
        } else {
            text = "\"" + hotWord.word + "\" " + getString(R.string.hot_word_equals) + " \"" + hotWord.translation + "\"";
        }
        return text;
    }

    void showWordPopup(Message msg) {
        // While a popup is still showing, further messages do nothing, so dialogs never stack. The
        // word comes from msg.obj, and an empty word builds nothing.
        if (wordPopupDialog == null || !wordPopupDialog.isShowing()) {
            String word = (String) msg.obj;
            if (StringUtil.isEmpty(word)) {
                return;
            }

            // A null result means no local entry. The popup then shows the not-found text instead
            // of content.
            WordDetailInfo detailInfo = LocalSearch4.findEntry(word, null);
            wordPopupDialog = new Dialog(this, R.style.popup_dialog);
            View dialogView = View.inflate(this, R.layout.word_detail_popup, null);

            ViewVisibilityUtil.updateVisibilityInView(dialogView);

            TextView titleTextView = (TextView) dialogView.findViewById(R.id.popup_title);
            titleTextView.setText(word);
            ImageView uncollectButton = (ImageView) dialogView.findViewById(R.id.uncollect_button);
            if (detailInfo != null) {
                // The collect button's image depends on whether ScbDao.hasCategory reports the
                // headword. The entry itself is stored as the button's tag for its click listener.
                if (ScbDao.hasCategory(detailInfo.getHeadwordText())) {
                    uncollectButton.setImageResource(R.drawable.btn_uncollect_selector);
                } else {
                    uncollectButton.setImageResource(R.drawable.btn_collect_selector);
                }
                uncollectButton.setTag(detailInfo);
                uncollectButton.setOnClickListener(new HotWordItemClickListener(this));
                uncollectButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the title does not
                // shift.
                uncollectButton.setVisibility(View.INVISIBLE);
            }

            View contentView = buildDetailView(detailInfo);
            if (null != contentView) {
                int hideHeight = getResources().getDimensionPixelSize(R.dimen.result_item_hide_height);
                contentView.setPadding(hideHeight, 0, hideHeight, 0);
                // popup height is kept between a quarter and three quarters of the screen
                int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
                int maxHeight = screenHeight * 3 / 4;
                int minHeight = screenHeight / 4;
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                // Example: a 1600-pixel-high screen gives bounds 400 and 1200. Content measured at
                // 300 against half the screen height, plus a parent height of 50, gives 350 and is
                // raised to 400; a total of 1500 would be cut to 1200.
                int height = ViewTool.measureViewHeight(contentView, defaultDisplay.getWidth(),
                        defaultDisplay.getHeight() / 2)
                        + getResources().getDimensionPixelSize(R.dimen.popup_parent_height);
                if (height <= minHeight) {
                    height = minHeight;
                } else if (height >= maxHeight) {
                    height = maxHeight;
                }

                LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.popup_content_contaniner);
                // The cast requires the container's parent in word_detail_popup to be a
                // FrameLayout; any other parent type throws here.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
                params.height = height;
                layout.setLayoutParams(params);

                layout.addView(contentView);
            } else {
                // The not-found text is tagged with the word and given a listener that holds this
                // activity.
                TextView tv = (TextView) dialogView.findViewById(R.id.word_nofound_text);
                tv.setTag(word);
                tv.setOnClickListener(new HotWordTagClickListener(this));
                tv.setVisibility(View.VISIBLE);
            }

            // A touch outside dismisses the popup, after which the next message can build a new
            // one.
            wordPopupDialog.setCanceledOnTouchOutside(true);
            wordPopupDialog.setContentView(dialogView);
            wordPopupDialog.show();
        }
    }

    // Entry points for the handler and listener classes of this activity.
    static void handleWordPopup(HotWordActivity activity, Message msg) {
        activity.showWordPopup(msg);
    }

    static void handleSoundClick(HotWordActivity activity, SoundImageView soundButton) {
        activity.playSound(soundButton);
    }

    static void handleWordClick(HotWordActivity activity, String word) {
        activity.openWordDetail(word);
    }

    private void showHotWord(HotWord item) {
        // A null item hides the list and menu buttons and the content, and blanks the titles.
        // hotWord is not touched, so the share builders still see the last word.
        if (item == null) {
            if (listButton.getVisibility() == View.VISIBLE) {
                listButton.setVisibility(View.INVISIBLE);
            }
            if (menuButton.getVisibility() == View.VISIBLE) {
                menuButton.setVisibility(View.INVISIBLE);
            }
            if (parentView.getVisibility() == View.VISIBLE) {
                parentView.setVisibility(View.INVISIBLE);
            }
            titleText.setText("");
            subtitleText.setText("");
        } else {
            titleText.setText(item.word);
            subtitleText.setText(item.translation);
            phoneticText.setText(item.explanation);
            pronunciationText.setText(item.source);

            // The view is passed whole to loadImage, so its activity, url, size, type and
            // extension flag are filled in first. An empty imageUrl leaves the image view as it
            // was.
            if (!StringUtil.isEmpty(item.imageUrl)) {
                imageView.activity = this;
                imageView.url = item.imageUrl;
                imageView.width = getResources().getDimensionPixelSize(R.dimen.hot_word_default_width);
                imageView.height = getResources().getDimensionPixelSize(R.dimen.hot_word_default_height);
                imageView.type = 0;
                imageView.keepExtension = true;

                Bitmap bitmap = ImageCacheManager.getInstance().loadImage(imageView);
                // On a cache hit the bitmap shows at once. On a miss the old bitmap is cleared and
                // a loading background is shown instead.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageBitmap(null);
                    imageView.setBackgroundResource(R.drawable.icon_image_loading_bg);
                }
            }

            explanationText.setText(Html.fromHtml(StringUtil.formatArticleHtml(item.content)));

            // Stored only after every view is filled.
            hotWord = item;
        }
    }

    /**
     * Resolves a sound id from the button and then plays it locally or downloads it. A null
     * button, an empty word or a negative mode returns silently. An id that cannot be resolved
     * shows the error toast.
     */
    void playSound(SoundImageView soundButton) {
        if (soundButton == null) {
            return;
        }
        String word = soundButton.getWord();
        if (StringUtil.isEmpty(word)) {
            return;
        }

        int mode = soundButton.getSoundMode();
        String xmlId = null;
        if (soundButton.getSoundMode() < 0) {
            return;
        }

        String soundId = soundButton.getSoundCode();
        // Mode 6 ignores the sound code and uses the MD5 text of the word as the id. Every other
        // mode needs a non-empty code.
        if (mode == 6) {
            xmlId = StringUtil.md5Text(word);
        } else if (StringUtil.isEmpty(soundId)) {
            return;
        } else {
            String subPath = null;
            // A code that fails the UTF-8 length check always uses "fz". Otherwise the mode picks
            // the subfolder, for example mode 3 gives "mb". Modes 1 and 5 both give "mu", and any
            // mode outside 1 to 5 passes a null subPath.
            if (!StringUtil.isUtf8LengthNotLonger(soundId)) {
                subPath = "fz";
            } else {
                switch (mode) {
                    case 1:
                        subPath = "mu";
                        break;
                    case 2:
                        subPath = "fu";
                        break;
                    case 3:
                        subPath = "mb";
                        break;
                    case 4:
                        subPath = "fb";
                        break;
                    case 5:
                        subPath = "mu";
                        break;
                }
            }

            xmlId = LocalSearch3.getSoundId(soundId, word, subPath);
        }

        if (StringUtil.isEmpty(xmlId)) {
            UiHelper.getInstance().showToast(getApplicationContext(), R.string.toast_sound_error,
                    1000);
            return;
        }

        String fileName = LocalSearch3.getInstance().getSoundFile(xmlId, mode);
        if (fileName != null) {
            // 1.播放存在的声音文件
            AudioPlayer.play(fileName, this, soundButton);
        } else {
            // The id is put on the button before the download, because the task receives only the
            // button in its args.
            soundButton.setSoundId(xmlId);
            requestSoundDownload(soundButton);
        }
    }

    /**
     * With no network, only a network toast shows. Otherwise any running download is cancelled
     * first, so at most one is in flight, and a new task with action code 7 is started.
     */
    private void requestSoundDownload(SoundImageView soundButton) {
        if (!NetworkUtil.isAnyNetworkConnected()) {
            UiHelper.getInstance().showToast(this, R.string.toast_network_error, 1000);
        } else {
            if (soundTask != null) {
                soundTask.cancelTask();
                soundTask = null;
            }
            UiHelper.getInstance().showToast(getApplicationContext(), R.string.toast_sound_downloading,
                    0);

            // args[0] must remain the button, because onSuccess casts it back to play the
            // downloaded file.
            Object[] args = { soundButton };
            soundTask = new ActionTask(7, args, this);
            soundTask.start("");
        }
    }

    /**
     * A null or empty word does nothing.
     */
    void openWordDetail(String word) {
        if (word != null && word.length() > 0) {
            List<ResultItem> results = new ArrayList<ResultItem>();
            ResultItem item = new ResultItem();
            item.setWord(word);
            results.add(item);

            Intent intent = new Intent(this, WordDetailActivity.class);
            // INDEX 0 refers to the one-item list placed in the application's history list just
            // before the start.
            intent.putExtra("INDEX", 0);
            intent.putExtra("TITLE", getString(R.string.icon_title_search));
            DictApplication.getInstance().setHistoryList(results);
            startActivity(intent);
        }
    }

    /**
     * Each audio callback can receive a null button, so the icon is changed only when one is
     * given.
     */
    @Override
    public void onAudioStarted(String filePath, boolean online, SoundImageView soundButton) {
        if (soundButton != null) {
            soundButton.showPlaying();
        }
    }

    @Override
    public void onAudioCompleted(String filePath, boolean online, SoundImageView soundButton) {
        if (soundButton != null) {
            soundButton.showStopped();
        }
    }

    @Override
    public void onAudioError(String filePath, boolean online, SoundImageView soundButton) {
        if (soundButton != null) {
            soundButton.showStopped();
        }
        // After the icon is reset, the failing path is passed to DataManager.deleteFile.
        DataManager.deleteFile(filePath);
    }

    /**
     * Turns a looked-up entry into one or two rows. A null entry, or a detail entry whose row
     * cannot be built, gives null, which shows the not-found text.
     */
    private View buildDetailView(WordDetailInfo info) {
        if (info == null) {
            return null;
        }

        LinearLayout container = null;
        if (info.isShowDetail()) {
            // Detail form: the pronunciation is the row's word, the source label is its bracketed
            // text, the raw data text is its sound code, and the mode is 1.
            View view = createEntryView(info.getPronunciation(), getResources().getString(R.string.label_definition),
                    info.getSourceLabel(), info.getRawDataText(), 1, info.getDefineList(), 0);

            if (view == null) {
                return null;
            }

            container = new LinearLayout(this);
            container.setOrientation(LinearLayout.VERTICAL);
            container.addView(view);
        } else {
            String pronunciation = info.getPronunciation();

            // Otherwise the first title item becomes the bracketed text and the first example
            // becomes the sound code. Both rows use mode 7.
            String posText = null;
            if (!StringUtil.isListEmpty(info.getTitleItems())) {
                posText = (String) info.getTitleItems().get(0);
            }

            String rawData = null;
            if (!StringUtil.isListEmpty(info.getExamples())) {
                rawData = (String) info.getExamples().get(0);
            }

            View imageView1 = createEntryView(pronunciation, getResources().getString(R.string.label_definition),
                    posText, rawData, 7, info.getDefineList(), 0);
            // Padding -1 keeps the second row's own label padding.
            View imageView2 = createEntryView(pronunciation, getResources().getString(R.string.label_creative),
                    posText, rawData, 7, info.getJingpinItems(), -1);

            container = new LinearLayout(this);
            container.setOrientation(LinearLayout.VERTICAL);
            if (imageView1 != null) {
                container.addView(imageView1);
            }
            if (imageView2 != null) {
                // A divider is added only between two rows.
                if (container.getChildCount() > 0) {
                    container.addView(createDivider(LinearLayout.LayoutParams.MATCH_PARENT, 1, "#d8d8d8"));
                }
                container.addView(imageView2);
            }
        }
        // In the non-detail branch an empty container is still returned when neither row is built,
        // and the caller then takes its content branch.
        return container;
    }

    /**
     * The absolute form adds the extension of the URL's path (its query and fragment left out),
     * lowercased, to the mapped file name, as the image cache names the file. For example, a URL
     * ending "a.JPG?d=1" gives toFileName(url) + ".jpg". A path with no dot in its last part adds
     * nothing.
     */
    private String buildImagePath(boolean absolute) {
        String path = null;
        if (hotWord == null || StringUtil.isEmpty(hotWord.imageUrl)) {
            path = null;
        } else if (absolute) {
            String fileName = FileNameUtils.toFileName(hotWord.imageUrl);
            String urlPath = hotWord.imageUrl.split("[?#]")[0];
            int pos = urlPath.lastIndexOf(".");
            if (pos > 0 && pos > urlPath.lastIndexOf("/")) {
                String ext = urlPath.substring(pos).toLowerCase();
                fileName = fileName + ext;
            }
            path = DataManager.getResourcePath(fileName, 2);
        } else {
            // The relative form is the raw URL, used by the two QqShareTool calls.
            path = hotWord.imageUrl;
        }
        return path;
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        listButton = (ImageView) findViewById(R.id.list_button);
        listButton.setOnClickListener(this);

        menuButton = (ImageView) findViewById(R.id.menu_button);
        menuButton.setOnClickListener(this);

        parentView = (WordDetialParentView) findViewById(R.id.parent_view);
        // The parent view receives the handler and the magnifier view. The scroll view below is
        // linked to the parent with its interception turned off.
        parentView.handler = handler;
        parentView.magnifier = (MagnifierView) findViewById(R.id.magnifier);

        scrollView = (PageChildScrollView) findViewById(R.id.child_view);
        scrollView.interceptEnabled = false;
        scrollView.setParentView(parentView);

        titleText = (TextView) findViewById(R.id.title_text);
        subtitleText = (TextView) findViewById(R.id.subtitle_text);
        phoneticText = (TextView) findViewById(R.id.phonetic_text);
        pronunciationText = (TextView) findViewById(R.id.pronunciation_text);
        imageView = (AsyncImageView) findViewById(R.id.word_image);
        explanationText = (TextView) findViewById(R.id.explanation_text);
    }

    /**
     * Returns the share link. A hot word with an id gives UrlFactory.reciteUrl(id, source).
     * Otherwise a non-empty shareUrl is used, else the hotword_server_host string. The callers
     * pass 3, 4, 0, 6, 5 and 1, one value per share channel.
     */
    private String formatPinyin(int source) {
        String url = getString(R.string.hotword_server_host);
        if (hotWord != null && !StringUtil.isEmpty(hotWord.id)) {
            url = UrlFactory.reciteUrl(hotWord.id, source);
        } else if (!StringUtil.isEmpty(hotWord.shareUrl)) {
            url = hotWord.shareUrl;
        }
        return url;
    }

    /**
     * A missing intent gives a null item, and showHotWord then shows the empty state.
     */
    private void loadHotWordFromIntent() {
        Intent intent = getIntent();
        HotWord item = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            item = (HotWord) bundle.getSerializable("hot_word_key");
        }
        showHotWord(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11: result of the hot word list
        if (requestCode == 11 && resultCode == RESULT_OK) {
            HotWord item = null;
            Bundle extras = data.getExtras();
            item = (HotWord) extras.getSerializable("hot_word_key");
            showHotWord(item);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the three header buttons and the six share items of the menu dialog, which
        // showMenuDialog registers with this same listener. Each list, menu and share case logs a
        // tracking event before acting.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.list_button:
                StatisticsUtil.getInstance().trackEvent("a7");
                startActivityForResult(new Intent(this, HotWordListActivity.class),
                        11);
                break;
            case R.id.menu_button:
                StatisticsUtil.getInstance().trackEvent("a6");
                showMenuDialog();
                break;
            case R.id.layout_display_mode_weixin:
                StatisticsUtil.getInstance().trackEvent("e35");
                shareToWeChat();
                break;
            case R.id.layout_display_mode_friend:
                StatisticsUtil.getInstance().trackEvent("e36");
                shareToWeChatMoments();
                break;
            case R.id.layout_display_mode_weibo:
                StatisticsUtil.getInstance().trackEvent("e33");
                shareToWeibo();
                break;
            case R.id.layout_display_mode_message:
                StatisticsUtil.getInstance().trackEvent("e34");
                shareToSms();
                break;
            case R.id.layout_display_mode_blog:
                StatisticsUtil.getInstance().trackEvent("e37");
                openShareEditor();
                break;
            case R.id.layout_display_mode_copy:
                StatisticsUtil.getInstance().trackEvent("e39");
                copyText();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before bindViews looks up views, and views
        // must be bound before loadHotWordFromIntent fills them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hot_word);
        bindViews();
        loadHotWordFromIntent();
        handler.sendEmptyMessageDelayed(0, 200L);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before the base teardown, so neither window outlives the
        // activity.
        dismissMenuDialog();
        if (wordPopupDialog != null && wordPopupDialog.isShowing()) {
            wordPopupDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels any pending download before finishing. The key still goes to the base
        // class, whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (soundTask != null) {
                soundTask.cancelTask();
                soundTask = null;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showMessage(int resId) {
        // Only delegates to the base class.
        super.showMessage(resId);
    }

    private void showMenuDialog() {
        // A new dialog is built on every call. Its dismiss button uses a listener that holds this
        // activity.
        menuDialog = new Dialog(this, R.style.popup_dialog);
        View dialogView = View.inflate(this, R.layout.dict_menu_popup, null);
        ViewVisibilityUtil.updateVisibilityInView(dialogView);

        ImageView dismissButton = (ImageView) dialogView.findViewById(R.id.btn_dismiss);
        dismissButton.setOnClickListener(new HotWordDismissClickListener(this));
        dialogView.findViewById(R.id.layout_display_mode_weixin).setOnClickListener(this);
        dialogView.findViewById(R.id.layout_display_mode_friend).setOnClickListener(this);
        dialogView.findViewById(R.id.layout_display_mode_weibo).setOnClickListener(this);
        dialogView.findViewById(R.id.layout_display_mode_message).setOnClickListener(this);
        dialogView.findViewById(R.id.layout_display_mode_blog).setOnClickListener(this);
        dialogView.findViewById(R.id.layout_display_mode_copy).setOnClickListener(this);

        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.setContentView(dialogView);
        menuDialog.show();
    }

    private String buildTitle() {
        // Example: an app name, a full-width colon and the tag string, then "(42)" appended when
        // the id is "42".
        String title = getString(R.string.app_name) + "：" + getString(R.string.hot_word_tag);
        if (hotWord != null && !StringUtil.isEmpty(hotWord.id)) {
            title += "(" + hotWord.id + ")";
        }
        return title;
    }

    private void dismissMenuDialog() {
        // The reference is cleared only when the dialog was showing.
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

    /**
     * Each share action first closes the menu. Both WeChat calls pass the local cached image path;
     * the boolean picks which of the two targets is used.
     */
    private void shareToWeChat() {
        dismissMenuDialog();

        WeChatShare.shareWebpage(this, false, formatPinyin(3), buildTitle(), buildShareText(false),
                buildImagePath(true));
    }

    private void shareToWeChatMoments() {
        dismissMenuDialog();

        WeChatShare.shareWebpage(this, true, formatPinyin(4), buildTitle(), buildShareText(false), buildImagePath(true));
    }

    /**
     * Sends title, text, the link for source 0 and the raw image URL to QqShareTool.shareToQQ.
     */
    private void shareToWeibo() {
        dismissMenuDialog();

        String title = buildTitle();
        String text = buildShareText(false);
        String imagePath = buildImagePath(false);
        String url = formatPinyin(0);

        QqShareTool.shareToQQ(this, title, text, url, imagePath, getString(R.string.app_name));
    }

    /**
     * Sends the link for source 6 and the raw image URL to QqShareTool.shareToQzone.
     */
    private void shareToSms() {
        dismissMenuDialog();

        String title = buildTitle();
        String text = buildShareText(false);
        String imagePath = buildImagePath(false);
        String url = formatPinyin(6);
        QqShareTool.shareToQzone(this, title, text, url, imagePath);
    }

    /**
     * Joins title, text and link with newlines and hands them to SmsTool.shareViaSms. Nothing is
     * sent when the title or link is empty.
     */
    private void copyText() {
        dismissMenuDialog();

        String title = buildTitle();
        String text = buildShareText(false);
        String downloadUrl = formatPinyin(5);
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(downloadUrl)) {
            SmsTool.shareViaSms(this, title + "\n" + text + "\n" + downloadUrl);
        }
    }

    /**
     * Opens the share editor with the tagged text, the link for source 1 and the local image path.
     * Nothing opens when there is no hot word, because the text is then null.
     */
    private void openShareEditor() {
        dismissMenuDialog();

        String extraText = buildShareText(true);
        String downloadUrl = formatPinyin(1);
        String imagePath = buildImagePath(true);

        if (!StringUtil.isEmpty(extraText)) {
            Intent intent = new Intent(this, ShareEditActivity.class);
            intent.putExtra("shareContent", extraText);
            intent.putExtra("shareUrl", downloadUrl);
            intent.putExtra("shareImageUrl", imagePath);
            startActivity(intent);
        }
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	// Registers this activity as the application's current one each time it returns to the
    	// foreground.
    	DictApplication.getInstance().setCurrentActivity(this);
    }
}
