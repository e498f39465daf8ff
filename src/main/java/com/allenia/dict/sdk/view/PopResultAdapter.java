/*
 * Binds a list of SearchDetail results to rows of a pop-up result list. Each row is one inflated
 * layout whose child views are found by tag and cached in a ResultItemViewHolder. Callers set the
 * keyword, related keys and recommendation text, then call setItems, which clears the
 * recommendation and refreshes the list. setRecommend can later attach a recommendation with or
 * without a refresh. getView fills each row's phonetic, key, dictionary name, sound and collect
 * buttons and at most one of three definition forms. Only the last row also gets the related-word
 * links and the recommendation panel.
 */
package com.allenia.dict.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenia.dict.sdk.tool.Base64BitmapDecoder;
import com.allenia.dict.sdk.tool.FontUtil;
import com.allenia.dict.sdk.tool.ResourceUtil;
import com.allenia.dict.sdk.tool.StringUtil;

import java.util.List;

public class PopResultAdapter extends BaseAdapter {

    private Context context = null;

    private View.OnClickListener clickListener = null;

    private View.OnClickListener relatedClickListener = null;

    /**
     * Raw list whose elements getView casts to SearchDetail; null is treated as an empty list.
     */
    private List items = null;

    /**
     * The layout and icon ids are resolved by name in the constructor; getView skips any id of
     * zero or below as a missing resource.
     */
    private int itemLayoutId = -1;

    private int alreadyAddIconId = -1;

    private int notAddIconId = -1;

    /**
     * Font loaded once and reused; the dictionary-name label gets it only when it is non-null.
     */
    private Typeface typeface = null;

    /**
     * Compared with each item's key so the key label appears only when it differs from the
     * searched keyword.
     */
    private String keyword = null;

    /**
     * Newline-separated related words. Besides setRelatedKeys, getView overwrites this with any
     * bound item's non-empty extra, so the last row shows the value from the most recently bound
     * item that had one.
     */
    private String relatedKeys = null;

    /**
     * Recommendation word and definition shown under the last row; setItems resets both to null.
     */
    private String recommendWord = null;

    private String recommendDefine = null;

    // 构造函数
    public PopResultAdapter(Context context, View.OnClickListener clickListener, View.OnClickListener relatedClickListener) {
        // Resource ids are looked up by name at runtime, and the font is loaded at once so getView
        // can read the cached field directly.
        this.context = context;
        this.clickListener = clickListener;
        this.relatedClickListener = relatedClickListener;

        // 资源初始化
        itemLayoutId = ResourceUtil.getResourceId(context, "layout", "allenia_pop_result_item_layout");
        alreadyAddIconId = ResourceUtil.getResourceId(context, "drawable", "allenia_pop_already_add");
        notAddIconId = ResourceUtil.getResourceId(context, "drawable", "allenia_pop_not_add");

        // 初始化Typeface
        getTypeface();
    }

    // 获取字体类型
    public Typeface getTypeface() {
        // 检查缓存字体
        if (typeface != null) {
            // The first call loads through FontUtil and caches the result; if loading gives null,
            // each later call tries again.
            return typeface;
        } else {
            typeface = FontUtil.loadTypeface(context);
            return typeface;
        }
    }

    // 设置联想词
    public void setRelatedKeys(String relatedKeys) {
        this.relatedKeys = relatedKeys;
    }

    /**
     * The panel only appears when both strings are non-empty, the list has fewer than three items
     * and the last row is redrawn; passing false leaves the refresh to a later
     * notifyDataSetChanged.
     */
    public void setRecommend(String recommendWord, String recommendDefine, boolean isNotifyChange) {
        this.recommendWord = recommendWord;
        this.recommendDefine = recommendDefine;

        // 通知数据变化
        if (isNotifyChange) {
            notifyDataSetChanged();
        }
    }

    // 设置搜索结果
    public void setItems(List items) {
        // Replacing the list drops the previous search's recommendation without a second refresh;
        // the single notifyDataSetChanged below then redraws with the new items.
        this.items = items;

        // 重置
        setRecommend(null, null, false);

        // 通知数据变化
        notifyDataSetChanged();

    }

