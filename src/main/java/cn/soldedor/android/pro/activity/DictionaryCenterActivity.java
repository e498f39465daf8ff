/*
 * Shows a catalog of dictionary apps of one type as a rotating image banner plus two lists,
 * installed and not installed. The catalog comes from an ActionTask with action 31 and arrives in
 * onSuccess, which passes it to bindDictionaryList. bindDictionaryList sorts each WordDetail by
 * its count value into a view container and a matching list: 3 or 4 go to installedApps, 0 goes to
 * notInstalledApps. The handlePackage methods then move items between the two sides through
 * updateInstalledItem and updateNotInstalledItem, changing count so that lists, rows and counts
 * stay in step. startAdRotation starts banner rotation, and onStop pauses it through the stopped
 * flag.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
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
import cn.soldedor.android.pro.dictionary_center.AdPageAdapter;
import cn.soldedor.android.pro.dictionary_center.DictionaryCatalog;
import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.PackageUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the buttons and list rows, and its own TaskCallback
 * for the catalog request.
 */
public class DictionaryCenterActivity extends BaseActivity implements View.OnClickListener, TaskCallback{
	/**
	 * 关闭空间
	 */
	private ImageView          closeButton         = null;
	/**
	 * 标题
	 */
	private TextView           titleText           = null;
	/**
	 * 管理
	 */
	private ImageView          managerButton       = null;
	/**
	 * 广告通栏容器
	 */
	private FrameLayout        bannerContainer     = null;
	/**
	 * 广告通栏
	 */
	ViewPager                  adPager             = null;
	/**
	 * Holds the banner pages; startAdRotation checks its page count to decide whether rotation
	 * runs.
	 */
	AdPageAdapter              adAdapter           = null;
	/**
	 * 广告通栏指示
	 */
	private LinearLayout       bannerIndicators    = null;
	/**
	 * showAds rebuilds this with one slot per banner page; with a single page no indicators are
	 * created, so the slot stays null.
	 */
	ImageView[]                indicatorViews      = null;
	/**
	 * 未安装词典列表父容器
	 */
	private View               notInstalledHeader  = null;
	/**
	 * Each row here has its WordDetail as tag, which lets updateNotInstalledItem find a row by its
	 * item.
	 */
	private LinearLayout       notInstalledContainer = null;
	/**
	 * 已安装词典列表父容器
	 */
	private View               installedHeader     = null;
	/**
	 * Each row here has its WordDetail as tag; setInstalledBadge and updateInstalledItem find rows
	 * by that tag.
	 */
	private LinearLayout       installedContainer  = null;
	/**
	 * 加载中提示
	 */
	private View               loadingView         = null;
	/**
	 * Cleared whenever the loading view is hidden, both in hideLoadingMessage and on back.
	 */
	private TextView           loadingText         = null;
	/**
	 * 词典类型
	 */
	private String             dictionaryType      = null;
	
	/**
	 * The catalog request in flight, or null; both callbacks set it to null, so onKeyDown cancels
	 * only a live request.
	 */
	private ActionTask         requestTask         = null;
	
	/**
	 * Items with count 3 or 4, in the same order as the rows of installedContainer; the manager
	 * screen receives this whole list.
	 */
	List                       installedApps       = null;
	/**
	 * Items with count 0, matching the rows of notInstalledContainer.
	 */
	List                       notInstalledApps    = null;
	
	/**
	 * Non-null only between registerPackageReceiver and unregisterPackageReceiver, so a second
	 * unregister call does nothing.
	 */
	private CenterPackageReceiver    packageReceiver = null;
	/**
	 * Read once in initViews; the banner and its pages are sized from it at a 2:1 ratio.
	 */
	private int                screenWidth         = 0;
	/**
	 * 自动轮播控制
	 */
	int                     pendingCount        = 0;
	/**
	 * Set by onStop and cleared by startAdRotation; being volatile, a write on the UI thread is
	 * visible to other threads without locking.
	 */
	volatile boolean        stopped             = false;
	/**
	 * Kept so startAdRotation can check whether a rotation thread is still alive and avoid
	 * starting a second one.
	 */
	private Thread          rotationThread      = null;
	
	
	
