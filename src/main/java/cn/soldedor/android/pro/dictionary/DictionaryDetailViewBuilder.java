package cn.soldedor.android.pro.dictionary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.HtmlFactory;
import cn.soldedor.android.pro.util.StringUtil;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the sections of a dictionary detail page. Every section inflates the same layout: a title
 * row with a state icon, and a content column below it. A builder returns null for an empty list,
 * when no row reaches the content column, or when any exception is thrown while building. So a
 * caller gets either a section with at least one row or nothing.
 */
public class DictionaryDetailViewBuilder {

	Activity activity;
	public LayoutInflater inflater;
	private Handler handler = null;
	private Typeface typeface = null;

	/**
	 * These sizes are static, so every builder shares them, and they must be set before any
	 * section is built. They are pixels: setTextSize is called with unit 0, which is
	 * TypedValue.COMPLEX_UNIT_PX, and setPadding and setLineSpacing take pixels.
	 */
	public static int textSize;
	public static int numberPadding;
	public static int baseSpacing;
	public static int lineSpacing;
	/**
	 * Maps a group title to text appended directly after that title in its bold heading. The value
	 * is cast to String, so a value of any other type throws, and the catch then drops the whole
	 * section.
	 */
	public static HashMap labelMap;

	public static int verticalPadding;
	public static int leftPadding;
	public static int rightPadding;

	private View.OnClickListener exampleClickListener;
	private View.OnClickListener audioClickListener;

