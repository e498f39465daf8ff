package cn.soldedor.android.pro.dictionary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.HtmlFactory;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the expandable sections of a word's detail page. The sizes, the part-of-speech label map
 * and the circled-number map are static, so all instances share them.
 */
public class WordDetailView {

	public static int baseSpacing;

	public static int numberPadding;// 序号右侧留白大小

	public static int sectionPadding;

	public static int lineSpacing;// 行间距

	public static int textSize;// 正文字号大小

	public static int verticalPadding;// 上下留白

	public static int leftPadding;// 词条详情左侧留边

	public static int rightPadding;// 词条详情右侧留边，展开内容上下留边

	/**
	 * Read by getPosLabel. Until initPosLabels runs it stays null, and every lookup returns null.
	 */
	public static HashMap labelMap;// key为词性缩写，value为中文词性名

	public static HashMap circledNumbers;

	public LayoutInflater inflater;

	private View.OnClickListener wordClickListener;

	Activity activity;

	/**
	 * Adds up to four collapsible sections in a fixed order. Only the first one present gets
	 * toggleExpandView(v, false), and each later one gets a 10dp top gap. If the last section
	 * exists the result is always true; otherwise it is true only when an earlier section was
	 * added.
	 */
	private boolean addEntrySections(LinearLayout bodyView,
			WordExtraData wordExtraData) {// 每个展开的词条结果
		boolean result = true;
		if (bodyView == null || wordExtraData == null) {
			return false;
		}
		View exampleV = createPhraseView(wordExtraData.getExamples());
		View synoV = createSenseView(wordExtraData.getSynonyms());
		View gapV = createWordListView(wordExtraData.getIdioms(),
				wordExtraData.getAntonyms());
		View antV = createSynonymView(wordExtraData.getProverbs());
		boolean isTitleObtain = false;
		int pos = 0;
		if (exampleV != null) {
			bodyView.addView(exampleV);
			toggleExpandView(exampleV, false);
			pos++;
			isTitleObtain = true;
		}
		if (synoV != null) {
			if (isTitleObtain) {
				synoV.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
			}
			bodyView.addView(synoV);
			if (pos == 0) {
				pos++;
				toggleExpandView(synoV, false);
			}
			isTitleObtain = true;
		}
		if (gapV != null) {
			if (isTitleObtain) {
				gapV.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
			}
			bodyView.addView(gapV);
			if (pos == 0) {
				pos++;
				toggleExpandView(gapV, false);
			}
			isTitleObtain = true;
		}
		if (antV != null) {
			if (isTitleObtain) {
				antV.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
			}
			bodyView.addView(antV);
			// pos is not incremented here because no section follows this one.
			if (pos == 0) {
				toggleExpandView(antV, false);
			}
		} else {
			// 最后一段为空时，是否添加过内容决定返回值
			result = isTitleObtain;
		}

		return result;
	}

