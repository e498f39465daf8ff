package cn.soldedor.android.pro.dictionary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.util.HtmlFactory;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.view.SoundImageView;
import java.util.HashMap;
import java.util.List;

public class WordDetailView {
	/**
	 * Layout metrics are static, so they are shared by every instance. They stay 0 until assigned.
	 */
	public static int baseSpacing = 0;
	public static int numberPadding = 0;
	public static int sectionPadding = 0;
	public static int lineSpacing = 0;
	public static int textSize = 0;
	public static int itemSpacing = 0;
	public static int groupSpacing = 0;
	public static int verticalPadding = 0;
	public static int bigPadding = 0;
	public static int leftPadding = 0;
	public static int rightPadding = 0;

	public static int maxItems = 0;

	public static HashMap labelMap;
	public static HashMap circledNumbers;

	Activity activity;
	public LayoutInflater inflater;

	private View.OnClickListener wordClickListener;
	private View.OnClickListener exampleClickListener;
	private View.OnClickListener expandClickListener;
	private View.OnClickListener audioClickListener;

	private Handler handler = null;

	private Typeface typeface = null;

	/**
	 * initMetrics runs here, before any view is built.
	 */
	public WordDetailView(Activity activity) {
		this.activity = activity;
		initMetrics();
	}

	/**
	 * Returns a collapsible group of phrase entries, or null when the list is empty, nothing
	 * renders, or any exception is thrown while building it.
	 */
	private View createPhraseView(List phrases) {
		LinearLayout view = null;

		// do/while(false) is a single pass; break jumps straight to the return with view still
		// null.
		do {
			if (StringUtil.isListEmpty(phrases)) {
				break;
			}

			try {
				view = (LinearLayout) inflater.inflate(
						R.layout.dict_detail_simple_title_group, null);
				View titleView = view.findViewById(R.id.phrases_head);
				titleView.setPadding(leftPadding, 0, rightPadding, 0);

				TextView titleTextView = (TextView) view
						.findViewById(R.id.phrases_head_txt);
				titleTextView.setText(R.string.word_detail_phrase_title);

				ImageView toggleImageView = (ImageView) view
						.findViewById(R.id.phrases_head_btn_imageView);

				LinearLayout detailView = (LinearLayout) view
						.findViewById(R.id.phrases_list);
				detailView.setPadding(leftPadding, rightPadding, rightPadding,
						rightPadding);

				titleView.setTag(Integer.valueOf(1));
				titleView.setOnClickListener(new ToggleDetailOptionListener(
						this, titleView, toggleImageView, detailView));

				for (int i = 0; i < phrases.size(); ++i) {
					WordEntryDetail phrase = (WordEntryDetail) phrases.get(i);
					// Phrases without synonyms are skipped entirely, including their bracketed
					// name.
					if (StringUtil.isListEmpty(phrase.synonyms)) {
						continue;
					}

					if (!StringUtil.isEmpty(phrase.name)) {
						TextView phraseTextView = new TextView(activity);
						// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is in raw pixels.
						phraseTextView.setTextSize(0, textSize);
						phraseTextView.setText(Html
								.fromHtml("</font><font color='#adadad'>["
										+ phrase.name + "]</font>"));
						phraseTextView.setLineSpacing(lineSpacing, 0.8f);
						// Only groups after list position 0 get top spacing.
						if (i != 0) {
							phraseTextView.setPadding(0, baseSpacing, 0, 0);
						}

						if (typeface != null) {
							phraseTextView.setTypeface(typeface);
						}

						detailView.addView(phraseTextView);
					}

					for (int j = 0; j < phrase.synonyms.size(); ++j) {
						String meaning = HtmlFactory
								.buildExampleGroupHtml((WordExampleGroup) phrase.synonyms.get(j));
						if (StringUtil.isEmpty(meaning)) {
							continue;
						}

						TextView indexTextView = new TextView(activity);
						indexTextView.setTextSize(0, textSize);
						indexTextView.setTextColor(Color.parseColor("#adadad"));
						indexTextView.setText((j + 1) + ".");

						WordClickTextView meaningTextView = new WordClickTextView(
								activity);
						meaningTextView.setTextSize(0, textSize);
						meaningTextView.setText(Html.fromHtml(meaning));
						meaningTextView.setLineSpacing(lineSpacing, 0.8f);
						meaningTextView.setPadding(numberPadding, 0, 0, 0);

						LinearLayout itemLayout = new LinearLayout(activity);
						ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						itemLayout.setLayoutParams(itemLayoutParams);

						itemLayout.addView(indexTextView);
						itemLayout.addView(meaningTextView);
						detailView.addView(itemLayout);
					}
				}

				// A group whose entries were all skipped is dropped rather than shown with only a
				// title.
				view = (detailView.getChildCount() != 0) ? view : null;

			} catch (Exception e) {
				view = null;
			}
		} while (false);

		return view;
	}

