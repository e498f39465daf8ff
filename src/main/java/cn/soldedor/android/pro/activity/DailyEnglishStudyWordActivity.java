/*
 * Shows the daily study word for one date: a header with the word, its extra details, a favourite
 * icon, a row of pages for example sentences, and a final page for the section explanation.
 * loadWord first tries the cached daily data from DailyEnglishDao. If that is missing or fails to
 * parse, it starts ActionTask 28, and onSuccess then hands the parsed EverydayEnglish to showWord.
 * Pronunciation goes through playSound, which plays a local file or starts ActionTask 7 to
 * download one. Both tasks share the single requestTask field, so starting one cancels the other,
 * and pausing cancels whichever is pending.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.daily.DailyCoverAdapter;
import cn.soldedor.android.pro.daily.DailyGallery;
import cn.soldedor.android.pro.daily.DailyStudyWordPagerAdapter;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.daily.EverydayEnglish;
import cn.soldedor.android.pro.daily.EverydayEnglishParser;
import cn.soldedor.android.pro.daily.Section;
import cn.soldedor.android.pro.daily.SentenceItem;
import cn.soldedor.android.pro.daily.ViewPagerCustomDuration;
import cn.soldedor.android.pro.dao.DailyEnglishDao;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.AudioPlayCallback;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.ClickThrottle;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.view.FlowLayout;
import cn.soldedor.android.pro.view.SoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TaskCallback for the word and audio tasks and AudioPlayCallback so AudioPlayer can
 * switch a SoundImageView between its playing and idle images.
 */
public class DailyEnglishStudyWordActivity extends BaseActivity implements OnClickListener, TaskCallback, AudioPlayCallback {

	//HTML中图片的解析器
	private static ImageGetter imageGetter=new SoundImageGetter();
	
	//按屏幕密度换算出的间距(像素)
	public static int words;
	/**
	 * Set in onCreate from 2 dp and used as the extra line spacing of every TextView built in
	 * buildWordViews.
	 */
	public static int titleBar;
	
	//ITEM上的事件
	public OnClickListener itemClickListener = new WordSoundTagClickListener(this);
	
	//指定日期
	private String selectedDate;
	
	//图标
	private ImageView closeButton;//关闭
	private ImageView listButton;//显示列表
	//单词浏览相关资源
	private TextView titleText;//标题名
	DailyGallery wordGallery;//画廊
	private TextView dateText;//日期
	private TextView linkText;//链接文字
	private View loadingOverlay;//加载消息
	private TextView loadingText;//加载消息
	private ViewGroup indicatorContainer;//页面指示点容器
	private TextView noteText;//单词补充信息
	private DailyCoverAdapter galleryAdapter;//画廊适配器
	
	
	private View wordPanel;//单词面板
	private ImageView soundIcon;//收藏图标
	private TextView headwordText;//单词文字
	private FlowLayout explanationLayout;//流式布局
	
	//viewPager
	ViewPagerCustomDuration viewPager;//包含了所有SECTION内容
	private DailyStudyWordPagerAdapter pagerAdapter;//viewPager配置适配器
	ImageView[] indicators;//页面指示点
	
	//词典号
	private String dictCode = null;
	
	//当前页面索引
	int index = 0;
	//保存要学习的东西
	EverydayEnglish dailyWordData=null;
	/**
	 * Holds at most one pending task, either a word request (id 28) or a pronunciation download
	 * (id 7); it is cleared in both task callbacks and whenever a task is cancelled.
	 */
	private ActionTask requestTask = null;
	//暂停时被取消的单词请求,恢复时重新加载
	private boolean reloadWordOnResume = false;

