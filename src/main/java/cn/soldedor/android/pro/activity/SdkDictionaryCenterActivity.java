/*
 * Shows a catalogue screen for SDK callers: it reads caller parameters, a list of dictionary
 * catalogs and a list of banner image links from the launching intent, then builds a banner
 * carousel and a stack of collapsible groups of entries. onCreate must run initViews, readIntent
 * and loadDictionaries in that order, because loading needs both the views and the extras. The
 * carousel runs on a background thread built from this activity. It shares the volatile stopped
 * flag and the handler with that thread. onResume restarts the carousel and onStop raises the
 * flag. Tapping an entry fills in a download link when the SDK id is known and opens the download
 * screen.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dictionary_center.AdPageAdapter;
import cn.soldedor.android.pro.dictionary_center.DictionaryCatalog;
import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UrlFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Sdk的词典类型界面
 */
public class SdkDictionaryCenterActivity extends BaseActivity {

	private ImageView backButton = null;
	private TextView titleView = null;
	private View emptyView = null;
	//广告轮播相关
	private FrameLayout adContainer = null;
	/**
	 * Package-private, like indicators, adCount, stopped and handler, so helper classes in this
	 * package built with this activity can reach them.
	 */
	ViewPager adPager = null;
	AdPageAdapter adAdapter = null;
	private LinearLayout adIndicatorLayout = null;
	/**
	 * One dot per banner, rebuilt by showAds; slots are filled only when there are two or more
	 * banners, so with a single banner its one slot stays null.
	 */
	ImageView[] indicators = null;
	//词典分组列表
	private LinearLayout dictionaryListLayout = null;