	/**
	 * Same layout and null rules as createPhraseView, but for sense items, with a different toggle
	 * listener.
	 */
	private View createSenseView(List senses) {
		LinearLayout view = null;

		do {
			if (StringUtil.isListEmpty(senses)) {
				break;
			}

			try {
				view = (LinearLayout) inflater.inflate(
						R.layout.dict_detail_simple_title_group, null);
				View titleView = view.findViewById(R.id.phrases_head);
				titleView.setPadding(leftPadding, 0, rightPadding, 0);

				TextView titleTextView = (TextView) view
						.findViewById(R.id.phrases_head_txt);
				titleTextView.setText(R.string.word_detail_modern_title);

				ImageView toggleImageView = (ImageView) view
						.findViewById(R.id.phrases_head_btn_imageView);

				LinearLayout detailView = (LinearLayout) view
						.findViewById(R.id.phrases_list);
				detailView.setPadding(leftPadding, rightPadding, rightPadding,
						rightPadding);

				titleView.setTag(Integer.valueOf(1));
				titleView.setOnClickListener(new ToggleDetailSelectListener(
						this, titleView, toggleImageView, detailView));

				for (int i = 0; i < senses.size(); ++i) {
					WordSenseDetail sense = (WordSenseDetail) senses.get(i);
					if (StringUtil.isListEmpty(sense.items)) {
						continue;
					}

					if (!StringUtil.isEmpty(sense.name)) {
						TextView phraseTextView = new TextView(activity);
						phraseTextView.setTextSize(0, textSize);
						phraseTextView.setText(Html
								.fromHtml("</font><font color='#adadad'>["
										+ sense.name + "]</font>"));
						phraseTextView.setLineSpacing(lineSpacing, 0.8f);
						if (i != 0) {
							phraseTextView.setPadding(0, baseSpacing, 0, 0);
						}

						if (typeface != null) {
							phraseTextView.setTypeface(typeface);
						}

						detailView.addView(phraseTextView);
					}

					for (int j = 0; j < sense.items.size(); ++j) {
						String meaning = HtmlFactory
								.buildSenseListHtml((WordSenseList) sense.items.get(j));
						if (StringUtil.isEmpty(meaning)) {
							continue;
						}

						TextView indexTextView = new TextView(activity);
						indexTextView.setTextSize(0, textSize);
						indexTextView.setTextColor(Color.parseColor("#adadad"));
						indexTextView.setText((j + 1) + ".");

						WordClickTextView meaningTextView = new WordClickTextView(
								activity);
						meaningTextView.setTextSize(0, textSize);
						meaningTextView.setText(Html.fromHtml(meaning));
						meaningTextView.setLineSpacing(lineSpacing, 0.8f);
						meaningTextView.setPadding(numberPadding, 0, 0, 0);

						LinearLayout itemLayout = new LinearLayout(activity);
						ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						itemLayout.setLayoutParams(itemLayoutParams);

						itemLayout.addView(indexTextView);
						itemLayout.addView(meaningTextView);
						detailView.addView(itemLayout);
					}
				}

				view = (detailView.getChildCount() != 0) ? view : null;

			} catch (Exception e) {
				view = null;
			}
		} while (false);

		return view;
	}