	/**
	 * One numbered row per note: the grey number, then the label, a colon and the text, with the
	 * comment on a second grey line. Every note gets a row even when its fields are empty, so a
	 * non-empty list never reaches the child-count null return.
	 */
	private View buildDefinitionNoteView(List noteList) {
		try {
			if (noteList != null && noteList.size() > 0) {
				// The layout is inflated with no parent, so the layout parameters on the XML root
				// are not applied here.
				LinearLayout test_view = (LinearLayout) this.inflater.inflate(
						R.layout.dictionary_detail_innerview, null);
				View test_titleView = test_view.findViewById(R.id.dictionary_detail_innerview_title_view);
				test_titleView.setPadding(leftPadding, 0, rightPadding, 0);
				TextView test_titleTView = (TextView) test_view.findViewById(R.id.dictionary_detail_innerview_title_textview);
				test_titleTView.setText(2131296363);
				ImageView test_stateImgView = (ImageView) test_view.findViewById(R.id.dictionary_detail_innerview_imv);
				LinearLayout test_contentView = (LinearLayout) test_view.findViewById(R.id.dictionary_detail_innerview_ll);
				test_contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				// Every section sets this same starting tag on its title view before attaching its
				// click listener.
				test_titleView.setTag(Integer.valueOf(1));
				test_titleView.setOnClickListener(new DefinitionNoteClickListener(this, test_titleView,
						test_stateImgView, test_contentView));

				for (int i = 0; i < noteList.size(); i++) {
					DefinitionNote test_entry = (DefinitionNote) noteList.get(i);
					TextView test_textView = new TextView(this.activity);
					test_textView.setTextSize(0, textSize);
					test_textView.setTextColor(Color.parseColor("#adadad"));
					test_textView.setText(new StringBuilder(String
							.valueOf(i + 1)).append(".").toString());
					test_textView.setPadding(0, 0, numberPadding, 0);

					// The fields go into the HTML as they are, so any markup inside them is
					// rendered, not shown as text.
					String test_content = "<font color='#323232'>" + test_entry.getLabel() + ":"
							+ test_entry.getText() + "</font>";
					test_content = test_content + "<br><font color='#adadad'>"
							+ test_entry.getComment() + "</font>";

					TextView test_subview = new WordClickTextView(this.activity);
					test_subview.setTextSize(0, textSize);
					// The line height is multiplied by 0.8 and lineSpacing pixels are added. With
					// a 40 px line and lineSpacing 6, each line takes 40 * 0.8 + 6 = 38 px.
					test_subview.setLineSpacing(lineSpacing, 0.8F);
					test_subview.setText(Html.fromHtml(test_content));

					LinearLayout test_viewSec2 = new LinearLayout(this.activity);
					// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. A LinearLayout is horizontal by
					// default, so the number sits to the left of its text.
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
	 * Builds the sense section. For each entry, an optional pronunciation row comes first, then
	 * its numbered synonym rows, then its numbered example rows. Unlike the other sections, the
	 * number counts rows actually shown, so a skipped item leaves no gap.
	 */
	private View buildSenseView(List senseList) {

		// This check runs before the layout is inflated and outside the try, unlike the other
		// builders.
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
			test_titleView.setOnClickListener(new SenseClickListener(this, test_titleView,
					test_stateImgView, test_contentView));

			for (int i = 0; i < senseList.size(); i++) {
				WordRelatedEntry test_entry = (WordRelatedEntry) senseList.get(i);

				// The audio row is added only when the entry has a pronunciation. The note is
				// optional inside that row and is never shown without it.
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
					// Fixed pixel padding, not scaled by the static sizes.
					test_imgView.setPadding(0, 10, 20, 10);
					test_imgView.setImageResource(R.drawable.dictionary_detail_audio);
					// The same listener is set on every icon, so each icon's pronunciation is
					// carried in its tag.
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
						// A wrong element type in synonyms or examples throws a
						// ClassCastException, and the catch drops the whole section, not just that
						// entry.
						String test_content = HtmlFactory.toHtml((SenseExample) test_entry.synonyms.get(j), null);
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
							// Here the gap between number and text is on the left of the text. The
							// other sections put it on the right of the number.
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
				if (!StringUtil.isListEmpty(test_entry.examples)) {
					for (int j = 0; j < test_entry.examples.size(); j++) {
						String test_objs = HtmlFactory.toHtml((SenseNote) test_entry.examples.get(j));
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
	 * Groups of word-list entries. Each group that has items gets a bold heading, then each item
	 * gets an optional green name line and a dark HTML body. A group without items adds nothing,
	 * not even its heading.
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
				test_titleView.setOnClickListener(new DetailClickListener(this, test_titleView, test_stateImgView, test_contentView));
				for (int i = 0; i < detailList.size(); i++) {
					
					WordListGroup test_group = (WordListGroup) detailList.get(i);
					String test_title = test_group.getTitle();
					List test_group_items = test_group.getItems();

					if (test_group_items != null && test_group_items.size() > 0) {
						
						if (test_title != null && test_title.length() > 0) {
							
							test_title += (String) labelMap.get(test_title);
							TextView test_subview = new WordClickTextView(activity);
							test_subview.setTextSize(0, textSize);
							test_subview.setTextColor(Color.parseColor("#323232"));
							test_subview.setText(test_title);
							// Style 3 is Typeface.BOLD_ITALIC.
							test_subview.setTypeface(Typeface.DEFAULT_BOLD, 3);

							// This checks the group index, not whether a heading was already
							// drawn. If group 0 has no items, the first heading shown still gets
							// top padding.
							if (0 == i) {
								test_subview.setPadding(0, 0, 0, verticalPadding);
							} else {
								test_subview.setPadding(0, verticalPadding, 0, verticalPadding);
							}

							test_contentView.addView(test_subview);
						}

						for (int j = 0; j < test_group_items.size(); j++) {
							// test_title is reused for the item name. The group heading has
							// already been added, so the group title is no longer needed.
							test_title = ((WordListEntry) test_group_items.get(j)).name;
							String test_content = HtmlFactory
									.toHtml((WordListEntry) test_group_items
											.get(j));
							// HtmlFactory.toHtml must return a non-null string here. A null throws
							// on length(), and the catch drops the whole section.
							if (test_content.length() > 0) {

								// In the replace below, the doubled backslash stops Java from
								// reading a Unicode escape. The pattern is therefore the six
								// characters backslash, u, 0, 0, 2, e, not a dot.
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
	 * Titled groups of titled string lists. Each string becomes a numbered row formatted by
	 * HtmlFactory.formatText. Numbering restarts at 1 for every sub-list, and no string is
	 * skipped, not even an empty one. A sub-list's title is shown only when that sub-list has
	 * items.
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
							test_title = test_title
									+ (String) labelMap.get(test_title);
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
										// Each element must be a String. Any other type throws,
										// and the section becomes null.
										String test_content = ((String) test_group_items.get(k));
										TextView test_textView = new TextView(this.activity);
										test_textView.setTextSize(0, textSize);
										test_textView.setTextColor(Color.parseColor("#adadad"));
										test_textView.setText(new StringBuilder(String.valueOf(k + 1)).append(".").toString());
										test_textView.setPadding(0, 0, numberPadding, 0);

										TextView test_subview2 = new WordClickTextView(this.activity);
										test_subview2.setTextSize(0, textSize);
										test_subview2.setText(HtmlFactory.formatText(test_content));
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
	 * Phrase section: numbered rows of phrase HTML under optional bold group headings.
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
							test_title = test_title
									+ (String) labelMap.get(test_title);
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
									.toHtml((PhraseDetail) test_entry_items.get(j));
							// The number is the item's position j + 1 within its group, not a
							// count of rows shown. An item with empty HTML is skipped but keeps
							// its number, so the rows can read 1, 3. Numbering restarts at 1 for
							// every group.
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
	 * One numbered row per entry: the name, a space and the value, as plain text, not HTML. Every
	 * entry adds a row, so a non-empty list never reaches the child-count null return.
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

				test_titleView.setOnClickListener(new PairsClickListener(this, test_titleView, test_stateImgView, test_contentView));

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
	 * Same shape as the phrase section, with PhraseGroup2 items under headings taken from each
	 * entry's name.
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
						.setOnClickListener(new SubEntryClickListener(
								this, test_titleView, test_stateImgView,
								test_contentView));

				for (int i = 0; i < subList.size(); i++) {
					NamedList2 test_entry = (NamedList2) subList
							.get(i);
					String test_title = test_entry.getName();
					List test_entry_items = test_entry.getEntries();
					if (test_entry_items != null && test_entry_items.size() > 0) {

						if (test_title != null && test_title.length() > 0) {
							test_title = test_title
									+ (String) labelMap.get(test_title);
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
							String test_content = HtmlFactory.toHtml(
									(PhraseGroup2) test_entry_items
											.get(j));

							// As in the phrase section, the number is j + 1, so an item with empty
							// HTML leaves a gap in the numbering.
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
		} catch (Exception localException) {
			return null;
		}
		return null;
	}

	/**
	 * All non-empty notes are joined with <br> into a single HTML text view, so notes are not
	 * numbered. For ["a", "", "b"] the text is "a<br>b". The section is null when every note is
	 * empty.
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

			test_titleView.setOnClickListener(new NotesClickListener(this, test_titleView, test_stateImgView, test_contentView));
			String test_defStr = "";
			for (int i = 0; i < notesList.size(); i++) {
				// A null element throws on length(), and the catch returns null for the section.
				String test_entry = (String) notesList.get(i);
				if (test_entry.length() > 0) {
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