	/**
	 * Returns whether v3 or v4 was added. The flagged header inflated above does not count toward
	 * the result.
	 */
	private boolean addWordInfo(LinearLayout bodyView,
			WordDetailFull wordDetailFull) {// 添加代表词的结果
		if (bodyView == null || wordDetailFull == null) {
			return false;
		}

		View v2 = null;
		if (wordDetailFull.isFlagged()) {
			v2 = inflater.inflate(R.layout.item_mywordfull_flag, null);

			List exampleList = wordDetailFull.getExamples();
			if (!StringUtil.isListEmpty(exampleList)) {
				StringBuffer examSb = new StringBuffer();
				for (String example : (List<String>) exampleList) {
					examSb.append(example).append("、");
				}

				if (examSb.length() > 0) {
					// Every example is followed by "、", so this drops exactly one trailing
					// separator: ["a", "b"] gives "a、b". Elements must be Strings; anything else
					// throws ClassCastException from the cast in the loop, which nothing here
					// catches.
					String strExam = examSb.substring(0, examSb.length() - 1);
					((TextView) v2.findViewById(R.id.tv_localsentence))
							.setText(strExam);
				}
			}

			if (!StringUtil.isEmpty(wordDetailFull.getPronunciation())) {
				((TextView) (v2.findViewById(R.id.tv_pronounce)))
						.setText(wordDetailFull.getPronunciation());
			}

			List synonymsList = wordDetailFull.getSynonyms();
			if (!StringUtil.isListEmpty(synonymsList)) {
				StringBuffer synA = new StringBuffer();
				for (String synonymStr : (List<String>) synonymsList) {
					synA.append(synonymStr).append("、");
				}

				if (synA.length() > 0) {
					((TextView) v2.findViewById(R.id.tv_synonyms))
							.setText(synA.substring(0, synA.length() - 1));
				}
			}

			if (!StringUtil.isEmpty(wordDetailFull.getDefinition())) {
				((TextView) (v2.findViewById(R.id.tv_definition)))
						.setText(wordDetailFull.getDefinition());
			}

			if (!StringUtil.isEmpty(wordDetailFull.getNotes())) {
				((TextView) (v2.findViewById(R.id.tv_note)))
						.setText(wordDetailFull.getNotes());
			}

			if (!StringUtil.isEmpty(wordDetailFull.getPartOfSpeech())) {
				((TextView) (v2.findViewById(R.id.tv_partofspeech)))
						.setText(wordDetailFull.getPartOfSpeech());
			}

			if (!StringUtil.isEmpty(wordDetailFull.getSource())) {
				((TextView) (v2.findViewById(R.id.tv_source)))
						.setText(wordDetailFull.getSource());
			}

			// Index 0 puts the flagged header above any views bodyView already holds, not just the
			// ones added below.
			bodyView.addView(v2, 0);
		}

		View v3 = buildSenseView(wordDetailFull.getAntonyms());
		View v4 = buildSentenceView(wordDetailFull.getIdioms());
		boolean isTitleObtain = false;
		int pos = 0;
		if (v3 != null) {
			bodyView.addView(v3);
			toggleExpandView(v3, false);
			isTitleObtain = true;
			pos++;
		}
		if (v4 != null) {
			if (isTitleObtain) {
				v4.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
			}
			bodyView.addView(v4);
			if (pos == 0) {
				toggleExpandView(v4, false);
			}
			isTitleObtain = true;
		}

		return isTitleObtain;
	}