	/**
	 * Each synonym becomes a numbered, underlined link. The list index sets the number, so
	 * numbering never skips.
	 */
	private View createSynonymView(List synonyms) {
		LinearLayout view = null;

		do {
			if (StringUtil.isListEmpty(synonyms)) {
				break;
			}

			try {
				view = (LinearLayout) inflater.inflate(
						R.layout.dict_detail_simple_title_group, null);
				View titleView = view.findViewById(R.id.phrases_head);
				titleView.setPadding(leftPadding, 0, rightPadding, 0);

				TextView titleTextView = (TextView) view
						.findViewById(R.id.phrases_head_txt);
				titleTextView.setText(R.string.word_detail_synonyms_title);

				ImageView toggleImageView = (ImageView) view
						.findViewById(R.id.phrases_head_btn_imageView);

				LinearLayout detailView = (LinearLayout) view
						.findViewById(R.id.phrases_list);
				detailView.setPadding(leftPadding, rightPadding, rightPadding,
						rightPadding);

				titleView.setTag(Integer.valueOf(1));
				titleView.setOnClickListener(new ToggleGroupListener(this,
						titleView, toggleImageView, detailView));

				for (int i = 0; i < synonyms.size(); ++i) {
					String synonym = (String) synonyms.get(i);

					TextView indexTextView = new TextView(activity);
					indexTextView.setTextSize(0, textSize);
					indexTextView.setTextColor(Color.parseColor("#adadad"));
					indexTextView.setText((i + 1) + ".");
					indexTextView.setPadding(0, 0, numberPadding, 0);

					WordClickTextView synonymTextView = new WordClickTextView(
							activity);
					synonymTextView.setTextSize(0, textSize);
					synonymTextView
							.setText(Html
									.fromHtml("<font color='#00b8dc'><u>"
											+ synonym + "</u></font>"));
					synonymTextView.setLineSpacing(lineSpacing, 0.8f);
					synonymTextView.setOnClickListener(wordClickListener);
					// The listener is shared by every item, so the tag holding the word string is
					// the only per-item data a click has.
					synonymTextView.setTag(synonym);

					LinearLayout itemLayout = new LinearLayout(activity);
					ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					itemLayout.setLayoutParams(itemLayoutParams);

					itemLayout.addView(indexTextView);
					itemLayout.addView(synonymTextView);
					detailView.addView(itemLayout);
				}

				view = (detailView.getChildCount() != 0) ? view : null;

			} catch (Exception e) {
				view = null;
			}
		} while (false);
		return view;
	}

