/*
 * Shows a floating dictionary panel next to a tapped word. The launching intent supplies the
 * credentials, the query word and the tap band (x, y, top and bottom), and initSizes turns the
 * screen size into panel sizes and decides whether the tap can anchor the panel. loadResults then
 * either shows a download or install prompt, or shows a cached result, or starts a search.
 * Background work goes through TaskRunner with integer types (1 search, 2 pronunciation, 3
 * recommendation count, 4 first-use init), and each result comes back through onTaskSuccess, which
 * updates the views, posts follow-up handler messages and calls layoutResultPanel. That method
 * sets the panel's height, margins and pop side, and the side chosen when the panel is first
 * placed is reused by later resizes. Touches outside the panel, the back key and configuration
 * changes all go through closeActivity, which cancels every pending task.
 */
package com.allenia.dict.sdk.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenia.dict.sdk.tool.ApiUrls;
import com.allenia.dict.sdk.tool.Base64BitmapDecoder;
import com.allenia.dict.sdk.tool.ExpiringCache;
import com.allenia.dict.sdk.tool.FileUtil;
import com.allenia.dict.sdk.tool.FontUtil;
import com.allenia.dict.sdk.tool.AlleniaDownloader;
import com.allenia.dict.sdk.tool.AlleniaManager;
import com.allenia.dict.sdk.tool.JsonUtil;
import com.allenia.dict.sdk.tool.LogUtil;
import com.allenia.dict.sdk.tool.Md5Util;
import com.allenia.dict.sdk.tool.NetworkUtil;
import com.allenia.dict.sdk.tool.PackageUtil;
import com.allenia.dict.sdk.tool.RequestValuesFactory;
import com.allenia.dict.sdk.tool.ResourceUtil;
import com.allenia.dict.sdk.tool.SearchParser;
import com.allenia.dict.sdk.tool.SearchResponse;
import com.allenia.dict.sdk.tool.StringPair;
import com.allenia.dict.sdk.tool.StringUtil;
import com.allenia.dict.sdk.tool.TaskCallback;
import com.allenia.dict.sdk.tool.TaskResult;
import com.allenia.dict.sdk.tool.TaskRunner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlleniaSdkEActivity extends Activity implements TaskCallback {
	private static final String TAG = "AlleniaSdkEActivity";

	/**
	 * Static and computed in initSizes from dialogWidth; it is passed, together with the three
	 * text style values below, as arguments to every search task.
	 */
	private static int recommendWidth = 0;
	private static int textSize = 14;
	private static int textSpacing = 6;
	private static String textColor = "#404040";

	private View searchView;
	private View searchToolView;
	private LinearLayout resultLayout;
	private AlleniaTextView resultTipView;

	private View resultTitleView;
	private TextView resultTitleKey;
	private ImageView resultTitleIcon;
	private TextView resultTitleText;
	private TextView resultTitleNum;
	private ImageView resultTitleReq; // 标题行动画

	private TextView notFoundTip; // 未找到提示文字

	View requestWaitView;
	private TextView requestWaitKey;
	private ProgressBar requestWaitBar;
	private TextView requestWaitTip;

	private View downloadView;
	private LinearLayout downloadDialog;
	private TextView downloadText;
	private TextView downloadCancelBtn;
	AlleniaTextView downloadOkBtn;

	/**
	 * Credential and identity strings from the intent; they are copied into the argument array of
	 * every task and into the add-word and download requests.
	 */
	String sdkSecret = null;
	String sdkId = null;
	String sdkSubId = null;
	String deviceId = null;
	String searchKey = null;
	private String relatedKeys = null;

	/**
	 * Tap geometry from the intent in screen pixels; clickUpY and clickDownY bound the tapped line
	 * and are the edges the panel is placed against.
	 */
	private int clickX = 0;
	private int clickY = 0;
	private int clickUpY = 0;
	private int clickDownY = 0;
	private boolean fullscreen = true;

	/**
	 * True when the tap data cannot anchor the panel, in which case every layout type centres the
	 * panel on the screen instead of placing it above or below the tap.
	 */
	private boolean clickOutOfBounds = false;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int statusBarHeight = 0;
	/**
	 * Screen height minus the status bar height; the status bar height stays 0 when the window is
	 * fullscreen.
	 */
	private int availableHeight = 0;
	private int dialogWidth = 0;
	private int minHeight = 0;
	private int maxHeight = 0;
	private int resultTopPad = 0;
	private int waitHeight = 0;
	private int waitHeightFirst = 0;
	private int sectionGap = 0;
	private int titleHeight = 0;
	private int notFoundHeight = 0;
	private int paddingBottom = 0;

	private int reservedHeight = 0;

	private int downloadWidth = 0;
	private int arrowMargin = 0;
	private int bottomPad = 0;
	private int extraGap = 0;

	// 弹出方向: 1 在点击处上方, 2 在点击处下方, 3 居中
	private int direction = 1;
	/**
	 * Number of recommended dictionaries. It is reset to 0 while a count query is pending and set
	 * from the payload count or from the type 3 task result.
	 */
	int recommendCount;

	private AnimationDrawable loadingAnim = null;
	private int loadingAnimRes = 0;
	private int loadingIdleRes = 0;
	private int addedIconRes = 0;
	private int notAddedIconRes = 0;

	/**
	 * At most one task of each kind runs at a time: each starter cancels the previous instance,
	 * and onTaskSuccess nulls the field so that a finished task is not cancelled again.
	 */
	private TaskRunner searchTask = null;
	private TaskRunner recommendTask = null;
	private TaskRunner initTask = null;
	private TaskRunner soundTask = null;
	private AlleniaDownloader downloadManager = null;

	private Typeface typeface = null;
	/**
	 * True while the dictionary is being set up for first use; it makes startSearch show the
	 * taller first-use wait view and blocks touch-to-close and the back key.
	 */
	private boolean initializing = false;
	/**
	 * 2 in landscape, where the panel gets a left margin near the tap; 1 in portrait, where the
	 * root layout centres it horizontally. initSizes sets the value.
	 */
	private int layoutMode = 2;

	private View.OnClickListener clickListener;
	private Handler handler;

	public AlleniaSdkEActivity() {
		// Both helpers keep a reference to this activity, and they are created here so they exist
		// before onCreate binds any view to them.
		this.clickListener = new AlleniaSdkEClickListener(this);
		this.handler = new AlleniaSdkEHandler(this);
	}

	/**
	 * 获取给定容器的高度
	 */
	private int measureHeight(View v) {
		int h = 0;
		if (v == null) {
			return h;
		}
		// Both specs are AT_MOST, so the height found is capped at maxHeight and the width at
		// dialogWidth; a null view measures as 0.
		v.measure(
				View.MeasureSpec.makeMeasureSpec(dialogWidth,
						View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(maxHeight,
						View.MeasureSpec.AT_MOST));
		h = v.getMeasuredHeight();
		return h;
	}

	/**
	 * 创建一个分割线
	 */
	private View createDivider(int width, int height, String colorHex) {
		LinearLayout divider = new LinearLayout(this);
		// Callers pass -1 (MATCH_PARENT) as the width and 1 as the height, which gives a
		// full-width rule one pixel tall.
		divider.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		divider.setBackgroundColor(Color.parseColor(colorHex));
		return divider;
	}

	/**
	 * 构建一条推荐词典的view,如果出错则返回null
	 */
	private View buildRecommendView(StringPair recommended, int layoutId) {
		// Returning null instead of throwing lets buildRecommendList skip a bad entry and go on
		// with the next one.
		if (recommended == null)
			return null;
		if (layoutId <= 0)
			return null;
		Context context = getApplicationContext();
		View page = View.inflate(context, layoutId, null);
		if (page == null)
			return null;
		RelativeLayout content = (RelativeLayout) page;
		ImageView arrow = (ImageView) content
				.findViewWithTag("allenia_sdkb_search_result_recommend_arrow");
		arrow.setImageResource(ResourceUtil.getResourceId(getApplication(),
				"drawable", "allenia_pop_arrow"));

		TextView label = (TextView) content
				.findViewWithTag("allenia_sdkb_search_result_recommend_label");
		label.setText("推荐词典：" + recommended.getFirst());
		TextView define = (TextView) content
				.findViewWithTag("allenia_sdkb_search_result_recommend_define");
		String defineStr = "释义： " + recommended.getSecond();
		SpannableString md = new SpannableString(defineStr);
		// The first three characters, the label and its full-width colon, are grey; from index 3
		// on, starting with the space, the text uses textColor.
		md.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 3,
				SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		md.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), 3,
				defineStr.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		define.setText(md);

		content.setOnClickListener(clickListener);
		return page;
	}

	/**
	 * 构建一条结果的view,如果出错则返回null
	 */
	private View buildResultView(SearchDetail result, int layoutId) {
		// Same null checks as buildRecommendView, so buildResultList can drop a bad entry without
		// stopping.
		if (result == null)
			return null;
		if (layoutId <= 0)
			return null;
		Context context = getApplicationContext();
		View page = View.inflate(context, layoutId, null);
		if (page == null)
			return null;

		AlleniaRelativeLayout content = (AlleniaRelativeLayout) page;
		String uwid = result.getUwid();
		String key = result.getKey();
		String title = result.getTitle();
		String pron = result.getDictName();
		String phonetic = result.getPhonetic();
		String pkgName = result.getPackageName();
		List<String> recommends = result.getRecommends();

		ImageView arrowIcon = (ImageView) content
				.findViewWithTag("allenia_sdkb_search_result_content_arrow");
		arrowIcon.setImageResource(ResourceUtil.getResourceId(getApplication(),
				"drawable", "allenia_pop_arrow"));

		TextView dictName = (TextView) content
				.findViewWithTag("allenia_sdkb_search_result_content_label");
		dictName.setTextColor(Color.parseColor("#999999"));
		// The phonetic value is shown in the label slot with " :" appended, and the slot is
		// removed from layout when the value is empty.
		if (!StringUtil.isEmpty(phonetic)) {
			dictName.setText(phonetic + " :");
			dictName.setVisibility(View.VISIBLE);
		} else {
			dictName.setVisibility(View.GONE);
		}
		TextView wordKey = (TextView) content
				.findViewWithTag("allenia_sdkb_search_result_content_key");
		wordKey.setTextColor(Color.parseColor(textColor));
		// The headword is shown only when it differs from the searched word, so an entry for the
		// exact query word does not repeat it under the title.
		if (key == null || key.equals(searchKey)) {
			wordKey.setVisibility(View.GONE);
		} else {
			wordKey.setText(key);
			wordKey.setVisibility(View.VISIBLE);
		}

		TextView dictSound = (TextView) content
				.findViewWithTag("allenia_sdkb_search_result_content_pron");
		dictSound.setTextColor(Color.parseColor(textColor));

		// The value from getDictName is shown in brackets; the typeface is set only when FontUtil
		// loaded one in initSizes.
		if (StringUtil.isEmpty(pron)) {
			dictSound.setVisibility(View.GONE);
		} else {
			dictSound.setVisibility(View.VISIBLE);
			dictSound.setText("[" + pron + "]");
			if (typeface != null) {
				dictSound.setTypeface(typeface);
			}
		}

		AlleniaLinearLayout soundLayout = (AlleniaLinearLayout) content
				.findViewWithTag("allenia_sdkb_search_result_content_sound");
		// Needs the same four fields that playSound checks before it starts a pronunciation task;
		// the detail is stored on the layout so that playSound can read it back when it is
		// clicked.
		if (StringUtil.isEmpty(uwid) || StringUtil.isEmpty(key)
				|| StringUtil.isEmpty(title) || StringUtil.isEmpty(pkgName)) {
			soundLayout.setVisibility(View.GONE);
		} else {
			soundLayout.setVisibility(View.VISIBLE);
			soundLayout.setOnClickListener(clickListener);
			soundLayout.detail = result;
		}

		AlleniaImageView scb = (AlleniaImageView) content
				.findViewWithTag("allenia_sdkb_search_result_content_scb");
		// The add button appears only when the entry has a uwid and a package and isAllowSound is
		// false. An entry already marked installed gets the added icon and no listener, so it
		// cannot be added twice; otherwise a click leads to addWord.
		if (StringUtil.isEmpty(uwid) || StringUtil.isEmpty(pkgName)
				|| result.isAllowSound()) {
			scb.setVisibility(View.GONE);
		} else {
			scb.setVisibility(View.VISIBLE);
			scb.detail = result;
			if (result.isInstalled()) {
				scb.setOnClickListener(null);
				if (this.addedIconRes > 0) {
					scb.setImageResource(this.addedIconRes);
				}
			} else {
				if (this.notAddedIconRes > 0) {
					scb.setImageResource(this.notAddedIconRes);
				}
				scb.setOnClickListener(clickListener);
			}
		}

		View pronSound = (View) content
				.findViewWithTag("allenia_sdkb_search_result_content_pronsound");
		// The pronunciation row stays visible if any one of its three parts is visible, and only
		// then is it clickable.
		if (dictSound.getVisibility() == View.VISIBLE
				|| soundLayout.getVisibility() == View.VISIBLE
				|| scb.getVisibility() == View.VISIBLE) {
			pronSound.setVisibility(View.VISIBLE);
			pronSound.setOnClickListener(clickListener);
		} else {
			pronSound.setVisibility(View.GONE);
		}

		AlleniaTextView textDef = (AlleniaTextView) content
				.findViewWithTag("allenia_sdkb_search_result_content_textDef");
		textDef.setTextColor(Color.parseColor(textColor));
		AlleniaImageView imageDef = (AlleniaImageView) content
				.findViewWithTag("allenia_sdkb_search_result_content_imageDef");
		int defaultPad = 0;
		// With the row gone, a 10dp top pad keeps the definition off the headword; defaultPad is
		// also added to the image height further down.
		if (pronSound.getVisibility() != View.VISIBLE) {
			defaultPad = StringUtil.dpToPx(getApplicationContext(), 10.0F);
			textDef.setPadding(0, defaultPad, 0, 0);
			imageDef.setPadding(0, defaultPad, 0, 0);
		}
		textDef.setVisibility(View.GONE);
		imageDef.setVisibility(View.GONE);
		// Only one definition form is shown, checked in this order: a built-in entry gets an
		// underlined text link, then recommendation lines, then a base64 image decoded from the
		// summary. If none applies, both views stay hidden.
		if (result.isBuiltin()) {
			String str = "联网查询";
			SpannableString md = new SpannableString(str);
			md.setSpan(
					new ForegroundColorSpan(Color.parseColor(textColor)), 0,
					str.length(),
					SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			md.setSpan(new UnderlineSpan(), 0, str.length(),
					SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			textDef.setVisibility(View.VISIBLE);
			textDef.setText(md);
		} else if (StringUtil.isEmpty(recommends) == false) {
			// Lines are joined as HTML, so ["a","b","c"] becomes "a<br>b<br>c" and renders as
			// three lines.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < recommends.size(); i++) {
				String recommend = (String) recommends.get(i);
				sb.append(recommend);
				if (i < recommends.size() - 1) {
					sb.append("<br>");
				}
			}
			textDef.setText(Html.fromHtml(sb.toString()));
			textDef.setVisibility(View.VISIBLE);
		} else if (!StringUtil.isEmpty(result.getSummary())) {
			Bitmap bitmap = Base64BitmapDecoder.decodeBase64Bitmap(result
					.getSummary());
			if (bitmap != null) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageDef
						.getLayoutParams();
				// The view height is the pad plus the bitmap height plus 6dp; for example, with no
				// pad, a 120px bitmap and a density of 2, the height is 0 + 120 + 12 = 132.
				lp.height = defaultPad + bitmap.getHeight()
						+ StringUtil.dpToPx(getApplicationContext(), 6.0F);
				imageDef.setLayoutParams(lp);
				imageDef.setImageBitmap(bitmap);
				imageDef.setVisibility(View.VISIBLE);
			}
		}

		// The root item keeps the entry so that a click anywhere on it can resolve which result
		// was tapped.
		content.detail = result;
		content.setOnClickListener(clickListener);
		return page;
	}

	/**
	 * 根据查询返回的数组数组构建一个内容的view,如果出错则返回null
	 */
	private View buildResultList(List<SearchDetail> results) {
		// Wraps the items in the result container layout; an empty or null list gives null, and
		// showResult then shows the not-found tip.
		if (StringUtil.isEmpty(results))
			return null;
		int resultId = ResourceUtil.getResourceId(getApplication(), "layout",
				"allenia_sdkb_search_result_content");
		if (resultId <= 0)
			return null;

		Context context = getApplicationContext();
		View page = View.inflate(context, resultId, null);

		if (page == null)
			return null;
		LinearLayout content = (LinearLayout) page;
		int itemId = ResourceUtil.getResourceId(getApplication(), "layout",
				"allenia_sdkb_search_result_content_item");
		for (int i = 0; i < results.size(); i++) {
			SearchDetail result = (SearchDetail) results.get(i);
			View item = buildResultView(result, itemId);
			if (item != null) {
				content.addView(item);
				// The divider goes after every index except the last, so separators sit only
				// between entries.
				if (i < results.size() - 1) {
					content.addView(createDivider(-1, 1, "#e7e7e7"));
				}
			}
		}
		// Null when no item could be built, which the caller handles the same way as an empty
		// list.
		if (content.getChildCount() <= 0)
			return null;
		return page;
	}

	/**
	 * 根据推荐的词列表构建推荐的view,如果出错则返回null preHole 上方是否有容器
	 */
	private View buildRecommendList(List<StringPair> recommends, boolean preHole) {
		// preHole is true when a result section is already above, and then a divider is inserted
		// at index 0 to separate the two sections.
		int resultId = ResourceUtil.getResourceId(getApplication(), "layout",
				"allenia_sdkb_search_result_recommend");
		if (resultId <= 0)
			return null;
		Context context = getApplicationContext();
		View page = View.inflate(context, resultId, null);
		if (page == null)
			return null;
		LinearLayout content = (LinearLayout) page;
		int itemId = ResourceUtil.getResourceId(getApplication(), "layout",
				"allenia_sdkb_search_result_recommend_item");
		for (int i = 0; i < recommends.size(); i++) {
			StringPair recommend = (StringPair) recommends.get(i);
			View item = buildRecommendView(recommend, itemId);
			if (item != null) {
				content.addView(item);
				if (i < recommends.size() - 1) {
					content.addView(createDivider(-1, 1, "#e7e7e7"));
				}
			}
		}
		if (content.getChildCount() > 0) {
			if (preHole) {
				content.addView(createDivider(-1, 1, "#e7e7e7"), 0);
			}
		} else {
			// An empty section gives null, so showRecommend adds nothing and leaves the layout as
			// it is.
			content = null;
		}
		return content;
	}

	private void startPopAnimation(int x, float y) {

		// Grows from zero to full size in 50 ms around the pivot (x, y) in the panel's own pixels;
		// callers pass y equal to the panel height when the panel opens above the tap, so it grows
		// upward, and 0 when it opens below.
		ScaleAnimation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, x, y);
		animation.setDuration(50L);
		searchView.startAnimation(animation);
	}

	/**
	 * 根据容器类型设置搜索容器的高度与位置
	 * 
	 * @param type
	 *            容器类型
	 * @param contentHeight
	 *            内容高度
	 */
	private void layoutResultPanel(int type, int contentHeight) {
		// The type selects the stage: 2 after results arrive, 3 for the search wait view, 4 for
		// the first-use wait view, 5 to grow by a recommendation section. o is the pop side for
		// this call (1 above, 2 below, 3 centred with no animation).
		int left = 0;
		int o = 3;
		if (type == 1) {
			// Type 1 uses only the fixed paddings and gaps as its height.
			int total = resultTopPad + paddingBottom + sectionGap + bottomPad;

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchView
					.getLayoutParams();
			lp.height = total;
			if (clickOutOfBounds) {
				lp.topMargin = (screenHeight - lp.height) / 2;
			} else {
				// below is the room under the tap band and above is the room over it, both less
				// arrowMargin. The order of checks is: full fit below, full fit above, shrink
				// below down to minHeight, shrink above, and otherwise centre.
				int below = availableHeight - clickDownY - arrowMargin;
				int above = clickUpY - arrowMargin;
				int margin;
				if (below >= total) {
					margin = clickDownY;
					o = 2;
				} else if (above >= total) {
					margin = clickUpY - total;
					o = 1;
				} else if (below >= minHeight) {
					margin = clickDownY;
					o = 2;
					total = below;
				} else if (above >= minHeight) {
					margin = arrowMargin;
					o = 1;
					total = above;
				} else {
					margin = (availableHeight - total) / 2;
				}
				lp.topMargin = margin;
				lp.height = total;

				int w;
				// w is the horizontal pivot inside the panel and left = clickX - w. For example,
				// with screenWidth 1200, width 630, clickX 300 and arrowMargin 20: w = 280 and
				// right = 880 ≥ 630, and since 280 < 315 w stays 280, so left is 20.
				if (layoutMode == 2) {
					w = clickX - arrowMargin;
					int right = screenWidth - clickX - arrowMargin;
					if (right >= lp.width) {
						if (w >= lp.width / 2) {
							w = lp.width / 2;
						}
					} else if (w >= lp.width) {
						if (right >= lp.width) {
							w = lp.width / 2;
						} else {
							w = lp.width - right;
						}
					} else {
						w = lp.width / 2;
					}
					left = clickX - w;
				} else {
					w = clickX - (screenWidth - lp.width) / 2;
				}
				lp.leftMargin = left;

				if (o == 1) {
					startPopAnimation(w, (float) lp.height);
				} else if (o == 2) {
					startPopAnimation(w, 0.0F);
				}
			}
		} else if (type == 2) {
			// Type 2 covers the title plus the content, capped at maxHeight.
			int total = resultTopPad + paddingBottom + titleHeight
					+ contentHeight + bottomPad;
			if (total > maxHeight) {
				total = maxHeight;
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchView
					.getLayoutParams();
			if (clickOutOfBounds) {
				lp.height = total;
				lp.topMargin = (screenHeight - lp.height) / 2;
			} else if (lp.topMargin == 0) {
				int below = availableHeight - clickDownY - arrowMargin;
				int above = clickUpY - arrowMargin;
				int margin;
				// below is reused as the final height: it becomes total when the panel fits whole,
				// and stays as the room left when the panel is shrunk. For example, with below
				// 400, above 300, total 700 and minHeight 360, the third branch is chosen: the
				// panel opens downward at 400.
				if (below >= total) {
					margin = clickDownY;
					this.direction = 2;
					below = total;
					o = 2;
				} else if (above >= total) {
					margin = clickUpY - total;
					this.direction = 1;
					below = total;
					o = 1;
				} else if (below >= minHeight) {
					margin = clickDownY;
					this.direction = 2;
					o = 2;
				} else if (above >= minHeight) {
					margin = arrowMargin;
					this.direction = 1;
					o = 1;
					below = above;
				} else {
					margin = (availableHeight - total) / 2;
					this.direction = 3;
					below = total;
				}
				lp.topMargin = margin;
				lp.height = below;

				int w;
				if (layoutMode == 2) {
					w = clickX - arrowMargin;
					int right = screenWidth - clickX - arrowMargin;
					if (right >= lp.width) {
						if (w >= lp.width / 2) {
							w = lp.width / 2;
						}
					} else if (w >= lp.width) {
						if (right >= lp.width) {
							w = lp.width / 2;
						} else {
							w = lp.width - right;
						}
					} else {
						w = lp.width / 2;
					}
					left = clickX - w;
				} else {
					w = clickX - (screenWidth - lp.width) / 2;
				}
				lp.leftMargin = left;
				if (o == 1) {
					startPopAnimation(w, (float) lp.height);
				} else if (o == 2) {
					startPopAnimation(w, 0.0F);
				}
			} else {
				// Later resizes keep the chosen side. Downward keeps the top and clamps the height
				// to the room below. Upward moves the top so that the bottom stays at clickUpY,
				// clamping to the room above. Centred recentres the panel.
				int below = availableHeight - clickDownY - arrowMargin;
				int above = clickUpY - arrowMargin;
				if (this.direction == 2) {
					if (below < total) {
						total = below;
					}
				} else if (this.direction == 1) {
					if (above >= total) {
						lp.topMargin = clickUpY - total;
					} else {
						lp.topMargin = clickUpY - above;
						total = above;
					}
				} else if (this.direction == 3) {
					lp.topMargin = (availableHeight - total) / 2;
				}
				lp.height = total;
			}
		} else if (type == 3) {
			// The caller has already added the paddings and the wait height into contentHeight.
			int total = contentHeight + bottomPad;

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchView
					.getLayoutParams();
			lp.height = total;
			if (clickOutOfBounds) {
				if (total > maxHeight) {
					lp.height = maxHeight;
				}
				lp.topMargin = (screenHeight - lp.height) / 2;
			} else if (lp.topMargin == 0) {
				int below = availableHeight - clickDownY - arrowMargin;
				int above = clickUpY - arrowMargin;

				// The side is tested against at least minHeight, so the short wait panel opens
				// where the later results will also fit; for example, a total of 160 with
				// minHeight 360 needs 360 free below.
				int useHeight = total >= minHeight ? total : minHeight;
				int margin;
				if (below >= useHeight) {
					margin = clickDownY;
					this.direction = 2;
					o = 2;
				} else if (above >= useHeight) {
					// The margin uses total rather than useHeight, so the wait panel sits right
					// above the tap band.
					margin = clickUpY - total;
					this.direction = 1;
					o = 1;
				} else {
					margin = (availableHeight - total) / 2;
					this.direction = 3;
				}
				lp.topMargin = margin;
				lp.height = total;

				int w;
				if (layoutMode == 2) {
					w = clickX - arrowMargin;
					int right = screenWidth - clickX - arrowMargin;
					if (right >= lp.width) {
						if (w >= lp.width / 2) {
							w = lp.width / 2;
						}
					} else if (w >= lp.width) {
						if (right >= lp.width) {
							w = lp.width / 2;
						} else {
							w = lp.width - right;
						}
					} else {
						w = lp.width / 2;
					}
					left = clickX - w;
				} else {
					w = clickX - (screenWidth - lp.width) / 2;
				}
				lp.leftMargin = left;

				if (o == 1) {
					startPopAnimation(w, (float) lp.height);
				} else if (o == 2) {
					startPopAnimation(w, 0.0F);
				}
			} else if (this.direction != 2) {
				if (this.direction == 1) {
					lp.topMargin = clickUpY - total;
				} else if (this.direction == 3) {
					lp.topMargin = (availableHeight - total) / 2;
				}
			}
		} else if (type == 4) {
			// Type 4 sizes for the taller first-use wait view and keeps the side already chosen.
			int total = resultTopPad + paddingBottom + waitHeightFirst;
			total += bottomPad;

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchView
					.getLayoutParams();
			lp.height = total;
			if (clickOutOfBounds) {
				if (total > maxHeight) {
					lp.height = maxHeight;
				}
				lp.topMargin = (screenHeight - lp.height) / 2;
			} else if (this.direction != 2) {
				if (this.direction == 1) {
					lp.topMargin = clickUpY - total;
				} else if (this.direction == 3) {
					lp.topMargin = (availableHeight - total) / 2;
				}
			}
		} else if (type == 5) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchView
					.getLayoutParams();
			// Type 5 adds the extra height to the current height and then clamps it the same way
			// the type 2 resize does.
			int total = lp.height + contentHeight;
			if (clickOutOfBounds) {
				lp.height = total > maxHeight ? maxHeight : total;
				lp.topMargin = (screenHeight - lp.height) / 2;
			} else {
				int below = availableHeight - clickDownY - arrowMargin;
				int above = clickUpY - arrowMargin;
				if (this.direction == 2) {
					if (below < total) {
						total = below;
					}
				} else if (this.direction == 1) {
					if (above >= total) {
						lp.topMargin = clickUpY - total;
					} else {
						lp.topMargin = clickUpY - above;
						total = above;
					}
				} else if (this.direction == 3) {
					lp.topMargin = (availableHeight - total) / 2;
				}
				lp.height = total;
			}
		}
	}

	private void loadIntent(Intent intent) {
		// The layout is inflated again on every call, including from onNewIntent, so the previous
		// views are replaced; a null intent leaves the layout unbound.
		int layoutId = ResourceUtil.getResourceId(getApplication(), "layout",
				"allenia_sdke");
		LinearLayout content = (LinearLayout) getLayoutInflater().inflate(
				layoutId, null);
		setContentView(content);
		if (intent == null)
			return;
		sdkId = intent.getStringExtra("allenia_sdk_id");
		sdkSecret = intent.getStringExtra("allenia_sdk_secret");
		sdkSubId = intent.getStringExtra("allenia_sdk_sub_id");
		deviceId = intent.getStringExtra("allenia_sdk_deviceId");
		searchKey = intent.getStringExtra("search_key");
		relatedKeys = intent.getStringExtra("related_keys");
		clickX = intent.getIntExtra("click_x", 0);
		clickY = intent.getIntExtra("click_y", 0);
		clickUpY = intent.getIntExtra("click_up_y", 0);
		clickDownY = intent.getIntExtra("click_down_y", 0);
		// The order matters: initSizes needs the tap extras, bindViews needs layoutMode,
		// clickOutOfBounds and downloadWidth, and loadResults needs the bound searchView and
		// dialogWidth.
		fullscreen = intent.getBooleanExtra("allenia_flag_fullscreen", true);

		initSizes();

		bindViews(content);
		loadResults();
	}

	private void bindViews(LinearLayout content) {
		if (content == null)
			return;
		// The panel is centred by gravity in portrait or when it is unanchored; in landscape,
		// layoutResultPanel positions it with leftMargin instead.
		if (layoutMode == 1 || clickOutOfBounds) {
			content.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		searchView = content.findViewWithTag("allenia_sdkb_search");
		searchView.setBackgroundResource(ResourceUtil.getResourceId(
				getApplicationContext(), "drawable", "allenia_sdke_bg"));
		searchToolView = (View) content
				.findViewWithTag("allenia_sdkb_search_tool");
		// The tool row and its separator are hidden and are not shown again anywhere in this
		// activity.
		searchToolView.setVisibility(View.GONE);
		View line = (View) content
				.findViewWithTag("allenia_sdkb_search_tool_line");
		line.setVisibility(View.GONE);
		resultLayout = ((LinearLayout) content
				.findViewWithTag("allenia_sdkb_search_result"));
		resultTipView = ((AlleniaTextView) content
				.findViewWithTag("allenia_sdkb_search_result_tip"));
		resultTipView.setOnClickListener(clickListener);

		resultTitleView = content
				.findViewWithTag("allenia_sdkb_search_result_title");
		resultTitleKey = ((TextView) content
				.findViewWithTag("allenia_sdkb_search_result_title_key"));
		resultTitleIcon = ((ImageView) content
				.findViewWithTag("allenia_sdkb_search_result_title_icon"));
		resultTitleText = ((TextView) content
				.findViewWithTag("allenia_sdkb_search_result_title_text"));
		resultTitleNum = ((TextView) content
				.findViewWithTag("allenia_sdkb_search_result_title_num"));
		resultTitleReq = ((ImageView) content
				.findViewWithTag("allenia_sdkb_search_result_title_req"));
		notFoundTip = ((TextView) content
				.findViewWithTag("allenia_sdkb_search_result_notfound_tip"));

		resultTitleKey.setTextColor(Color.parseColor("#000000"));
		resultTitleKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		resultTitleText.setText("参考词典");
		// A placeholder that stays hidden until a recommendation count is known.
		resultTitleNum.setText("(10)");
		resultTitleNum.setVisibility(View.GONE);
		resultTitleReq.setVisibility(View.GONE);
		notFoundTip.setVisibility(View.GONE);
		resultTitleIcon.setOnClickListener(this.clickListener);
		resultTitleText.setOnClickListener(this.clickListener);
		resultTitleNum.setOnClickListener(this.clickListener);

		requestWaitView = content
				.findViewWithTag("allenia_sdkb_search_requestwait");
		requestWaitKey = (TextView) content
				.findViewWithTag("allenia_sdkb_search_requestwai_key");
		requestWaitBar = (ProgressBar) content
				.findViewWithTag("allenia_sdkb_search_requestwait_pb");
		requestWaitBar.setIndeterminateDrawable(ResourceUtil.getDrawable2(
				getApplicationContext(), "drawable",
				"allenia_pop_progressbar_style"));
		requestWaitTip = (TextView) content
				.findViewWithTag("allenia_sdkb_search_requestwait_tip");
		requestWaitTip.setTextColor(Color.parseColor(textColor));

		downloadView = content.findViewWithTag("allenia_sdke_download");
		downloadDialog = (LinearLayout) content
				.findViewWithTag("allenia_sdke_download_dialog");
		downloadText = (TextView) content
				.findViewWithTag("allenia_sdke_download_text");
		downloadCancelBtn = (TextView) content
				.findViewWithTag("allenia_sdke_download_btn1");
		downloadOkBtn = (AlleniaTextView) content
				.findViewWithTag("allenia_sdke_download_btn2");

		// The download dialog has the same width as the result panel.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) downloadDialog
				.getLayoutParams();
		lp.width = downloadWidth;
		downloadDialog.setLayoutParams(lp);
		downloadText.setText("开启词典功能，请下载安装海词（约16M）");
		downloadCancelBtn.setText("取消");
		downloadOkBtn.setText("下载");

		downloadCancelBtn.setOnClickListener(clickListener);
		downloadOkBtn.setOnClickListener(clickListener);
	}

	private void showResult(SearchResponse payload) {
		// Switches from the wait view to the results. clearResultViews runs first so that repeated
		// calls do not stack sections, and any pending count query is cancelled along with its
		// loading animation.
		requestWaitView.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		resultTitleView.setVisibility(View.VISIBLE);
		resultTipView.setVisibility(View.GONE);
		clearResultViews();
		if (recommendTask != null) {
			recommendTask.cancelTask();
			recommendTask = null;
			hideLoading();
		}
		List<SearchDetail> results;
		boolean recommending;
		int rednum;
		// A null payload is treated as no results with recommendations still pending, so the count
		// query still runs.
		if (payload != null) {
			results = payload.getResults();
			recommending = payload.getRecommendNet();
			rednum = payload.getCount();
			resultTitleText.setText(payload.getTip());
		} else {
			results = null;
			recommending = true;
			rednum = 0;
		}
		resultTitleKey.setText(searchKey);
		// A missing result list reserves notFoundHeight for the tip; showRecommend subtracts that
		// reservation again when it replaces the tip.
		View content = buildResultList(results);
		int resultHeight;
		if (content != null) {
			resultHeight = measureHeight(content);
			resultLayout.addView(content);
		} else {
			if (recommending) {
				notFoundTip.setText("正在查询推荐词典");
			} else {
				notFoundTip.setText("未找到");
			}
			notFoundTip.setVisibility(View.VISIBLE);
			resultHeight = notFoundHeight;
		}
		layoutResultPanel(2, resultHeight);
		// While recommendations are pending, handler message 0 is posted after 200 ms; otherwise
		// the payload count is shown as "(n)" only when it is positive.
		if (recommending) {
			recommendCount = 0;
			handler.sendEmptyMessageDelayed(0, 200L);
		} else {
			if (rednum > 0) {
				recommendCount = rednum;
				resultTitleNum.setText("(" + rednum + ")");
				resultTitleNum.setVisibility(View.VISIBLE);
			} else {
				resultTitleNum.setVisibility(View.GONE);
			}
		}
	}

	private void releaseTask(TaskRunner task, boolean releaseAnim) {
		// An argument array of exactly 11 elements is how playSound builds its args, with the
		// sound layout at index 10, so that layout's icon is restored here. releaseAnim also
		// cancels the task; onTaskSuccess passes false because the task has already finished.
		if (task == null)
			return;
		Object[] args = task.getArgs();
		if (args != null && args.length == 11) {
			showSoundIcon((AlleniaLinearLayout) args[10]);
		}
		if (releaseAnim)
			task.cancelTask();
	}

	void addWord(AlleniaImageView img) {
		// Needs a detail with both a uwid and a package name; otherwise nothing is sent.
		if (img == null)
			return;
		if (img.detail == null)
			return;
		SearchDetail result = img.detail;
		String uwid = result.getUwid();
		String pkgName = result.getPackageName();
		if (StringUtil.isEmpty(uwid) || StringUtil.isEmpty(pkgName))
			return;
		try {
			// The word is added through a content provider insert; a null request-value set or a
			// null returned Uri ends the attempt with a warning.
			ContentValues values = RequestValuesFactory.buildRequestValues(
					sdkId, sdkSecret, deviceId, sdkSubId);
			if (values == null)
				return;
			values.put("search_uwid", uwid);
			values.put("search_packagename", pkgName);
			Uri re = getApplicationContext().getContentResolver().insert(
					Uri.parse("content://cn.soldedor.android.pro.contentprovider_searchword/add_scb"),
					values);
			if (re == null) {
				LogUtil.logWarn(TAG, "添加单词失败");
				return;
			} else {
				LogUtil.logInfo(TAG, re.toString());
				// The status is the text after the second slash of the path; for example,
				// "/add_scb/1" has a slash at index 8, so substring(9) is "1".
				int charIndex = re.getPath().indexOf("/", 1);
				if (charIndex > 0) {
					String result2 = re.getPath().substring(charIndex + 1);
					// "1" marks the entry installed and swaps the icon; "0" means the dictionary
					// is not activated and shows a toast. Any other value, or an exception, falls
					// through to the final warning.
					if ("1".equals(result2)) {
						LogUtil.logWarn(TAG, "添加成功");
						img.detail.setInstalled(true);
						Drawable drawable = ResourceUtil.getDrawable2(
								getApplicationContext(), "drawable",
								"allenia_pop_already_add");
						if (drawable != null) {
							img.setImageDrawable(drawable);
						}
						return;
					} else if ("0".equals(result2)) {
						LogUtil.logWarn(TAG, "该词典未激活,不能添加到生词本");
						Toast.makeText(getApplicationContext(), "该词典未激活,不能添加到生词本",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}
		LogUtil.logWarn(TAG, "添加单词失败，返回数据错误或发生异常");
	}

	void playSound(AlleniaLinearLayout tag) {
		// The same four-field check as in buildResultView, so only rows that showed a sound button
		// can start a task.
		if (tag == null)
			return;
		if (tag.detail == null)
			return;
		SearchDetail result = tag.detail;
		String uwid = result.getUwid();
		String key = result.getKey();
		String title = result.getTitle();

		int type = result.getStatusCode();
		String pkgName = result.getPackageName();
		if (StringUtil.isEmpty(uwid) || StringUtil.isEmpty(key)
				|| StringUtil.isEmpty(title) || StringUtil.isEmpty(pkgName))
			return;
		// The speaker icon is swapped for a progress bar until releaseTask or showSoundIcon
		// restores it.
		View img = tag.findViewWithTag("allenia_sdkb_search_result_content_sound_iv");
		if (img != null) {
			img.setVisibility(View.GONE);
		}
		View pb = (View) tag
				.findViewWithTag("allenia_sdkb_search_result_content_sound_pb");
		if (pb != null) {
			pb.setVisibility(View.VISIBLE);
		}
		// Cancelling the previous sound task also restores that task's icon, so only one row shows
		// progress at a time.
		releaseTask(soundTask, true);
		// The index order matters: onTaskSuccess reads the package name back from index 9 and
		// releaseTask reads the row from index 10.
		Object[] args = new Object[] { getApplicationContext(), sdkId,
				sdkSecret, sdkSubId, deviceId, uwid, key, title, type, pkgName,
				tag };
		soundTask = new TaskRunner(2, args, this);
		soundTask.execute(new String[] { "" });
	}

	void startSaveThread(SearchDetail result) {
		// Starts a worker thread that holds this activity; no task field tracks it, so cancelTasks
		// does not stop it.
		new SdkELookDetailThread(this, result).start();
	}

	void startSearch(String searchKey) {
		// The parameter is used only for the wait label; the task itself searches this.searchKey.
		LogUtil.logInfo(TAG, "开始查词cur_search_key：" + this.searchKey);
		int totalHeight = resultTopPad + paddingBottom;
		int resultHeight = 0;
		requestWaitView.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		requestWaitKey.setText(searchKey);
		requestWaitKey.setVisibility(View.VISIBLE);
		// During first-use init the tip is shown and the taller wait height is used; for example,
		// at a density of 2, waitHeight is 160 and waitHeightFirst is 300, giving a panel of 40 +
		// 160 = 200 in the normal case.
		if (initializing) {
			requestWaitTip.setText("首次使用\n正在初始化词典，请稍候...");
			requestWaitTip.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) requestWaitView
					.getLayoutParams();
			lp.height = waitHeightFirst;
			resultHeight = waitHeightFirst;
		} else {
			requestWaitTip.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) requestWaitView
					.getLayoutParams();
			lp.height = waitHeight;
			resultHeight = waitHeight;
		}
		totalHeight += resultHeight;
		layoutResultPanel(3, totalHeight);

		// Besides the credentials and the key, the task gets the panel text width and the text
		// style values.
		Object[] args = new Object[] { getApplicationContext(), sdkId,
				sdkSecret, sdkSubId, deviceId, this.searchKey, recommendWidth,
				textSize, textSpacing, textColor };
		// The old search is cancelled so that only the newest search delivers a result.
		if (searchTask != null) {
			searchTask.cancelTask();
			searchTask = null;
		}
		searchTask = new TaskRunner(1, args, this);
		searchTask.execute(new String[] { "" });
	}

	void startPlayThread(String filePath, String pkgName) {
		if (StringUtil.isEmpty(filePath))
			return;
		if (StringUtil.isEmpty(pkgName))
			return;
		// Both the file path and the package name must be non-empty before the playback thread
		// starts.
		new SdkEPlaySoundThread(this, filePath, pkgName).start();
	}

	private void showSoundIcon(AlleniaLinearLayout tag) {
		// Undoes the icon swap made by playSound, so the row shows its speaker icon again.
		if (tag == null)
			return;
		View img = tag.findViewWithTag("allenia_sdkb_search_result_content_sound_iv");
		if (img != null) {
			img.setVisibility(View.VISIBLE);
		}
		View pb = (View) tag
				.findViewWithTag("allenia_sdkb_search_result_content_sound_pb");
		if (pb != null) {
			pb.setVisibility(View.GONE);
		}
	}

	private void showRecommend(List<StringPair> recommends) {
		// hole records whether result content is present; it decides both the leading divider and
		// whether the not-found reservation is subtracted.
		if (resultLayout == null)
			return;
		boolean hole = resultLayout
				.findViewWithTag("allenia_sdkb_search_result_content") != null;
		View view = buildRecommendList(recommends, hole);
		if (view == null)
			return;
		// A previous recommendation section is removed so that only the latest one is shown.
		View cview = (View) resultLayout
				.findViewWithTag("allenia_sdkb_search_result_recommend");
		if (cview != null) {
			resultLayout.removeView(cview);
		}
		// Without result content, the not-found tip was counted and is hidden before this is
		// called, so its reserved height is taken off.
		// Only the net growth is passed to the type 5 layout.
		int extraHeight = measureHeight(view) - (hole ? 0 : notFoundHeight);
		resultLayout.addView(view);
		layoutResultPanel(5, extraHeight);
	}

	private void initSizes() {
		// In fullscreen the status bar is hidden and its height stays 0; otherwise it is
		// subtracted from the usable height and from touch coordinates.
		if (fullscreen) {
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			statusBarHeight = AlleniaManager.getStatusBarHeight(this);
		}
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		availableHeight = screenHeight - statusBarHeight;

		int useScreen = 0;
		// Sizes come from the shorter screen side; for example, a 1080x1920 portrait screen gives
		// dialogWidth 945, minHeight 648 and maxHeight 864.
		if (screenWidth > screenHeight) {
			useScreen = screenHeight;
			layoutMode = 2;
		} else {
			useScreen = screenWidth;
			layoutMode = 1;
		}
		dialogWidth = (useScreen * 14 / 16);
		minHeight = (useScreen * 3 / 5);
		maxHeight = (useScreen * 4 / 5);
		resultTopPad = 0;
		waitHeight = StringUtil.dpToPx(getApplicationContext(), 80.0F);
		waitHeightFirst = waitHeight
				+ StringUtil.dpToPx(getApplicationContext(), 70.0F);
		sectionGap = StringUtil.dpToPx(getApplicationContext(), 20.0F);
		titleHeight = StringUtil.dpToPx(getApplicationContext(), 30.0F);
		notFoundHeight = StringUtil.dpToPx(getApplicationContext(), 50.0F);
		paddingBottom = StringUtil.dpToPx(getApplicationContext(), 20.0F);
		reservedHeight = 0;
		downloadWidth = dialogWidth;
		arrowMargin = StringUtil.dpToPx(getApplicationContext(), 10.0F);
		bottomPad = 0;
		extraGap = bottomPad;
		// For example, at a density of 3, recommendWidth is 945 - 60 - 60 - 0 = 825.
		recommendWidth = dialogWidth - paddingBottom
				- StringUtil.dpToPx(getApplicationContext(), 20.0F) - extraGap;

		loadingAnimRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_sdkb_req_animation");
		loadingIdleRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_sdkb_req1");
		addedIconRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_pop_already_add");
		notAddedIconRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_pop_not_add");
		// getInstance returns a shared downloader, so showDownloadPanel can tell whether a
		// download started earlier is still running.
		downloadManager = AlleniaDownloader
				.getInstance(getApplicationContext());
		// The typeface is loaded once per activity instance, because onNewIntent calls this method
		// again.
		if (typeface == null) {
			typeface = FontUtil.loadTypeface(getApplicationContext());
		}
		// The tap is unusable if x is off the screen, the band runs past the usable area, or the
		// three y values are not strictly ordered clickUpY < clickY < clickDownY; missing extras
		// all default to 0, which fails that ordering, so the panel is centred.
		clickOutOfBounds = clickX < 0 || clickX > screenWidth || clickUpY < 0
				|| clickDownY > availableHeight || clickUpY >= clickY
				|| clickY >= clickDownY;
	}

	private void loadResults() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchView
				.getLayoutParams();
		lp.width = dialogWidth;
		// An older or missing dictionary package leads to the download prompt; otherwise a
		// leftover downloaded apk file is deleted.
		if (!PackageUtil.isPackageVersionAtLeast(this, "cn.soldedor.android.pro",
				"5.3.0")) {
			showDownloadPanel();
		} else {
			String apkName = getApkName();
			String apkFile = FileUtil.getExistingFile(getApplicationContext(), apkName);
			if (apkFile != null) {
				FileUtil.deleteFile(apkFile);
			}
			// A cached response for the same key is shown without a network call; an empty entry
			// or a parse failure falls through to a fresh search.
			String result = ExpiringCache.getInstance().get(searchKey);
			if (!StringUtil.isEmpty(result)) {
				SearchResponse payload = SearchParser.parseSearchResponse(result);
				if (payload != null) {
					showResult(payload);
					return;
				}
			}
			startSearch(searchKey);
		}
	}

	private void showDownloadPanel() {
		// The apk name comes from the credentials, so an apk downloaded earlier for the same
		// credentials is found again and offered for install.
		String filename = getApkName();
		String file = FileUtil
				.getExistingFile(getApplicationContext(), filename);
		if (file != null) {
			downloadOkBtn.setText("安装");
			downloadOkBtn.downloadFile = file;
			searchView.setVisibility(View.GONE);
			downloadView.setVisibility(View.VISIBLE);
		} else if (downloadManager != null
				&& downloadManager.isDownloading()) {
			Toast.makeText(getApplicationContext(), "海词词典已在后台下载，稍候即可使用",
					Toast.LENGTH_LONG).show();
			searchView.setVisibility(View.GONE);
			downloadView.setVisibility(View.GONE);
			handler.sendEmptyMessageDelayed(4, 100L);
		} else {
			// In this branch file is null, so the button has no local file and starts a download.
			downloadOkBtn.setText("下载");
			downloadOkBtn.downloadFile = file;
			searchView.setVisibility(View.GONE);
			downloadView.setVisibility(View.VISIBLE);
		}
	}

	private void clearResultViews() {
		// Removes the result and recommendation sections by tag, leaving the title, tip and wait
		// views in place.
		if (resultLayout == null)
			return;
		View view = (View) resultLayout
				.findViewWithTag("allenia_sdkb_search_result_content");
		if (view != null) {
			resultLayout.removeView(view);
		}
		View cview = (View) resultLayout
				.findViewWithTag("allenia_sdkb_search_result_recommend");
		if (cview != null) {
			resultLayout.removeView(cview);
		}
	}

	final void startInit() {
		LogUtil.logInfo(TAG, "开始初始化海词词典");
		// Shows the first-use wait state, sizes it with layout type 4, and then runs a single init
		// task whose result is handled by onTaskSuccess type 4.
		requestWaitView.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		requestWaitTip.setText("首次使用\n正在初始化词典，请稍候...");
		requestWaitTip.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) requestWaitView
				.getLayoutParams();
		lp.height = waitHeightFirst;
		layoutResultPanel(4, 0);

		Object[] args = new Object[] { getApplicationContext(), sdkId,
				sdkSecret, sdkSubId, deviceId, searchKey };
		if (initTask != null) {
			initTask.cancelTask();
			initTask = null;
		}
		initTask = new TaskRunner(4, args, this);
		initTask.execute(new String[] { "" });
	}

	final void startRecommendQuery() {
		// The query runs only while the result title is visible and a key exists; the count is
		// hidden and the loading animation runs until the result arrives.
		if (resultTitleView.getVisibility() != View.VISIBLE)
			return;
		if (StringUtil.isEmpty(searchKey))
			return;
		resultTitleNum.setVisibility(View.GONE);
		showLoading();
		if (recommendTask != null) {
			recommendTask.cancelTask();
			recommendTask = null;
		}
		LogUtil.logInfo(TAG, "开始查询推荐词典的个数");
		Object[] args = new Object[] { getApplicationContext(), sdkId,
				sdkSecret, sdkSubId, deviceId, searchKey };
		recommendTask = new TaskRunner(3, args, this);
		recommendTask.execute(new String[] { "" });
	}

	final void showMoreDictionaries() {
		new SdkEMoreDictionaryThread(this).start();
	}

	public void showLoading() {
		resultTitleReq.setVisibility(View.VISIBLE);
		// A resource that is not an AnimationDrawable throws on the cast; that leaves loadingAnim
		// null, and the icon is shown without animation.
		try {
			loadingAnim = ((AnimationDrawable) getApplicationContext()
					.getResources().getDrawable(loadingAnimRes));
		} catch (Exception e) {
			loadingAnim = null;
		}
		if (loadingAnim != null) {
			resultTitleReq.setBackgroundDrawable(loadingAnim);
			loadingAnim.start();
		}
	}

	@Override
	public void onTaskSuccess(int taskType, TaskResult result) {
		// For type 1, a finished flag posts handler message 1 after 100 ms instead of rendering;
		// otherwise the payload is shown, and the first-use flag is cleared either way.
		if (taskType == 1) {
			initializing = false;
			searchTask = null;
			if (result.isFinished) {
				handler.sendEmptyMessageDelayed(1, 100L);
			} else {
				showResult((SearchResponse) result.payload);
			}
		} else if (taskType == 2) {
			releaseTask(soundTask, false);
			soundTask = null;
			if ("ok".equals(result.status)) {
				String filePath = (String) result.payload;
				// A payload of "0" means the dictionary is not activated and pronunciation is
				// limited; any other path is posted as message 2 with the package name taken from
				// args[9].
				if ("0".equals(filePath)) {
					Toast.makeText(getApplicationContext(), "该词典未激活,每天只能发音一次",
							Toast.LENGTH_LONG).show();
				} else {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("filePath", filePath);
					data.putString("packageName", (String) result.args[9]);
					msg.setData(data);
					msg.what = 2;
					handler.sendMessageDelayed(msg, 100L);
				}
			} else {
				Toast.makeText(getApplicationContext(), "获取单词发音失败",
						Toast.LENGTH_LONG).show();
			}
		} else if (taskType == 3) {
			LogUtil.logInfo(TAG, "得到查询推荐词典的返回结果");
			recommendTask = null;
			hideLoading();
			if ("ok".equals(result.status)) {
				JSONObject object = JsonUtil
						.parseObject((String) result.payload);
				// A negative or missing count is shown as 0; a single label and definition pair
				// replaces the not-found tip with a one-item recommendation section.
				int count = JsonUtil.getInt(object, "count");
				if (count < 0) {
					count = 0;
				}
				LogUtil.logInfo(TAG, "推荐词典个数：" + count);
				recommendCount = count;
				resultTitleNum.setText("(" + count + ")");
				resultTitleNum.setVisibility(View.VISIBLE);

				String label = JsonUtil.getString(object, "label");
				String define = JsonUtil.getString(object, "define");
				if (!StringUtil.isEmpty(label)
						&& !StringUtil.isEmpty(define)) {
					notFoundTip.setVisibility(View.GONE);
					StringPair recommended = new StringPair();
					recommended.setFirst(label);
					recommended.setSecond(define);
					List<StringPair> recommends = new ArrayList<StringPair>();
					recommends.add(recommended);
					showRecommend(recommends);
				} else {
					notFoundTip.setText("未找到");
				}
			} else {
				LogUtil.logInfo(TAG, "没有查到推荐词典");
				notFoundTip.setText("未找到");
			}
		} else if (taskType == 4) {
			initTask = null;
			// A successful init with a key sets initializing and posts message 3 after 100 ms;
			// without a key, or after a failure, the wait view is simply hidden.
			if ("ok".equals(result.status)) {
				LogUtil.logInfo(TAG, "初始化海词词典成功");
				if (!StringUtil.isEmpty(searchKey)) {
					initializing = true;
					handler.sendEmptyMessageDelayed(3, 100L);
				} else {
					requestWaitView.setVisibility(View.GONE);
				}
			} else {
				LogUtil.logInfo(TAG, "初始化海词词典失败");
				Toast.makeText(getApplicationContext(), "初始化海词词典失败",
						Toast.LENGTH_LONG).show();
				requestWaitView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onTaskFailure(int taskType, TaskResult result) {}

	public void hideLoading() {
		// Resets the title icon to its idle frame and stops the animation started by showLoading.
		resultTitleReq.setVisibility(View.GONE);
		if (loadingIdleRes > 0) {
			resultTitleReq.setBackgroundResource(loadingIdleRes);
		}
		if (loadingAnim != null) {
			loadingAnim.stop();
			loadingAnim = null;
		}
	}

	/**
	 * 下载词典
	 */
	final void downloadOffline() {
		// The download starts only when a download directory exists, a network is connected and a
		// URL can be built; the same apk name is used so that showDownloadPanel can find the file
		// later.
		String saveDir = FileUtil.getDownloadDir(getApplicationContext());
		if (!StringUtil.isEmpty(saveDir)) {
			if (!NetworkUtil.isAnyNetworkConnected(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "无有效网络,请检查您的网络连接",
						Toast.LENGTH_LONG).show();
			} else {
				String url = ApiUrls.buildDownloadUrl(getApplicationContext(),
						sdkId, sdkSecret, deviceId, sdkSubId);
				if (!StringUtil.isEmpty(url)) {
					String filename = getApkName();
					downloadManager.download(url, saveDir, filename,
							getPackageName(), false);
					Toast.makeText(getApplicationContext(), "后台下载开启，完成后自动通知",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	final void closeActivity() {
		// Tasks are cancelled before finishing, and the zero transition removes the exit
		// animation.
		cancelTasks();
		finish();
		overridePendingTransition(0, 0);
	}

	private void cancelTasks() {
		// Each field is nulled after it is cancelled, so a second call is harmless.
		if (searchTask != null) {
			searchTask.cancelTask();
			searchTask = null;
		}
		if (soundTask != null) {
			soundTask.cancelTask();
			soundTask = null;
		}
		if (recommendTask != null) {
			recommendTask.cancelTask();
			recommendTask = null;
		}
		if (initTask != null) {
			initTask.cancelTask();
			initTask = null;
		}
	}

	private String getApkName() {
		// Null ids are appended as the text "null", so the name is still stable for the same
		// inputs.
		return Md5Util.md5(new StringBuilder().append(sdkId).append(sdkSecret)
				.append("5.3.0").toString())
				+ ".apk";
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While init is running, touches pass through and never close the panel.
		if (initTask != null || initializing) {
			return super.dispatchTouchEvent(event);
		}

		int y = (int) event.getY();
		int x = (int) event.getX();
		// With the panel hidden, as on the download prompt, outside touches close nothing.
		if (searchView.getVisibility() != View.VISIBLE) {}
		else if (layoutMode == 2) {
			int panelHeight = 0;
			int panelTop = 0;
			int panelLeft = 0;
			int panelWidth = 0;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchView
					.getLayoutParams();
			panelHeight = lp.height;
			panelWidth = lp.width;
			panelTop = lp.topMargin;
			panelLeft = lp.leftMargin;

			// Touch y is shifted by the status bar height to match the panel margins. When the
			// panel is unanchored it is centred by gravity, so its left edge is recomputed rather
			// than read from leftMargin. For example, top 60 and height 500 with a touch at y 700
			// gives 700 > 560, which closes the panel.
			y -= statusBarHeight;
			if (clickOutOfBounds) {
				panelLeft = (screenWidth - panelWidth) / 2;
			}
			if (y < panelTop || y > panelTop + panelHeight || x < panelLeft
					|| x > panelLeft + panelWidth) {
				closeActivity();
			}
		} else {
			// In portrait the panel is centred horizontally, so only the vertical bounds are
			// checked.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchView
					.getLayoutParams();
			int panelHeight = lp.height;
			int panelTop = lp.topMargin;
			y -= statusBarHeight;
			if (y < panelTop || y > panelTop + panelHeight) {
				closeActivity();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		LogUtil.logInfo(TAG, "onConfigurationChanged()");
		// All sizes are computed once in initSizes, so a rotation closes the panel instead of
		// laying it out again.
		closeActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before any content is set, and the volume keys control
		// the music stream.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Intent intent = getIntent();
		loadIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Cancels pending tasks so that their callbacks do not reach views that are being torn
		// down.
		cancelTasks();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// The back key is consumed but ignored while init runs. When the wait view is up, the
		// sound task is also cancelled and its icon restored before closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (initTask == null && initializing == false) {
				if (requestWaitView.getVisibility() == View.VISIBLE) {
					releaseTask(soundTask, true);
					soundTask = null;
					closeActivity();
				} else {
					closeActivity();
				}
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent re-reads the extras and rebuilds the views in the existing instance.
		loadIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
