package cn.soldedor.android.pro.dictionary;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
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
import java.util.Iterator;
import java.util.List;

/**
 * Builds the collapsible sections of a word detail page. Each builder inflates part_info, sets its
 * title, fills the content layout and returns null when there is nothing to show or building
 * fails.
 */
public class WordDetailView {
	/**
	 * Layout metrics shared by all instances; this class only reads them, and text sizes among
	 * them are in pixels.
	 */
	public static int baseSpacing;
	public static int numberPadding;
	public static int lineSpacing;
	public static int textSize;
	public static int verticalPadding;
	public static int bigPadding;
	public static int itemSpacing;
	public static int groupSpacing;
	public static int leftPadding;
	public static int rightPadding;

	/**
	 * Keys are read as Strings and matched as prefixes by findPrefixLength.
	 */
	public static HashMap labelMap;
	public LayoutInflater inflater;
	private View.OnClickListener wordClickListener;
	Activity activity;

	private View buildTextSection(String examples) {
		LinearLayout infoPartView = null;
		
		try {
			// Whitespace-only input counts as empty.
			if (examples == null || examples.trim().length() <= 0) {
				return null;
			}
			
			// Inflated without a parent, so layout_ attributes on the XML root are not applied.
			infoPartView = (LinearLayout) inflater.inflate(R.layout.part_info, null);
			
			View titleBar = infoPartView.findViewById(R.id.part_info_title_bar);
			titleBar.setPadding(leftPadding, 0, rightPadding, 0);
			TextView textView = (TextView) infoPartView.findViewById(R.id.part_info_title);
			textView.setText(R.string.example_sentences);
			ImageView arrowImageView = (ImageView) infoPartView.findViewById(R.id.part_info_arrow_image);
			LinearLayout infoLayout = (LinearLayout) infoPartView.findViewById(R.id.part_info_content_layout);
			// rightPadding also serves as the top and bottom inset of the content area.
			infoLayout.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
			
			// The bar is tagged 1 before its listener is attached; the listener is given this bar,
			// the arrow and the content layout.
			titleBar.setTag(1);
		    titleBar.setOnClickListener(new ToggleRowListener(this, titleBar, arrowImageView, infoLayout));	
		
			WordClickTextView infoView;
			// An empty result adds no row, so the section comes back null; a null result ends in
			// the catch with the same outcome.
			String text = HtmlFactory.toHtmlHighlighted(examples);

			if (text.length() > 0) {
				infoView = new WordClickTextView(activity);
				// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is in pixels, as for every
				// text view built here.
				infoView.setTextSize(0, textSize);
				infoView.setText(Html.fromHtml(text));
				// Line height is scaled by 0.8 and lineSpacing pixels are added; a 20 px line with
				// lineSpacing 4 becomes 16 + 4 = 20 px.
				infoView.setLineSpacing(lineSpacing, 0.8f);
				LinearLayout itemLayout = new LinearLayout(activity);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				itemLayout.setLayoutParams(params);
				itemLayout.addView(infoView);
				infoLayout.addView(itemLayout);
			}

			// A section whose content stays empty comes back as null rather than as a bare title
			// bar.
			if (infoLayout.getChildCount() == 0)
				return null;

		} catch (Exception ex) {
			return null;
		}

		return infoPartView;
	}