	/**
	 * Builds the headword line: mainText, then two clickable icon slots only when thirdText is
	 * non-empty, then secondText on its own line. Returns null when mainText is empty. Every span
	 * uses flag 17 (Spanned.SPAN_INCLUSIVE_EXCLUSIVE). stateFrom + stateLength must not exceed the
	 * built text's length, or setSpan throws IndexOutOfBoundsException.
	 */
	public static SpannableString buildHighlightedText(boolean stateflag,
			String mainText, String secondText, String thirdText,
			int stateFrom, int stateLength) {
		String blankSpace = "  ";
		// placeholder later covered by the icon and click spans
		String delimiter = "<==DICT==CN==>";

		do {
			if (StringUtil.isEmpty(mainText)) {
				return null;
			}
			StringBuffer buffer = new StringBuffer("");
			buffer.append(mainText);

			if (!StringUtil.isEmpty(thirdText)) {
				// Both placeholders are the same literal, so the loop below finds them in order.
				// Example with mainText "abc": the first slot covers 5..19 and the second covers
				// 21..35, because "abc" plus two blanks is 5 characters and the delimiter is 14.
				buffer.append(blankSpace).append(delimiter)
						.append(blankSpace).append(delimiter);
			}

			if (!StringUtil.isEmpty(secondText)) {
				buffer.append("\n").append(secondText);
			}

			String fullText = buffer.toString();
			SpannableString spannableString = new SpannableString(fullText);

			// The buffer always starts with mainText, so this index is 0.
			int mainTextStart = fullText.indexOf(mainText);
			int mainTextEnd = mainTextStart + mainText.length();
			ForegroundColorSpan mainTextColorSpan = new ForegroundColorSpan(
					Color.parseColor("#323232"));
			spannableString.setSpan(mainTextColorSpan, mainTextStart,
					mainTextEnd, 17);

			if (stateflag) {
				if (stateLength > 0) {
					ForegroundColorSpan stateColorSpan = new ForegroundColorSpan(
							Color.parseColor("#2e8c00"));
					spannableString.setSpan(stateColorSpan, stateFrom,
							stateFrom + stateLength, 17);
				}
				// Icons and click spans are attached only when stateflag is set. The first slot
				// gets selected_icon and any later slot gets select_icon. Each WordClickSpan
				// carries its 1-based slot number, so reordering the appends changes which number
				// a tap reports.
				int currentPosition = fullText.indexOf(delimiter);
				int clickMarkCount = 0;
				while (currentPosition != -1) {
					++clickMarkCount;
					int nextPosition = currentPosition + delimiter.length();
					if (clickMarkCount == 1) {
						VerticalImageSpan vip = new VerticalImageSpan(
								DictApplication.getInstance(),
								R.drawable.selected_icon, 1);
						spannableString.setSpan(vip, currentPosition,
								nextPosition, 17);
					} else {
						VerticalImageSpan vip = new VerticalImageSpan(
								DictApplication.getInstance(),
								R.drawable.select_icon, 1);
						spannableString.setSpan(vip, currentPosition,
								nextPosition, 17);
					}
					WordClickSpan ws = new WordClickSpan(clickMarkCount);
					spannableString.setSpan(ws, currentPosition, nextPosition,
							17);
					// Searching from nextPosition, the end of the current slot, keeps the same
					// slot from being matched again.
					currentPosition = fullText.indexOf(delimiter, nextPosition);
				}
			}

			if (!StringUtil.isEmpty(secondText)) {
				int thirdTextStart = fullText.indexOf(secondText);
				int thirdTextEnd = thirdTextStart + secondText.length();
				ForegroundColorSpan thirdTextColorSpan = new ForegroundColorSpan(
						Color.parseColor("#adadad"));
				spannableString.setSpan(thirdTextColorSpan, thirdTextStart,
						thirdTextEnd, 17);
			}
			return spannableString;
		} while (false);
	}

	/**
	 * Adds a separator only to a non-null container that already has children, so an empty section
	 * never starts with one. The container is returned either way, including null.
	 */
	private View appendSeparator(ViewGroup container, boolean showAlert) {
		do {
			if ((container == null) || (container.getChildCount() <= 0)) {
				break;
			}
			View separator = View.inflate(activity,
					R.layout.dict_detail_item_seperator, null);
			separator.setOnClickListener(new AboutClickListener(this));
			if (!showAlert) {
				View alertIconView = separator
						.findViewById(R.id.entry_alert_icon);
				// 4 is View.INVISIBLE: the alert icon keeps its space, so separators line up
				// whether or not it is shown.
				alertIconView.setVisibility(4);
			}
			container.addView(separator);
		} while (false);
		return container;
	}

