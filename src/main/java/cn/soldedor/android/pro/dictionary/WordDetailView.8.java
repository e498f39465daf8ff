package cn.soldedor.android.pro.dictionary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dictionary_center.DictionaryGroup;
import cn.soldedor.android.pro.dictionary_center.DictionaryPackage;
import cn.soldedor.android.pro.util.HtmlFactory;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.view.FlowLayout;
import java.util.List;

// Builds the view trees of the word detail page from dictionary entries, word details and card data.
public class WordDetailView {
	public static int baseSpacing;
	public static int numberPadding;
	public static int groupSpacing;
	public static int lineSpacing;
	public static int textSize;
	public static int itemSpacing;
	public static int verticalPadding;
	public static int sectionPadding;
	public static int bigPadding;
	public static int leftPadding;
	public static int rightPadding;

	public LayoutInflater inflater;

	private View.OnClickListener wordClickListener;
	private View.OnClickListener expandClickListener;
	private View.OnClickListener audioClickListener;

	private Typeface typeface = null;

	Activity activity;
	
	/**
	 * Builds the basic explanation card: per entry, a pronunciation row, the definition and
	 * numbered example sentences. Returns null for a null or empty list, when nothing was added,
	 * or when any step throws.
	 */
	private View buildSentenceView(List<WordMeaningEntry> meadingsInfo) {
		if(!StringUtil.isListEmpty(meadingsInfo)){
			try{
				LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.word_meaning_layout, null);

				View progresTitle = mainLayout.findViewById(R.id.word_detail_progress_title);
				progresTitle.setPadding(this.leftPadding, 0, this.rightPadding, 0);
				TextView titleView = (TextView) mainLayout.findViewById(R.id.word_detail_title);
				titleView.setText(R.string.basic_explanation);
				ImageView collapseView = (ImageView) mainLayout.findViewById(R.id.word_detail_progressImage);
				LinearLayout contentLayout = (LinearLayout)mainLayout.findViewById(R.id.word_detail_progress_content);
				// The top, right and bottom insets all use rightPadding; only the left side uses
				// leftPadding.
				contentLayout.setPadding(this.leftPadding, this.rightPadding, this.rightPadding, this.rightPadding);
				// The title starts with tag 1, and the toggle listener gets the title, the arrow
				// image and the content, so all three must exist in word_meaning_layout.
				progresTitle.setTag(1);
				progresTitle.setOnClickListener(new ToggleDetailFocusListener(this, progresTitle, collapseView, contentLayout));

				for(int i =0;i<meadingsInfo.size();i++){

					WordMeaningEntry info = meadingsInfo.get(i);

					// A pronunciation row is added only when phonetic is set. The bracketed
					// pronunciation text is optional, so the row can hold just the speaker icon.
					if(info.phonetic!= null ){
						TextView textView = null;
						String pyonyms = info.pronunciation;

						if(!StringUtil.isEmpty(pyonyms)){
							textView = new TextView(this.activity);
							textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
							textView.setText(Html.fromHtml("</font><font color='#adadad'>["+pyonyms+"]</font>"));
							textView.setPadding(0, 0, this.baseSpacing, 0);
							if(this.typeface != null){
								textView.setTypeface(typeface);
							}
						}
						ImageView soundSpellView = new ImageView(this.activity);
						soundSpellView.setPadding(0, 10, 20, 10);
						soundSpellView.setImageResource(R.drawable.speak);
						// The phonetic rides on the icon's tag because one audio listener is
						// shared by every speaker icon.
						soundSpellView.setTag(info.phonetic);
						soundSpellView.setOnClickListener(this.audioClickListener);
						LinearLayout layout = new LinearLayout(this.activity);
						layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
						layout.setOrientation(LinearLayout.HORIZONTAL);
						layout.setGravity(Gravity.CENTER_VERTICAL);
						if(textView != null){
							layout.addView(textView);
						}
						layout.addView(soundSpellView);

						contentLayout.addView(layout);
					}

					if(!StringUtil.isEmpty(info.definition)){

						TextView  overallView = new TextView(this.activity);
						overallView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
						overallView.setText(info.definition);
						overallView.setTextColor(Color.parseColor("#323232"));
						// lineSpacing pixels are added to each line, and the 0.8 multiplier then
						// shrinks the line height.
						overallView.setLineSpacing((float)lineSpacing, (float)0.8);
						contentLayout.addView(overallView);
					}

					List<WordFormGroup> sentences = info.examples;
					if(!StringUtil.isListEmpty(sentences)){

						for(int sentenceIndex =0;sentenceIndex<sentences.size();sentenceIndex++){
							String thisSentence = HtmlFactory.toHtmlCategory(sentences.get(sentenceIndex));
							if(!StringUtil.isEmpty(thisSentence)){
								TextView numberView = new TextView(this.activity);
								numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
								numberView.setTextColor(Color.parseColor("#adadad"));
								// The number comes from the position in the list, not from the
								// count shown, so empty sentences leave gaps. If the second of
								// three sentences is empty, the rows read "1." and "3.".
								numberView.setText(sentenceIndex+1+".");

								WordClickTextView overallView = new WordClickTextView(this.activity);
								overallView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
								overallView.setText(Html.fromHtml(thisSentence));
								overallView.setLineSpacing((float)lineSpacing, (float)0.8);
								overallView.setPadding(this.numberPadding, 0, 0, 0);

								ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
								LinearLayout layout = new LinearLayout(this.activity);
								layout.setLayoutParams(layoutParams);
								layout.addView(numberView);
								layout.addView(overallView);
								contentLayout.addView(layout);

							}

						}

					}

				}
				// This returns null rather than an empty card, so a list whose entries have no
				// phonetic, no definition and no non-empty sentence adds no section.
				if(contentLayout.getChildCount() == 0){
					return null;
				}

				return mainLayout;

			}catch (Exception e) {
				// a malformed entry leaves the whole section out
			}
		}
		return null;
	}

	/**
	 * Type picks which card of the detail is built, from 1 to 8. Any other type leaves view null,
	 * and that null is still passed on to appendSeparator.
	 */
	public View buildSectionView(WordDetailInfo detail, int type) {
		LinearLayout view = null;
		switch (type) {
		case 1:
			view = buildListCard(detail.getSpecialBlock());
			break;
		case 2:
			view = buildDetailView(detail.getHanyuInfo());
			break;
		case 3:
			// buildEntryView reads the card without a null check, so the phrase card must not be
			// null for types 3 and 4.
			view = buildEntryView(detail.getPhraseCard());
			break;
		case 4:
			view = buildEntryView(detail.getPhraseCardExtra());
			break;
		case 5:
			view = buildExtendedView(detail.getDetailCard());
			break;
		case 6:
			view = buildSummaryCard(detail.getBriefCard());
			break;
		case 7:
			view = buildDetailCard(detail);
			break;
		case 8:
			view = createSpacerView();
			break;
		default:
			break;
		}
		
		return appendSeparator(view, true);
	}

	/**
	 * Stacks labelled rows for the word info: five text rows, then a flowing list of linked words.
	 * Returns null for null input, when no row is added, or after an exception, which is logged.
	 */
	public View buildWordDetailView(WordInfo detail) {
		if(detail != null){
			LinearLayout contentLayout;
			try{
				// padding separates a label from its value and the linked words from each other.
				// spacing is the vertical gap between rows. Both are 6dp.
				int padding = StringUtil.dipToPx(activity, 6.0F);
				int spacing = StringUtil.dipToPx(activity, 6.0F);
				contentLayout = new LinearLayout(activity);
				contentLayout.setOrientation(LinearLayout.VERTICAL);

				// The flag means "a row is already above". Only rows that follow another row get
				// the 6dp top gap, so when the first field is empty the next present field still
				// sits flush at the top.
				boolean isFirst = false;
				if(!StringUtil.isEmpty(detail.getHeadword())){
					isFirst = true;
					TextView key = new TextView(activity);
					key.setTextColor(Color.parseColor("#2e8c00"));
					key.setText("[前缀]");
					// Labels use itemSpacing as their text size, while values use textSize.
					key.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.itemSpacing);

					TextView value = new TextView(activity);
					value.setTextColor(Color.parseColor("#323232"));
					value.setText(detail.getHeadword());
					value.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
					value.setLineSpacing((float)numberPadding, (float)1.0);
					value.setPadding(padding, 0, 0, 0);

					LinearLayout layout = new LinearLayout(activity);
					layout.addView(key);
					layout.addView(value);
					contentLayout.addView(layout);
				}

				if(!StringUtil.isEmpty(detail.getPartOfSpeech())){

					TextView key = new TextView(activity);
					key.setTextColor(Color.parseColor("#2e8c00"));
					key.setText("[词根]");
					key.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.itemSpacing);

					TextView value = new TextView(activity);
					value.setTextColor(Color.parseColor("#323232"));
					value.setText(detail.getPartOfSpeech());
					value.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
					value.setLineSpacing((float)numberPadding, (float)1.0);
					value.setPadding(padding, 0, 0, 0);

					LinearLayout layout = new LinearLayout(activity);
					layout.addView(key);
					layout.addView(value);
					if(!isFirst){
						isFirst = true;
					}else{
						layout.setPadding(0, spacing, 0, 0);
					}
					contentLayout.addView(layout);
				}

				if(!StringUtil.isEmpty(detail.getDefinition())){

					TextView key = new TextView(activity);
					key.setTextColor(Color.parseColor("#2e8c00"));
					key.setText("[核心词]");
					key.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.itemSpacing);

					TextView value = new TextView(activity);
					value.setTextColor(Color.parseColor("#323232"));
					value.setText(detail.getDefinition());
					value.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
					value.setLineSpacing((float)numberPadding, (float)1.0);
					value.setPadding(padding, 0, 0, 0);

					LinearLayout layout = new LinearLayout(activity);
					layout.addView(key);
					layout.addView(value);
					if(!isFirst){
						isFirst = true;
					}else{
						layout.setPadding(0, spacing, 0, 0);
					}
					contentLayout.addView(layout);
				}

				if(!StringUtil.isEmpty(detail.getPronunciation())){

					TextView key = new TextView(activity);
					key.setTextColor(Color.parseColor("#2e8c00"));
					key.setText("[后缀]");
					key.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.itemSpacing);

					TextView value = new TextView(activity);
					value.setTextColor(Color.parseColor("#323232"));
					value.setText(detail.getPronunciation());
					value.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
					value.setLineSpacing((float)numberPadding, (float)1.0);
					value.setPadding(padding, 0, 0, 0);

					LinearLayout layout = new LinearLayout(activity);
					layout.addView(key);
					layout.addView(value);
					if(!isFirst){
						isFirst = true;
					}else{
						layout.setPadding(0, spacing, 0, 0);
					}
					contentLayout.addView(layout);
				}

				if(!StringUtil.isEmpty(detail.getSource())){

					TextView key = new TextView(activity);
					key.setTextColor(Color.parseColor("#FF6600"));
					key.setText("[巧记]");
					key.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.itemSpacing);

					TextView value = new TextView(activity);
					value.setTextColor(Color.parseColor("#323232"));
					value.setText(detail.getSource());
					value.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
					value.setLineSpacing((float)numberPadding, (float)1.0);
					value.setPadding(padding, 0, 0, 0);

					LinearLayout layout = new LinearLayout(activity);
					layout.addView(key);
					layout.addView(value);
					if(!isFirst){
						isFirst = true;
					}else{
						layout.setPadding(0, spacing, 0, 0);
					}
					contentLayout.addView(layout);
				}

				// This block stacks its label above a FlowLayout instead of beside it, so a long
				// list of words can wrap onto several lines.
				if(!StringUtil.isListEmpty(detail.getExamples())){
					List<String> contents = detail.getExamples();

					TextView key = new TextView(activity);
					key.setTextColor(Color.parseColor("#FF6600"));
					key.setText("[联想]");
					key.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.itemSpacing);

					FlowLayout layout = new FlowLayout(activity);
					for(int i =0;i<contents.size();i++){
						TextView synonymView = new TextView(activity);
						synonymView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
						synonymView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
						synonymView.setTextColor(Color.parseColor("#00b8dc"));
						synonymView.setText(contents.get(i));
						// The first word gets no left padding, so the flow lines up with the
						// label's left edge.
						if(i==0){
							synonymView.setPadding(0, spacing, padding, 0);
						}else{
							synonymView.setPadding(padding, spacing, padding, 0);
						}
						// The word itself is the tag, so the shared word listener can tell which
						// word was tapped.
						synonymView.setTag(contents.get(i));
						synonymView.setOnClickListener(this.wordClickListener);
						layout.addView(synonymView);

					}

					LinearLayout keyValueLayout = new LinearLayout(activity);
					keyValueLayout.setOrientation(LinearLayout.VERTICAL);
					keyValueLayout.addView(key);
					keyValueLayout.addView(layout);
					// Unlike the rows above, this block only sets the gap; it does not set the
					// flag, because nothing is added after it.
					if(isFirst){
						keyValueLayout.setPadding(0, spacing, 0, 0);
					}
					contentLayout.addView(keyValueLayout);
				}
			}catch (Exception e) {
				LogUtil.logException("WordDetailView", e);
				contentLayout = null;
			}

			if(contentLayout != null && contentLayout.getChildCount() == 0){
				return null;
			}

			return contentLayout;
		}
		return null;
	}


	/**
	 * With null data, a plain dictionary_view is returned. Collapsed data lists its groups under a
	 * title, and expanded data shows the expand control.
	 */
	public View buildCenterView(DictionaryPackage data,String headword) {
		if(data == null){
			return View.inflate(activity, R.layout.dictionary_view, null);
		}else if(!data.expanded){

			int dip = 10;
			LinearLayout layout = (LinearLayout) View.inflate(activity, R.layout.category_dictionary_layout, null);
			TextView titleView = new TextView(activity);
			titleView.setTextColor(Color.parseColor("#adadad"));
			// The title's text size uses lineSpacing, not textSize.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.lineSpacing);
			titleView.setGravity(Gravity.CENTER);

			titleView.setText(R.string.dictionary);
			layout.addView(titleView);
			List<DictionaryGroup> itemInfos = data.getItems();
			for(int i =0;i<itemInfos.size();i++){
				// A group whose view comes back null is skipped. Each added group gets a 10dp top
				// gap and starts collapsed.
				View itemView = createCenterGroupView(itemInfos.get(i), headword);
				if(itemView != null){
					itemView.setPadding(0, StringUtil.dipToPx(activity, dip), 0, 0);
					layout.addView(itemView);
					this.toggleExpandView(itemView, false);
				}

			}

			return appendSeparator(layout, false);
		}else{
			View view = View.inflate(activity, R.layout.dictionary_view, null);
			// the expanded panel shows its button and hides the other child
			View expandView = view.findViewById(2131559310);
			expandView.setVisibility(View.VISIBLE);
			expandView.setOnClickListener(this.expandClickListener);
			view.findViewById(2131559309).setVisibility(View.GONE);
			return view;
		}
		
	}
	
	/**
	 * Builds an entry card: split headword entries first, then up to nine optional sections. If
	 * none of the sections exists, the collapse/expand operation button is hidden.
	 */
	public LinearLayout buildEntryView(DictionaryEntry card){
		LinearLayout view = (LinearLayout) View.inflate(activity, R.layout.word_detail_progress, null);
		
		this.showSplitEntries(card.getHeadword(), view);
		
		View collapseAll = view.findViewById(R.id.word_detail_collapseAll);
		collapseAll.setOnClickListener(new CollapseAllListener2(this,view));
		
		View expandAll = view.findViewById(R.id.word_detail_expandAll);
		expandAll.setOnClickListener(new ExpandAllListener2(this,view));
		
		View pysySection = this.createSentenceView(card.getPinyin());
		View posSection = this.buildTextSection(card.getPos());
		View basicSection = this.createExplanationView(card.getBasic());
		View extraSection = this.createExampleView(card.getExtra());
		View phraseSection = this.buildTagSection(card.getExamples());
		View noteSection = this.buildNumberedSection(card.getNote());
		View synonymSection = this.buildSenseSection(card.getSynonyms());
		View antonymSection = this.buildDefinitionsView(card.getAntonyms());
		
		View statsSection = null;
		WordDetails detail = card.getRelated();
		if(detail != null){
			// Entry cards have only five related fields, so the last three stats arguments are
			// null.
			statsSection = this.createStatsView(detail.origin, detail.source, detail.usage, detail.example, detail.note, null, null, null);
		}
	
		// only the last section added starts collapsed
		boolean isFirst = false;
		if(pysySection != null){
			isFirst = true;
			view.addView(pysySection);
			
			// Sections are added in a fixed order, and each one checks that every later section is
			// null before it collapses itself. Any new section has to be added to all of these
			// chains, or two sections will start collapsed or none will.
			if(posSection == null && basicSection == null && extraSection == null && phraseSection == null && noteSection == null && synonymSection == null && antonymSection == null && statsSection == null){
				this.toggleExpandView(pysySection, false);
			}
		}
		
		if(posSection != null){
			if(isFirst){
				posSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
			}else{
				isFirst = true;
			}
			
			view.addView(posSection);
			
			if(basicSection == null && extraSection == null && phraseSection == null && noteSection == null && synonymSection == null && antonymSection == null && statsSection == null){
				this.toggleExpandView(posSection, false);
			}
		}
		
		if(basicSection != null){
			if(isFirst){
				basicSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
			}else{
				isFirst = true;
			}
			
			view.addView(basicSection);
			
			if(extraSection == null && phraseSection == null && noteSection == null && synonymSection == null && antonymSection == null && statsSection == null){
				this.toggleExpandView(basicSection, false);
			}
		}
		
		if(extraSection != null){
			if(isFirst){
				extraSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
			}else{
				isFirst = true;
			}
			
			view.addView(extraSection);
			
			if(phraseSection == null && noteSection == null && synonymSection == null && antonymSection == null && statsSection == null){
				this.toggleExpandView(extraSection, false);
			}
		}
		
		if(phraseSection != null){
			if(isFirst){
				phraseSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
			}else{
				isFirst = true;
			}
			
			view.addView(phraseSection);
			
			if(noteSection == null && synonymSection == null && antonymSection == null && statsSection == null){
				this.toggleExpandView(phraseSection, false);
			}
		}
		
		if(noteSection != null){
			if(isFirst){
				noteSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
			}else{
				isFirst = true;
			}
			
			view.addView(noteSection);
			
			if(synonymSection == null && antonymSection == null && statsSection == null){
				this.toggleExpandView(noteSection, false);
			}
		}
		
		if(synonymSection != null){
			if(isFirst){
				synonymSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
			}else{
				isFirst = true;
			}
			
			view.addView(synonymSection);
			
			if(antonymSection == null && statsSection == null){
				this.toggleExpandView(synonymSection, false);
			}
		}
		
		if(antonymSection != null){
			if(isFirst){
				antonymSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
			}else{
				isFirst = true;
			}
			
			view.addView(antonymSection);
			
			if(statsSection == null){
				this.toggleExpandView(antonymSection, false);
			}
		}
		
		if(statsSection != null){
			if(isFirst){
				statsSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
			}else{
				isFirst = true;
			}
			
			view.addView(statsSection);
			
			this.toggleExpandView(statsSection, false);
		}
		
		if(!isFirst){
			View operateBtn = view.findViewById(R.id.word_detail_operation);
			operateBtn.setVisibility(View.GONE);
		}
		
		return view;
	}

	/**
	 * Returns null when info is null. Otherwise definition items come first, then up to five
	 * optional sections, following the same gap and last-collapsed rules as buildEntryView.
	 */
	public LinearLayout buildDetailView(WordSense info) {
		LinearLayout view = null;
		if(info != null){
			view = (LinearLayout) View.inflate(activity, R.layout.word_detail_progress, null);
			showDetailItems(view,info.getDefinitions());
			View collapseAll = view.findViewById(R.id.word_detail_collapseAll);
			collapseAll.setOnClickListener(new CollapseListListener(this,view));
			View expandAll = view.findViewById(R.id.word_detail_expandAll);
			expandAll.setOnClickListener(new ExpandItemsListener(this,view));
			
			View idiomSection = this.buildExampleSection(info.getPhrases());
			View sourceSection = this.createTranslationView(info.getAntonyms());
			View derivativeSection = this.createLinkView(info.getExamples());
			View dictationSection = this.createExampleListView(info.getSynonyms());
			
			View statsSection = null;
			GrammarNote note = info.getGrammar();
			if(note != null){
				statsSection = this.createStatsView(note.title, note.cloze, note.reading, note.translation, note.listening, note.pinxie, note.duanwen, note.danxuan);
			}
		
			boolean isFirst = false;
			if(idiomSection != null){
				isFirst = true;
				view.addView(idiomSection);
				
				if(sourceSection == null && derivativeSection == null && dictationSection == null && statsSection == null){
					this.toggleExpandView(idiomSection, false);
				}
			}
			
			if(sourceSection != null){
				if(isFirst){
					sourceSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
				}else{
					isFirst = true;
				}
				
				view.addView(sourceSection);
				
				if(derivativeSection == null && dictationSection == null && statsSection == null){
					this.toggleExpandView(sourceSection, false);
				}
			}
			
			if(derivativeSection != null){
				if(isFirst){
					derivativeSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
				}else{
					isFirst = true;
				}
				
				view.addView(derivativeSection);
				
				if(dictationSection == null && statsSection == null){
					this.toggleExpandView(derivativeSection, false);
				}
			}
			
			if(dictationSection != null){
				if(isFirst){
					dictationSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
				}else{
					isFirst = true;
				}
				
				view.addView(dictationSection);
				
				if(statsSection == null){
					this.toggleExpandView(dictationSection, false);
				}
			}
			
			if(statsSection != null){
				if(isFirst){
					statsSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
				}else{
					isFirst = true;
				}
				
				view.addView(statsSection);
				
				this.toggleExpandView(statsSection, false);
			}
			
			// The operation button is hidden only when no optional section was added, even if
			// definition items were shown.
			if(!isFirst){
				View operateBtn = view.findViewById(R.id.word_detail_operation);
				operateBtn.setVisibility(View.GONE);
			}
		}
		
		return view;
	}
	

	
	/**
	 * Returns null when info is null. It shows profile items and then up to eight optional
	 * sections, following the same gap and last-collapsed rules as buildEntryView.
	 */
	public LinearLayout buildExtendedView(WordProfile info) {
		LinearLayout view = null;
		if(info != null){
			view = (LinearLayout) View.inflate(activity, R.layout.word_detail_progress, null);
			showProfileItems(view,info.getDefinitions());
			View collapseAll = view.findViewById(R.id.word_detail_collapseAll);
			collapseAll.setOnClickListener(new CollapseAllListener4(this,view));
			View expandAll = view.findViewById(R.id.word_detail_expandAll);
			expandAll.setOnClickListener(new ExpandAllListener(this,view));
			
			View idiomSection = this.buildNumberedSection(info.getIdioms());
			View sentenceSection = this.buildNumberedDetailSection(info.getExamples());
			View collocationSection = this.buildExampleSection(info.getRelated());
			View comparisonSection = this.createTranslationView(info.getAntonyms());
			View imaginativeSection = this.buildIndexedSection(info.getNotes());
			View idiomsSection = this.buildLinkedSection(info.getPhrases());
			View christianSection = this.createExampleListView(info.getSynonyms());
			
			View statsSection = null;
			GrammarNote note = info.getGrammar();
			if(note != null){
				statsSection = this.createStatsView(note.title, note.cloze, note.reading, note.translation, note.listening, note.pinxie, note.duanwen, note.danxuan);
			}
		
			boolean isFirst = false;
			if(idiomSection != null){
				isFirst = true;
				view.addView(idiomSection);
				
				// This chain has to name all seven later sections. Reordering the sections means
				// rewriting every chain below it.
				if(sentenceSection == null && collocationSection == null && comparisonSection == null && imaginativeSection == null && idiomsSection == null && christianSection == null && statsSection == null){
					this.toggleExpandView(idiomSection, false);
				}
			}
			
			if(sentenceSection != null){
				if(isFirst){
					sentenceSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
				}else{
					isFirst = true;
				}
				
				view.addView(sentenceSection);
				
				if(collocationSection == null && comparisonSection == null && imaginativeSection == null && idiomsSection == null && christianSection == null && statsSection == null){
					this.toggleExpandView(sentenceSection, false);
				}
			}
			
			if(collocationSection != null){
				if(isFirst){
					collocationSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
				}else{
					isFirst = true;
				}
				
				view.addView(collocationSection);
				
				if(comparisonSection == null && imaginativeSection == null && idiomsSection == null && christianSection == null && statsSection == null){
					this.toggleExpandView(collocationSection, false);
				}
			}
			
			if(comparisonSection != null){
				if(isFirst){
					comparisonSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
				}else{
					isFirst = true;
				}
				
				view.addView(comparisonSection);
				
				if(imaginativeSection == null && idiomsSection == null && christianSection == null && statsSection == null){
					this.toggleExpandView(comparisonSection, false);
				}
			}
			
			if(imaginativeSection != null){
				if(isFirst){
					imaginativeSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
				}else{
					isFirst = true;
				}
				
				view.addView(imaginativeSection);
				
				if(idiomsSection == null && christianSection == null && statsSection == null){
					this.toggleExpandView(imaginativeSection, false);
				}
			}
			
			if(idiomsSection != null){
				if(isFirst){
					idiomsSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
				}else{
					isFirst = true;
				}
				
				view.addView(idiomsSection);
				
				if(christianSection == null && statsSection == null){
					this.toggleExpandView(idiomsSection, false);
				}
			}
			
			if(christianSection != null){
				if(isFirst){
					christianSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
				}else{
					isFirst = true;
				}
				
				view.addView(christianSection);
				
				if(statsSection == null){
					this.toggleExpandView(christianSection, false);
				}
			}
			
			if(statsSection != null){
				if(isFirst){
					statsSection.setPadding(0, StringUtil.dipToPx(activity, 10.0F), 0, 0);
				}else{
					isFirst = true;
				}
				
				view.addView(statsSection);
				
				this.toggleExpandView(statsSection, false);
			}
			
			if(!isFirst){
				View operateBtn = view.findViewById(R.id.word_detail_operation);
				operateBtn.setVisibility(View.GONE);
			}
		}
		
		return view;
	}
}