    public String getRelatedKeys() {
        return relatedKeys;
    }

    // 关键字
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    // 搜索结果
    public List getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end, or any position while the list is null, gives null instead of
        // an item.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 检查传入条目和布局
        if (items == null || position >= items.size() || itemLayoutId <= 0) {
            // With no list, an out-of-range position or an unresolved layout, the recycled view is
            // returned as it came, which may be null.
            return convertView;
        }

        // 是否重用view
        ResultItemViewHolder resultItemViewHolder = null;
        // A new row is inflated and its children are found once by tag. A recycled row reuses the
        // holder stored as its tag, so every view below must be reset for each item or it keeps
        // the previous item's state.
        if (convertView == null) {
            convertView = View.inflate(context, itemLayoutId, null);

            resultItemViewHolder = new ResultItemViewHolder();
            resultItemViewHolder.label = (TextView) convertView.findViewWithTag("allenia_pop_result_item_label");
            resultItemViewHolder.key = (TextView) convertView.findViewWithTag("allenia_pop_result_item_key");
            resultItemViewHolder.pron = (TextView) convertView.findViewWithTag("allenia_pop_result_item_pron");
            resultItemViewHolder.sound = (AlleniaImageView) convertView.findViewWithTag("allenia_pop_result_item_sound");
            resultItemViewHolder.collectButton = (AlleniaImageView) convertView.findViewWithTag("allenia_pop_result_item_scb");
            resultItemViewHolder.definition = (AlleniaTextView) convertView.findViewWithTag("allenia_pop_result_item_def");
            resultItemViewHolder.imageDefinitionView = (AlleniaRelativeLayout) convertView.findViewWithTag("allenia_pop_result_item_image_def_view");
            resultItemViewHolder.imageDefinition = (ImageView) convertView.findViewWithTag("allenia_pop_result_item_image_def");
            resultItemViewHolder.relatedKeyLine = convertView.findViewWithTag("allenia_pop_result_item_relatedkey_line");
            resultItemViewHolder.relatedKeyLayout = (AlleniaFlowLayout) convertView.findViewWithTag("allenia_pop_result_item_relatedkey");
            resultItemViewHolder.recommendLine = convertView.findViewWithTag("allenia_pop_result_item_recommend_line");
            resultItemViewHolder.recommendView = convertView.findViewWithTag("allenia_pop_result_item_recommend");
            resultItemViewHolder.recommendLabel = (TextView) convertView.findViewWithTag("allenia_pop_result_item_recommend_label");
            resultItemViewHolder.recommendDefineText = (TextView) convertView.findViewWithTag("allenia_pop_result_item_recommend_define");

            convertView.setTag(resultItemViewHolder);
        } else {
            resultItemViewHolder = (ResultItemViewHolder) convertView.getTag();
        }

        // 搜索条目
        SearchDetail searchDetail = (SearchDetail) items.get(position);
        // 词条ID
        String uwid = searchDetail.getUwid();
        // 词组名
        String key = searchDetail.getKey();
        // 标题
        String title = searchDetail.getTitle();
        // 词典名
        String dictName = searchDetail.getDictName();
        // 音标
        String phonetic = searchDetail.getPhonetic();
        // 词典包名
        String packageName = searchDetail.getPackageName();
        // 推荐列表
        List recommends = searchDetail.getRecommends();

        // 设置音标文本
        if (!StringUtil.isEmpty(phonetic)) {
            // The phonetic is shown with a trailing colon; for example, "ab" reads "ab :".
            resultItemViewHolder.label.setText(phonetic + " :");
            resultItemViewHolder.label.setVisibility(View.VISIBLE);
        } else {
            resultItemViewHolder.label.setVisibility(View.GONE);
        }

        // 设置文本
        resultItemViewHolder.key.setVisibility(View.GONE);
        // The key label is hidden first and shown only for a non-null key that differs from the
        // keyword. The comparison is case sensitive, and a null keyword always counts as
        // different.
        if (key != null && !key.equals(this.keyword)) {
            resultItemViewHolder.key.setText(key);
            resultItemViewHolder.key.setVisibility(View.VISIBLE);
        }

