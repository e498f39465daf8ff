/*
 * Hosts the app's four tabs (dictionary, discovery, memo, mine) in a TabHost driven by custom tab
 * views. It keeps the badge dots on those tabs in step with DailyTaskManager and PreferenceStore.
 * onCreate binds the views, registers the activity with DictApplication, builds one Intent per tab
 * activity and adds the tabs. The class also runs the update check (ActionTask tag 6 and its
 * dialog), the double-back exit and a one-time exit dialog. It shows a share dialog, and its
 * package-level share methods each close that dialog through currentDialog first.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.dailys.html.DailyHtmlWrapper;
import cn.soldedor.android.pro.floatwindow.FloatWindowManager;
import cn.soldedor.android.pro.parser.UpdateParser2;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.service.ServiceLauncher;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.QqShareTool;
import cn.soldedor.android.pro.util.SmsTool;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.VersionUtil;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.util.WeChatShare;

import java.util.List;

public class BottomTabActivity extends TabActivity implements View.OnClickListener, TaskCallback {

	/**
	 * tab host
	 */
	private TabHost tabHost;
	
	/** dict tab */
	private RelativeLayout dictTab;
	/** memo tab */
	private RelativeLayout memoTab;
	/** discovery tab */
	private RelativeLayout discoveryTab;
	/** mine tab */
	private RelativeLayout mineTab;
	/** tab images */
	private ImageView dictIcon,memoIcon,discoveryIcon,mineIcon;
	private ImageView discoveryDot,memoDot,mineDot;

	/** dict intent */
	private Intent dictIntent;
	/** memo intent */
	private Intent memoIntent;
	/** discovery intent */
	private Intent discoveryIntent;
	/** mine intent */
	private Intent mineIntent;
	//the app exit flag
	boolean backPressed = false;
	
	/**
	 * Receives message 0 from initApp after 1000 ms and message 1 from handleBack after 2000 ms.
	 */
	private Handler handler = new BottomTabHandler(this);
	
	/** request update */
	private ActionTask checkUpdateRequest = null;

    /**
     * Build a tab
     * 
     * @param tabTag tag id
     * @param labelResId label string id
     * @param drawableResId image id
     * @param intent tab intent
     * @return tab spec
     */
    private TabHost.TabSpec createTabSpec(String tabTag, int labelResId, int drawableResId, Intent intent) {
        // Each spec's content is the tab's Intent, so TabHost starts that activity inside the tab.
        return tabHost.newTabSpec(tabTag).setIndicator(getString(labelResId), getResources().getDrawable(drawableResId)).setContent(intent);
    }

    
    /**
     * Every type gets the same share_url string; the argument does not change the link.
     */
    private String getShareLink(int type) {
    	String link = getString(R.string.share_url);
    	return link;
    }
    
    /**
     * Returns share_desc_app whatever the flag.
     */
    private String getShareDescription(boolean isAppShare) {
    	return getString(R.string.share_desc_app);
    }
	
	/**
	 * Show Updgrade Dialog 
	 * 
	 * @param newVersion  新版本号
	 * @param updateUrl	  请求链接
	 * @param items       更新信息列表
	 */
	private void showUpdateDialog(String newVersion, final String updateUrl, List items) {
		try {
			// Builds the body as HTML: the version line, then a numbered change list when items
			// are present, then fixed text with a link; items ["a","b"] give "1:a<br>2:b<br>".
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.update_version)).append(newVersion).append("<br>");
			if (items != null && items.size() > 0) {
				sb.append(getString(R.string.update_content)).append("<br>");
				for (int i = 0; i < items.size(); i++) {
					sb.append(String.valueOf(i + 1) + ":").append((String) items.get(i)).append("<br>");
				}
			}
			sb.append("<br>");
			sb.append(getString(R.string.update_dict));
			sb.append("<a href='http://3g.lexicon.example'>http://3g.lexicon.example</a>");
			sb.append("<br>");
			sb.append(getString(R.string.update_dict_2));
			
			// The whole string goes through StringUtil.toHalfWidth before Html.fromHtml renders
			// it.
			final String newAppStr = StringUtil.toHalfWidth(sb.toString());

			final Dialog dialog = new Dialog(this, R.style.AppDialogTheme);
			View view = View.inflate(this, R.layout.dialog_base_tip, null);
			ViewVisibilityUtil.updateVisibilityInView(view);
			
			TextView title = (TextView) view.findViewById(2131558631);
			title.setVisibility(View.GONE);
			TextView text = (TextView) view.findViewById(R.id.tip_text);
			text.setText(Html.fromHtml(newAppStr));
			// LinkMovementMethod makes the anchor in the rendered text clickable.
			text.setMovementMethod(LinkMovementMethod.getInstance());
			
			TextView sure = (TextView) view.findViewById(R.id.sure);
			sure.setText(R.string.label_download_update);
			// The download button opens updateUrl through OpenUrlClickListener, which also
			// receives this dialog.
			sure.setOnClickListener(new OpenUrlClickListener(this, dialog, updateUrl));
			
			TextView cancel = (TextView) view.findViewById(R.id.cancel);
			cancel.setOnClickListener(new DialogDismissClickListener2(this, dialog));
			
			dialog.show();
			dialog.setContentView(view);
		} catch (Exception e) {
			// Any exception while building or showing the dialog is logged under "updateTip" and
			// ends the method.
			LogUtil.logException("updateTip", e);
		}
	}
	
    private String getShareImageUrl(boolean isLocal) {
    	String imageUrl = "";
    	// The local picture from DailyHtmlWrapper is used by the WeChat and editor shares; the two
    	// QQ-side shares pass the fixed remote image.
    	if (isLocal) {
    		imageUrl = DailyHtmlWrapper.getSharePicturePath();
    	} else {
    		imageUrl = "http://cdn.lexicon.example/v/1409134605/i1/images/share_picture.png";
    	}
    	return imageUrl;
    }
    
	/**
	 * <p>
	 * Init app, register this activity and post the delayed start message.
	 */
	private void initApp() {
		DictApplication application = DictApplication.getInstance();
		application.setCurrentActivity(this);
		application.setBottomTab(this);

		// Message 0 is posted one second later, after onCreate has finished setting up the tabs.
		handler.sendEmptyMessageDelayed(0, 1000L);
	}

	/**
	 *  Get the tabs and add the click listener
	 */
	private void bindTabViews() {
		dictTab = (RelativeLayout) findViewById(R.id.dict_tab);
		dictTab.setOnClickListener(this);
		memoTab = (RelativeLayout) findViewById(R.id.memo_tab);
		memoTab.setOnClickListener(this);
		discoveryTab = (RelativeLayout) findViewById(R.id.discovery_tab);
		discoveryTab.setOnClickListener(this);
		mineTab = (RelativeLayout) findViewById(R.id.mine_tab);
		mineTab.setOnClickListener(this);
		//Bind tag imageview
		dictIcon = (ImageView) findViewById(R.id.dict_icon);
		memoIcon = (ImageView) findViewById(R.id.memo_icon);
		discoveryIcon = (ImageView) findViewById(R.id.discovery_icon);
		mineIcon = (ImageView) findViewById(R.id.mine_icon);
		//Bind badges
		discoveryDot = (ImageView) findViewById(R.id.discovery_dot);
		memoDot = (ImageView) findViewById(R.id.memo_dot);
		mineDot = (ImageView) findViewById(R.id.mine_dot);
	}
	
	/**
	 * These Intents must exist before setupTabs, which passes them as tab content.
	 */
	private void createTabIntents() {
        dictIntent = new Intent(this, HomeActivity.class);
        memoIntent = new Intent(this,MemoActivity.class);
        discoveryIntent = new Intent(this,DiscoveryActivity.class);
        mineIntent = new Intent(this,MineActivity.class);
	}

	/**
	 *  Add the tabs to the tab host
	 */
	private void setupTabs() {
		tabHost = getTabHost();
		// Tabs are added in the order dictionary, discovery, memo, mine, and the first one added
		// becomes the current tab; onClick selects tabs by these same tags.
		tabHost.addTab(createTabSpec("tab_tag_dict", R.string.tab_dict, R.drawable.tab_icon_dict, dictIntent));
		tabHost.addTab(createTabSpec("tab_tag_discovery", R.string.main_more, R.drawable.tab_icon_discovery, discoveryIntent));		
		tabHost.addTab(createTabSpec("tab_tag_memo", R.string.tab_memo, R.drawable.tab_icon_memo, memoIntent));	
		tabHost.addTab(createTabSpec("tab_tag_mine", R.string.tab_mine, R.drawable.tab_icon_mine, mineIntent));
	}	
	
	private void showExitDialog() {
		final Dialog dialog = new Dialog(this, R.style.AppDialogTheme);
		View view = View.inflate(BottomTabActivity.this, 2130903115, null);
		ViewVisibilityUtil.updateVisibilityInView(view);

		final TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setText(R.string.cancel);
		cancel.setTextColor(getResources().getColor(R.color.skin_yellow_green));
		cancel.setBackgroundResource(2131165187);
		cancel.setOnClickListener(new DialogDismissListener4(this, dialog));
		

		final TextView sure = (TextView) view.findViewById(R.id.sure);
		sure.setText(R.string.quit);
		sure.setTextColor(getResources().getColor(R.color.skin_white));
		sure.setBackgroundResource(2131165222);
		sure.setOnClickListener(new BottomTabDismissListener(this, dialog));
		
		dialog.show();
		// With cancelable off, back presses do not close the dialog; only its two buttons do.
		dialog.setCancelable(false);
		dialog.setContentView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bottom_tab);

		// Order matters: the dot views must be bound before onResume calls updateBadges, and the
		// intents must be built before setupTabs uses them.
		bindTabViews();
		initApp();
		createTabIntents();
		setupTabs();
		
		FloatWindowManager.syncVisibilityCommand(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// backPressed is cleared on pause and on resume, so a press made before leaving the screen
		// does not count as the first of two after returning.
		backPressed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The badges are recomputed each time this screen comes back to the front.
		updateBadges();
		backPressed = false;
	}

	/**
	 * Holds the share dialog from showShareDialog so that the share methods can close it.
	 */
	Dialog currentDialog = null;
	
	private void dismissDialog() {
		// Only a showing dialog is dismissed and cleared; a hidden one keeps its reference.
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
			currentDialog = null;
		}
	}
	
    private String getAppName() {
    	return getString(R.string.app_name);
    }
    
    final void shareToFriends() {
		dismissDialog();
		// shareToFriends and shareToTimeline differ only in the boolean passed and the link type
		// requested.
		WeChatShare.shareWebpage(this, false, getShareLink(3), getAppName(), getShareDescription(false), getShareImageUrl(true));
    }
    
    final void shareToTimeline() {
		dismissDialog();
		WeChatShare.shareWebpage(this, true, getShareLink(4), getAppName(), getShareDescription(false), getShareImageUrl(true));
    }
    
    final void shareToWeibo() {
		dismissDialog();
		String appName = getAppName();
		String appDesc = getShareDescription(false);
		String imageUrl = getShareImageUrl(false);
		// Passes the remote image URL and, as the last argument, one more string resource.
		QqShareTool.shareToQQ(this, appName, appDesc, getShareLink(0), imageUrl, getString(2131296257));
    }
    
    final void shareToQq() {
		dismissDialog();
		String appName = getAppName();
		String appDesc = getShareDescription(false);
		String imageUrl = getShareImageUrl(false);
		QqShareTool.shareToQzone(this, appName, appDesc, getShareLink(6), imageUrl);
    }
    
    final void shareByEditor() {
		dismissDialog();
		String appDesc = getShareDescription(true);
		String imageUrl = getShareImageUrl(true);
		String shareUrl = getShareLink(1);

		// The editor screen opens only with a non-empty description, which it receives with the
		// link and image as the extras "shareContent", "shareUrl" and "shareImageUrl".
		if(!StringUtil.isEmpty(appDesc)) {
			Intent intent = new Intent(this, ShareEditActivity.class);
			intent.putExtra("shareContent", appDesc);
			intent.putExtra("shareUrl", shareUrl);
			intent.putExtra("shareImageUrl", imageUrl);
			startActivity(intent);
		}
    }
    
    final void shareBySms() {
		dismissDialog();
		String appName = getAppName();
		String appDesc = getShareDescription(false);
		String shareUrl = getShareLink(5);
		// The SMS body is the name, description and link on three lines, e.g. "App\nDesc\nLink";
		// it is sent only when the name and link are non-empty.
		if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(shareUrl)) {
			String shareContent = appName + "\n" + appDesc + "\n" + shareUrl;
			SmsTool.shareViaSms(this, shareContent);
		}
    }
	
	/**
	 * Update the badge dots on the tabs.
	 */
	public void updateBadges() {
		// Each dot is set VISIBLE or INVISIBLE on every call, so a stale dot is cleared.
		PreferenceStore settings = PreferenceStore.getInstance();

		int reviewCount = DailyTaskManager.getInstance().getReviewCount();
		if (reviewCount > 0) {
			memoDot.setVisibility(View.VISIBLE);
		} else {
			memoDot.setVisibility(View.INVISIBLE);
		}
		
		int pendingCount = DailyTaskManager.getInstance().getPendingCount();
		// The mine dot also shows while isEnterCikuFlag is false, even with no pending items.
		if(pendingCount > 0 || !settings.isEnterCikuFlag()) {
			 mineDot.setVisibility(View.VISIBLE);
		}else {
			 mineDot.setVisibility(View.INVISIBLE);
		}
		
		// The discovery dot shows when any of the three dictionary update flags is set.
		boolean hasUpdate = settings.isGenuineDictionaryHHasUpdate() || settings.isGenuineDictionaryLHasUpdate()
							   || settings.isGenuineDictionaryZHasUpdate();
		if(hasUpdate) {
			discoveryDot.setVisibility(View.VISIBLE);
		}else {
			discoveryDot.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * <p> Get the button info
	 */
	@Override
	public void onClick(View view) {
		// Each case selects the tab by its tag, gives that tab the selected icon and gives the
		// other three their plain icons; any other id is ignored.
		switch(view.getId()) {
			case R.id.dict_tab :	
				tabHost.setCurrentTabByTag("tab_tag_dict");
				dictIcon.setImageResource(R.drawable.tab_icon_dict_selected);
				memoIcon.setImageResource(R.drawable.tab_icon_memo);
				discoveryIcon.setImageResource(R.drawable.tab_icon_discovery);
				mineIcon.setImageResource(R.drawable.tab_icon_mine);
				break;
			case R.id.memo_tab :	
				tabHost.setCurrentTabByTag("tab_tag_memo");
				dictIcon.setImageResource(R.drawable.tab_icon_dict);
				memoIcon.setImageResource(R.drawable.tab_icon_memo_selected);
				discoveryIcon.setImageResource(R.drawable.tab_icon_discovery);
				mineIcon.setImageResource(R.drawable.tab_icon_mine);
				break;
			case R.id.discovery_tab :
				tabHost.setCurrentTabByTag("tab_tag_discovery");
				dictIcon.setImageResource(R.drawable.tab_icon_dict);
				memoIcon.setImageResource(R.drawable.tab_icon_memo);
				discoveryIcon.setImageResource(R.drawable.tab_icon_discovery_selected);
				mineIcon.setImageResource(R.drawable.tab_icon_mine);
				break;
			case R.id.mine_tab :
				tabHost.setCurrentTabByTag("tab_tag_mine");
				dictIcon.setImageResource(R.drawable.tab_icon_dict);
				memoIcon.setImageResource(R.drawable.tab_icon_memo);
				discoveryIcon.setImageResource(R.drawable.tab_icon_discovery);
				mineIcon.setImageResource(R.drawable.tab_icon_mine_selected);
				break;
			default: 
				break;
		}
	}
	
	@Override
	public void onSuccess(int taskTag, TaskResult taskResult) {
		// Tag 6 is the update check from checkUpdate; the request is cleared first, and only a
		// result whose message is "ok" is read, with its data cast to UpdateParser2.
		if (taskTag == 6) {
			//request check update
			checkUpdateRequest = null;
			if (taskResult != null && "ok".equals(taskResult.message)) {
				UpdateParser2 parser = (UpdateParser2) taskResult.data;
				
				if (!StringUtil.isEmpty(parser.getHomeUrl())) {
					// A non-empty home URL from the response is passed to
					// DictApplication.startSearchTask.
					DictApplication.getInstance().startSearchTask(parser.getHomeUrl());
				}
				
				PreferenceStore settings = PreferenceStore.getInstance();
				// A non-empty up-to-date field clears the version flag and skips the version
				// comparison.
				if (parser.getUpToDate() != null && parser.getUpToDate().length() > 0) {
					settings.setVersionFlag(false);
				} else {
					String newVersion = parser.getVersion();
					String currentVersion = VersionUtil.getVersionName();
					// The dotted numbers are compared part by part, so 1.10 counts as newer than 1.9.
					if (newVersion != null && VersionUtil.isNewer(newVersion, currentVersion)) {
						settings.setVersionFlag(true);
						// The dialog shows at most once per 12 hours: 12*60*60*1000 = 43,200,000
						// ms, so after a show at time T the next can only come after T +
						// 43,200,000. The time is stored before the URL check, so an empty URL
						// also uses up the window.
						if (settings.getLastUpdateTime() + 12 * 60 * 60 * 1000 < TimeUtil.getCurrentTimeMillis()) {
							settings.setLastUpdateTime(TimeUtil.getCurrentTimeMillis());
							String url = parser.getUpdateUrl();
							if (!StringUtil.isEmpty(url)) {
								showUpdateDialog(newVersion, url, parser.getUpdateDesc());
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * @return the dictTab
	 */
	public RelativeLayout getDictTab() {
		return dictTab;
	}

	@Override
	public void onFailure(int taskTag, TaskResult taskResult) {
		if (taskTag == 6) {
			// Clearing the reference lets the next checkUpdate skip cancelling a finished task.
			checkUpdateRequest = null;
		}
	}
	
	/**
	 * @return the memoTab
	 */
	public RelativeLayout getMemoTab() {
		return memoTab;
	}
	
	public void handleBack() {
		/**
		 * On the third start, show the exit dialog once
		 */
		if (PreferenceStore.getInstance().getAppStartCount() == 3 && PreferenceStore.getInstance().isShowShareDialog()) {
			PreferenceStore.getInstance().setShowShareDialog(false);
			showExitDialog();
			return;
		}
		
		// The first press arms backPressed and shows a two-second toast; a second press while
		// armed quits through UiHelper.quitApp and finishes.
		if (!backPressed) {
			backPressed = true;
			UiHelper.getInstance().showToast(this, R.string.press_back_again, 2000);
			handler.sendEmptyMessageDelayed(1, 2000L);
		}else {
			UiHelper.getInstance().quitApp(this,DictApplication.getInstance());
			finish();
		}
	}
	
	/**
	 * Check update version
	 */
	public void checkUpdate() {
		// The check runs only when ServiceLauncher.isServiceRunning(this, 1) is false; otherwise
		// the call does nothing.
		if(!ServiceLauncher.isServiceRunning(this, 1)) {
			StatisticsUtil.getInstance().trackEvent("check_update");
			// A check already in flight is cancelled, so at most one tag 6 task runs.
			if (checkUpdateRequest != null) {
				checkUpdateRequest.cancelTask();
				checkUpdateRequest = null;
			}
			checkUpdateRequest = new ActionTask(6, this);
			checkUpdateRequest.start("");
		}		
	}
	
	/**
	 * share click listener
	 */
	private View.OnClickListener shareClickListener = new BottomTabClickListener(this);
	
	public void showShareDialog() {
		// Stored in currentDialog so dismissDialog in the share methods can close it; a touch
		// outside also closes it.
		currentDialog = new Dialog(this, R.style.AppDialogTheme);

		View view = View.inflate(this, R.layout.dialog_rate_app, null);
		ViewVisibilityUtil.updateVisibilityInView(view);

		ImageView cancel = (ImageView) view.findViewById(2131558639);
		cancel.setOnClickListener(new DismissTabDialogClickListener(this));

		// All six share buttons use the same shareClickListener instance.
		view.findViewById(R.id.weixin).setOnClickListener(shareClickListener);
		view.findViewById(R.id.timeline).setOnClickListener(shareClickListener);
		view.findViewById(R.id.weibo).setOnClickListener(shareClickListener);
		view.findViewById(R.id.qq).setOnClickListener(shareClickListener);
		view.findViewById(R.id.editor).setOnClickListener(shareClickListener);
		view.findViewById(R.id.sms).setOnClickListener(shareClickListener);

		currentDialog.setCanceledOnTouchOutside(true);
		currentDialog.setContentView(view);
		currentDialog.show();
	}
}
