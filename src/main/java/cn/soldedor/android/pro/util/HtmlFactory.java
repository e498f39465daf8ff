package cn.soldedor.android.pro.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import cn.soldedor.android.pro.dictionary.DefinitionGroup;
import cn.soldedor.android.pro.dictionary.DefinitionItem;
import cn.soldedor.android.pro.dictionary.LabelTextPair;
import cn.soldedor.android.pro.dictionary.NoteGroup;
import cn.soldedor.android.pro.dictionary.PhraseGroup2;
import cn.soldedor.android.pro.dictionary.RelatedGroup;
import cn.soldedor.android.pro.dictionary.TextPair;
import cn.soldedor.android.pro.dictionary.WordDefinitionGroup;
import cn.soldedor.android.pro.dictionary.WordExampleGroup;
import cn.soldedor.android.pro.dictionary.WordFormGroup;
import cn.soldedor.android.pro.dictionary.WordFormPair;
import cn.soldedor.android.pro.dictionary.WordKeyValue;
import cn.soldedor.android.pro.dictionary.WordLabelText;
import cn.soldedor.android.pro.dictionary.WordListEntry;
import cn.soldedor.android.pro.dictionary.WordNote;
import cn.soldedor.android.pro.dictionary.WordOriginalPair;
import cn.soldedor.android.pro.dictionary.WordRangePair;
import cn.soldedor.android.pro.dictionary.WordSenseGroup;
import cn.soldedor.android.pro.dictionary.WordSenseItem;
import cn.soldedor.android.pro.dictionary.WordSenseList;
import cn.soldedor.android.pro.dictionary.WordTagGroup;

import java.util.List;

public class HtmlFactory {

