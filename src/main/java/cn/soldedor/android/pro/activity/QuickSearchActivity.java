/*
 * Shows the quick-search home screen and sends the user to other screens: home, camera OCR, the
 * dictionary, or the system speech recognizer. onCreate inflates the layout, records an event,
 * wires the views and then shows the stored English level. All clicks arrive in onClick, which
 * picks an action by view id. Voice search starts the recognizer with request code 11.
 * onActivityResult handles that same code by offering the recognized phrases in a choice dialog.
 */
package cn.soldedor.android.pro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;

import java.util.ArrayList;

public class QuickSearchActivity extends BaseActivity implements View.OnClickListener{
	

	/**
	 * 首页
	 */
	private View homeButton = null;
	
	/**
	 * 拍照
	 */
	private View cameraButton = null;
	
	/**
	 * 搜索栏
	 */
	private TextView searchText = null;
	
	/**
	 * 语音搜索按钮
	 */
	private View voiceButton = null;
	
	/**
	 * 初始页
	 */
	private View container;
	
	/**
	 * 英语等级
	 */
	private TextView levelText;
	
	/**
	 * 根据等级标识显示对应的等级名称
	 */
	private void showLevelText(String level) {
		// Starts empty so that a null or unrecognized level clears the label. Because each equals
		// is called on the literal, a null level falls through every branch without throwing.
		String levelStr = "";
		if ("xiaoxue".equals(level)) {
			levelStr = getString(R.string.level_xiaoxue);
		} else if ("chuzh".equals(level)) {
			levelStr = getString(R.string.level_chuzhong);
		} else if ("gaokao".equals(level)) {
			levelStr = getString(R.string.level_gaozhong);
		} else if ("cet4".equals(level)) {
			levelStr = getString(R.string.level_four);
		} else if ("cet6".equals(level)) {
			levelStr = getString(R.string.level_six);
		} else if ("kaoyan".equals(level)) {
			levelStr = getString(R.string.level_kaoyan);
		} else if ("toefl".equals(level)) {
			levelStr = getString(R.string.level_toefl);
		} else if ("ielts".equals(level)) {
			levelStr = getString(R.string.level_ielts);
		} else if ("zhich".equals(level)) {
			levelStr = getString(R.string.level_zhicheng);
		} else if ("shwu".equals(level)) {
			levelStr = getString(R.string.level_shangwu);
		}
		
		// levelText is only set by initViews, so this must run after it; onCreate keeps that order
		// through applyStoredLevel.
		levelText.setText(levelStr);
	}
			
	/**
	 * 初始化视图
	 */
	private void initViews(){
		container = findViewById(R.id.container);
		
		//首页
		homeButton = findViewById(R.id.home_btn);
		// All four clickable views register this activity, and onClick tells them apart by id.
		homeButton.setOnClickListener(this);
				
		//英语等级
		levelText = (TextView)findViewById(R.id.level);
		
		//拍照
		cameraButton = findViewById(R.id.camera_btn);
		cameraButton.setOnClickListener(this);
		
		//搜索栏
		searchText = (TextView)findViewById(R.id.search_text);
		searchText.setOnClickListener(this);
		
		//语音搜索
		voiceButton = findViewById(R.id.voice_btn);
		voiceButton.setOnClickListener(this);
	}
	
	/**
	 * 启动单词详细页
	 */
	void openDictionary(String key){
		//启动单词详细页
				Intent intent = new Intent(QuickSearchActivity.this,DictionaryActivity.class);
				
				//查询单词如果不为空，就传递过去
				if(!StringUtil.isEmpty(key)){
					// Only a non-empty key is passed on. The search bar calls this with null, so
					// DictionaryActivity opens with no INPUT_KEY extra.
					intent.putExtra("INPUT_KEY", key);
				}
				
				startActivity(intent);
	}
	
