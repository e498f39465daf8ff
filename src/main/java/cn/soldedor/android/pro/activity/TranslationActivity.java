/*
 * Runs the translation screen: it builds the title bar, an input box watched by
 * InputLengthWatcher, a result list with a tip header, a popup for translated text and a progress
 * panel, and routes clicks, speech and photo results, and sound playback through this activity.
 * Sound playback first looks for a local file through LocalSearch3 and plays it with AudioPlayer.
 * Otherwise it starts an ActionTask with id 7, whose onSuccess or onFailure callback hides the
 * panel, clears soundTask, and then plays the file or shows a failure toast. The static instance
 * is set in onCreate and cleared in onDestroy so other classes can reach the live activity. A
 * full-screen share dialog sends each button to a share method, and every share method closes the
 * dialog first.
 */
package cn.soldedor.android.pro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dailys.html.DailyHtmlWrapper;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.translation.TranslationAdapter;
import cn.soldedor.android.pro.translation.ViewTranslateTip;
import cn.soldedor.android.pro.translation.ViewTranslatedPop;
import cn.soldedor.android.pro.util.AudioPlayCallback;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.QqShareTool;
import cn.soldedor.android.pro.util.SmsTool;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.util.WeChatShare;
import cn.soldedor.android.pro.view.SoundImageView;

import java.util.ArrayList;

public class TranslationActivity extends BaseActivity implements TaskCallback, AudioPlayCallback {
    /**
     * Holds the activity from onCreate until onDestroy and is null outside that span, so static
     * users such as getStatusBarTop must handle null.
     */
    public static TranslationActivity instance;
    /**
     * -1 means not measured yet. Because the field is static, the first value read, including a
     * top of 0, is kept for the rest of the process.
     */
    private static int cachedStatusBarTop = -1;

    /**
     * Returns the fixed share-title resource; the flag does not change the result.
     */
    private String getTitleText(boolean useHtml) {
        return getString(R.string.translation_share_title);
    }


    /**
     * Measures lazily: the first call made while an instance exists reads the top of the decor
     * view's visible display frame and caches it. Calls made before onCreate or after onDestroy
     * return -1 and cache nothing, so a later call can still measure.
     */
    public static int getStatusBarTop() {
        if (cachedStatusBarTop < 0 && instance != null) {
            final Rect rect = new Rect();
            instance.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            cachedStatusBarTop = rect.top;
        }
        return cachedStatusBarTop;
    }

    /**
     * A true argument returns DailyHtmlWrapper's share picture path, and false returns a fixed
     * remote image address; the WeChat and editor paths pass true, while the QQ paths pass false.
     */
    private String getShareImageUrl(boolean weibo) {
        if (weibo)
            return DailyHtmlWrapper.getSharePicturePath();
        else {
            return "http://cdn.example/images/share_picture.png";
        }

    }

    /**
     * Downloads a sound that was not found locally. Without a network it only shows a toast. Any
     * earlier task is cancelled so only one download is outstanding. Task id 7 must match the
     * checks in onSuccess and onFailure, and the view passed in args comes back as result.args[0].
     */
    private void playSound(SoundImageView sound) {
        if (!NetworkUtil.isAnyNetworkConnected()) {
            UiHelper.getInstance().showToast(this, R.string.msg_no_network, 1000);
            return;
        }
        if (soundTask != null) {
            soundTask.cancelTask();
            soundTask = null;
        }
        showPanel(R.string.msg_downloading);
        soundTask = new ActionTask(7,
                new Object[] { sound }, this);
        soundTask.start("");
    }