	/**
	 * Returns null when pair is null or either part is empty; otherwise joins the two parts with a
	 * newline, with the chosen leading part first. The leading part gets #00b8dc and an underline
	 * over [0, endOfFirst), and the trailing part gets #323232 from endOfFirst + 1, so the newline
	 * itself carries no color span. For example first "go" and second "run" with firstFirst give
	 * "go\nrun", with spans [0,2) and [3,6).
	 */
	public static SpannableString makeSpannedPair(DefinitionItem pair, boolean firstFirst) {

		SpannableString ss = null;
		if (pair == null)
			return ss;
		if (StringUtil.isEmpty(pair.getFirst()) || StringUtil.isEmpty(pair.getSecond()))
			return ss;

		int endOfFirst = 0;
		if (firstFirst) {
			ss = new SpannableString(pair.getFirst() + "\n" + pair.getSecond());
			endOfFirst = pair.getFirst().length();
		} else {
			ss = new SpannableString(pair.getSecond() + "\n" + pair.getFirst());
			endOfFirst = pair.getSecond().length();
		}
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8dc")), 0, endOfFirst, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), endOfFirst + 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// The underline uses EXCLUSIVE_EXCLUSIVE, so unlike the color spans it does not grow over
		// text later inserted at its start.
		ss.setSpan(new UnderlineSpan(), 0, endOfFirst, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Same layout as makeSpannedPair, but either field may be missing. textFirst true leads with
	 * label and false leads with text. With both fields present, the leading one is colored and
	 * underlined and the other follows after a newline; with only the leading one present, it
	 * stands alone with no second line. When the leading field is empty, the result is null even
	 * if the other field has text.
	 */
	public static SpannableString makeSpannedTextPair(LabelTextPair pair, boolean textFirst) {

		SpannableString ss = null;
		if (pair == null)
			return ss;
		if (StringUtil.isEmpty(pair.text) && StringUtil.isEmpty(pair.label))
			return ss;

		int endOfText = 0;
		if (textFirst) {
			if (!StringUtil.isEmpty(pair.label)) {
				if (!StringUtil.isEmpty(pair.text)) {
					ss = new SpannableString(pair.label + "\n" + pair.text);
					endOfText = pair.label.length();
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8dc")), 0, endOfText, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), endOfText + 1, ss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new UnderlineSpan(), 0, endOfText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					ss = new SpannableString(pair.label);
					endOfText = pair.label.length();
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8dc")), 0, endOfText, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new UnderlineSpan(), 0, endOfText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} else {
			if (!StringUtil.isEmpty(pair.text)) {
				if (!StringUtil.isEmpty(pair.label)) {
					ss = new SpannableString(pair.text + "\n" + pair.label);
					endOfText = pair.text.length();
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8dc")), 0, endOfText, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), endOfText + 1, ss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new UnderlineSpan(), 0, endOfText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					ss = new SpannableString(pair.text);
					endOfText = pair.text.length();
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8dc")), 0, endOfText, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new UnderlineSpan(), 0, endOfText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return ss;

	}

	/**
	 * Same layout as makeSpannedTextPair over first and second. textFirst true leads with first
	 * and false leads with second, and the result is null whenever that leading field is empty.
	 */
	public static SpannableString makeSpannedBilingualPair(TextPair pair, boolean textFirst) {

		SpannableString ss = null;
		if (pair == null)
			return ss;
		if (StringUtil.isEmpty(pair.second) && StringUtil.isEmpty(pair.first))
			return ss;

		int endOfText = 0;
		if (textFirst) {
			if (!StringUtil.isEmpty(pair.first)) {
				if (!StringUtil.isEmpty(pair.second)) {
					ss = new SpannableString(pair.first + "\n" + pair.second);
					endOfText = pair.first.length();
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8dc")), 0, endOfText, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), endOfText + 1, ss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new UnderlineSpan(), 0, endOfText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					ss = new SpannableString(pair.first);
					endOfText = pair.first.length();
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8dc")), 0, endOfText, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new UnderlineSpan(), 0, endOfText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} else {
			if (!StringUtil.isEmpty(pair.second)) {
				if (!StringUtil.isEmpty(pair.first)) {
					ss = new SpannableString(pair.second + "\n" + pair.first);
					endOfText = pair.second.length();
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8dc")), 0, endOfText, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), endOfText + 1, ss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new UnderlineSpan(), 0, endOfText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					ss = new SpannableString(pair.second);
					endOfText = pair.second.length();
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8dc")), 0, endOfText, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					ss.setSpan(new UnderlineSpan(), 0, endOfText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return ss;

	}

	/**
	 * Writes the label as a #323232 heading, then all related strings in one #adadad block, each
	 * followed by a break that is trimmed after the loop. Any exception, including one from a null
	 * note, is logged, and the text built so far is returned, so the result is "" rather than
	 * null.
	 */
	public static String toHtmlNoteGroup(RelatedGroup note) {
		StringBuffer sb_content = new StringBuffer("");
		try {
			String label = note.label;
			List<String> related = note.related;

			if (label != null && label.length() > 0) {
				sb_content.append("<font color='#323232'>" + label + "</font>");
			}

			if (related != null && related.size() > 0) {
				// This break separates the list from the heading and is written even when no label
				// was, so a note without a label starts with a line break.
				sb_content.append("<br><font color='#adadad'>");
				for (String orth : related) {
					sb_content.append(orth + "<br>");
				}
				// drop the trailing "<br>"
				sb_content = sb_content.delete(sb_content.length() - 4, sb_content.length());
				sb_content.append("</font>");
			}
		} catch (Exception e) {
			LogUtil.logException("HtmlFactory", e);
		}
		return sb_content.toString();
	}

	/**
	 * Flattens every group's name and every non-empty item string into lines joined by br, with no
	 * font markup. A separator is added only once the buffer already holds text, so the result
	 * never starts with a break. A null item string throws at length(); the exception is logged
	 * and the lines gathered before it are returned.
	 */
	public static String toHtmlSenseList(WordListEntry e) {
		StringBuffer sb_content = new StringBuffer("");
		try {
			List<WordDefinitionGroup> note = e.items;
			if (note != null && note.size() > 0) {
				for (int i = 0; i < note.size(); i++) {
					String label = note.get(i).name;
					if (label != null && label.length() > 0) {
						if (sb_content.length() > 0)
							sb_content.append("<br>").append(label);
						else
							sb_content.append(label);
					}

					List<String> note2 = note.get(i).items;
						if (note2 != null && note2.size() > 0) {
							for (String wordExampleGroup : note2) {
								if (wordExampleGroup.length() > 0) {
									if (sb_content.length() > 0)
										sb_content.append("<br>").append(wordExampleGroup);
									else
										sb_content.append(wordExampleGroup);
								}
							}
					}
				}
			}
		} catch (Exception e1) {
			LogUtil.logException("HtmlFactory", e1);
		}
		return sb_content.toString();
	}

	/**
	 * Writes the section name as a #323232 heading, then each item's non-empty key and value on
	 * separate lines inside one #adadad font tag; exceptions are logged and the partial text is
	 * returned.
	 */
	public static String toHtmlSection(WordSenseGroup section) {
		StringBuffer sb_content = new StringBuffer("");
		try {
			String name = section.name;
			if (name != null && name.length() > 0) {
				sb_content.append("<font color='#323232'>").append(name).append("</font>");
			}

			List<WordKeyValue> items = section.items;
			if (items != null && items.size() > 0) {
				// After this opening tag the buffer is never empty, so every key and value, the
				// first included, is preceded by a br and the else branches below do not run. For
				// name "n" and one item with key "k" and value "v", the result is <font
				// color='#323232'>n</font><font color='#adadad'><br>k<br>v</font>.
				sb_content.append("<font color='#adadad'>");

				for (int i = 0; i < items.size(); i++) {
					WordKeyValue item = items.get(i);
					String key = item.key;
					if (key != null && key.length() > 0) {
						if (sb_content.length() > 0)
							sb_content.append("<br>").append(key);
						else
							sb_content.append(key);
					}
					String value = item.value;
					if (value != null && value.length() > 0) {
						if (sb_content.length() > 0)
							sb_content.append("<br>").append(value);
						else
							sb_content.append(value);
					}

				}

				sb_content.append("</font>");
			}
		} catch (Exception e1) {
			LogUtil.logException("HtmlFactory", e1);
		}
		return sb_content.toString();
	}

	/**
	 * Returns null for a null section. Otherwise it writes the name as heading, then one #adadad
	 * line per item with its label and text run together without a separator. Items are cast to
	 * WordLabelText, so an item of another type throws a ClassCastException that this method does
	 * not catch.
	 */
	public static String toHtmlBlock(WordExampleGroup section) {

		if (section == null)
			return null;

		StringBuffer html = new StringBuffer();

		if (!StringUtil.isEmpty(section.name)) {
			html.append("<font color='#323232'>").append(section.name).append("</font>");
		}

		if (!StringUtil.isListEmpty(section.items)) {
			// This break follows the heading even when the name was empty, so a nameless section
			// begins with a br; later items get their own break from the j != 0 check.
			html.append("<br>");
			for (int j = 0; j < section.items.size(); j++) {
				if (j != 0) {
					html.append("<br>");
				}

				WordLabelText line = (WordLabelText) section.items.get(j);
				html.append("<font color='#adadad'>");
				if (!StringUtil.isEmpty(line.label)) {
					html.append(line.label);
				}
				if (!StringUtil.isEmpty(line.text)) {
					html.append(line.text);
				}
				html.append("</font>");

			}
		}

		return html.toString();
	}

	/**
	 * Same shape as toHtmlBlock for WordOriginalPair items, writing original and then converted on
	 * one #adadad line.
	 */
	public static String toHtmlGroup(WordSenseList group) {

		if (group == null)
			return null;

		StringBuffer html = new StringBuffer();

		if (!StringUtil.isEmpty(group.name)) {
			html.append("<font color='#323232'>").append(group.name).append("</font>");
		}

		if (!StringUtil.isListEmpty(group.items)) {
			html.append("<br>");

			for (int j = 0; j < group.items.size(); j++) {
				if (j != 0) {
					html.append("<br>");
				}

				WordOriginalPair pair = (WordOriginalPair) group.items.get(j);
				html.append("<font color='#adadad'>");
				if (!StringUtil.isEmpty(pair.original)) {
					html.append(pair.original);
				}
				if (!StringUtil.isEmpty(pair.converted)) {
					html.append(pair.converted);
				}
				html.append("</font>");

			}
		}

		return html.toString();
	}

	/**
	 * Writes the name as heading, then the description in brackets in #adadad, then each item on a
	 * new line rendered by toHtmlSubentry with a one-based index; the second item, for example,
	 * gets "(2)".
	 */
	public static String toHtmlNumberedEntry(WordNote group) {

		if (group == null)
			return null;

		StringBuffer html = new StringBuffer();

		if (!StringUtil.isEmpty(group.name)) {
			html.append("<font color='#323232'>").append(group.name).append("</font>");
		}

		if (!StringUtil.isEmpty(group.description)) {
			html.append("<font color='#adadad'>").append("[").append(group.description).append("]").append("</font>");
		}

		if (!StringUtil.isListEmpty(group.items)) {

			for (int i = 0; i < group.items.size(); i++) {
				html.append("<br>");

				WordTagGroup subentries = (WordTagGroup) group.items.get(i);
				html.append(toHtmlSubentry(subentries, "(" + (i + 1) + ")"));

			}
		}

		return html.toString();
	}

	/**
	 * The index labels the bracketed name. When index is empty only "[name]" is written; for index
	 * "(1)" and name "n" the line is (1) in #adadad, a non-breaking space, then [n] in #323232.
	 * Each range pair then takes up to two lines: start in #323232, followed by the full-width
	 * colon only when end is also present, and end in #adadad on the next line.
	 */
	public static String toHtmlSubentry(WordTagGroup group, String index) {

		if (group == null)
			return null;

		StringBuffer html = new StringBuffer();

		if (!StringUtil.isEmpty(group.name)) {
			if (StringUtil.isEmpty(index)) {
				html.append("<font color='#323232'>").append("[").append(group.name).append("]").append("</font>");
			} else {
				html.append("<font color='#adadad'>").append(index).append("</font>");
				html.append("&nbsp;");
				html.append("<font color='#323232'>").append("[").append(group.name).append("]").append("</font>");
			}
		}

		if (!StringUtil.isListEmpty(group.items)) {
			html.append("<br>");

			for (int j = 0; j < group.items.size(); j++) {
				if (j != 0) {
					html.append("<br>");
				}

				WordRangePair pair = (WordRangePair) group.items.get(j);

				if (!StringUtil.isEmpty(pair.start)) {
					html.append("<font color='#323232'>").append(pair.start);
					if (!StringUtil.isEmpty(pair.end)) {
						html.append("：");
					}
					html.append("</font>");
				}
				// When start is empty, this break still comes after the one already written, so an
				// end without a start is preceded by two consecutive breaks.
				if (!StringUtil.isEmpty(pair.end)) {
					html.append("<br>");
					html.append("<font color='#adadad'>").append(pair.end).append("</font>");
				}

			}
		}

		return html.toString();
	}

	/**
	 * Same shape as toHtmlBlock for WordFormPair items, writing root and then form on one #adadad
	 * line.
	 */
	public static String toHtmlCategory(WordFormGroup group) {

		if (group == null)
			return null;

		StringBuffer html = new StringBuffer();

		if (!StringUtil.isEmpty(group.name)) {
			html.append("<font color='#323232'>").append(group.name).append("</font>");
		}

		if (!StringUtil.isListEmpty(group.items)) {

			html.append("<br>");
			for (int j = 0; j < group.items.size(); j++) {
				if (j != 0) {
					html.append("<br>");
				}

				WordFormPair pair = (WordFormPair) group.items.get(j);
				html.append("<font color='#adadad'>");
				if (!StringUtil.isEmpty(pair.root)) {
					html.append(pair.root);
				}
				if (!StringUtil.isEmpty(pair.form)) {
					html.append(pair.form);
				}
				html.append("</font>");

			}

		}

		return html.toString();
	}

	/**
	 * Same output as toHtmlNoteGroup for a WordSenseItem: the name as heading, then all items in
	 * one #adadad block separated by breaks; exceptions are logged and the partial text is
	 * returned.
	 */
	public static String toHtmlSimpleNote(WordSenseItem note) {
		StringBuffer sb_content = new StringBuffer("");
		try {
			String label = note.name;
			if (label != null && label.length() > 0) {
				sb_content.append("<font color='#323232'>" + label + "</font>");
			}

			List<String> list = note.items;
			if (list != null && list.size() > 0) {
				sb_content.append("<br><font color='#adadad'>");
				for (String str : list) {
					sb_content.append(str + "<br>");
				}
				// drop the trailing "<br>"
				sb_content = sb_content.delete(sb_content.length() - 4, sb_content.length());
				sb_content.append("</font>");
			}
		} catch (Exception e) {
			LogUtil.logException("HtmlFactory", e);
		}
		return sb_content.toString();
	}

	/**
	 * Writes the name as heading, then one line per non-empty item, split at the first ":". The
	 * key goes in #323232 and the remainder, which still begins with the colon, goes in #adadad;
	 * after the key "析" the remainder also stays in #323232. For "a:b" the key is "a" and the
	 * value is ":b". An item with no colon, or with its colon at position 0, is written whole in
	 * #323232.
	 */
	public static String toHtmlKeyValueNote(PhraseGroup2 note) {
		StringBuffer sb_content = new StringBuffer("");
		try {
			String label = note.name;
			if (label != null && label.length() > 0) {
				sb_content.append("<font color='#323232'>").append(label).append("</font>");
			}

			List<String> list = note.items;
			if (list != null && list.size() > 0) {
				for (String str : list) {

					if (str != null && str.length() > 0) {
						sb_content.append("<br>");
						int index = str.indexOf(":");

						if (index > 0) {
							String key = str.substring(0, index);
							String value = str.substring(index);
							sb_content.append("<font color='#323232'>").append(key).append("</font>");
							if ("析".equals(key)) {
								sb_content.append("<font color='#323232'>").append(value).append("</font>");
							} else {
								sb_content.append("<font color='#adadad'>").append(value).append("</font>");
							}
						} else {
							sb_content.append("<font color='#323232'>").append(str).append("</font>");
						}

					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException("HtmlFactory", e);
		}
		return sb_content.toString();
	}

	public static String toHtmlTranslation(DefinitionGroup note) {
		StringBuffer sb_content = new StringBuffer("");
		try {
			String label = note.title;
			List<NoteGroup> list = note.items;

			if (label != null && label.length() > 0) {
				label = label.replace("\\u002e", ".");
				sb_content.append("<font color='#323232'>").append(label).append("</font>");
			}

			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					String str = list.get(i).title;
					if (str != null && str.length() > 0) {
						str = str.replace("\\u002e", ".");
						sb_content.append("<br><b><font color='#adadad'>").append(str).append("</font></b>");
					}
					List<String> strlist = list.get(i).items;
					if (strlist != null && strlist.size() > 0) {
						sb_content.append("<font color='#adadad'>");

						for (String strValue : strlist) {
							{
								String[] values = strValue.split("\t");

								for (String value : values) {
									if (value != null && value.length() > 0) {
										sb_content.append("<br>").append(value);
									}
								}

							}
						}
						sb_content.append("</font>");
					}

				}
			}
		} catch (Exception e) {
			LogUtil.logException("HtmlFactory", e);
		}
		return sb_content.toString();
	}

	/**
	 * Splits the input on "|" and uses at most the first two pieces: the first goes through
	 * highlightSpan with em markers, the second goes on a new line in #adadad, and any further
	 * pieces are dropped. For "a<em>b</em>c|d" the output is a, b in italic #2e8c00, c, then a
	 * break and d. Input "|d" yields only the second line, still led by a br. A null input throws,
	 * since nothing here is caught.
	 */
	public static String toHtmlHighlighted(String highlight) {
		String html = "";

		String[] lines = highlight.split("\\|");

		String line1 = "", line2 = "";
		if (lines.length > 1) {
			line1 = lines[0];
			line2 = lines[1];
		} else if (lines.length == 1) {
			line1 = lines[0];
		}

		if (line1.length() > 0) {

			html += highlightSpan(line1, "<em>", "</em>", "#2e8c00", "#323232");
		}

		if (line2.length() > 0) {
			html += "<br><font color='#adadad'>" + line2 + "</font>";
		}

		return html;

	}

	/**
	 * Splits str at the first headTag and the first tailTag; the text before, between and after
	 * goes into three font tags, with the middle one italic in highlightColor. This needs the head
	 * tag to come before the tail tag; otherwise, or on any exception, the whole string is written
	 * in normalColor. Only the first marked span is handled, and later tags stay in the text
	 * literally. For "x<em>y</em>z", start is 1 and end is 6, which gives x, y and z.
	 */
	public static String highlightSpan(String str, String headTag, String tailTag, String highlightColor, String normalColor) {

		StringBuffer html = new StringBuffer("");

		try {
			int start = str.indexOf(headTag);
			int end = str.indexOf(tailTag);

			if (start >= 0 && start < end) {

				html.append("<font color='" + normalColor + "'>" + str.substring(0, start) + "</font>");
				html.append("<I><font color='" + highlightColor + "'>" + str.substring(start + headTag.length(), end) + "</font></I>");
				html.append("<font color='" + normalColor + "'>" + str.substring(end + tailTag.length()) + "</font>");

			} else {

				html.append("<font color='" + normalColor + "'>" + str + "</font>");
			}

		} catch (Exception e) {
			LogUtil.logException("HtmlFactory", e);
			html.append("<font color='" + normalColor + "'>" + str + "</font>");
		}

		return html.toString();

	}

	public static String toHtmlColored(String text1, String color1, String text2, String color2, String text3, String color3) {

		// up to three lines, each in its own color; a line with empty text or color is skipped

		StringBuffer html = new StringBuffer("");

		if (!StringUtil.isEmpty(text1) && !StringUtil.isEmpty(color1)) {
			html.append("<font color='" + color1 + "'>").append(text1).append("</font>");
		}

		if (!StringUtil.isEmpty(text2) && !StringUtil.isEmpty(color2)) {
			// Breaks go only between lines that are written, so skipping text1 does not leave a
			// leading br.
			if (html.length() > 0)
				html.append("<br>");
			html.append("<font color='" + color2 + "'>").append(text2).append("</font>");
		}

		if (!StringUtil.isEmpty(text3) && !StringUtil.isEmpty(color3)) {
			if (html.length() > 0)
				html.append("<br>");
			html.append("<font color='" + color3 + "'>").append(text3).append("</font>");
		}

		return html.toString();
	}

	/**
	 * The label always heads the output; when it is null, StringBuffer.append writes the text
	 * "null". Each item becomes its own #adadad block after a break, with its "|"-separated pieces
	 * on separate lines, and an empty item still yields an empty font block. A null item throws at
	 * split; the exception is logged and the partial result is returned.
	 */
	public static String toHtmlListItems(String label, List<String> items) {
		StringBuffer html = new StringBuffer("");

		try {
			html.append("<font color='#323232'>").append(label).append("</font>");

			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					String item = items.get(i);
					String[] elements = item.split("\\|");

					if (elements != null && elements.length > 0) {
						html.append("<br><font color='#adadad'>");
						for (int j = 0; j < elements.length; j++) {
							html.append(elements[j]);

							if (j < elements.length - 1)
								html.append("<br>");
						}
						html.append("</font>");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException("HtmlFactory", e);
		}

		return html.toString();
	}

	/**
	 * Each list's non-empty strings are joined with br and wrapped in one font tag of that list's
	 * color. A break separates the two sections only when both have content, and two lists with
	 * nothing to write yield "".
	 */
	public static String toHtmlTwoSections(List<String> list1, String color1, List<String> list2, String color2) {

		StringBuffer html = new StringBuffer("");

		// section1 //////////////////////////////////////////////////////////////////

		StringBuffer html1 = new StringBuffer("");

		if (!StringUtil.isListEmpty(list1))
			for (int j = 0; j < list1.size(); j++) {
				String str = list1.get(j);
				if (!StringUtil.isEmpty(str)) {
					if (html1.length() > 0) {
						html1.append("<br>");
					}
					html1.append(str);
				}
			}

		// sub section1
		if (html1.length() > 0) {
			html.append("<font color='" + color1 + "'>").append(html1).append("</font>");
		}

		// section2 //////////////////////////////////////////////////////////////////

		StringBuffer html2 = new StringBuffer("");

		if (!StringUtil.isListEmpty(list2))
			for (int j = 0; j < list2.size(); j++) {
				String str = list2.get(j);
				if (!StringUtil.isEmpty(str)) {
					if (html2.length() > 0) {
						html2.append("<br>");
					}
					html2.append(str);
				}
			}

		// sub section2
		if (html2.length() > 0) {
			// separator
			if (html.length() > 0) {
				html.append("<br>");
			}

			html.append("<font color='" + color2 + "'>").append(html2).append("</font>");
		}

		return html.toString();
	}

	/**
	 * Returns null for an empty line. The line is split on tabs and only the first two pieces are
	 * used: the first in #323232, and the second after a newline in #adadad. For "a\tb" the text
	 * is "a\nb", with spans [0,1) and [2,3). Exceptions are logged and null is returned.
	 */
	public static SpannableString makeSpannedLine(String line) {

		SpannableString ss = null;

		if (StringUtil.isEmpty(line))
			return ss;

		try {
			String[] pair = line.split("\t");

			if (pair.length == 1) {
				ss = new SpannableString(pair[0]);
				int endOfText = pair[0].length();
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), 0, endOfText, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else if (pair.length > 1) {

				ss = new SpannableString(pair[0] + "\n" + pair[1]);
				int endOfText = pair[0].length();
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), 0, endOfText, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#adadad")), endOfText + 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}

		} catch (Exception e) {
			LogUtil.logException("HtmlFactory", e);
		}

		return ss;
	}
}