        // 设置发音图标
        if (!StringUtil.isEmpty(uwid) && !StringUtil.isEmpty(key) && !StringUtil.isEmpty(title) && !StringUtil.isEmpty(packageName)) {
            // The sound button needs the id, key, title and package name all non-empty. It carries
            // the item so the shared click listener knows which entry was tapped.
            resultItemViewHolder.sound.setVisibility(View.VISIBLE);
            resultItemViewHolder.sound.detail = searchDetail;
            resultItemViewHolder.sound.setOnClickListener(clickListener);
        } else {
            resultItemViewHolder.sound.setVisibility(View.GONE);
        }

        // 设置收藏图标及点击事件
        if (!StringUtil.isEmpty(uwid) && !StringUtil.isEmpty(packageName) && !searchDetail.isAllowSound()) {
            // The collect button needs a non-empty id and package name, and is shown only when
            // isAllowSound is false.
            resultItemViewHolder.collectButton.setVisibility(View.VISIBLE);
            // 设置收藏状态
            resultItemViewHolder.collectButton.detail = searchDetail;
            // An installed item gets the already-added icon and its listener is removed, so taps
            // do nothing. Otherwise the row gets the not-added icon and the shared listener.
            if (searchDetail.isInstalled()) {
                // 已经收藏生词
                resultItemViewHolder.collectButton.setOnClickListener(null);
                if (alreadyAddIconId > 0) {
                    resultItemViewHolder.collectButton.setImageResource(alreadyAddIconId);
                }
            } else {
                // 尚未收藏生词
                if (notAddIconId > 0) {
                    resultItemViewHolder.collectButton.setImageResource(notAddIconId);
                }
                resultItemViewHolder.collectButton.setOnClickListener(clickListener);
            }

        } else {
            resultItemViewHolder.collectButton.setVisibility(View.GONE);
        }

        // 设置词典
        if (!StringUtil.isEmpty(dictName)) {
            // The dictionary name is shown in brackets, so a name "X" reads "[X]", in the cached
            // font when one loaded.
            resultItemViewHolder.pron.setVisibility(View.VISIBLE);
            resultItemViewHolder.pron.setText("[" + dictName + "]");
            if (typeface != null) {
                resultItemViewHolder.pron.setTypeface(typeface);
            }
        } else {
            resultItemViewHolder.pron.setVisibility(View.GONE);
        }