	/**
	 * 释义例句
	 */
	private View createExampleView(MeaningInfo mi) {
		// Returns null when mi is null, when none of source, example or text is present, or when
		// building the view throws. The exception is not logged here.
		try {
			if (mi == null) {
				return null;
			}
			LinearLayout exView = (LinearLayout) inflater.inflate(
					R.layout.item_detail, null);
			// 头部
			View titleView = exView.findViewById(R.id.title_layout);
			titleView.setPadding(leftPadding, 0, rightPadding, 0);

			((TextView) exView.findViewById(R.id.header_textview))
					.setText(R.string.lable_example);
			ImageView iv = (ImageView) exView.findViewById(R.id.image_view);
			// 内容展开区域
			LinearLayout contentLayout = (LinearLayout) exView
					.findViewById(R.id.content_layout);
			contentLayout.setPadding(leftPadding, rightPadding, rightPadding,
					rightPadding);
			titleView.setTag(1);
			titleView.setOnClickListener(new ToggleItemListener(this, titleView, iv,
					contentLayout));

			// Parts are joined in a fixed order: highlighted source, then the grey example in
			// parentheses, then text on its own line after <br>.
			String exWholeData = "";
			if (mi.source != null && mi.source.length() > 0) {
				exWholeData += HtmlFactory.highlightSpan(mi.source,
						"<em>", "</em>", "#2e8c00", "#323232");
			}
			if (mi.example != null && mi.example.length() > 0) {
				exWholeData += "<font color='#adadad'>("
						+ mi.example + ")</font>";
			}
			if (mi.text != null && mi.text.length() > 0) {
				exWholeData += "<br><font color='#adadad'>"
						+ mi.text + "</font>";
			}
			if (exWholeData.length() > 0) {
				WordClickTextView meaningExampleTv = new WordClickTextView(
						activity);
				meaningExampleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						textSize);
				meaningExampleTv.setText(Html.fromHtml(exWholeData));
				meaningExampleTv.setLineSpacing(lineSpacing, 0.8F);
				LinearLayout itemLayout = new LinearLayout(activity);
				itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				itemLayout.addView(meaningExampleTv);
				contentLayout.addView(itemLayout);
			}

			// 内容为空
			if (contentLayout.getChildCount() == 0) {
				return null;
			}
			return exView;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 中文释义
	 */
	private View createTranslationView(List tranList) {
		// A null or empty list returns before any layout is inflated.
		if (StringUtil.isListEmpty(tranList)) {
			return null;
		}
		try {
			LinearLayout transView = (LinearLayout) inflater.inflate(
					R.layout.item_detail, null);
			// 头部
			View titleView = transView.findViewById(R.id.title_layout);
			titleView.setPadding(leftPadding, 0, rightPadding, 0);

			((TextView) transView.findViewById(R.id.header_textview))
					.setText(R.string.tab_trans);
			ImageView iv = (ImageView) transView.findViewById(R.id.image_view);
			// 内容展开区域
			LinearLayout contentLayout = (LinearLayout) transView
					.findViewById(R.id.content_layout);
			contentLayout.setPadding(leftPadding, rightPadding, rightPadding,
					rightPadding);
			titleView.setTag(1);
			titleView
					.setOnClickListener(new ToggleDetailMarkListener(this, titleView,
							iv, contentLayout));

			// Only entries with a non-empty value are numbered, so the numbers stay consecutive
			// when entries are skipped. Any exception, such as a null element, is logged and the
			// whole section is dropped.
			int position = 0;
			DefinitionItem dti = null;
			for (int i = 0; i < tranList.size(); i++) {
				dti = (DefinitionItem) tranList.get(i);
				if (StringUtil.isEmpty(dti.getValue())) {
					continue;
				}
				TextView leftTv = new TextView(activity);
				leftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				leftTv.setTextColor(Color.parseColor("#adadad"));
				leftTv.setText((++position) + ".");
				leftTv.setPadding(0, 0, numberPadding, 0);
				String exampleString = "";
				if (dti.getKey() != null) {
					String symbleString = getPosLabel(dti.getKey());
					if (symbleString != null) {
						symbleString = symbleString.replace("(",
								"");
						symbleString = symbleString.replace(")",
								"");
					} else {
						// A key with no label still appends two spaces after the value.
						symbleString = "";
					}
					exampleString = dti.getValue() + "  "
							+ symbleString;
				} else {
					exampleString = dti.getValue();
				}
				WordClickTextView exampleTv = new WordClickTextView(
						activity);
				exampleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						textSize);
				exampleTv.setTextColor(Color
						.parseColor("#323232"));
				exampleTv.setLineSpacing(lineSpacing,
						0.8F);
				exampleTv.setText(exampleString);
				LinearLayout itemLayout = new LinearLayout(
						activity);
				itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				itemLayout.addView(leftTv);
				itemLayout.addView(exampleTv);
				contentLayout.addView(itemLayout);
			}

			// 内容为空
			if (contentLayout.getChildCount() == 0) {
				return null;
			}
			return transView;
		} catch (Exception e) {
			LogUtil.logException("WordDetailView", e);
			return null;
		}
	}

	/**
	 * Returns null when the map has not been built, the key is absent, or its label is empty.
	 * Lookup is an exact, case-sensitive match, so "n." and "n" are different keys.
	 */
	private String getPosLabel(String pos) {
		if (labelMap == null) {
			return null;
		}
		String label = (String) labelMap.get(pos);
		if (StringUtil.isEmpty(label)) {
			return null;
		} else {
			return label;
		}
	}

