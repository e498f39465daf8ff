package cn.soldedor.android.pro.dictionary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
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

// Builds the list-style sections of a word's detail view: definitions, sense groups,
// meaning groups, example groups, phrase trees, quoted sources and superscript entries.
// Each section is a foldable card; a section without content yields null.
public class WordDetailView {
	/**
	 * Serves as the Context for every view the builders create.
	 */
	Activity activity;
	
	/**
	 * Must be set before any build call. Otherwise every builder returns null through its catch.
	 */
	public LayoutInflater inflater;
	
	private View.OnClickListener wordClickListener;	
	private View.OnClickListener exampleClickListener;	
	/**
	 * Renders all definitions as one rich-text block, one item per line, with the original text
	 * dark and the translation grey. Returns null for a null or empty list.
	 */
	private View buildDefinitionsView(List<String> items) {
		View result = null;
		try {
			if (items != null && items.size()>0) {
				// Inflated without a parent, so the card's layout params come from whoever adds
				// it.
				LinearLayout body = (LinearLayout) inflater.inflate(R.layout.fold_item, null);
				
				View header = (View) body.findViewById(R.id.fold_header);
				header.setPadding(leftPadding, 0, rightPadding, 0);
				
				TextView titleView = (TextView) body.findViewById(R.id.fold_title);
				titleView.setText(R.string.dict_definitions);
				
				ImageView toggleView = (ImageView) body.findViewById(R.id.fold_toggle);
				LinearLayout contentView = (LinearLayout) body.findViewById(R.id.fold_content);
				contentView.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				
				// Every card header is tagged with Integer 1 before its toggle listener is
				// attached. The listener is handed the header, the toggle icon and the content it
				// works on.
				header.setTag(Integer.valueOf(1));
				header.setOnClickListener(new ToggleCardListener(this, header, toggleView, contentView));
				
				String text = "";
				for (int k=0; k<items.size(); k++) {
					String item = items.get(k);
					
					// 每行格式：原文|译文
					int index = item.indexOf("|");
					// Only the first "|" splits the item: "a|b|c" gives original "a" and
					// translation "b|c". An item with no "|" is all original text.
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
					
					// Breaks go only between items, so a blank item that is not alone still leaves
					// an empty line.
					if (k<items.size()-1)
						text += "<br>";
				}
				// Text stays empty only for a single item whose halves are both empty. In that
				// case no row is added and the check below returns null.
				if (text.length()>0) {
					WordClickTextView textView = new WordClickTextView(this.activity);
					// Sizes are raw pixels, so textSize and the other static dimensions must
					// already be scaled for screen density.
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					textView.setText(Html.fromHtml(text));
					// With multiplier 0.8 each line is 80% of the font's natural height plus
					// lineSpacing pixels. A 40 px line with lineSpacing 6 becomes 38 px. Every
					// text body in this class uses this pair.
					textView.setLineSpacing(lineSpacing, 0.8f);
					
					LinearLayout row = new LinearLayout(this.activity);
					row.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					row.addView(textView);
					
					contentView.addView(row);
				}
					
				result = body;
				
				// A card whose content stayed empty is dropped. Callers get null both for empty
				// input and for input whose groups were all empty.
				if (result!=null && contentView.getChildCount()==0) {
					result = null;
				}
			} else {
				result = null;
			}
		} catch (Exception e) {
			// Any exception while building yields null for the whole section instead of a partly
			// filled card. Examples are a view missing from fold_item, or an inflater or labelMap
			// that was never set.
			result = null;
		}
		return result;
	}
	
