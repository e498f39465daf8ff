package cn.soldedor.android.pro.dictionary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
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
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Message;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import cn.soldedor.android.pro.dictionary_center.DictionaryGroup;
import cn.soldedor.android.pro.dictionary_center.DictionaryPackage;
import cn.soldedor.android.pro.dictionary_center.DictionaryPlugin;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.util.ImageUtils;
import cn.soldedor.android.pro.view.FlowLayout;
import cn.soldedor.android.pro.view.ViewPie;
import java.text.DecimalFormat;
import java.util.Iterator;

/**
 * One instance serves one Activity: the activity is the Context of every created view, supplies
 * the LayoutInflater, and runs the pie-chart tasks through runOnUiThread. No state is kept between
 * build calls apart from the listeners, the handler and the static metrics, so the same instance
 * can build many cards.
 */
public class WordDetailView {
	/**
	 * Pixel sizes shared by every instance. All start at 0 and initMetrics converts fixed dp
	 * values into them, so a view built before any constructor has run would get zero padding and
	 * zero text size. If dipToPx maps 1dp to 2px, textSize (16dp) becomes 32 and lineSpacing
	 * (13dp) becomes 26.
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

	/**
	 * initMetrics fills maxItems with the pixel value of 1dp, in the same way as the other
	 * metrics.
	 */
	public static int maxItems = 0;

	/**
	 * Maps part-of-speech keys such as "n." or "noun" to bracketed Chinese labels. initPosLabels
	 * builds it, and withSuffix, getPosLabel and findPrefixLength read it. Because it is static,
	 * each new instance replaces the map that earlier instances use.
	 */
	public static HashMap labelMap;
	/**
	 * Integer keys 1 to 15 mapped to circled digit characters, read by getNumberLabel; numbers
	 * outside that range fall back to plain digits.
	 */
	public static HashMap circledNumbers;

	/**
	 * The activity whose context, inflater and UI thread every builder uses; set once in the
	 * constructor.
	 */
	Activity activity;
	/**
	 * Taken from the activity at the start of initMetrics. Every layout-based builder inflates
	 * through it, so the constructor must have run before any build call.
	 */
	public LayoutInflater inflater;

	/**
	 * Set through setWordClickListener and attached to clickable word views whose tag is the word
	 * string. It stays null until set, and views built while it is null get no click listener.
	 */
	private View.OnClickListener wordClickListener;
	/**
	 * Set through setSecondaryClickListener. It is shared by the SoundImageView buttons in
	 * createDetailView (tag 2) and by the highlighted example rows of createIdiomView and
	 * buildPhraseTreeView (tag 1), so the tag is what tells the two sources apart.
	 */
	private View.OnClickListener exampleClickListener;
	/**
	 * Read only when buildCenterView builds the view for an expanded dictionary package.
	 */
	private View.OnClickListener expandClickListener;
	/**
	 * Attached to pronunciation views; their tags carry either a phonetic value, an entry's
	 * pronunciation or a WordPronunciation object.
	 */
	private View.OnClickListener audioClickListener;

	/**
	 * Receives image-load messages from sendImageMessage. While it is null, ImageViews for
	 * grammar, sentence or group images are still added, but no message is sent for them.
	 */
	private Handler handler = null;

	/**
	 * Read from DictApplication in initMetrics; it may be null, so every use is guarded and falls
	 * back to the default typeface.
	 */
	private Typeface typeface = null;
	public static int titleTextSize;
	public static int smallTextSize;
	public static int largeTextSize;
	public static int bottomPadding;

	/**
	 * Stores the activity and immediately runs initMetrics, which also rebuilds the static label
	 * and circled-number maps. The activity must already be able to return its LayoutInflater.
	 */
	public WordDetailView(Activity activity) {
		this.activity = activity;
		initMetrics();
	}