	/**
	 * Returns a collapsible group with one combined line from source, example and text, or null
	 * when meaning is null, all three are empty, or building fails.
	 */
	private View createExplanationView(MeaningInfo meaning) {
		LinearLayout view = null;
		boolean empty = false;

		do {
			if (meaning == null) {
				break;
			}

			try {
				view = (LinearLayout) inflater.inflate(
						R.layout.dict_detail_simple_title_group, null);
				View titleView = view.findViewById(R.id.phrases_head);
				titleView.setPadding(leftPadding, 0, rightPadding, 0);

				TextView titleTextView = (TextView) view
						.findViewById(R.id.phrases_head_txt);
				titleTextView.setText(R.string.word_detail_other_source_title);

				ImageView toggleImageView = (ImageView) view
						.findViewById(R.id.phrases_head_btn_imageView);

				LinearLayout detailView = (LinearLayout) view
						.findViewById(R.id.phrases_list);
				detailView.setPadding(leftPadding, rightPadding, rightPadding,
						rightPadding);

				titleView.setTag(Integer.valueOf(1));
				titleView.setOnClickListener(new ExpandToggleListener(this, titleView, toggleImageView, detailView));

				String s = "";
				if ((meaning.source != null) && (meaning.source.length() > 0)) {
					// The source is passed with em tags and two colours to highlightSpan; its
					// output is HTML that gets concatenated with the parts below.
					s = s
							+ HtmlFactory.highlightSpan(meaning.source,
									"<em>", "</em>", "#2e8c00", "#323232");
				}

				if ((meaning.example != null) && (meaning.example.length() > 0)) {
					s = s + "<font color='#adadad'>(" + meaning.example + ")"
							+ "</font>";
				}

				if ((meaning.text != null) && (meaning.text.length() > 0)) {
					// The leading br puts text on its own line under the source and example.
					s = s + "<br><font color='#adadad'>" + meaning.text
							+ "</font>";
				}

				if (s.length() > 0) {
					WordClickTextView meaningTextView = new WordClickTextView(
							activity);
					meaningTextView.setTextSize(0, textSize);
					meaningTextView.setText(Html.fromHtml(s));
					meaningTextView.setLineSpacing(lineSpacing, 0.8f);

					LinearLayout itemLayout = new LinearLayout(activity);
					ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					itemLayout.setLayoutParams(itemLayoutParams);

					itemLayout.addView(meaningTextView);
					detailView.addView(itemLayout);
				}

				// A non-empty group leaves the loop with view intact; otherwise execution falls
				// through to clear it.
				empty = detailView.getChildCount() == 0;
				if (!empty) {
					break;
				}
				view = null;
			} catch (Exception e) {
				view = null;
			}
		} while (false);
		return view;
	}

	/**
	 * Shows the idiom definition, then its numbered examples. This method has no catch, so
	 * exceptions reach the caller.
	 */
	private View createPartOfSpeechView(IdiomEntry idiom) {
		LinearLayout view = null;

		do {
			if (idiom == null) {
				break;
			}

			LinearLayout parent = new LinearLayout(activity);
			// Orientation 1 is LinearLayout.VERTICAL.
			parent.setOrientation(1);

			String s = HtmlFactory.buildDefinitionHtml(idiom.idiom, "#323232", null,
					null, idiom.meaning, "#adadad");
			if (!StringUtil.isEmpty(s)) {
				WordClickTextView textView = new WordClickTextView(activity);
				textView.setTextSize(0, textSize);
				textView.setLineSpacing(lineSpacing, 0.8f);
				textView.setText(Html.fromHtml(s));
				parent.addView(textView);
			}

			if (!StringUtil.isListEmpty(idiom.examples)) {
				for (int i = 0, j = 0; i < idiom.examples.size(); ++i) {
					DefinitionItem entry = (DefinitionItem) idiom.examples.get(i);
					s = HtmlFactory.buildDefinitionHtml(entry.getText(), "#323232", null, null,
							entry.getTranslation(), "#adadad");
					if (StringUtil.isEmpty(s)) {
						continue;
					}

					TextView indexView = new TextView(activity);
					indexView.setTextSize(0, textSize);
					indexView.setTextColor(Color.parseColor("#adadad"));
					// j is advanced only for rendered examples, so numbers stay consecutive when
					// entries are skipped.
					indexView.setText(getNumberLabel(++j));
					indexView.setPadding(0, 0, numberPadding, 0);

					WordClickTextView meaningTextView = new WordClickTextView(
							activity);
					meaningTextView.setTextSize(0, textSize);
					meaningTextView.setText(Html.fromHtml(s));
					meaningTextView.setLineSpacing(lineSpacing, 0.8f);

					LinearLayout itemLayout = new LinearLayout(activity);
					itemLayout.addView(indexView);
					itemLayout.addView(meaningTextView);
					parent.addView(itemLayout);
				}
			}

			view = parent.getChildCount() == 0 ? null : parent;
		} while (false);

		return view;
	}