	/** 将图片替换为自定义的图片样式，并在同一位置附加点击样式
	 * @param spanned
	 * @return 处理后的文本
	 */
	private static Spanned replaceImageSpans(Spanned spanned) {
		// Html.fromHtml results are edited in place through the SpannableStringBuilder cast; any
		// other Spanned is returned unchanged.
		if (spanned != null && spanned instanceof SpannableStringBuilder) {
			ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
			for (ImageSpan span : spans) {
				int start = spanned.getSpanStart(span);
				int end = spanned.getSpanEnd(span);
				Drawable drawable = span.getDrawable();
				// Each ImageSpan is swapped for a VerticalCenteredImageSpan with the same
				// drawable, and an EmptyClickableSpan is laid over the same start and end, so the
				// sound icon character keeps its range after the swap.
				VerticalCenteredImageSpan newSpan = new VerticalCenteredImageSpan(drawable, ImageSpan.ALIGN_BASELINE);// span是字符串要插入的图
				((SpannableStringBuilder)spanned).setSpan(newSpan, start, end,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				((SpannableStringBuilder)spanned).removeSpan(span);
				((SpannableStringBuilder)spanned).setSpan(new EmptyClickableSpan(), start, end,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		return spanned;
	}
	
	/** 构造所有页面的视图 
	 * @param sentenceItems SEATION中子项 就是单词的例句解释
	 * @param sections 单词的SEATION中解释
	 * @return 所有页面的视图
	 */
	private List buildWordViews(List sentenceItems,  Section sections) {
		List views = new ArrayList();
		try {
			LayoutInflater inflater = getLayoutInflater();
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			params.height = ViewPager.LayoutParams.WRAP_CONTENT;
			params.width = ViewPager.LayoutParams.MATCH_PARENT;
			
			//SEATION中子项
			for (int i = 0; i < sentenceItems.size()-1; i++) {
				View view = inflater.inflate(R.layout.daily_word_explain_item, null);
				LinearLayout container = (LinearLayout)view.findViewById(R.id.word_item_text);
				if (container.getChildCount() > 0) {
					container.removeAllViews();
				}
				container.setLayoutParams(params);

				//取得SECTION子项
				SentenceItem item = (SentenceItem)sentenceItems.get(i);
				if (item != null) {
					String english = item.getEnglish();//英文意义
					String chinese = item.getChinese();//中文
					String audio = item.getAudio();//声音
					// A sentence is rendered only when its English text, Chinese text and audio
					// are all non-empty; otherwise its page stays empty.
					if (!StringUtil.isEmpty(chinese)&&!StringUtil.isEmpty(english)&&!StringUtil.isEmpty(audio)) {
						TextView text = new TextView(this);
						text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
						text.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
						
						// 英文后面加上发音图标
						Spanned replaceImageSpans = replaceImageSpans(Html.fromHtml(
									"<font color='#1c1c1c'>" + english + "</font>&nbsp;<img src='sound'/>",
									imageGetter, 
									null));
						
						// 设置文本到控件上
						text.setText(replaceImageSpans);
						// titleBar is passed as the extra line spacing in pixels, with a
						// multiplier of 1.
						text.setLineSpacing(titleBar, 1);
						//tag中保存音频
						text.setTag(audio);
						//监听事件
						text.setOnClickListener(itemClickListener);
						// Measuring with UNSPECIFIED and laying out at the measured size gives the
						// TextView a size before it is added to the container.
						text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
								.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
						text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
						
						//中文释义
						TextView cntext = new TextView(this);
						cntext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
						cntext.setTextColor(getResources().getColor(R.color.con_text_tint_color));
						cntext.setLineSpacing(titleBar, 1);
						cntext.setText(chinese);
						cntext.setPadding(0, 10, 0, 0);
						LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);						
						container.addView(text,paras);
						container.addView(cntext,paras);
					}
				}
				// The container is added even when the item was null or incomplete, so the page
				// count stays aligned with the gallery items and indicator dots.
				views.add(container);
			}
			
			//取得SECTION项的解释
			final View view = inflater.inflate(R.layout.daily_word_explain_item, null);
			LinearLayout container = (LinearLayout)view.findViewById(R.id.word_item_text);
			// The section page is filled only when the section exists, has options and has a
			// title; otherwise an empty container is still added at the end.
			if (sections != null&&!StringUtil.isListEmpty(sections.getOptions())&&!StringUtil.isEmpty(sections.getTitle())) {
				if (container.getChildCount() > 0) {
					container.removeAllViews();
				}

				TextView title = new TextView(this);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
				title.setTextColor(getResources().getColor(R.color.day_word_explain_title_color));
				title.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
				title.setLineSpacing(titleBar, 1);
				title.setText(sections.getTitle());
				container.addView(title);
				
				String item;//SECTION中子项
				List contents = (List)sections.getOptions();//SECTION子项的具体解释
				
				//逐个遍历SECTION子项
				for (int i = 0; i < contents.size(); i++) {
					TextView text = new TextView(this);
					text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
					text.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
					text.setTextColor(getResources().getColor(R.color.con_text_tint_color));
					text.setLineSpacing(titleBar, 1);
					
					//每个子项的意义
					item = (String)contents.get(i);
					try {
						// bufs is the raw option with every '|' removed, and it is what the click
						// listener receives; the displayed text is built separately below.
						String bufs = item.replaceAll("[\\|]","");//去掉竖线
						int sarts=item.indexOf("[");
						int ends=item.indexOf("]")+1;
						// The first bracketed part is replaced by the daily_pron_text string. For
						// "word [x] n.", sarts=5 and ends=8, so "[x]" is replaced. String.replace
						// swaps every occurrence of that bracketed text, not only the first.
						item = item.replace(item.substring(sarts, ends),this.getString(R.string.daily_pron_text));
						text.setText(item);
						text.setPadding(0, 10, 0, 0);
						text.setOnClickListener(new WordTextSetClickListener(this,bufs));
					} catch (Exception e) {
						// When the option has no '[' or ']', indexOf gives -1 and substring
						// throws. The option is then shown as is, with no padding and no click
						// listener.
						text.setText(item);
					}
					container.addView(text);
				}
			}
			views.add(container);
			
		} catch (Exception e) {
			// Any failure while building drops every page, so the pager receives an empty list
			// instead of a partial one.
			views = new ArrayList();
		}
		
		return views;
	}
	
	/**
	 * 播放发音，本地没有音频时从网络下载
	 */
	void playSound(SoundImageView soundImageView) {
		// 没有就算了
		if (soundImageView == null) {
			return ;
		}
		
		// 需要播放音频的单词
		String headword = soundImageView.getWord();
		if (StringUtil.isEmpty(headword)) {
			return ;
		}
		
		// 播放语音种类
		int type = soundImageView.getSoundType();
		// A negative sound type means there is nothing to play.
		if (soundImageView.getSoundType() < 0) {
			return;
		}
		
		String audioId;
		//类型6为例句，用文本的MD5作为音频ID
		if (type == 6) {
			audioId = StringUtil.md5Text(headword);
		}
		//播放的是单词,则取得要发音的ID
		else {
			String strAudi = soundImageView.getPronunciation();
			
			//空的就走啦
			if (StringUtil.isEmpty(strAudi)) {
				return;
			}

			//默认音源为空
			String audio = null;
			
			// When isUtf8LengthNotLonger fails, the source code is "fz" whatever the type.
			// Otherwise types 1 and 5 both map to "mu", and any type outside 1–5 leaves audio null
			// when it is passed to getSoundId.
			if (!StringUtil.isUtf8LengthNotLonger(strAudi)) {
				audio = "fz";
			}
			//按类型选择发音来源
			else {
				switch (type) {
					case 1: {
						audio = "mu";
						break;
					}
					case 2: {
						audio = "fu";
						break;
					}
					case 3: {
						audio = "mb";
						break;
					}
					case 4: {
						audio = "fb";
						break;
					}
					case 5: {
						audio = "mu";
						break;
					}	
				}
			}
			//生成音频ID
			audioId = LocalSearch3.getSoundId(headword, strAudi, audio);
		}
		//如果音频为空,表明不能发音
		if (StringUtil.isEmpty(audioId)) {
			// An empty id ends playback with a toast, before any lookup or download.
			UiHelper.getInstance().showToast(this.getApplicationContext(), R.string.toast_search_list_pronunciation_error, 1000);
			return;
		}

		//检测本地是否已有这个音频,有则返回音频路径,否则为空
		String sound = LocalSearch3.getInstance().getSoundFile(audioId, type);
		if (sound != null) {
			AudioPlayer.play(sound, this, soundImageView);
		} 
		//没有这个音频,则开始从网络上下载
		else {
			//设置音频名
			soundImageView.setAudioId(audioId);
			requestPronunciation(soundImageView);
		}
	}
	
	/**
	 * 显示单词详情
	 */
	private void showWord(String date) {
		// This does nothing until dailyWordData has been set, either from the cache in loadWord or
		// from a successful task 28 in onSuccess.
		if (dailyWordData != null) {
			try {
				wordPanel.setVisibility(View.VISIBLE);
				//更新单词状态
				DailyTaskManager.getInstance().setWordStatus(date, dictCode, true);
				
				//取得单词明细
				WordDetailInfo wordDetailInfo = dailyWordData.getWordInfo();
				headwordText.setText(wordDetailInfo.getPronunciation());
				//单词已收藏
				if (ScbDao.hasCategory(wordDetailInfo.getHeadwordText())) {
					soundIcon.setImageResource(R.drawable.daily_word_liked);
				}
				else {
					//未收藏
					soundIcon.setImageResource(R.drawable.daily_word_like);
				}
				soundIcon.setTag(wordDetailInfo.getPronunciation());//tag中保存单词,收藏时使用
				
				//清空旧的内容
				if (explanationLayout.getChildCount() > 0) {
					explanationLayout.removeAllViews();
				}
				
				//取得音标字体
				Typeface lucidaTypeface = DictApplication.getInstance().getLucidaTypeface();
				// isMore records whether the freshly inflated row received any content; a row is
				// added to the flow layout only in that case. A new row is inflated for each of
				// the two blocks.
				boolean isMore = false;
				//--------------单词---------------
				View moreLayout = this.getLayoutInflater().inflate(R.layout.word_item_more_layout, null);
				if (!StringUtil.isEmpty(wordDetailInfo.getSourceLabel())) {
					isMore = true;
					TextView explainText = (TextView)moreLayout.findViewById(R.id.explainText);
					if(lucidaTypeface != null) {
						explainText.setTypeface(lucidaTypeface);
					}
					explainText.setText(this.getString(R.string.word_from_text)+"["+wordDetailInfo.getSourceLabel()+"]");
				}
				//发音按钮
				if (!StringUtil.isEmpty(wordDetailInfo.getNoteText())) {
					isMore = true;
					
					SoundImageView soundImage = (SoundImageView)moreLayout.findViewById(R.id.soundImage);
					soundImage.setVisibility(View.VISIBLE);
					// Type 5 makes playSound choose the "mu" source, the same as type 1.
					soundImage.setSoundType(5);
					soundImage.setWord(wordDetailInfo.getNoteText());
					soundImage.setPronunciation(wordDetailInfo.getPronunciation());
					soundImage.setIdleImageResource(R.drawable.ic_share);
					soundImage.setPlayingImageResource(R.drawable.ic_share_pressed);
					soundImage.setOnClickListener(new WordSoundButtonClickListener(this));
				}
				if (isMore) {
					moreLayout.setPadding(0, 0, StringUtil.dipToPx(this, 15), StringUtil.dipToPx(this, 4));
					explanationLayout.addView(moreLayout);
					explanationLayout.requestLayout();
				}
				//--------------释义---------------
				isMore = false;
				moreLayout = this.getLayoutInflater().inflate(R.layout.word_item_more_layout, null);
				if (!StringUtil.isEmpty(wordDetailInfo.getHeadword())) {
					isMore = true;
					TextView explainText = (TextView)moreLayout.findViewById(R.id.explainText);
					if(lucidaTypeface != null) {
						explainText.setTypeface(lucidaTypeface);
					}
					explainText.setText(this.getString(R.string.explain_text)+"["+wordDetailInfo.getHeadword()+"]");
				}
				//发音按钮
				if (!StringUtil.isEmpty(wordDetailInfo.getSummaryText())) {
					isMore = true;
					SoundImageView soundImage = (SoundImageView)moreLayout.findViewById(R.id.soundImage);
					soundImage.setVisibility(View.VISIBLE);
					soundImage.setSoundType(5);
					soundImage.setWord(wordDetailInfo.getSummaryText());
					soundImage.setPronunciation(wordDetailInfo.getPronunciation());
					soundImage.setIdleImageResource(R.drawable.ic_share);
					soundImage.setPlayingImageResource(R.drawable.ic_share_pressed);
					soundImage.setOnClickListener(new WordSoundIconClickListener(this));
				}
				if (isMore) {
					moreLayout.setPadding(0, 0,StringUtil.dipToPx(this, 15),StringUtil.dipToPx(this, 4));
					explanationLayout.addView(moreLayout);
					explanationLayout.requestLayout();
				}
				//补充信息
				if (!StringUtil.isEmpty ( wordDetailInfo.getSectionPath() ) ) {
					noteText.setVisibility(View.VISIBLE);
					noteText.setText(wordDetailInfo.getSectionPath());
				}
				else {
					noteText.setVisibility(View.GONE);
				}
				//日期
				dateText.setText(TimeUtil.formatCompactDate(selectedDate));
				String partner = dailyWordData.getPartner();
				
				//来源
				if (!StringUtil.isEmpty(partner) ) {
					String beginText = this.getResources().getString(R.string.daily_word_link_text);
					String text = beginText + partner;
					// text always starts with beginText, so start equals beginText.length() and
					// the clickable span covers exactly the partner name. For example, a 5-char
					// prefix and partner "abc" give a span from 5 to 8.
					int start = text.indexOf(beginText) + beginText.length();
					SpannableString spannable = new SpannableString(text);
					spannable.setSpan(new LinkClickableSpan(this, this), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					linkText.setText(spannable);
					//开启链接的点击
					linkText.setMovementMethod(LinkMovementMethod.getInstance());
				}
				else {
					linkText.setText(R.string.daily_word_link_no_text);
				}
				
				//数据SECTION中子项,主要就是构造页面出现时候的数据
				List sectionItems = dailyWordData.getItems();
				// Appends the blank item directly to the list held by dailyWordData; the gallery,
				// the indicator dots and the pager all count it as the section page.
				sectionItems.add(new SentenceItem());
				
				//初始化下面用来指示当前页面的指示点
				indicators = new ImageView[sectionItems.size()];
				for (int i = 0; i < sectionItems.size(); i++) {
					ImageView imageView = new ImageView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					params.setMargins(5, 0, 5, 0);
					imageView.setLayoutParams(params);
					indicators[i] = imageView;
					if (i == 0) {
						indicators[i].setBackgroundResource(R.drawable.day_English_reading_dian);
					} else {
						indicators[i].setBackgroundResource(R.drawable.day_English_reading_shi);
					}
					indicatorContainer.addView(indicators[i]);
				}
				// The gallery uses the same list as the pager, so each gallery position matches a
				// pager page.
				galleryAdapter = new DailyCoverAdapter(sectionItems, this);
				wordGallery.setAdapter(galleryAdapter);
				wordGallery.setOnItemClickListener(new WordListItemClickListener(this, sectionItems));
				
				// The pager pages come from buildWordViews with the same list and the extra
				// section data; an empty list means no pages.
				pagerAdapter = new DailyStudyWordPagerAdapter(buildWordViews(sectionItems,dailyWordData.getExtra()),this);
				//构造视图
				viewPager.setAdapter(pagerAdapter);
				viewPager.setOnPageChangeListener(new WordPageChangeListener(this));
				
				//画廊选择改变
				wordGallery.setOnItemSelectedListener(new WordPageSelectedListener(this));
				
			} catch (Exception e) {
				// Any exception while filling the views ends with an error toast, and the panel
				// may be left partly filled.
				UiHelper.getInstance().showToast(this.getApplicationContext(), R.string.daily_query_word_error, 1000);
			}
		}
	}
	
	/**
	 * 发起网络请求
	 * @param date 日期
	 * @param dateForServer 服务器使用的日期
	 */
	private void requestWord(String date, String dateForServer) {
		// The network check comes before cancelling, so when offline any pending task keeps
		// running.
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(this, R.string.toast_no_internet, 1000);
			return;
		}
		if (requestTask != null) {
			requestTask.cancelTask();
			requestTask = null;
		}
		showLoading(R.string.common_loading_text);
		// args[0] is the display date, which onSuccess passes back to displayWord; the
		// server-format date and dictCode follow it.
		requestTask = new ActionTask(28, new Object[]{ date, dateForServer, dictCode }, this);
		requestTask.start("");
	}
	
	private void initViews() {
		//标记叉号
		closeButton = (ImageView)this.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);
		closeButton.setVisibility(View.VISIBLE);
		//点击进入学习单词列表
		listButton = (ImageView)this.findViewById(R.id.listButton);
		listButton.setOnClickListener(this);
		listButton.setVisibility(View.VISIBLE);
		listButton.setImageResource(R.drawable.day_English_list);
		//标题
		titleText = (TextView)this.findViewById(R.id.titleText);
		titleText.setText(R.string.daily_word_title);
		//链接来源
		linkText = (TextView)this.findViewById(R.id.linkText);
		//日期
		dateText = (TextView)this.findViewById(R.id.dateText);
		//加载信息
		loadingOverlay = this.findViewById(R.id.loadingOverlay);
		loadingText = (TextView)this.findViewById(R.id.loadingText);
		//页面指示点
		indicatorContainer = (ViewGroup)this.findViewById(R.id.action_seek_layout);
		
		//单词面板
		wordPanel = this.findViewById(R.id.wordPanel);
		// The word panel stays invisible until showWord makes it visible.
		wordPanel.setVisibility(View.INVISIBLE);
		//收藏图标
		soundIcon = (ImageView)this.findViewById(R.id.soundIcon);
		soundIcon.setOnClickListener(this);
		//单词
		headwordText = (TextView)this.findViewById(R.id.headwordText);
		//流式布局
		explanationLayout = (FlowLayout)this.findViewById(R.id.explanationLayout);
		//单词预览布局
		wordGallery = (DailyGallery)this.findViewById(R.id.wordGallery);
		//补充信息
		noteText = (TextView)findViewById(R.id.noteText);
		
		//viewPager
		viewPager = (ViewPagerCustomDuration)this.findViewById(R.id.viewPager);
		viewPager.setDurationFactor(2d);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Volume keys on this screen adjust the music stream used for pronunciation playback.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.layout_daily_english_study_word);
		
		// dictCode is fixed, and it keys the cached daily data, the cache deletion, the word
		// request and the study status.
		dictCode = "ddci";
		
		words = StringUtil.dipToPx(this, 6);
		titleBar = StringUtil.dipToPx(this, 2);
		
		// The date comes from the "SELECT_DATE" extra; the list screen is started with it under
		// the "date" extra.
		selectedDate = this.getIntent().getStringExtra("SELECT_DATE");
		StatisticsUtil.getInstance().trackEvent("e11");
		//初始化页面
		initViews();
		//加载单词
		loadWord(selectedDate);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AudioPlayer.stop();
		this.hideLoading();
		// The pending request is cancelled here; a word interrupted mid-load is loaded again in
		// onResume.
		if (requestTask != null) {
			// Only an interrupted word request leads to a reload. An audio download cancelled
			// after the word has loaded is not retried.
			reloadWordOnResume = (dailyWordData == null);
			requestTask.cancelTask();
			requestTask = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
		// The flag is cleared before reloading, so a reload that is itself interrupted sets it
		// again in onPause.
		if (reloadWordOnResume) {
			reloadWordOnResume = false;
			loadWord(selectedDate);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed: the first press cancels a visible load, and the next press
			// finishes the screen.
			return handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean handleBack() {
		// The loading overlay doubles as the sign that a task is pending, so hiding it also
		// cancels requestTask.
		if (loadingOverlay.getVisibility() == View.VISIBLE) {
			loadingOverlay.setVisibility(View.INVISIBLE);
			loadingText.setText(null);
			if (requestTask != null) {
				requestTask.cancelTask();
				requestTask = null;
			}
		}
		else {
			this.finish();
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.soundIcon:
				if (!ClickThrottle.isFastClick()) {
					// The tag holds the pronunciation set in showWord, and it is null until a word
					// has been shown. ClickThrottle drops rapid repeat taps.
					this.addWord(LocalSearch4.findEntry((String)soundIcon.getTag(), null), true, true);
				}
				break;
			case R.id.closeButton:
				handleBack();
				break;
			case R.id.listButton:
				// This screen is finished before the list screen starts, so returning from the
				// list does not come back here.
				this.finish();
				Intent intent = new Intent(this, DailyWordStudyListActivity.class);
				intent.putExtra("date", selectedDate);
				this.startActivity(intent);
				break;
		}
	}
	
	/**
	 * 展示加载页面
	 */
	private void showLoading(int value) {
		// The overlay is made visible only if it is INVISIBLE; the message text is replaced every
		// time.
		if (loadingOverlay.getVisibility() == View.INVISIBLE) {
			loadingOverlay.setVisibility(View.VISIBLE);
		}
		loadingText.setText(value);
	}
	
	/**
	 * 隐藏加载页面
	 */
	private void hideLoading() {
		// Hiding also clears the message, so a stale message never shows the next time the overlay
		// appears.
		if (loadingOverlay.getVisibility() == View.VISIBLE) {
			loadingOverlay.setVisibility(View.INVISIBLE);
			loadingText.setText(null);
		}
	}
	
	/**
	 * 尝试从数据库中取得单词数据
	 * 	缓存里没有或者解析失败时从服务器请求
	 * @param date 日期
	 */
	private void loadWord(String date) {
		//单词的相关数据
		String content = DailyEnglishDao.getDailyData(date, dictCode);
		//服务器使用的日期格式
		String dateForServer = TimeUtil.formatCompactDate(date);
		//缓存中有数据则解析
		if (!StringUtil.isEmpty(content)) {
			// The parser may return null for bad content, which falls through to the deletion and
			// server request below.
			dailyWordData = EverydayEnglishParser.parseEverydayEnglish(content, dateForServer);
		}
		//没有缓存或者解析失败
		if (dailyWordData == null) {
			//删除这天的缓存
			DailyEnglishDao.deleteDailyData(date, dictCode);
			//请求服务器的资源
			requestWord(date, dateForServer);
		} else {
			//否则就使用数据库资源
			displayWord(date);
		}
	}
	
	/**
	 * 显示单词信息
	 * @param date 日期
	 */
	private void displayWord(String date) {
		// Kept separate from showWord so both the cache path and the task 28 callback use the same
		// entry point.
		showWord(date);
	}
	
	@Override
	public void showToast(int resId) {
		super.showToast(resId);
		// Every showToast(int) call on this activity also switches the favourite icon to its liked
		// image.
		soundIcon.setImageResource(R.drawable.daily_word_liked);
	}
	
	@Override
	public void showMessage(int resId) {
		super.showMessage(resId);
	}

	@Override
	public void onAudioStarted(String url, boolean isTemp, SoundImageView view) {
		if (view != null) {
			view.startPlaying();
		}
	}

	@Override
	public void onAudioCompleted(String url, boolean isTemp, SoundImageView view) {
		if (view != null) {
			view.stopPlaying();
		}
	}

	@Override
	public void onAudioError(String url, boolean isTemp, SoundImageView view) {
		// The view returns to idle first, then the file at the failed path is deleted.
		if (view != null) {
			view.stopPlaying();
		}
		//异常删除音频文件
		DataManager.deleteFile(url);
	}
	
	@Override
	public void onSuccess(int taskId, TaskResult result) {
		//隐藏加载提示
		this.hideLoading();
		// The task is cleared before dispatch because it has finished; a later request starts a
		// new one without cancelling anything.
		requestTask = null;
		if (taskId == 28) {
			//数据获取成功
			if (result != null && "ok".equals(result.message)) {
				dailyWordData = (EverydayEnglish) result.data;
				// args[0] is the date given to requestWord, not the server-format date.
				displayWord((String)result.args[0]);
			}
			else {
				//提示失败
				UiHelper.getInstance().showToast(this.getApplicationContext(), R.string.daily_query_word_error, 1000);
			}
		}
		else if (taskId == 7) {
			// 下载音频成功 
			if (result != null && "ok".equals(result.message)) {
				// data is the downloaded file path, and args[0] is the SoundImageView given to
				// requestPronunciation, which is animated while it plays.
				AudioPlayer.play((String)result.data, this, (SoundImageView)result.args[0]);
			}
			else {
				// 下载音频失败 
				UiHelper.getInstance().showToast(this.getApplicationContext(), R.string.toast_search_list_pronunciation_error, 1000);
			}
		}
	}

	@Override
	public void onFailure(int taskId, TaskResult result) {
		//隐藏加载提示
		this.hideLoading();
		// A failed task also clears requestTask, so back presses and onPause no longer try to
		// cancel it.
		requestTask = null;
		if (taskId == 28) {
			//提示失败
			UiHelper.getInstance().showToast(this.getApplicationContext(), R.string.daily_query_word_error, 1000);
		}
		else if (taskId == 7) {
			// 下载音频失败
			UiHelper.getInstance().showToast(this.getApplicationContext(), R.string.toast_search_list_pronunciation_error, 1000);
		}
	}
	
	
	/**
	 * 请求下载发音
	 * @param soundImage 单词音频
	 */
	private void requestPronunciation(SoundImageView soundImage) {
		// Offline taps show a toast and start no download, leaving any pending task running.
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(this, R.string.toast_no_internet, 1000);
			return;
		}
		// 如果有正在加载其他请求
		if (requestTask != null) {
			// Starting a download cancels a pending word request too; if that happens before the
			// word has loaded, it is not requested again until the screen is paused and resumed.
			requestTask.cancelTask();
			requestTask = null;
		}
		this.showLoading(R.string.toast_search_list_pronunciation_loading);
		// 保存发音对象，以便下载完成后播放
		requestTask = new ActionTask(7, new Object[] { soundImage }, this);
		requestTask.start("");
	}
}