    /**
     * Works out a sound id before playing. Mode 6 uses the MD5 of the word. Other modes need a
     * language and a voice code: 1 and 5 give "mu", 2 gives "fu", 3 gives "mb" and 4 gives "fb"
     * when isUtf8LengthNotLonger(lang) holds, "fz" is used when it does not, and any other mode
     * leaves the voice null.
     */
    public void playSoundImage(SoundImageView sound) {
        if (sound ==null)
            return;
        String keyword = sound.getWord();
        if (StringUtil.isEmpty(keyword))
            return;
        int mode = sound.getSoundType();
        // A negative sound type means the view has no playable sound; mode holds the same value.
        if (sound.getSoundType() < 0)
            return;
        String lang = sound.getLanguage();
        String soundId = null;
        if (mode == 6) {
            soundId = StringUtil.md5Text(keyword);
        } else {
            if (StringUtil.isEmpty(lang))
                return;
            String voice = null;
            if (StringUtil.isUtf8LengthNotLonger(lang))
                switch (mode) {
                case 1:
                    voice = "mu";
                    break;
                case 5:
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
                default:
                    break;
                }
            else
                voice = "fz";
            soundId = LocalSearch3.getSoundId(keyword, lang, voice);
        }

        // Covers both id paths: an empty MD5 result or an empty id from LocalSearch3 ends with a
        // failure toast.
        if (StringUtil.isEmpty(soundId)) {
            UiHelper.getInstance().showToast(getApplicationContext(), R.string.msg_sound_onfailed, 1000);
            return;
        }

        // A local file is played at once. Otherwise the id is stored on the view before playSound
        // so the download task can read it from the view it receives.
        String fullPath = LocalSearch3.getInstance().getSoundFile(soundId, mode);
        if (fullPath != null) {
            AudioPlayer.play(fullPath, this, sound);
        } else {
            sound.setSoundId(soundId);
            playSound(sound);
        }
    }

    /**
     * Starts the view's playing state when AudioPlayer reports that playback began; a null view is
     * ignored.
     */
    @Override
    public void onAudioStarted(String key, boolean streaming, SoundImageView sound) {
        if (sound != null)
            sound.startPlaying();
    }

    @Override
    public void onAudioCompleted(String key, boolean streaming, SoundImageView view) {
        if (view != null) {
            view.stopPlaying();
        }
    }

    /**
     * Besides stopping the animation, deletes the file named by key through DataManager.
     */
    @Override
    public void onAudioError(String key, boolean streaming, SoundImageView view) {
        if (view != null) {
            view.stopPlaying();
        }
        DataManager.deleteFile(key);
    }

    /**
     * Builds a new dialog on every call and overwrites shareDialog. All six share buttons use one
     * moreClickListener, which picks the action by view, and the back image closes the dialog
     * through ShareDialogDismissListener.
     */
    public void showMoreMenu() {
        shareDialog = new Dialog(this, R.style.FullScreenDialog);
        View dialogView = View.inflate(this, R.layout.dialog_share, null);
        ViewVisibilityUtil.updateVisibilityInView(dialogView);
        ((ImageView) dialogView.findViewById(R.id.dialog_share_back)).setOnClickListener(new ShareDialogDismissListener(this));
        dialogView.findViewById(R.id.btn_weibo).setOnClickListener(moreClickListener);
        dialogView.findViewById(R.id.btn_qq).setOnClickListener(moreClickListener);
        dialogView.findViewById(R.id.btn_edit).setOnClickListener(moreClickListener);
        dialogView.findViewById(R.id.btn_wechat).setOnClickListener(moreClickListener);
        dialogView.findViewById(R.id.btn_moments).setOnClickListener(moreClickListener);
        dialogView.findViewById(R.id.btn_copy).setOnClickListener(moreClickListener);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setContentView(dialogView);
        shareDialog.show();
    }

