package cn.soldedor.android.pro.dictionary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.util.HtmlFactory;
import cn.soldedor.android.pro.util.ImageUtils;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.view.ViewPie;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the collapsible sections of a word result. Each section builder returns null when it has
 * nothing to show or when anything throws, so callers must handle a null view. The layout values
 * are static and shared by all instances; initMetrics sets them.
 */
public class WordDetailView {

	// 标题上方间距
	public static int baseSpacing;

	// 序号与内容间距
	public static int numberPadding;

	public static int sectionPadding;

	// 分项行间距
	public static int lineSpacing;

	// 分项文字大小
	public static int textSize;

	public static int itemSpacing;

	public static int groupSpacing;

	// 条目上下间距
	public static int verticalPadding;

	// 较大间距
	public static int bigPadding;

	// 内容左边界
	public static int leftPadding;

	// 内容右边界
	public static int rightPadding;
	
	// one dpi
	public static int maxItems;
	
	// 词性标注
	public static HashMap labelMap;


	public LayoutInflater inflater;


	private View.OnClickListener wordClickListener;

	private View.OnClickListener exampleClickListener;


	

	private Typeface typeface = null;

	Activity activity;

	/**
	 * Returns null if phrases is null or empty, if no group adds a row, or on any exception. A
	 * wrong element type raises a ClassCastException, which drops the whole section.
	 */
	private View createMeaningView(List phrases, String posTitle) {
		
		LinearLayout rootView = null;
		
		try 
		{
			
			if (phrases == null || phrases.size() <= 0)
			{
				return rootView;
			}
			
			
			rootView = (LinearLayout) inflater.inflate(
					R.layout.result_meaning_group, null);
			View headerView = rootView.findViewById(R.id.headerView);
			headerView.setPadding(leftPadding, 0, rightPadding, 0);

			TextView textView = (TextView) rootView
					.findViewById(R.id.titleTextView);
			textView.setText(R.string.my_dict_explanation);

			ImageView toggleButton = (ImageView) rootView
					.findViewById(R.id.toggleImageButton);

			LinearLayout contentLayout = (LinearLayout) rootView
					.findViewById(R.id.contentLayout);
			// Left padding is leftPadding (16 dp). Top, right and bottom all use rightPadding (14
			// dp).
			contentLayout.setPadding(leftPadding, rightPadding, rightPadding,
					rightPadding);

			// 1 marks the section as expanded; updateToggleIcons counts tag 1 as expanded and 0 as
			// collapsed.
			headerView.setTag(1);
			headerView.setOnClickListener(new ToggleHeaderListener(this,
					headerView, toggleButton, contentLayout));

			// 按照词库分组
			for (int i = 0; i < phrases.size(); i++) {
				NamedList phraseGroup = (NamedList) phrases
						.get(i);
				String title = phraseGroup.getTitle();
				List groups = phraseGroup.getItems();
				if (groups == null || groups.size() <= 0)
					continue;
				// 显示词库标题
				if (title != null && title.length() > 0) {
					TextView titleView = new TextView(activity);
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					titleView
							.setText(Html
									.fromHtml("<font color='#2e8c00'>"
											+ posTitle
											+ "</font><font color='#adadad'>[" + title
											+ "]</font>"));
					// Each line's height is 0.8 times the natural height plus lineSpacing (13 dp).
					titleView.setLineSpacing(lineSpacing, 0.8f);
					// The first group title sits right under the content padding. Later titles get
					// baseSpacing (6 dp) above them to separate groups.
					if (i != 0) {
						titleView.setPadding(0, baseSpacing, 0, 0);
					}
					contentLayout.addView(titleView);
				}

				for (int j = 0; j < groups.size(); j++) {
					String label = ((PhraseGroup) groups.get(j)).label;
					if (!StringUtil.isEmpty(label)) {
						TextView phraseLabelView = new WordClickTextView(
								activity);
						phraseLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
						phraseLabelView.setTextColor(Color.parseColor("#00b8dc"));
						phraseLabelView.setText(label);

						// The first label gets no space above it. Later labels get verticalPadding
						// above and below.
						if (j == 0) {
							phraseLabelView.setPadding(0, 0, 0, verticalPadding);
						} else {
							phraseLabelView.setPadding(0, verticalPadding, 0,
									verticalPadding);
						}
						contentLayout.addView(phraseLabelView);
					}

					List items = ((PhraseGroup) groups.get(j)).phrases;
					if (items == null || items.size() <= 0)
						continue;

					// 显示词组翻译
					for (int k = 0; k < items.size(); k++) {
						TextView wordNumberView = new TextView(activity);
						wordNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
						wordNumberView.setTextColor(Color.parseColor("#adadad"));
						// Numbering restarts at 1 for each phrase group.
						wordNumberView.setText(String.valueOf(k + 1) + ".");

						TextView valueView = new WordClickTextView(activity);
						valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
						valueView.setText(Html.fromHtml(HtmlFactory
								.toHtmlNoteGroup((RelatedGroup) items.get(k))));
						valueView.setLineSpacing(lineSpacing, 0.8f);
						valueView.setPadding(numberPadding, 0, 0, 0);

						LinearLayout meaningLayout = new LinearLayout(activity);
						LayoutParams lpm = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						meaningLayout.setLayoutParams(lpm);

						meaningLayout.addView(wordNumberView);
						meaningLayout.addView(valueView);

						contentLayout.addView(meaningLayout);
					}
				}

			}

			// The group loops can skip every entry, and an empty section is dropped rather than
			// shown.
			if (contentLayout.getChildCount() == 0) {
				rootView = null;
			}

		} catch (Exception e) 
		{
			rootView = null;
		}

		return rootView;
	}

