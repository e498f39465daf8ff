/*
 * Lets the user pick which word list the daily feature uses, either from a grid of ten level and
 * exam types or from a separate daily button. onCreate fills the type tables, builds the grid
 * adapter from them and marks the choice stored in PreferenceStore. Every tap goes through
 * selectType, which looks up the display name and the number of help pages. Re-picking the stored
 * type only shows a toast. The daily option posts message 1 to the handler at once. Any other type
 * opens a non-cancelable dialog whose ViewPager holds two or three help pages with matching
 * indicator dots, and onPageSelected keeps the dialog title and dots in step with the visible
 * page.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dictionary.PaginationPageAdapter;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.view.ImageGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteSettingActivity extends BaseActivity implements
		OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView titleView;
	private ImageView backButton;
	private GridView gridView;
	private TextView dailyButton;
	private ImageView dailyIcon;

	/**
	 * Both are set by selectType before the dialog is built; chosenName is the resolved title
	 * string that the dialog title and every help page text are formatted with.
	 */
	String chosenType;
	String chosenName;
	FavoriteSettingDialog chooseDialog;

	// custom dialog view
	private View pageLayout;
	private View introPanel;
	private View resultPanel;
	private TextView pageLabel;
	private ImageView closeButton;
	private ViewPager viewPager;
	private PaginationPageAdapter pagesAdapter;
	private List pageViews;
	private TextView actionButton;
	/**
	 * Number of help pages for the chosen type. selectType sets it to 0, 2 or 3 before setupDialog
	 * reads it for the pager's offscreen limit and buildIndicators reads it for the page and dot
	 * counts.
	 */
	private int pageCount = 3;
	private int currentPage = 0;

	/**
	 * The order of this list fixes the grid positions, because onItemClick maps a clicked position
	 * straight back to an entry here.
	 */
	private List words = null;
	public ImageGridAdapter gridAdapter;
	private HashMap iconIds = null; // 图标
	/**
	 * Keyed by the same type strings as words, plus "d" for the daily button outside the grid;
	 * selectType unboxes the entry directly, so every type passed there needs a key in this map.
	 */
	private HashMap titleIds = null; // 标题

	// 首次启动标志
	private boolean firstLaunch = false;

	private Resources resources;

	/**
	 * Receives message 1, sent immediately for the daily choice and 1500 ms after showFinished
	 * switches the dialog to its success panel.
	 */
	Handler handler = new FavoriteSettingHandler(this);

	private ImageView[] indicators;
	/**
	 * 1 while the help pages are shown and 2 once the success panel is shown; onClick and
	 * onItemClick overwrite it again after selectType returns.
	 */
	int state;
	private ViewGroup indicatorContainer;
	private String logTag = FavoriteSettingActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_setting);
		// initData must run before initViews, because the grid adapter is built from the list and
		// maps it fills and the back button's visibility depends on firstLaunch.
		initData();
		initViews();
		// Runs last because it needs both gridAdapter and dailyIcon to exist.
		refreshDaily();
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.text_title_center);
		titleView.setText(R.string.title_daily_setting);
		backButton = (ImageView) findViewById(R.id.img_title_left);
		backButton.setOnClickListener(this);
		// On first launch the back arrow is hidden, matching onKeyDown, which swallows the back
		// key, so the screen can only be left through a choice.
		if (firstLaunch) {
			backButton.setVisibility(View.INVISIBLE);
		} else {
			backButton.setVisibility(View.VISIBLE);
		}
		gridView = (GridView) findViewById(R.id.grid_daily);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridAdapter = new ImageGridAdapter(this, gridView, words, iconIds,
				titleIds);

		gridView.setAdapter(gridAdapter);
		dailyButton = (TextView) findViewById(R.id.text_daily);
		dailyIcon = (ImageView) findViewById(R.id.img_daily);
		dailyButton.setOnClickListener(this);

		gridView.setOnItemClickListener(this);
		resources = getResources();
	}

	// set up the dialog content
	private void setupDialog(String type) {
		// A fresh page layout is inflated on each call, so pages and indicator dots from an
		// earlier selection are never carried into the new dialog.
		this.pageLayout = View.inflate(this, R.layout.view_pages, null);
		this.introPanel = pageLayout.findViewById(R.id.layout_daily_intro);
		this.resultPanel = pageLayout.findViewById(R.id.layout_daily_result);
		this.pageLabel = (TextView) pageLayout
				.findViewById(R.id.text_dialog_title);

		this.closeButton = (ImageView) pageLayout.findViewById(R.id.img_daily_2);
		this.closeButton.setVisibility(View.VISIBLE);
		this.closeButton.setImageResource(R.drawable.ic_cancel_normal);
		this.closeButton
				.setOnClickListener(new FavoriteSettingDismissListener(this));
		this.actionButton = (Button) pageLayout
				.findViewById(R.id.text_daily_action);
		actionButton.setOnClickListener(new FavoriteSettingApplyListener(this));
		ViewVisibilityUtil.updateVisibilityInView(this.pageLayout);

		// For "d" the dialog goes straight to the success panel; any other type shows the help
		// pager from page 0, titled with the chosen name and the numeral for page 1.
		if ("d".equals(type)) {
			showFinished();
		} else {
			this.state = 1;
			this.viewPager = (ViewPager) pageLayout
					.findViewById(R.id.pager_daily);
			// With at most three pages this keeps every page alive, so swiping never rebuilds one.
			this.viewPager.setOffscreenPageLimit(this.pageCount);
			this.viewPager.setOnPageChangeListener(this);

			this.currentPage = 0;
			String pageTitle = getResources().getString(
					R.string.label_dialog_daily_tips,
					new Object[] { this.chosenName,
							toChineseNumeral(this.currentPage + 1) });
			this.pageLabel.setText(pageTitle);

			buildIndicators();
		}
	}

	/**
	 * Returns the Chinese numeral for 1, 2 or 3 and null for any other number; callers pass a page
	 * position plus one, which stays in that range because at most three pages are built.
	 */
	private String toChineseNumeral(int num) {
		String text = null;

		if (num == 1) {
			text = "一";
		} else if (num == 2) {
			text = "二";
		} else if (num == 3) {
			text = "三";
		}

		return text;
	}

	private void initData() {
		Intent intent = getIntent(); // 获取传递过来的值
		if (intent != null) {
			// The extra key is used exactly as spelled here; when the extra is missing the screen
			// behaves as a normal, non-first launch.
			firstLaunch = intent.getBooleanExtra("IS_FRISTLAUNCH", false);
		}

		// 类型列表
		words = new ArrayList<String>();
		words.add("xiaoxue");
		words.add("chuzh");
		words.add("gaokao");
		words.add("cet4");
		words.add("cet6");
		words.add("kaoyan");
		words.add("toefl");
		words.add("ielts");
		words.add("zhich");
		words.add("shwu");
		// 图标ID
		iconIds = new HashMap();
		iconIds.put("xiaoxue",
				R.drawable.ic_xiaoxue);
		iconIds.put("chuzh",
				R.drawable.ic_chuzhong);
		iconIds.put("gaokao",
				R.drawable.ic_gaokao);
		iconIds.put("cet4", R.drawable.ic_cet4);
		iconIds.put("cet6", R.drawable.ic_cet6);
		iconIds.put("kaoyan",
				R.drawable.ic_kaoyan);
		iconIds.put("toefl", R.drawable.ic_toefl);
		iconIds.put("ielts",
				R.drawable.ic_ielts);
		iconIds.put("zhich", R.drawable.ic_zhich);
		iconIds.put("shwu", R.drawable.ic_shwu);

		// 标题ID
		titleIds = new HashMap();

		titleIds.put("d", R.string.title_daily_daily);
		titleIds.put("xiaoxue", R.string.title_daily_xiaoxue);
		titleIds.put("chuzh", R.string.title_daily_chuzhong);
		titleIds.put("gaokao", R.string.title_daily_gaokao);
		titleIds.put("cet4", R.string.title_daily_cet4);
		titleIds.put("cet6", R.string.title_daily_cet6);
		titleIds.put("kaoyan", R.string.title_daily_kaoyan);
		titleIds.put("toefl", R.string.title_daily_toefl);
		titleIds.put("ielts", R.string.title_daily_ielts);
		titleIds.put("zhich", R.string.title_daily_zhich);
		titleIds.put("shwu", R.string.title_daily_shwu);
	}

	/**
	 * 刷新Adapter
	 */
	private void refreshDaily() {
		// The stored choice, where "d" stands for the daily button; on first launch the daily icon
		// is left unmarked, but the grid adapter still receives the stored type.
		String type = PreferenceStore.getInstance().getFavoriteSetting(); // 原始设置
		// 非首次启动时
		if ("d".equals(type) && !firstLaunch) {
			dailyIcon.setImageResource(R.drawable.ic_adapter_item_collect_bg_normal);
		}
		gridAdapter.setSelectedWord(type);
	}

	/**
	 * Builds one help page per pageCount and a matching row of indicator dots. Two pages show
	 * guide tips 4_2_1 and 4_2_3; three pages put tip 4_3_1 first and then those two. Each tip is
	 * formatted with the 1-based page number and chosenName, so index 1 of a three-page set gets
	 * "2" and the type's title.
	 */
	private void buildIndicators() {
		int childCount = pageCount;

		pageViews = new ArrayList(childCount);

		// 默认选中头一个的index
		currentPage = 0;

		indicatorContainer = (ViewGroup) this.pageLayout
				.findViewById(R.id.container_daily_indicators);

		// 遍历每个页面
		for (int i = 0; i < childCount; i++) {

			View pageView = View.inflate(this, R.layout.view_fav_help, null);

			TextView textView = (TextView) pageView
					.findViewById(R.id.tv_fav_help);
			ImageView imageView = (ImageView) pageView
					.findViewById(R.id.iv_fav_help);

			String pageText = null;
			int imageRes = 0;
			if (childCount == 2) {
				if (i == 0) {
					pageText = resources.getString(
							R.string.msg_daily_start_guide_tip_4_2_1,
							new Object[] { String.valueOf(i + 1), chosenName });
					imageRes = R.drawable.fav_help_1;
				} else if (i == 1) {
					pageText = resources.getString(
							R.string.msg_daily_start_guide_tip_4_2_3,
							new Object[] { String.valueOf(i + 1), chosenName });
					imageRes = R.drawable.fav_help_3;
				}
			} else if (childCount == 3) {
				if (i == 0) {
					pageText = resources.getString(
							R.string.msg_daily_start_guide_tip_4_3_1,
							new Object[] { String.valueOf(i + 1), chosenName });
					imageRes = R.drawable.fav_help_2;
				} else if (i == 1) {
					pageText = resources.getString(
							R.string.msg_daily_start_guide_tip_4_2_1,
							new Object[] { String.valueOf(i + 1), chosenName });
					imageRes = R.drawable.fav_help_1;
				} else if (i == 2) {
					pageText = resources.getString(
							R.string.msg_daily_start_guide_tip_4_2_3,
							new Object[] { String.valueOf(i + 1), chosenName });
					imageRes = R.drawable.fav_help_3;
				}

			}

			textView.setText(pageText);
			imageView.setImageResource(imageRes);
			pageViews.add(pageView);
		}

		pagesAdapter = new PaginationPageAdapter();
		pagesAdapter.setPages(pageViews);
		this.viewPager.setAdapter(pagesAdapter);

		// Weight 1 spreads the dots evenly across the container; setMargins takes pixels, so the
		// 10 px side gaps are not scaled for screen density.
		LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);

		ps.setMargins(10, 0, 10, 0);

		// ImageView数组
		indicators = new ImageView[pageCount];
		for (int j = 0; j < indicators.length; j++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(ps);
			indicators[j] = imageView;
			// The current page, 0 at this point, gets ac_page_indicator_normal and every other dot
			// ac_page_indicator_clicked; onPageSelected keeps this same pairing.
			if (j == currentPage) {
				indicators[j]
						.setBackgroundResource(R.drawable.ac_page_indicator_normal);
			} else {
				indicators[j]
						.setBackgroundResource(R.drawable.ac_page_indicator_clicked);
			}
			indicatorContainer.addView(indicators[j]);
		}
	}

	/**
	 * Hides the help pager and close button, relabels the action button, titles the dialog with
	 * chosenName and then queues message 1 for the handler after 1500 ms.
	 */
	private void showFinished() {
		this.state = 2;
		this.introPanel.setVisibility(View.GONE);
		this.resultPanel.setVisibility(View.VISIBLE);
		this.closeButton.setVisibility(View.INVISIBLE);
		this.actionButton.setText(R.string.text_bottom_tip1);

		TextView message1 = (TextView) this.pageLayout
				.findViewById(R.id.label_daily_success_msg1);
		message1.setText(Html.fromHtml(getString(R.string.tips_daily_success)));

		TextView message2 = (TextView) this.pageLayout
				.findViewById(R.id.label_daily_success_msg2);
		message2.setText(getString(R.string.tips_daily_success_label2));

		this.pageLabel.setText(this.chosenName);

		this.handler.sendEmptyMessageDelayed(1, 1500L);
	}

	/**
	 * 选择类型，并显示对应的提示或对话框
	 * 
	 * @param type 所选类型
	 */
	public void selectType(String type) {

		// The title is resolved first; a type with no entry in titleIds would fail at the unboxing
		// here.
		this.chosenType = type;
		this.chosenName = this.resources.getString(((Integer) this.titleIds
				.get(this.chosenType)).intValue());

		// Defaults are reset on every call so that the previous type's page count cannot leak into
		// this selection.
		this.pageCount = 3;
		this.state = 1;

		// Page counts: "d" gets 0, meaning no help pages; the six school and exam levels get 3;
		// toefl, ielts, zhich and shwu get 2. For example "ielts" yields two pages and two dots.
		if ("d".equals(type)) {
			this.pageCount = 0; // 设置为0页，表示不显示帮助页面
		} else if (("xiaoxue".equals(this.chosenType))
				|| ("chuzh".equals(this.chosenType))
				|| ("gaokao".equals(this.chosenType))
				|| ("cet4".equals(this.chosenType))
				|| ("cet6".equals(this.chosenType))
				|| ("kaoyan".equals(this.chosenType))) {
			this.pageCount = 3;
		} else if ("toefl".equals(this.chosenType)) {
			this.pageCount = 2;
		} else if ("ielts".equals(this.chosenType)) {
			this.pageCount = 2;
		} else if ("zhich".equals(this.chosenType)) {
			this.pageCount = 2;
		} else if ("shwu".equals(this.chosenType)) {
			this.pageCount = 2;
		}

		LogUtil.logInfo(this.logTag, "showFavDailog::chooseType "
				+ this.chosenType + " pageviewr_num:" + this.pageCount);

		// Outside first launch, re-picking the stored type only shows a toast; on first launch
		// even the stored type proceeds to the dialog or handler.
		if ((!firstLaunch)
				&& (this.chosenType.equals(PreferenceStore.getInstance()
						.getFavoriteSetting()))) {
			UiHelper.getInstance().showToast(this,
					getString(R.string.text_already_select) + chosenName, 1000);
		} else {
			if ("d".equals(type)) {
				// The daily choice skips the dialog and goes to the handler immediately.
				handler.sendEmptyMessage(1);
			} else {
				// The dialog object is created once and reused; each selection replaces its
				// content with the newly built page layout.
				if (chooseDialog == null) {
					this.chooseDialog = new FavoriteSettingDialog(this, this,
							R.style.CxDialogTheme);
				}
				this.chooseDialog.setCancelable(false);
				setupDialog(this.chosenType);
				this.chooseDialog.show();
				this.chooseDialog.setContentView(this.pageLayout);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.text_daily) {
			selectType("d");
			this.state = 2;
		} else if (id == R.id.img_title_left) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes words directly, so the adapter must present items in the same order
		// as this list.
		String word = (String) words.get(position);
		selectType(word);
		this.state = 1;
	}

	// 首次启动时拦截返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// On first launch the back key is consumed and nothing happens.
			if (firstLaunch) {
				res = true;
			} else {
				finish();
				res = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity with the application singleton as the current one on every
		// resume.
		DictApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	public void onPageScrollStateChanged(int scrollState) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Retitles the dialog and restyles the dots for the new page. For example, swiping to position
	 * 2 gives the numeral for 3, dot 2 ac_page_indicator_normal and dots 0 and 1
	 * ac_page_indicator_clicked.
	 */
	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		String pageTitle = getResources().getString(
				R.string.label_dialog_daily_tips, new Object[] { this.chosenName, toChineseNumeral(position + 1) });
		this.pageLabel.setText(pageTitle);

		for (int i = 0; i < indicators.length; i++) {
			indicators[currentPage]
					.setBackgroundResource(R.drawable.ac_page_indicator_normal);
			if (currentPage != i) {
				indicators[i]
						.setBackgroundResource(R.drawable.ac_page_indicator_clicked);
			}
		}
	}
}