    /**
     * Must run after setContentView because every lookup reads the inflated layout. The tip header
     * is added before setAdapter; on older Android versions, adding a header after setting the
     * adapter throws.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_bar_text);
        titleView.setText(R.string.translation_title);

        backButton = (ImageView) findViewById(R.id.title_bar_imgbtn_back);
        backButton.setOnClickListener(clickListener);
        backButton.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_menu).setOnClickListener(clickListener);
        findViewById(R.id.btn_camera).setOnClickListener(clickListener);
        findViewById(R.id.btn_clear).setOnClickListener(clickListener);
        findViewById(R.id.btn_voice).setOnClickListener(clickListener);
        findViewById(R.id.btn_detect).setOnClickListener(clickListener);

        resultList = (ListView) findViewById(R.id.result_list);

        translateTip = new ViewTranslateTip(this);
        resultList.addHeaderView(translateTip);

        resultAdapter = new TranslationAdapter();
        resultList.setAdapter(resultAdapter);

        hintView = (TextView) findViewById(R.id.mask);

        inputEdit = (EditText) findViewById(R.id.edit);
        inputEdit.addTextChangedListener(inputWatcher);

        translatedPop = new ViewTranslatedPop(this);
        // The popup is created focusable. A background drawable is set so that, on older Android
        // versions, touches outside it and the back key can dismiss it.
        popupWindow = new PopupWindow(translatedPop, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        panelView = findViewById(R.id.panel);
        panelText = (TextView) findViewById(R.id.panel_text);
    }

    /**
     * Field initializers run before onCreate, so the listeners get this activity before any view
     * exists; they must not touch views until initViews has run.
     */
    private View.OnClickListener clickListener = new TranslationClickListener(this);
    public ListView resultList;
    public ViewTranslateTip translateTip;
    public TranslationAdapter resultAdapter;

    TextView hintView;
    EditText inputEdit;

    public PopupWindow popupWindow;
    public ViewTranslatedPop translatedPop;

    String pendingText;
    /**
     * Assigned at the end of onCreate and null before that.
     */
    public Handler handler;

    private TextWatcher inputWatcher = new InputLengthWatcher(this);

    /**
     * Reuses the same panel for any message, making it visible if it was INVISIBLE.
     */
    private void showPanel(int msgId) {
        if (panelView.getVisibility() == View.INVISIBLE)
            panelView.setVisibility(View.VISIBLE);
        panelText.setText(msgId);
    }

    /**
     * Clears the text only when it hides a visible panel, so calling it twice is harmless.
     */
    private void hidePanel() {
        if (panelView.getVisibility() == View.VISIBLE) {
            panelView.setVisibility(View.INVISIBLE);
            panelText.setText(null);
        }
    }

