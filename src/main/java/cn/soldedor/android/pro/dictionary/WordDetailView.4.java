package cn.soldedor.android.pro.dictionary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.HtmlFactory;
import cn.soldedor.android.pro.util.ImageUtils;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.view.FlowLayout;
import cn.soldedor.android.pro.view.ViewPie;
import java.util.List;

/**
 * Builds the word detail screen by adding rows of text views to containers found by id in already
 * inflated layouts. Sizes come from the static fields, which are shared by every instance and must
 * be set before any rows are built. All sizes are passed with unit 0 (TypedValue.COMPLEX_UNIT_PX),
 * so they are raw pixels.
 */
public class WordDetailView {
    public static int baseSpacing; // unit : pixels
    public static int numberPadding; // unit : pixels
    public static int lineSpacing; // unit : pixels
    public static int textSize; // unit : pixels
    public static int itemSpacing;
    public static int groupSpacing;
    public static int verticalPadding; // unit : pixels
    /**
     * While this stays null, sendImageMessage sends nothing.
     */
    private Handler handler = null;

    Activity activity;
    private View.OnClickListener wordClickListener;

    /**
     * Adds one title row per block, then a numbered definition list and a numbered usage list.
     * Does nothing if the view is null or the list is empty. An exception stops the loop, but rows
     * already added stay and the list is still made visible.
     */
    private void showDetailItems(View detailView, List<ArticleBlock> values) {
        if (detailView != null && !StringUtil.isListEmpty(values)) {
            LinearLayout linearLayout = (LinearLayout) detailView.findViewById(R.id.definitionList);
            try {
                for (int i = 0; i < values.size(); i++) {
                    ArticleBlock list = (ArticleBlock) values.get(i);
                    // When a subtitle is present it is joined to the title with a tab, so a block
                    // with only a subtitle still gets a title row.
                    String str = withSuffix(list.title);
                    if (!StringUtil.isEmpty(list.subtitle)) {
                        str = str + "\t" + list.subtitle;
                    }
                    if (!StringUtil.isEmpty(str)) {
                        WordClickTextView wordClickTextView = new WordClickTextView(this.activity);
                        wordClickTextView.setTextSize(0, (float) textSize);
                        wordClickTextView.setTextColor(Color.parseColor("#323232"));
                        wordClickTextView.setText(str);
                        // Style 3 is Typeface.BOLD_ITALIC.
                        wordClickTextView.setTypeface(Typeface.DEFAULT_BOLD, 3);
                        // The first title sits flush with the top of the list. Later titles are
                        // padded above as well, to separate them from the previous block.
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
                        // Adds lineSpacing pixels to 0.8 of the normal line height. For example,
                        // with a 40px line and lineSpacing 6, lines are 38px apart.
                        wordClickTextView2.setLineSpacing((float) lineSpacing, 0.8f);
                        linearLayout.addView(wordClickTextView2);
                        // Counts only items whose HTML is non-empty, so numbers have no gaps. If
                        // the first item renders empty, the second is shown as "1.".
                        int num = 0;
                        for (int i2 = 0; i2 < list.items.size(); i2++) {
                            DefinitionItem item = (DefinitionItem) list.items.get(i2);
                            String html = HtmlFactory.toHtmlColored(item.getText(), "#323232", null, null, item.getNote(), "#adadad");
                            if (!StringUtil.isEmpty(html)) {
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
                                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The row is
                                // horizontal by default, so the number sits left of the text.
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
                        // Numbered on its own, starting again at 1 after the definitions.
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
            // Shown only if at least one row was added, including rows added before an exception.
            if (!(linearLayout == null || linearLayout.getChildCount() <= 0)) {
                linearLayout.setVisibility(0);
            }
        }
    }

    /**
     * Clicks the expand/close button only when its Integer tag differs from the requested state. A
     * tag of 0 is clicked when z is true, and a tag of 1 when z is false; any other state is left
     * alone. A missing tag throws here, and this method does not catch it.
     */
    private void toggleExpandView(View view, boolean z) {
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

    private void sendImageMessage(ImageView imageView) {
        if (imageView != null && handler != null) {
            Message message = new Message();
            // The handler must handle what == 3 and expect an ImageView in obj.
            message.what = 3;
            message.obj = imageView;
            handler.sendMessage(message);
        }
    }

    /**
     * Adds prefixed phrase rows, then a captioned, numbered list of transform entries, all to
     * content_two_ll. A missing container throws inside the try and is only logged.
     */
    private void showPhraseAndExampleLists(LinearLayout linearLayout, List<String> list, List<TransformEntry> list2) {
        if (linearLayout != null) {
            try {
                int i;
                LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.content_two_ll);
                if (!StringUtil.isListEmpty(list)) {
                    for (i = 0; i < list.size(); i++) {
                        String str = (String) list.get(i);
                        String str2 = "";
                        int findPrefixLength = findPrefixLength(str);
                        // Splits off a leading prefix and drops the one character after it as the
                        // separator. If findPrefixLength returns 2 for "ab cd", the prefix is "ab"
                        // and the text is "cd".
                        if (findPrefixLength > 0) {
                            str2 = str.substring(0, findPrefixLength);
                            str = str.substring(findPrefixLength + 1);
                        }
                        WordClickTextView wordClickTextView = new WordClickTextView(this.activity);
                        if (!StringUtil.isEmpty(str2)) {
                            // Ensures the prefix ends with a period, so "adj" becomes "adj." and
                            // "n." stays as is.
                            if (!".".equals(str2.substring(str2.length() - 1))) {
                                str2 = str2 + ".";
                            }
                            wordClickTextView.setTextSize(0, (float) textSize);
                            wordClickTextView.setText(str2);
                            wordClickTextView.setTextColor(Color.parseColor("#323232"));
                            wordClickTextView.setTypeface(Typeface.DEFAULT_BOLD, 3);
                            wordClickTextView.setBackgroundResource(R.drawable.border_bg_green);
                            // 17 is Gravity.CENTER.
                            wordClickTextView.setGravity(17);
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
                        // A row is skipped when its text part is empty, even if it has a prefix.
                        // When there is no prefix, the unset view is still added as an empty first
                        // column.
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
                    textView.setPadding(0, lineSpacing, 0, baseSpacing);
                    linearLayout2.addView(textView);
                    // Numbers follow list position (i + 1), since no entry is skipped here.
                    for (i = 0; i < list2.size(); i++) {
                        TransformEntry transformEntry = (TransformEntry) list2.get(i);
                        TextView textView2 = new TextView(this.activity);
                        textView2.setTextSize(0, (float) textSize);
                        textView2.setTextColor(Color.parseColor("#adadad"));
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
     * In expand mode, draws an optional range pie chart and then the prefixed rows from list2 as
     * HTML, then returns. Otherwise it shows list2 as clickable synonyms and list3 as antonyms.
     */
    private void showSectionContent(LinearLayout linearLayout, List<String> list, List<String> list2, List<String> list3, boolean isExpandView) {
        try {
            int i;
            String str;
            String str2;
            WordClickTextView view;
            if (isExpandView) {
                if (list2 == null || list2.size() < 0) {
                    return;
                }
                if (!StringUtil.isListEmpty(list)) {
                    LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.chartLinearLayout);
                    ViewPie viewPie = new ViewPie(this.activity);
                    viewPie.setTitle(this.activity.getString(R.string.caption_ranges));
                    // runOnUiThread runs the task at once when called on the UI thread, and posts
                    // it otherwise. The pie is added to the layout either way.
                    this.activity.runOnUiThread(new PiePopulateTask(this, viewPie, list));
                    linearLayout2.addView(viewPie);
                    View findViewById = linearLayout.findViewById(R.id.chartBottomLine);
                    // The divider under the chart is shown only when a chart was added.
                    findViewById.setBackgroundDrawable(ImageUtils.loadTiledDrawable(this.activity, R.drawable.divline_2));
                    findViewById.setVisibility(0);
                }
                LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.definitionList);
                for (i = 0; i < list2.size(); i++) {
                    WordClickTextView wordClickTextView;
                    LinearLayout linearLayout3;
                    str = (String) list2.get(i);
                    str2 = "";
                    int findPrefixLength = findPrefixLength(str);
                    if (findPrefixLength > 0) {
                        str2 = str.substring(0, findPrefixLength);
                        str = str.substring(findPrefixLength + 1);
                    }
                    wordClickTextView = new WordClickTextView(this.activity);
                    if (!StringUtil.isEmpty(str2)) {
                        if (!".".equals(str2.substring(str2.length() - 1))) {
                            str2 = str2 + ".";
                        }
                        wordClickTextView.setTextSize(0, (float) textSize);
                        wordClickTextView.setText(str2);
                        wordClickTextView.setTextColor(Color.parseColor("#323232"));
                        wordClickTextView.setTypeface(Typeface.DEFAULT_BOLD, 3);
                        wordClickTextView.setBackgroundResource(R.drawable.border_bg_green);
                        wordClickTextView.setGravity(17);
                        wordClickTextView.setPadding(0, 0, 0, StringUtil.dipToPx(this.activity, 2.0f));
                    }
                    view = null;
                    if (!StringUtil.isEmpty(str)) {
                        view = new WordClickTextView(this.activity);
                        // Unlike the phrase and split-entry rows, this text is parsed as HTML, so
                        // markup in the entries is rendered.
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
                // The early return keeps the synonym and antonym parts from running in expand
                // mode.
                linearLayout2.setVisibility(0);
                return;
            }
            // i is reused here as a flag that is set to 1 once antonyms are shown.
            i = 0;
            boolean z = false;
            if (list2 != null && list2.size() > 0) {
                z = true;
                FlowLayout flowLayout = (FlowLayout) linearLayout.findViewById(R.id.synonymeList);
                for (int i2 = 0; i2 < list2.size(); i2++) {
                    TextView wordClickTextView2 = new WordClickTextView(this.activity);
                    wordClickTextView2.setTextSize(0, (float) textSize);
                    // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces the whole flag set
                    // rather than adding to it.
                    wordClickTextView2.getPaint().setFlags(8);
                    wordClickTextView2.setTextColor(Color.parseColor("#00b8dc"));
                    wordClickTextView2.setText((CharSequence) list2.get(i2));
                    wordClickTextView2.setPadding(0, StringUtil.dipToPx(this.activity, 8.0f), StringUtil.dipToPx(this.activity, 15.0f), StringUtil.dipToPx(this.activity, 15.0f));
                    // Every synonym shares one click listener, which can read the word from the
                    // tag.
                    wordClickTextView2.setTag(list2.get(i2));
                    wordClickTextView2.setOnClickListener(this.wordClickListener);
                    flowLayout.addView(wordClickTextView2);
                }
                linearLayout.findViewById(R.id.synonymeTopLine).setVisibility(0);
            }
            if (list3 != null && list3.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (String str3 : list3) {
                    // Each entry gets a trailing newline, and the last one is cut off below. For
                    // example, ["a", "b"] becomes "a\nb\n" and then "a\nb".
                    stringBuffer.append(str3).append("\n");
                }
                if (!StringUtil.isEmpty(stringBuffer.toString())) {
                    ((WordClickTextView) linearLayout.findViewById(R.id.antonymsContent)).setText(stringBuffer.substring(0, stringBuffer.length() - 1));
                    linearLayout.findViewById(R.id.antonymsTopLine).setVisibility(0);
                    i = 1;
                } else {
                    return;
                }
            }
            // The divider between synonyms and antonyms appears only when both were shown.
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
     * Splits text on '|' and shows one prefixed row per piece. Null or empty text leaves the list
     * untouched and hidden.
     */
    private void showSplitEntries(String text, LinearLayout linearLayout) {
        LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.definitionList);
        try {
            if (!(text == null || text.length() <= 0)) {
                // The bar is escaped because split takes a regex, in which '|' means alternation.
                // "a|b" gives ["a", "b"], and trailing empty pieces are dropped.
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
                            // The fixed 36dp width keeps text aligned across rows, including rows
                            // with no prefix. Unlike the other prefixed lists, no period is added
                            // to the prefix here.
                            textView.setWidth(StringUtil.dipToPx(this.activity, 36.0f));
                            if (!StringUtil.isEmpty(prefix)) {
                                textView.setTextSize(0, (float) textSize);
                                textView.setText(prefix);
                                textView.setTextColor(Color.parseColor("#323232"));
                                textView.setTypeface(Typeface.DEFAULT_BOLD, 3);
                                textView.setBackgroundResource(R.drawable.border_bg_green);
                                textView.setGravity(17);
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
                            if (wordClickTextView != null) {
                                LinearLayout linearLayout3 = new LinearLayout(this.activity);
                                linearLayout3.addView(textView);
                                linearLayout3.addView(wordClickTextView);
                                linearLayout3.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                                linearLayout2.addView(linearLayout3);
                            }
                        }
                        // Made visible even if every piece had empty text and no row was added.
                        linearLayout2.setVisibility(0);
                    }
                }
            }
        } catch (Exception e2) {
            LogUtil.logException("WordDetailView", e2);
        }
    }

    /**
     * Fills wordInfoList with meanings, examples and phrases, then appends the source, word-list
     * and synonym sections. Returns true only if at least one of those sections was added; the
     * lists filled here do not count. Returns false for a null layout or null data.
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
                    // A lone entry is shown without a number. The number is only added when there
                    // are two or more.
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
                    // Headword and translation are joined with no separator between them. Each
                    // part is added only if it is non-empty, so an example with neither part gives
                    // an empty row.
                    if (!StringUtil.isEmpty(wordHeadwordPair.headword)) {
                        str = str + "<font color='#323232'>" + wordHeadwordPair.headword + "</font>";
                    }
                    if (!StringUtil.isEmpty(wordHeadwordPair.translation)) {
                        str = str + "<font color='#adadad'>" + wordHeadwordPair.translation + "</font>";
                    }
                    WordClickTextView textView5 = new WordClickTextView(this.activity);
                    textView5.setTextSize(0, (float) textSize);
                    // The strings are inserted into the markup as they are, so any markup they
                    // contain is interpreted by fromHtml.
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
            if (linearLayout2.getChildCount() > 0) {
                linearLayout2.setVisibility(0);
            }
            // Reset so the return value reflects only the sections added below. z also tells later
            // sections that one is already above them.
            z = false;
            // only the first section added is collapsed
            boolean z2 = false;
            // All three sections are built before any is added. A null result means that section
            // is skipped.
            View buildSingleSection = buildSingleSection(wordDetailData.getSource());
            View createWordListView = createWordListView(wordDetailData.getAntonyms(), wordDetailData.getSynonyms());
            View createSynonymView = createSynonymView(wordDetailData.getRelatedForms());
            if (buildSingleSection != null) {
                linearLayout.addView(buildSingleSection);
                z = true;
                z2 = true;
                toggleExpandView(buildSingleSection, false);
            }
            if (createWordListView != null) {
                if (z) {
                    // Each section after the first gets 10dp of top padding to separate it from
                    // the one above.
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
}