	/**
	 * Shows an optional label followed by numbered definition items. Returns null when nothing
	 * renders, and exceptions reach the caller.
	 */
	private View createTranslationView(LabeledSection definitions) {
		LinearLayout view = null;

		do {
			if (definitions == null) {
				break;
			}

			LinearLayout parent = new LinearLayout(activity);
			parent.setOrientation(1);

			if (!StringUtil.isEmpty(definitions.label)) {
				WordClickTextView titleView = new WordClickTextView(activity);
				titleView.setTextSize(0, textSize);
				titleView.setLineSpacing(lineSpacing, 0.8f);
				titleView.setTextColor(Color.parseColor("#323232"));
				titleView.setText(definitions.label);
				parent.addView(titleView);
			}

			if (!StringUtil.isListEmpty(definitions.items)) {
				for (int i = 0, j = 0; i < definitions.items.size(); ++i) {
					DefinitionItem entry = (DefinitionItem) definitions.items.get(i);
					String s = HtmlFactory.buildDefinitionHtml(entry.getText(), "#323232",
							null, null, entry.getTranslation(), "#adadad");
					if (StringUtil.isEmpty(s)) {
						continue;
					}

					TextView indexView = new TextView(activity);
					indexView.setTextSize(0, textSize);
					indexView.setTextColor(Color.parseColor("#adadad"));
					indexView.setText(getNumberLabel(++j));
					indexView.setPadding(0, 0, numberPadding, 0);

					WordClickTextView meaningTextView = new WordClickTextView(
							activity);
					meaningTextView.setTextSize(0, textSize);
					meaningTextView.setText(Html.fromHtml(s));
					meaningTextView.setLineSpacing(lineSpacing, 0.8f);

					LinearLayout itemLayout = new LinearLayout(activity);
					itemLayout.addView(indexView);
					itemLayout.addView(meaningTextView);
					parent.addView(itemLayout);
				}
			}

			view = parent.getChildCount() == 0 ? null : parent;
		} while (false);

		return view;
	}

