/*
 * Shows a list of recommendations, either the normal set or the SDK set, chosen by the
 * "sdk_recommend" intent extra. That flag decides the local file name, the title, which stored
 * version is reset, and a task argument. loadRecommendData shows parsed local XML and then
 * refreshes in the background (localfirst true). If there is no usable local data, it runs a
 * forced fetch (localfirst false), which shows a loading view and reports failures. ActionTask id
 * 3 answers through onSuccess or onFailure; these hide the loading view, clear the request and
 * fill the adapter. Back while loading cancels the request instead of closing the page.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.parser.OperationRecommendParser;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.recommend.RecommendAdapter;
import cn.soldedor.android.pro.recommend.RecommendItem;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.IntentUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

import java.util.List;

public class RecommendActivity extends BaseActivity implements View.OnClickListener,TaskCallback{
	
	/**
	 * 推荐列表
	 */
	private ListView recommendList = null;
	
	/**
	 * 推荐列表的Adapter
	 */
	private RecommendAdapter adapter = null;
	
	/**
	 * 网络请求
	 */
	private ActionTask request = null;
	
	/**
	 * SDK推荐
	 */
	private boolean sdkRecommend = false;

	/**
	 * 分享推荐的时候的每项监听
	 */
	void showRecommendResultDialog(View view, int position) {
			// Only taps on the share icon do anything; other views in the row are ignored.
			if(view.getId() == R.id.share_icon){
				RecommendItem item = (RecommendItem)adapter.getItem(position);
				// An item tagged "moreRecommend" opens its encoded text as a URL instead of
				// showing the share dialog.
				if("moreRecommend".equals(item.getTag())){
					IntentUtil.openUrl(item.getEncodedText(),RecommendActivity.this);
				}else{
					Dialog dialog = new Dialog(RecommendActivity.this, R.style.dialog);
					dialog.show();
					View v = View.inflate(RecommendActivity.this, R.layout.recommend_share, null);
					ViewVisibilityUtil.updateVisibilityInView(v);
					TextView title = (TextView)v.findViewById(R.id.dialog_title_bar);
					title.setText(R.string.recommend_share);
					
					AsyncImageView image = (AsyncImageView)v.findViewById(R.id.share_image);
					// The view's fields are filled in before loadImage is given the view. When no
					// bitmap comes back, the default picture is shown.
					image.activity = RecommendActivity.this;
                    image.url = item.getImageUrl();
                    // Width and height use the same dimension, so the requested image is square.
                    image.width = getResources().getDimensionPixelSize(R.dimen.recommend_share_image_size);
                    image.height = getResources().getDimensionPixelSize(R.dimen.recommend_share_image_size);
                    image.type = 1;
                    image.keepExtension = false;
                    Bitmap b = ImageCacheManager.getInstance().loadImage(image);
                    if (b != null) {
                    	image.setImageBitmap(b);
                    } else {
                    	image.setImageResource(R.drawable.default_pic);
                    }
                    
					TextView share_title = (TextView)v.findViewById(R.id.share_title);
					// The title line is the prefix string followed by the item's title and then
					// its tag, with no separator.
					share_title.setText(getString(R.string.recommend_share_title)+item.getTitle()+item.getTag());
					
					TextView share_summary = (TextView)v.findViewById(R.id.share_summary);
					share_summary.setText(getString(R.string.recommend_summary)+item.getSummary());
					
					TextView share_link = (TextView)v.findViewById(R.id.share_link);
					share_link.setText(getString(R.string.recommend_link)+item.getLink());
					
					TextView share_description = (TextView)v.findViewById(R.id.share_description);
					share_description.setText(item.getDescription());
					
					TextView actionButton1 = (TextView)v.findViewById(R.id.dialog_button1);
					// Both dialog buttons get listeners that are handed this dialog instance.
					actionButton1.setOnClickListener(new RecommendDownloadListener(RecommendActivity.this, item, dialog));

					TextView actionButton2 = (TextView)v.findViewById(R.id.dialog_button2);
					actionButton2.setOnClickListener(new RecommendDialogDismissListener(RecommendActivity.this, dialog));
					
					dialog.show();
					dialog.setContentView(v);
				}
			}
		}
	
	/**
	 * 从网络更新推荐数据，没有网络时提示用户
	 */
	private void fetchRemote(boolean localfirst){
		// A forced fetch resets the stored version for the current mode to "0". A background
		// refresh keeps the stored version.
		if (!localfirst) {
			if (sdkRecommend)
				PreferenceStore.getInstance().setSdkRecommendVer("0");
			else
				PreferenceStore.getInstance().setRecommendVer("0");
		}
				
		//当前没有网络
		if(!NetworkUtil.isAnyNetworkConnected()){
			// With no network, only a forced fetch warns the user; a background refresh gives up
			// silently.
			if (!localfirst) {
				UiHelper.getInstance().showToast(this, R.string.network_not_available, 1000);
			}
		}else{
			// Any earlier task is cancelled, so the field holds at most one outstanding request.
			if(request != null){
				request.cancelTask();
				request = null;
			}
			
			if (!localfirst) {
				// The loading view appears only for a forced fetch, so a background refresh never
				// covers local items that are already shown.
				showLoading(R.string.loading_data);
			}
			
			//更新推荐
			request = new ActionTask(3,new Object[]{Boolean.valueOf(localfirst), Boolean.valueOf(sdkRecommend)},this);
			request.start("");
		}
	}
	
	/**
	 * 标题栏
	 */
	private TextView titleText;
	/**
	 * 返回按钮
	 */
	private ImageView backButton;
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		//标题栏
		titleText = (TextView)findViewById(R.id.title);
		if (sdkRecommend)
			titleText.setText(R.string.sdk_recommend_title);
		else
			titleText.setText(R.string.recommend_title);
		
		//返回按钮
		backButton = (ImageView)findViewById(R.id.title_back_btn);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		//初始化推荐页列表
		recommendList = (ListView)findViewById(R.id.recommend_list);
		// Row taps are handled by RecommendItemClickListener, built from this activity.
		recommendList.setOnItemClickListener(new RecommendItemClickListener(this));
		adapter = new RecommendAdapter(this);
		recommendList.setAdapter(adapter);
		
		//载入中视图
		loadingView = findViewById(R.id.loading_layout);
		// The loading views are looked up here, so showLoading, hideLoading and onKeyDown must not
		// run before initViews.
		loadingText = (TextView)findViewById(R.id.loading_text);
	}
	
	/**
	 * 加载推荐数据，本地数据无效时从网络获取
	 */
	private void loadRecommendData(){
		String path;
		if (sdkRecommend)
			path = DataManager.getResourcePath("sdk_recommend.xml", 5);
		else
			path = DataManager.getResourcePath("recommend_v2.0.xml", 5);
		
		// A null path means no local file, which leads straight to a forced fetch.
		if(path != null){
			String recommendXml = DataManager.readFileText(path);
			OperationRecommendParser parser = new OperationRecommendParser();
			List<RecommendItem> list = parser.parseRecommendations(recommendXml, sdkRecommend);
			
			// Local data is discarded only when the parse gives no items and the parser reports no
			// more. Then the file is deleted and a forced fetch follows. Zero items with hasMore
			// true still go to the adapter and trigger a background refresh.
			if (StringUtil.isListEmpty(list) && !parser.isHasMore()) {
				DataManager.deleteFile(path);
				fetchRemote(false);
			} else {
				adapter.setItems(list);
				
				fetchRemote(true);
			}
		}else{
			fetchRemote(false);
		}
	}
	
	/**
	 * 页面中的progress
	 */
	private View loadingView;
	
	/**
	 * 载入中的文本描述
	 */
	private TextView loadingText;
	
	/**
	 * 更新载入中视图
	 */
	private void showLoading(int resid){
		// The text is updated on every call, even when the view was already visible.
		if(loadingView.getVisibility() == View.INVISIBLE){
			loadingView.setVisibility(View.VISIBLE);
		}
		loadingText.setText(resid);
	}
	
	/**
	 * 隐藏载入中视图
	 */
	private void hideLoading(){
		if(loadingView.getVisibility() == View.VISIBLE){
			loadingView.setVisibility(View.INVISIBLE);
			// The text is cleared only when the view actually goes from visible to hidden.
			loadingText.setText(null);
		}
	}
	

	/**
	 * 加载成功回调方法
	 */
	@Override
	public void onSuccess(int taskId, TaskResult result) {
		// The loading view is hidden before the task id is checked.
		hideLoading();
		
		//获取推荐列表的结果
		if(taskId == 3){
			// The field is cleared so a later back press or fetch does not cancel a task that has
			// already finished.
			request = null;
			
			if(result != null){
				boolean localfirst = (Boolean)result.args[0];
				
				// A message of "ok" means result.data holds the item list. Any other message shows
				// a toast only for a forced fetch, while a null result always shows one.
				if(result.message.equals("ok")){
					List<RecommendItem> list = (List<RecommendItem>)result.data;
					adapter.setItems(list);
					
				}else if (!localfirst){
					UiHelper.getInstance().showToast(getApplicationContext(), R.string.load_share_info_fail, 1000);
				}
			}else{
				UiHelper.getInstance().showToast(getApplicationContext(), R.string.load_share_info_fail, 1000);
			}
		}
		
	}
	
	/**
	 * 加载失败回调方法
	 */
	@Override
	public void onFailure(int taskId, TaskResult result) {
		hideLoading();
		
		if(taskId == 3){
			request = null;
			
			if(result != null){
				// A failure during a background refresh stays silent, and the local items remain
				// on screen.
				boolean localfirst = (Boolean)result.args[0];

				if (!localfirst){
					UiHelper.getInstance().showToast(getApplicationContext(), R.string.load_share_info_fail, 1000);
				}
			}else{
				UiHelper.getInstance().showToast(getApplicationContext(), R.string.load_share_info_fail, 1000);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		}
	}

	/**
	 * Activity被创建时被调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_main);
		
		// Read before initViews and loadRecommendData, since both branch on this flag. It defaults
		// to false, which means the normal recommendation set.
		sdkRecommend = getIntent().getBooleanExtra("sdk_recommend", false);
		
		initViews();
				
		// Must run after initViews, because it uses the adapter and may show the loading view.
		loadRecommendData();
	}
	
	/**
	 * 处理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// When the loading view is visible, Back hides it, cancels the request and consumes
			// the event, leaving the page open. Otherwise the activity finishes.
			if(loadingView.getVisibility() == View.VISIBLE){
				loadingView.setVisibility(View.INVISIBLE);
				loadingText.setText(null);
				if(request != null){
					request.cancelTask();
					request = null;
				}
				//只取消加载，不关闭页面
				return true;
			}else{
				finish();
			}
			
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Activity恢复可见时被调用
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the application's current activity on every resume.
		DictApplication.getInstance().setCurrentActivity(this);
	}

}