	/**
	 * 返回首页
	 */
	private void goHome(){
		StatisticsUtil.getInstance().trackEvent("a8");
		Intent backHomeIntent = new Intent(this, SplashActivity.class);
		startActivity(backHomeIntent);
		
		// Finishing after starting SplashActivity removes this screen from the back stack, so Back
		// from the splash screen does not return here.
		finish();
	}
	
	/**
	 * 拍照
	 */
	private void openCamera(){
		StatisticsUtil.getInstance().trackEvent("a1");
		//进入OCR的Camare
		Intent intent = new Intent(this, CameraOCRActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 语音查词
	 */
	private void startVoiceSearch(){
		StatisticsUtil.getInstance().trackEvent("a3");
		try{
			// Uses the free-form language model. The request code 11 must match the check in
			// onActivityResult, or the results are never read.
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
	                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));
	        startActivityForResult(intent, 11);
		}catch(ActivityNotFoundException actEx){
			try{
				//如果没有安装语音识别：
				AlertDialog dialog =  new AlertDialog.Builder(this).create();
				dialog.setTitle(getString(R.string.dialog_tips));
				dialog.setMessage(getString(R.string.install_speech_service));
				dialog.setButton(getString(R.string.dialog_install), new VoiceSearchDownloadListener2(this));
				dialog.setButton2(getString(R.string.dialog_cancel), new QuickSearchNoOpListener(this));
				dialog.show();
			}catch(Exception e){
				LogUtil.logException("QuickSearchActivity", e);
			}
		}catch(Exception e){//其他的异常
			LogUtil.logException("QuickSearchActivity", e);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only recognizer results with RESULT_OK are handled; a cancelled or unrelated result goes
        // straight to super.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
        	try{
	            // Fill the choice dialog with the strings the recognizer thought it could have heard	
	            ArrayList<String> matches = data.getStringArrayListExtra(
	                    RecognizerIntent.EXTRA_RESULTS);
	            
	            // The matches are copied into an array for setItems, and the same array goes to
	            // the item listener. For example, 3 matches give options[0..2], so the tapped
	            // index maps to its phrase.
	            if(!matches.isEmpty()){
	            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            	builder.setTitle(R.string.choose_item);
	            	String[] options = new String[matches.size()];
	            	for(int i=0;i<options.length;i++){
	            		options[i] = matches.get(i);
	            	}
	            	builder.setItems(options,new QuickSearchItemListener(this, options));
	            	builder.create().show();
	            }else{
	            	// If the recognizer returned no phrases, an apology dialog with a single OK
	            	// button is shown instead.
	            	UiHelper.getInstance().showDialogByResId(this, R.string.sorry_for_speech, R.string.choose_item, null, null, new int[]{R.string.ok});
	            }
        	}catch(Exception e){
        		LogUtil.logException("QuickSearchActivity", e);
        	}
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
	
	
	@Override
	public void onClick(View v) {
		// Ids not listed below are ignored.
		switch(v.getId()){
		case R.id.home_btn:
			goHome();
			break;
		case R.id.camera_btn:
			openCamera();
			break;
		case R.id.voice_btn:
			startVoiceSearch();
			break;
		case R.id.search_text:
			openDictionary(null);
			break;
		}
	}
	
	/**
	 * Activity被创建时被调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_search_main);	
		
		StatisticsUtil.getInstance().trackEvent("f");
		//初始化视图
		initViews();
		// Must follow initViews, because showLevelText writes to levelText.
		applyStoredLevel();
	}
	
	/**
	 * 显示保存的英语等级
	 */
	private void applyStoredLevel() {
		String level = PreferenceStore.getInstance().getFavoriteSetting();
		showLevelText(level);
	}
	
	/**
	 * 返回键直接关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back closes this screen directly and returns true, so super.onKeyDown is not called for
		 // it.
		 if(keyCode == KeyEvent.KEYCODE_BACK)
		 {
			 finish();
			 return true;
		 }
		 
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Activity恢复可见时被调用
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the application's current activity each time it becomes
		// visible.
		DictApplication.getInstance().setCurrentActivity(this);
	}
	
}
