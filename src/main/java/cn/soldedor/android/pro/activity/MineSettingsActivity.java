/*
 * Settings screen that wires each settings row to a click or toggle handler, runs a manual update
 * check and offers a sharing menu. onCreate loads PreferenceStore values and then binds the views.
 * Every click reaches onClick, which starts another screen, opens the share dialog or calls
 * checkUpdate. checkUpdate starts one ActionTask with id 6, and its result comes back through
 * onSuccess or onFailure; these hide the progress zone, store the version flag and may show the
 * update dialog. The version flag is read again in onResume to set the divider of the
 * dictionary-pack row, and moreDialog is shared between showMoreDialog and the share methods that
 * close it.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.parser.UpdateParser2;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.service.ServiceLauncher;
import cn.soldedor.android.pro.setting.ViewSettingItemComplex;
import cn.soldedor.android.pro.setting.ViewSettingItemSimple;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.dailys.html.DailyHtmlWrapper;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.QqShareTool;
import cn.soldedor.android.pro.util.SmsTool;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.util.VersionUtil;
import cn.soldedor.android.pro.util.WeChatShare;

import java.util.List;

public class MineSettingsActivity extends BaseActivity implements View.OnClickListener,
		TaskCallback {
	
	private ViewSettingItemComplex cacheItem;
	private ViewSettingItemComplex wifiOnlyItem;
	private ViewSettingItemSimple notifyItem;
	private ViewSettingItemSimple storageItem;
	private ViewSettingItemSimple updateItem;
	private ViewSettingItemSimple dictPackItem;
	private ViewSettingItemSimple introItem;
	private ViewSettingItemSimple helpItem;
	private ViewSettingItemSimple pronounceItem;
	private ViewSettingItemSimple copyrightItem;
	private ViewSettingItemSimple aboutItem;
	private ImageView backButton;
	private TextView titleView;
	
	private TextView versionView;
	/**
	 * Holds the single pending update-check task, if any. It is cancelled before a new check
	 * starts, on the back key and in onDestroy, and it is cleared when a result arrives.
	 */
	private ActionTask currentRequest = null;
	private View progressView;
	private TextView progressText;
	
	Resources resources;
	PreferenceStore settings;
	/**
	 * Initial checked state of wifiOnlyItem, read once in initData from PreferenceStore.
	 */
	private boolean autoCheck;
	
	/**
	 * Assigned by showMoreDialog and set back to null only when dismissMoreDialog closes a dialog
	 * that is showing.
	 */
	Dialog moreDialog = null;
	
	/**
     * 弹出检测更新提示
     */
    private void showUpdateDialog(String version,  final String updateUrl, List updateDesc) {
    	
    	try{
        	// Builds HTML text: the latest version, then a numbered list of changes, then a fixed
        	// footer with a link. Html.fromHtml below turns each <br> into a line break.
        	StringBuffer strBuffer = new StringBuffer();
        	
        	strBuffer.append(getString(R.string.latest_version)).
        	append(version).
        	append("<br>");
        	
        	// A null or empty description list leaves out the whole changes section, its heading
        	// included.
        	if(null == updateDesc || updateDesc.size() <= 0){
        		// 不显示更新内容
        	}else{
        		strBuffer.append(getString(R.string.update_descri)).
            	append("<br>");
            	
            	for (int i = 0; i < updateDesc.size(); i++) {
            		// i+1 is added as ints before the string concatenation, so the entry at index
            		// 0 becomes "1:" followed by its text; two entries "a" and "b" give
            		// "1:a<br>2:b<br>". Each entry is cast to String, so a non-String element
            		// throws and is caught below.
            		strBuffer.append(i+1 + ":").append( ((String) updateDesc.get(i)) ).append("<br>");
    			}
        	}
        	
        	strBuffer.append("<br>").
        	append(getString(R.string.use_new_version_3g)).
        	append("<a href='http://mobile.wordbook.example'>http://mobile.wordbook.example</a>").
        	append("<br>").
        	append(getString(R.string.relation_opinions));
        	
        	String contents = strBuffer.toString();
        	// The half-width conversion is applied to the whole HTML text, tags included, before
        	// it is parsed.
        	contents = StringUtil.toHalfWidth(contents);
        	
        	final Dialog dialog = new Dialog(this, R.style.theme_dialog);

    		View view = View.inflate(this, R.layout.view_version_update, null);
    		ViewVisibilityUtil.updateVisibilityInView(view);
    		
    		TextView goingToUpdate = (TextView) view.findViewById(R.id.updateInformation);
    		goingToUpdate.setVisibility(View.GONE);
    		TextView text = (TextView) view.findViewById(R.id.updateText);
    		text.setText(Html.fromHtml(contents));
    		// LinkMovementMethod makes the anchor in the footer clickable inside the dialog text.
    		text.setMovementMethod(LinkMovementMethod.getInstance());
    		
    		TextView updateOk = (TextView) view.findViewById(R.id.versionUpdateOk);
    		updateOk.setText(R.string.upgrade_immediately);
    		// The confirm button hands the dialog and updateUrl to MineSettingsUrlClickListener;
    		// the cancel button gets only the dialog.
    		updateOk.setOnClickListener(new MineSettingsUrlClickListener(this, dialog, updateUrl));
    		
    		TextView updateCancel = (TextView) view.findViewById(R.id.versionUpdateCancel);
    		updateCancel.setOnClickListener(new MineSettingsDialogCloseListener(this, dialog));

    		dialog.show();
    		dialog.setContentView(view);
        }
        //解析失败，不提示
        catch(Exception ex){
    		// Any failure while building or showing the dialog is only logged, so the user sees no
    		// prompt at all.
    		LogUtil.logException("SettingsActivity", ex);
        }
    }
	
    private String getShareTitle(boolean forShare) {
    	return getString(R.string.more_share_text);
    }
    
    private String getShareImage(boolean forShare) {
    	String picPath = "http://cdn.wordbook.example/v/1409134605/i1/images/share_picture.png";
		// Without forShare the fixed default picture address is returned; with forShare it is
		// replaced by the path from DailyHtmlWrapper.
		if (forShare) {
			picPath = DailyHtmlWrapper.getSharePicturePath();
		}
		return picPath;
    }
	
	private String getShareText(int index) {
    	String appText = getString(R.string.default_share_url);
    	return appText;
    }
    
    private String getAppTitle() {
    	return getString(R.string.app_name);
    }
    
    private void refreshCacheItem() {
    	// The divider on the dictionary-pack row mirrors the stored version flag, which onSuccess
    	// sets to true when a newer version is found and to false when the server reports the app
    	// is up to date.
    	dictPackItem.setDividerVisible(settings.isVersionFlag());
    }
	
	private void initData() {
		resources = getResources();
		settings = PreferenceStore.getInstance();
		autoCheck = settings.isMouduleSettingNew();
	}
	
	private void initViews() {
		
		 //进度条
        progressView = findViewById(R.id.progress_zone);
        // progressText is looked up inside progressView, so the progress zone must exist in the
        // layout before showProgress or hideProgress run.
        progressText = (TextView) progressView.findViewById(R.id.progress_zone_text);
    
    	titleView = (TextView) findViewById(R.id.topSearchText);
    	titleView.setText(R.string.settings);
    	
    	backButton = (ImageView) findViewById(R.id.backButton);
    	backButton.setOnClickListener(this);
    	backButton.setVisibility(View.VISIBLE);
    	
    	versionView = (TextView) findViewById(R.id.settingsVersion);
		//设置版本号
		versionView.setText("V "+VersionUtil.getVersionName());
		
		cacheItem = (ViewSettingItemComplex) findViewById(R.id.settingsCache);
		wifiOnlyItem = (ViewSettingItemComplex) findViewById(R.id.settingsWifi);
		notifyItem = (ViewSettingItemSimple) findViewById(R.id.settingsNotify);
		storageItem = (ViewSettingItemSimple) findViewById(R.id.settingsStorage);
		updateItem = (ViewSettingItemSimple) findViewById(R.id.settingsMore);
		dictPackItem = (ViewSettingItemSimple) findViewById(R.id.settingsDictPack);
		introItem = (ViewSettingItemSimple) findViewById(R.id.settingsIntro);
		helpItem = (ViewSettingItemSimple) findViewById(R.id.settingsHelp);
		pronounceItem = (ViewSettingItemSimple) findViewById(R.id.settingsPronounce);
		copyrightItem = (ViewSettingItemSimple) findViewById(R.id.settingsCopyright);
		aboutItem = (ViewSettingItemSimple) findViewById(R.id.settingsAbout);
		
		// Only the simple rows report clicks to onClick; the two complex rows are toggles handled
		// by their own listeners below.
		notifyItem.setOnClickListener(this);
		storageItem.setOnClickListener(this);
		updateItem.setOnClickListener(this);
		dictPackItem.setOnClickListener(this);
		introItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		pronounceItem.setOnClickListener(this);
		copyrightItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		
		// Both toggles get their state from stored preferences before their listeners are
		// attached.
		wifiOnlyItem.setChecked(autoCheck);
		wifiOnlyItem.setToggleListener(new MineSettingsPushListener(this));
		
		cacheItem.setChecked(settings.isSearchwordGprs());
		cacheItem.setToggleListener(new MineSettingsOptionListener(this));
    }

	@Override
	public void onSuccess(int taskId, TaskResult result) {
		// The request reference is cleared and the progress hidden for every task id, before the
		// result is examined.
		currentRequest = null;
		hideProgress();
        // 6 is the id that checkUpdate gives its ActionTask.
        if (taskId == 6)
        {
            //检测更新
        	if (result != null && "ok".equals(result.message)) {
        		// data is cast without a check and used directly, so an "ok" result for task 6
        		// must carry an UpdateParser2.
        		UpdateParser2 updateInfo = (UpdateParser2)result.data;
        		// A non-empty up-to-date text from the server wins over any version information:
        		// it clears the version flag and is shown as the toast.
        		if (null != updateInfo.getUpToDate() && updateInfo.getUpToDate().length() > 0) {
        			// 已经是最新版本，不需要更新
        			PreferenceStore.getInstance().setVersionFlag(false);
        			UiHelper.getInstance().showToast(this, updateInfo.getUpToDate(), 1000);
        		} else {
        			String newerVersion = updateInfo.getVersion();
        			String dictVersion = VersionUtil.getVersionName();
        			// A newer version is offered only when getVersion() is non-null and its numbers
        			// are above the installed version name's. Otherwise the version flag is left
        			// unchanged and no dialog appears.
        			if (newerVersion != null && VersionUtil.isNewer(newerVersion, dictVersion)) {
        				PreferenceStore settings = PreferenceStore.getInstance();
        				settings.setVersionFlag(true);
        				// The check time is stored only when a newer version is found.
        				settings.setLastUpdateTime(TimeUtil.getCurrentTimeMillis());

        				String updateUrl = updateInfo.getUpdateUrl();
        				// The dialog needs a download address; with an empty one the flag is still
        				// set but no dialog is shown.
        				if (!StringUtil.isEmpty(updateUrl)) {
        					showUpdateDialog(newerVersion, updateUrl, updateInfo.getUpdateDesc());
        				}
        			}
        		}
        		// Runs after either branch above, so the row divider reflects whatever the version
        		// flag now holds.
        		dictPackItem.setDividerVisible(settings.isVersionFlag());
        	}
        	else {
        		// 检测更新失败
        		UiHelper.getInstance().showToast(this, R.string.no_result, 1000);
        	}
        }
	}

	@Override
	public void onFailure(int taskId, TaskResult result) {
		// Failures of any task clear the request and hide the progress; only task 6 shows a toast.
		currentRequest = null;
		hideProgress();
		// 检测更新失败
        if (taskId == 6) {
        	UiHelper.getInstance().showToast(this, R.string.no_result, 1000);
        }
	}
	
    /**
     * 检测更新
     */
    public void checkUpdate() {
    	
    	// Three exclusive cases: with no network a toast appears, when ServiceLauncher reports
    	// service 1 running another toast appears, and only otherwise does a new request start.
    	if (!NetworkUtil.isAnyNetworkConnected()) {
    		// 网络未连接，不检测更新
			UiHelper.getInstance().showToast(this, R.string.network_down, 1000);
    	} else if (ServiceLauncher.isServiceRunning(this, 1)) {
    		// 正在后台检测更新
			UiHelper.getInstance().showToast(this, R.string.update_progress_text, 1000);
    	} else {
    		StatisticsUtil.getInstance().trackEvent("check_update");
    		
    		// Any earlier task is cancelled first, so currentRequest tracks only one check.
    		if (currentRequest != null) {
    			currentRequest.cancelTask();
    			currentRequest = null;
    		}
    		// 显示进度条
			showProgress(R.string.check_for_update_progress);
			currentRequest = new ActionTask(6, this);
			currentRequest.start("");
    	}
    }
    
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Rows of this screen and the buttons of the share dialog all land here. Cases that build
		// an intent have it started after the switch; the others act directly.
		switch(v.getId()) {
		case R.id.settingsNotify:
			StatisticsUtil.getInstance().trackEvent("d14");
			PreferenceStore.getInstance().setEnterNotifyFlag(true);
			intent = new Intent(this, NotifySettingActivity.class);
			break;
		case R.id.settingsStorage:
			// 设置-存储管理
			intent = new Intent(this, SettingsStorageManageActivity.class);
			break;
		case R.id.settingsMore:
			StatisticsUtil.getInstance().trackEvent("d15");
			showMoreDialog();
			break;
		case R.id.settingsDictPack:
			// 更新电子字典包
			StatisticsUtil.getInstance().trackEvent("d17");
			checkUpdate();
			break;
		case R.id.settingsIntro:
			intent = new Intent(this, IntroductionActivity.class);
			break;
		case R.id.settingsHelp:
			// 如何使用电子字典帮助中心
            StatisticsUtil.getInstance().trackEvent("d18");
			intent = new Intent(this, HelpOrAboutActivity.class);
			intent.putExtra("type", "settings_help");
			break;
		case R.id.settingsPronounce:
			// 关于发音字体
			intent = new Intent(this, HelpOrAboutActivity.class);
			intent.putExtra("type", "settings_pronunce");
			break;
			
		case R.id.settingsCopyright:
			// 著作权声明
			intent = new Intent(this, HelpOrAboutActivity.class);
			intent.putExtra("type", "settings_copy_right");
			break;
			
		case R.id.settingsAbout:
			// 关于
            StatisticsUtil.getInstance().trackEvent("d19");
			intent = new Intent(this, HelpOrAboutActivity.class);
			intent.putExtra("type", "settings_about");
			break;
			
		// Returns at once, so no intent is started after finish().
		case R.id.backButton:
			finish();
			return;
		
		// These six ids belong to the share dialog built in showMoreDialog, and each share method
		// closes that dialog first.
		case R.id.share_to_weibo:
			StatisticsUtil.getInstance().trackEvent("e35");
			shareToWeibo();
			break;
			
		case R.id.share_to_tencent:
			StatisticsUtil.getInstance().trackEvent("e36");
			shareToTencent();
			break;
			
		case R.id.share_to_mail:
			StatisticsUtil.getInstance().trackEvent("e33");
			shareToMail();
			break;
			
		case R.id.share_to_other:
			StatisticsUtil.getInstance().trackEvent("e39");
			shareToOthers();
			break;
			
		case R.id.share_to_editor:
			StatisticsUtil.getInstance().trackEvent("e37");
			shareToEditor();
			break;
			
		case R.id.share_to_sms:
			StatisticsUtil.getInstance().trackEvent("e34");
			shareToSms();
			break;
    	}
		if (intent != null) {
			startActivity(intent);
		}
	}
	
	private void showProgress(int textId) {
		// Only switches from INVISIBLE, so a GONE zone stays hidden, but the text is always
		// updated.
		if (progressView != null && progressView.getVisibility() == View.INVISIBLE) {
			progressView.setVisibility(View.VISIBLE);
		}
		progressText.setText(textId);
    }
	
	private void hideProgress() {
		// Does nothing unless the zone is VISIBLE, so a second call has no effect.
		if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
			progressView.setVisibility(View.INVISIBLE);
			progressText.setText(null);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views. initData must run first
		// because initViews reads autoCheck and settings.
		setContentView(R.layout.activity_mine_settings);
		initData();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels any pending update check before the activity is destroyed.
		if (currentRequest != null) {
			currentRequest.cancelTask();
			currentRequest = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while a check is in progress hides the progress zone and cancels the task. In every
		// case the key is consumed and the screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 检测更新，取消进度条
        	if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
        		progressView.setVisibility(View.INVISIBLE);
        		progressText.setText(null);
        		if (currentRequest != null) {
        			currentRequest.cancelTask();
        			currentRequest = null;
        		}
        	}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    	// Registers this screen with DictApplication each time it comes back to the foreground and
    	// redraws the divider, so a version flag changed elsewhere is shown.
    	DictApplication.getInstance().setCurrentActivity(this);
		refreshCacheItem();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private void dismissMoreDialog() {
		// Only a dialog that is showing is dismissed and forgotten; one that is not showing keeps
		// its reference.
		if (moreDialog != null && moreDialog.isShowing()) {
			moreDialog.dismiss();
			moreDialog = null;
		}
	}
	
	private void shareToWeibo() {
		dismissMoreDialog();
		String content = getShareText(3);
		String title = getAppTitle();
		String description = getShareTitle(false);
		String imageUrl = getShareImage(true);
		boolean shareToFriend = false;
		// Differs from shareToTencent only in the shareToFriend flag passed to WeChatShare.
		WeChatShare.shareWebpage(this, shareToFriend, content, title, description, imageUrl);
	}
	
	private void shareToTencent() {
		dismissMoreDialog();
		String content = getShareText(4);
		String title = getAppTitle();
		String description = getShareTitle(false);
		String imageUrl = getShareImage(true);
		boolean shareToFriend = true;
		WeChatShare.shareWebpage(this, shareToFriend, content, title, description, imageUrl);
	}
	
	private void shareToMail() {
		dismissMoreDialog();
		String title = getAppTitle();
		String description = getShareTitle(false);
		String imageUrl = getShareImage(false);
		String content = getShareText(0);
		// Passes an extra share_page string that shareToSms does not.
		String sharePage = getString(R.string.share_page);
		QqShareTool.shareToQQ(this, title, description,content, imageUrl, sharePage);
	}
	
	private void shareToSms() {
		dismissMoreDialog();
		String title = getAppTitle();
		String description = getShareTitle(false);
		String imageUrl = getShareImage(false);
		String content = getShareText(6);
		QqShareTool.shareToQzone(this, title, description,content,imageUrl);
	}
	
	private void shareToEditor() {
		dismissMoreDialog();
		String content = getShareTitle(true);
		String imageUrl = getShareImage(true);
		String uri = getShareText(1);
		// The edit screen opens only when the share title text is non-empty, and it receives the
		// text, link and image as extras.
		if (!StringUtil.isEmpty(content)) {
			Intent intent = new Intent(this, ShareEditActivity.class);
			intent.putExtra("shareContent", content);
			intent.putExtra("shareUrl", uri);
			intent.putExtra("shareImageUrl", imageUrl);
			startActivity(intent);
		}
	}
	
	private void shareToOthers() {
		dismissMoreDialog();
		String title = getAppTitle();
		String description = getShareTitle(false);
		String uri = getShareText(5);
		// The description is not checked; with title T, description D and link U the message is T,
		// D and U on three lines.
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(uri)) {
			SmsTool.shareViaSms(this, title + "\n" + description + "\n" + uri);
		}
	}
	
	/** 更多分享列表 */
	private void showMoreDialog() {
		// A new dialog is built on each call and replaces the reference held in moreDialog.
		moreDialog = new Dialog(this, R.style.theme_dialog);
		View view = View.inflate(this, R.layout.share_more_dialog_layout, null);
		ViewVisibilityUtil.updateVisibilityInView(view);

		ImageView closeBtn = (ImageView) view.findViewById(R.id.share_close_btn);
		closeBtn.setOnClickListener(new MineSettingsCancelListener(this));
		
		View shareFriend = view.findViewById(R.id.share_to_tencent);
		shareFriend.setOnClickListener(this);
		
		View shareWeibo = view.findViewById(R.id.share_to_weibo);
		shareWeibo.setOnClickListener(this);
		
		View shareMail = view.findViewById(R.id.share_to_mail);
		shareMail.setOnClickListener(this);
		
		View shareEditor = view.findViewById(R.id.share_to_editor);
		shareEditor.setOnClickListener(this);
		
		View shareSMS = view.findViewById(R.id.share_to_sms);
		shareSMS.setOnClickListener(this);
		
		View shareOther = view.findViewById(R.id.share_to_other);
		shareOther.setOnClickListener(this);

		// Touching outside closes the dialog, as does the close button through
		// MineSettingsCancelListener.
		moreDialog.setCanceledOnTouchOutside(true);
		moreDialog.setContentView(view);
		moreDialog.show();
	}
	
}