	private View buildNestedSection(List groups) {
		LinearLayout infoPartView = null;

		if (StringUtil.isListEmpty(groups))
			return null;

		try {
			infoPartView = (LinearLayout) inflater.inflate(R.layout.part_info, null);
			
			View titleBar = infoPartView.findViewById(R.id.part_info_title_bar);
			titleBar.setPadding(leftPadding, 0, rightPadding, 0);
			TextView textView = (TextView) infoPartView.findViewById(R.id.part_info_title);
			textView.setText(R.string.bilingual_example);
			ImageView arrowImageView = (ImageView) infoPartView.findViewById(R.id.part_info_arrow_image);
			LinearLayout infoLayout = (LinearLayout) infoPartView.findViewById(R.id.part_info_content_layout);
			infoLayout.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
			
			titleBar.setTag(1);
		    titleBar.setOnClickListener(new NestedSectionToggleListener(this, titleBar, arrowImageView, infoLayout));	
			
			for (int i = 0; i < groups.size(); i++) {
				PhraseGroup group = (PhraseGroup) groups.get(i);

				// A group without a title is skipped along with all of its entries.
				if (StringUtil.isEmpty(group.title))
					continue;

				// The title is green and the meaning dark grey; the middle text and colour pair is
				// passed as null.
				String htmlText = HtmlFactory.toHtmlColored(group.title, "#2e8c00", null, null, group.meaning, "#323232");
				WordClickTextView infoView = new WordClickTextView(activity);
				infoView.setTextSize(0, textSize);
				infoView.setLineSpacing(lineSpacing, 0.8f);
				infoView.setText(Html.fromHtml(htmlText));
				infoLayout.addView(infoView);

				// The title row stays even when the group has no entries.
				if (StringUtil.isListEmpty(group.entries))
					continue;

				// numbering restarts for every group
				int seq = 0;
				for (int k = 0; k < group.entries.size(); k++) {
					View entryView = createPhraseEntryView((PhraseEntry) group.entries.get(k));

					// An entry that builds no view takes no number, so the numbering stays
					// contiguous.
					if (entryView == null)
						continue;

					TextView bullet = new TextView(activity);
					bullet.setTextSize(0, textSize);
					bullet.setTextColor(Color.parseColor("#adadad"));
					bullet.setText(++seq + ".");
					bullet.setPadding(0, 0, numberPadding, 0);

					LinearLayout itemLayout = new LinearLayout(activity);
					itemLayout.addView(bullet);
					itemLayout.addView(entryView);
					infoLayout.addView(itemLayout);
				}
			}

			if (infoLayout.getChildCount() == 0)
				return null;
		} catch (Exception ex) {
			LogUtil.logException("WordDetailView", ex);
			return null;
		}

		return infoPartView;
	}
	