	/**
	 * Builds the section titled word_detail_phrase_title from WordEntryDetail items: an optional
	 * grey "[name]" line per entry, then each of its WordExampleGroup synonyms rendered by
	 * HtmlFactory.toHtmlBlock as a numbered row. Returns null for an empty list, when no row was
	 * added, or when anything throws.
	 */
	private View createPhraseView(List phrases) {
		LinearLayout view = null;

		// A single-pass block: break jumps to the return with view still null, which is how the
		// empty-input case exits.
		do {
			if (StringUtil.isListEmpty(phrases)) {
				break;
			}

			try {
				view = (LinearLayout) inflater.inflate(
						R.layout.dict_detail_simple_title_group, null);
				View titleView = view.findViewById(R.id.phrases_head);
				// The title bar gets only horizontal padding. The content area below gets
				// leftPadding on the left and rightPadding on the other three sides, the same
				// scheme every section builder uses.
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

				// Tag 1 marks the header's starting state. The listener is given the header, its
				// toggle image and the content it governs, so it can flip the tag and the content
				// together.
				titleView.setTag(Integer.valueOf(1));
				titleView.setOnClickListener(new ToggleDetailOptionListener(
						this, titleView, toggleImageView, detailView));

				for (int i = 0; i < phrases.size(); ++i) {
					WordEntryDetail phrase = (WordEntryDetail) phrases.get(i);
					// Entries without synonyms are skipped entirely, so neither their name line
					// nor any of their rows appears.
					if (StringUtil.isListEmpty(phrase.synonyms)) {
						continue;
					}

					if (!StringUtil.isEmpty(phrase.name)) {
						TextView phraseTextView = new TextView(activity);
						phraseTextView.setTextSize(0, textSize);
						// The name is concatenated into HTML unescaped, so markup inside it is
						// parsed by Html.fromHtml rather than shown as text.
						phraseTextView.setText(Html
								.fromHtml("</font><font color='#adadad'>["
										+ phrase.name + "]</font>"));
						phraseTextView.setLineSpacing(lineSpacing, 0.8f);
						// Top spacing separates a name line from the rows of the previous entry;
						// list position 0 gets none.
						if (i != 0) {
							phraseTextView.setPadding(0, baseSpacing, 0, 0);
						}

						if (typeface != null) {
							phraseTextView.setTypeface(typeface);
						}

						detailView.addView(phraseTextView);
					}

					// Rows are numbered j + 1 by position within this entry and restart for every
					// entry, so a skipped empty meaning still uses up its number.
					for (int j = 0; j < phrase.synonyms.size(); ++j) {
						String meaning = HtmlFactory
								.toHtmlBlock((WordExampleGroup) phrase.synonyms.get(j));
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
						// numberPadding indents the meaning text away from its number; other
						// builders put the same gap on the number's right instead.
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

				// Zero children means every entry was skipped, so the whole section is dropped
				// instead of being shown with an empty body.
				view = (detailView.getChildCount() != 0) ? view : null;

			} catch (Exception e) {
				view = null;
			}
		} while (false);

		return view;
	}

	/**
	 * Same structure as createPhraseView, but for WordSenseDetail items: their WordSenseList items
	 * are rendered by HtmlFactory.toHtmlGroup and the section is titled word_detail_modern_title.
	 * Returns null for empty input, an empty body or an exception.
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
				// Each section type gets its own listener class, but all of them receive the same
				// four arguments: this builder, the header, the toggle image and the content area.
				titleView.setOnClickListener(new ToggleDetailSelectListener(
						this, titleView, toggleImageView, detailView));

				for (int i = 0; i < senses.size(); ++i) {
					WordSenseDetail sense = (WordSenseDetail) senses.get(i);
					// Senses without items are skipped together with their name line.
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
						// Position 0 gets no top spacing; later name lines are separated from the
						// rows above them.
						if (i != 0) {
							phraseTextView.setPadding(0, baseSpacing, 0, 0);
						}

						if (typeface != null) {
							phraseTextView.setTypeface(typeface);
						}

						detailView.addView(phraseTextView);
					}

					// Numbering restarts for every sense and follows list position, so an item
					// whose HTML is empty leaves a gap in the numbers.
					for (int j = 0; j < sense.items.size(); ++j) {
						String meaning = HtmlFactory
								.toHtmlGroup((WordSenseList) sense.items.get(j));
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

				// Null when every sense was skipped, so callers never get an empty titled section.
				view = (detailView.getChildCount() != 0) ? view : null;

			} catch (Exception e) {
				view = null;
			}
		} while (false);

		return view;
	}

	/**
	 * Builds a collapsible list of plain strings, each shown numbered, blue and underlined, and
	 * made clickable with the word itself as the view tag, which is what wordClickListener
	 * receives through the clicked view. Used for related forms and proverbs.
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
					// Elements must be Strings; anything else makes the cast fail and the catch
					// drops the whole section.
					String synonym = (String) synonyms.get(i);

					TextView indexTextView = new TextView(activity);
					indexTextView.setTextSize(0, textSize);
					indexTextView.setTextColor(Color.parseColor("#adadad"));
					indexTextView.setText((i + 1) + ".");
					// Here the gap sits on the number's right rather than on the text's left.
					indexTextView.setPadding(0, 0, numberPadding, 0);

					WordClickTextView synonymTextView = new WordClickTextView(
							activity);
					synonymTextView.setTextSize(0, textSize);
					synonymTextView
							.setText(Html
									.fromHtml("<font color='#00b8dc'><u>"
											+ synonym + "</u></font>"));
					synonymTextView.setLineSpacing(lineSpacing, 0.8f);
					// The listener field is read now; if setWordClickListener has not been called
					// yet, the word is not clickable.
					synonymTextView.setOnClickListener(wordClickListener);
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

				// With a non-empty list every element produces a row, so this is null only when
				// the list was empty, which already exits earlier.
				view = (detailView.getChildCount() != 0) ? view : null;

			} catch (Exception e) {
				view = null;
			}
		} while (false);
		return view;
	}

	/**
	 * Builds the styled text of one example row: mainText in dark grey, two clickable marker slots
	 * after it when thirdText is present, and secondText in grey on a second line. stateFrom and
	 * stateLength index the combined text; because mainText always starts at 0, offsets that fall
	 * inside mainText colour part of it green. Returns null when mainText is empty.
	 */
	public static SpannableString buildHighlightedText(boolean stateflag,
			String mainText, String secondText, String thirdText,
			int stateFrom, int stateLength) {
		// Two spaces keep the marker icons apart from the text and from each other.
		String blankSpace = "  ";
		// placeholder later covered by the icon and click spans
		String delimiter = "<==DICT==CN==>";

		do {
			if (StringUtil.isEmpty(mainText)) {
				return null;
			}
			StringBuffer buffer = new StringBuffer("");
			// mainText is always at offset 0, which is why callers can give stateFrom relative to
			// mainText.
			buffer.append(mainText);

			// The marker slots are appended only when there is a third text. With mainText "go"
			// the buffer is "go", two spaces, delimiter, two spaces, delimiter, so the first
			// 14-character delimiter spans 4 to 18 and the second 20 to 34.
			if (!StringUtil.isEmpty(thirdText)) {
				buffer.append(blankSpace).append(delimiter)
						.append(blankSpace).append(delimiter);
			}

			// The second text goes on its own line after a newline, so it can be coloured
			// separately below.
			if (!StringUtil.isEmpty(secondText)) {
				buffer.append("\n").append(secondText);
			}

			String fullText = buffer.toString();
			SpannableString spannableString = new SpannableString(fullText);

			// indexOf returns 0 here because the buffer starts with mainText.
			int mainTextStart = fullText.indexOf(mainText);
			int mainTextEnd = mainTextStart + mainText.length();
			ForegroundColorSpan mainTextColorSpan = new ForegroundColorSpan(
					Color.parseColor("#323232"));
			// Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; the span covers exactly mainText, and
			// for this fixed string only the range matters.
			spannableString.setSpan(mainTextColorSpan, mainTextStart,
					mainTextEnd, 17);

			// The green state colour, the icons and the click spans are all applied only when
			// stateflag is true.
			if (stateflag) {
				// A stateLength of 0 or less skips the green span. A range past the end of the
				// text makes setSpan throw IndexOutOfBoundsException, which reaches the caller;
				// both callers catch it and drop their whole section.
				if (stateLength > 0) {
					ForegroundColorSpan stateColorSpan = new ForegroundColorSpan(
							Color.parseColor("#2e8c00"));
					spannableString.setSpan(stateColorSpan, stateFrom,
							stateFrom + stateLength, 17);
				}
				// Walks every occurrence of the delimiter. With thirdText present there are
				// exactly two, unless mainText or secondText themselves contain the delimiter
				// string.
				int currentPosition = fullText.indexOf(delimiter);
				int clickMarkCount = 0;
				while (currentPosition != -1) {
					// clickMarkCount is 1-based and counts the markers found so far.
					++clickMarkCount;
					int nextPosition = currentPosition + delimiter.length();
					// The first marker gets the selected_icon drawable and every later one
					// select_icon; the final constructor argument 1 is passed to VerticalImageSpan
					// as it is.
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
					// WordClickSpan receives the 1-based marker number, so a click can be told
					// apart by slot: 1 for the first marker, 2 for the second.
					WordClickSpan ws = new WordClickSpan(clickMarkCount);
					spannableString.setSpan(ws, currentPosition, nextPosition,
							17);
					// Searching from nextPosition prevents the same delimiter from being found
					// again and ends the loop after the last one.
					currentPosition = fullText.indexOf(delimiter, nextPosition);
				}
			}

			// secondText is located by its first occurrence in the full text and coloured grey
			// over its whole length.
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
	 * Appends a dict_detail_item_seperator view to a non-empty container and returns that same
	 * container, so callers can wrap a builder's result in one expression. A null or childless
	 * container is returned unchanged with nothing added; showAlert false hides the separator's
	 * alert icon.
	 */
	private View appendSeparator(ViewGroup container, boolean showAlert) {
		do {
			if ((container == null) || (container.getChildCount() <= 0)) {
				break;
			}
			View separator = View.inflate(activity,
					R.layout.dict_detail_item_seperator, null);
			// The separator itself is clickable; AboutClickListener receives this builder.
			separator.setOnClickListener(new AboutClickListener(this));
			if (!showAlert) {
				View alertIconView = separator
						.findViewById(R.id.entry_alert_icon);
				// INVISIBLE: the alert icon keeps its space, so separators line up
				// whether or not it is shown.
				alertIconView.setVisibility(View.INVISIBLE);
			}
			container.addView(separator);
		} while (false);
		return container;
	}

	/**
	 * Shows one MeaningInfo in a collapsible section titled word_detail_other_source_title. The
	 * source is highlighted through HtmlFactory.highlightSpan with the <em> markers and the two
	 * colours, then the example follows in grey parentheses and the text on a new grey line.
	 * Returns null when meaning is null, all three parts are empty, or anything throws.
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

				// Parts are appended in a fixed order: source "a", example "b" and text "c" give
				// the highlighted a, then "(b)" in grey, then a line break and "c" in grey.
				String s = "";
				if ((meaning.source != null) && (meaning.source.length() > 0)) {
					s = s
							+ HtmlFactory.highlightSpan(meaning.source,
									"<em>", "</em>", "#2e8c00", "#323232");
				}

				if ((meaning.example != null) && (meaning.example.length() > 0)) {
					s = s + "<font color='#adadad'>(" + meaning.example + ")"
							+ "</font>";
				}

				if ((meaning.text != null) && (meaning.text.length() > 0)) {
					s = s + "<br><font color='#adadad'>" + meaning.text
							+ "</font>";
				}

				// Nothing is added when all three parts were empty, which leads to the null result
				// below.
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

				// The flag makes the exit explicit: a filled body breaks out with the view kept,
				// and an empty one falls through and clears it.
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
	 * Builds a plain vertical block with no title bar for one IdiomEntry: the idiom with its
	 * meaning, then its examples numbered with circled digits from getNumberLabel.
	 * buildIndexedSection uses it as the body of one row. Returns null when nothing renders; there
	 * is no catch here, so a wrong element type propagates to that caller's catch.
	 */
	private View createPartOfSpeechView(IdiomEntry idiom) {
		LinearLayout view = null;

		do {
			if (idiom == null) {
				break;
			}

			LinearLayout parent = new LinearLayout(activity);
			// Orientation 1 is LinearLayout.VERTICAL, so the idiom line and the example rows
			// stack.
			parent.setOrientation(1);

			String s = HtmlFactory.toHtmlColored(idiom.idiom, "#323232", null,
					null, idiom.meaning, "#adadad");
			if (!StringUtil.isEmpty(s)) {
				WordClickTextView textView = new WordClickTextView(activity);
				textView.setTextSize(0, textSize);
				textView.setLineSpacing(lineSpacing, 0.8f);
				textView.setText(Html.fromHtml(s));
				parent.addView(textView);
			}

			if (!StringUtil.isListEmpty(idiom.examples)) {
				// j counts only rendered examples, so circled numbers stay consecutive when some
				// are skipped: examples [ok, empty, ok] are labelled ① and ②.
				for (int i = 0, j = 0; i < idiom.examples.size(); ++i) {
					DefinitionItem entry = (DefinitionItem) idiom.examples.get(i);
					s = HtmlFactory.toHtmlColored(entry.getText(), "#323232", null, null,
							entry.getTranslation(), "#adadad");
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

					// The row layout keeps the default horizontal orientation, putting the number
					// and the text side by side.
					LinearLayout itemLayout = new LinearLayout(activity);
					itemLayout.addView(indexView);
					itemLayout.addView(meaningTextView);
					parent.addView(itemLayout);
				}
			}

			// An entry with neither idiom text nor any rendered example yields null, and the
			// caller then skips its number.
			view = parent.getChildCount() == 0 ? null : parent;
		} while (false);

		return view;
	}

	/**
	 * Same layout as createPartOfSpeechView for a LabeledSection: an optional plain dark label
	 * line, then the items numbered with circled digits, each rendered from text and translation.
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
				// j counts rendered items only, so labels stay consecutive: ①, ②, and so on,
				// switching to plain digits after ⑮.
				for (int i = 0, j = 0; i < definitions.items.size(); ++i) {
					DefinitionItem entry = (DefinitionItem) definitions.items.get(i);
					String s = HtmlFactory.toHtmlColored(entry.getText(), "#323232",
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

			// Null when neither the label nor any item produced a line.
			view = parent.getChildCount() == 0 ? null : parent;
		} while (false);

		return view;
	}

	/**
	 * Builds the body of one card for buildListCard from a WordCard: a heading line, a row of
	 * sound buttons, numbered examples, a grammar block with an optional image, and numbered
	 * phrase groups. Each part is added only when its data is present; returns null when none is,
	 * or on any exception, which is logged.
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
					// Heading text is the headword in parentheses, then a tab and the pinyin, for
					// example "(好)\thǎo"; either part may be missing.
					s = s + "(" + card.headword + ")";
				}

				if (!StringUtil.isEmpty(card.pinyin)) {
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
					// The sound row keeps the default horizontal orientation, so the buttons line
					// up on one line; it is added only if at least one button was created.
					LinearLayout soundLayout = new LinearLayout(activity);
					for (int i = 0; i < card.definitions.size(); ++i) {
						String vaule = (String) card.definitions.get(i);
						if (StringUtil.isEmpty(vaule)) {
							continue;
						}
						SoundImageView soundImage = new SoundImageView(activity);
						// Sound type 6, the selected_icon image and tag 2 are handed to
						// SoundImageView and the shared secondary listener as they are; the tag 2
						// tells that listener these buttons apart from the tag-1 example rows.
						soundImage.setSoundType(6);
						soundImage.setImageResource(R.drawable.selected_icon);
						// Each definition string is used as the sound address of one button; empty
						// strings were skipped above.
						soundImage.setSoundUrl(vaule);
						soundImage.setOnClickListener(exampleClickListener);
						soundImage.setTag(Integer.valueOf(2));

						soundImage.setPadding(0, 0, verticalPadding,
								lineSpacing);
						soundLayout.addView(soundImage);
					}
					if (soundLayout.getChildCount() > 0) {
						view.addView(soundLayout);
					}
				}

				if (!StringUtil.isListEmpty(card.examples)) {
					textView = new WordClickTextView(activity);
					textView.setTextSize(0, textSize);
					textView.setTextColor(Color.parseColor("#adadad"));

					// The examples caption is added once, before the rows, even if every example
					// later turns out empty.
					textView.setText(R.string.word_detail_examples_title);
					textView.setLineSpacing(lineSpacing, 0.8f);
					view.addView(textView);

					// j counts rendered examples only and is incremented after use, so numbers run
					// 1., 2. without gaps.
					for (int i = 0, j = 0; i < card.examples.size(); ++i) {
						DefinitionItem entry = (DefinitionItem) card.examples
								.get(i);
						String str = HtmlFactory.toHtmlColored(entry.getText(),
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

					// The image address goes into the tag before sendImageMessage hands the view
					// to the handler, which gets the view and its tag together.
					if (!StringUtil.isEmpty(card.grammar.imageUrl)) {
						ImageView gramImageView = new ImageView(activity);
						gramImageView.setTag(card.grammar.imageUrl);
						view.addView(gramImageView);
						sendImageMessage(gramImageView);
					}

					// Grammar text is dark and its translation grey; the third pair of arguments
					// is left null.
					String label = HtmlFactory.toHtmlColored(card.grammar.text, "#323232", card.grammar.translation, "#adadad", null, null);
					if (!StringUtil.isEmpty(label)) {
						WordClickTextView gramTextView = new WordClickTextView(activity);
						gramTextView.setTextSize(0, textSize);
						gramTextView.setText(Html.fromHtml(label));
						gramTextView.setLineSpacing(lineSpacing, 0.8f);
						view.addView(gramTextView);
					}
				}

				// The phrases caption comes first; each phrase group is then placed beside its
				// number.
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
						// createExampleGroupView always adds its title line, so it returns a view
						// for any non-null entry and only a null entry is skipped here.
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

				// Every part is conditional, so a card with nothing usable returns null and
				// buildListCard skips it.
				view = view.getChildCount() == 0 ? null : view;
			} catch (Exception e) {
				// The exception is logged under the tag "WordDetailView" before the card is
				// dropped.
				LogUtil.logException("WordDetailView", e);
				view = null;
			}
		} while (false);

		return view;
	}
    
	/**
	 * create a sentence like view
	 * */
	private View createSentenceView(GrammarDetail sentence){
		// Combines a sentence's usages in dark and patterns in grey into one text through
		// HtmlFactory.toHtmlTwoSections and, when sentence.text is set, adds an ImageView tagged
		// with that string and queued through sendImageMessage. Returns null when neither part is
		// produced.
		LinearLayout root = null;
		if(sentence != null){
			root = new LinearLayout(activity);
			root.setOrientation(LinearLayout.VERTICAL);
			//create text area
			String sentenceText = HtmlFactory.toHtmlTwoSections(sentence.usages, "#323232", sentence.patterns, "#adadad");
			if(!StringUtil.isEmpty(sentenceText)){
				//add text
				WordClickTextView text = new WordClickTextView(activity);
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				Spanned span = Html.fromHtml(sentenceText);
				text.setText(span);
				text.setLineSpacing(lineSpacing, 0.8f);
				root.addView(text);
			}
			//create image
			if(!StringUtil.isEmpty(sentence.text)){
				ImageView imageView = new ImageView(activity);
				//set tag
				imageView.setTag(sentence.text);
				//add
				root.addView(imageView);
				//send image view for loading
				sendImageMessage(imageView);
            }

            // A sentence with no usable text and no image string yields null, and the caller then
            // does not give it a number.
            if (root.getChildCount() == 0) {
                root = null;
            }
        }
        return root;
    }

    private View createExampleGroupView(ResourceEntry child) {
        // Builds one phrase group: a title line, an optional image whose tag is child.description,
        // and the GrammarDetail items as rows numbered with circled digits. The title is added
        // even without a name and made INVISIBLE, so it still takes its line of space.
        LinearLayout root = null;
        if (child != null) {
            root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);

            WordClickTextView title = new WordClickTextView(activity);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            title.setTextColor(Color.parseColor("#323232"));
            title.setText("test");
            title.setLineSpacing(lineSpacing, 0.8f);

            if (StringUtil.isEmpty(child.name)) {
                // INVISIBLE rather than GONE keeps the line's height, so rows line up whether or
                // not the group has a name.
                title.setVisibility(View.INVISIBLE);
            } else {
                title.setText(child.name);
            }
            root.addView(title);

            if (!StringUtil.isEmpty(child.description)) {
                // The image view carries the description string as its tag and is handed to
                // sendImageMessage, so loading depends on setHandler having been called.
                ImageView imageView = new ImageView(activity);
                //set tag
                imageView.setTag(child.description);
                //add
                root.addView(imageView);
                //send image view for loading
                sendImageMessage(imageView);
            }

            if (!StringUtil.isListEmpty(child.items)) {
                // orders advances only for items that produced a view, so circled labels stay
                // consecutive; after ⑮ plain digits follow.
                int orders = 0;
                for (int i = 0; i < child.items.size(); i++) {
                    View sentence = createSentenceView((GrammarDetail) child.items.get(i));
                    if (sentence != null) {
                        //order number
                        TextView number = new TextView(activity);
                        number.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        number.setTextColor(Color.parseColor("#adadad"));
                        number.setText(this.getNumberLabel(++orders));
                        number.setPadding(0, 0, this.numberPadding, 0);
                        //horizontal area
                        LinearLayout scene = new LinearLayout(activity);
                        // Full-width rows let the sentence text wrap within the space left beside
                        // the number.
                        scene.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        scene.addView(number);
                        scene.addView(sentence);
                        root.addView(scene);
                    }
                }
            }

            // Because the title is always added, a non-null child never ends up here with zero
            // children.
            if (root.getChildCount() == 0) {
                root = null;
            }
        }
        return root;
    }

	/**
	 * Inflates one article row of the dictionary center: the root is tagged with the
	 * DictionaryPlugin and gets a DictionaryItemClickListener with the category, the icon is
	 * requested from ImageCacheManager, and the title and tag texts are filled. Returns null for a
	 * null or invalid article.
	 */
	private View createCenterArticleView(DictionaryPlugin article, String category){
		View root = null;
		if(article != null && article.isValid()){
			root = inflater.inflate(R.layout.dictionary_center_more_article, null);
			// The article object travels with the row as its tag.
			root.setTag(article);
			root.setOnClickListener(new DictionaryItemClickListener(this, category));
			//set image
			AsyncImageView icon = (AsyncImageView) root.findViewById(R.id.dictionary_center_more_article_icon);
            // AsyncImageView is configured through public fields, and the view itself is passed to
            // loadImage, so all of them must be set before that call.
            icon.activity = this.activity;
            icon.url = article.getIcon();
            // Icon width and height come from dimension resources in pixels rather than from the
            // dp metrics.
            icon.width = this.activity.getResources().getDimensionPixelSize(R.dimen.dictionary_center_icon_width);
            icon.height = this.activity.getResources().getDimensionPixelSize(R.dimen.dictionary_center_icon_height);
            icon.type = 0;
            icon.keepExtension = false;
            // A non-null bitmap is shown at once; when loadImage returns null nothing is set here.
            Bitmap bitmap = ImageCacheManager.getInstance().loadImage(icon);
            if(bitmap != null){
                icon.setImageBitmap(bitmap);
            }
            //set title
			WordClickTextView title = (WordClickTextView) root.findViewById(R.id.dictionary_center_more_article_title);
            // The grey prefix "摘自：" is followed by the article description in orange (#ff7a57);
            // the description is inserted unescaped into the HTML.
            title.setText(Html.fromHtml("<font color='#adadad'>"+"摘自："+"</font><font color='#ff7a57'>"+article.getDescription()+"</font>"));

			TextView content = (TextView) root.findViewById(R.id.dictionary_center_more_article_content);
            WordClickTextView tagsTextView = (WordClickTextView)root.findViewById(R.id.dictionary_center_more_tag);

            // The tag line is filled with the plugin's tags text.
            tagsTextView.setText(article.getTagsText());


        }
		return root;
	}
	
	/**
	 * create a center group
	 * */
	private View createCenterGroupView(DictionaryGroup group, String name){
		// Builds one dictionary-center group: the title shows the group id and the full article
		// count, at most three articles are shown with a divider between them, and with more than
		// three a footer is shown whose tag holds the full article list. Example: 5 articles give
		// the title "id(5)", rows for articles 1 to 3 and a visible footer. Returns null for an
		// invalid group, an empty body or any exception.
		LinearLayout root = null;
		if(group != null && group.isValid()){
			try{
				//create articles
				List<DictionaryPlugin> articles = group.getEntries();
				int articleCount = articles.size();
				// countLimit is min(articleCount, 3), which caps the rows built below.
				int countLimit = articleCount > 3 ? 3 : articleCount;
				//create view
				root = (LinearLayout) inflater.inflate(R.layout.dictionary_center_group, null);
				//title
				View title = root.findViewById(R.id.dictionary_center_group_title);
				title.setPadding(leftPadding, 0, rightPadding, 0);
				//title content
				TextView titleText = (TextView) root.findViewById(R.id.dictionary_center_group_title_text);
				// The count shown is the full list size, not the number of rows displayed.
				titleText.setText(group.getId() + "(" + articleCount + ")");
				//title indicator
				ImageView indicator = (ImageView) root.findViewById(R.id.dictionary_center_group_title_indicator);
				//content
				LinearLayout content = (LinearLayout) root.findViewById(R.id.dictionary_center_group_content);
				content.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				//check if has more
				if(articleCount > 3){
					//change background
					content.setBackgroundResource(R.drawable.dictionary_center_group_content_background_no_bottom_border);
					//bottom
					View more = root.findViewById(R.id.dictionary_center_group_more);
					more.setPadding(leftPadding, 0, rightPadding, 0);
					more.setVisibility(View.VISIBLE);
					//bottom title
					TextView moreText = (TextView) root.findViewById(R.id.dictionary_center_group_more_text);
					moreText.setText(R.string.button_see_more_in_group);
					//event
					title.setTag(1);
					title.setOnClickListener(new ExpandToggleWithDividerListener(this, title, indicator, content, more));
					//set more group items
					more.setTag(articles);
					// name is the headword passed down from buildCenterView.
					more.setOnClickListener(new OpenMoreDictionaryListener(this, name));
				}else{
					//change touch event
					title.setTag(1);
					title.setOnClickListener(new CollapseToggleListener(this, title, indicator, content));
				}
				//add articles
				for(int i = 0; i < countLimit; i++){
					DictionaryPlugin article = articles.get(i);
					//create article view
					View center = this.createCenterArticleView(article, name);
					//add
					if(center != null){
						//pre-divider
						if(content.getChildCount()> 0){
							LinearLayout preDivider = new LinearLayout(activity);
							preDivider.setBackgroundDrawable(ImageUtils.loadTiledDrawable(activity, R.drawable.horizontall_gradient_divider_line));
							LinearLayout.LayoutParams preDividerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							// rightPadding is reused as the vertical margin above and below each
							// divider.
							preDividerParam.setMargins(0, rightPadding, 0, rightPadding);
							preDivider.setLayoutParams(preDividerParam);
							content.addView(preDivider);
						}
						//add
						content.addView(center);
					}
				}
				// Null when every shown article was invalid.
				if(content.getChildCount() == 0){
					root = null;
				}
			}catch(Exception e){
				root = null;
			}
		}
		return root;
	}
	
	/**
	 * create the word stats view
	 * */
	private View createStatsView(String sTitle, String sEnTag, String sVerbTag, String sNounTag, String sAdjTag, String sAdvTag, String sTranTag, String sOtherTag){
		// Builds the word-statistics section from up to seven tag strings, each filling one row of
		// word_stat_view. A tag has the form "ratio(count)|t1|t2|…": ratio is shown as a
		// percentage with one decimal, count as it is, and the remaining fields joined with
		// commas. Example: "0.123(45)|a|b" gives "12.3%", "45" and "a,b". A parse failure resets
		// that row to "0", "0" and "".
		LinearLayout root = null;
		// The section exists only if at least one tag string is non-empty; sTitle alone does not
		// create it.
		if(!StringUtil.isEmpty(sEnTag) || !StringUtil.isEmpty(sVerbTag) || !StringUtil.isEmpty(sNounTag) || !StringUtil.isEmpty(sAdjTag)
				|| !StringUtil.isEmpty(sAdvTag) || !StringUtil.isEmpty(sTranTag) || !StringUtil.isEmpty(sOtherTag)){
			try{
				//create view
				root = (LinearLayout) inflater.inflate(R.layout.dictionary_center_group, null);
				//title
				View title = root.findViewById(R.id.dictionary_center_group_title);
				title.setPadding(leftPadding, 0, rightPadding, 0);
				//title content
				TextView titleText = (TextView) root.findViewById(R.id.dictionary_center_group_title_text);
				titleText.setText(R.string.word_stats);
				//title indicator
				ImageView indicator = (ImageView) root.findViewById(R.id.dictionary_center_group_title_indicator);
				//content
				LinearLayout content = (LinearLayout) root.findViewById(R.id.dictionary_center_group_content);
				content.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				//change touch event
				title.setTag(1);
				// The statistics section uses the same group layout and the same header tag scheme
				// as the dictionary-center groups.
				title.setOnClickListener(new ToggleContentListener(this, title, indicator, content));
				// bCreateChild records whether any row was filled; it gates both the title line
				// and adding tagView.
				boolean bCreateChild = false;
				// One inflated stat view holds a row for every tag kind; only the rows for
				// supplied tags are made visible.
				View tagView = inflater.inflate(R.layout.word_stat_view, null);
				// The pattern "######0.0" always shows one decimal and at least one integer digit:
				// 0.5 × 100 gives "50.0" and 0.0034 × 100 gives "0.3".
				DecimalFormat df = new DecimalFormat( "######0.0");
				if(!StringUtil.isEmpty(sEnTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						// The "|" is escaped because split takes a regular expression, where a
						// bare "|" means alternation.
						String aEnTag[] = sEnTag.split("\\|");
						// A missing "(" makes indexOf return -1 and substring(0, -1) throw, which
						// the catch turns into the zero defaults; a non-numeric ratio fails in
						// Double.valueOf the same way.
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						// The count is the text between the first "(" and the first ")".
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						// Fields after the first "|" are joined with commas, with none after the
						// last; a tag without "|" gives an empty third column.
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_en_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_en_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_en_t)).setText(tagTextT);
					// Rows in word_stat_view become visible only for supplied tags; the others
					// keep the visibility the layout gives them.
					tagView.findViewById(R.id.word_stat_en_layout).setVisibility(View.VISIBLE);
				}
				// Same parsing for the verb tag, filling the word_stat_verb views.
				if(!StringUtil.isEmpty(sVerbTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						String aEnTag[] = sVerbTag.split("\\|");
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_verb_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_verb_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_verb_t)).setText(tagTextT);
					tagView.findViewById(R.id.word_stat_verb_layout).setVisibility(View.VISIBLE);
				}
				// Same parsing for the noun tag, filling the word_stat_noun views.
				if(!StringUtil.isEmpty(sNounTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						String aEnTag[] = sNounTag.split("\\|");
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_noun_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_noun_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_noun_t)).setText(tagTextT);
					tagView.findViewById(R.id.word_stat_noun_layout).setVisibility(View.VISIBLE);
				}
				// Same parsing for the adjective tag, filling the word_stat_adj views.
				if(!StringUtil.isEmpty(sAdjTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						String aEnTag[] = sAdjTag.split("\\|");
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_adj_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_adj_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_adj_t)).setText(tagTextT);
					tagView.findViewById(R.id.word_stat_adj_layout).setVisibility(View.VISIBLE);
				}
				// Same parsing for the adverb tag, filling the word_stat_adv views.
				if(!StringUtil.isEmpty(sAdvTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						String aEnTag[] = sAdvTag.split("\\|");
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_adv_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_adv_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_adv_t)).setText(tagTextT);
					tagView.findViewById(R.id.word_stat_adv_layout).setVisibility(View.VISIBLE);
				}
				// Same parsing for the seventh-argument tag, filling the word_stat_tran views.
				if(!StringUtil.isEmpty(sTranTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						String aEnTag[] = sTranTag.split("\\|");
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_tran_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_tran_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_tran_t)).setText(tagTextT);
					tagView.findViewById(R.id.word_stat_tran_layout).setVisibility(View.VISIBLE);
				}
				// Same parsing for the last tag, filling the word_stat_au views.
				if(!StringUtil.isEmpty(sOtherTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						String aEnTag[] = sOtherTag.split("\\|");
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_au_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_au_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_au_t)).setText(tagTextT);
					tagView.findViewById(R.id.word_stat_au_layout).setVisibility(View.VISIBLE);
				}
				//获取翻译
				if(!StringUtil.isEmpty(sTitle) && bCreateChild){
					TextView tran = new TextView(activity);
	                tran.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	                tran.setTextColor(Color.parseColor("#323232"));
	                tran.setText(sTitle);
	                tran.setLineSpacing(lineSpacing, 0.8f);
	                //horizontal area
	                LinearLayout scene = new LinearLayout(activity);
	                // The title sits in its own full-width row so it can wrap across the section.
	                scene.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                scene.addView(tran);
	                content.addView(scene);
				}
				if(bCreateChild){
					content.addView(tagView);
				}
				if(content.getChildCount() == 0){
					root = null;
				}
			}catch(Exception e){
				root = null;
			}
		}
		return root;
	}

    /**
     * create examples view
     * */
    private View createExampleListView(List<DefinitionItem> entries){
        // Builds the word_examples_title section from DefinitionItem entries: each entry with both
        // a word and a meaning becomes a numbered row "word\tmeaning", where withSuffix appends
        // the part-of-speech label when the word is a known key, so "n." becomes "n.（名词）". Entries
        // missing either part are skipped without using a number.
        LinearLayout root = null;
        if(!StringUtil.isListEmpty(entries)){
            try{
                //create view
                root = (LinearLayout) inflater.inflate(R.layout.dictionary_center_group, null);
                //title
                View title = root.findViewById(R.id.dictionary_center_group_title);
                title.setPadding(leftPadding, 0, rightPadding, 0);
                //title content
                TextView titleText = (TextView) root.findViewById(R.id.dictionary_center_group_title_text);
                titleText.setText(R.string.word_examples_title);
                //title indicator
                ImageView indicator = (ImageView) root.findViewById(R.id.dictionary_center_group_title_indicator);
                //content
                LinearLayout content = (LinearLayout) root.findViewById(R.id.dictionary_center_group_content);
                content.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
                //change touch event
                title.setTag(1);
                title.setOnClickListener(new ToggleDetailHistoryListener(this, title, indicator, content));
                //order number
                int orders = 0;
                //add examples
                for(int i = 0; i < entries.size(); i++){
                    //create example text
                    DefinitionItem sample = entries.get(i);
                    // Skipped entries do not advance orders, so visible numbers stay consecutive.
                    if(StringUtil.isEmpty(sample.getWord()) || StringUtil.isEmpty(sample.getMeaning())) continue;
                    //order number
                    TextView number = new TextView(activity);
                    number.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    number.setTextColor(Color.parseColor("#adadad"));
                    number.setText((++orders) + ".");
                    number.setPadding(0, 0, numberPadding, 0);
                    //example
                    WordClickTextView citationText = new WordClickTextView(activity);
                    citationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    citationText.setTextColor(Color.parseColor("#323232"));
                    citationText.setLineSpacing(lineSpacing, 0.8f);
                    // Plain text, not HTML, so characters in the word or meaning are shown as they
                    // are.
                    citationText.setText(withSuffix(sample.getWord())+"\t"+sample.getMeaning());
                    //horizontal area
                    LinearLayout scene = new LinearLayout(activity);
                    scene.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    scene.addView(number);
                    scene.addView(citationText);
                    content.addView(scene);
                }
                if(content.getChildCount() == 0){
                    root = null;
                }
            }catch(Exception e){
                // The failure is logged with the class's simple name before the section is
                // dropped.
                LogUtil.logException(WordDetailView.class.getSimpleName(), e);
                root = null;
            }
        }
        return root;
    }

    /**
	 * create contents
	 * */
	private View createNumberedListView(List<Citation> citations, int titleId){
		// Builds a titled section, with titleId picking the heading, of numbered Citation rows:
		// text dark, then url and source grey, combined by HtmlFactory.toHtmlColored. Rows with
		// empty HTML are skipped and use no number. buildSummaryCard uses it for synonyms,
		// antonyms, examples and phrases.
		LinearLayout root = null;
		if(!StringUtil.isListEmpty(citations)){
			try{
				//create view
				root = (LinearLayout) inflater.inflate(R.layout.dictionary_center_group, null);
				//title
				View title = root.findViewById(R.id.dictionary_center_group_title);
				title.setPadding(leftPadding, 0, rightPadding, 0);
				//title content
				TextView titleText = (TextView) root.findViewById(R.id.dictionary_center_group_title_text);
				titleText.setText(titleId);
				//title indicator
				ImageView indicator = (ImageView) root.findViewById(R.id.dictionary_center_group_title_indicator);
				//content
				LinearLayout content = (LinearLayout) root.findViewById(R.id.dictionary_center_group_content);
				content.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				//change touch event
				title.setTag(1);
				title.setOnClickListener(new ToggleSectionListener(this, title, indicator, content));
				//order number
				int orders = 0;
			    //add citations
				for(int i = 0; i < citations.size(); i++){
					//create citation text
					Citation citation = citations.get(i);
					// The url and source are passed as the second and third coloured parts, both
					// grey.
					String citationHtml = HtmlFactory.toHtmlColored(citation.text, "#323232", citation.url, "#adadad", citation.source, "#adadad");
					//add to page
					if(!StringUtil.isEmpty(citationHtml)){
						//order number
						TextView number = new TextView(activity);
						number.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
						number.setTextColor(Color.parseColor("#adadad"));
						number.setText((++orders) + ".");
						number.setPadding(0, 0, numberPadding, 0);
						//citation
						WordClickTextView citationText = new WordClickTextView(activity);
						citationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
						Spanned span = Html.fromHtml(citationHtml);
						citationText.setText(span);
						citationText.setLineSpacing(lineSpacing, 0.8f);
						//horizontal area
						LinearLayout scene = new LinearLayout(activity);
						scene.addView(number);
						scene.addView(citationText);
						content.addView(scene);
					}
				}
				if(content.getChildCount() == 0){
					root = null;
				}
			}catch(Exception e){
                LogUtil.logException(WordDetailView.class.getSimpleName(), e);
				root = null;
			}
		}
		return root;
	}

	/**
	 * Builds the my_dict_explanation section from NamedList groups, one per source: a title line
	 * "posTitle[title]" with posTitle green and title grey, then each PhraseGroup's blue label and
	 * its RelatedGroup items as numbered rows through HtmlFactory.toHtmlNoteGroup. Groups without
	 * items are skipped. Returns null for an empty list, an empty body or any exception.
	 */
	private View createMeaningView(List phrases, String posTitle) {
		
		LinearLayout rootView = null;
		
		try 
		{
			
			if (phrases == null || phrases.size() <= 0)
			{
				// rootView is still null here, so this returns null.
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
			contentLayout.setPadding(leftPadding, rightPadding, rightPadding,
					rightPadding);

			// Headers in result_meaning_group carry the id headerView, which updateToggleIcons
			// scans; there a tag of 1 counts as expanded and 0 as collapsed.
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
					// The title line is shown only when the group has a title; a group with items
					// but no title still adds its rows.
					TextView titleView = new TextView(activity);
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					titleView
							.setText(Html
									.fromHtml("<font color='#2e8c00'>"
											+ posTitle
											+ "</font><font color='#adadad'>[" + title
											+ "]</font>"));
					titleView.setLineSpacing(lineSpacing, 0.8f);
					// Top spacing separates one source from the previous one's rows; position 0
					// has none.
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

						// The first label sits flush at the top with space below; later labels get
						// space above as well, separating them from the previous rows.
						if (j == 0) {
							phraseLabelView.setPadding(0, 0, 0, verticalPadding);
						} else {
							phraseLabelView.setPadding(0, verticalPadding, 0,
									verticalPadding);
						}
						contentLayout.addView(phraseLabelView);
					}

					List items = ((PhraseGroup) groups.get(j)).phrases;
					// A PhraseGroup without phrases shows at most its label.
					if (items == null || items.size() <= 0)
						continue;

					// 显示词组翻译
					for (int k = 0; k < items.size(); k++) {
						TextView wordNumberView = new TextView(activity);
						wordNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
						wordNumberView.setTextColor(Color.parseColor("#adadad"));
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
	 * Builds the sugguested_word section with two optional blocks: headWords under
	 * sugguested_headword and parsedWords under sugguested_stem, each word a numbered, underlined
	 * blue link whose tag is the word. Numbers follow list position, so an empty word leaves a
	 * gap. Returns null when both lists are empty, the body ends up empty, or on exception.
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
					// Both block headings are green, matching the other subheadings in these
					// sections.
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
							// The number is the position in the list, counted before empty words
							// are skipped.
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
							// wordClickListener gets the word from the tag set on the next line.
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
				// The second block is independent of the first; with only parsedWords the section
				// shows just the stem heading and its rows.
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
				// Reaching zero children needs both lists empty, which is already excluded above;
				// the check still guards against an exception-free empty result.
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
	 * Builds a section with two optional blocks of bilingual pairs: zh2ens as TitledList2 groups
	 * of LabelTextPair rendered by makeSpannedTextPair, and en2ens as LabeledList groups of
	 * TextPair rendered by makeSpannedBilingualPair. The zh2en flag is passed to the renderers and
	 * also chooses which side of each pair becomes the click tag. The layout is inflated before
	 * the input is checked, so empty input relies on the body check to return null.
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
			// The heading reuses the sugguested_word string.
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

					// Groups with no pairs are skipped together with their title.
					if (list == null || list.size() <= 0)
						continue;

					if (title != null && title.length() > 0) {

						// The text is the title followed by the labelMap entry for it, if any.
						String desc = withSuffix(title);
						TextView contentView = new WordClickTextView(
								activity);

						contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
						contentView.setTextColor(Color.parseColor("#323232"));
						contentView.setText(desc);
						contentView.setTypeface(Typeface.DEFAULT_BOLD,
								Typeface.BOLD_ITALIC);

						// The first group title sits flush at the top; later ones get space above
						// to separate them from the previous rows.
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
						// A null span skips the row, but the next row still numbers from its
						// position k + 1, so a gap appears.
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
						// zh2en true tags the label side and false the text side;
						// wordClickListener receives that string.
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
						// Titles go through withSuffix, so a part-of-speech key gets its Chinese
						// label appended.
						String desc = withSuffix(title);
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
						// A null span from the renderer skips this pair without a number.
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
						// zh2en true tags the first element and false the second.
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

			// Null when neither list produced any line.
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
		// Builds the dictionary_suggest section: for each TitledGroup a bold-italic title with its
		// part-of-speech label, then its WordRecord entries as numbered rows styled by
		// buildHighlightedText. When list is non-empty a dotted divider and a ViewPie follow. The
		// footer view is always made visible and tagged with dictType. Returns null for empty
		// input, an empty body or an exception.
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

			// This background replaces the layout's default one, so the content joins the footer
			// below it.
			contentLayout.setBackgroundResource(R.drawable.bg_noborder);

			contentLayout.setPadding(leftPadding, rightPadding, rightPadding,
					rightPadding);

			View moreView = rootView.findViewById(R.id.moreView);
			moreView.setPadding(leftPadding, 0, rightPadding, 0);

			headerView.setTag(1);
			// The header listener also receives moreView, so the footer can be handled together
			// with the content.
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
					// withSuffix appends the Chinese label for a known part-of-speech key, such as
					// "v." becoming "v.（动词）".
					String desc = withSuffix(title);
					TextView contentView = new WordClickTextView(
							activity);
					contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							textSize);
					contentView.setTextColor(Color.parseColor("#323232"));
					contentView.setText(desc);
					contentView.setTypeface(Typeface.DEFAULT_BOLD,
							Typeface.BOLD_ITALIC);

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
					// zh2en is the stateflag: it decides whether the green state span and the
					// clickable markers are applied. offset and length mark the green range within
					// word.word.
					SpannableString content = buildHighlightedText(zh2en, word.word, word.pinyin, word.source,
							word.offset, word.length);
					valueView.setText(content);
					valueView.setLineSpacing(lineSpacing, 0.8f);

					// numberPadding indents the row text from its number.
					valueView.setPadding(numberPadding, 0, 0, 0);

					// LinkMovementMethod routes touches to clickable spans inside the text;
					// without it the marker spans would not react to taps.
					valueView.setMovementMethod(LinkMovementMethod.getInstance());
					// A fully transparent highlight colour keeps a tapped span from being painted
					// with the default highlight.
					valueView.setHighlightColor(Color.parseColor("#00000000"));

					// setWord receives the source and setReading the word. Tag 1 marks these rows
					// for exampleClickListener, while createDetailView's sound buttons carry 2.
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

			if (!StringUtil.isListEmpty(list)) {

				LinearLayout prView = new LinearLayout(activity);

				// The dotted divider is a tiled drawable that stretches across the full width.
				prView.setBackgroundDrawable(ImageUtils.loadTiledDrawable(
						activity, R.drawable.bg_dotted));
				LinearLayout.LayoutParams lpPr = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// lineSpacing doubles as the vertical margin around the divider.
				lpPr.setMargins(0, lineSpacing, 0, lineSpacing);

				prView.setLayoutParams(lpPr);
				contentLayout.addView(prView);

				// The pie is filled through runOnUiThread with PieRefreshTask; when this runs on
				// the UI thread the task executes at once, before addView, and otherwise it is
				// posted and may run after the view is added.
				final ViewPie pie = new ViewPie(activity);
				pie.setTitle(activity.getString(R.string.dict_category));
				activity.runOnUiThread(new PieRefreshTask(this, pie, list));
				contentLayout.addView(pie);
			}

			// The footer carries dictType both as its tag and in its listener.
			moreView.setTag(dictType);
			moreView.setOnClickListener(new OpenMoreSentenceListener(this,
					dictType));
			moreView.setVisibility(View.VISIBLE);

			// The footer lives outside contentLayout and does not count; only contentLayout's
			// children decide whether the section is kept.
			if (contentLayout.getChildCount() == 0) {
				rootView = null;
			}
		} catch (Exception e) {
			rootView = null;
		}
		return rootView;
	}

	/**
	 * Builds the dic_blank section of numbered DefinitionItem rows rendered by
	 * HtmlFactory.makeSpannedPair; z2e is passed through and selects getFirst or getSecond as the
	 * click tag. Every item yields a row, so a non-empty list returns null only after an
	 * exception.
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
				// The pair renderer gets the same z2e flag that picks the tag below, so the
				// displayed order and the clicked word stay consistent.
				valueView.setText(HtmlFactory.makeSpannedPair(item, z2e));
				valueView.setLineSpacing(lineSpacing, 0.8f);
				valueView.setOnClickListener(wordClickListener);

				// z2e true tags the first element and false the second.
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
		// Example: "adj." becomes "adj.（形容词）"; a key without an entry, or a null labelMap, returns
		// pos unchanged, and a null pos comes back as null.
		if (labelMap != null) {
			suffix = (String) labelMap.get(pos);
			if (!StringUtil.isEmpty(suffix)) {
				word = word + suffix;
			}
		}
		return word;
	}

	/**
	 * Fills every static metric, then rebuilds the two static maps. inflater is set first because
	 * every builder relies on it. Values are dp converted by StringUtil.dipToPx, for example
	 * numberPadding 10dp, lineSpacing 13dp and textSize 16dp; leftPadding and textSize share the
	 * same 16dp.
	 */
	private void initMetrics() {
		
		inflater = activity.getLayoutInflater();
		maxItems = StringUtil.dipToPx(activity, 1.0f);

		baseSpacing = StringUtil.dipToPx(activity, 6.0f);

		numberPadding = StringUtil.dipToPx(activity, 10.0f);

		sectionPadding = StringUtil.dipToPx(activity, 12.0f);

		lineSpacing = StringUtil.dipToPx(activity, 13.0f);

		textSize = StringUtil.dipToPx(activity, 16.0f);

		itemSpacing = StringUtil.dipToPx(activity, 17.0f);

		groupSpacing = StringUtil.dipToPx(activity, 18.0f);

		verticalPadding = StringUtil.dipToPx(activity, 20.0f);

		bigPadding = StringUtil.dipToPx(activity, 36.0f);

		leftPadding = StringUtil.dipToPx(activity, 16.0f);

		rightPadding = StringUtil.dipToPx(activity, 14.0f);

		// The typeface may be null; each use checks for that before applying it.
		typeface = DictApplication.getInstance().getLucidaTypeface();
		
		// Label and number maps are rebuilt on every construction, replacing the static maps
		// earlier instances were using.
		initPosLabels();
		
		initCircledNumbers();
	}

	// 根据各分组的展开状态更新“全部收起/全部展开”按钮图标
	void updateToggleIcons(View headerView) {
		// Walks up two parents from a header to the card holding every group, counts group headers
		// tagged 1 or 0, and sets the collapse-all and expand-all icons: all 1 enables only the
		// collapse icon, all 0 enables only the expand icon, and a mix enables both. Any
		// exception, such as a header whose tag is not an Integer, is swallowed.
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
			// Cards without both toolbar buttons are left as they are.
			if (toggleLess == null || toggleMore == null)
				return;

			int iExpanded = 0;
			int iShrinked = 0;

			for (int i = 0; i < childCount; i++) {
				View groupLayout = rootView.getChildAt(i);
				View header = groupLayout.findViewById(R.id.headerView);
				// Children without a headerView, such as separators, are not counted.
				if (header == null)
					continue;
				// Unboxing requires every counted header to carry an Integer tag; a null tag
				// throws and the catch leaves the icons unchanged.
				int state = (Integer) header.getTag();
				if (state == 1) {
					iExpanded++;
				} else if (state == 0) {
					iShrinked++;
				}
			}

			// When no header carries 0 or 1 there is nothing to reflect, so the icons stay as they
			// are.
			if (iShrinked == 0 && iExpanded == 0)
				return;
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

    /**
     * Fills the definitionList of a word_detail_progress view from ArticleBlock values: per block
     * a bold-italic title with its label and optional subtitle, then numbered items under
     * caption_definition and numbered notes under caption_usage. An exception stops filling but
     * keeps the rows added so far, and the list is made visible whenever it has children.
     */
    private void showDetailItems(View detailView, List<ArticleBlock> values) {
        if (detailView != null && !StringUtil.isListEmpty(values)) {
            LinearLayout linearLayout = (LinearLayout) detailView.findViewById(R.id.definitionList);
            try {
                for (int i = 0; i < values.size(); i++) {
                    ArticleBlock list = (ArticleBlock) values.get(i);
                    // withSuffix appends a part-of-speech label when the title is a known key; the
                    // subtitle follows after a tab.
                    String str = withSuffix(list.title);
                    if (!StringUtil.isEmpty(list.subtitle)) {
                        str = str + "\t" + list.subtitle;
                    }
                    if (!StringUtil.isEmpty(str)) {
                        WordClickTextView wordClickTextView = new WordClickTextView(this.activity);
                        wordClickTextView.setTextSize(0, (float) textSize);
                        wordClickTextView.setTextColor(Color.parseColor("#323232"));
                        wordClickTextView.setText(str);
                        wordClickTextView.setTypeface(Typeface.DEFAULT_BOLD, 3);
                        // The first block title sits flush at the top; later ones get space above
                        // to separate them from the previous block.
                        if (i == 0) {
                            wordClickTextView.setPadding(0, 0, 0, verticalPadding);
                        } else {
                            wordClickTextView.setPadding(0, verticalPadding, 0, verticalPadding);
                        }
                        linearLayout.addView(wordClickTextView);
                    }
                    if (!StringUtil.isListEmpty(list.items)) {
                        TextView textView;
                        WordClickTextView wordClickTextView2 = new WordClickTextView(this.activity);
                        wordClickTextView2.setTextSize(0, (float) textSize);
                        wordClickTextView2.setTextColor(Color.parseColor("#adadad"));
                        wordClickTextView2.setText((int) R.string.caption_definition);
                        wordClickTextView2.setLineSpacing((float) lineSpacing, 0.8f);
                        linearLayout.addView(wordClickTextView2);
                        int num = 0;
                        for (int i2 = 0; i2 < list.items.size(); i2++) {
                            DefinitionItem item = (DefinitionItem) list.items.get(i2);
                            // Each item shows its text dark and its note grey; the middle pair of
                            // arguments is left null.
                            String html = HtmlFactory.toHtmlColored(item.getText(), "#323232", null, null, item.getNote(), "#adadad");
                            if (!StringUtil.isEmpty(html)) {
                                // num counts rendered items only, restarting for each block and
                                // for each of the two lists.
                                num++;
                                textView = new TextView(this.activity);
                                textView.setTextSize(0, (float) textSize);
                                textView.setTextColor(Color.parseColor("#adadad"));
                                textView.setText(num + ".");
                                textView.setPadding(0, 0, numberPadding, 0);
                                WordClickTextView wordClickTextView3 = new WordClickTextView(this.activity);
                                wordClickTextView3.setTextSize(0, (float) textSize);
                                wordClickTextView3.setText(Html.fromHtml(html));
                                wordClickTextView3.setLineSpacing((float) lineSpacing, 0.8f);
                                LinearLayout linearLayout2 = new LinearLayout(this.activity);
                                // -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT.
                                linearLayout2.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                                linearLayout2.addView(textView);
                                linearLayout2.addView(wordClickTextView3);
                                linearLayout.addView(linearLayout2);
                            }
                        }
                    }
                    if (!StringUtil.isListEmpty(list.notes)) {
                        TextView textView2;
                        WordClickTextView wordClickTextView4 = new WordClickTextView(this.activity);
                        wordClickTextView4.setTextSize(0, (float) textSize);
                        wordClickTextView4.setTextColor(Color.parseColor("#adadad"));
                        wordClickTextView4.setText((int) R.string.caption_usage);
                        wordClickTextView4.setLineSpacing((float) lineSpacing, 0.8f);
                        linearLayout.addView(wordClickTextView4);
                        int num2 = 0;
                        for (int i3 = 0; i3 < list.notes.size(); i3++) {
                            DefinitionItem item2 = (DefinitionItem) list.notes.get(i3);
                            String html2 = HtmlFactory.toHtmlColored(item2.getText(), "#323232", null, null, item2.getNote(), "#adadad");
                            if (!StringUtil.isEmpty(html2)) {
                                num2++;
                                textView2 = new TextView(this.activity);
                                textView2.setTextSize(0, (float) textSize);
                                textView2.setTextColor(Color.parseColor("#adadad"));
                                textView2.setText(num2 + ".");
                                textView2.setPadding(0, 0, numberPadding, 0);
                                WordClickTextView wordClickTextView5 = new WordClickTextView(this.activity);
                                wordClickTextView5.setTextSize(0, (float) textSize);
                                wordClickTextView5.setText(Html.fromHtml(html2));
                                wordClickTextView5.setLineSpacing((float) lineSpacing, 0.8f);
                                LinearLayout linearLayout3 = new LinearLayout(this.activity);
                                linearLayout3.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                                linearLayout3.addView(textView2);
                                linearLayout3.addView(wordClickTextView5);
                                linearLayout.addView(linearLayout3);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("WordDetailView", e);
            }
            // Visibility is set only when something was added, so an empty list stays hidden.
            if (!(linearLayout == null || linearLayout.getChildCount() <= 0)) {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Simulates a tap on the view's expand_close_button when its Integer tag differs from the
     * wanted state: z true clicks when the tag is 0, z false clicks when it is 1. The click runs
     * whatever listener the button has; the tag must be an Integer or the cast throws. Views
     * without that button are left alone.
     */
    void toggleExpandView(View view, boolean z) {
        View findViewById = view.findViewById(R.id.expand_close_button);
        if (findViewById != null) {
            int intValue = ((Integer) findViewById.getTag()).intValue();
            if (z) {
                if (intValue == 0) {
                    findViewById.performClick();
                }
            } else if (intValue == 1) {
                findViewById.performClick();
            }
        }
    }

    /**
     * Queues the ImageView to the handler with what = 3; the view's tag already holds the image
     * address string. Without a handler nothing is sent and the view stays empty.
     */
    private void sendImageMessage(ImageView imageView) {
        if (imageView != null && handler != null) {
            Message message = new Message();
            message.what = 3;
            message.obj = imageView;
            handler.sendMessage(message);
        }
    }

    /**
     * Fills content_two_ll of a word_detail_card. Each string may start with a part-of-speech key,
     * found by findPrefixLength, that is shown as a green-bordered bold badge with the rest of the
     * string beside it. Transforms then follow under a caption as numbered "name value" rows.
     * Errors are logged and stop the filling.
     */
    private void showPhraseAndExampleLists(LinearLayout linearLayout, List<String> list, List<TransformEntry> list2) {
        if (linearLayout != null) {
            try {
                int i;
                // The target list comes from the given layout, so this works only on views
                // inflated from a layout that contains content_two_ll.
                LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.content_two_ll);
                if (!StringUtil.isListEmpty(list)) {
                    for (i = 0; i < list.size(); i++) {
                        String str = (String) list.get(i);
                        String prefix = "";
                        // Example: "n.apple" gives findPrefixLength 1, prefix "n" and str "apple";
                        // the +1 skips the dot that follows the key.
                        int findPrefixLength = findPrefixLength(str);
                        if (findPrefixLength > 0) {
                            prefix = str.substring(0, findPrefixLength);
                            str = str.substring(findPrefixLength + 1);
                        }
                        // The badge view is created for every row even without a prefix; it is
                        // then added empty in front of the text.
                        WordClickTextView wordClickTextView = new WordClickTextView(this.activity);
                        if (!StringUtil.isEmpty(prefix)) {
                            // A prefix not ending in "." gets one, so "n" is shown as "n.".
                            if (!".".equals(prefix.substring(prefix.length() - 1))) {
                                prefix = prefix + ".";
                            }
                            wordClickTextView.setTextSize(0, (float) textSize);
                            wordClickTextView.setText(prefix);
                            wordClickTextView.setTextColor(Color.parseColor("#323232"));
                            wordClickTextView.setTypeface(Typeface.DEFAULT_BOLD, 3);
                            wordClickTextView.setBackgroundResource(R.drawable.border_bg_green);
                            wordClickTextView.setGravity(Gravity.CENTER);
                            // 2dp of bottom padding sits inside the bordered background.
                            wordClickTextView.setPadding(0, 0, 0, StringUtil.dipToPx(this.activity, 2.0f));
                        }
                        WordClickTextView wordClickTextView2 = null;
                        if (!StringUtil.isEmpty(str)) {
                            wordClickTextView2 = new WordClickTextView(this.activity);
                            wordClickTextView2.setText(str);
                            wordClickTextView2.setTextColor(Color.parseColor("#323232"));
                            wordClickTextView2.setTextSize(0, (float) textSize);
                            wordClickTextView2.setLineSpacing((float) lineSpacing, 0.8f);
                            wordClickTextView2.setPadding(baseSpacing, 0, 0, 0);
                        }
                        // Rows are added only when there is body text, so a string that was only a
                        // key adds nothing.
                        if (wordClickTextView2 != null) {
                            LinearLayout linearLayout3 = new LinearLayout(this.activity);
                            linearLayout3.addView(wordClickTextView);
                            linearLayout3.addView(wordClickTextView2);
                            linearLayout3.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                            linearLayout2.addView(linearLayout3);
                        }
                    }
                }
                if (!StringUtil.isListEmpty(list2)) {
                    WordClickTextView textView = new WordClickTextView(this.activity);
                    textView.setTextSize(0, (float) textSize);
                    textView.setTextColor(Color.parseColor("#adadad"));
                    textView.setText(R.string.caption_transform);
                    textView.setTypeface(Typeface.DEFAULT_BOLD, 3);
                    // The caption gets lineSpacing above and baseSpacing below to set it off from
                    // the definition rows.
                    textView.setPadding(0, lineSpacing, 0, baseSpacing);
                    linearLayout2.addView(textView);
                    for (i = 0; i < list2.size(); i++) {
                        TransformEntry transformEntry = (TransformEntry) list2.get(i);
                        TextView textView2 = new TextView(this.activity);
                        textView2.setTextSize(0, (float) textSize);
                        textView2.setTextColor(Color.parseColor("#adadad"));
                        // Transform rows are numbered by position; every entry yields a row.
                        textView2.setText((i + 1) + ".");
                        textView2.setPadding(0, 0, numberPadding, 0);
                        WordClickTextView wordClickTextView3 = new WordClickTextView(this.activity);
                        wordClickTextView3.setTextSize(0, (float) textSize);
                        wordClickTextView3.setTextColor(Color.parseColor("#323232"));
                        wordClickTextView3.setLineSpacing((float) lineSpacing, 0.8f);
                        wordClickTextView3.setText(transformEntry.getName() + " " + transformEntry.getValue());
                        LinearLayout linearLayout4 = new LinearLayout(this.activity);
                        linearLayout4.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                        linearLayout4.addView(textView2);
                        linearLayout4.addView(wordClickTextView3);
                        linearLayout2.addView(linearLayout4);
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("WordDetailView", e);
            }
        }
    }

    /**
     * Fills a word_card_detail in one of two modes. With isExpandView, list2 entries become
     * prefixed definition rows as in showPhraseAndExampleLists but parsed as HTML, preceded by a
     * pie chart of list when that is non-empty. Otherwise list2 becomes a flow of underlined,
     * clickable synonym words and list3 a newline-joined antonym block, with the divider between
     * them shown only when both are present. Errors are logged.
     */
    private void showSectionContent(LinearLayout linearLayout, List<String> list, List<String> list2, List<String> list3, boolean isExpandView) {
        try {
            int i;
            String str;
            String prefix;
            WordClickTextView view;
            if (isExpandView) {
                // Expand mode needs list2; without it nothing is added, not even the pie.
                if (list2 == null || list2.size() <= 0) {
                    return;
                }
                if (!StringUtil.isListEmpty(list)) {
                    LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.chartLinearLayout);
                    ViewPie viewPie = new ViewPie(this.activity);
                    viewPie.setTitle(this.activity.getString(R.string.caption_ranges));
                    // The pie is filled through runOnUiThread with PiePopulateTask, so its data
                    // may be set after the view is added when this runs off the UI thread.
                    this.activity.runOnUiThread(new PiePopulateTask(this, viewPie, list));
                    linearLayout2.addView(viewPie);
                    View findViewById = linearLayout.findViewById(R.id.chartBottomLine);
                    // The divider below the chart is shown only when a chart was added.
                    findViewById.setBackgroundDrawable(ImageUtils.loadTiledDrawable(this.activity, R.drawable.divline_2));
                    findViewById.setVisibility(View.VISIBLE);
                }
                LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.definitionList);
                for (i = 0; i < list2.size(); i++) {
                    WordClickTextView wordClickTextView;
                    LinearLayout linearLayout3;
                    str = (String) list2.get(i);
                    prefix = "";
                    int findPrefixLength = findPrefixLength(str);
                    if (findPrefixLength > 0) {
                        prefix = str.substring(0, findPrefixLength);
                        // For a string that starts with a key, the +1 skips the dot after it; e.g.
                        // "v.to go" leaves "to go".
                        str = str.substring(findPrefixLength + 1);
                    }
                    wordClickTextView = new WordClickTextView(this.activity);
                    if (!StringUtil.isEmpty(prefix)) {
                        if (!".".equals(prefix.substring(prefix.length() - 1))) {
                            prefix = prefix + ".";
                        }
                        wordClickTextView.setTextSize(0, (float) textSize);
                        wordClickTextView.setText(prefix);
                        wordClickTextView.setTextColor(Color.parseColor("#323232"));
                        wordClickTextView.setTypeface(Typeface.DEFAULT_BOLD, 3);
                        wordClickTextView.setBackgroundResource(R.drawable.border_bg_green);
                        wordClickTextView.setGravity(Gravity.CENTER);
                        wordClickTextView.setPadding(0, 0, 0, StringUtil.dipToPx(this.activity, 2.0f));
                    }
                    view = null;
                    if (!StringUtil.isEmpty(str)) {
                        view = new WordClickTextView(this.activity);
                        // In this mode the body text is parsed as HTML, unlike
                        // showPhraseAndExampleLists.
                        view.setText(Html.fromHtml(str));
                        view.setTextColor(Color.parseColor("#323232"));
                        view.setTextSize(0, (float) textSize);
                        view.setLineSpacing((float) lineSpacing, 0.8f);
                        view.setPadding(baseSpacing, 0, 0, 0);
                    }
                    if (view != null) {
                        linearLayout3 = new LinearLayout(this.activity);
                        linearLayout3.addView(wordClickTextView);
                        linearLayout3.addView(view);
                        linearLayout3.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                        linearLayout2.addView(linearLayout3);
                    }
                }
                // The list is made visible even when every row was skipped.
                linearLayout2.setVisibility(View.VISIBLE);
                return;
            }
            // i is reused as a flag that becomes 1 once antonyms were shown; z records whether
            // synonyms were.
            i = 0;
            boolean z = false;
            if (list2 != null && list2.size() > 0) {
                z = true;
                FlowLayout flowLayout = (FlowLayout) linearLayout.findViewById(R.id.synonymeList);
                for (int i2 = 0; i2 < list2.size(); i2++) {
                    TextView wordClickTextView2 = new WordClickTextView(this.activity);
                    wordClickTextView2.setTextSize(0, (float) textSize);
                    // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, added to the existing flag set.
                    wordClickTextView2.getPaint().setFlags(wordClickTextView2.getPaint().getFlags() | 8);
                    wordClickTextView2.setTextColor(Color.parseColor("#00b8dc"));
                    wordClickTextView2.setText((CharSequence) list2.get(i2));
                    // Padding of 8dp on top and 15dp on the right and bottom spaces the words
                    // inside the FlowLayout.
                    wordClickTextView2.setPadding(0, StringUtil.dipToPx(this.activity, 8.0f), StringUtil.dipToPx(this.activity, 15.0f), StringUtil.dipToPx(this.activity, 15.0f));
                    // The tag is the word itself, which wordClickListener receives through the
                    // clicked view.
                    wordClickTextView2.setTag(list2.get(i2));
                    wordClickTextView2.setOnClickListener(this.wordClickListener);
                    flowLayout.addView(wordClickTextView2);
                }
                linearLayout.findViewById(R.id.synonymeTopLine).setVisibility(View.VISIBLE);
            }
            if (list3 != null && list3.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                // Entries are joined with newlines and the final newline is cut by taking length -
                // 1: ["a","b"] gives "a\nb".
                for (String antonym : list3) {
                    stringBuffer.append(antonym).append("\n");
                }
                if (!StringUtil.isEmpty(stringBuffer.toString())) {
                    ((WordClickTextView) linearLayout.findViewById(R.id.antonymsContent)).setText(stringBuffer.substring(0, stringBuffer.length() - 1));
                    linearLayout.findViewById(R.id.antonymsTopLine).setVisibility(View.VISIBLE);
                    i = 1;
                } else {
                    return;
                }
            }
            // The divider between the blocks appears only when both synonyms and antonyms were
            // shown.
            if (z && i != 0) {
                View findViewById2 = linearLayout.findViewById(R.id.synonymeBottomLine);
                findViewById2.setBackgroundDrawable(ImageUtils.loadTiledDrawable(this.activity, R.drawable.divline_2));
                findViewById2.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
            LogUtil.logException("WordDetailView", e2);
        }
    }

    /**
     * Splits text on "|" into entries for the definitionList; each entry is split into a 36dp-wide
     * badge, blank when there is no key prefix, and its text. Example: "n.apple|v.eat" gives two
     * rows with badges "n" and "v". A null or empty text leaves the list untouched.
     */
    private void showSplitEntries(String text, LinearLayout linearLayout) {
        LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.definitionList);
        try {
            if (!(text == null || text.length() <= 0)) {
                // The "|" is escaped because split takes a regular expression.
                String[] strArray = text.split("\\|");
                if (strArray != null) {
                    if (strArray.length > 0) {
                        for (int i = 0; i < strArray.length; i++) {
                            WordClickTextView wordClickTextView;
                            String str = strArray[i];
                            String prefix = "";
                            int findPrefixLength = findPrefixLength(str);
                            if (findPrefixLength > 0) {
                                prefix = str.substring(0, findPrefixLength);
                                str = str.substring(findPrefixLength + 1);
                            }
                            TextView textView = new WordClickTextView(this.activity);
                            // A fixed badge width keeps the texts lined up even when a badge is
                            // empty.
                            textView.setWidth(StringUtil.dipToPx(this.activity, 36.0f));
                            if (!StringUtil.isEmpty(prefix)) {
                                textView.setTextSize(0, (float) textSize);
                                textView.setText(prefix);
                                textView.setTextColor(Color.parseColor("#323232"));
                                textView.setTypeface(Typeface.DEFAULT_BOLD, 3);
                                textView.setBackgroundResource(R.drawable.border_bg_green);
                                textView.setGravity(Gravity.CENTER);
                                textView.setPadding(0, 0, 0, StringUtil.dipToPx(this.activity, 2.0f));
                            }
                            wordClickTextView = null;
                            if (!StringUtil.isEmpty(str)) {
                                wordClickTextView = new WordClickTextView(this.activity);
                                wordClickTextView.setText(str);
                                wordClickTextView.setTextColor(Color.parseColor("#323232"));
                                wordClickTextView.setTextSize(0, (float) textSize);
                                wordClickTextView.setLineSpacing((float) lineSpacing, 0.8f);
                                wordClickTextView.setPadding(baseSpacing, 0, 0, 0);
                            }
                            // Rows are added only for entries that have text after the key.
                            if (wordClickTextView != null) {
                                LinearLayout linearLayout3 = new LinearLayout(this.activity);
                                linearLayout3.addView(textView);
                                linearLayout3.addView(wordClickTextView);
                                linearLayout3.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                                linearLayout2.addView(linearLayout3);
                            }
                        }
                        // The list is made visible as soon as the array has an element, even if no
                        // row was added.
                        linearLayout2.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e2) {
            LogUtil.logException("WordDetailView", e2);
        }
    }

    /**
     * Fills wordInfoList with meanings, examples and phrases, numbering a block only when it has
     * more than one entry. It then appends up to three sections: the source through
     * buildSingleSection, antonyms and synonyms through createWordListView, and related forms
     * through createSynonymView. Returns true only when at least one of those sections was
     * appended; false for null input.
     */
    private boolean showWordInfo(LinearLayout linearLayout, WordDetailData wordDetailData) {
        boolean z;
        if (linearLayout == null || wordDetailData == null) {
            z = false;
        } else {
            LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.wordInfoList);
            List definitions = wordDetailData.getDefinitions();
            if (!StringUtil.isListEmpty(definitions)) {
                TextView textView = new TextView(this.activity);
                textView.setTextSize(0, (float) textSize);
                textView.setTextColor(Color.parseColor("#adadad"));
                textView.setText(R.string.caption_meanings);
                textView.setLineSpacing((float) lineSpacing, 0.8f);
                linearLayout2.addView(textView);
                for (int i = 0; i < definitions.size(); i++) {
                    WordClickTextView textView2 = new WordClickTextView(this.activity);
                    textView2.setTextSize(0, (float) textSize);
                    textView2.setTextColor(Color.parseColor("#323232"));
                    textView2.setText((CharSequence) definitions.get(i));
                    textView2.setLineSpacing((float) lineSpacing, 0.8f);
                    // A single entry is shown bare; with more, each gets "n." and its text is
                    // indented by numberPadding.
                    if (definitions.size() > 1) {
                        TextView textView3 = new TextView(this.activity);
                        textView3.setTextSize(0, (float) textSize);
                        textView3.setTextColor(Color.parseColor("#adadad"));
                        textView3.setText((i + 1) + ".");
                        textView2.setPadding(numberPadding, 0, 0, 0);
                        LinearLayout linearLayout3 = new LinearLayout(this.activity);
                        linearLayout3.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                        linearLayout3.addView(textView3);
                        linearLayout3.addView(textView2);
                        linearLayout2.addView(linearLayout3);
                    } else {
                        linearLayout2.addView(textView2);
                    }
                }
            }
            List examples = wordDetailData.getExamples();
            if (!StringUtil.isListEmpty(examples)) {
                TextView textView4 = new TextView(this.activity);
                textView4.setTextSize(0, (float) textSize);
                textView4.setTextColor(Color.parseColor("#adadad"));
                textView4.setText(R.string.caption_examples);
                textView4.setLineSpacing((float) lineSpacing, 0.8f);
                linearLayout2.addView(textView4);
                for (int i2 = 0; i2 < examples.size(); i2++) {
                    String str = "";
                    WordHeadwordPair wordHeadwordPair = (WordHeadwordPair) examples.get(i2);
                    // The headword is dark and the translation grey, joined with no separator.
                    if (!StringUtil.isEmpty(wordHeadwordPair.headword)) {
                        str = str + "<font color='#323232'>" + wordHeadwordPair.headword + "</font>";
                    }
                    if (!StringUtil.isEmpty(wordHeadwordPair.translation)) {
                        str = str + "<font color='#adadad'>" + wordHeadwordPair.translation + "</font>";
                    }
                    WordClickTextView textView5 = new WordClickTextView(this.activity);
                    textView5.setTextSize(0, (float) textSize);
                    textView5.setText(Html.fromHtml(str));
                    textView5.setLineSpacing((float) lineSpacing, 0.8f);
                    if (examples.size() > 1) {
                        textView4 = new TextView(this.activity);
                        textView4.setTextSize(0, (float) textSize);
                        textView4.setTextColor(Color.parseColor("#adadad"));
                        textView4.setText((i2 + 1) + ".");
                        textView5.setPadding(numberPadding, 0, 0, 0);
                        LinearLayout linearLayout4 = new LinearLayout(this.activity);
                        linearLayout4.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                        linearLayout4.addView(textView4);
                        linearLayout4.addView(textView5);
                        linearLayout2.addView(linearLayout4);
                    } else {
                        linearLayout2.addView(textView5);
                    }
                }
            }
            List phrases = wordDetailData.getPhrases();
            if (!StringUtil.isListEmpty(phrases)) {
                TextView textView6 = new TextView(this.activity);
                textView6.setTextSize(0, (float) textSize);
                textView6.setTextColor(Color.parseColor("#adadad"));
                textView6.setText(R.string.caption_phrases);
                textView6.setLineSpacing((float) lineSpacing, 0.8f);
                linearLayout2.addView(textView6);
                int i3 = 0;
                // Phrases use the same bare-or-numbered rule as the meanings above.
                while (i3 < phrases.size()) {
                    WordClickTextView textView7 = new WordClickTextView(this.activity);
                    textView7.setTextSize(0, (float) textSize);
                    textView7.setTextColor(Color.parseColor("#323232"));
                    textView7.setText((CharSequence) phrases.get(i3));
                    textView7.setLineSpacing((float) lineSpacing, 0.8f);
                    if (phrases.size() > 1) {
                        TextView textView8 = new TextView(this.activity);
                        textView8.setTextSize(0, (float) textSize);
                        textView8.setTextColor(Color.parseColor("#adadad"));
                        textView8.setText((i3 + 1) + ".");
                        textView7.setPadding(numberPadding, 0, 0, 0);
                        LinearLayout linearLayout5 = new LinearLayout(this.activity);
                        linearLayout5.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                        linearLayout5.addView(textView8);
                        linearLayout5.addView(textView7);
                        linearLayout2.addView(linearLayout5);
                    } else {
                        linearLayout2.addView(textView7);
                    }
                    i3++;
                }
            }
            // The list becomes visible only when it has content.
            if (linearLayout2.getChildCount() > 0) {
                linearLayout2.setVisibility(View.VISIBLE);
            }
            // z is reset here, so the return value depends only on the three sections below and
            // not on the list content above.
            z = false;
            // only the first section added is collapsed
            boolean z2 = false;
            View buildSingleSection = buildSingleSection(wordDetailData.getSource());
            View createWordListView = createWordListView(wordDetailData.getAntonyms(), wordDetailData.getSynonyms());
            View createSynonymView = createSynonymView(wordDetailData.getRelatedForms());
            if (buildSingleSection != null) {
                linearLayout.addView(buildSingleSection);
                z = true;
                z2 = true;
                // The first section appended is passed to toggleExpandView with false, which
                // clicks its expand_close_button if that button's tag is 1.
                toggleExpandView(buildSingleSection, false);
            }
            if (createWordListView != null) {
                if (z) {
                    // Sections after an earlier one get 10dp of top padding to separate them.
                    createWordListView.setPadding(0, StringUtil.dipToPx(this.activity, 10.0f), 0, 0);
                }
                linearLayout.addView(createWordListView);
                z = true;
                if (!z2) {
                    z2 = true;
                    toggleExpandView(createWordListView, false);
                }
            }
            if (createSynonymView != null) {
                if (z) {
                    createSynonymView.setPadding(0, StringUtil.dipToPx(this.activity, 10.0f), 0, 0);
                }
                linearLayout.addView(createSynonymView);
                z = true;
                if (!z2) {
                    toggleExpandView(createSynonymView, false);
                }
            }
        }
        return z;
    }

	/**
	 * Appends up to four sections from WordExtraData in order: examples, synonyms, idioms with
	 * antonyms, and proverbs. The first one added is passed to toggleExpandView(false) and later
	 * ones get 10dp of top padding. Returns false for null input and otherwise whether any section
	 * was added: true when the proverbs section exists, else isTitleObtain.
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
		// pos stays 0 until the first section is added; only that section is toggled.
		int pos = 0;
		if (exampleV != null) {
			bodyView.addView(exampleV);
			toggleExpandView(exampleV, false);
			pos++;
			// isTitleObtain records that a section exists, so the next one gets top padding.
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
	 * When the entry is flagged, inflates item_mywordfull_flag, fills its text fields and inserts
	 * it at index 0 of bodyView; then appends the sense section from the antonyms and the sentence
	 * section from the idioms. Returns true only when one of those two sections was added; the
	 * flag card does not affect the result.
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
				// Items are joined with "、" and the trailing one is removed: ["a","b"] gives
				// "a、b".
				for (String example : (List<String>) exampleList) {
					examSb.append(example).append("、");
				}

				if (examSb.length() > 0) {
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

			// Index 0 puts the flag card before anything already in bodyView.
			bodyView.addView(v2, 0);
		}

		View v3 = buildSenseView(wordDetailFull.getAntonyms());
		View v4 = buildSentenceView(wordDetailFull.getIdioms());
		boolean isTitleObtain = false;
		int pos = 0;
		if (v3 != null) {
			bodyView.addView(v3);
			// The first section is passed to toggleExpandView(false); pos then keeps the second
			// from being toggled.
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
		// Shows the same content as createExplanationView (highlighted source, the grey example in
		// parentheses, the grey text on a new line) inside an item_detail section titled
		// lable_example. Returns null when mi is null, nothing renders, or on exception.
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

			String exWholeData = "";
			// Parts are appended in the same fixed order as in createExplanationView.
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
		// Builds the tab_trans section: each DefinitionItem with a value becomes a numbered row
		// "value  label", where the label comes from getPosLabel(key) with any ASCII parentheses
		// removed. A key without a label leaves two trailing spaces. Items without a value are
		// skipped and use no number.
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
				// position advances only for shown rows, so numbers stay consecutive.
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
	 * Looks up pos in labelMap and returns null when the map is missing or the label is empty, so
	 * callers can tell that no label exists. Example: "vt." gives "（及物动词）" and "xyz" gives null.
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
	 * Replaces labelMap with a fresh map from part-of-speech keys to bracketed Chinese labels.
	 * Many kinds are registered under several spellings (abbreviation with a dot, full word, or
	 * without the dot, as with "pt." and "pt") so lookups work with any of them. findPrefixLength
	 * scans these keys too, so adding a key changes which prefixes are split off definition
	 * strings.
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
		// The "_null." key gives an explanatory label to entries whose part of speech is marked
		// with that placeholder.
		labelMap.put("_null.", "（说明）");

		// Inflected-form keys ending in a dot; the same forms follow below without the dot.
		labelMap.put("pt.", "（动词过去式）");
		labelMap.put("pp.", "（动词过去分词）");
		labelMap.put("-ing.", "（动词现在分词）");
		labelMap.put("3sg.", "（动词的第三人称单数）");
		labelMap.put("npl.", "（名词复数）");
		labelMap.put("com.", "（形容词比较级）");
		labelMap.put("sup.", "（形容词最高级）");

		// Dotless variants of the forms above, for data that omits the dot; when both match a
		// string, findPrefixLength prefers the longer dotted key.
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
		// Fills detail_content of a word_detail_progress view from AbbrItemGroup objects: a
		// bold-italic abbreviation line, then a lable_detail caption and numbered key and value
		// rows. Returns unchanged for a null view or an empty list; exceptions are logged, and
		// rows already added are kept.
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
					// The first abbreviation sits flush at the top; later ones get space above to
					// separate them from the previous rows.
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
					// pos counts rendered rows only and restarts for every group.
					for (int j = 0, pos = 0; j < itemGroup.items.size(); j++) {

						dti = (DefinitionItem) itemGroup.items.get(j);

						// The key is dark and the value grey; the middle pair of arguments is left
						// null.
						content = HtmlFactory.toHtmlColored(dti.getKey(),
								"#323232", null, null,
								dti.getValue(), "#adadad");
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

		// The area becomes visible only when it has content.
		if (definitionLayout != null && definitionLayout.getChildCount() > 0) {
			definitionLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 例句
	 */
	private View createSentenceView(String sentence) {
		// Shows one sentence string in an item_detail section titled tab_example; null, empty or
		// whitespace-only input returns null. The text row is always added afterwards, so a
		// non-blank sentence yields the view unless an exception occurs.
		try {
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
			// Plain text, so markup characters in the sentence are shown as they are.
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
		// Builds the tab_link section: each DefinitionItem with a key becomes a numbered row with
		// the key as a blue underlined link and the value on a dark second line. The key is the
		// click tag for wordClickListener. Items without a key are skipped and use no number.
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
				if (StringUtil.isEmpty(di.getKey())) {
					continue;
				}
				TextView leftTv = new TextView(activity);
				leftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				leftTv.setTextColor(Color.parseColor("#adadad"));
				leftTv.setText((++number) + ".");
				leftTv.setPadding(0, 0, numberPadding, 0); // 右留白
				// Key and value are inserted unescaped into the HTML.
				String exampleString = "<font color='#00b8dc'><u>" + di.getKey() + "</u></font>";
				if (!StringUtil.isEmpty(di.getValue())) {
					exampleString += "<br><font color='#323232'>" + di.getValue() + "</font>";
				}
				WordClickTextView exampleTv = new WordClickTextView(activity);
				exampleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				exampleTv.setText(Html.fromHtml(exampleString));
				exampleTv.setLineSpacing(lineSpacing, 0.8F);
				exampleTv.setOnClickListener(wordClickListener);
				// The click tag is the raw key, not the styled text.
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
	 * Replaces circledNumbers with the labels ① to ⑮ for keys 1 to 15; the keys are autoboxed
	 * Integers, matching the int that getNumberLabel passes to get.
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
	 * Joins the non-empty strings of textList with <br> into one bold-italic HTML text in
	 * detail_content: ["a","","b"] gives "a<br>b". Nothing is added for a null view or an empty
	 * list, and errors are logged.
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
				// A separator is added only between entries, never before the first or after the
				// last.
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

		// The area becomes visible only when the text view was added.
		if (exampleLayout != null && exampleLayout.getChildCount() > 0) {
			exampleLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the example_sentences part_info section from one string converted by
	 * HtmlFactory.toHtmlHighlighted. Returns null for null or blank input, an empty HTML result,
	 * or an exception, including a null result from the converter.
	 */
	private View buildTextSection(String examples) {
		LinearLayout infoPartView = null;
		
		try {
			if (examples == null || examples.trim().length() <= 0) {
				return null;
			}
			
			infoPartView = (LinearLayout) inflater.inflate(R.layout.part_info, null);
			
			View titleBar = infoPartView.findViewById(R.id.part_info_title_bar);
			titleBar.setPadding(leftPadding, 0, rightPadding, 0);
			TextView textView = (TextView) infoPartView.findViewById(R.id.part_info_title);
			textView.setText(R.string.example_sentences);
			ImageView arrowImageView = (ImageView) infoPartView.findViewById(R.id.part_info_arrow_image);
			LinearLayout infoLayout = (LinearLayout) infoPartView.findViewById(R.id.part_info_content_layout);
			infoLayout.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
			
			// Tag 1 is the starting state of this title bar, matching every other section.
			titleBar.setTag(1);
		    titleBar.setOnClickListener(new ToggleRowListener(this, titleBar, arrowImageView, infoLayout));	
		
			WordClickTextView infoView;
			String text = HtmlFactory.toHtmlHighlighted(examples);

			// An empty conversion result adds nothing and leads to the null return below.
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

	/**
	 * Builds the bilingual_example part_info section from PhraseEntry groups: each group with a
	 * phrase shows the phrase in green and its meaning in dark, followed by its AbbrItemGroup
	 * examples as numbered entries from createPhraseEntryView. Groups without a phrase are skipped
	 * along with their examples.
	 */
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
		    titleBar.setOnClickListener(new ItemExpandListener(this, titleBar, arrowImageView, infoLayout));	
			
			for (int i = 0; i < groups.size(); i++) {
				PhraseEntry group = (PhraseEntry) groups.get(i);

				if (StringUtil.isEmpty(group.phrase))
					continue;

				// Phrase and meaning are the first and third coloured parts; the middle pair is
				// null.
				String htmlText = HtmlFactory.toHtmlColored(group.phrase, "#2e8c00", null, null, group.meaning, "#323232");
				WordClickTextView infoView = new WordClickTextView(activity);
				infoView.setTextSize(0, textSize);
				infoView.setLineSpacing(lineSpacing, 0.8f);
				infoView.setText(Html.fromHtml(htmlText));
				infoLayout.addView(infoView);

				if (StringUtil.isListEmpty(group.examples))
					continue;

				// numbering restarts for every group
				int seq = 0;
				for (int k = 0; k < group.examples.size(); k++) {
					// A wrong element type fails the cast; the catch logs it and drops the whole
					// section.
					View entryView = createPhraseEntryView((AbbrItemGroup) group.examples.get(k));

					// Examples that render nothing are skipped and do not advance seq.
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
	
	/**
	 * One typical sense of a discrimination group: the sense, then its example pairs, each on a
	 * grey second line. Null when there is nothing to show.
	 */
	private View createPhraseEntryView(AbbrItemGroup sense) {
		// sense.abbr must be non-null in the object itself; an empty abbr simply starts the HTML
		// empty.
		String html = StringUtil.isEmpty(sense.abbr) ? "" : "<font color='#323232'>" + sense.abbr + "</font>";
		if (sense.items != null) {
			for (int i = 0; i < sense.items.size(); i++) {
				DefinitionItem item = (DefinitionItem) sense.items.get(i);
				String pair = HtmlFactory.toHtmlColored(item.getFirst(), "#323232", null, null, item.getSecond(), "#adadad");
				// A <br> goes before each pair only when something precedes it, so the HTML never
				// starts with a line break.
				html += (html.length() > 0 ? "<br>" : "") + pair;
			}
		}
		if (html.length() == 0)
			return null;
		WordClickTextView entryView = new WordClickTextView(activity);
		entryView.setTextSize(0, textSize);
		entryView.setLineSpacing(lineSpacing, 0.8f);
		entryView.setText(Html.fromHtml(html));
		return entryView;
	}

	/**
	 * Inflates index_starting_indicator as it is; buildSectionView type 8 returns it, with a
	 * separator appended when it has children.
	 */
	private LinearLayout createSpacerView() {
		LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.index_starting_indicator, null);
		return itemLayout;
	}
	
	/**
	 * Shows one quote string as dark HTML in a quote-titled section. Blank input returns null;
	 * since the text row is always added, non-blank input always produces the view unless an
	 * exception occurs.
	 */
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
			// The quote is inserted unescaped, so markup in it is parsed as HTML.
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

	
	/**
	 * Builds the noun_phrase section from DefinitionItem entries: word and meaning joined by a
	 * tab, where either may be missing and the tab then disappears. Example: word "run" and
	 * meaning "跑" give "run\t跑"; only the meaning gives "跑". Entries with neither are skipped and
	 * use no number.
	 */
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

				String text = "";

				if (!StringUtil.isEmpty(entry.getWord()))
					text += entry.getWord();

				if (!StringUtil.isEmpty(entry.getMeaning())) {
					// The tab is added only between two parts, never before a lone meaning.
					if (text.length() > 0)
						text += "\t";
					text += entry.getMeaning();
				}

				if (!StringUtil.isEmpty(text)) {
					TextView indexText = new TextView(activity);
					indexText.setTextSize(0, textSize);
					indexText.setTextColor(Color.parseColor("#adadad"));
					indexText.setText(++querySeq + ".");
					indexText.setPadding(0, 0, numberPadding, 0);
					infoView = new WordClickTextView(activity);
					infoView.setTextSize(0, textSize);
					infoView.setTextColor(Color.parseColor("#323232"));
					infoView.setLineSpacing(lineSpacing, 0.8f);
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

	/**
	 * Shows a plain definition string in a translation-titled part_info section; empty input
	 * returns null, and otherwise the view is returned unless an exception occurs.
	 */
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

	
	/**
	 * Builds the explanation section: each DefinitionItem becomes a numbered row of word in dark
	 * and meaning in grey via toHtmlColored. Rows with empty HTML are skipped and use no number.
	 */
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
				// Here the meaning is the second coloured part and the third pair is null, unlike
				// the builders that put the translation third.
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


	// Returns the length of the longest label key the string starts with, less a trailing dot;
	// -1 if none.
	private int findPrefixLength(String str) {
		if (StringUtil.isEmpty(str))
			return -1;

		if (str.indexOf(".") >= 0) {
			// The longest key that begins the string wins. For a key ending in a dot the dot is
			// left out of the returned length, so "pp." at the start returns 2.
			Iterator<String> it = labelMap.keySet().iterator();
			String best = null;
			while (it.hasNext()) {
				String prefix = (String) it.next();
				if (str.indexOf(prefix) == 0 && (best == null || prefix.length() > best.length()))
					best = prefix;
			}
			if (best != null)
				return (best.endsWith(".") || best.length() == str.length()) ? best.length() - 1 : best.length();
		}

		return -1;
	}
	
	/**
	 * Builds the dictionary_explanation section like createLinkView but from getWord and
	 * getMeaning: the word blue, underlined and clickable with the word as tag, the meaning on a
	 * second dark line. Entries without a word are skipped and use no number.
	 */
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

				if (StringUtil.isEmpty(item.getWord()))
					continue;

				TextView queryText = new TextView(activity);
				queryText.setTextSize(0, textSize);
				queryText.setTextColor(Color.parseColor("#adadad"));
				queryText.setText(++queryCount + ".");
				queryText.setPadding(0, 0, numberPadding, 0);

				String htmlText = "<font color='#00b8dc'><u>" + item.getWord() + "</u></font>";
				
				if (!StringUtil.isEmpty(item.getMeaning())) {
					htmlText += "<br><font color='#323232'>" + item.getMeaning()
							+ "</font>";
				}

				infoView = new WordClickTextView(activity);
				infoView.setTextSize(0, textSize);
				infoView.setText(Html.fromHtml(htmlText));
				infoView.setLineSpacing(lineSpacing, 0.8f);
				infoView.setOnClickListener(wordClickListener);
				// The tag is the raw word, which wordClickListener receives.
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
	
	/**
	 * Builds the idiom section: each IdiomEntry goes through createPartOfSpeechView and, when it
	 * renders, sits beside a running plain number, so entries are numbered 1., 2. while the
	 * examples inside each use ① and ②.
	 */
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
				// The cast fails for a wrong element type; the catch logs and drops the whole
				// section.
				View item = createPartOfSpeechView(idiomEntry);

				if (item == null)
					continue;

				// The bullet number advances only for entries that rendered.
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

	/**
	 * Builds another idiom-titled section from strings of the form "tag|extra": the tag dark
	 * followed by a non-breaking space, the extra grey, and entries separated by <br>. Example:
	 * ["a|x","b"] shows "a x" on one line and "b" on the next. A null element throws and the catch
	 * returns null.
	 */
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
		    titleBar.setOnClickListener(new ToggleDetailListener(this, titleBar, arrowImageView, infoLayout));	
			
			WordClickTextView infoView;
			String tag;
			String otherString = "";

			String text = "";

			for (int i = 0; i < taglist.size(); i++) {
				tag = (String) taglist.get(i);
				otherString = "";
				// an entry may carry extra text after a '|' separator
				if (tag.indexOf("|") != -1) {
					// Only the first "|" splits, so "a|b|c" shows "a" dark and "b|c" grey.
					otherString = tag.substring(tag.indexOf("|") + 1);
					tag = tag.substring(0, tag.indexOf("|"));
				}

				if (!StringUtil.isEmpty(tag))
					text += "<font color='#323232'>" + tag + "</font>" + "&nbsp;";
				if (!StringUtil.isEmpty(otherString))
					text += "</font><font color='#adadad'>" + otherString
							+ "</font>";

				// A <br> goes between entries only, never after the last one.
				if (i < taglist.size() - 1)
					text += "<br>";

			}

			// Everything ends up in one text view, so the whole list wraps and selects as one
			// block.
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

	/**
	 * Builds the bilingual_example section from ExampleRecord topics: each topic with text shows
	 * that text in green and its translation in dark, then each CategoryGroup with a name as a
	 * numbered row rendered by HtmlFactory.toHtmlListItems. Topics without text are skipped with
	 * their translation and groups. Returns null for empty input, an empty body or any exception.
	 */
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

				if (text != null && text.length() > 0) {
					infoView = new WordClickTextView(activity);
					infoView.setTextSize(0, textSize);
					infoView.setTextColor(Color.parseColor("#2e8c00"));
					infoView.setText(text);
					infoView.setLineSpacing(lineSpacing, 0.8f);

					// Topics after position 0 get spacing above to separate them from the previous
					// topic's rows.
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

					// Category rows restart their numbering for every topic.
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
								// j + 1 + "." is evaluated left to right, so the int sum comes
								// before the string concatenation: j = 0 gives "1.". Unnamed
								// groups are skipped but still use their number.
								bullet2.setText(j + 1 + ".");

								infoView = new WordClickTextView(activity);
								infoView.setTextSize(0, textSize);
								infoView.setLineSpacing(lineSpacing, 0.8f);
								String htmlString = HtmlFactory
										.toHtmlListItems(categoryName,
												senseGroup.items);
								infoView.setText(Html.fromHtml(htmlString));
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
	/**
	 * Builds a fold_item section titled dict_definitions from "original|translation" strings,
	 * rendered like buildTagSection into one text: the left side dark plus a non-breaking space,
	 * the right side grey, and lines separated by <br>. An item without "|" is all left side;
	 * "a|b|c" splits at the first bar into "a" and "b|c".
	 */
	private View buildDefinitionsView(List<String> items) {
		View result = null;
		try {
			if (items != null && items.size()>0) {
				LinearLayout body = (LinearLayout) inflater.inflate(R.layout.fold_item, null);
				
				View header = (View) body.findViewById(R.id.fold_header);
				header.setPadding(leftPadding, 0, rightPadding, 0);
				
				TextView titleView = (TextView) body.findViewById(R.id.fold_title);
				titleView.setText(R.string.dict_definitions);
				
				ImageView toggleView = (ImageView) body.findViewById(R.id.fold_toggle);
				LinearLayout contentView = (LinearLayout) body.findViewById(R.id.fold_content);
				contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				
				// The header starts with tag 1, like every other section header.
				header.setTag(Integer.valueOf(1));
				header.setOnClickListener(new ToggleCardListener(this, header, toggleView, contentView));
				
				String text = "";
				for (int k=0; k<items.size(); k++) {
					String item = items.get(k);
					
					// 每行格式：原文|译文
					int index = item.indexOf("|");
					String left = item;
					String right = "";
					if (index!=-1) {
						left = item.substring(0, index);
						right = item.substring(index+1);
					}
					if (!StringUtil.isEmpty(left))
						text += "<font color='#323232'>" + left + "</font>&nbsp;";
					if (!StringUtil.isEmpty(right))
						text += "</font><font color='#adadad'>" + right + "</font>";
					
					// A <br> goes between items only, so no empty line trails the text.
					if (k<items.size()-1)
						text += "<br>";
				}
				if (text.length()>0) {
					WordClickTextView textView = new WordClickTextView(this.activity);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					textView.setText(Html.fromHtml(text));
					textView.setLineSpacing(lineSpacing, 0.8f);
					
					LinearLayout row = new LinearLayout(this.activity);
					row.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					row.addView(textView);
					
					contentView.addView(row);
				}
					
				result = body;
				
				if (result!=null && contentView.getChildCount()==0) {
					result = null;
				}
			} else {
				result = null;
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	//词条的辨义正文，表现形式是：大标题->小标题->小标题下的多行英文搭配+中文翻译
	private View buildSenseGroupsView(List<TitledItems> wordEntryGroups) {
		// Builds the dict_translations section from TitledItems groups: a bold-italic
		// part-of-speech title with its label, then numbered BilingualPair rows showing text and
		// translation in dark and grey, separated by two non-breaking spaces. Groups without pairs
		// are skipped together with their title.
		View result = null;
		try {
			if (wordEntryGroups != null && wordEntryGroups.size()>0) {
				LinearLayout body = (LinearLayout) inflater.inflate(R.layout.fold_item, null);
				
				View header = (View) body.findViewById(R.id.fold_header);
				header.setPadding(leftPadding, 0, rightPadding, 0);
				
				TextView titleView = (TextView) body.findViewById(R.id.fold_title);
				titleView.setText(R.string.dict_translations);
				
				ImageView toggleView = (ImageView) body.findViewById(R.id.fold_toggle);
				LinearLayout contentView = (LinearLayout) body.findViewById(R.id.fold_content);
				contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				
				header.setTag(Integer.valueOf(1));
				header.setOnClickListener(new ToggleFoldListener(this, header, toggleView, contentView));
				
				for (int i=0;i<wordEntryGroups.size();i++) {
					TitledItems wordEntryGroup = (TitledItems)wordEntryGroups.get(i);
					
					String top = wordEntryGroup.getTitle();
					List<BilingualPair> pairs = wordEntryGroup.getItems();//词条搭配对
					if (pairs!=null && pairs.size()>0) {
						// 词条类型：名词、动词等
						if (top != null && top.length() > 0) {
							// labelMap must be filled before building. The title shown is the key
							// followed by its mapped label, if any.
							String topTitle = withSuffix(top);
							
							TextView topTitleView = new WordClickTextView(this.activity);
							topTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							topTitleView.setTextColor(Color.parseColor("#323232"));
							topTitleView.setText(topTitle);
							topTitleView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
							// The first group's title sits flush at the top; later titles get
							// space above as well.
							if (i == 0) {
								topTitleView.setPadding(0, 0, 0, verticalPadding);
							} else {
								topTitleView.setPadding(0, verticalPadding, 0, verticalPadding);
							}

							contentView.addView(topTitleView);
						}

						// 英文搭配、中文翻译
						for (int j = 0; j < pairs.size(); j++) {
							BilingualPair pair = pairs.get(j);

							// 行号
							TextView numberView = new TextView(this.activity);
							numberView.setTextSize(
									TypedValue.COMPLEX_UNIT_PX, textSize);
							numberView.setTextColor(Color.parseColor("#adadad"));
							// Pair numbers restart at 1 for each group.
							numberView.setText((j + 1) + ".");

							// 内容
							String contentText = "<font color='#323232'>"
									+ pair.getText()
									+ "</font>&nbsp;&nbsp;<font color='#adadad'>"
									+ pair.getTranslation() + "</font>";
							TextView contentBody = new WordClickTextView(this.activity);
							contentBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							contentBody.setText(Html.fromHtml(contentText));// 将HTML格式的文本解析成rich text
							contentBody.setLineSpacing(lineSpacing, 0.8f);// 行距
							contentBody.setPadding(numberPadding, 0, 0, 0);// 左距

							LinearLayout lineLayout = new LinearLayout(this.activity);
							lineLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							lineLayout.addView(numberView);
							lineLayout.addView(contentBody);

							contentView.addView(lineLayout);
						}
					}
					
				}
				
				result = body;

				if (result!=null && contentView.getChildCount()==0) {
					result = null;
				}
				
			} else {
				result = null;
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	//意群组的搭配
	private View buildMeaningGroupsView(List<WordBriefItem> wordBriefGroups) {
		// Builds the dict_translations_similar section from WordBriefItem groups, titled like
		// buildSenseGroupsView. Each item string is passed through StringUtil.escapeHtml before it
		// is wrapped in a font tag and parsed, then shown as a numbered row.
		View result = null;
		try {
			if (wordBriefGroups != null && wordBriefGroups.size()>0) {
				LinearLayout body = (LinearLayout) inflater.inflate(R.layout.fold_item, null);
				
				View header = (View) body.findViewById(R.id.fold_header);
				header.setPadding(leftPadding, 0, rightPadding, 0);
				
				TextView titleView = (TextView) body.findViewById(R.id.fold_title);
				titleView.setText(R.string.dict_translations_similar);
				
				ImageView toggleView = (ImageView) body.findViewById(R.id.fold_toggle);
				LinearLayout contentView = (LinearLayout) body.findViewById(R.id.fold_content);
				contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				
				header.setTag(Integer.valueOf(1));
				header.setOnClickListener(new ToggleSlotListener(this, header, toggleView, contentView));
				
				for (int i=0;i<wordBriefGroups.size();i++) {
					WordBriefItem wordBriefGroup = (WordBriefItem)wordBriefGroups.get(i);
					
					String top = wordBriefGroup.getTitle();
					List<String> pairs = wordBriefGroup.getItems();
					if (pairs!=null && pairs.size()>0) {
						// 词条类型：名词、动词等
						if (top != null && top.length() > 0) {
							String topTitle = withSuffix(top);
							
							TextView topTitleView = new WordClickTextView(this.activity);
							topTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							topTitleView.setTextColor(Color.parseColor("#323232"));
							topTitleView.setText(topTitle);
							topTitleView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
							if (i == 0) {
								topTitleView.setPadding(0, 0, 0, verticalPadding);
							} else {
								topTitleView.setPadding(0, verticalPadding, 0, verticalPadding);
							}

							contentView.addView(topTitleView);
						}

						// 中文翻译
						for (int j = 0; j < pairs.size(); j++) {
							String translation = pairs.get(j);
							// Escaping happens before wrapping, so only the item text is affected
							// and the font tag added next stays markup.
							translation = StringUtil.escapeHtml(translation);

							// 行号
							TextView numberView = new TextView(this.activity);
							numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							numberView.setTextColor(Color.parseColor("#adadad"));
							numberView.setText((j + 1) + ".");

							// 内容
							String contentText = "<font color='#323232'>" + translation + "</font>";
							TextView contentBody = new WordClickTextView(this.activity);
							contentBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							contentBody.setText(Html.fromHtml(contentText));// 将HTML格式的文本解析成rich text
							contentBody.setLineSpacing(lineSpacing, 0.8f);// 行距
							contentBody.setPadding(numberPadding, 0, 0, 0);// 左距

							LinearLayout lineLayout = new LinearLayout(this.activity);
							lineLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							lineLayout.addView(numberView);
							lineLayout.addView(contentBody);

							contentView.addView(lineLayout);
						}
					}
					
				}
				
				result = body;

				if (result!=null && contentView.getChildCount()==0) {
					result = null;
				}
				
			} else {
				result = null;
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	/**
	 * Builds the dict_examples section from WordSectionItem groups: the group name as a
	 * bold-italic title with no part-of-speech label, then numbered WordSenseItem rows rendered by
	 * HtmlFactory.toHtmlSimpleNote. Groups without items are skipped with their title.
	 */
	private View buildExampleGroupsView(List<WordSectionItem> wordSectionGroups) {
		View result = null;
		try {
			if (wordSectionGroups != null && wordSectionGroups.size()>0) {
				LinearLayout body = (LinearLayout) inflater.inflate(R.layout.fold_item, null);
				
				View header = (View) body.findViewById(R.id.fold_header);
				header.setPadding(leftPadding, 0, rightPadding, 0);
				
				TextView titleView = (TextView) body.findViewById(R.id.fold_title);
				titleView.setText(R.string.dict_examples);
				
				ImageView toggleView = (ImageView) body.findViewById(R.id.fold_toggle);
				LinearLayout contentView = (LinearLayout) body.findViewById(R.id.fold_content);
				contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				
				header.setTag(Integer.valueOf(1));
				header.setOnClickListener(new ToggleTabListener(this, header, toggleView, contentView));
				
				for (int i=0;i<wordSectionGroups.size();i++) {
					WordSectionItem wordSectionGroup = (WordSectionItem)wordSectionGroups.get(i);
					
					String top = wordSectionGroup.getName();
					List<WordSenseItem> pairs = wordSectionGroup.getItems();
					if (pairs!=null && pairs.size()>0) {
						// 词条类型：名词、动词等
						if (top != null && top.length() > 0) {
							
							TextView topTitleView = new WordClickTextView(this.activity);
							topTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							topTitleView.setTextColor(Color.parseColor("#323232"));
							// Unlike the other grouped sections, the name is shown as it is,
							// without withSuffix.
							topTitleView.setText(top);
							topTitleView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
							if (i == 0) {
								topTitleView.setPadding(0, 0, 0, verticalPadding);
							} else {
								topTitleView.setPadding(0, verticalPadding, 0, verticalPadding);
							}

							contentView.addView(topTitleView);
						}

						// 例句
						for (int j = 0; j < pairs.size(); j++) {
							WordSenseItem pair = pairs.get(j);
							
							// 行号
							TextView numberView = new TextView(this.activity);
							numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							numberView.setTextColor(Color.parseColor("#adadad"));
							numberView.setText((j + 1) + ".");

							// 内容
							TextView contentBody = new WordClickTextView(this.activity);
							contentBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							contentBody.setText(Html.fromHtml(HtmlFactory.toHtmlSimpleNote(pair)));// 将HTML格式的文本解析成rich text
							contentBody.setLineSpacing(lineSpacing, 0.8f);// 行距
							contentBody.setPadding(numberPadding, 0, 0, 0);// 左距

							LinearLayout lineLayout = new LinearLayout(this.activity);
							lineLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							lineLayout.addView(numberView);
							lineLayout.addView(contentBody);

							contentView.addView(lineLayout);							
						}
					}					
				}				
				result = body;

				if (result!=null && contentView.getChildCount()==0) {
					result = null;
				}				
			} else {
				result = null;
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}


	/**
	 * Builds the dict_phrases section from a five-level tree: TitledList (part-of-speech title),
	 * SectionData (usage title), SenseGroup (syntax title), ExampleGroup (structure title) and
	 * WordMeta examples. Each level's title is shown in green unless it equals its catch-all name
	 * (全部用法, 全部句法, 用于全部结构), and the examples are numbered rows styled by buildHighlightedText with
	 * clickable markers. Titles at levels two to four must be non-null; a null one throws and the
	 * catch drops the whole section.
	 */
	private View buildPhraseTreeView(List<TitledList> wordTreeGroups) {
		View result = null;
		try {
			if (wordTreeGroups != null && wordTreeGroups.size()>0) {
				LinearLayout body = (LinearLayout) inflater.inflate(R.layout.fold_item, null);
				
				View header = (View) body.findViewById(R.id.fold_header);
				header.setPadding(leftPadding, 0, rightPadding, 0);
				
				TextView titleView = (TextView) body.findViewById(R.id.fold_title);
				titleView.setText(R.string.dict_phrases);
				
				ImageView toggleView = (ImageView) body.findViewById(R.id.fold_toggle);
				LinearLayout contentView = (LinearLayout) body.findViewById(R.id.fold_content);
				contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				
				header.setTag(Integer.valueOf(1));
				header.setOnClickListener(new ToggleDetailListener2(this, header, toggleView, contentView));
				
				for (int i=0;i<wordTreeGroups.size();i++) {
					TitledList wordTreeGroup = (TitledList)wordTreeGroups.get(i);
					
					String top = wordTreeGroup.getTitle();
					List<SectionData> pairs = wordTreeGroup.getItems();
					if (pairs!=null && pairs.size()>0) {
						// 词条类型：名词、动词等
						if (top != null && top.length() > 0) {
							String topTitle = withSuffix(top);
							
							TextView topTitleView = new WordClickTextView(this.activity);
							topTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							topTitleView.setTextColor(Color.parseColor("#323232"));
							topTitleView.setText(topTitle);
							topTitleView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
							if (i == 0) {
								topTitleView.setPadding(0, 0, 0, verticalPadding);
							} else {
								topTitleView.setPadding(0, verticalPadding, 0, verticalPadding);
							}

							contentView.addView(topTitleView);
						}

						//二级目录
						for (int j = 0; j < pairs.size(); j++) {
							SectionData sectionData = pairs.get(j);
							String level2Title = sectionData.title;
							level2Title = level2Title.replace("\\u002e", ".");
							List<SenseGroup> level2SenseGroups = sectionData.entries;
							
							if (level2SenseGroups!=null && level2SenseGroups.size()>0) {
								// The catch-all usage title is not shown, so its senses appear
								// directly under the part-of-speech title.
								if (!"全部用法".equals(level2Title)) {
									WordClickTextView level2TitleView = new WordClickTextView(this.activity);
									level2TitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
									level2TitleView.setText(level2Title);
									level2TitleView.setTextColor(Color.parseColor("#2e8c00"));
									level2TitleView.setLineSpacing(lineSpacing, 0.8f);
									contentView.addView(level2TitleView);
								}								
								
								//三级目录
								for (int k=0;k<level2SenseGroups.size();k++) {
									SenseGroup senseGroup = (SenseGroup)level2SenseGroups.get(k);
									
									String level3Title = senseGroup.label;
									level3Title = level3Title.replace("\\u002e", ".");
									List<ExampleGroup> level3ExampleGroups = senseGroup.senses;
									
									//四级目录
									if (level3ExampleGroups!=null && level3ExampleGroups.size()>0) {
										// The catch-all syntax title is not shown either.
										if (!"全部句法".equals(level3Title)) {
											WordClickTextView level3TitleView = new WordClickTextView(this.activity);
											level3TitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
											level3TitleView.setText(level3Title);
											level3TitleView.setTextColor(Color.parseColor("#2e8c00"));
											level3TitleView.setLineSpacing(lineSpacing, 0.8f);
											contentView.addView(level3TitleView);
										}
												
										//五级目录
										for (int m=0;m<level3ExampleGroups.size();m++) {
											ExampleGroup exampleGroup = (ExampleGroup)level3ExampleGroups.get(m);
											String level4Title = exampleGroup.label;
											level4Title = level4Title.replace("\\u002e", ".");
											List<WordMeta> level4Examples = exampleGroup.examples;										
											
											if (level4Examples!=null && level4Examples.size()>0) {
												// The catch-all structure title is not shown either.
												if (!"用于全部结构".equals(level4Title)) {
													WordClickTextView level4TitleView = new WordClickTextView(this.activity);
													level4TitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
													level4TitleView.setText(level4Title);
													level4TitleView.setTextColor(Color.parseColor("#2e8c00"));
													level4TitleView.setLineSpacing(lineSpacing, 0.8f);
													contentView.addView(level4TitleView);
												}
														
												for (int n = 0; n < level4Examples.size(); n++) {
													WordMeta example = level4Examples.get(n);

													// 行号
													TextView numberView = new TextView(this.activity);
													numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
													numberView.setTextColor(Color.parseColor("#adadad"));
													// Example numbers restart at 1 for every
													// ExampleGroup.
													numberView.setText((n + 1) + ".");
													numberView.setPadding(0, 0, numberPadding, 0);

													WordClickTextView level5Example = new WordClickTextView(this.activity);
													level5Example.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
													// The reading is the main line, the word the grey
													// second line, and the meaning the third text that
													// enables the two markers. The green span starts at
													// startIndex with length endIndex - startIndex, so 2
													// and 5 colour three characters from offset 2.
													level5Example.setText(buildHighlightedText(true,
															example.reading,
															example.word,
															example.meaning,
															example.startIndex,
															example.endIndex - example.startIndex));
													level5Example.setLineSpacing(lineSpacing, 0.8f);
													// LinkMovementMethod lets the marker spans receive
													// taps, and the transparent highlight hides the tap
													// feedback.
													level5Example.setMovementMethod(LinkMovementMethod.getInstance());
													level5Example.setHighlightColor(Color.parseColor("#00000000"));	
													// setWord receives the meaning and setReading the
													// reading; tag 1 marks the row for
													// exampleClickListener, as in createIdiomView.
													level5Example.setWord(example.meaning);
													level5Example.setReading(example.reading);
													level5Example.setTag(Integer.valueOf(1));
													level5Example.setOnClickListener(this.exampleClickListener);													

													LinearLayout lineLayout = new LinearLayout(this.activity);
													lineLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
													lineLayout.addView(numberView);
													lineLayout.addView(level5Example);
													contentView.addView(lineLayout);
												}
											}
										}										
									}
								}									
							}
						}
					}
				}
				
				result = body;

				if (result!=null && contentView.getChildCount()==0) {
					result = null;
				}
			} else {
				result = null;
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/**
	 * Builds the dict_classical_sentences section: each ClassicSentence becomes a numbered row
	 * with the sentence and, right-aligned below it, "出自: author,source". Every sentence adds a
	 * row, so a non-empty list yields the view unless an exception occurs.
	 */
	private View buildQuotedSourcesView(List<ClassicSentence> sentenceGroup) {
		View result = null;
		try {
			if (sentenceGroup != null && sentenceGroup.size()>0) {
				LinearLayout body = (LinearLayout) inflater.inflate(R.layout.fold_item, null);
				
				View header = (View) body.findViewById(R.id.fold_header);
				header.setPadding(leftPadding, 0, rightPadding, 0);
				
				TextView titleView = (TextView) body.findViewById(R.id.fold_title);
				titleView.setText(R.string.dict_classical_sentences);
				
				ImageView toggleView = (ImageView) body.findViewById(R.id.fold_toggle);
				LinearLayout contentView = (LinearLayout) body.findViewById(R.id.fold_content);
				contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				
				header.setTag(Integer.valueOf(1));
				header.setOnClickListener(new ToggleDetailRefreshListener(this, header, toggleView, contentView));
				
				for (int k=0; k<sentenceGroup.size(); k++) {
					ClassicSentence item = sentenceGroup.get(k);
					
					// 行号
					TextView numberView = new TextView(this.activity);
					numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					numberView.setTextColor(Color.parseColor("#adadad"));
					numberView.setText((k + 1) + ".");
					numberView.setPadding(0, 0, numberPadding, 0);// 右距

					// 例句
					TextView sentence = new WordClickTextView(this.activity);
					sentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					// Plain text, so markup characters in the sentence are shown as they are.
					sentence.setText(item.getSentence());
					sentence.setTextColor(Color.parseColor("#323232"));
					sentence.setLineSpacing(lineSpacing, 0.8f);

					// 出处
					TextView source = new TextView(this.activity);
					source.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					source.setGravity(Gravity.RIGHT);
					String text = "出自: ";
					if (item.getAuthor() != null && item.getAuthor().length() > 0) {
						text += item.getAuthor() + ",";
					}
					if (item.getSource() != null) {
						text += item.getSource();
					}

					// text starts as "出自: ", which is 4 characters, so a length above 4 means an
					// author or source was appended: author "李白" with no source gives "出自: 李白,".
					// Otherwise the source view stays empty but is still added.
					if (text.length() > 4) {// 存在出处
						source.setText(text);
						source.setTextColor(Color.parseColor("#adadad"));
						source.setLineSpacing(lineSpacing, 0.8f);
					}

					LinearLayout sentSourceLayout = new LinearLayout(this.activity);
					sentSourceLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					sentSourceLayout.setOrientation(LinearLayout.VERTICAL);
					sentSourceLayout.addView(sentence);
					sentSourceLayout.addView(source);
							
					LinearLayout lineLayout = new LinearLayout(this.activity);
					lineLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					lineLayout.addView(numberView);
					lineLayout.addView(sentSourceLayout);

					contentView.addView(lineLayout);					
				}
					
				result = body;		
				
				if (result!=null && contentView.getChildCount()==0) {
					result = null;
				}				
			} else {
				result = null;
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	/**
	 * Builds the dict_root section from NamedItems groups: a bold-italic title with its label per
	 * group, then for each TitledItems3 subgroup a green title and numbered DefinitionGroup rows
	 * rendered by HtmlFactory.toHtmlTranslation. Groups and subgroups without items are skipped.
	 */
	private View buildSuperscriptEntriesView(List<NamedItems> wordRootGroups) {
		NamedItems wordRootGroup;
		View result = null;
		try {
			if (wordRootGroups != null && wordRootGroups.size()>0) {
				LinearLayout body = (LinearLayout) inflater.inflate(R.layout.fold_item, null);
				
				View header = (View) body.findViewById(R.id.fold_header);
				header.setPadding(leftPadding, 0, rightPadding, 0);
				
				TextView titleView = (TextView) body.findViewById(R.id.fold_title);
				titleView.setText(R.string.dict_root);
				
				ImageView toggleView = (ImageView) body.findViewById(R.id.fold_toggle);
				LinearLayout contentView = (LinearLayout) body.findViewById(R.id.fold_content);
				contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				
				header.setTag(Integer.valueOf(1));
				header.setOnClickListener(new ToggleDetailCacheListener(this, header, toggleView, contentView));
				
				for (int i=0;i<wordRootGroups.size();i++) {
					wordRootGroup = wordRootGroups.get(i);				
					
					String top = wordRootGroup.getName();
					List<TitledItems3> itemGroups = wordRootGroup.getItems();
					if (itemGroups!=null && itemGroups.size()>0) {
						
						// 标题
						if (top != null && top.length() > 0) {
							String topTitle = withSuffix(top);
							
							TextView topTitleView = new WordClickTextView(this.activity);
							topTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							topTitleView.setTextColor(Color.parseColor("#323232"));
							topTitleView.setText(topTitle);
							topTitleView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
							if (i == 0) {
								topTitleView.setPadding(0, 0, 0, verticalPadding);
							} else {
								topTitleView.setPadding(0, verticalPadding, 0, verticalPadding);
							}

							contentView.addView(topTitleView);
						}

						// 子标题及其条目列表
						for (int j = 0; j < itemGroups.size(); j++) {
							String title = itemGroups.get(j).title;
							List<DefinitionGroup> items = itemGroups.get(j).items;
							
							if (items!=null && items.size()>0) {								
								if (title!=null && title.length()>0) {
									// 去掉标题中的<sup>上标
									title = title.replace("\\u002e", ".");
									// Removes the first <sup>…</sup> span when it does not start
									// the title: "word<sup>2</sup>" becomes "word"; the +6 skips
									// the six characters of "</sup>". A title that starts with
									// <sup> keeps it.
									int begin = title.indexOf("<sup>");
									int end = title.indexOf("</sup>");
									if (end>begin && begin>0) {
										title = title.substring(0, begin) + title.substring(end+6);
									}
									TextView titleText = new WordClickTextView(this.activity);
									titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
									titleText.setText(title);
									titleText.setTextColor(Color.parseColor("#2e8c00"));
									titleText.setLineSpacing(lineSpacing, 0.8f);
									contentView.addView(titleText);
								}
								
								for (int x = 0; x < items.size(); x++) {
									// 行号
									TextView numberView = new TextView(this.activity);
									numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
									numberView.setTextColor(Color.parseColor("#adadad"));
									// Row numbers restart for every subgroup.
									numberView.setText((x + 1) + ".");
									numberView.setPadding(0, 0, numberPadding, 0);// 右距

									// 内容
									TextView contentBody = new WordClickTextView(this.activity);
									contentBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
									contentBody.setLineSpacing(lineSpacing, 0.8f);// 行距
									contentBody.setText(Html.fromHtml(HtmlFactory.toHtmlTranslation(items.get(x))));

									LinearLayout lineLayout = new LinearLayout(this.activity);
									lineLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
									lineLayout.addView(numberView);
									lineLayout.addView(contentBody);
									
									contentView.addView(lineLayout);									
								}
							}
						}
					}
				}
					
				result = body;		

				if (result!=null && contentView.getChildCount()==0) {
					result = null;
				}
			} else {
				result = null;
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	/**
	 * Builds the basic_explanation section from WordMeaningEntry items: a pronunciation row when
	 * phonetic is set, holding the bracketed pronunciation text and a speak button tagged with the
	 * phonetic value; then the definition in dark text; then the examples as numbered rows via
	 * HtmlFactory.toHtmlCategory. Exceptions drop the whole section.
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
				contentLayout.setPadding(this.leftPadding, this.rightPadding, this.rightPadding, this.rightPadding);
				progresTitle.setTag(1);
				progresTitle.setOnClickListener(new ToggleDetailFocusListener(this, progresTitle, collapseView, contentLayout));

				for(int i =0;i<meadingsInfo.size();i++){

					WordMeaningEntry info = meadingsInfo.get(i);

					// The row depends on phonetic, not on pronunciation: with phonetic set but no
					// pronunciation text only the speaker image is shown.
					if(info.phonetic!= null ){
						TextView textView = null;
						String pyonyms = info.pronunciation;

						if(!StringUtil.isEmpty(pyonyms)){
							textView = new TextView(this.activity);
							textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
							textView.setText(Html.fromHtml("</font><font color='#adadad'>["+pyonyms+"]</font>"));
							// baseSpacing separates the bracketed pronunciation from the speaker
							// button.
							textView.setPadding(0, 0, this.baseSpacing, 0);
							if(this.typeface != null){
								textView.setTypeface(typeface);
							}
						}
						ImageView soundSpellView = new ImageView(this.activity);
						// These paddings are raw pixels, not dp-converted, so the button's spacing
						// scales differently from the rest.
						soundSpellView.setPadding(0, 10, 20, 10);
						soundSpellView.setImageResource(R.drawable.speak);
						// The phonetic value is the tag audioClickListener receives.
						soundSpellView.setTag(info.phonetic);
						soundSpellView.setOnClickListener(this.audioClickListener);
						LinearLayout layout = new LinearLayout(this.activity);
						layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
						layout.setOrientation(LinearLayout.HORIZONTAL);
						// Vertical centering lines up the speaker button with the text.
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
								// sentenceIndex + 1 + "." does the int addition first, so index 0
								// gives "1."; a skipped example leaves a gap.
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
				// Null when no entry had a phonetic value, a definition or a rendered example.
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
	 * Dispatches on type to a card builder and appends a separator: 1 list card, 2 detail view of
	 * the hanyu info, 3 and 4 entry views for the phrase card and its extra, 5 extended view, 6
	 * summary card, 7 detail card, 8 spacer. Any other type, or a builder returning null, gives
	 * null, because appendSeparator returns a null container unchanged. detail must be non-null
	 * for types 1 to 7.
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
		
		// true keeps the separator's alert icon visible.
		return appendSeparator(view, true);
	}

	/**
	 * Builds a vertical list of labelled rows from WordInfo: 前缀 with the headword, 词根 with the
	 * part of speech, 核心词 with the definition, 后缀 with the pronunciation, 巧记 with the source, and
	 * 联想 with the examples as a flow of clickable underlined words. Each present field adds a row
	 * whose key uses itemSpacing (17dp) as its text size. Returns null for null detail, no rows,
	 * or an exception, which is logged.
	 */
	public View buildWordDetailView(WordInfo detail) {
		if(detail != null){
			LinearLayout contentLayout;
			try{
				int padding = StringUtil.dipToPx(activity, 6.0F);
				int spacing = StringUtil.dipToPx(activity, 6.0F);
				contentLayout = new LinearLayout(activity);
				contentLayout.setOrientation(LinearLayout.VERTICAL);

				// isFirst becomes true once any row exists; later rows read it to decide whether
				// they need top spacing.
				boolean isFirst = false;
				if(!StringUtil.isEmpty(detail.getHeadword())){
					isFirst = true;
					TextView key = new TextView(activity);
					key.setTextColor(Color.parseColor("#2e8c00"));
					key.setText("[前缀]");
					// itemSpacing is used here as a text size, making the key one dp larger than
					// the value.
					key.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.itemSpacing);

					TextView value = new TextView(activity);
					value.setTextColor(Color.parseColor("#323232"));
					value.setText(detail.getHeadword());
					value.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
					// numberPadding is added as extra line spacing with multiplier 1.0.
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
					// The first row added gets no top padding; every later one gets 6dp.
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
					// The 巧记 and 联想 keys are orange instead of green.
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
						// Underlining is done through the paint flags rather than through HTML
						// markup.
						synonymView.getPaint().setFlags(synonymView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
						synonymView.setTextColor(Color.parseColor("#00b8dc"));
						synonymView.setText(contents.get(i));
						// The first word has no left padding, so it lines up with the key above
						// it.
						if(i==0){
							synonymView.setPadding(0, spacing, padding, 0);
						}else{
							synonymView.setPadding(padding, spacing, padding, 0);
						}
						// Each word is its own click target, tagged with the word.
						synonymView.setTag(contents.get(i));
						synonymView.setOnClickListener(this.wordClickListener);
						layout.addView(synonymView);

					}

					LinearLayout keyValueLayout = new LinearLayout(activity);
					keyValueLayout.setOrientation(LinearLayout.VERTICAL);
					keyValueLayout.addView(key);
					keyValueLayout.addView(layout);
					// The example block gets top padding only when earlier rows exist.
					if(isFirst){
						keyValueLayout.setPadding(0, spacing, 0, 0);
					}
					contentLayout.addView(keyValueLayout);
				}
			}catch (Exception e) {
				LogUtil.logException("WordDetailView", e);
				contentLayout = null;
			}

			// When the catch cleared contentLayout, the next line returns null anyway.
			if(contentLayout != null && contentLayout.getChildCount() == 0){
				return null;
			}

			return contentLayout;
		}
		return null;
	}


	/**
	 * Returns one of three views: for null data a plain dictionary_view; for a collapsed package a
	 * category layout listing each DictionaryGroup through createCenterGroupView with 10dp
	 * spacing, each passed to toggleExpandView(false), plus a separator without its alert icon;
	 * for an expanded package a dictionary_view with its expand button wired to
	 * expandClickListener.
	 */
	public View buildCenterView(DictionaryPackage data,String headword) {
		if(data == null){
			return View.inflate(activity, R.layout.dictionary_view, null);
		}else if(!data.expanded){

			int dip = 10;
			LinearLayout layout = (LinearLayout) View.inflate(activity, R.layout.category_dictionary_layout, null);
			TextView titleView = new TextView(activity);
			titleView.setTextColor(Color.parseColor("#adadad"));
			// lineSpacing (13dp) serves as the heading's text size.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.lineSpacing);
			titleView.setGravity(Gravity.CENTER);

			titleView.setText(R.string.dictionary);
			layout.addView(titleView);
			List<DictionaryGroup> itemInfos = data.getItems();
			// data.getItems() must be non-null here; a null list throws, since this method has no
			// catch.
			for(int i =0;i<itemInfos.size();i++){
				View itemView = createCenterGroupView(itemInfos.get(i), headword);
				if(itemView != null){
					itemView.setPadding(0, StringUtil.dipToPx(activity, dip), 0, 0);
					layout.addView(itemView);
					// Each group added is passed to toggleExpandView with false, which clicks its
					// expand_close_button when that button's tag is 1.
					this.toggleExpandView(itemView, false);
				}

			}

			// false hides the separator's alert icon but keeps its space.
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
	 * Builds a word_detail_progress card from a DictionaryEntry: the headword is split into
	 * prefixed definition rows, collapse-all and expand-all are wired, then up to nine sections
	 * are appended in fixed order (pinyin sentence, pos text, basic explanation, extra example,
	 * example tags, note quote, synonym senses, antonym definitions, related statistics). Later
	 * sections get 10dp of top padding and the last one added is passed to
	 * toggleExpandView(false). card must be non-null.
	 */
	public LinearLayout buildEntryView(DictionaryEntry card){
		LinearLayout view = (LinearLayout) View.inflate(activity, R.layout.word_detail_progress, null);
		
		// The headword string is expected in "|"-separated form with optional part-of-speech
		// prefixes, as showSplitEntries parses it.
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
		View noteSection = this.buildQuoteSection(card.getNote());
		View synonymSection = this.buildSenseSection(card.getSynonyms());
		View antonymSection = this.buildDefinitionsView(card.getAntonyms());
		
		View statsSection = null;
		WordDetails detail = card.getRelated();
		if(detail != null){
			// The statistics view takes origin, source, usage, example and note as its first five
			// arguments; the last three tags are null.
			statsSection = this.createStatsView(detail.origin, detail.source, detail.usage, detail.example, detail.note, null, null, null);
		}
	
		// only the last section added starts collapsed
		boolean isFirst = false;
		if(pysySection != null){
			isFirst = true;
			view.addView(pysySection);
			
			// Each section checks that every later section is null to know whether it is the last
			// one added.
			if(posSection == null && basicSection == null && extraSection == null && phraseSection == null && noteSection == null && synonymSection == null && antonymSection == null && statsSection == null){
				this.toggleExpandView(pysySection, false);
			}
		}
		
		if(posSection != null){
			if(isFirst){
				// A section that follows another gets 10dp of top padding; the first one added
				// only sets isFirst.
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
		
		// isFirst stays false only if no section was added; the operation bar is then hidden
		// because there is nothing to collapse or expand.
		if(!isFirst){
			View operateBtn = view.findViewById(R.id.word_detail_operation);
			operateBtn.setVisibility(View.GONE);
		}
		
		return view;
	}

	/**
	 * Same pattern as buildEntryView for a WordSense: definitions go into definitionList through
	 * showDetailItems, then phrases, antonyms, examples, synonyms and the grammar statistics are
	 * appended in that order, with the last one toggled. Returns null for null info.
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
			
			View idiomSection = this.buildNestedSection(info.getPhrases());
			View sourceSection = this.createTranslationView(info.getAntonyms());
			View derivativeSection = this.createLinkView(info.getExamples());
			View dictationSection = this.createExampleListView(info.getSynonyms());
			
			View statsSection = null;
			GrammarNote note = info.getGrammar();
			if(note != null){
				// GrammarNote's fields map in order onto createStatsView's title and its seven tag
				// parameters.
				statsSection = this.createStatsView(note.title, note.cloze, note.reading, note.translation, note.listening, note.pinxie, note.duanwen, note.danxuan);
			}
		
			boolean isFirst = false;
			if(idiomSection != null){
				isFirst = true;
				view.addView(idiomSection);
				
				// Like every section below, this one is toggled only when no later section exists.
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
			
			// With no section added, the operation bar is hidden.
			if(!isFirst){
				View operateBtn = view.findViewById(R.id.word_detail_operation);
				operateBtn.setVisibility(View.GONE);
			}
		}
		
		return view;
	}
	

	
	/**
	 * Same pattern for a WordProfile with eight candidate sections: idioms, examples, related,
	 * antonyms, notes, phrases, synonyms and the grammar statistics; definitions are filled
	 * through fillDefinitionGroups. Returns null for null info.
	 */
	public LinearLayout buildExtendedView(WordProfile info) {
		LinearLayout view = null;
		if(info != null){
			view = (LinearLayout) View.inflate(activity, R.layout.word_detail_progress, null);
			fillDefinitionGroups(view,info.getDefinitions());
			View collapseAll = view.findViewById(R.id.word_detail_collapseAll);
			collapseAll.setOnClickListener(new CollapseAllListener3(this,view));
			View expandAll = view.findViewById(R.id.word_detail_expandAll);
			expandAll.setOnClickListener(new ExpandAllListener(this,view));
			
			View idiomSection = this.buildNumberedSection(info.getIdioms());
			View sentenceSection = this.buildNumberedDetailSection(info.getExamples());
			View collocationSection = this.buildNestedSection(info.getRelated());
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
				
				// Each section checks every later section for null, so only the last one added is
				// passed to toggleExpandView.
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
	
	/**
	 * Builds a word_summary_card from ExtendedWordInfo: definitions are joined into
	 * detail_content, the title and tag are wired to the two card listeners, and up to seven
	 * sections (pinyin sentence, synonyms, antonyms, examples, notes, phrases, grammar statistics)
	 * are appended in order with the last one toggled. When none is added the tag_frame is hidden.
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
		View notesView = buildNestedSection(info.getNotes());//笔记
		View phrasesView = createNumberedListView(info.getPhrases(), R.string.word_extra_content_title_phrase_meaning);
		GrammarNote grammar = info.getGrammar();
		View collapsedView = null;
		
		if(grammar != null) {
			collapsedView = createStatsView(grammar.title, grammar.cloze, grammar.reading, 
					grammar.translation, grammar.listening, grammar.pinxie,
					grammar.duanwen, grammar.danxuan);
		}
		// topItem is true until the first section is added; it is set false before every
		// toggleExpandView call, so those calls always pass false.
		boolean topItem = true;
		
		if(pronView != null) {
			card1.addView(pronView);
			topItem = false;
			
			if(synonymView == null && antonymView == null && examplesView == null 
					&& notesView == null && phrasesView == null && collapsedView == null) {
				toggleExpandView(pronView, topItem);
			}
		}
		if(synonymView != null) {
			if(!topItem) {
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
		
		if(collapsedView != null) {
			if(!topItem) {
				collapsedView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
			}
			card1.addView(collapsedView);
			topItem = false;
			toggleExpandView(collapsedView, topItem);
		}
		
		
		// topItem still true means no section exists, so the expand tag has nothing to act on and
		// is hidden.
		if(topItem) {//没有扩展信息条目
			card1.findViewById(R.id.tag_frame).setVisibility(View.GONE);
		}
		return card1;
	}
	
	/**
	 * Builds a word_list_card holding one createDetailView block per WordCard; items that render
	 * nothing are skipped, and the card is null when none renders or the list is empty. Elements
	 * must be WordCard, otherwise the cast throws, since this method has no catch.
	 */
	public LinearLayout buildListCard(ItemList result) {
		if(result == null)
			return null;
		List items = result.getItems();

		if(StringUtil.isListEmpty(items))
			return null;
		
		
		LinearLayout rootView = (LinearLayout)inflater.inflate(R.layout.word_list_card, null);
		LinearLayout card = (LinearLayout)rootView.findViewById(R.id.card_parent);
		// Only the inner card_parent gets the content padding; the returned view is the outer
		// root.
		card.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
		
		for(int i = 0 ; i < items.size(); i ++ ) {
			View cardView = createDetailView((WordCard)items.get(i));
			if(cardView != null) {
				card.addView(cardView);
			}
		}
		if(card.getChildCount() == 0)
			return null;

		return rootView;
	}
	

	/**
	 * Builds a word_detail_card: its content list is filled from the define list and the phrase
	 * items, then idiom, definition, sense, tag and example sections are appended in that order,
	 * with padding on all after the first and the last one toggled. tag_frame is hidden when none
	 * is added.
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
		// isShowDetail is the zh2en flag that decides the highlighting and the click tags, and the
		// pronunciation is passed as the dictType for the footer.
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
	 * Returns the circled digit for 1 to 15 and the plain number otherwise: 3 gives "③", 16 gives
	 * "16" and 0 gives "0". If circledNumbers were null, every number would be plain.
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
	
	/**
	 * Must be called before building views that include images; sendImageMessage reads the field
	 * at build time.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Sets the listener for clickable words; views built earlier keep whatever listener, or none,
	 * existed when they were created.
	 */
	public void setWordClickListener(View.OnClickListener listener) {
		this.wordClickListener = listener;
	}

	/**
	 * 布局见word_card_detail中
	 */
	public View buildPlainCard(WordDetailInfo detail) {
		// Builds a word_card_detail filled by showSectionContent, then handles two types. Type -1
		// shows the pronunciation area tagged with a WordPronunciation and hides tag_frame; type
		// -2 hides the pronunciation and appends character, variant, related and meaning sections,
		// toggling the last. Other types keep only the showSectionContent content. detail must be
		// non-null.
		LinearLayout card = (LinearLayout)inflater.inflate(R.layout.word_card_detail, null);
		showSectionContent(card, detail.getHanyuItems(), detail.getDefineList(), detail.getJingpinItems(), detail.isShowDetail());
		
		View pronView = card.findViewById(R.id.pron_parent);
		TextView pronTextView = (TextView)card.findViewById(R.id.prons);
		
		if(detail.getType() == -1) {
			String queryText = detail.getQueryText();
			// The query text wins when present; otherwise the pronunciation is used, so an empty
			// query "" falls back to the pronunciation.
			String word = StringUtil.isEmpty(queryText) ? detail.getPronunciation() : queryText;
			pronView.setVisibility(View.VISIBLE);
			// The audio listener reads a WordPronunciation from the tag; the word is its primary.
			WordPronunciation pronunciation = new WordPronunciation();
			pronunciation.primary = word;
			// Both pronunciation views share the same tag object and listener, so either one can
			// be tapped.
			pronView.setTag(pronunciation);
			pronTextView.setTag(pronunciation);
			pronView.setOnClickListener(audioClickListener);
			pronTextView.setOnClickListener(audioClickListener);
			card.findViewById(R.id.tag_frame).setVisibility(View.GONE);
		} else if(detail.getType() == -2) {
			pronView.setVisibility(View.GONE);
			pronTextView.setVisibility(View.GONE);
			card.findViewById(R.id.body_title).setOnClickListener(new CollapseAllRefreshListener(this, card));
			card.findViewById(R.id.tag).setOnClickListener(new ExpandGroupListener(this, card));
			View characterView = buildSenseGroupsView(detail.getCharacterItems());
			View variantView = buildMeaningGroupsView(detail.getVariantItems());
			View relatedView = buildExampleGroupsView(detail.getRelatedItems());
			View meaningView = createMeaningView(detail.getMeaningItems(), detail.getPronunciation());
			
			boolean topItem = true;
			if(characterView != null) {
				card.addView(characterView);
				// Each section is toggled only when no later section exists, so only the last one
				// added is clicked.
				if(variantView == null && relatedView == null && meaningView == null) {
					toggleExpandView(characterView, false);
				}
				topItem = false;
			}
			if(variantView != null) {
				if(!topItem) {
					variantView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
				}
				card.addView(variantView);
				if(relatedView == null && meaningView == null) {
					toggleExpandView(variantView, false);
				}
				topItem = false;
			}
			if(relatedView != null) {
				if(!topItem) {
					relatedView.setPadding(0, StringUtil.dipToPx(activity, 10), 0, 0);
				}
				card.addView(relatedView);
				if(meaningView == null) {
					toggleExpandView(relatedView, false);
				}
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
		
		return appendSeparator(card, true);
	}

	/**
	 * Sets exampleClickListener, shared by the tag-2 sound buttons and the tag-1 highlighted
	 * example rows.
	 */
	public void setSecondaryClickListener(
			View.OnClickListener listener) {
		this.exampleClickListener = listener;
	}

	/**
	 * Builds a word_listcard_translation card from up to seven sections in fixed order: simple
	 * definitions, superscript entries, notes, senses, quoted sources, the phrase tree and idioms.
	 * Padding and toggling follow the rule of the other cards, tag_frame is hidden when no section
	 * exists, and a separator is appended. detail must be non-null.
	 */
	public View buildTranslationCard(WordDetailInfo detail) {
		LinearLayout card = (LinearLayout)View.inflate(activity, R.layout.word_listcard_translation, null);
		
		card.findViewById(R.id.body_title).setOnClickListener(new CollapseViewsListener(this, card));
		card.findViewById(R.id.tag).setOnClickListener(new ExpandViewsListener(this, card));
		View definesView = createSimpleListView(detail.getDefineSection(), detail.isShowDetail());
		View techView = buildSuperscriptEntriesView(detail.getDefineExtraItems());
		View sourceView = buildNotesView(detail.getSourceItems());
		View sensesView = buildSenseSection(detail.getSpecialItems());
		View quotedView = buildQuotedSourcesView(detail.getQuotedItems());
		View sentenceView = buildPhraseTreeView(detail.getSentenceItems());
		View phraseView = createIdiomView(detail.getTitleList(), detail.getSpecialList(), detail.isShowDetail(), detail.getPronunciation());
		
		boolean topItem = true;
		if(definesView != null) {
			card.addView(definesView);
			topItem = false;
			
			// Only when every later section is null is this one the last and therefore toggled.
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

	/**
	 * Sets the listener for pronunciation views; their tags carry a phonetic value, an entry's
	 * pronunciation or a WordPronunciation.
	 */
	public void setAudioClickListener(View.OnClickListener listener) {
		this.audioClickListener = listener;
	}

	/**
	 * Like buildTranslationCard, but inside word_listcard_related with four sections: simple
	 * definitions, superscript entries, notes and senses.
	 */
	public View buildRelatedCard(WordDetailInfo detail) {
		LinearLayout card = (LinearLayout)View.inflate(activity, R.layout.word_listcard_related, null);
		
		card.findViewById(R.id.body_title).setOnClickListener(new CollapseAllCacheListener(this, card));
		card.findViewById(R.id.tag).setOnClickListener(new ExpandAllCacheListener(this, card));
		View definesView = createSimpleListView(detail.getDefineSection(), detail.isShowDetail());
		View extraTechView = buildSuperscriptEntriesView(detail.getDefineExtraItems());
		View sourcesView = buildNotesView(detail.getSourceItems());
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

	/**
	 * Sets the listener that buildCenterView attaches for an expanded package.
	 */
	public void setExpandClickListener(View.OnClickListener listener) {
		this.expandClickListener = listener;
	}

	/**
	 * Builds a word_listcard_simple card from up to six sections: detail groups, derivative pairs,
	 * example sections, compound sub-entries, tags and phrase entries. The usual padding and
	 * last-section toggle apply, tag_frame is hidden when nothing is added, and a separator is
	 * appended.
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
		// Fills the same word_card_detail through showSectionContent, hides both pronunciation
		// views, and then appends meanings, simple definitions, example sections and idioms in
		// that order, with the usual padding and last-section toggle.
		showSectionContent(card, detail.getHanyuItems(), detail.getDefineList(), detail.getJingpinItems(), detail.isShowDetail());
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
	 * Fills a word_listcard_expandable card from three sources tried in order: sentence detail
	 * through addWordInfo, hanyu detail through addEntrySections, cizi detail through
	 * showWordInfo. A later source is consulted only when the earlier ones returned false, and
	 * when all return false the title and the expand tag are hidden. addWordInfo may still have
	 * inserted its flag card while returning false.
	 */
	public View buildExpandableCard(WordDetailInfo detail) {
		LinearLayout card = (LinearLayout)View.inflate(activity, R.layout.word_listcard_expandable, null);
		View title = card.findViewById(R.id.body_title);
		title.setOnClickListener(new CollapseAllListener(this, card));
		View expand = card.findViewById(R.id.tag);
		expand.setOnClickListener(new ExpandListListener(this, card));
		
		// 依次尝试三个区块，全部为空时隐藏标题和展开标签
		boolean shown = addWordInfo(card, detail.getSentenceDetail());
		if(!shown) {
			shown = addEntrySections(card, detail.getHanyuDetail());
		}
		// Short-circuit evaluation runs showWordInfo only when both earlier sources added nothing.
		if(!shown && !showWordInfo(card, detail.getCiziDetail())) {
			title.setVisibility(View.GONE);
			expand.setVisibility(View.GONE);
		}
		
		return appendSeparator(card, true);
	}


	/**
	 * Builds a word_meaning_card listing FuzzyResult items: each item with text shows it in blue
	 * with its source on a dark second line, clickable with the text as tag. A null or empty list
	 * shows exp_no_content instead. Items without text are skipped; list position 0 gets
	 * verticalPadding above, later positions baseSpacing.
	 */
	public View buildMeaningList(WordDetailInfo detail) {
		
		View container = View.inflate(activity, R.layout.word_meaning_card, null);
		LinearLayout meaningsView = (LinearLayout)container.findViewById(R.id.meanings);
		
		List items = detail.getNoteList();
		TextView textView = new TextView(activity);
		textView.setTextColor(Color.parseColor("#adadad"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		if(items == null || items.size() <= 0) {
			textView.setText(R.string.exp_no_content);		
			
			meaningsView.addView(textView);
			
			return container;
		}
		
		// The heading line comes first, so the list always has at least this child.
		textView.setText(R.string.exp_other_language_item);
		meaningsView.addView(textView);
		for(int i = 0 ; i < items.size(); i ++ ) {
			FuzzyResult sentenceItem = (FuzzyResult)items.get(i);
			String lang = sentenceItem.getText();
			String meaning = sentenceItem.getSource();
			
			String text = "";
			
			if(!StringUtil.isEmpty(lang)) {
				text += "<font color='#00b8dc'>" + lang + "</font>";
				// The source line appears only together with the text; a source alone is not
				// shown.
				if(!StringUtil.isEmpty(meaning)) {
					text += "<br><font color='#323232'>" + meaning + "</font>";
				}
			}
			
			if(StringUtil.isEmpty(text)) 
				continue;
			
			WordClickTextView sentenceTextView = new WordClickTextView(activity);
			sentenceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			sentenceTextView.setLineSpacing(lineSpacing, 0.8f);
			sentenceTextView.setText(Html.fromHtml(text));
			// The padding choice uses list position, so if item 0 was skipped the first visible
			// item gets baseSpacing.
			if(i == 0) {
				
				sentenceTextView.setPadding(0, verticalPadding, 0, 0);
			} else {
				sentenceTextView.setPadding(0, baseSpacing, 0, 0);
			}
			
			
			sentenceTextView.setOnClickListener(wordClickListener);
			
			sentenceTextView.setTag(lang);
			meaningsView.addView(sentenceTextView);
		}		
		
		return container;
		
		
	}

	/**
	 * Builds a dictionary_detail_innerview section from AbbrItem notes: each note becomes a
	 * numbered row with "label:text" in dark and the comment on a grey second line. The heading is
	 * a string resource given by number. Every note adds a row, so a non-empty list returns the
	 * view unless an exception occurs.
	 */
	private View buildDefinitionNoteView(List noteList) {
		try {
			if (noteList != null && noteList.size() > 0) {
				LinearLayout test_view = (LinearLayout) this.inflater.inflate(
						R.layout.dictionary_detail_innerview, null);
				View test_titleView = test_view.findViewById(R.id.dictionary_detail_innerview_title_view);
				test_titleView.setPadding(leftPadding, 0, rightPadding, 0);
				TextView test_titleTView = (TextView) test_view.findViewById(R.id.dictionary_detail_innerview_title_textview);
				test_titleTView.setText(2131296363);
				ImageView test_stateImgView = (ImageView) test_view.findViewById(R.id.dictionary_detail_innerview_imv);
				LinearLayout test_contentView = (LinearLayout) test_view.findViewById(R.id.dictionary_detail_innerview_ll);
				test_contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				test_titleView.setTag(Integer.valueOf(1));
				test_titleView.setOnClickListener(new ToggleDetailEntryListener(this, test_titleView,
						test_stateImgView, test_contentView));

				for (int i = 0; i < noteList.size(); i++) {
					AbbrItem test_entry = (AbbrItem) noteList.get(i);
					TextView test_textView = new TextView(this.activity);
					test_textView.setTextSize(0, textSize);
					test_textView.setTextColor(Color.parseColor("#adadad"));
					test_textView.setText(new StringBuilder(String
							.valueOf(i + 1)).append(".").toString());
					test_textView.setPadding(0, 0, numberPadding, 0);

					// Label and text are joined with a colon; both are inserted unescaped into the
					// HTML.
					String test_content = "<font color='#323232'>" + test_entry.getLabel() + ":"
							+ test_entry.getText() + "</font>";
					test_content = test_content + "<br><font color='#adadad'>"
							+ test_entry.getComment() + "</font>";

					TextView test_subview = new WordClickTextView(this.activity);
					test_subview.setTextSize(0, textSize);
					test_subview.setLineSpacing(lineSpacing, 0.8F);
					test_subview.setText(Html.fromHtml(test_content));

					LinearLayout test_viewSec2 = new LinearLayout(this.activity);
					test_viewSec2.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
					test_viewSec2.addView(test_textView);
					test_viewSec2.addView(test_subview);
					test_contentView.addView(test_viewSec2);
				}

				if (test_contentView.getChildCount() == 0) {
					return null;
				}

				return test_view;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Builds the dictionary_detail_sense section from WordRelatedEntry items: when an entry has a
	 * pronunciation, a row with the bracketed note and an audio button tagged with that
	 * pronunciation; then its synonyms (WordTagGroup through toHtmlSubentry) and examples
	 * (WordNote through toHtmlNumberedEntry) as numbered rows. Returns null for empty input, an
	 * empty body or an exception.
	 */
	private View buildSenseView(List senseList) {

		if (StringUtil.isListEmpty(senseList)) {
			return null;
		}

		try {
			LinearLayout test_view = (LinearLayout) this.inflater.inflate(
					R.layout.dictionary_detail_innerview, null);
			View test_titleView = test_view.findViewById(R.id.dictionary_detail_innerview_title_view);
			test_titleView.setPadding(leftPadding, 0, rightPadding, 0);
			TextView test_titleTView = (TextView) test_view.findViewById(R.id.dictionary_detail_innerview_title_textview);
			test_titleTView.setText(R.string.dictionary_detail_sense);
			ImageView test_stateImgView = (ImageView) test_view.findViewById(R.id.dictionary_detail_innerview_imv);
			LinearLayout test_contentView = (LinearLayout) test_view.findViewById(R.id.dictionary_detail_innerview_ll);
			test_contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
			test_titleView.setTag(Integer.valueOf(1));
			test_titleView.setOnClickListener(new ToggleDetailGroupListener(this, test_titleView,
					test_stateImgView, test_contentView));

			for (int i = 0; i < senseList.size(); i++) {
				WordRelatedEntry test_entry = (WordRelatedEntry) senseList.get(i);

				if (null != test_entry.pronunciation) {

					TextView test_noteView = null;
					if (!StringUtil.isEmpty(test_entry.note)) {
						test_noteView = new TextView(this.activity);
						test_noteView.setTextSize(0, textSize);
						test_noteView.setText(Html.fromHtml("</font><font color='#adadad'>["
										+ test_entry.note + "]</font>"));
						test_noteView.setPadding(0, 0, baseSpacing, 0);
						if (typeface != null) {
							test_noteView.setTypeface(typeface);
						}
					}

					ImageView test_imgView = new ImageView(this.activity);
					// Raw pixel padding, not converted from dp.
					test_imgView.setPadding(0, 10, 20, 10);
					test_imgView.setImageResource(R.drawable.dictionary_detail_audio);
					// The pronunciation object itself is the tag audioClickListener receives.
					test_imgView.setTag(test_entry.pronunciation);
					test_imgView.setOnClickListener(audioClickListener);

					LinearLayout test_llView = new LinearLayout(this.activity);
					test_llView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					test_llView.setOrientation(LinearLayout.HORIZONTAL);
					test_llView.setGravity(Gravity.CENTER_VERTICAL);

					if (null != test_noteView) {
						test_llView.addView(test_noteView);
					}
					test_llView.addView(test_imgView);
					test_contentView.addView(test_llView);
				}

				// numbering restarts for every entry and runs on across both lists
				int test_itemCount = 1;
				if (!StringUtil.isListEmpty(test_entry.synonyms)) {
					for (int j = 0; j < test_entry.synonyms.size(); j++) {
						String test_content = HtmlFactory.toHtmlSubentry((WordTagGroup) test_entry.synonyms.get(j), null);
						if (!StringUtil.isEmpty(test_content)) {
							TextView test_subview = new TextView(this.activity);
							test_subview.setTextSize(0, textSize);
							test_subview.setTextColor(Color.parseColor("#adadad"));
							test_subview.setText(new StringBuilder(String
									.valueOf(test_itemCount)).append(".").toString());

							TextView test_contentTView = new WordClickTextView(this.activity);
							test_contentTView.setTextSize(0, textSize);
							test_contentTView.setText(Html.fromHtml(test_content));
							test_contentTView.setLineSpacing(lineSpacing, 0.8F);
							test_contentTView.setPadding(numberPadding, 0, 0, 0);

							LinearLayout test_lVIew = new LinearLayout(this.activity);
							test_lVIew.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
							test_lVIew.addView(test_subview);
							test_lVIew.addView(test_contentTView);
							test_contentView.addView(test_lVIew);
							// The count advances only for rendered rows, so the examples continue
							// the synonyms' numbers: two synonyms then one example gives 1., 2.,
							// 3.
							test_itemCount += 1;
						}
					}
				}
				if (!StringUtil.isListEmpty(test_entry.examples)) {
					for (int j = 0; j < test_entry.examples.size(); j++) {
						String test_objs = HtmlFactory.toHtmlNumberedEntry((WordNote) test_entry.examples.get(j));
						if (!StringUtil.isEmpty(test_objs)) {
							TextView test_subview = new TextView(this.activity);
							test_subview.setTextSize(0, textSize);
							test_subview.setTextColor(Color.parseColor("#adadad"));
							test_subview.setText(new StringBuilder(String
									.valueOf(test_itemCount)).append(".").toString());

							TextView test_contentTView = new WordClickTextView(this.activity);
							test_contentTView.setTextSize(0, textSize);
							test_contentTView.setText(Html.fromHtml(test_objs));
							test_contentTView.setLineSpacing(lineSpacing, 0.8F);
							test_contentTView.setPadding(numberPadding, 0, 0, 0);

							LinearLayout test_lVIew = new LinearLayout(this.activity);
							test_lVIew.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
							test_lVIew.addView(test_subview);
							test_lVIew.addView(test_contentTView);
							test_contentView.addView(test_lVIew);
							test_itemCount += 1;
						}
					}
				}
			}

			if (test_contentView.getChildCount() == 0) {
				return null;
			}

			return test_view;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds the dictionary_detail section from WordListGroup groups: a bold-italic title with its
	 * label, then for each WordListEntry whose HTML from toHtmlSenseList is non-empty an optional
	 * green name line and the dark HTML body, without numbers. Returns null for empty input, an
	 * empty body or an exception.
	 */
	private View buildDetailView(List detailList) {
		try {
			if (detailList != null && detailList.size() > 0) {
				LinearLayout test_view = (LinearLayout) this.inflater.inflate(
						R.layout.dictionary_detail_innerview, null);
				View test_titleView = test_view.findViewById(R.id.dictionary_detail_innerview_title_view);
				test_titleView.setPadding(leftPadding, 0, rightPadding, 0);
				TextView test_titleTView = (TextView) test_view.findViewById(R.id.dictionary_detail_innerview_title_textview);
				test_titleTView.setText(R.string.dictionary_detail);
				ImageView test_stateImgView = (ImageView) test_view.findViewById(R.id.dictionary_detail_innerview_imv);
				LinearLayout test_contentView = (LinearLayout) test_view.findViewById(R.id.dictionary_detail_innerview_ll);
				test_contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				test_titleView.setTag(Integer.valueOf(1));
				test_titleView.setOnClickListener(new ToggleDetailItemListener(this, test_titleView, test_stateImgView, test_contentView));
				for (int i = 0; i < detailList.size(); i++) {
					
					WordListGroup test_group = (WordListGroup) detailList.get(i);
					String test_title = test_group.getTitle();
					List test_group_items = test_group.getItems();

					if (test_group_items != null && test_group_items.size() > 0) {
						
						if (test_title != null && test_title.length() > 0) {
							
							test_title = withSuffix(test_title);
							TextView test_subview = new WordClickTextView(activity);
							test_subview.setTextSize(0, textSize);
							test_subview.setTextColor(Color.parseColor("#323232"));
							test_subview.setText(test_title);
							test_subview.setTypeface(Typeface.DEFAULT_BOLD, 3);

							// The first group title sits flush at the top; later ones get space
							// above.
							if (0 == i) {
								test_subview.setPadding(0, 0, 0, verticalPadding);
							} else {
								test_subview.setPadding(0, verticalPadding, 0, verticalPadding);
							}

							test_contentView.addView(test_subview);
						}

						for (int j = 0; j < test_group_items.size(); j++) {
							test_title = ((WordListEntry) test_group_items.get(j)).name;
							String test_content = HtmlFactory
									.toHtmlSenseList((WordListEntry) test_group_items
											.get(j));
							// test_content must be non-null; a null from the HTML helper throws
							// and the catch drops the section.
							if (test_content.length() > 0) {

								if (test_title != null
										&& test_title.length() > 0) {
									// turn escaped dot sequences back into plain dots
									test_title = test_title.replace("\\u002e",
											".");

									TextView test_subview = new WordClickTextView(
											this.activity);
									test_subview.setTextSize(0, textSize);
									test_subview.setText(test_title);
									test_subview.setTextColor(Color
											.parseColor("#2e8c00"));
									test_subview.setLineSpacing(lineSpacing,
											0.8F);

									test_contentView.addView(test_subview);
								}

								TextView test_subview = new WordClickTextView(
										this.activity);
								test_subview.setTextSize(0, textSize);
								test_subview.setLineSpacing(lineSpacing, 0.8F);
								test_subview.setTextColor(Color
										.parseColor("#323232"));
								test_subview.setText(Html
										.fromHtml(test_content));

								test_contentView.addView(test_subview);
							}
						}
					}
				}

				if (test_contentView.getChildCount() == 0) {
					return null;
				}

				return test_view;
			}
		} catch (Exception e) {
			return null;
		}

		return null;
	}

	/**
	 * Builds the dictionary_etymology section: KeyedList groups titled with their labels,
	 * TitledItems2 subgroups with green titles, and their strings as numbered rows rendered by
	 * HtmlFactory.makeSpannedLine. Groups and subgroups without items are skipped.
	 */
	private View buildGroupedView(List groupList) {
		try {
			if (groupList != null && groupList.size() > 0) {
				LinearLayout test_view = (LinearLayout) this.inflater.inflate(
						R.layout.dictionary_detail_innerview, null);
				View test_titleView = test_view
						.findViewById(R.id.dictionary_detail_innerview_title_view);
				test_titleView.setPadding(leftPadding, 0, rightPadding, 0);

				TextView test_titleTView = (TextView) test_view
						.findViewById(R.id.dictionary_detail_innerview_title_textview);
				test_titleTView.setText(R.string.dictionary_etymology);

				ImageView test_stateImgView = (ImageView) test_view
						.findViewById(R.id.dictionary_detail_innerview_imv);

				LinearLayout test_contentView = (LinearLayout) test_view
						.findViewById(R.id.dictionary_detail_innerview_ll);
				test_contentView.setPadding(leftPadding, rightPadding,
						rightPadding, rightPadding);

				test_titleView.setTag(Integer.valueOf(1));
				test_titleView.setOnClickListener(new ToggleDetailStateListener(
						this, test_titleView, test_stateImgView, test_contentView));
				for (int i = 0; i < groupList.size(); i++) {
					KeyedList test_entry = (KeyedList) groupList
							.get(i);
					String test_title = test_entry.getTitle();
					List test_items = test_entry.getItems();
					if (test_items != null && test_items.size() > 0) {
						if (test_title != null && test_title.length() > 0) {
							test_title = withSuffix(test_title);
							TextView test_subview = new WordClickTextView(
									this.activity);
							test_subview.setTextSize(0, textSize);
							test_subview.setTextColor(Color.parseColor("#323232"));
							test_subview.setText(test_title);
							test_subview.setTypeface(Typeface.DEFAULT_BOLD, 3);
							if (0 == i) {
								test_subview.setPadding(0, 0, 0, verticalPadding);
							} else {
								test_subview.setPadding(0, verticalPadding,
										0, verticalPadding);
							}
							test_contentView.addView(test_subview);
						}
						for (int j = 0; j < test_items.size(); j++) {
							test_title = ((TitledItems2) test_items
									.get(j)).title;
							List test_group_items = ((TitledItems2) test_items
									.get(j)).items;
							if (test_group_items != null) {
								if (test_group_items.size() > 0) {
									if (test_title != null) {
										if (test_title.length() > 0) {
											// turn escaped dot sequences back into plain dots
											test_title = test_title.replace(
													"\\u002e", ".");
											TextView test_subview = new WordClickTextView(this.activity);
											test_subview.setTextSize(0, textSize);
											test_subview.setText(test_title);
											test_subview.setTextColor(Color
													.parseColor("#2e8c00"));
											test_subview.setLineSpacing(
													lineSpacing, 0.8F);
											test_contentView
													.addView(test_subview);
										}
									}
									for (int k = 0; k < test_group_items.size(); k++) {
										// Elements must be Strings; another type fails the cast
										// and the section is dropped.
										String test_content = ((String) test_group_items.get(k));
										TextView test_textView = new TextView(this.activity);
										test_textView.setTextSize(0, textSize);
										test_textView.setTextColor(Color.parseColor("#adadad"));
										// Row numbers restart for each subgroup and follow
										// position; every string yields a row.
										test_textView.setText(new StringBuilder(String.valueOf(k + 1)).append(".").toString());
										test_textView.setPadding(0, 0, numberPadding, 0);

										TextView test_subview2 = new WordClickTextView(this.activity);
										test_subview2.setTextSize(0, textSize);
										test_subview2.setText(HtmlFactory.makeSpannedLine(test_content));
										test_subview2.setLineSpacing(lineSpacing, 0.8F);

										LinearLayout test_viewSec2 = new LinearLayout(this.activity);
										test_viewSec2.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
										test_viewSec2.addView(test_textView);
										test_viewSec2.addView(test_subview2);
										
										test_contentView.addView(test_viewSec2);
									}
								}
							}
						}
					}
				}

				if (test_contentView.getChildCount() == 0) {
					return null;
				}

				return test_view;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Builds the dictionary_pharas section: WordGroupHolder groups titled with their labels, then
	 * numbered WordSenseGroup rows rendered by toHtmlSection. Numbers follow list position, so an
	 * empty row leaves a gap.
	 */
	private View buildEntryView(List entryList) {
		try {
			if (entryList != null && entryList.size() > 0) {
				LinearLayout test_view = (LinearLayout) this.inflater.inflate(
						R.layout.dictionary_detail_innerview, null);

				View test_titleView = test_view
						.findViewById(R.id.dictionary_detail_innerview_title_view);
				test_titleView.setPadding(leftPadding, 0, rightPadding, 0);

				TextView test_titleTView = (TextView) test_view
						.findViewById(R.id.dictionary_detail_innerview_title_textview);
				test_titleTView.setText(R.string.dictionary_pharas);

				ImageView test_stateImgView = (ImageView) test_view
						.findViewById(R.id.dictionary_detail_innerview_imv);

				LinearLayout test_contentView = (LinearLayout) test_view
						.findViewById(R.id.dictionary_detail_innerview_ll);
				
				test_contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);

				test_titleView.setTag(Integer.valueOf(1));
				test_titleView.setOnClickListener(new ToggleDetailHostListener(this, test_titleView, test_stateImgView, test_contentView));
				for (int i = 0; i < entryList.size(); i++) {
					WordGroupHolder test_entry = (WordGroupHolder) entryList
							.get(i);
					String test_title = test_entry.getTitle();
					List test_entry_items = test_entry.getItems();
					if (test_entry_items != null && test_entry_items.size() > 0) {

						if (test_title != null && test_title.length() > 0) {
							test_title = withSuffix(test_title);
							TextView test_subview = new WordClickTextView(this.activity);
							test_subview.setTextSize(0, textSize);
							test_subview.setTextColor(Color.parseColor("#323232"));
							test_subview.setText(test_title);
							test_subview.setTypeface(Typeface.DEFAULT_BOLD, 3);

							if (0 == i) {
								test_subview.setPadding(0, 0, 0, verticalPadding);
							} else {
								test_subview.setPadding(0, verticalPadding, 0, verticalPadding);
							}

							test_contentView.addView(test_subview);
						}
						for (int j = 0; j < test_entry_items.size(); j++) {

							String test_content = HtmlFactory
									.toHtmlSection((WordSenseGroup) test_entry_items.get(j));
							// A null HTML result throws here and the catch drops the whole
							// section.
							if (test_content.length() > 0) {
								TextView test_textView = new TextView(this.activity);
								test_textView.setTextSize(0, textSize);
								test_textView.setTextColor(Color.parseColor("#adadad"));
								test_textView.setText(new StringBuilder(String
										.valueOf(j + 1)).append(".").toString());
								test_textView.setPadding(0, 0, numberPadding, 0);

								TextView test_subview = new WordClickTextView(this.activity);
								test_subview.setTextSize(0, textSize);
								test_subview.setText(Html.fromHtml(test_content));
								test_subview.setLineSpacing(lineSpacing, 0.8F);

								LinearLayout test_viewSec2 = new LinearLayout(this.activity);
								test_viewSec2.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
								test_viewSec2.addView(test_textView);
								test_viewSec2.addView(test_subview);

								test_contentView.addView(test_viewSec2);
							}
						}
					}
				}

				if (test_contentView.getChildCount() == 0) {
					return null;
				}

				return test_view;
			}

		} catch (Exception e) {
			return null;
		}

		return null;

	}

	/**
	 * Builds the dictionary_derivatives section from TransformEntry items shown as numbered "name
	 * value" rows; every item yields a row, so a non-empty list returns the view unless an
	 * exception occurs.
	 */
	private View buildPairsView(List paisList) {
		try {
			if (paisList != null && paisList.size() > 0) {
				LinearLayout test_view = (LinearLayout) this.inflater
						.inflate(R.layout.dictionary_detail_innerview,
								null);

				View test_titleView = test_view
						.findViewById(R.id.dictionary_detail_innerview_title_view);
				test_titleView.setPadding(leftPadding, 0, rightPadding, 0);

				TextView test_titleTView = (TextView) test_view.findViewById(R.id.dictionary_detail_innerview_title_textview);
				test_titleTView.setText(R.string.dictionary_derivatives);

				ImageView test_stateImgView = (ImageView) test_view.findViewById(R.id.dictionary_detail_innerview_imv);

				LinearLayout test_contentView = (LinearLayout) test_view.findViewById(R.id.dictionary_detail_innerview_ll);
				test_contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);

				test_titleView.setTag(Integer.valueOf(1));

				test_titleView.setOnClickListener(new ToggleDetailPaddingListener(this, test_titleView, test_stateImgView, test_contentView));

				for (int i = 0; i < paisList.size(); i++) {
					TransformEntry test_entry = (TransformEntry) paisList
							.get(i);
					TextView test_textView = new TextView(this.activity);
					test_textView.setTextSize(0, textSize);
					test_textView.setTextColor(Color.parseColor("#adadad"));
					test_textView.setText(new StringBuilder(String
							.valueOf(i + 1)).append(".").toString());
					test_textView.setPadding(0, 0, numberPadding, 0);

					TextView test_subview = new WordClickTextView(this.activity);
					test_subview.setTextSize(0, textSize);
					test_subview.setTextColor(Color.parseColor("#323232"));
					test_subview.setLineSpacing(lineSpacing, 0.8F);
					String test_text = new StringBuilder(
							String.valueOf(test_entry.getName())).append(" ")
							.append(test_entry.getValue()).toString();
					test_subview.setText(test_text);

					LinearLayout test_viewSec2 = new LinearLayout(this.activity);
					test_viewSec2.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					test_viewSec2.addView(test_textView);
					test_viewSec2.addView(test_subview);

					test_contentView.addView(test_viewSec2);
				}

				if (test_contentView.getChildCount() == 0) {
					return null;
				}

				return test_view;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Builds the dictionary_compounds section: NamedList2 groups titled with their labels, then
	 * numbered PhraseGroup2 rows rendered by toHtmlKeyValueNote. Groups without entries are
	 * skipped with their title.
	 */
	private View buildSubEntryView(List subList) {
		try {
			if (null != subList && subList.size() > 0) {
				LinearLayout test_view = (LinearLayout) this.inflater.inflate(
						R.layout.dictionary_detail_innerview, null);

				View test_titleView = test_view
						.findViewById(R.id.dictionary_detail_innerview_title_view);
				test_titleView.setPadding(leftPadding, 0, rightPadding, 0);

				TextView test_titleTView = (TextView) test_view
						.findViewById(R.id.dictionary_detail_innerview_title_textview);
				test_titleTView.setText(R.string.dictionary_compounds);

				ImageView test_stateImgView = (ImageView) test_view
						.findViewById(R.id.dictionary_detail_innerview_imv);

				LinearLayout test_contentView = (LinearLayout) test_view
						.findViewById(R.id.dictionary_detail_innerview_ll);
				test_contentView.setPadding(leftPadding, rightPadding,
						rightPadding, rightPadding);

				test_titleView.setTag(Integer.valueOf(1));
				test_titleView
						.setOnClickListener(new ToggleDetailTagListener(
								this, test_titleView, test_stateImgView,
								test_contentView));

				for (int i = 0; i < subList.size(); i++) {
					NamedList2 test_entry = (NamedList2) subList
							.get(i);
					String test_title = test_entry.getName();
					List test_entry_items = test_entry.getEntries();
					if (test_entry_items != null && test_entry_items.size() > 0) {

						if (test_title != null && test_title.length() > 0) {
							test_title = withSuffix(test_title);
							TextView test_subview = new WordClickTextView(
									this.activity);
							test_subview.setTextSize(0, textSize);
							test_subview.setTextColor(Color
									.parseColor("#323232"));
							test_subview.setText(test_title);
							test_subview.setTypeface(Typeface.DEFAULT_BOLD, 3);

							if (0 == i) {
								test_subview.setPadding(0, 0, 0,
										verticalPadding);
							} else {
								test_subview.setPadding(0, verticalPadding, 0,
										verticalPadding);
							}

							test_contentView.addView(test_subview);
						}
						for (int j = 0; j < test_entry_items.size(); j++) {
							String test_content = HtmlFactory.toHtmlKeyValueNote(
									(PhraseGroup2) test_entry_items
											.get(j));

							// Empty rows are skipped but keep their number, since the label uses j
							// + 1.
							if (test_content.length() > 0) {
								TextView test_textView = new TextView(this.activity);
								test_textView.setTextSize(0, textSize);
								test_textView.setTextColor(Color
										.parseColor("#adadad"));
								test_textView.setText(new StringBuilder(String
										.valueOf(j + 1)).append(".").toString());
								test_textView.setPadding(0, 0, numberPadding, 0);

								TextView test_subview = new WordClickTextView(
										this.activity);
								test_subview.setTextSize(0, textSize);

								test_subview.setLineSpacing(lineSpacing, 0.8F);
								test_subview.setText(Html.fromHtml(test_content));

								LinearLayout test_viewSec2 = new LinearLayout(this.activity);
								test_viewSec2.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
								test_viewSec2.addView(test_textView);
								test_viewSec2.addView(test_subview);

								test_contentView.addView(test_viewSec2);
							}
						}
					}
				}

				if (test_contentView.getChildCount() == 0) {
					return null;
				}

				return test_view;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Builds the dictionary_notes section by joining the non-empty note strings with <br> into one
	 * dark HTML text: ["a","","b"] gives "a<br>b". Returns null when every note is empty; a null
	 * element throws and also returns null.
	 */
	private View buildNotesView(List notesList) {
		try {
			if (null == notesList || notesList.size() <= 0) {
				return null;
			}
			LinearLayout test_view = (LinearLayout) this.inflater.inflate(
					R.layout.dictionary_detail_innerview, null);

			View test_titleView = test_view.findViewById(R.id.dictionary_detail_innerview_title_view);
			test_titleView.setPadding(leftPadding, 0, rightPadding, 0);

			TextView test_titleTView = (TextView) test_view.findViewById(R.id.dictionary_detail_innerview_title_textview);
			test_titleTView.setText(R.string.dictionary_notes);

			ImageView test_stateImgView = (ImageView) test_view.findViewById(R.id.dictionary_detail_innerview_imv);

			LinearLayout test_contentView = (LinearLayout) test_view.findViewById(R.id.dictionary_detail_innerview_ll);

			test_contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);

			test_titleView.setTag(Integer.valueOf(1));

			test_titleView.setOnClickListener(new ToggleDetailViewListener(this, test_titleView, test_stateImgView, test_contentView));
			String test_defStr = "";
			for (int i = 0; i < notesList.size(); i++) {
				String test_entry = (String) notesList.get(i);
				if (test_entry.length() > 0) {
					// <br> is added only between notes, so the text never starts with a line
					// break.
					if (test_defStr.length() > 0) {
						test_defStr += "<br>" + (String) notesList.get(i);
					} else {
						test_defStr += (String) notesList.get(i);
					}
				}
			}

			if (test_defStr.length() > 0) {
				TextView test_subview = new WordClickTextView(this.activity);
				test_subview.setTextSize(0, textSize);
				test_subview.setLineSpacing(lineSpacing, 0.8F);
				test_subview.setText(Html.fromHtml(test_defStr));
				test_subview.setTextColor(Color.parseColor("#323232"));

				test_contentView.addView(test_subview);
			}

			if (test_contentView.getChildCount() == 0) {
				return null;
			}

			return test_view;
			
		} catch (Exception e) {
			return null;
		}
		
	}

}
