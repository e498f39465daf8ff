package cn.soldedor.android.pro.dictionary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.StringUtil;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the word-detail cards as view trees. Most builders share one pattern: build each optional
 * section, append the non-null ones in a fixed order, give every section after the first a 10dp
 * top gap, and hand the last appended section to toggleExpandView.
 */
public class WordDetailView {
	/**
	 * Sizes shared by every instance. Text sizes are applied with COMPLEX_UNIT_PX, so they must
	 * already be in pixels, not sp or dp.
	 */
	public static int baseSpacing;
	public static int titleTextSize;
	public static int lineSpacing;
	public static int textSize;
	public static int smallTextSize;
	public static int largeTextSize;
	public static int verticalPadding;
	public static int bottomPadding;
	public static int leftPadding;
	public static int rightPadding;
	public static int sectionPadding;
	
	public static HashMap labelMap;
	
	/**
	 * Looked up with an autoboxed int, so its keys must be Integer. A String key such as "1" would
	 * never match.
	 */
	public static HashMap circledNumbers;	
	
	public LayoutInflater inflater;

	private View.OnClickListener wordClickListener;

	private View.OnClickListener exampleClickListener;

	private View.OnClickListener audioClickListener;
	
	private View.OnClickListener expandClickListener;
	
	/**
	 * Stays null until setHandler is called.
	 */
	private Handler handler = null;
	
	Activity activity;
	