    /**
     * Request 0 returns speech recognition results and request 1 returns camera text recognition.
     * Both are handled only when the result is RESULT_OK, and super is called afterwards in every
     * case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 语音识别结果
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK, the returned intent and its result list are used without null
            // checks.
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!matches.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.speech_result_title);
                // The matches are copied into an array because AlertDialog items take a
                // CharSequence array, and LanguageChoiceListener gets the same array so it can
                // look up the tapped index.
                String[] results = new String[matches.size()];
                for (int i = 0; i < results.length; ++i)
                    results[i] = matches.get(i);

                builder.setItems(results, new LanguageChoiceListener(this, results));
                builder.create().show();
            } else {
                UiHelper.getInstance().showDialogByResId(TranslationActivity.this,
                        R.string.speech_recognition_failure, R.string.speech_result_title, null, null,
                        new int[] { R.string.button_common_ok });
            }
        }

        // 拍照识别结果
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The text comes back under "key_text", for example from TranslationOCRActivity, and
            // goes in at the cursor.
            insertText(data.getStringExtra("key_text"));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inserts at the selection start when it lies inside the text and appends otherwise. For
     * "abc", cursor 1 with "X" gives "aXbc", while cursor 3 or -1 gives "abcX".
     */
    public void insertText(String text) {
        int cursor = inputEdit.getSelectionStart();
        Editable e = inputEdit.getEditableText();
        if (cursor >= 0 && cursor < e.length())
            e.insert(cursor, text);
        else
            e.append(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the volume keys control the music stream that sound playback uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        instance = this;
        setContentView(R.layout.activity_translation);
        initViews();
        // Created after initViews so the handler can use views that already exist.
        handler = new TranslationResultHandler(this);
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    /**
     * Back first closes a visible progress panel and cancels any sound download, and only finishes
     * the activity when no panel is shown; the key is consumed in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panelView.getVisibility() == View.VISIBLE) {
                panelView.setVisibility(View.INVISIBLE);
                panelText.setText(null);
                if (soundTask != null) {
                    soundTask.cancelTask();
                    soundTask = null;
                }
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any audio when the screen leaves the foreground.
        AudioPlayer.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume empties the result list, registers this activity as current and tracks the
        // "c" event.
        resultAdapter.clearItems();
        DictApplication.getInstance().setCurrentActivity(this);
        StatisticsUtil.getInstance().trackEvent("c");
    }

    private ActionTask soundTask = null;

    /**
     * Clears soundTask for any task id, but only task 7 shows the sound failure toast.
     */
    @Override
    public void onFailure(int taskId, TaskResult result) {
        hidePanel();
        soundTask = null;
        if (taskId == 7)
            UiHelper.getInstance().showToast(getApplicationContext(), R.string.msg_sound_onfailed, 1000);
    }

    @Override
    public void onSuccess(int taskId, TaskResult result) {
        hidePanel();
        soundTask = null;
        if (taskId == 7) {
            // Success needs a message equal to "ok". The data, turned into a string, is the path
            // handed to AudioPlayer, and args[0] is the SoundImageView given when the task was
            // created.
            if (result == null || !"ok".equals(result.message)) {
                UiHelper.getInstance().showToast(getApplicationContext(), R.string.msg_sound_onfailed, 1000);
                return;
            }
            AudioPlayer.play(String.valueOf(result.data), this, (SoundImageView) result.args[0]);

        }
    }

    private TextView titleView;
    private ImageView backButton;
    Dialog shareDialog = null;
    private View.OnClickListener moreClickListener = new TranslationTabClickListener(this);

    /**
     * Dismisses only a dialog that is showing and then drops the reference.
     */
    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /**
     * Differs from shareToMoments only by the false flag and share type 3.
     */
    final void shareToWechat() {
        dismissShareDialog();
        WeChatShare.shareWebpage(this, false, getShareText(3),
               getAppName(), getTitleText(false),
                getShareImageUrl(true));

    }

    final void shareToMoments() {
        dismissShareDialog();
        WeChatShare.shareWebpage(this, true, getShareText(4),
                getAppName(), getTitleText(false),
                getShareImageUrl(true));
    }

    /**
     * Sends the app name, the title, the type-0 share text, the false-flag image address and the
     * key from the qqshare_appkey resource to QqShareTool.shareToQQ.
     */
    final void shareToWeibo() {
        dismissShareDialog();
        final String appName = getAppName();
        final String title = getTitleText(false);
        final String url = getShareImageUrl(false);
        QqShareTool.shareToQQ(this, appName, title, getShareText(0), url,
               getString(R.string.qqshare_appkey));
    }

    final void shareToQQ() {
        dismissShareDialog();
        final String appName = getAppName();
        final String title = getTitleText(false);
        final String url = getShareImageUrl(false);
        QqShareTool
                .shareToQzone(this, appName, title, getShareText(6), url);
    }

    /**
     * Starts ShareEditActivity only when the title is not empty, passing the title, share text and
     * image address under the extras the editor reads.
     */
    final void openShareEditor() {
        dismissShareDialog();
        String title = getTitleText(true);
        String imageUrl = getShareImageUrl(true);
        String shareUrl = getShareText(1);
        if (!StringUtil.isEmpty(title)) {
            Intent intent = new Intent(this, ShareEditActivity.class);
            intent.putExtra("shareContent", title);
            intent.putExtra("shareUrl", shareUrl);
            intent.putExtra("shareImageUrl", imageUrl);
            startActivity(intent);
        }
    }

    private String getAppName() {
        return getString(R.string.app_name);
    }

    /**
     * Returns the fixed share-text resource whatever the type is.
     */
    private String getShareText(int type) {
        return getString(R.string.translation_share_text);
    }

    /**
     * Builds three lines, the app name, the title and the share text (for example
     * "App\nTitle\nText"), and passes them to SmsTool.shareViaSms. Nothing happens if the app name
     * or the share text is empty.
     */
    final void copyToClipboard() {
        dismissShareDialog();
        final String appName = getAppName();
        final String title = getTitleText(false);
        final String url = getShareText(5);
        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(url)) {
            final String text = new StringBuilder(appName).append("\n").append(title).append("\n")
                    .append(url).toString();
            SmsTool.shareViaSms(this, text);
        }
    }

    private View panelView;
    private TextView panelText;
}