	/**
	 * Replaces the shared static map on every call. The abbreviated, full-word and dot-less
	 * spellings of the same category all map to one label, because incoming keys use any of these
	 * forms.
	 */
	private void initPosLabels() {

		labelMap = new HashMap();
		labelMap.put("n.", "（名词）");
		labelMap.put("noun", "（名词）");
		labelMap.put("plural noun.", "（名词复数）");

		labelMap.put("v.", "（动词）");
		labelMap.put("verb", "（动词）");
		labelMap.put("vt.", "（及物动词）");
		labelMap.put("vi.", "（不及物动词）");

		labelMap.put("adj.", "（形容词）");
		labelMap.put("adjective", "（形容词）");
		labelMap.put("adv.", "（副词）");
		labelMap.put("adverb", "（副词）");

		labelMap.put("abbr.", "（缩略词）");
		labelMap.put("abbreviation", "（缩略词）");

		labelMap.put("prep.", "（介词）");
		labelMap.put("preposition", "（介词）");
		labelMap.put("pron.", "（代词）");
		labelMap.put("pronoun", "（代词）");

		labelMap.put("conj.", "（连词）");
		labelMap.put("conjunction", "（连词）");
		labelMap.put("int.", "（感叹词）");
		labelMap.put("interjection", "（感叹词）");

		labelMap.put("art.", "（冠词）");
		labelMap.put("article", "（冠词）");

		labelMap.put("suf.", "（后缀）");
		labelMap.put("pref.", "（前缀）");

		labelMap.put("num.", "（数词）");
		labelMap.put("number", "（数词）");

		labelMap.put("det.", "（限定词）");
		labelMap.put("excl.", "（叹词）");
		labelMap.put("comb. form", "（构词成分）");

		labelMap.put("symb.", "（象征符号）");
		labelMap.put("def.", "（定冠词）");
		labelMap.put("indef.", "（不定冠词）");
		labelMap.put("ord.", "（序数词）");
		labelMap.put("link v.", "（联系动词）");
		labelMap.put("modal v.", "（情态动词）");

		labelMap.put("aux.", "（助动词）");
		labelMap.put("aux.v", "（助动词）");
		labelMap.put("inf.", "（不定式）");
		labelMap.put("_null.", "（说明）");

		labelMap.put("pt.", "（动词过去式）");
		labelMap.put("pp.", "（动词过去分词）");
		labelMap.put("-ing.", "（动词现在分词）");
		labelMap.put("3sg.", "（动词的第三人称单数）");
		labelMap.put("npl.", "（名词复数）");
		labelMap.put("com.", "（形容词比较级）");
		labelMap.put("sup.", "（形容词最高级）");

		labelMap.put("pt", "（动词过去式）");
		labelMap.put("pp", "（动词过去分词）");
		labelMap.put("-ing", "（动词现在分词）");
		labelMap.put("3sg", "（动词的第三人称单数）");
		labelMap.put("npl", "（名词复数）");
		labelMap.put("com", "（形容词比较级）");
		labelMap.put("sup", "（形容词最高级）");
	}