	//词条的辨义正文，表现形式是：大标题->小标题->小标题下的多行英文搭配+中文翻译
	private View buildSenseGroupsView(List<TitledItems> wordEntryGroups) {
		// Sense-group card: a bold-italic title per group, then numbered rows of text and
		// translation. Returns null when no group has items.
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
					// A group with no items is skipped entirely, title included.
					if (pairs!=null && pairs.size()>0) {
						// 词条类型：名词、动词等
						if (top != null && top.length() > 0) {
							// labelMap must be filled before building. The title shown is the key
							// followed by its mapped label.
							String topTitle = top + this.labelMap.get(top);
							
							TextView topTitleView = new WordClickTextView(this.activity);
							topTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							topTitleView.setTextColor(Color.parseColor("#323232"));
							topTitleView.setText(topTitle);
							topTitleView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
							// Padding depends on the list index, not on the first title actually
							// shown. If group 0 is skipped, the first visible title still gets top
							// padding.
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
							// Numbering restarts at 1 in each group.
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
							// Left padding on the body separates it from the number. The
							// phrase-tree, quote and superscript rows put this gap on the number's
							// right instead.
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
		// Meaning-group card: laid out like the sense groups, but each row is a single escaped
		// translation.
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
							String topTitle = top + this.labelMap.get(top);
							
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
							// Escaped before wrapping, so characters in the translation show as
							// text instead of being parsed by Html.fromHtml.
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
	 * Example card: each row's markup is built by HtmlFactory from one sense item. Groups without
	 * items are skipped.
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
					
					// Example groups use the name directly as the title, with no labelMap lookup.
					String top = wordSectionGroup.getName();
					List<WordSenseItem> pairs = wordSectionGroup.getItems();
					if (pairs!=null && pairs.size()>0) {
						// 词条类型：名词、动词等
						if (top != null && top.length() > 0) {
							
							TextView topTitleView = new WordClickTextView(this.activity);
							topTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							topTitleView.setTextColor(Color.parseColor("#323232"));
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
							contentBody.setText(Html.fromHtml(HtmlFactory.buildHtml(pair)));// 将HTML格式的文本解析成rich text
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
	 * Phrase card: up to four title levels nest above the numbered example rows. Green subtitles
	 * mark levels two to four.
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
							String topTitle = top + this.labelMap.get(top);
							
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
							// The pattern is six literal characters: backslash, u, 0, 0, 2, e. The
							// doubled backslash keeps Java from reading it as a Unicode escape, so
							// that text in the data becomes a period. A null title throws here,
							// and the catch drops the whole phrase section.
							level2Title = level2Title.replace("\\u002e", ".");
							List<SenseGroup> level2SenseGroups = sectionData.entries;
							
							if (level2SenseGroups!=null && level2SenseGroups.size()>0) {
								// A second-level title equal to this fixed string is not shown,
								// but its sense groups still are.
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
										// Same rule one level down: this title is hidden while its
										// example groups still render.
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
												// Same rule at the fourth level: the title is
												// hidden, and the examples are still listed.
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
													// Numbering restarts in each innermost example
													// group, so numbers repeat within one card.
													numberView.setText((n + 1) + ".");
													numberView.setPadding(0, 0, numberPadding, 0);

													WordClickTextView level5Example = new WordClickTextView(this.activity);
													level5Example.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
													level5Example.setText(buildHighlightedText(true,
															example.reading,
															example.word,
															example.meaning,
															example.startIndex,
															example.endIndex));
													level5Example.setLineSpacing(lineSpacing, 0.8f);
													// LinkMovementMethod is what lets clickable spans in
													// the highlighted text receive taps.
													level5Example.setMovementMethod(LinkMovementMethod.getInstance());
													// A fully transparent highlight keeps a tapped link
													// span from being tinted while LinkMovementMethod
													// handles the touch.
													level5Example.setHighlightColor(Color.parseColor("#00000000"));	
													// The view carries the entry's meaning and reading.
													// It also gets the click listener that every example
													// row shares.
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
	 * Quote card: numbered sentences, each with its source line right-aligned below.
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
					sentence.setText(item.getSentence());
					sentence.setTextColor(Color.parseColor("#323232"));
					sentence.setLineSpacing(lineSpacing, 0.8f);

					// 出处
					TextView source = new TextView(this.activity);
					source.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					source.setGravity(Gravity.RIGHT);
					// The prefix is four characters long, so the check below passes only when an
					// author or source was appended. Author "AB" with source "C" gives "AB," plus
					// "C", a length of 8.
					String text = "出自: ";
					if (item.getAuthor() != null && item.getAuthor().length() > 0) {
						text += item.getAuthor() + ",";
					}
					text += item.getSource();

					if (text.length() > 4) {// 存在出处
						source.setText(text);
						source.setTextColor(Color.parseColor("#adadad"));
						source.setLineSpacing(lineSpacing, 0.8f);
					}

					LinearLayout sentSourceLayout = new LinearLayout(this.activity);
					sentSourceLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					sentSourceLayout.setOrientation(LinearLayout.VERTICAL);
					sentSourceLayout.addView(sentence);
					// In a vertical LinearLayout, children added without params default to full
					// width. That lets the right gravity set above place the source at the right
					// edge, under the sentence.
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
	 * Superscript card: named groups, each holding subtitles with one superscript stripped,
	 * followed by numbered definition rows.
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
							String topTitle = top + this.labelMap.get(top);
							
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
							// Title and items come from the same element. A group with no items is
							// skipped even when it has a title.
							String title = itemGroups.get(j).title;
							List<DefinitionGroup> items = itemGroups.get(j).items;
							
							if (items!=null && items.size()>0) {								
								if (title!=null && title.length()>0) {
									// 去掉标题中的<sup>上标
									title = title.replace("\\u002e", ".");
									int begin = title.indexOf("<sup>");
									int end = title.indexOf("</sup>");
									// Only the first <sup>…</sup> pair is removed, and only when
									// the tag does not open the title. end+6 skips the six
									// characters of "</sup>". For "bank<sup>2</sup>", begin is 4
									// and end is 10, which leaves "bank".
									if (end>begin && begin>0) {
										title = title.substring(0, begin) + title.substring(end+6);
									}
									TextView titleText = new WordClickTextView(this.activity);
									titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
									// Set as plain text, so any markup still left in the title
									// shows literally.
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
									numberView.setText((x + 1) + ".");
									numberView.setPadding(0, 0, numberPadding, 0);// 右距

									// 内容
									TextView contentBody = new WordClickTextView(this.activity);
									contentBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
									contentBody.setLineSpacing(lineSpacing, 0.8f);// 行距
									contentBody.setText(Html.fromHtml(HtmlFactory.buildHtml(items.get(x))));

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
	

	//基本尺寸设置
	public static int baseSpacing;
	/**
	 * These static fields are shared by every instance and read as pixels. All must be set before
	 * the first build.
	 */
	public static int numberPadding;//字体前缀标号
	public static int lineSpacing;
	public static int textSize;//字体大小
	public static int itemSpacing;
	public static int groupSpacing;
	
	public static int verticalPadding;
	public static int leftPadding;
	public static int rightPadding;
	
	public static int maxItems;
	
	/**
	 * Keys are group titles. Every builder that shows a top title reads this map, except the
	 * example groups.
	 */
	public static HashMap labelMap;
	
	public static HashMap circledNumbers;
	
}