	/**
	 * The section is built if either list has entries. Empty words are skipped, but numbers come
	 * from the list index, so ["a", "", "c"] shows as 1. and 3.
	 */
	private View createWordListView(List headWords, List parsedWords) {
		LinearLayout rootView = null;
		try {

			if (!StringUtil.isListEmpty(headWords)
					|| !StringUtil.isListEmpty(parsedWords)) {
				rootView = (LinearLayout) inflater.inflate(
						R.layout.result_meaning_group, null);
				View headerView = rootView.findViewById(R.id.headerView);
				headerView.setPadding(leftPadding, 0, rightPadding, 0);

				TextView textView = (TextView) rootView
						.findViewById(R.id.titleTextView);
				textView.setText(R.string.sugguested_word);

				ImageView toggleButton = (ImageView) rootView
						.findViewById(R.id.toggleImageButton);

				LinearLayout contentLayout = (LinearLayout) rootView
						.findViewById(R.id.contentLayout);
				contentLayout.setPadding(leftPadding, rightPadding,
						rightPadding, rightPadding);

				headerView.setTag(1);
				headerView.setOnClickListener(new ToggleDetailActionListener(this,
						headerView, toggleButton, contentLayout));

				if (headWords != null && headWords.size() > 0) {

					TextView titleView1 = new TextView(activity);
					titleView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					titleView1.setText(activity
							.getString(R.string.sugguested_headword));
					titleView1.setTextColor(Color.parseColor("#2e8c00"));
					titleView1.setLineSpacing(lineSpacing, 0.8f);
					contentLayout.addView(titleView1);

					for (int j = 0; j < headWords.size(); j++) {
						String word = (String) headWords
								.get(j);
						if (!StringUtil.isEmpty(word)) {
							TextView wordNumberView = new TextView(activity);
							wordNumberView.setTextSize(
									TypedValue.COMPLEX_UNIT_PX, textSize);
							wordNumberView.setTextColor(Color
									.parseColor("#adadad"));
							wordNumberView.setText(String.valueOf(j + 1) + ".");
							wordNumberView.setPadding(0, 0, numberPadding, 0);

							WordClickTextView wordView = new WordClickTextView(
									activity);
							wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									textSize);
							wordView.setLineSpacing(lineSpacing, 0.8f);
							wordView.setText(Html
									.fromHtml("<font color='#00b8dc'><u>" + word
											+ "</u></font>"));
							// All words share one listener. The tag carries the word for the
							// tapped view.
							wordView.setOnClickListener(wordClickListener);
							wordView.setTag(word);
							LinearLayout meaningLayout = new LinearLayout(
									activity);
							LayoutParams lpm = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							meaningLayout.setLayoutParams(lpm);
							meaningLayout.addView(wordNumberView);
							meaningLayout.addView(wordView);
							contentLayout.addView(meaningLayout);
						}
					}
				}
				if (parsedWords != null && parsedWords.size() > 0) {
					TextView titleView2 = new TextView(activity);
					titleView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					titleView2.setText(activity
							.getString(R.string.sugguested_stem));
					titleView2.setTextColor(Color.parseColor("#2e8c00"));
					titleView2.setLineSpacing(lineSpacing, 0.8f);
					contentLayout.addView(titleView2);
					for (int j = 0; j < parsedWords.size(); j++) {
						String word = (String) parsedWords.get(j);
						if (!StringUtil.isEmpty(word)) {
							TextView wordNumberView = new TextView(activity);
							wordNumberView.setTextSize(
									TypedValue.COMPLEX_UNIT_PX, textSize);
							wordNumberView.setTextColor(Color
									.parseColor("#adadad"));
							wordNumberView.setText(String.valueOf(j + 1) + ".");
							wordNumberView.setPadding(0, 0, numberPadding, 0);

							WordClickTextView wordView = new WordClickTextView(
									activity);
							wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									textSize);
							wordView.setLineSpacing(lineSpacing, 0.8f);
							wordView.setText(Html
									.fromHtml("<font color='#00b8dc'><u>" + word
											+ "</u></font>"));
							wordView.setOnClickListener(wordClickListener);
							wordView.setTag(word);
							LinearLayout meaningLayout = new LinearLayout(
									activity);
							LayoutParams lpm = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							meaningLayout.setLayoutParams(lpm);
							meaningLayout.addView(wordNumberView);
							meaningLayout.addView(wordView);
							contentLayout.addView(meaningLayout);
						}
					}
				}
				if (contentLayout.getChildCount() == 0) {
					rootView = null;
				}
			}
		} catch (Exception e) {
			rootView = null;
		}
		return rootView;
	}

	/**
	 * Unlike the other builders, this always inflates first. It still returns null when both lists
	 * add nothing, because the child count stays 0.
	 */
	private View createExampleSectionView(List zh2ens, List en2ens, boolean zh2en) {
		LinearLayout rootView = null;
		try {

			rootView = (LinearLayout) inflater.inflate(
					R.layout.result_meaning_group, null);
			View headerView = rootView.findViewById(R.id.headerView);
			headerView.setPadding(leftPadding, 0, rightPadding, 0);

			TextView textView = (TextView) rootView
					.findViewById(R.id.titleTextView);
			textView.setText(R.string.sugguested_word);

			ImageView toggleButton = (ImageView) rootView
					.findViewById(R.id.toggleImageButton);

			LinearLayout contentLayout = (LinearLayout) rootView
					.findViewById(R.id.contentLayout);
			contentLayout.setPadding(leftPadding, rightPadding, rightPadding,
					rightPadding);

			headerView.setTag(1);
			headerView.setOnClickListener(new ToggleDetailSectionListener(this,
					headerView, toggleButton, contentLayout));

			if (zh2ens != null && zh2ens.size() > 0) {

				TextView titleView1 = new TextView(activity);
				titleView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				titleView1.setText(activity.getString(R.string.sugguested_headword));

				titleView1.setTextColor(Color.parseColor("#2e8c00"));
				titleView1.setLineSpacing(lineSpacing, 0.8f);
				contentLayout.addView(titleView1);

				for (int i = 0; i < zh2ens.size(); i++) {
					TitledList2 titledList = (TitledList2) zh2ens
							.get(i);

					String title = titledList.getTitle();

					List list = titledList.getItems();

					if (list == null || list.size() <= 0)
						continue;

					if (title != null && title.length() > 0) {

						// The text is the title followed by the labelMap entry for it.
						String desc = new StringBuilder(title).append(
								(String) labelMap.get(title)).toString();
						TextView contentView = new WordClickTextView(
								activity);

						contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
						contentView.setTextColor(Color.parseColor("#323232"));
						contentView.setText(desc);
						contentView.setTypeface(Typeface.DEFAULT_BOLD,
								Typeface.BOLD_ITALIC);

						if (i == 0) {
							contentView.setPadding(0, 0, 0, verticalPadding);
						} else {
							contentView.setPadding(0, verticalPadding, 0,
									verticalPadding);
						}

						contentLayout.addView(contentView);
					}

					for (int k = 0; k < list.size(); k++) {

						LabelTextPair textPair = (LabelTextPair) list.get(k);

						SpannableString content = HtmlFactory
								.makeSpannedTextPair(textPair, zh2en);
						// A pair that yields no span is skipped, but later rows keep their
						// index-based numbers, which leaves a gap.
						if (content == null)
							continue;

						TextView wordNumberView = new TextView(activity);
						wordNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
						wordNumberView.setTextColor(Color.parseColor("#adadad"));
						wordNumberView.setText(String.valueOf(k + 1) + ".");
						wordNumberView.setPadding(0, 0, numberPadding, 0);

						WordClickTextView valueView = new WordClickTextView(
								activity);

						valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
						valueView.setLineSpacing(lineSpacing, 0.8f);
						valueView.setText(content);
						valueView.setOnClickListener(wordClickListener);
						// The tag is the side of the pair chosen by the translation direction:
						// label for zh2en, otherwise text.
						if(zh2en){
							valueView.setTag(textPair.label);
						}else{
							valueView.setTag(textPair.text);
						}
						LinearLayout meaningLayout = new LinearLayout(
								activity);
						LayoutParams lpm = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						meaningLayout.setLayoutParams(lpm);

						meaningLayout.addView(wordNumberView);
						meaningLayout.addView(valueView);

						contentLayout.addView(meaningLayout);
					}
				}
			}

			if (en2ens != null && en2ens.size() > 0) {
				TextView titleView2 = new TextView(activity);
				titleView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				titleView2.setText(activity.getString(R.string.sugguested_stem));

				titleView2.setTextColor(Color.parseColor("#2e8c00"));
				titleView2.setLineSpacing(lineSpacing, 0.8f);
				contentLayout.addView(titleView2);

				for (int i = 0; i < en2ens.size(); i++) {
					LabeledList labeledList = (LabeledList) en2ens
							.get(i);
					String title = labeledList.getTitle();

					List list = labeledList.getItems();
					if (list == null || list.size() <= 0)
						continue;

					if (title != null && title.length() > 0) {
						String desc = new StringBuilder(title).append(
								(String) labelMap.get(title)).toString();
						TextView contentView = new WordClickTextView(
								activity);
						contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
						contentView.setTextColor(Color.parseColor("#323232"));
						contentView.setText(desc);
						contentView.setTypeface(Typeface.DEFAULT_BOLD,
								Typeface.BOLD_ITALIC);

						if (i == 0) {
							contentView.setPadding(0, 0, 0, verticalPadding);
						} else {
							contentView.setPadding(0, verticalPadding, 0,
									verticalPadding);
						}

						contentLayout.addView(contentView);
					}

					for (int k = 0; k < list.size(); k++) {

						TextPair textPair = (TextPair) list.get(k);

						SpannableString content = HtmlFactory
								.makeSpannedBilingualPair(textPair, zh2en);
						if (content == null)
							continue;

						TextView wordNumberView = new TextView(activity);
						wordNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
						wordNumberView.setTextColor(Color.parseColor("#adadad"));
						wordNumberView.setText(String.valueOf(k + 1) + ".");
						wordNumberView.setPadding(0, 0, numberPadding, 0);

						WordClickTextView valueView = new WordClickTextView(
								activity);
						valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
						valueView.setLineSpacing(lineSpacing, 0.8f);
						valueView.setText(content);
						valueView.setOnClickListener(wordClickListener);
						// As above: first for zh2en, otherwise second.
						if(zh2en){
							valueView.setTag(textPair.first);
						}else{
							valueView.setTag(textPair.second);
						}
						LinearLayout meaningLayout = new LinearLayout(
								activity);
						LayoutParams lpm = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						meaningLayout.setLayoutParams(lpm);

						meaningLayout.addView(wordNumberView);
						meaningLayout.addView(valueView);

						contentLayout.addView(meaningLayout);
					}
				}
			}

			if (contentLayout.getChildCount() == 0) {
				rootView = null;
			}

		} catch (Exception e) {
			rootView = null;
		}
		return rootView;
	}

	// 建立多个词意的项
	private View createIdiomView(List phraseGroups, List list, boolean zh2en,
			String dictType) {
		LinearLayout rootView = null;
		try {
			if (phraseGroups == null || phraseGroups.size() <= 0)
				return rootView;

			rootView = (LinearLayout) inflater.inflate(
					R.layout.result_meaning_group, null);

			View headerView = rootView.findViewById(R.id.headerView);
			headerView.setPadding(leftPadding, 0, rightPadding, 0);

			TextView titleView = (TextView) rootView
					.findViewById(R.id.titleTextView);
			titleView.setText(R.string.dictionary_suggest);

			ImageView toggleButton = (ImageView) rootView
					.findViewById(R.id.toggleImageButton);

			LinearLayout contentLayout = (LinearLayout) rootView
					.findViewById(R.id.contentLayout);

			contentLayout.setBackgroundResource(R.drawable.bg_noborder);

			contentLayout.setPadding(leftPadding, rightPadding, rightPadding,
					rightPadding);

			View moreView = rootView.findViewById(R.id.moreView);
			moreView.setPadding(leftPadding, 0, rightPadding, 0);

			headerView.setTag(1);
			headerView.setOnClickListener(new ToggleSectionWithSpacerListener(
					this, headerView, toggleButton, contentLayout, moreView));

			for (int k = 0; k < phraseGroups.size(); k++) {
				TitledGroup titledGroup1 = (TitledGroup) phraseGroups
						.get(k);
				String title = titledGroup1.getTitle();
				List phraseGroup = titledGroup1.getItems();

				if (phraseGroup == null || phraseGroup.size() <= 0)
					continue;

				if (title != null && title.length() > 0) {
					String desc = new StringBuilder(title).append(
							(String) labelMap.get(title)).toString();
					TextView contentView = new WordClickTextView(
							activity);
					contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							textSize);
					contentView.setTextColor(Color.parseColor("#323232"));
					contentView.setText(desc);
					contentView.setTypeface(Typeface.DEFAULT_BOLD,
							Typeface.BOLD_ITALIC);

					// Only the first title drops its top padding. A first group with no title
					// leaves the next title padded as usual.
					if (k == 0) {
						contentView.setPadding(0, 0, 0, verticalPadding);
					} else {
						contentView.setPadding(0, verticalPadding, 0,
								verticalPadding);
					}

					contentLayout.addView(contentView);
				}

				for (int i = 0; i < phraseGroup.size(); i++) {
					WordRecord word = (WordRecord) phraseGroup
							.get(i);

					TextView wordNumberView = new TextView(activity);
					wordNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							textSize);
					wordNumberView.setTextColor(Color.parseColor("#adadad"));
					wordNumberView.setText(String.valueOf(i + 1) + ".");

					WordClickTextView valueView = new WordClickTextView(
							activity);

					valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					SpannableString content = buildHighlightedText(zh2en, word.word, word.pinyin, word.source,
							word.offset, word.length);
					valueView.setText(content);
					valueView.setLineSpacing(lineSpacing, 0.8f);

					valueView.setPadding(numberPadding, 0, 0, 0);

					// Makes clickable spans in the highlighted text respond to taps.
					valueView.setMovementMethod(LinkMovementMethod.getInstance());
					// Fully transparent, so a tapped span gets no coloured background.
					valueView.setHighlightColor(Color.parseColor("#00000000"));

					// The source and the word are kept on the view for exampleClickListener. Tag 1
					// is set on this view as well.
					valueView.setWord(word.source);
					valueView.setReading(word.word);
					valueView.setTag(1);
					valueView.setOnClickListener(exampleClickListener);

					LinearLayout meaningLayout = new LinearLayout(activity);
					LayoutParams lpm = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					meaningLayout.setLayoutParams(lpm);
					meaningLayout.addView(wordNumberView);
					meaningLayout.addView(valueView);

					contentLayout.addView(meaningLayout);
				}
			}

			// The category chart is added only when list has entries. A dotted separator with
			// lineSpacing margins comes before it.
			if (!StringUtil.isListEmpty(list)) {

				LinearLayout prView = new LinearLayout(activity);

				prView.setBackgroundDrawable(ImageUtils.loadTiledDrawable(
						activity, R.drawable.bg_dotted));
				LinearLayout.LayoutParams lpPr = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lpPr.setMargins(0, lineSpacing, 0, lineSpacing);

				prView.setLayoutParams(lpPr);
				contentLayout.addView(prView);

				final ViewPie pie = new ViewPie(activity);
				pie.setTitle(activity.getString(R.string.dict_category));
				// When this runs on the UI thread, runOnUiThread calls the task at once, before
				// the pie is added below. From another thread, the task is posted and runs later.
				activity.runOnUiThread(new PieRefreshTask(this, pie, list));
				contentLayout.addView(pie);
			}

			// The more link gets dictType both as its tag and through its listener.
			moreView.setTag(dictType);
			moreView.setOnClickListener(new OpenMoreSentenceListener(this,
					dictType));

			// A non-empty list alone still keeps the section, since the separator and chart count
			// as children.
			if (contentLayout.getChildCount() == 0) {
				rootView = null;
			}
		} catch (Exception e) {
			rootView = null;
		}
		return rootView;
	}

	/**
	 * Every item gets a row with no skipping, so numbers run without gaps. Returns null for a null
	 * or empty list, or on any exception.
	 */
	private View createSimpleListView(List items, boolean z2e) {
		LinearLayout rootView = null;
		try {
			if (items == null || items.size() <= 0)
				return null;

			rootView = (LinearLayout) inflater.inflate(
					R.layout.result_meaning_group, null);

			View headerView = rootView.findViewById(R.id.headerView);
			headerView.setPadding(leftPadding, 0, rightPadding, 0);

			TextView titleView = (TextView) rootView
					.findViewById(R.id.titleTextView);
			titleView.setText(R.string.dic_blank);

			ImageView toggleButton = (ImageView) rootView
					.findViewById(R.id.toggleImageButton);

			LinearLayout contentLayout = (LinearLayout) rootView
					.findViewById(R.id.contentLayout);
			contentLayout.setPadding(leftPadding, rightPadding, rightPadding,
					rightPadding);

			headerView.setTag(1);
			headerView.setOnClickListener(new ToggleDetailSyncListener(this,
					headerView, toggleButton, contentLayout));

			for (int j = 0; j < items.size(); j++) {

				DefinitionItem item = (DefinitionItem) items.get(j);

				TextView wordNumberView = new TextView(activity);
				wordNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				wordNumberView.setTextColor(Color.parseColor("#adadad"));
				wordNumberView.setText(String.valueOf(j + 1) + ".");
				wordNumberView.setPadding(0, 0, numberPadding, 0);

				TextView valueView = new WordClickTextView(activity);
				valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				valueView.setText(HtmlFactory.makeSpannedPair(item, z2e));
				valueView.setLineSpacing(lineSpacing, 0.8f);
				valueView.setOnClickListener(wordClickListener);

				// The tag is the first element for z2e, otherwise the second.
				if(z2e){
					valueView.setTag(item.getFirst());
				}else{
					valueView.setTag(item.getSecond());
				}
				LinearLayout meaningLayout = new LinearLayout(activity);
				LayoutParams lpm = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				meaningLayout.setLayoutParams(lpm);

				meaningLayout.addView(wordNumberView);
				meaningLayout.addView(valueView);

				contentLayout.addView(meaningLayout);
			}

			if (contentLayout.getChildCount() == 0) {
				rootView = null;
			}

		} catch (Exception e) {
			rootView = null;
		}
		return rootView;
	}

	// appends the label text that labelMap holds for the given part of speech
	private String withSuffix(String pos) {
		String word = pos;
		String suffix;
		if (labelMap != null) {
			suffix = (String) labelMap.get(pos);
			if (!StringUtil.isEmpty(suffix)) {
				word = word + suffix;
			}
		}
		return word;
	}

	/**
	 * Must run before any section builder, which all use the inflater and these sizes. Because the
	 * fields are static, the activity that calls this last sets the pixel values for every
	 * instance. At a density of 2, 16 dp gives about 32 px.
	 */
	private void initMetrics() {
		
		inflater = activity.getLayoutInflater();
		maxItems = StringUtil.dipToPx(activity, 1.0f);

		baseSpacing = StringUtil.dipToPx(activity, 6.0f);

		numberPadding = StringUtil.dipToPx(activity, 10.0f);

		sectionPadding = StringUtil.dipToPx(activity, 12.0f);

		lineSpacing = StringUtil.dipToPx(activity, 13.0f);

		// The text size is kept in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
		// second time.
		textSize = StringUtil.dipToPx(activity, 16.0f);

		itemSpacing = StringUtil.dipToPx(activity, 17.0f);

		groupSpacing = StringUtil.dipToPx(activity, 18.0f);

		verticalPadding = StringUtil.dipToPx(activity, 20.0f);

		bigPadding = StringUtil.dipToPx(activity, 36.0f);

		leftPadding = StringUtil.dipToPx(activity, 16.0f);

		rightPadding = StringUtil.dipToPx(activity, 14.0f);

		typeface = DictApplication.getInstance().getLucidaTypeface();
		
		initPosLabels();
		
		initCircledNumbers();
	}

	// 根据各分组的展开状态更新“全部收起/全部展开”按钮图标
	private void updateToggleIcons(View headerView) {
		try {
			LinearLayout rootView = (LinearLayout) headerView.getParent()
					.getParent();

			int childCount = rootView.getChildCount();

			if (childCount <= 0)
				return;

			ImageView toggleLess = (ImageView) rootView
					.findViewById(R.id.allLessImageButton);
			ImageView toggleMore = (ImageView) rootView
					.findViewById(R.id.allMoreImageButton);
			if (toggleLess == null || toggleMore == null)
				return;

			int iExpanded = 0;
			int iShrinked = 0;

			for (int i = 0; i < childCount; i++) {
				View groupLayout = rootView.getChildAt(i);
				View header = groupLayout.findViewById(R.id.headerView);
				if (header == null)
					continue;
				// A null or non-Integer tag throws here, which ends the whole update. A tag other
				// than 0 or 1 is counted in neither total.
				int state = (Integer) header.getTag();
				if (state == 1) {
					iExpanded++;
				} else if (state == 0) {
					iShrinked++;
				}
			}

			// If no header has a state, the icons are left unchanged.
			if (iShrinked == 0 && iExpanded == 0)
				return;
			// When every section is expanded, only "collapse all" stays active. When every section
			// is collapsed, only "expand all" stays active. A mix enables both.
			if (iShrinked == 0) {
				toggleLess.setImageResource(R.drawable.ic_toolbar_less);
				toggleMore.setImageResource(R.drawable.ic_toolbar_more_dis);
			} else if (iExpanded == 0) {
				toggleLess.setImageResource(R.drawable.ic_toolbar_less_dis);
				toggleMore.setImageResource(R.drawable.ic_toolbar_more);
			} else {
				toggleLess.setImageResource(R.drawable.ic_toolbar_less);
				toggleMore.setImageResource(R.drawable.ic_toolbar_more);
			}

		} catch (Exception e) {
		}
	}


}