	/**
	 * 释义
	 */
	private void fillDefinitionGroups(View definitionView, List abbrItemGroups) {
		if (definitionView == null) {
			return;
		}
		if (StringUtil.isListEmpty(abbrItemGroups)) {
			return;
		}

		LinearLayout definitionLayout = (LinearLayout) definitionView
				.findViewById(R.id.detail_content);

		try {
			// 数据展示
			AbbrItemGroup itemGroup = null;
			WordClickTextView wordTv = null;
			for (int i = 0; i < abbrItemGroups.size(); i++) {
				itemGroup = (AbbrItemGroup) abbrItemGroups.get(i);

				if (!StringUtil.isEmpty(itemGroup.abbr)) {
					wordTv = new WordClickTextView(activity);
					wordTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					wordTv.setTextColor(Color.parseColor("#323232"));
					wordTv.setText(itemGroup.abbr);
					wordTv.setTypeface(Typeface.DEFAULT_BOLD,
							Typeface.BOLD_ITALIC);
					// The check is on the group index, not on whether a header has been shown yet.
					// If group 0 has no abbr, the first visible header still gets padding above
					// it.
					if (i == 0) {
						wordTv.setPadding(0, 0, 0, verticalPadding);
					} else {
						wordTv.setPadding(0, verticalPadding, 0, verticalPadding);
					}
					definitionLayout.addView(wordTv);
				}

				if (!StringUtil.isListEmpty(itemGroup.items)) {

					wordTv = new WordClickTextView(activity);
					wordTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					wordTv.setTextColor(Color
							.parseColor("#adadad"));
					wordTv.setText(R.string.lable_detail);
					wordTv.setLineSpacing(lineSpacing, 0.8F);
					definitionLayout.addView(wordTv);

					DefinitionItem dti = null;
					String content = null;
					TextView leftTv = null;
					LinearLayout itemLayout = null;
					for (int j = 0, pos = 0; j < itemGroup.items.size(); j++) {

						dti = (DefinitionItem) itemGroup.items.get(j);

						content = HtmlFactory.toHtmlColored(dti.getKey(),
								"#323232", null, null,
								dti.getValue(), "#adadad");
						// Items whose coloured HTML comes back empty are skipped and do not use up
						// a number.
						if (StringUtil.isEmpty(content)) {
							continue;
						}
						leftTv = new TextView(activity);
						leftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
						leftTv.setTextColor(Color
								.parseColor("#adadad"));
						leftTv.setText((++pos) + ".");
						leftTv.setPadding(0, 0, numberPadding, 0); // 右留白
						wordTv = new WordClickTextView(activity);
						wordTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
						wordTv.setText(Html.fromHtml(content));
						wordTv.setLineSpacing(lineSpacing, 0.8F);
						itemLayout = new LinearLayout(activity);
						itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						itemLayout.addView(leftTv);
						itemLayout.addView(wordTv);
						definitionLayout.addView(itemLayout);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException("WordDetailView", e);
		}

		if (definitionLayout != null && definitionLayout.getChildCount() > 0) {
			definitionLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 例句
	 */
	private View createSentenceView(String sentence) {
		try {
			// Whitespace-only sentences count as empty and produce no section.
			if (sentence == null || sentence.trim().length() <= 0) {
				return null;
			}
			LinearLayout exView = (LinearLayout) inflater.inflate(
					R.layout.item_detail, null);
			// 头部
			View titleView = exView.findViewById(R.id.title_layout);
			titleView.setPadding(leftPadding, 0, rightPadding, 0);

			((TextView) exView.findViewById(R.id.header_textview))
					.setText(R.string.tab_example);
			ImageView iv = (ImageView) exView.findViewById(R.id.image_view);
			// 内容展开区域
			LinearLayout contentLayout = (LinearLayout) exView
					.findViewById(R.id.content_layout);
			contentLayout.setPadding(leftPadding, rightPadding, rightPadding,
					rightPadding);
			titleView.setTag(1);
			titleView.setOnClickListener(new ToggleExpandListener(this, titleView,
					iv, contentLayout));

			WordClickTextView meaningExampleTv = new WordClickTextView(
					activity);
			meaningExampleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			meaningExampleTv.setText(sentence);
			meaningExampleTv.setTextColor(Color
					.parseColor("#323232"));
			meaningExampleTv.setLineSpacing(lineSpacing, 0.8F);
			LinearLayout itemLayout = new LinearLayout(activity);
			itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			itemLayout.addView(meaningExampleTv);
			contentLayout.addView(itemLayout);

			// 内容为空
			if (contentLayout.getChildCount() == 0) {
				return null;
			}
			return exView;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 相关词汇
	 */
	private View createLinkView(List linkList) {
		if (StringUtil.isListEmpty(linkList)) {
			return null;
		}
		try {
			LinearLayout linkView = (LinearLayout) inflater.inflate(
					R.layout.item_detail, null);
			// 头部
			View titleView = linkView.findViewById(R.id.title_layout);
			titleView.setPadding(leftPadding, 0, rightPadding, 0);

			((TextView) linkView.findViewById(R.id.header_textview))
					.setText(R.string.tab_link);
			ImageView iv = (ImageView) linkView.findViewById(R.id.image_view);
			// 内容展开区域
			LinearLayout contentLayout = (LinearLayout) linkView
					.findViewById(R.id.content_layout);
			contentLayout.setPadding(leftPadding, rightPadding, rightPadding,
					rightPadding);
			titleView.setTag(1);
			titleView.setOnClickListener(new SectionExpandListener(this, titleView,
					iv, contentLayout));

			int number = 0;
			for (int i = 0; i < linkList.size(); i++) {
				DefinitionItem di = (DefinitionItem) linkList.get(i);
				// Entries without a key are skipped and not numbered. The value, when present,
				// goes on a second line under the underlined key.
				if (StringUtil.isEmpty(di.getKey())) {
					continue;
				}
				TextView leftTv = new TextView(activity);
				leftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				leftTv.setTextColor(Color.parseColor("#adadad"));
				leftTv.setText((++number) + ".");
				leftTv.setPadding(0, 0, numberPadding, 0); // 右留白
				String exampleString = "<font color='#00b8dc'><u>" + di.getKey() + "</u></font>";
				if (!StringUtil.isEmpty(di.getValue())) {
					exampleString += "<br><font color='#323232'>" + di.getValue() + "</font>";
				}
				WordClickTextView exampleTv = new WordClickTextView(activity);
				exampleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				exampleTv.setText(Html.fromHtml(exampleString));
				exampleTv.setLineSpacing(lineSpacing, 0.8F);
				// The tag carries the bare key, so the shared click listener gets the word itself
				// rather than the HTML shown.
				exampleTv.setOnClickListener(wordClickListener);
				exampleTv.setTag(di.getKey());
				LinearLayout itemLayout = new LinearLayout(activity);
				itemLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				itemLayout.addView(leftTv);
				itemLayout.addView(exampleTv);
				contentLayout.addView(itemLayout);
			}

			// 内容为空
			if (contentLayout.getChildCount() == 0) {
				return null;
			}
			return linkView;
		} catch (Exception e) {
			LogUtil.logException("WordDetailView", e);
			return null;
		}
	}

	/**
	 * Keys are autoboxed Integers 1 through 15. Lookups must pass an Integer, and any number
	 * outside that range returns null.
	 */
	private void initCircledNumbers() {
		circledNumbers = new HashMap();
		circledNumbers.put(1, "①");
		circledNumbers.put(2, "②");
		circledNumbers.put(3, "③");
		circledNumbers.put(4, "④");
		circledNumbers.put(5, "⑤");
		circledNumbers.put(6, "⑥");
		circledNumbers.put(7, "⑦");
		circledNumbers.put(8, "⑧");
		circledNumbers.put(9, "⑨");
		circledNumbers.put(10, "⑩");
		circledNumbers.put(11, "⑪");
		circledNumbers.put(12, "⑫");
		circledNumbers.put(13, "⑬");
		circledNumbers.put(14, "⑭");
		circledNumbers.put(15, "⑮");
	}

	/**
	 * Joins the non-empty strings with <br>, so blank entries leave no empty lines: ["a", "", "b"]
	 * renders as "a<br>b". The joined text goes through Html.fromHtml, so markup inside an entry
	 * is interpreted.
	 */
	private void fillTextList(View exampleView, List textList) {

		if (exampleView == null || StringUtil.isListEmpty(textList)) {
			return;
		}

		LinearLayout exampleLayout = (LinearLayout) exampleView
				.findViewById(R.id.detail_content);

		try {
			StringBuffer sBuffer = new StringBuffer();
			String text = null;
			for (int i = 0; i < textList.size(); i++) {
				text = (String) textList.get(i);
				if (StringUtil.isEmpty(text)) {
					continue;
				}
				if (sBuffer.length() > 0) {
					sBuffer.append("<br>");
				}
				sBuffer.append(text);
			}

			if (sBuffer.length() > 0) {
				WordClickTextView exampleTv = new WordClickTextView(activity);
				exampleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				exampleTv.setTextColor(Color.parseColor("#323232"));
				exampleTv.setText(Html.fromHtml(sBuffer.toString()));
				exampleTv.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
				exampleLayout.addView(exampleTv);
			}
		} catch (Exception e) {
			LogUtil.logException("WordDetailView", e);
		}

		// The layout is made visible only when a row was actually added, including when the try
		// block failed partway.
		if (exampleLayout != null && exampleLayout.getChildCount() > 0) {
			exampleLayout.setVisibility(View.VISIBLE);
		}
	}

}// end class