	Handler handler = new CenterPageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dictionary_center_activity);
		// Both lists are created before the request is sent, because bindDictionaryList and the
		// package handlers append to them.
		installedApps = new ArrayList();
		notInstalledApps = new ArrayList();
		// initViews must run before the request: it reads dictionaryType, which the request sends,
		// and it finds loadingView, which showLoadingMessage uses.
		initViews();
		requestDictionaryList();
		// Paired with unregisterPackageReceiver in onDestroy.
		registerPackageReceiver();
	}
	
	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy; the null check inside makes a repeated call do nothing.
		unregisterPackageReceiver();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back while the catalog is loading only hides the loading view and cancels the
			// request; otherwise back closes the activity.
			if(loadingView.getVisibility() == View.VISIBLE){
				loadingView.setVisibility(View.INVISIBLE);
				loadingText.setText(null);
				if(requestTask != null){
					requestTask.cancelTask();
					requestTask = null;
				}
			}else{
				finish();
			}
		}
		// super.onKeyDown is still called for every key, back included.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this as the application's current activity each time it returns to the
		// foreground.
		DictApplication.getInstance().setCurrentActivity(this);
		// Restarts rotation paused by onStop; startAdRotation does nothing when there are fewer
		// than two pages.
		startAdRotation();
	}
	
	@Override
	protected void onStop() {
		// Pauses banner rotation; onResume clears the flag again through startAdRotation.
		markStopped();
		super.onStop();
	}
	
	private void markStopped() {
		stopped = true;
	}
	
	/************************ TaskCallback - 网络请求回调  Start ************/
	@Override
	public void onSuccess(int action, TaskResult result) {
		// The loading view is hidden for every action, but only action 31, the catalog request, is
		// handled further.
		hideLoadingMessage();
		if(action == 31){
			requestTask = null;
			// Only a result whose message is exactly "ok" is used, and its data is cast to
			// DictionaryCatalog; a null result or any other message shows the failure toast.
			if(result != null && result.message.equals("ok")){
				DictionaryCatalog catalog = (DictionaryCatalog) result.data;
				bindDictionaryList(catalog);
			}else{
				UiHelper.getInstance().showToast(getApplicationContext(), R.string.dictionarycenter_getinfo_fail, 1000);
			}
		}
	}

	@Override
	public void onFailure(int action, TaskResult result) {
		hideLoadingMessage();
		// Handled like a non-ok success: the request is dropped and the failure toast is shown
		// with duration argument 1000.
		if(action == 31){
			requestTask = null;
			UiHelper.getInstance().showToast(getApplicationContext(), R.string.dictionarycenter_getinfo_fail, 1000);
		}
	}
	/************************ TaskCallback - 网络请求回调  End **************/
	
	/************************ OnClickListener - 点击处理  *****************/
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.close_btn:
			finish();
			break;
		case R.id.manager_btn:
			// The manager screen opens only when something is installed; installedApps, created as
			// an ArrayList in onCreate, goes in as a Serializable extra.
			if(!StringUtil.isListEmpty(installedApps)){
				Intent intent = new Intent(this, DictionaryCenterManagerActivity.class);
				intent.putExtra("DICTIONARY_APP", (Serializable) installedApps);
				startActivity(intent);
			}
			break;
		case R.id.notinstalled_item:
			// Each row carries its WordDetail as tag, set by the create methods; a row without a
			// tag is ignored.
			WordDetail detail = (WordDetail) view.getTag();
			if(detail != null){
				//统计
				StatisticsUtil.getInstance().trackEvent(detail.getId() + "_" + "g3");
				
				// The statistics event is the item id plus "_g3", so id 12 gives "12_g3"; the item
				// itself is passed to the download screen.
				Intent intent = new Intent(this, DictionaryDownLoadActivity.class);
				intent.putExtra("DICTIONARY_APP", detail);
				startActivity(intent);
			}
			break;
		case R.id.installed_item:
			WordDetail details = (WordDetail) view.getTag();
			if(details != null){
				// Count 3 means the item still needs installing: a tap installs from getSize().
				// Any other installed count, 4 in this code, launches the package named by
				// getThumbUrl().
				if(details.getCount() == 3){
					//统计
					StatisticsUtil.getInstance().trackEvent(details.getId() + "_" + "g5");
					
					int resultcode = PackageUtil.installApk(getApplicationContext(), details.getSize());
					// Results 0 and 1 each show their own toast; any other result code shows
					// nothing.
					if(resultcode == 0){
						UiHelper.getInstance().showToast(getApplicationContext(), R.string.dictionarycenter_package_noexist, 1000);
					}else if(resultcode == 1){
						UiHelper.getInstance().showToast(getApplicationContext(), R.string.dictionarycenter_package_nointegrated, 1000);
					}
				}else {
					//统计
					StatisticsUtil.getInstance().trackEvent(details.getId() + "_" + "g6");
					
					// When launchPackage returns false, a not-started toast is shown.
					if(!PackageUtil.launchPackage(getApplicationContext(), details.getThumbUrl())){
						UiHelper.getInstance().showToast(getApplicationContext(), R.string.dictionarycenter_package_notstart, 1000);
					}
				}
			}
			break;
		}
	}
	/************************ OnClickListener - 点击处理  - End ***********/
	/**
	 * 初始化界面
	 */
	private void initViews() {
		closeButton = (ImageView) findViewById(R.id.close_btn);
		// The close button is made visible here, so it shows even if the layout hides it.
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.title_text);
		managerButton = (ImageView) findViewById(R.id.manager_btn);
		managerButton.setImageResource(R.drawable.dict_center_manager_icon);
		managerButton.setOnClickListener(this);
		
		bannerContainer = (FrameLayout) findViewById(R.id.banner_container);
		adPager = (ViewPager) findViewById(R.id.ad_list);
		// The adapter starts with no pages; showAds fills it once the catalog arrives.
		adPager.setOnPageChangeListener(new CenterPageChangeListener(this));
		adAdapter = new AdPageAdapter();
		adPager.setAdapter(adAdapter);
		bannerIndicators = (LinearLayout) findViewById(R.id.banner_indicators);
		
		notInstalledHeader = (View) findViewById(R.id.notinstalled_header);
		notInstalledContainer = (LinearLayout) findViewById(R.id.notinstalled_container);
		
		installedHeader = (View) findViewById(R.id.installed_header);
		installedContainer = (LinearLayout) findViewById(R.id.installed_container);
		
		loadingView = (View) findViewById(R.id.loading_layout);
		loadingText = (TextView) findViewById(R.id.loading_text);
		
		// The type extra picks the title, and a missing or unknown value keeps the layout's own
		// title. The same value is sent with the catalog request and decides which preference
		// update flag is cleared.
		dictionaryType = getIntent().getStringExtra("GENUINE_DICTIONARY_TYPE");
		if("h".equals(dictionaryType)){
			titleText.setText(R.string.dictionarycenter_title_hunting);
		}else if("l".equals(dictionaryType)){
			titleText.setText(R.string.dictionarycenter_title_lingke);
		}else if("z".equals(dictionaryType)){
			titleText.setText(R.string.dictionarycenter_title_zhongye);
		}else if("e".equals(dictionaryType)){
			titleText.setText(R.string.dictionarycenter_title_shengwu);
		}
		
		// The not-installed header is built as HTML: the title and opening parenthesis in #7f7f7f,
		// the hint in #a2a2a2, and the closing parenthesis in #7f7f7f again.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<font color='#7f7f7f'>").append(getString(R.string.dictionarycenter_notinstalled_title)).append("(").append("</font>");
		buffer.append("<font color='#a2a2a2'>").append(getString(R.string.dictionarycenter_notinstalled_hint)).append("</font>");
		buffer.append("<font color='#7f7f7f'>").append(")").append("</font>");
		TextView notintalledTitle =(TextView) findViewById(R.id.dict_notinstalled);
		String html = buffer.toString();
		notintalledTitle.setText(Html.fromHtml(html));
		
		// Banner height is half the width; a 720-pixel-wide display gives a 720 by 360 banner, and
		// showAds sizes each page the same way.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (screenWidth / 2)));
	}
	
	/**
	 * 请求下载广告图片
	 * @param imageUrls
	 */
	private void showAds(List imageUrls){
		// A null or empty list hides the whole banner container instead of showing an empty pager.
		if(!StringUtil.isListEmpty(imageUrls)){
			// Old indicators are removed so that repeated calls do not add more dots.
			if(bannerIndicators.getChildCount() > 0){
				bannerIndicators.removeAllViews();
			}
			int screenHeight = screenWidth / 2;
			
			AsyncImageView imageView = null;
			ImageView indicatorView = null;
			List adViews = new ArrayList();
			indicatorViews = new ImageView[imageUrls.size()];
			for(int i = 0; i < imageUrls.size(); i++){
				imageView = new AsyncImageView(DictionaryCenterActivity.this);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
				imageView.activity = this;
				imageView.url = (String) imageUrls.get(i);
				imageView.width = screenWidth;
				imageView.height = screenHeight;
				imageView.type = 0;
				imageView.keepExtension = false;
				imageView.asBackground = true;
				
				Bitmap bitmap = ImageCacheManager.getInstance().loadImage(imageView);
				// When the cache gives no bitmap, the default banner image becomes the background.
				if(bitmap != null){
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}else{
					imageView.setBackgroundResource(R.drawable.main_ad_default);
				}
				adViews.add(imageView);
				
				// Indicators appear only for two or more pages, each with equal weight and 5-pixel
				// side margins, and the first one starts focused. For 3 URLs, three dots are added
				// with dot 0 focused.
				if(imageUrls.size() > 1){
					LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.WRAP_CONTENT,
			                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
					
					indicatorParams.setMargins(5, 0, 5, 0);
					indicatorView = new ImageView(this);
					indicatorView.setLayoutParams(indicatorParams);
					if(i == 0){
						indicatorView.setBackgroundResource(R.drawable.dictionarycenter_banner_indicator_focused);
					}else{
						indicatorView.setBackgroundResource(R.drawable.dictionarycenter_banner_indicator);
					}
					
					bannerIndicators.addView(indicatorView);
					indicatorViews[i] = indicatorView;
				}
			}
			
			// Pages are set before startAdRotation, because it checks the adapter's page count.
			adAdapter.setPages(adViews);
			bannerContainer.setVisibility(View.VISIBLE);
			startAdRotation();
		}else{
			bannerContainer.setVisibility(View.GONE);
		}
	}
	/**
	 * 创建已安装项对象
	 * @param item
	 * @return
	 */
	private View createInstalledItemView(WordDetail item){
		// Inflated with the application context and no parent; the caller adds the row to
		// installedContainer.
		View convertView = (View) View.inflate(getApplicationContext(), R.layout.dictionarycenter_item, null);
		AsyncImageView iconView = (AsyncImageView) convertView.findViewById(R.id.app_icon);
		iconView.activity = this;
		iconView.url = item.getImageUrl();
		// The icon is requested at the channel_size dimension, in pixels, for both sides, while
		// not-installed rows pass 0.
		iconView.width = this.getResources().getDimensionPixelSize(R.dimen.channel_size);
		iconView.height = this.getResources().getDimensionPixelSize(R.dimen.channel_size);
		iconView.type = 1;
		iconView.keepExtension = false;
		Bitmap bitmap = ImageCacheManager.getInstance().loadImage(iconView);
		if(bitmap != null){
			iconView.setImageBitmap(bitmap);
		}else{
			iconView.setImageResource(R.drawable.dictionary_default);
		}
		
		TextView appName = (TextView) convertView.findViewById(R.id.app_name);
		appName.setText(item.getName());
		
		TextView appUpdate = (TextView) convertView.findViewById(R.id.app_update);
		// The update label shows only for count 3 and is hidden for count 4; setInstalledBadge
		// toggles the same label later.
		if(item.getCount() != 3){
			appUpdate.setVisibility(View.GONE);
		}
		// The tag lets onClick read the item and lets findViewWithTag find this row.
		convertView.setTag(item);
		convertView.setOnClickListener(this);
		return convertView;
	}
	
	/**
	 * 绑定词典列表
	 * @param catalog
	 */
	private void bindDictionaryList(DictionaryCatalog catalog){
		if(catalog != null){
			// The banner is filled first from getEntries, even when the sample list turns out
			// empty.
			showAds(catalog.getEntries());
			
			View view = null;
			List installedData = catalog.getSamples();
			// With no samples, the containers, headers and preference flags are all left
			// unchanged.
			if(!StringUtil.isListEmpty(installedData)){
				List installedViews = new ArrayList();
				List notInstalledViews = new ArrayList();
				for(int i = 0; i < installedData.size(); i++){
					WordDetail detail = (WordDetail) installedData.get(i);
					// Counts 3 and 4 go to installed and 0 goes to not installed; any other count
					// is left out of both lists and views. For counts 3, 0, 4, 7, the installed
					// side gets two rows and the not-installed side gets one.
					if(4 == detail.getCount()
						|| 3 == detail.getCount()){
						view = createInstalledItemView(detail);
						installedViews.add(view);
						installedApps.add(detail);
					}else if(detail.getCount() == 0){
						view = createNotInstalledItemView(detail);
						notInstalledViews.add(view);
						notInstalledApps.add(detail);
					}
				}
				
				// Old rows are removed before adding. When the installed side is empty, its header
				// is hidden and the manager button becomes INVISIBLE.
				if(!StringUtil.isListEmpty(installedViews)){
					if(installedContainer.getChildCount() > 0){
						installedContainer.removeAllViews();
					}
					
					for(int i = 0; i < installedApps.size(); i++){
						installedContainer.addView((View) installedViews.get(i));
					}
					
					installedHeader.setVisibility(View.VISIBLE);
					managerButton.setVisibility(View.VISIBLE);
				}else{
					installedHeader.setVisibility(View.GONE);
					managerButton.setVisibility(View.INVISIBLE);
				}
				
				if(!StringUtil.isListEmpty(notInstalledViews)){
					if(notInstalledContainer.getChildCount() > 0){
						notInstalledContainer.removeAllViews();
					}
					
					for(int i = 0; i < notInstalledApps.size(); i++){
						notInstalledContainer.addView((View) notInstalledViews.get(i));
					}
					
					notInstalledHeader.setVisibility(View.VISIBLE);
				}else{
					notInstalledHeader.setVisibility(View.GONE);
				}
				
				// After a non-empty list, the update flag for this type is cleared; type "e"
				// clears the S flag.
				if("l".equals(dictionaryType)){
					PreferenceStore.getInstance().setGenuineDictionaryLHasUpdate(false);
				}else if("h".equals(dictionaryType)){
					PreferenceStore.getInstance().setGenuineDictionaryHHasUpdate(false);
				}else if("z".equals(dictionaryType)){
					PreferenceStore.getInstance().setGenuineDictionaryZHasUpdate(false);
				}else if("e".equals(dictionaryType)){
					PreferenceStore.getInstance().setGenuineDictionarySHasUpdate(false);
				}
			}
		}
	}
	
	/**
	 * 创建未安装项
	 * @param item
	 * @return
	 */
	private View createNotInstalledItemView(WordDetail item){
		// Counterpart of createInstalledItemView for the download layout, with the icon requested
		// at width and height 0.
		View convertView = View.inflate(getApplicationContext(), R.layout.dictionarycenter_download_item, null);
		AsyncImageView iconView = (AsyncImageView) convertView.findViewById(R.id.app_icon);
		iconView.activity = this;
		iconView.url = item.getImageUrl();
		iconView.width = 0;
		iconView.height = 0;
		iconView.type = 1;
		iconView.keepExtension = false;
		Bitmap bitmap = ImageCacheManager.getInstance().loadImage(iconView);
		if(bitmap != null){
			iconView.setImageBitmap(bitmap);
		}else{
			iconView.setImageResource(R.drawable.dictionary_default);
		}
		
		TextView appName = (TextView) convertView.findViewById(R.id.app_name);
		appName.setText(item.getName());
		
		TextView appSize = (TextView) convertView.findViewById(R.id.app_size);
		// The size label is filled from getCoverUrl().
		appSize.setText(item.getCoverUrl());
		
		convertView.setTag(item);
		convertView.setOnClickListener(this);
		
		return convertView;
	}
	
	/**
	 * 开启自动滚动
	 */
	private void startAdRotation(){
		// Rotation needs at least two pages. Clearing stopped undoes onStop. Both onResume and
		// showAds call this, and a new thread starts only when none is still running.
		if(adPager != null && adAdapter.getCount() >= 2){
			stopped = false;
			if(rotationThread == null || !rotationThread.isAlive()){
				rotationThread = new Thread(new AutoScrollRunnable(this));
				rotationThread.start();
			}
		}
	}
	
	
	private void hideLoadingMessage(){
		// Acts only while visible, so a call after the view is already hidden changes nothing.
		if(loadingView.getVisibility() == View.VISIBLE){
			loadingView.setVisibility(View.INVISIBLE);
			loadingText.setText(null);
		}
	}
	
	private void showLoadingMessage(int messageResId){
		// Only an INVISIBLE view is made visible; the text is set in every case, even when the
		// view is GONE.
		if(loadingView.getVisibility() == View.INVISIBLE){
			loadingView.setVisibility(View.VISIBLE);
		}
		loadingText.setText(messageResId);
	}
	
	/**
	 * 请求词典列表
	 */
	private void requestDictionaryList(){
		// Any earlier request is cancelled first, so at most one catalog request is held here.
		if(requestTask != null){
			requestTask.cancelTask();
			requestTask = null;
		}
		showLoadingMessage(R.string.dictionarycenter_getinfo_ing);
		// Action 31 matches the checks in onSuccess and onFailure; the arguments are the
		// dictionary type and false, and this activity receives the callbacks.
		requestTask = new ActionTask(31, new Object[]{dictionaryType, false} , this);
		requestTask.start("");
	}
	
	/**
	 * 注销程序广播
	 */
	private void unregisterPackageReceiver(){
		if(packageReceiver != null){
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}
	
	
	/**
	 * 注册程序包接收广播
	 */
	private void registerPackageReceiver() {
		packageReceiver = new CenterPackageReceiver(DictionaryCenterActivity.this);
        // The filter combines two app-defined actions with the system package added and removed
        // actions. Because a "package" data scheme is added, only intents whose data uses that
        // scheme match, the app-defined ones included.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.soldedor.android.pro.download_apk");
        filter.addAction("cn.soldedor.android.pro.delete_apk");
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
	}
	
	final void handlePackageAdded(Intent intent){
		// The data string has the form "package:name", and everything after the first colon is
		// kept, so "package:com.example.app" becomes "com.example.app"; a colon at position 0
		// stays in place.
		String packageName = intent.getDataString();
		LogUtil.logInfo("DictionaryCenterActivity", "安装了程序: " + packageName);
		if(!StringUtil.isEmpty(packageName)){
			int index = packageName.indexOf(":");
			if( index > 0 ){
			    packageName = packageName.substring(index + 1);
			}
			// An installed item with count 3 is checked first: its update label is hidden and
			// count becomes 4, but only if its row is found. The method returns after the first
			// match either way.
			if(!StringUtil.isListEmpty(installedApps)){
				for(int i = 0; i < installedApps.size(); i++){
					WordDetail detail = (WordDetail) installedApps.get(i);
					if(packageName.equals(detail.getThumbUrl()) && detail.getCount() == 3){
						LogUtil.logInfo("DictionaryCenterActivity", "所安装的app在已下载词典行列中");
						if(setInstalledBadge(detail, false)){
							detail.setCount(4);
						}
						return;
					}
				}
			}
			
			if(!StringUtil.isListEmpty(notInstalledApps)){
				for(int i = 0; i < notInstalledApps.size(); i++){
					WordDetail detail = (WordDetail) notInstalledApps.get(i);
					if(packageName.equals(detail.getThumbUrl())){
						LogUtil.logInfo("DictionaryCenterActivity", "所安装的app在未下载词典行列中");
						if(updateNotInstalledItem(detail, true)){
							// Count is set to 4 before updateInstalledItem so that a newly built
							// row hides the update label.
							detail.setCount(4);
							updateInstalledItem(detail, false);
						}
						return;
					}
				}
			}
			
		}
	}
	
	final void handlePackageRemoved(Intent intent){
		String packageName = intent.getDataString();
		LogUtil.logInfo("DictionaryCenterActivity", "卸载了程序: " + packageName);
		if(!StringUtil.isEmpty(packageName)){
			int index = packageName.indexOf(":");
			if( index > 0 ){
			    packageName = packageName.substring(index + 1);
			}
			// Only installed items with count 4 are checked, so removing a package whose item has
			// count 3 or is not installed changes nothing.
			if(!StringUtil.isListEmpty(installedApps)){
				for(int i = 0; i < installedApps.size(); i++){
					WordDetail detail = (WordDetail) installedApps.get(i);
					if(packageName.equals(detail.getThumbUrl()) && detail.getCount() == 4){
						// 安装包仍在时回到已下载状态，否则移回未下载列表
						if(DataManager.getResourcePath(detail.getSize(), 10) != null){
							LogUtil.logInfo("DictionaryCenterActivity", "所卸载的app的安装文件存在");
							if(setInstalledBadge(detail, true)){
								detail.setCount(3);
							}
							return;
						}
						LogUtil.logInfo("DictionaryCenterActivity", "所卸载的app的安装文件不存在");
						// With no path, the item goes back to not installed with count 0, and
						// updateNotInstalledItem appends a row for it.
						if(updateInstalledItem(detail, true)){
							detail.setCount(0);
							updateNotInstalledItem(detail, false);
						}
						return;
					}
				}
			}
		}
	}
	
	final void handlePackageDeleted(Intent intent){
		// Matching here uses the download_action_package extra against getSize(), not the data
		// string and getThumbUrl() used by the add and remove handlers.
		String packageName = intent.getStringExtra("download_action_package");
		if(!StringUtil.isEmpty(packageName)){
			LogUtil.logInfo("DictionaryCenterActivity", "程序安装包被删除: " + packageName);
			if(!StringUtil.isListEmpty(installedApps)){
				for(int i = 0; i < installedApps.size(); i++){
					WordDetail detail = (WordDetail) installedApps.get(i);
					// Any installed item matches whatever its count, so items with count 3 and
					// with count 4 both move back to not installed with count 0.
					if(packageName.equals(detail.getSize())){
						LogUtil.logInfo("DictionaryCenterActivity", "所删除程序在已下载列表中: " +  packageName);
						if(updateInstalledItem(detail, true)){
							detail.setCount(0);
							updateNotInstalledItem(detail, false);
						}
						return;
					}
				}
			}
		}
	}
	
	final void handlePackageDownloaded(Intent intent){
		// A missing stat extra reads as -1; only stat 1 is handled.
		int result = intent.getIntExtra("download_action_stat", -1);
		if(result == 1){
			String packageName = intent.getStringExtra("download_action_package");
			if(!StringUtil.isEmpty(packageName)){
				LogUtil.logInfo("DictionaryCenterActivity", "程序下载完成: " + packageName);
				if(!StringUtil.isListEmpty(notInstalledApps)){
					for(int i = 0; i < notInstalledApps.size(); i++){
						WordDetail detail = (WordDetail) notInstalledApps.get(i);
						if(packageName.equals(detail.getSize())){
							LogUtil.logInfo("DictionaryCenterActivity", "所下载程序在未下载列表中: " + packageName);
							if(updateNotInstalledItem(detail, true)){
								// Count is set to 3 before updateInstalledItem, so the new
								// installed row is built with its update label visible.
								detail.setCount(3);
								updateInstalledItem(detail, false);
							}
							
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shows the row's update label when cached is true and hides it otherwise. It returns false,
	 * changing nothing, when the item has no row in installedContainer, and callers then skip
	 * their count change.
	 */
	private boolean setInstalledBadge(WordDetail detail, boolean cached){
		View view = installedContainer.findViewWithTag(detail);
		if(view != null){
			if(cached){
				view.findViewById(R.id.app_update).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.app_update).setVisibility(View.GONE);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Removes the item's row and list entry when delete is true, or appends them when it is false;
	 * only a delete whose row is missing returns false. The header then shows while any row
	 * remains and becomes INVISIBLE when none do, where bindDictionaryList uses GONE.
	 */
	private boolean updateNotInstalledItem(WordDetail detail, boolean delete){
		View view = notInstalledContainer.findViewWithTag(detail);
		if(delete){
			if(view == null){
				return false;
			}
			notInstalledContainer.removeView(view);
			notInstalledApps.remove(detail);
			view.setVisibility(View.GONE);
		}else{
			if(view == null){
				// An add reuses a row found by tag or builds a new one, and always appends the
				// item to notInstalledApps.
				view = createNotInstalledItemView(detail);
			}
			view.setTag(detail);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(this);
			notInstalledApps.add(detail);
			notInstalledContainer.addView(view);
		}
		
		if(notInstalledContainer.getChildCount() > 0){
			notInstalledHeader.setVisibility(View.VISIBLE);
		}else{
			notInstalledHeader.setVisibility(View.INVISIBLE);
		}
		
		return true;
	}

	/**
	 * Mirrors updateNotInstalledItem for installedContainer and installedApps; it also shows the
	 * manager button while rows remain, and hides the header with GONE when none do.
	 */
	private boolean updateInstalledItem(WordDetail detail, boolean delete){
		View view = installedContainer.findViewWithTag(detail);
		if(delete){
			if(view == null){
				return false;
			}
			installedContainer.removeView(view);
			installedApps.remove(detail);
			view.setVisibility(View.GONE);
		}else{
			if(view == null){
				// A new row is built from the item's current count, so callers set the count
				// before calling.
				view = createInstalledItemView(detail);
			}
			view.setTag(detail);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(this);
			installedApps.add(detail);
			installedContainer.addView(view);
		}
		
		if(installedContainer.getChildCount() > 0){
			managerButton.setVisibility(View.VISIBLE);
			installedHeader.setVisibility(View.VISIBLE);
		}else{
			managerButton.setVisibility(View.INVISIBLE);
			installedHeader.setVisibility(View.GONE);
		}
		
		return true;
	}
	
	
}