	/**
	 * Builds a card from headword and pinyin, sound icons, examples, grammar and phrases, in that
	 * fixed order. Returns null when the card is null, everything is empty, or an exception
	 * occurs, which is logged.
	 */
	private View createDetailView(WordCard card) {
		LinearLayout view = null;

		do {
			if (card == null) {
				break;
			}

			try {
				view = new LinearLayout(activity);
				view.setOrientation(1);

				String s = "";
				WordClickTextView textView = null;

				if (!StringUtil.isEmpty(card.headword)) {
					s = s + "(" + card.headword + ")";
				}

				if (!StringUtil.isEmpty(card.pinyin)) {
					// A tab separates pinyin from the parenthesised headword; pinyin alone still
					// gets the leading tab.
					s = s + "\t" + card.pinyin;
				}

				if (!StringUtil.isEmpty(s)) {
					textView = new WordClickTextView(activity);
					textView.setTextSize(0, textSize);
					textView.setTextColor(Color.parseColor("#323232"));
					// Style 3 is Typeface.BOLD_ITALIC.
					textView.setTypeface(Typeface.DEFAULT_BOLD, 3);
					textView.setPadding(0, 0, 0, lineSpacing);
					textView.setText(s);
					view.addView(textView);
				}

				if (!StringUtil.isListEmpty(card.definitions)) {
					LinearLayout soundLayout = new LinearLayout(activity);
					for (int i = 0; i < card.definitions.size(); ++i) {
						// Each non-empty definition string is used as a sound URL, one icon per
						// entry, all on one horizontal row.
						String vaule = (String) card.definitions.get(i);
						if (StringUtil.isEmpty(vaule)) {
							continue;
						}
						SoundImageView soundImage = new SoundImageView(activity);
						soundImage.setSoundType(6);
						soundImage.setImageResource(R.drawable.selected_icon);
						soundImage.setSoundUrl(vaule);
						soundImage.setOnClickListener(exampleClickListener);
						soundImage.setTag(Integer.valueOf(2));

						soundImage.setPadding(0, 0, verticalPadding,
								lineSpacing);
						soundLayout.addView(soundImage);
					}
					// The row is added only if at least one entry produced an icon.
					if (soundLayout.getChildCount() > 0) {
						view.addView(soundLayout);
					}
				}

				if (!StringUtil.isListEmpty(card.examples)) {
					textView = new WordClickTextView(activity);
					textView.setTextSize(0, textSize);
					textView.setTextColor(Color.parseColor("#adadad"));

					textView.setText(R.string.word_detail_examples_title);
					textView.setLineSpacing(lineSpacing, 0.8f);
					view.addView(textView);

					for (int i = 0, j = 0; i < card.examples.size(); ++i) {
						DefinitionItem entry = (DefinitionItem) card.examples
								.get(i);
						String str = HtmlFactory.buildDefinitionHtml(entry.getText(),
								"#323232", null, null, entry.getTranslation(), "#adadad");
						if (StringUtil.isEmpty(str)) {
							continue;
						}

						TextView indexView = new TextView(activity);
						indexView.setTextSize(0, textSize);
						indexView.setTextColor(Color.parseColor("#adadad"));
						indexView.setText((j + 1) + ".");
						indexView.setPadding(0, 0, numberPadding, 0);

						WordClickTextView meaningTextView = new WordClickTextView(
								activity);
						meaningTextView.setTextSize(0, textSize);
						meaningTextView.setText(Html.fromHtml(str));
						meaningTextView.setLineSpacing(lineSpacing, 0.8f);

						LinearLayout itemLayout = new LinearLayout(activity);
						ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						itemLayout.setLayoutParams(itemLayoutParams);

						itemLayout.addView(indexView);
						itemLayout.addView(meaningTextView);
						view.addView(itemLayout);
						// j grows only after an item is added, so skipped examples leave no gap in
						// numbering.
						++j;
					}

				}

				if (card.grammar != null) {
					textView = new WordClickTextView(activity);
					textView.setTextSize(0, textSize);
					textView.setTextColor(Color.parseColor("#adadad"));
					textView.setText(R.string.word_detail_grammar_title);
					textView.setLineSpacing(lineSpacing, 0.8f);
					view.addView(textView);

					if (!StringUtil.isEmpty(card.grammar.imageUrl)) {
						ImageView gramImageView = new ImageView(activity);
						// The tag is set before the view is added and handed to sendImageMessage,
						// so the URL is already in place when that call runs.
						gramImageView.setTag(card.grammar.imageUrl);
						view.addView(gramImageView);
						sendImageMessage(gramImageView);
					}

					// The grammar line is shown only if the built HTML is non-empty; a grammar
					// entry with no text still shows its heading.
					String label = HtmlFactory.buildColoredHtml(card.grammar.text, "#323232", card.grammar.translation, "#adadad");
					if (!StringUtil.isEmpty(label)) {
						WordClickTextView gramTextView = new WordClickTextView(activity);
						gramTextView.setTextSize(0, textSize);
						gramTextView.setText(Html.fromHtml(label));
						gramTextView.setLineSpacing(lineSpacing, 0.8f);
						view.addView(gramTextView);
					}
				}

				if (!StringUtil.isListEmpty(card.phrases)) {
					textView = new WordClickTextView(activity);
					textView.setTextSize(0, textSize);
					textView.setTextColor(Color.parseColor("#adadad"));
					textView.setText(R.string.word_detail_phrases_title);
					textView.setLineSpacing(lineSpacing, 0.8f);
					view.addView(textView);

					for (int i = 0, j = 0; i < card.phrases.size(); ++i) {
						ResourceEntry entry = (ResourceEntry) card.phrases
								.get(i);
						// Phrases that produce no view are skipped and take no number.
						View entryView = createExampleGroupView(entry);
						if (entryView == null) {
							continue;
						}

						TextView indexView = new TextView(activity);
						indexView.setTextSize(0, textSize);
						indexView.setTextColor(Color.parseColor("#adadad"));
						indexView.setText((j + 1) + ".");
						indexView.setPadding(0, 0, numberPadding, 0);

						LinearLayout itemLayout = new LinearLayout(activity);
						ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						itemLayout.setLayoutParams(itemLayoutParams);

						itemLayout.addView(indexView);
						itemLayout.addView(entryView);
						view.addView(itemLayout);
						++j;
					}

				}

				// A card that rendered nothing becomes null instead of an empty layout.
				view = view.getChildCount() == 0 ? null : view;
			} catch (Exception e) {
				LogUtil.logException("WordDetailView", e);
				view = null;
			}
		} while (false);

		return view;
	}

}
