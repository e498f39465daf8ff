/*
 * Pages through five bundled drawables in a ViewPager with a row of dot indicators, and offers a
 * share dialog. initViews calls initDots first, which fills the images array and builds one dot
 * per image, and only then gives images to FamousPersonAdapter. onPageSelected restyles the dots
 * when the page changes. The title-bar share button opens a dialog whose buttons all route back to
 * onClick, which logs a statistics event and calls the matching share method. Every share method
 * dismisses the dialog before doing anything else.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.adapter.FamousPersonAdapter;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dailys.html.DailyHtmlWrapper;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.QqShareTool;
import cn.soldedor.android.pro.util.SmsTool;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.util.WeChatShare;

public class FamousPersonRecommentActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	String
	 TAG = "FamousPersonRecommentActivity";
	private ViewPager pager;
	private FamousPersonAdapter pagerAdapter;
	private TextView 
    titleView;
	private ImageView
		backButton,
		moreButton;
	private ImageView[] dots;
	/**
	 * Fixed at five slots and filled by initDots. The pager adapter and the number of dots both
	 * follow its length.
	 */
	private Drawable[] images = new Drawable[5];
	private ViewGroup dotContainer;
	/**
	 * A scratch reference reused while building the dots; each new ImageView is stored in dots.
	 */
	private ImageView dotImage;
	/**
	 * Holds the open share dialog, or null after dismissShareDialog.
	 */
	Dialog shareDialog = null;
	
	private String getShareImageUrl(boolean localPicture) {
		String result = null;
		// The WeChat and share-editor paths pass true and get a picture path from
		// DailyHtmlWrapper; the QQ and Qzone paths pass false and get a fixed remote image
		// address.
		if (localPicture) {
			result = DailyHtmlWrapper.getSharePicturePath();
		}
		else {
			result = "http://cdn.example/v/1409134605/i1/images/dict_android_pro_share_picture.png";
		}
		return result;
	}
	
	private String getShareSubject(int position) {
		// position is not read, so every caller gets the default_share_url string.
		String result = getString(R.string.default_share_url);
		return result;
	}

    private void initViews(){
          dotContainer=(ViewGroup)findViewById(R.id.dot_container);
          // Must run before the adapter is built, because it fills images, which
          // FamousPersonAdapter receives.
          initDots();
          pagerAdapter = new FamousPersonAdapter(images, this);
          pager = (ViewPager)findViewById(R.id.view_pager);
          titleView = (TextView)findViewById(R.id.title_bar_title);
			titleView.setText(R.string.persona_title);
			// The title bar's feedback_button view is used as the share button, with the share
			// icon.
			moreButton = (ImageView)findViewById(R.id.feedback_button);
			moreButton.setOnClickListener(this);
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setImageResource(R.drawable.share_icon);
			backButton = (ImageView)findViewById(R.id.back_button);
			backButton.setOnClickListener(this);
			backButton.setVisibility(View.VISIBLE);
          pager.setAdapter(pagerAdapter);
          pager.setOnPageChangeListener(this);
    }
    
    private void showShareDialog() {
		// A new dialog is made on each tap. Each share button uses this activity as its click
		// listener, and the close icon uses FamousDismissListener.
		shareDialog = new Dialog(this, R.style.My_dialog);
		View layout = View.inflate(this, R.layout.share_dialog, null);
		ViewVisibilityUtil.updateVisibilityInView(layout);
		ImageView
   	 		closeBtn = (ImageView)layout.findViewById(R.id.share_cancel);
   	 	closeBtn.setOnClickListener(new FamousDismissListener(this));
   	 	layout.findViewById(R.id.wechat_button).setOnClickListener(this);
   	 	layout.findViewById(R.id.wechat_moment_button).setOnClickListener(this);
   	 	layout.findViewById(R.id.shareToShareEditor).setOnClickListener(this);
   	 	layout.findViewById(R.id.shareToApps).setOnClickListener(this);
   	 	layout.findViewById(R.id.shareToQzone).setOnClickListener(this);
   	 	layout.findViewById(R.id.shareAsText).setOnClickListener(this);
   	 	shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.setContentView(layout);
		shareDialog.show();
    }

    private void dismissShareDialog() {
		// Dismisses only a dialog that is still showing, then drops the reference.
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
			shareDialog = null;
		}
	}
    
    private String getShareTitle() {
    	return getString(R.string.common_share_title);
	}

	private String getShareContent() {
    	return getString(R.string.common_share_content);
	}
    
    private void shareToWechatFriends() {
    	dismissShareDialog();
		// The friends and moments methods differ only in the boolean passed to shareWebpage; both
		// use the local picture path.
		WeChatShare.shareWebpage(this, false, getShareSubject(3),
				getShareTitle(), getShareContent(), getShareImageUrl(true));
    }
	
	private void shareToWechatMoments() {
		dismissShareDialog();
		WeChatShare.shareWebpage(this, true, getShareSubject(4),
				getShareTitle(), getShareContent(), getShareImageUrl(true));
	}

	private void shareLinkToApps() {
    	dismissShareDialog();
		String title = getShareTitle();
		String content = getShareContent();
		String imageUrl = getShareImageUrl(false);
		// Passes the title, content, share link and remote image, plus the app-name string.
		QqShareTool.shareToQQ(this, title, content, getShareSubject(0),
				imageUrl, getString(R.string.default_share_app_name));
	}
	
	private void shareLinkSimple() {
		dismissShareDialog();
		String title = getShareTitle();
		String content = getShareContent();
		String imageUrl = getShareImageUrl(false);
		QqShareTool.shareToQzone(this, title, 
				content, getShareSubject(6), imageUrl);
	}
	
	private void shareToShareEditor() {
		dismissShareDialog();
		// The share text is sent as shareContent and the default share link as shareUrl. Nothing
		// starts if the text is empty.
		String htmlPath = getShareContent();
		String imagePath = getShareImageUrl(true);
		String title = getShareSubject(1);
		if (!StringUtil.isEmpty(htmlPath)) {
			Intent intent = new Intent(this, ShareEditActivity.class);
			intent.putExtra("shareContent", htmlPath);
			intent.putExtra("shareUrl", title);
			intent.putExtra("shareImageUrl",
					imagePath);
			startActivity(intent);
		}
	}
	
	private void shareAsText() {
		dismissShareDialog();
		String title = getShareTitle();
		String content = getShareContent();
		String url = getShareSubject(5);
		// Title and link must both be non-empty. The SMS body joins title, content and link with
		// newlines, e.g. "T\nC\nU".
		if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)){
			SmsTool.shareViaSms(this, title+"\n"+content+"\n"+url);
		}
	}
	
	public void initDots(){
		images[0]=getResources().getDrawable(R.drawable.persona_cn);
		images[1]=getResources().getDrawable(R.drawable.persona_b);
		images[2]=getResources().getDrawable(R.drawable.persona_fm);
		images[3]=getResources().getDrawable(R.drawable.persona_a);
		images[4]=getResources().getDrawable(R.drawable.persona_p);
        // One dot per image, so five here. Each dot gets weight 1 and 10-pixel side margins, so
        // they share the row evenly.
        dots=new ImageView[images.length];
    	 for(int i=0;i<images.length;i++)
    	 {
    		dotImage=new ImageView(this);
  		    LinearLayout.LayoutParams acParams = new LinearLayout.LayoutParams(
  		        LinearLayout.LayoutParams.WRAP_CONTENT,
  		        LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
  		    acParams.setMargins(10, 0, 10, 0);
    		dotImage.setLayoutParams(acParams);
    		dots[i]=dotImage;
    		// The first dot starts with the dot drawable, matching page 0, and the rest get
    		// dot_activated; onPageSelected keeps this pattern.
    		if(i==0){
    			dots[i].setBackgroundResource(R.drawable.dot);
    		}else
    		{
    			dots[i].setBackgroundResource(R.drawable.dot_activated);
    		}
    		dotContainer.addView(dots[i]);//向ViewGroup中,添加一个图片ImageView,循环完了,就添加了五个了   
    	 }
	}

	/**
	 * The scroll callbacks are empty; only onPageSelected changes the dots.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int posion) {

		// Example: selecting page 2 sets dots[2] to dot and dots 0, 1, 3 and 4 to dot_activated.
		// posion must be below dots.length.
		for(int i=0;i<dots.length;i++){
			dots[posion].setBackgroundResource(R.drawable.dot);
			if(posion!=i){
				dots[i].setBackgroundResource(R.drawable.dot_activated);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Each branch logs its statistics event before acting, so the event is recorded even when
		// the share method then does nothing.
		case R.id.feedback_button:
			StatisticsUtil.getInstance().trackEvent("d24");
			showShareDialog();
		    break;
		case R.id.back_button:
		    finish();
		    break;
		case R.id.wechat_button:
			StatisticsUtil.getInstance().trackEvent("e35");
			shareToWechatFriends();
			break;
		case R.id.wechat_moment_button:
			StatisticsUtil.getInstance().trackEvent("e36");
			shareToWechatMoments();
			break;
		case R.id.shareToQzone:
			StatisticsUtil.getInstance().trackEvent("e34");
			shareLinkSimple();
			break;
		case R.id.shareToApps:
			StatisticsUtil.getInstance().trackEvent("e33");
			shareLinkToApps();
			break;
		case R.id.shareToShareEditor:
			StatisticsUtil.getInstance().trackEvent("e37");
			shareToShareEditor();
			break;
		case R.id.shareAsText:
			StatisticsUtil.getInstance().trackEvent("e39");
			shareAsText();
			break;
		}
	}
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_person_recomment);
    	// The content view must be set first, since initViews looks up views in it.
    	initViews();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Registers this as the current activity on every resume.
        DictApplication.getInstance().setCurrentActivity(this);
    }
}