	//传入参数
	private String sdkVersion = null;//版本号
	private String sdkId = null;//SDK的ID
	private String sdkSubId = null;//子ID
	private String sdkDeviceId = null;//设备ID
	//词典列表和广告列表
	private List dictionaries = null;
	private List addList = null;
	int adCount = 0;
	private int screenWidth;
	/**
	 * Volatile so that a write made on the UI thread by markStopped or startAutoScroll is seen by
	 * the scroll thread without locking.
	 */
	volatile boolean stopped = false;
	/**
	 * Kept so that startAutoScroll starts a new thread only when none exists or the last one has
	 * ended.
	 */
	private Thread scrollThread = null;
	//更新幻灯界面控件对应的处理类
	Handler handler = new SdkCenterPageHandler(this);
	//监听器
	private View.OnClickListener clickListener = new SdkCenterClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_center_activity);
		
		initViews();
		readIntent();
		loadDictionaries();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.sdk_center_title);

		emptyView = findViewById(R.id.tv_empty_hint);
		
		adContainer = (FrameLayout) findViewById(R.id.ad_container);
		adPager = (ViewPager) findViewById(R.id.ad_pager);
		adPager.setOnPageChangeListener(new SdkCenterPageChangeListener(this));
		adAdapter = new AdPageAdapter();
		adPager.setAdapter(adAdapter);
		adIndicatorLayout = (LinearLayout) findViewById(R.id.ad_indicator);
		
		dictionaryListLayout = (LinearLayout) findViewById(R.id.dictionary_list);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// The banner is always half as tall as it is wide, for example 720 px wide gives 720 x
		// 360; showAds uses the same height for each page.
		adContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth / 2));
	}

	/**
	 * 读取传入参数
	 */
	private void readIntent() {
		Intent intent = getIntent();
		// These extra keys must match what the caller puts in the intent; any missing one leaves
		// its field null.
		sdkVersion = intent.getStringExtra("allenia_sdk_version");
		sdkId = intent.getStringExtra("allenia_sdk_id");
		sdkSubId = intent.getStringExtra("allenia_sdk_sub_id");
		sdkDeviceId = intent.getStringExtra("allenia_sdk_deviceId");
		// Every element is later cast to DictionaryCatalog, so the caller must send a serializable
		// list of that type.
		dictionaries = (List) intent.getSerializableExtra("all_dictionary");
		addList = intent.getStringArrayListExtra("add_list");
	}

	/**
	 * 加载各级分类目录
	 */
	private void loadDictionaries() {
		// With a null or empty catalog list only the empty hint appears, and the banner is not set
		// up at all.
		if (StringUtil.isListEmpty(dictionaries)) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			showAds(addList);
			// Clearing first keeps groups from doubling if this runs again on the same layout.
			if (dictionaryListLayout.getChildCount() > 0) {
				dictionaryListLayout.removeAllViews();
			}

			for (int i = 0; i < dictionaries.size(); i++) {
				DictionaryCatalog catalog = (DictionaryCatalog) dictionaries.get(i);
				// Marking the first catalog loaded makes toggleGroup expand it at once; catalogs
				// whose flag is false start collapsed, and toggleGroup then flips each flag, so
				// the flag tells what the next toggle will do.
				if (i == 0) {
					catalog.setLoaded(true);
				}
				View groupView = createGroupView(catalog);
				if (groupView != null) {
					dictionaryListLayout.addView(groupView);
				}
			}
		}
	}

	/**
	 * 创建每个分类View
	 * @param catalog 分类
	 * @return View 该分类下词典系列View
	 */
	private View createGroupView(DictionaryCatalog catalog) {
		View groupView = null;
		// A null catalog or one with no samples gets no view; the null return is skipped by
		// loadDictionaries.
		if (catalog != null && !StringUtil.isListEmpty(catalog.getSamples())) {
			groupView = View.inflate(getApplicationContext(), R.layout.dictionary_group, null);
			View groupTitle = groupView.findViewById(R.id.layout_group_title);
			groupTitle.setOnClickListener(clickListener);
			// The catalog rides on the title view's tag so a click on it can be mapped back to its
			// group.
			groupTitle.setTag(catalog);
			TextView nameView = (TextView) groupView.findViewById(R.id.tv_group_title);
			nameView.setText(catalog.getTitle());
			//修改分类图标与列表
			toggleGroup(groupView, catalog);
		}
		return groupView;
	}

	/**
	 * 创建词典App的View
	 */
	private View createItemView(WordDetail item, boolean isMine) {
		View itemView = View.inflate(getApplicationContext(), R.layout.dictionary_center_item, null);
		AsyncImageView thumbView = (AsyncImageView) itemView.findViewById(R.id.iv_thumb);
		// The image view's fields are set before loadImage reads them to find or fetch the
		// picture.
		thumbView.activity = this;
		thumbView.url = item.getImageUrl();
		thumbView.width = 0;
		thumbView.height = 0;
		thumbView.type = 1;
		thumbView.keepExtension = false;
		// A non-null bitmap is shown at once; otherwise the default cover stays in place.
		Bitmap bitmap = ImageCacheManager.getInstance().loadImage(thumbView);
		if (bitmap != null) {
			thumbView.setImageBitmap(bitmap);
		} else {
			thumbView.setImageResource(R.drawable.default_literature_cover);
		}

		TextView nameView = (TextView) itemView.findViewById(R.id.tv_detail_title);
		TextView subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
		// toggleGroup always passes false, so in this file only the plain title and subtitle
		// branch runs.
		if (isMine && !StringUtil.isEmpty(item.getSource())) {
			String name = getString(R.string.dictionary_source) + item.getSource();
			nameView.setText(name);
			String vendor = "——" + item.getTitle();
			subtitleView.setText(vendor);
		} else {
			nameView.setText(item.getTitle());
			subtitleView.setText(item.getSubtitle());
		}
		// The entry rides on the view's tag, which handleItemClick reads back.
		itemView.setTag(item);
		itemView.setOnClickListener(clickListener);
		return itemView;
	}

	/**
	 * 选择任意词典进行下载处理
	 */
	void handleItemClick(View view) {
		WordDetail wordApp = (WordDetail) view.getTag();
		if (wordApp != null) {
			//设置下载地址
			if(!StringUtil.isEmpty(sdkId) && !StringUtil.isEmpty(wordApp.getName())) {
				String downloadUrl = UrlFactory.sdkDownloadUrl(sdkId, sdkSubId, sdkDeviceId, wordApp.getName());
				wordApp.setNote(downloadUrl);
			}
			//跳转到词典下载界面
			Intent intent = new Intent(this, DictionaryDownLoadActivity.class);
			intent.putExtra("DICTIONARY_APP", wordApp);
			startActivity(intent);
		}
	}

	/**
	 * 修改分类图标与列表
	 * @param groupView 分类父布局View
	 * @param group 分类
	 */
	void toggleGroup(View groupView, DictionaryCatalog group) {
		if (groupView != null) {//分类不能为空
			if (group == null || StringUtil.isListEmpty(group.getSamples())) {
				return;
			}

			ImageView iconView = (ImageView) groupView.findViewById(R.id.iv_arrow);
			LinearLayout itemLayout = (LinearLayout) groupView.findViewById(R.id.layout_group_item);
			View itemView;
			List items = group.getSamples();
			//修改图标与分类列表
			if (group.isLoaded()) {
				iconView.setImageResource(R.drawable.arrow_right);
				itemLayout.setVisibility(View.VISIBLE);
				//避免重复添加
				if(itemLayout.getChildCount() == 0) {
					for (int i = 0; i < items.size(); i++) {
						itemView = createItemView((WordDetail) items.get(i), false);
						if (itemView != null) {
							itemLayout.addView(itemView);
						}
					}
				}
			} else {
				iconView.setImageResource(R.drawable.arrow_down);
				itemLayout.setVisibility(View.GONE);
			}

			// Flipping after each call makes the next call do the opposite, giving open-close-open
			// on repeated taps.
			group.setLoaded(!group.isLoaded());
		}
	}

	/**
	 * 批量设置要显示的广告图
	 * @param ads 广告图链接
	 */
	private void showAds(List ads) {
		// With no banner links the whole banner area is hidden and no scrolling starts.
		if (!StringUtil.isListEmpty(ads)) {
			if (adIndicatorLayout.getChildCount() > 0) {
				adIndicatorLayout.removeAllViews();
			}

			int height = screenWidth / 2;
			AsyncImageView ad;
			List list = new ArrayList();
			ImageView point;
			String link;
			// Sized to the number of banners so the page index matches the dot index.
			indicators = new ImageView[ads.size()];
			for (int i = 0; i < ads.size(); i++) {
				ad = new AsyncImageView(this);
				ad.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
				ad.activity = this;
				link = (String) ads.get(i);
				ad.url = link;
				ad.width = screenWidth;
				ad.height = height;
				ad.type = 0;
				ad.keepExtension = false;
				ad.asBackground = true;
				Bitmap defaultCover = ImageCacheManager.getInstance().loadImage(ad);
				if (defaultCover != null) {
					ad.setBackgroundDrawable(new BitmapDrawable(defaultCover));
				} else {
					ad.setBackgroundResource(R.drawable.dictionary_default_cover);
				}
				list.add(ad);

				// A lone banner gets no dots, since there is nothing to page between.
				if (ads.size() > 1) {
					// Equal weight of 1 spreads the dots evenly across the indicator row, with 5
					// px on each side.
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
					param.setMargins(5, 0, 5, 0);

					point = new ImageView(this);
					point.setLayoutParams(param);
					// The first dot starts highlighted because the pager opens on page 0.
					if (i == 0) {
						point.setBackgroundResource(R.drawable.dot_blue);
					} else {
						point.setBackgroundResource(R.drawable.dot_gray);
					}
					adIndicatorLayout.addView(point);
					indicators[i] = point;
				}
			}
			// startAutoScroll reads the page count from the adapter, so the pages must be set
			// before it runs.
			adAdapter.setPages(list);
			adContainer.setVisibility(View.VISIBLE);
			startAutoScroll();
		} else {
			adContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 开启幻灯切换
	 */
	private void startAutoScroll() {
		// Only two or more pages scroll; with one page nothing starts.
		if (adPager != null && adAdapter.getCount() >= 2) {//有两个以上广告才能自动滚动
			// The flag is cleared before the alive check, so a thread still running from before
			// carries on instead of a second one being started.
			stopped = false;
			//开启一个线程循环触发
			if (scrollThread == null || !scrollThread.isAlive()) {
				scrollThread = new Thread(new SdkCenterAutoScrollTask(this));
				scrollThread.start();
			}
		}
	}

	/**
	 * stop auto-scroll
	 */
	private void markStopped() {
		stopped = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
		startAutoScroll();
	}

	@Override
	protected void onStop() {
		// Raising the flag before the superclass call tells the scroll loop to stop as the screen
		// leaves view.
		markStopped();
		super.onStop();
	}
}