	private LinearLayout createSpacerView() {
		LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.index_starting_indicator, null);
		return itemLayout;
	}
	
	private View buildQuoteSection(String quote) {
		LinearLayout infoPartView = null;
		try {
			if (quote == null || quote.trim().length() <= 0) {
				return null;
			}
			
			infoPartView = (LinearLayout) inflater.inflate(R.layout.part_info, null);
			
			View titleBar = infoPartView.findViewById(R.id.part_info_title_bar);
			titleBar.setPadding(leftPadding, 0, rightPadding, 0);
			TextView textView = (TextView) infoPartView.findViewById(R.id.part_info_title);
			textView.setText(R.string.quote);
			ImageView arrowImageView = (ImageView) infoPartView.findViewById(R.id.part_info_arrow_image);
			LinearLayout infoLayout = (LinearLayout) infoPartView.findViewById(R.id.part_info_content_layout);
			infoLayout.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
			
			titleBar.setTag(1);
		    titleBar.setOnClickListener(new ToggleBlockListener(this, titleBar, arrowImageView, infoLayout));	
			
			WordClickTextView infoView = new WordClickTextView(activity);
			infoView.setTextSize(0, textSize);
			// The quote is parsed as HTML inside the colour span, so tags within it take effect.
			infoView.setText(Html.fromHtml("<font color='#323232'>" + quote + "</font>"));
			infoView.setLineSpacing(lineSpacing, 0.8f);
			LinearLayout itemLayout = new LinearLayout(activity);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			itemLayout.setLayoutParams(params);
			itemLayout.addView(infoView);
			infoLayout.addView(itemLayout);

			if (infoLayout.getChildCount() == 0)
				return null;

		} catch (Exception ex) {
			return null;
		}

		return infoPartView;
	}

	
	private View buildNumberedSection(List items) {
		LinearLayout infoPartView = null;

		if (StringUtil.isListEmpty(items))
			return null;

		try {
			infoPartView = (LinearLayout) inflater.inflate(R.layout.part_info, null);
			
			View titleBar = infoPartView.findViewById(R.id.part_info_title_bar);
			titleBar.setPadding(leftPadding, 0, rightPadding, 0);
			TextView textView = (TextView) infoPartView.findViewById(R.id.part_info_title);
			textView.setText(R.string.noun_phrase);
			ImageView arrowImageView = (ImageView) infoPartView.findViewById(R.id.part_info_arrow_image);
			LinearLayout infoLayout = (LinearLayout) infoPartView.findViewById(R.id.part_info_content_layout);
			infoLayout.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
			
			titleBar.setTag(1);
		    titleBar.setOnClickListener(new SectionToggleListener(this, titleBar, arrowImageView, infoLayout));	
			
			WordClickTextView infoView;
			int querySeq = 0;
			for (int i = 0; i < items.size(); i++) {
				DefinitionItem entry = (DefinitionItem) items.get(i);

				// Word and meaning are joined by a tab; either may be missing, and the row is
				// skipped only when both are.
				String text = "";

				if (!StringUtil.isEmpty(entry.getWord()))
					text += entry.getWord();

				if (!StringUtil.isEmpty(entry.getMeaning())) {
					if (text.length() > 0)
						text += "\t";
					text += entry.getMeaning();
				}

				if (!StringUtil.isEmpty(text)) {
					TextView indexText = new TextView(activity);
					indexText.setTextSize(0, textSize);
					indexText.setTextColor(Color.parseColor("#adadad"));
					// The counter advances only for rows that are actually added.
					indexText.setText(++querySeq + ".");
					indexText.setPadding(0, 0, numberPadding, 0);
					infoView = new WordClickTextView(activity);
					infoView.setTextSize(0, textSize);
					infoView.setTextColor(Color.parseColor("#323232"));
					infoView.setLineSpacing(lineSpacing, 0.8f);
					// Set as plain text, so any markup in word or meaning shows literally.
					infoView.setText(text);
					LinearLayout itemLayout = new LinearLayout(activity);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					itemLayout.setLayoutParams(params);
					itemLayout.addView(indexText);
					itemLayout.addView(infoView);
					infoLayout.addView(itemLayout);
				}
			}

			if (infoLayout.getChildCount() == 0)
				return null;

		} catch (Exception ex) {
			LogUtil.logException("WordDetailView", ex);
			return null;
		}

		return infoPartView;
	}

	private View buildSingleSection(String definition) {
		LinearLayout infoPartView = null;

		if (StringUtil.isEmpty(definition))
			return null;

		try {
			infoPartView = (LinearLayout) inflater.inflate(R.layout.part_info, null);
			
			View titleBar = infoPartView.findViewById(R.id.part_info_title_bar);
			titleBar.setPadding(leftPadding, 0, rightPadding, 0);
			TextView textView = (TextView) infoPartView.findViewById(R.id.part_info_title);
			textView.setText(R.string.translation);
			ImageView arrowImageView = (ImageView) infoPartView.findViewById(R.id.part_info_arrow_image);
			LinearLayout infoLayout = (LinearLayout) infoPartView.findViewById(R.id.part_info_content_layout);
			infoLayout.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
			
			titleBar.setTag(1);
		    titleBar.setOnClickListener(new GroupExpandListener(this, titleBar, arrowImageView, infoLayout));	
		
			WordClickTextView infoView = new WordClickTextView(activity);
			infoView.setTextSize(0, textSize);
			infoView.setTextColor(Color.parseColor("#323232"));
			infoView.setText(definition);
			infoView.setLineSpacing(lineSpacing, 0.8f);
			infoLayout.addView(infoView);

			if (infoLayout.getChildCount() == 0)
				return null;
		} catch (Exception ex) {
			return null;
		}

		return infoPartView;
	}

	
	private View buildNumberedDetailSection(List items) {
		LinearLayout infoPartView = null;

		if (StringUtil.isListEmpty(items))
			return null;

		try {
			infoPartView = (LinearLayout) inflater.inflate(R.layout.part_info, null);
			
			View titleBar = infoPartView.findViewById(R.id.part_info_title_bar);
			titleBar.setPadding(leftPadding, 0, rightPadding, 0);
			TextView textView = (TextView) infoPartView.findViewById(R.id.part_info_title);
			textView.setText(R.string.explanation);
			ImageView arrowImageView = (ImageView) infoPartView.findViewById(R.id.part_info_arrow_image);
			LinearLayout infoLayout = (LinearLayout) infoPartView.findViewById(R.id.part_info_content_layout);
			infoLayout.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
			
			titleBar.setTag(1);
		    titleBar.setOnClickListener(new SectionToggleListenerTwo(this, titleBar, arrowImageView, infoLayout));	
			
			WordClickTextView infoView;
			int queryCount = 0;
			for (int i = 0; i < items.size(); i++) {
				DefinitionItem definitionItem = (DefinitionItem) items.get(i);
				// Word in dark grey, meaning in light grey; font colours inside the HTML take
				// precedence over the text colour set below.
				String htmlString = HtmlFactory.toHtmlColored(
						definitionItem.getWord(), "#323232", definitionItem.getMeaning(),
						"#adadad", null, null);

				if (!StringUtil.isEmpty(htmlString)) {
					TextView indexText = new TextView(activity);
					indexText.setTextSize(0, textSize);
					indexText.setTextColor(Color.parseColor("#adadad"));
					indexText.setText(++queryCount + ".");
					indexText.setPadding(0, 0, numberPadding, 0);
					infoView = new WordClickTextView(activity);
					infoView.setTextSize(0, textSize);
					infoView.setTextColor(Color.parseColor("#323232"));
					infoView.setLineSpacing(lineSpacing, 0.8f);
					infoView.setText(Html.fromHtml(htmlString));
					LinearLayout itemLayout = new LinearLayout(activity);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					itemLayout.setLayoutParams(params);
					itemLayout.addView(indexText);
					itemLayout.addView(infoView);
					infoLayout.addView(itemLayout);
				}
			}

			if (infoLayout.getChildCount() == 0)
				return null;
		} catch (Exception ex) {
			LogUtil.logException("WordDetailView", ex);
			return null;
		}

		return infoPartView;
	}


	// Returns the length of the first label key the string starts with, minus one; -1 if none.
	private int findPrefixLength(String str) {
		if (StringUtil.isEmpty(str))
			return -1;

		// Labels are checked only when the string contains a dot somewhere; a string without a dot
		// returns -1 even if it begins with a key.
		if (str.indexOf(".") >= 0) {
			// HashMap iteration order is unspecified, so when two keys both begin the string,
			// which one matches is not fixed. A four-character key at the start returns 3.
			Iterator<String> it = labelMap.keySet().iterator();
			while (it.hasNext()) {
				String prefix = (String) it.next();
				if (str.indexOf(prefix) == 0)
					return prefix.length() - 1;
			}
		}

		return -1;
	}
	
	private View buildLinkedSection(List linkedList) {
		LinearLayout infoPartView = null;
		if (StringUtil.isListEmpty(linkedList))
			return null;

		try {
			infoPartView = (LinearLayout) inflater.inflate(R.layout.part_info, null);
			
			View titleBar = infoPartView.findViewById(R.id.part_info_title_bar);
			titleBar.setPadding(leftPadding, 0, rightPadding, 0);
			TextView textView = (TextView) infoPartView.findViewById(R.id.part_info_title);
			textView.setText(R.string.dictionary_explanation);
			ImageView arrowImageView = (ImageView) infoPartView.findViewById(R.id.part_info_arrow_image);
			LinearLayout infoLayout = (LinearLayout) infoPartView.findViewById(R.id.part_info_content_layout);
			infoLayout.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
			
			titleBar.setTag(1);
		    titleBar.setOnClickListener(new SectionToggleListenerThree(this, titleBar, arrowImageView, infoLayout));	
			
			WordClickTextView infoView;
			int queryCount = 0;
			
			for (int i = 0; i < linkedList.size(); i++) {
				DefinitionItem item = (DefinitionItem) linkedList.get(i);

				// Items without a word are skipped even when they carry a meaning.
				if (StringUtil.isEmpty(item.getWord()))
					continue;

				TextView queryText = new TextView(activity);
				queryText.setTextSize(0, textSize);
				queryText.setTextColor(Color.parseColor("#adadad"));
				queryText.setText(++queryCount + ".");
				queryText.setPadding(0, 0, numberPadding, 0);

				String htmlText = "<font color='#00b8dc'><u>" + item.getWord() + "</u></font>";
				
				// The meaning, if any, goes on its own line under the underlined word.
				if (!StringUtil.isEmpty(item.getMeaning())) {
					htmlText += "<br><font color='#323232'>" + item.getMeaning()
							+ "</font>";
				}

				infoView = new WordClickTextView(activity);
				infoView.setTextSize(0, textSize);
				infoView.setText(Html.fromHtml(htmlText));
				infoView.setLineSpacing(lineSpacing, 0.8f);
				infoView.setOnClickListener(wordClickListener);
				// Every row shares one listener; the tag carries the word, so the listener can
				// tell rows apart.
				infoView.setTag(item.getWord());
				
				LinearLayout itemLayout = new LinearLayout(activity);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				itemLayout.setLayoutParams(params);
				itemLayout.addView(queryText);
				itemLayout.addView(infoView);
				infoLayout.addView(itemLayout);
			}

			if (infoLayout.getChildCount() == 0)
				return null;
		} catch (Exception ex) {
			LogUtil.logException("WordDetailView", ex);
			return null;
		}

		return infoPartView;
	}
	
	private View buildIndexedSection(List posList) {
		LinearLayout infoPartView = null;

		if (StringUtil.isListEmpty(posList))
			return null;

		try {
			infoPartView = (LinearLayout) inflater.inflate(R.layout.part_info, null);
					
			View titleBar = infoPartView.findViewById(R.id.part_info_title_bar);
			titleBar.setPadding(leftPadding, 0, rightPadding, 0);
			TextView textView = (TextView) infoPartView.findViewById(R.id.part_info_title);
			textView.setText(R.string.idiom);
			ImageView arrowImageView = (ImageView) infoPartView.findViewById(R.id.part_info_arrow_image);
			LinearLayout infoLayout = (LinearLayout) infoPartView.findViewById(R.id.part_info_content_layout);
			infoLayout.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
			
			titleBar.setTag(1);
		    titleBar.setOnClickListener(new ToggleSectionClickListener(this, titleBar, arrowImageView, infoLayout));	
						
			int seq = 0;
			for (int i = 0; i < posList.size(); i++) {
				IdiomEntry idiomEntry = (IdiomEntry) posList.get(i);
				View item = createPartOfSpeechView(idiomEntry);

				// Entries for which no view is built take no number.
				if (item == null)
					continue;

				TextView bullet = new TextView(activity);
				bullet.setTextSize(0, textSize);
				bullet.setTextColor(Color.parseColor("#adadad"));
				bullet.setText(++seq + ".");
				bullet.setPadding(0, 0, numberPadding, 0);

				LinearLayout catLayout = new LinearLayout(activity);
				catLayout.addView(bullet);
				catLayout.addView(item);

				infoLayout.addView(catLayout);
			}

			if (infoLayout.getChildCount() == 0)
				return null;
		} catch (Exception ex) {
			LogUtil.logException("WordDetailView", ex);
			return null;
		}

		return infoPartView;
	}

	private View buildTagSection(List taglist) {
		LinearLayout infoPartView = null;
		try {
			if (taglist == null)
				return null;
			if (taglist.size() <= 0)
				return null;

			infoPartView = (LinearLayout) inflater.inflate(R.layout.part_info, null);
			
			View titleBar = infoPartView.findViewById(R.id.part_info_title_bar);
			titleBar.setPadding(leftPadding, 0, rightPadding, 0);
			TextView textView = (TextView) infoPartView.findViewById(R.id.part_info_title);
			textView.setText(R.string.idiom);
			ImageView arrowImageView = (ImageView) infoPartView.findViewById(R.id.part_info_arrow_image);
			LinearLayout infoLayout = (LinearLayout) infoPartView.findViewById(R.id.part_info_content_layout);
			infoLayout.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
			
			titleBar.setTag(1);
		    titleBar.setOnClickListener(new TagSectionToggleListener(this, titleBar, arrowImageView, infoLayout));	
			
			WordClickTextView infoView;
			String tag;
			String otherString = "";

			String text = "";

			for (int i = 0; i < taglist.size(); i++) {
				// A null or non-String element throws, and the catch then drops the whole section.
				tag = (String) taglist.get(i);
				// an entry may carry extra text after a '|' separator
				if (tag.indexOf("|") != -1) {
					otherString = tag.substring(tag.indexOf("|") + 1);
					tag = tag.substring(0, tag.indexOf("|"));
				}

				if (!StringUtil.isEmpty(tag))
					text += "<font color='#323232'>" + tag + "</font>" + "&nbsp;";
				if (!StringUtil.isEmpty(otherString))
					text += "</font><font color='#adadad'>" + otherString
							+ "</font>";

				// All entries go into one text view, separated by line breaks, with none after the
				// last.
				if (i < taglist.size() - 1)
					text += "<br>";

			}

			if (text.length() > 0) {
				infoView = new WordClickTextView(activity);
				infoView.setTextSize(0, textSize);
				infoView.setText(Html.fromHtml(text));
				infoView.setLineSpacing(lineSpacing, 0.8f);
				LinearLayout itemLayout = new LinearLayout(activity);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				itemLayout.setLayoutParams(params);
				itemLayout.addView(infoView);

				infoLayout.addView(itemLayout);
			}

			if (infoLayout.getChildCount() == 0)
				return null;


		} catch (Exception ex) {
			return null;
		}

		return infoPartView;
	}

	private View buildSenseSection(List senseTopics) {
		LinearLayout infoPartView = null;
		try {
			if (senseTopics == null)
				return null;

			if (senseTopics.size() <= 0)
				return null;

			infoPartView = (LinearLayout) inflater.inflate(R.layout.part_info, null);
			
			View titleBar = infoPartView.findViewById(R.id.part_info_title_bar);
			titleBar.setPadding(leftPadding, 0, rightPadding, 0);
			TextView textView = (TextView) infoPartView.findViewById(R.id.part_info_title);
			textView.setText(R.string.bilingual_example);
			ImageView arrowImageView = (ImageView) infoPartView.findViewById(R.id.part_info_arrow_image);
			LinearLayout infoLayout = (LinearLayout) infoPartView.findViewById(R.id.part_info_content_layout);
			infoLayout.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
			
			titleBar.setTag(1);
		    titleBar.setOnClickListener(new ToggleEntryListener(this, titleBar, arrowImageView, infoLayout));	
			
			WordClickTextView infoView;
			for (int i = 0; i < senseTopics.size(); i++) {
				ExampleRecord senseTopic = (ExampleRecord) senseTopics.get(i);

				String text = senseTopic.text;

				// A topic with no text is dropped together with its translation and its category
				// groups.
				if (text != null && text.length() > 0) {
					infoView = new WordClickTextView(activity);
					infoView.setTextSize(0, textSize);
					infoView.setTextColor(Color.parseColor("#2e8c00"));
					infoView.setText(text);
					infoView.setLineSpacing(lineSpacing, 0.8f);

					// Only the topic at index 0 skips the top spacing; if that topic has no text,
					// the first topic shown still gets baseSpacing above it.
					if (i != 0) {
						infoView.setPadding(0, baseSpacing, 0, 0);
					}
					infoLayout.addView(infoView);

					String text2 = senseTopic.translation;

					if (text2 != null && text2.length() > 0) {
						infoView = new WordClickTextView(activity);
						infoView.setTextSize(0, textSize);
						infoView.setTextColor(Color.parseColor("#323232"));
						infoView.setText(text2);
						infoView.setLineSpacing(lineSpacing, 0.8f);
						infoLayout.addView(infoView);
					}

					List sentences = senseTopic.sentences;

					if (sentences != null && sentences.size() > 0) {
						for (int j = 0; j < sentences.size(); j++) {
							CategoryGroup senseGroup = (CategoryGroup) sentences
									.get(j);

							String categoryName = senseGroup.name;

							if (categoryName != null
									&& categoryName.length() > 0) {

								TextView bullet2 = new TextView(activity);
								bullet2.setTextSize(0, textSize);
								bullet2.setTextColor(Color.parseColor("#adadad"));
								// The number comes from the list position, not a running count, so
								// an unnamed group leaves a gap: with groups 0 and 2 named and 1
								// empty, they show as "1." and "3.".
								bullet2.setText(j + 1 + ".");

								infoView = new WordClickTextView(activity);
								infoView.setTextSize(0, textSize);
								infoView.setLineSpacing(lineSpacing, 0.8f);
								String htmlString = HtmlFactory
										.toHtmlListItems(categoryName,
												senseGroup.items);
								infoView.setText(Html.fromHtml(htmlString));
								// Here numberPadding sits on the left of the text rather than on
								// the right of the number as in the other sections.
								infoView.setPadding(numberPadding, 0, 0, 0);

								LinearLayout itemLayout = new LinearLayout(
										activity);
								ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								itemLayout.setLayoutParams(params);
								itemLayout.addView(bullet2);
								itemLayout.addView(infoView);

								infoLayout.addView(itemLayout);
							}
						}
					}
				}
			}

			if (infoLayout.getChildCount() == 0)
				return null;
			
		} catch (Exception ex) {
			return null;
		}

		return infoPartView;
	}

}