	/**
	 * Returns null only for null info. Otherwise the card is always returned, even when no section
	 * was built.
	 */
	public LinearLayout buildSummaryCard(ExtendedWordInfo info) {
		if(info == null)
			return null;

		LinearLayout card1 = (LinearLayout)View.inflate(activity, R.layout.word_summary_card, null);
		
		fillTextList(card1, info.getDefinitions());
		View title = card1.findViewById(R.id.body_title);
		title.setOnClickListener(new CollapseChildrenListener(this, card1));
		
		View tag = card1.findViewById(R.id.tag);
		tag.setOnClickListener(new ExpandChildrenListener(this, card1));
		
		View pronView = createSentenceView(info.getPinyin());
		View synonymView = createNumberedListView(info.getSynonyms(), R.string.word_extra_content_title_syn);
		View antonymView = createNumberedListView(info.getAntonyms(), R.string.word_extra_content_title_antonyms);
		View examplesView = createNumberedListView(info.getExamples(), R.string.word_extra_content_title_examples);
		View notesView = buildExampleSection(info.getNotes());//笔记
		View phrasesView = createNumberedListView(info.getPhrases(), R.string.word_extra_content_title_phrase_meaning);
		GrammarNote grammar = info.getGrammar();
		View collapsedView = null;
		
		if(grammar != null) {
			collapsedView = createStatsView(grammar.title, grammar.cloze, grammar.reading, 
					grammar.translation, grammar.listening, grammar.pinxie,
					grammar.duanwen, grammar.danxuan);
		}
		// Stays true until a section is appended. It decides the top gap for later sections and
		// whether the expand tag is hidden at the end.
		boolean topItem = true;
		
		if(pronView != null) {
			card1.addView(pronView);
			topItem = false;
			
			// Only the last appended section goes to toggleExpandView, so each check lists every
			// section added after this one. A new section must be added to all the earlier checks
			// too.
			if(synonymView == null && antonymView == null && examplesView == null 
					&& notesView == null && phrasesView == null && collapsedView == null) {
				toggleExpandView(pronView, topItem);
			}
		}
		if(synonymView != null) {
			if(!topItem) {
				// The gap is set only on sections that follow another. The first section sits
				// flush with the title.
				synonymView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card1.addView(synonymView);
			topItem = false;
			if(antonymView == null && examplesView == null 
					&& notesView == null && phrasesView == null && collapsedView == null) {
				toggleExpandView(synonymView, topItem);
			}
		}
		if(antonymView != null) {
			if(!topItem) {
				antonymView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card1.addView(antonymView);
			topItem = false;
			if(examplesView == null && notesView == null
					&& phrasesView == null && collapsedView == null) {
				toggleExpandView(antonymView, topItem);
			}
		}
		if(examplesView != null) {
			if(!topItem) {
				examplesView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card1.addView(examplesView);
			topItem = false;
			if(notesView == null 
					&& phrasesView == null && collapsedView == null) {
				toggleExpandView(examplesView, topItem);
			}
		}
		
		if(notesView != null) {
			if(!topItem) {
				notesView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card1.addView(notesView);
			topItem = false;
			if(phrasesView == null && collapsedView == null) {
				toggleExpandView(notesView, topItem);
			}
		}
		if(phrasesView != null) {
			if(!topItem) {
				phrasesView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card1.addView(phrasesView);
			topItem = false;
			if(collapsedView == null) {
				toggleExpandView(phrasesView, topItem);
			}
		}
		
		// This is the last section, so no later views need checking. topItem is always false when
		// it reaches toggleExpandView.
		if(collapsedView != null) {
			if(!topItem) {
				collapsedView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card1.addView(collapsedView);
			topItem = false;
			toggleExpandView(collapsedView, topItem);
		}
		
		
		// Nothing was appended, so the expand tag has nothing to act on.
		if(topItem) {//没有扩展信息条目
			card1.findViewById(R.id.tag_frame).setVisibility(View.GONE);
		}
		return card1;
	}
	
	/**
	 * Returns null for a null result, an empty item list, or when every item yields no view.
	 * Callers must handle all three cases.
	 */
	public LinearLayout buildListCard(ItemList result) {
		if(result == null)
			return null;
		List items = result.getItems();

		if(StringUtil.isListEmpty(items))
			return null;
		
		
		LinearLayout rootView = (LinearLayout)inflater.inflate(R.layout.word_list_card, null);
		LinearLayout card = (LinearLayout)rootView.findViewById(R.id.card_parent);
		card.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
		
		for(int i = 0 ; i < items.size(); i ++ ) {
			View cardView = createDetailView((WordCard)items.get(i));
			if(cardView != null) {
				card.addView(cardView);
			}
		}
		// Items can be present while every createDetailView call returns null. That also counts as
		// empty.
		if(card.getChildCount() == 0)
			return null;

		return rootView;
	}
	

	/**
	 * Same section pattern as buildSummaryCard, in the order idiom, defines, senses, tags,
	 * examples.
	 */
	public LinearLayout buildDetailCard(WordDetailInfo detail) {
		if(detail == null)
			return null;
		
		LinearLayout card1 = (LinearLayout)inflater.inflate(R.layout.word_detail_card, null);
		showPhraseAndExampleLists(card1, detail.getDefineList(), detail.getPhraseItems());
		
		View collapsedTitle = card1.findViewById(R.id.body_title);
		collapsedTitle.setOnClickListener(new CollapseAllListener(this, card1));
		View collapsedTag = card1.findViewById(R.id.tag);
		collapsedTag.setOnClickListener(new CollapseGroupListener(this, card1));
		boolean topItem = true;
		View idiomView = createIdiomView(detail.getTitleList(), detail.getSpecialList(), detail.isShowDetail(), detail.getPronunciation());
		View definesView = createSimpleListView(detail.getDefineSection(), detail.isShowDetail());
		View sensesView = buildSenseSection(detail.getSpecialItems());
		View tagsView = buildTagSection(detail.getHanyuExtraItems());
		View examplesView = createExampleSectionView(detail.getPendingItems(), detail.getExamItems(), detail.isShowDetail());
		if(idiomView != null) {
			card1.addView(idiomView);
			topItem = false;
			
			if(definesView == null && sensesView == null && tagsView == null
					&& examplesView == null) {
				toggleExpandView(idiomView, topItem);
			}
		}
		if(definesView != null) {
			if(!topItem) {
				definesView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card1.addView(definesView);
			topItem = false;
			
			if(sensesView == null && tagsView == null
					&& examplesView == null) {
				toggleExpandView(definesView, topItem);
			}
		}
		
		if(sensesView != null) {
			if(!topItem) {
				sensesView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card1.addView(sensesView);
			topItem = false;
			
			if(tagsView == null
					&& examplesView == null) {
				toggleExpandView(sensesView, topItem);
			}
		}
		
		if(tagsView != null) {
			if(!topItem) {
				tagsView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card1.addView(tagsView);
			topItem = false;
			
			if(examplesView == null) {
				toggleExpandView(tagsView, topItem);
			}
		}
		
		if(examplesView != null) {
			if(!topItem) {
				examplesView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card1.addView(examplesView);
			topItem = false;
			toggleExpandView(examplesView, topItem);
		}
		
		
		if(topItem){
			card1.findViewById(R.id.tag_frame).setVisibility(View.GONE);
		}

		return card1;
	}
	
	/**
	 * Returns a circled label when one is mapped, otherwise plain digits. For example, index 3
	 * with no map gives "3", and an index with no entry or an empty entry also falls back to
	 * digits.
	 */
	public String getNumberLabel(int idx) {
		String label;
		
		if(circledNumbers == null) {
			label = String.valueOf(idx);
		} else {
			//圈数字
			label = (String)circledNumbers.get(idx);
			
			if(StringUtil.isEmpty(label)) {//找不到圈标签，换成普通数字
				label = String.valueOf(idx);
			} 
		}
		return label;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setWordClickListener(View.OnClickListener listener) {
		this.wordClickListener = listener;
	}

	/**
	 * 布局见word_card_detail中
	 */
	public View buildxUseCard(WordDetailInfo detail) {
		LinearLayout card = (LinearLayout)inflater.inflate(R.layout.word_card_detail, null);
		fillCardHeader(card, detail.getHanyuItems(), detail.getDefineList(), detail.getJingpinItems(), detail.isShowDetail());
		
		View pronView = card.findViewById(R.id.pron_parent);
		TextView pronTextView = (TextView)card.findViewById(R.id.prons);
		
		if(detail.getType() == -1) {
			String queryText = detail.getQueryText();
			// The query text is preferred, and the pronunciation is used only when the query is
			// null or empty. The value is stored as the view tag for the audio listener.
			String word = StringUtil.isEmpty(queryText) ? detail.getPronunciation() : queryText;
			pronView.setVisibility(View.VISIBLE);
			pronView.setTag(word);
			pronView.setOnClickListener(audioClickListener);
			pronTextView.setOnClickListener(audioClickListener);
			// This card type never gets expandable sections, so the tag is always hidden.
			card.findViewById(R.id.tag_frame).setVisibility(View.GONE);
		} else if(detail.getType() == -2) {
			pronView.setVisibility(View.GONE);
			pronTextView.setVisibility(View.GONE);
			card.findViewById(R.id.body_title).setOnClickListener(new CollapseUseListener(this, card));
			card.findViewById(R.id.tag).setOnClickListener(new ExpandUseListener(this, card));
			View characterView = buildCharacterView(detail.getCharacterItems());
			View variantView = buildVariantView(detail.getVariantItems());
			View relatedView = buildRelatedView(detail.getRelatedItems());
			View meaningView = createMeaningView(detail.getMeaningItems(), detail.getPronunciation());
			
			// Here toggleExpandView always receives false, no matter the order, unlike the other
			// builders, which pass topItem.
			boolean topItem = true;
			if(characterView != null) {
				card.addView(characterView);
				if(variantView == null && relatedView == null) {
					toggleExpandView(characterView, false);
				}
				topItem = false;
			}
			if(variantView != null) {
				if(!topItem) {
					variantView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
				}
				card.addView(variantView);
				if(relatedView == null) {
					toggleExpandView(variantView, false);
				}
				topItem = false;
			}
			if(relatedView != null) {
				if(!topItem) {
					relatedView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
				}
				card.addView(relatedView);
				toggleExpandView(relatedView, false);
				topItem = false;
			}
			if(meaningView != null) {
				if(!topItem) {
					meaningView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
				}
				card.addView(meaningView);
				toggleExpandView(meaningView, false);
				topItem = false;
			}
			if(topItem) {
				card.findViewById(R.id.tag_frame).setVisibility(View.GONE);
			}
		}
		
		// Every card except the summary, list and meaning cards ends with appendSeparator(card,
		// true).
		return appendSeparator(card, true);
	}

	public void setSecondaryClickListener(
			View.OnClickListener listener) {
		this.exampleClickListener = listener;
	}

	/**
	 * The order is defines, tech, source, senses, quoted, sentence, phrase. The last non-null one
	 * gets the expand toggle.
	 */
	public View buildTranslationCard(WordDetailInfo detail) {
		LinearLayout card = (LinearLayout)View.inflate(activity, R.layout.word_listcard_translation, null);
		
		card.findViewById(R.id.body_title).setOnClickListener(new CollapseViewsListener(this, card));
		card.findViewById(R.id.tag).setOnClickListener(new ExpandViewsListener(this, card));
		View definesView = createSimpleListView(detail.getDefineSection(), detail.isShowDetail());
		View techView = buildSuperscriptEntriesView(detail.getDefineExtraItems());
		View sourceView = buildExamplesView(detail.getSourceItems());
		View sensesView = buildSenseSection(detail.getSpecialItems());
		View quotedView = buildQuotedSourcesView(detail.getQuotedItems());
		View sentenceView = buildPhraseTreeView(detail.getSentenceItems());
		View phraseView = createIdiomView(detail.getTitleList(), detail.getSpecialList(), detail.isShowDetail(), detail.getPronunciation());
		
		boolean topItem = true;
		if(definesView != null) {
			card.addView(definesView);
			topItem = false;
			
			if(techView == null && sourceView == null && sensesView == null
					&& quotedView == null && sentenceView == null
					&& phraseView == null) {
				toggleExpandView(definesView, topItem);
			}
		}
		if(techView != null) {
			if(!topItem) {
				techView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(techView);
			topItem = false;
			
			if(sourceView == null && sensesView == null && quotedView == null
					&& sentenceView == null && phraseView == null) {
				toggleExpandView(techView, topItem);
			}
		}
		
		if(sourceView != null) {
			if(!topItem) {
				sourceView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(sourceView);
			topItem = false;
			
			if(sensesView == null && quotedView == null
					&& sentenceView == null && phraseView == null) {
				toggleExpandView(sourceView, topItem);
			}
		}
		if(sensesView != null) {
			if(!topItem) {
				sensesView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(sensesView);
			topItem = false;
			
			if(quotedView == null
					&& sentenceView == null && phraseView == null) {
				toggleExpandView(sensesView, topItem);
			}
		}
		if(quotedView != null) {
			if(!topItem) {
				quotedView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(quotedView);
			topItem = false;
			
			if(sentenceView == null
					&& phraseView == null) {
				toggleExpandView(quotedView, topItem);
			}
		}
		
		if(sentenceView != null) {
			if(!topItem) {
				sentenceView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(sentenceView);
			topItem = false;
			
			if(phraseView == null) {
				toggleExpandView(sentenceView, topItem);
			}
		}
		
		if(phraseView != null) {
			if(!topItem) {
				phraseView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(phraseView);
			topItem = false;
			toggleExpandView(phraseView, topItem);
		}
		
		
		if(topItem){
			card.findViewById(R.id.tag_frame).setVisibility(View.GONE);
		}
		
		return appendSeparator(card, true);
	}

	public void setAudioClickListener(View.OnClickListener listener) {
		this.audioClickListener = listener;
	}

	/**
	 * A reduced form of the translation card with only the first four sections. It also starts
	 * with the defines section.
	 */
	public View buildRelatedCard(WordDetailInfo detail) {
		LinearLayout card = (LinearLayout)View.inflate(activity, R.layout.word_listcard_related, null);
		
		card.findViewById(R.id.body_title).setOnClickListener(new CollapseAllCacheListener(this, card));
		card.findViewById(R.id.tag).setOnClickListener(new ExpandAllCacheListener(this, card));
		View definesView = createSimpleListView(detail.getDefineSection(), detail.isShowDetail());
		View extraTechView = buildSuperscriptEntriesView(detail.getDefineExtraItems());
		View sourcesView = buildExamplesView(detail.getSourceItems());
		View sectionsView = buildSenseSection(detail.getSpecialItems());
		
		boolean topItem = true;
		if(definesView != null) {
			card.addView(definesView);
			topItem = false;
			
			if(extraTechView == null && sourcesView == null && sectionsView == null) {
				toggleExpandView(definesView, topItem);
			}
		}
		if(extraTechView != null) {
			if(!topItem) {
				extraTechView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(extraTechView);
			topItem = false;
			
			if(sourcesView == null && sectionsView == null) {
				toggleExpandView(extraTechView, topItem);
			}
		}
		
		if(sourcesView != null) {
			if(!topItem) {
				sourcesView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(sourcesView);
			topItem = false;
			
			if(sectionsView == null) {
				toggleExpandView(sourcesView, topItem);
			}
		}
		if(sectionsView != null) {
			if(!topItem) {
				sectionsView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(sectionsView);
			topItem = false;
			toggleExpandView(sectionsView, topItem);
		}
		
		
		if(topItem){
			card.findViewById(R.id.tag_frame).setVisibility(View.GONE);
		}
		
		return appendSeparator(card, true);
	}

	public void setExpandClickListener(View.OnClickListener listener) {
		this.expandClickListener = listener;
	}

	/**
	 * The order is detail, pairs, examples, sub-entry, tags, entry.
	 */
	public View buildExampleCard(WordDetailInfo detail) {
		LinearLayout card = (LinearLayout)View.inflate(activity, R.layout.word_listcard_simple, null);
		
		card.findViewById(R.id.body_title).setOnClickListener(new CollapseAllSyncListener(this, card));
		card.findViewById(R.id.tag).setOnClickListener(new ExpandAllSyncListener(this, card));		
		View detailView = buildDetailView(detail.getDetailItems());
		View pairsView = buildPairsView(detail.getPhraseItems());
		View examplesView = createExampleSectionView(detail.getPendingItems(), detail.getExamItems(), detail.isShowDetail());
		View subEntryView = buildSubEntryView(detail.getDefineItems());
		View tagsView = buildTagSection(detail.getHanyuExtraItems());
		View entryView = buildEntryView(detail.getPhraseExtraItems());

		boolean topItem = true;		
		if(detailView != null) {
			card.addView(detailView);
			topItem = false;
			
			if(pairsView == null && examplesView == null && subEntryView == null
					&& tagsView == null && entryView == null) {
				toggleExpandView(detailView, topItem);
			}
		}
		if(pairsView != null) {
			if(!topItem) {
				pairsView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(pairsView);
			topItem = false;
			
			if(examplesView == null && subEntryView == null
					&& tagsView == null && entryView == null) {
				toggleExpandView(pairsView, topItem);
			}
		}
		
		if(examplesView != null) {
			if(!topItem) {
				examplesView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(examplesView);
			topItem = false;
			
			if(subEntryView == null
					&& tagsView == null && entryView == null) {
				toggleExpandView(examplesView, topItem);
			}
		}
		if(subEntryView != null) {
			if(!topItem) {
				subEntryView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(subEntryView);
			topItem = false;
			
			if(tagsView == null && entryView == null) {
				toggleExpandView(subEntryView, topItem);
			}
		}
		
		if(tagsView != null) {
			if(!topItem) {
				tagsView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(tagsView);
			topItem = false;
			
			if(entryView == null) {
				toggleExpandView(tagsView, topItem);
			}
		}
		
		if(entryView != null) {
			if(!topItem) {
				entryView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(entryView);
			topItem = false;
			toggleExpandView(entryView, topItem);
		}
		
		if(topItem){
			card.findViewById(R.id.tag_frame).setVisibility(View.GONE);
		}
		
		return appendSeparator(card, true);
	}


	/** 隐藏读音区域的卡板 */
	public View buildHiddenCard(WordDetailInfo detail) {
		LinearLayout card = (LinearLayout)inflater.inflate(R.layout.word_card_detail, null);
		fillCardHeader(card, detail.getHanyuItems(), detail.getDefineList(), detail.getJingpinItems(), detail.isShowDetail());
		View pronTextView = card.findViewById(R.id.pron_parent);
		TextView pronTextView1 = (TextView)card.findViewById(R.id.prons);		
		pronTextView.setVisibility(View.GONE);
		pronTextView1.setVisibility(View.GONE);
		
		card.findViewById(R.id.body_title).setOnClickListener(new ExpandAllListener3(this, card));
		card.findViewById(R.id.tag).setOnClickListener(new ExpandAllRefreshListener(this, card));
		
		View meaningsView = createMeaningView(detail.getMeaningItems(), detail.getPronunciation());
		View definesView = createSimpleListView(detail.getDefineSection(), detail.isShowDetail());
		View examplesView = createExampleSectionView(detail.getPendingItems(), detail.getExamItems(), detail.isShowDetail());
		View idiomView = createIdiomView(detail.getTitleList(), detail.getSpecialList(), detail.isShowDetail(), detail.getPronunciation());
		
		boolean topItem = true;		
		
		if(meaningsView != null) {
			card.addView(meaningsView);
			topItem = false;
			
			if(definesView == null && examplesView == null && idiomView == null) {
				toggleExpandView(meaningsView, topItem);
			}
		}
		if(definesView != null) {
			if(!topItem) {
				definesView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(definesView);
			topItem = false;
			
			if(examplesView == null && idiomView == null) {
				toggleExpandView(definesView, topItem);
			}
		}
		
		if(examplesView != null) {
			if(!topItem) {
				examplesView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(examplesView);
			topItem = false;
			
			if(idiomView == null) {
				toggleExpandView(examplesView, topItem);
			}
		}
		
		if(idiomView != null) {
			if(!topItem) {
				idiomView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card.addView(idiomView);
			topItem = false;
			toggleExpandView(idiomView, topItem);
		}
		
		if(topItem){
			card.findViewById(R.id.tag_frame).setVisibility(View.GONE);
		}
		
		return appendSeparator(card, true);
	}


	/**
	 * Only one of the three sections is shown. The first one showSectionContent accepts wins, and
	 * later ones are not tried.
	 */
	public View buildExpandableCard(WordDetailInfo detail) {
		LinearLayout card = (LinearLayout)View.inflate(activity, R.layout.word_listcard_expandable, null);
		View title = card.findViewById(R.id.body_title);
		title.setOnClickListener(new CollapseSectionListener(this, card));
		View expand = card.findViewById(R.id.tag);
		expand.setOnClickListener(new ExpandSectionListener(this, card));
		
		// 依次尝试三个区块，全部为空时隐藏标题和展开标签
		boolean shown = showSectionContent(card, detail.getSentenceDetail());
		if(!shown) {
			shown = showSectionContent(card, detail.getHanyuDetail());
		}
		// Short-circuit matters here. The hanyu-based detail is tried only when the sentence
		// detail was not shown, and the cizi-based detail only when neither was.
		if(!shown && !showSectionContent(card, detail.getCiziDetail())) {
			title.setVisibility(View.GONE);
			expand.setVisibility(View.GONE);
		}
		
		return appendSeparator(card, true);
	}


	/**
	 * Always returns a view. With no notes it holds only a grey placeholder line.
	 */
	public View buildMeaningList(WordDetailInfo detail) {
		
		View container = View.inflate(activity, R.layout.word_meaning_card, null);
		LinearLayout meaningsView = (LinearLayout)container.findViewById(R.id.meanings);
		
		List items = detail.getNoteList();
		// This first TextView serves either as the empty placeholder or as the heading above the
		// notes.
		TextView textView = new TextView(activity);
		textView.setTextColor(Color.parseColor("#adadad"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// A null list and an empty list are treated alike.
		if(items == null || items.size() <= 0) {
			textView.setText(R.string.exp_no_content);		
			
			meaningsView.addView(textView);
			
			return container;
		}
		
		textView.setText(R.string.exp_other_language_item);
		meaningsView.addView(textView);
		for(int i = 0 ; i < items.size(); i ++ ) {
			ExampleItem sentenceItem = (ExampleItem)items.get(i);
			String lang = sentenceItem.getText();
			String meaning = sentenceItem.getSource();
			
			String text = "";
			
			// The meaning is shown only below a non-empty text. An item whose text is empty is
			// dropped even if its source is set.
			if(!StringUtil.isEmpty(lang)) {
				// Both strings go into the markup unchanged, so any HTML in them is interpreted by
				// Html.fromHtml.
				text += "<font color='#00b8dc'>" + lang + "</font>";
				if(!StringUtil.isEmpty(meaning)) {
					text += "<br><font color='#323232'>" + meaning + "</font>";
				}
			}
			
			if(StringUtil.isEmpty(text)) 
				continue;
			
			WordClickTextView sentenceTextView = new WordClickTextView(activity);
			sentenceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Adds lineSpacing pixels of extra space and then scales the line height by 0.8.
			sentenceTextView.setLineSpacing(lineSpacing, 0.8f);
			sentenceTextView.setText(Html.fromHtml(text));
			// The choice follows the list index, not the count of items shown. If item 0 is
			// skipped, the first visible line gets baseSpacing.
			if(i == 0) {
				
				sentenceTextView.setPadding(0, verticalPadding, 0, 0);
			} else {
				sentenceTextView.setPadding(0, baseSpacing, 0, 0);
			}
			
			
			sentenceTextView.setOnClickListener(wordClickListener);
			
			// The tag holds the plain text without the font markup, for use by wordClickListener.
			sentenceTextView.setTag(lang);
			meaningsView.addView(sentenceTextView);
		}		
		
		return container;
		
		
	}


}