        // 设置释义
        resultItemViewHolder.definition.setVisibility(View.GONE);
        // Both definition views start hidden with no listener. At most one of the three branches
        // below shows one, and a row that fits none has no definition.
        resultItemViewHolder.definition.setOnClickListener(null);
        resultItemViewHolder.imageDefinitionView.setVisibility(View.GONE);
        resultItemViewHolder.imageDefinitionView.setOnClickListener(null);
        // Built-in items show a fixed grey, underlined link instead of a definition; the spans
        // cover indices 0 to 4, the whole four-character string.
        if (searchDetail.isBuiltin()) {
            SpannableString spannableString = new SpannableString("联网查询");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            resultItemViewHolder.definition.setVisibility(View.VISIBLE);
            resultItemViewHolder.definition.detail = searchDetail;
            resultItemViewHolder.definition.setOnClickListener(clickListener);
            resultItemViewHolder.definition.setText(spannableString);
        } else if (!StringUtil.isEmpty(recommends)) {
            // Recommendation lines get "<br>" between them but not after the last, so [a, b]
            // becomes "a<br>b". The text is then parsed as HTML, so markup inside the strings
            // renders.
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < recommends.size(); i++) {
                result.append((String) recommends.get(i));
                if (i < recommends.size() - 1) {
                    result.append("<br>");
                }
            }
            resultItemViewHolder.definition.setText(Html.fromHtml(result.toString()));
            resultItemViewHolder.definition.detail = searchDetail;
            resultItemViewHolder.definition.setVisibility(View.VISIBLE);
            resultItemViewHolder.definition.setOnClickListener(clickListener);
        } else {
            String summary = searchDetail.getSummary();
            if (!StringUtil.isEmpty(summary)) {
                // The summary is decoded as a Base64 image; if decoding gives null, the image view
                // stays hidden and the row shows no definition.
                Bitmap bitmap = Base64BitmapDecoder.decodeBase64Bitmap(summary);
                if (bitmap != null) {
                    resultItemViewHolder.imageDefinitionView.detail = searchDetail;
                    resultItemViewHolder.imageDefinitionView.setVisibility(View.VISIBLE);
                    resultItemViewHolder.imageDefinitionView.setOnClickListener(clickListener);
                    resultItemViewHolder.imageDefinition.setImageBitmap(bitmap);
                }
            }
        }

        // 联想词
        String extras = searchDetail.getExtra();
        // A non-empty extra on any bound item replaces the adapter-wide related keys, which the
        // last row then displays.
        if (!StringUtil.isEmpty(extras)) {
            relatedKeys = searchDetail.getExtra();
        }

        // 相关词与推荐词典只显示在最后一个条目
        resultItemViewHolder.relatedKeyLine.setVisibility(View.GONE);
        // These parts are hidden on every row first, because a recycled view may have been the
        // last row before.
        resultItemViewHolder.relatedKeyLayout.setVisibility(View.GONE);
        resultItemViewHolder.recommendLine.setVisibility(View.GONE);
        resultItemViewHolder.recommendView.setVisibility(View.GONE);
        // Only the last position shows related words and the recommendation; with three items,
        // that is position 2 only.
        if (position == items.size() - 1) {
            // 显示联想词
            if (!StringUtil.isEmpty(relatedKeys)) {
                // Related words are split on newlines, and each piece becomes its own link.
                String[] relatedKeyArray = relatedKeys.split("\n");
                if (!StringUtil.isEmpty(relatedKeyArray)) {
                    resultItemViewHolder.relatedKeyLine.setVisibility(View.VISIBLE);
                    resultItemViewHolder.relatedKeyLayout.setVisibility(View.VISIBLE);
                    // Old children are removed first so a recycled layout does not repeat earlier
                    // links.
                    resultItemViewHolder.relatedKeyLayout.removeAllViews();
                    // 相关词标题
                    AlleniaTextView textView = new AlleniaTextView(context);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(Color.parseColor("#999999"));
                    textView.setText("相关词: ");
                    textView.setPadding(0, StringUtil.dpToPx(context, 8), StringUtil.dpToPx(context, 10), StringUtil.dpToPx(context, 10));
                    resultItemViewHolder.relatedKeyLayout.addView(textView);
                    // 相关词列表
                    for (String s : relatedKeyArray) {
                        textView = new AlleniaTextView(context);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        textView.setTextColor(Color.parseColor("#404040"));
                        textView.setText(Html.fromHtml("<u>" + s + "</u>"));
                        // The word itself is the tag, so relatedClickListener can read which word
                        // was tapped.
                        textView.setTag(s);
                        textView.setOnClickListener(relatedClickListener);
                        textView.setPadding(0, StringUtil.dpToPx(context, 8), StringUtil.dpToPx(context, 10), StringUtil.dpToPx(context, 10));
                        resultItemViewHolder.relatedKeyLayout.addView(textView);
                    }
                }
            }

            // 推荐词典
            if (!StringUtil.isEmpty(recommendWord) && !StringUtil.isEmpty(recommendDefine) && items.size() < 3) {
                // The panel needs both texts and fewer than three items: with 2 items the last row
                // shows it, with 3 it does not. Taps on it go to the shared listener.
                resultItemViewHolder.recommendLine.setVisibility(View.VISIBLE);
                resultItemViewHolder.recommendView.setVisibility(View.VISIBLE);
                resultItemViewHolder.recommendView.setOnClickListener(clickListener);
                resultItemViewHolder.recommendLabel.setText("推荐词典：" + recommendWord);
                resultItemViewHolder.recommendDefineText.setText("释义：" + recommendDefine);
            }
        }
        return convertView;
    }
}
