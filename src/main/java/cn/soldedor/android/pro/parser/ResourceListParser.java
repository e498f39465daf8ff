/*
 * Turns JSON responses from a resource-list service into model lists: parseBookList builds
 * vocabulary category groups, each holding category items, and parseDataList builds word detail
 * entries. Each parse method needs a top-level "state" of "1" and records the response's "md5". On
 * success it stores its list for the matching getter, so callers parse first and then read getMd5
 * and the list. Entries failing their own validity check are dropped. A category whose tag equals
 * the course code read at construction is left out.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.vocabularycategory.VocabularyCategoryGroup;
import cn.soldedor.android.pro.vocabularycategory.VocabularyCategoryItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析资源列表
 */
public class ResourceListParser {

    /**
     * Groups from the last parseBookList call that found a non-empty "booklist"; null until then,
     * or when every entry in that call was dropped.
     */
    private List bookList = null;
    private List dataList = null;
    /**
     * Both parse methods write this field, so it holds the md5 of whichever response with state
     * "1" was parsed last, even if that response's list then turned out empty.
     */
    private String md5 = null;

    private static HashSet uniqueSet = null;

    /**
     * Captured once when the parser is built; every later parseCategories call compares item tags
     * against this copy.
     */
    private String excludedTag = null;
    
    public ResourceListParser() {
        excludedTag = DailyHelper.getCourseCode();
    }

    private VocabularyCategoryGroup parseCategory(JSONObject json) {
        if (null != json) {
            VocabularyCategoryGroup group = new VocabularyCategoryGroup();
            group.setId(JsonParserUtil.getString(json, "tag"));
            group.setName(JsonParserUtil.getString(json, "tag_name"));
            group.setSubCategories(parseCategories(JsonParserUtil.getChildArray(json, "sublist")));

            // A null object or a group failing isValid yields null, and parseBookList skips nulls.
            if (group.isValid()) {
                return group;
            }
        }

        return null;
    }

    private List parseCategories(JSONArray jsonArray) {
        if (JsonParserUtil.isNotEmpty(jsonArray)) {
            List categories = new ArrayList();
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject book = JsonParserUtil.getJsonObjectAt(jsonArray, i);
                VocabularyCategoryItem item = new VocabularyCategoryItem();
                item.setId(JsonParserUtil.getString(book, "tag"));
                item.setName(JsonParserUtil.getString(book, "tag_name"));
                item.setType(JsonParserUtil.getString(book, "type"));
                item.setExtra(JsonParserUtil.getString(book, "icon"));
                // The item whose tag equals the course code is skipped even when it is otherwise
                // valid.
                if (item.isValid() && !item.getId().equals(excludedTag)) {
                    categories.add(item);
                }
            }

            // An array whose items are all filtered out gives null rather than an empty list, so
            // parseCategory sees it the same way as a missing "sublist".
            return StringUtil.isListEmpty(categories) ? null : categories;
        }

        return null;
    }

    public String getMd5() {
        return md5;
    }

    public boolean parseBookList(String result) {
        JSONObject json = JsonParserUtil.parseJsonObject(result);
        if (null != json && "1".equals(JsonParserUtil.getString(json, "state"))) {
            md5 = JsonParserUtil.getString(json, "md5");
            JSONArray jsonArray = JsonParserUtil.getChildArray(json, "booklist");
            if (JsonParserUtil.isNotEmpty(jsonArray)) {
                // The previous list is replaced only here, so a response with state "1" but an
                // empty or missing "booklist" returns false and leaves the earlier bookList as it
                // was.
                bookList = new ArrayList();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    VocabularyCategoryGroup group = parseCategory(JsonParserUtil.getJsonObjectAt(jsonArray, i));
                    if (null != group) {
                        bookList.add(group);
                    }
                }

                // If no group survived, the field is reset to null, so getBookList never returns
                // an empty list.
                if (StringUtil.isListEmpty(bookList)) {
                    bookList = null;
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    public List getBookList() {
        return bookList;
    }

    public boolean parseDataList(String result) {
        JSONObject json = JsonParserUtil.parseJsonObject(result);
        if (null != json && "1".equals(JsonParserUtil.getString(json, "state"))) {
            md5 = JsonParserUtil.getString(json, "md5");
            JSONArray jsonArray = JsonParserUtil.getChildArray(json, "data");
            if (JsonParserUtil.isNotEmpty(jsonArray)) {
                dataList = new ArrayList();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject book = JsonParserUtil.getJsonObjectAt(jsonArray, i);

                    WordDetail detail = new WordDetail();
                    detail.setThumbUrl(JsonParserUtil.getString(book, "apkcode"));
                    detail.setTitle(JsonParserUtil.getString(book, "title"));
                    detail.setSubtitle(JsonParserUtil.getString(book, "summary"));
                    detail.setName(JsonParserUtil.getString(book, "dtype"));
                    detail.setId(JsonParserUtil.getString(book, "dtype_id"));
                    detail.setImageUrl(JsonParserUtil.getString(book, "cover"));

                    // Entries failing isReady are skipped without notice; the rest keep their
                    // order from the array.
                    if (detail.isReady()) {
                        dataList.add(detail);
                    }
                }

                // Same rule as for bookList: an all-rejected array leaves null and returns false.
                if (StringUtil.isListEmpty(dataList)) {
                    dataList = null;
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    public List getDataList() {
        return dataList;
    }
}
