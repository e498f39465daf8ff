package cn.soldedor.android.pro.daily;

import android.content.Context;
import android.text.TextUtils;

import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static lookups that map a study type name and an item key to titles, backgrounds, codes, file
 * paths, item lists and report events. The same type names ("xiaoxue" … "shwu") and item keys
 * recur across all methods, so adding a type or item means updating each mapping.
 */
public class DailyHelper {
    /**
     * Null and empty strings return false. Only the three summary keys count; "ddsum", "tfsum" and
     * "yssum" are also the keys grouped together by the report methods.
     */
    public static boolean isSummaryItem(String str) {
        return !TextUtils.isEmpty(str) && ("ddsum".equals(str) || "tfsum".equals(str) || "yssum".equals(str));
    }

    /**
     * Reads the saved favourite type and maps it to a course code. An unset or unknown setting
     * gives "" rather than null.
     */
    public static String getCourseCode() {
        String favoriteSetting = PreferenceStore.getInstance().getFavoriteSetting();
        return "xiaoxue".equals(favoriteSetting) ? "2014xxyydgch" : "chuzh".equals(favoriteSetting) ? "2015zkyydgch" : "gaokao".equals(favoriteSetting) ? "2015gkyydgch" : "cet4".equals(favoriteSetting) ? "2014cet4yykgch" : "cet6".equals(favoriteSetting) ? "2014cet6yykgch" : "kaoyan".equals(favoriteSetting) ? "2015kyyych" : "toefl".equals(favoriteSetting) ? "2014tfhxch" : "ielts".equals(favoriteSetting) ? "2014yshxch" : "zhich".equals(favoriteSetting) ? "ccyysych" : "shwu".equals(favoriteSetting) ? "swyysych" : "";
    }

    /**
     * Unknown or null types map to "0".
     */
    public static String getTypeCode(String str) {
        return "xiaoxue".equals(str) ? "6" : "chuzh".equals(str) ? "7" : "gaokao".equals(str) ? "5" : "cet4".equals(str) ? "2" : "cet6".equals(str) ? "3" : "kaoyan".equals(str) ? "4" : "toefl".equals(str) ? "8" : "ielts".equals(str) ? "9" : "zhich".equals(str) ? "10" : "shwu".equals(str) ? "11" : "0";
    }

    /**
     * Returns a vocabulary file path for the type, or null for any type not listed. Callers must
     * handle null before opening the file.
     */
    public static String getVocabularyPath(String str) {
        if ("xiaoxue".equals(str)) {
            return "vocabulary/vocabulary_xiaoxue.txt";
        }
        if ("chuzh".equals(str)) {
            return "vocabulary/vocabulary_chuzh.txt";
        }
        if ("gaokao".equals(str)) {
            return "vocabulary/vocabulary_gaokao.txt";
        }
        if ("cet4".equals(str)) {
            return "vocabulary/vocabulary_cet4.txt";
        }
        if ("cet6".equals(str)) {
            return "vocabulary/vocabulary_cet6.txt";
        }
        if ("kaoyan".equals(str)) {
            return "vocabulary/vocabulary_kaoyan.txt";
        }
        if ("toefl".equals(str)) {
            return "vocabulary/vocabulary_toefl.txt";
        }
        if ("ielts".equals(str)) {
            return "vocabulary/vocabulary_ielts.txt";
        }
        if ("zhich".equals(str)) {
            return "vocabulary/vocabulary_zhich.txt";
        }
        return "shwu".equals(str) ? "vocabulary/vocabulary_shwu.txt" : null;
    }

    /**
     * Prefixes "每日学习" with the type's localized name. Matching is by suffix, so a key that ends
     * with a type name also matches. No type name is a suffix of another, so at most one branch
     * sets i. A null str throws here.
     */
    public static String getDailyTitle(Context context, String str) {
        int i = -1;
        if (str.endsWith("xiaoxue")) {
            i = 2131296889;
        }
        if (str.endsWith("chuzh")) {
            i = 2131296890;
        }
        if (str.endsWith("gaokao")) {
            i = 2131296891;
        }
        if (str.endsWith("cet4")) {
            i = 2131296892;
        }
        if (str.endsWith("cet6")) {
            i = 2131296893;
        }
        if (str.endsWith("kaoyan")) {
            i = 2131296894;
        }
        if (str.endsWith("toefl")) {
            i = 2131296895;
        }
        if (str.endsWith("ielts")) {
            i = 2131296896;
        }
        if (str.endsWith("zhich")) {
            i = 2131296898;
        }
        if (str.endsWith("shwu")) {
            i = 2131296897;
        }
        // If no suffix matched, the title is the bare "每日学习" without a type name.
        return i != -1 ? new StringBuilder(String.valueOf(context.getString(i))).append("每日学习").toString() : "每日学习";
    }

    /**
     * Uses the same per-type resources as getDailyTitle. A null, empty or unmatched str falls back
     * to the shared default resource, so this never returns a missing string.
     */
    public static String getTypeTitle(Context context, String str) {
        return context.getString((!TextUtils.isEmpty(str) ? str.endsWith("zhich") ? 2131296898 : str.endsWith("shwu") ? 2131296897 : str.endsWith("cet4") ? 2131296892 : str.endsWith("cet6") ? 2131296893 : str.endsWith("kaoyan") ? 2131296894 : str.endsWith("toefl") ? 2131296895 : str.endsWith("ielts") ? 2131296896 : str.endsWith("gaokao") ? 2131296891 : str.endsWith("chuzh") ? 2131296890 : str.endsWith("xiaoxue") ? 2131296889 : 2131296888 : 2131296888)).toString();
    }

    /**
     * Resolves a display title for an item key within a type. Each type branch lists only its own
     * item keys, and "word_review" uses the same resource in every branch. Any unlisted pair
     * leaves i at 0 and ends up returning null. A type not listed, including null, uses the final
     * default branch.
     */
    public static String getItemTitle(Context context, String str, String str2) {
        int i;
        if ("xiaoxue".equals(str)) {
            i = "xxcar".equals(str2) ? 2131297003 : "ddci".equals(str2) ? 2131297004 : "xxsen".equals(str2) ? 2131297001 : "xxlis".equals(str2) ? 2131297002 : "word_review".equals(str2) ? 2131296860 : 0;
        } else {
            i = "chuzh".equals(str) ? "czsen".equals(str2) ? 2131297015 : "ddci".equals(str2) ? 2131297013 : "czlis".equals(str2) ? 2131297016 : "czexe".equals(str2) ? 2131297017 : "czrea".equals(str2) ? 2131297014 : "ddsum".equals(str2) ? 2131297018 : "word_review".equals(str2) ? 2131296860 : 0 : "gaokao".equals(str) ? "ddci".equals(str2) ? 2131296946 : "gaokao_bx".equals(str2) ? 2131296949 : "gaokao_listens".equals(str2) ? 2131296947 : "gaokao_exercises".equals(str2) ? 2131296948 : "ddsum".equals(str2) ? 2131296950 : "word_review".equals(str2) ? 2131296860 : 0 : "cet4".equals(str) ? "cet4_sens".equals(str2) ? 2131296960 : "ddci".equals(str2) ? 2131296959 : "cet4_listens".equals(str2) ? 2131296961 : "cet4_exercises".equals(str2) ? 2131296962 : "ddsum".equals(str2) ? 2131296963 : "word_review".equals(str2) ? 2131296860 : 0 : "cet6".equals(str) ? !"cet6_sens".equals(str2) ? "ddci".equals(str2) ? 2131296972 : "cet6_listens".equals(str2) ? 2131296974 : "cet6_exercises".equals(str2) ? 2131296975 : "ddsum".equals(str2) ? 2131296976 : "word_review".equals(str2) ? 2131296860 : 0 : 2131296973 : "kaoyan".equals(str) ? "ddci".equals(str2) ? 2131296985 : "kaoyan_yiwen".equals(str2) ? 2131296987 : "kaoyan_read".equals(str2) ? 2131296988 : "kaoyan_ci".equals(str2) ? 2131296986 : "ddsum".equals(str2) ? 2131296989 : "word_review".equals(str2) ? 2131296860 : 0 : "toefl".equals(str) ? "ddci".equals(str2) ? 2131296930 : "tfsum".equals(str2) ? 2131297027 : "tfsen".equals(str2) ? 2131297028 : "tfrea".equals(str2) ? 2131297030 : "tflis".equals(str2) ? 2131297029 : "word_review".equals(str2) ? 2131296860 : 0 : "ielts".equals(str) ? "ddci".equals(str2) ? 2131296930 : "yssum".equals(str2) ? 2131297039 : "yssen".equals(str2) ? 2131297040 : "ysrea".equals(str2) ? 2131297042 : "yslis".equals(str2) ? 2131297041 : "word_review".equals(str2) ? 2131296860 : 0 : "zhich".equals(str) ? "ddci".equals(str2) ? 2131296930 : "zcsen".equals(str2) ? 2131297051 : "zclis".equals(str2) ? 2131297052 : "zcrea".equals(str2) ? 2131297053 : "zcspe".equals(str2) ? 2131297054 : "ddsum".equals(str2) ? 2131297055 : "word_review".equals(str2) ? 2131296860 : 0 : "shwu".equals(str) ? "ddci".equals(str2) ? 2131296930 : "swsen".equals(str2) ? 2131297064 : "swlis".equals(str2) ? 2131297065 : "swwri".equals(str2) ? 2131297066 : "swspe".equals(str2) ? 2131297067 : "ddsum".equals(str2) ? 2131297068 : "word_review".equals(str2) ? 2131296860 : 0 : "ddci".equals(str2) ? 2131296930 : "ddsum".equals(str2) ? 2131296936 : "ddexec".equals(str2) ? 2131296939 : "ddlistens".equals(str2) ? 2131296938 : "ddsen".equals(str2) ? 2131296937 : "word_review".equals(str2) ? 2131296860 : 0;
        }
        String str3 = null;
        // A resource id of 0 makes getString throw, so the catch turns an unknown item into a null
        // title rather than a crash.
        try {
            str3 = context.getResources().getString(i);
            return str3;
        } catch (Exception e) {
            return str3;
        }
    }

    /**
     * Maps an item key to a background drawable name. The checks are separate if-chains that all
     * write the same result, so a later chain overrides an earlier one. Keys handled by no chain,
     * "word_review" among them, give null.
     */
    public static String getItemBgName(String str) {
        String str2;
        String str3;
        String str4 = null;
        if ("xxcar".equals(str)) {
            str4 = "daily_card_bg";
        } else if ("xxsen".equals(str)) {
            str4 = "daily_sentence_bg";
        } else if ("xxlis".equals(str)) {
            str4 = "daily_listen_bg";
        }
        if ("czsen".equals(str)) {
            str4 = "daily_sentence_bg";
        } else if ("ddci".equals(str)) {
            str4 = "daily_scene_bg";
        } else if ("czlis".equals(str)) {
            str4 = "daily_listen_bg";
        } else if ("czexe".equals(str)) {
            str4 = "daily_exercise_bg";
        } else if ("czrea".equals(str)) {
            str4 = "daily_reading_bg";
        }
        if ("gaokao_bx".equals(str)) {
            str4 = "daily_analyse_bg";
        } else if ("gaokao_listens".equals(str)) {
            str4 = "daily_listen_bg";
        } else if ("gaokao_exercises".equals(str)) {
            str4 = "daily_exercise_bg";
        }
        if ("cet4_sens".equals(str)) {
            str4 = "daily_sentence_bg";
        } else if ("cet4_listens".equals(str)) {
            str4 = "daily_listen_bg";
        } else if ("cet4_exercises".equals(str)) {
            str4 = "daily_exercise_bg";
        }
        if ("cet6_sens".equals(str)) {
            str4 = "daily_sentence_bg";
        } else if ("cet6_listens".equals(str)) {
            str4 = "daily_listen_bg";
        } else if ("cet6_exercises".equals(str)) {
            str4 = "daily_exercise_bg";
        }
        if ("kaoyan_yiwen".equals(str)) {
            str4 = "daily_trslate_bg";
        } else if ("kaoyan_read".equals(str)) {
            str4 = "daily_reading_bg";
        } else if ("kaoyan_ci".equals(str)) {
            str4 = "daily_word_bg";
        }
        if ("tfsum".equals(str)) {
            str4 = "daily_information_bg";
        } else if ("tfsen".equals(str)) {
            str4 = "daily_sentence_bg";
        } else if ("tfrea".equals(str)) {
            str4 = "daily_reading_bg";
        } else if ("tflis".equals(str)) {
            str4 = "daily_listen_bg";
        }
        if ("yssum".equals(str)) {
            str4 = "daily_information_bg";
        } else if ("yssen".equals(str)) {
            str4 = "daily_sentence_bg";
        } else if ("ysrea".equals(str)) {
            str4 = "daily_reading_bg";
        } else if ("yslis".equals(str)) {
            str4 = "daily_listen_bg";
        }
        if ("zcsen".equals(str)) {
            str4 = "daily_sentence_bg";
        } else if ("zclis".equals(str)) {
            str4 = "daily_listen_bg";
        } else if ("zcrea".equals(str)) {
            str4 = "daily_reading_bg";
        } else if ("zcspe".equals(str)) {
            str4 = "daily_kouyu_bg";
        }
        // When none of the shwu keys match, the value from the earlier chains is carried forward
        // in str3.
        if ("swsen".equals(str)) {
            str3 = "daily_sentence_bg";
        } else if ("swlis".equals(str)) {
            str3 = "daily_listen_bg";
        } else if ("swwri".equals(str)) {
            str3 = "daily_write_bg";
        } else if ("swspe".equals(str)) {
            str3 = "daily_kouyu_bg";
        } else {
            str3 = str4;
        }
        // This last chain takes precedence over every chain above. It is the only place "ddci" is
        // finally resolved, although the chuzh chain also sets it. Any other key falls through to
        // whatever the earlier chains produced.
        if ("ddci".equals(str)) {
            str2 = "daily_scene_bg";
        } else if ("ddsum".equals(str)) {
            str2 = "daily_information_bg";
        } else if ("ddexec".equals(str)) {
            str2 = "daily_exercise_bg";
        } else if ("ddlistens".equals(str)) {
            str2 = "daily_listen_bg";
        } else {
            str2 = "ddsen".equals(str) ? "daily_sentence_bg" : str3;
        }
        return str2;
    }

    /**
     * Sends one event when an item is shown. Keys that share a category, such as all sentence
     * keys, send the same event. "ddci", "word_review" and unknown keys send nothing. The
     * categories here must stay in step with reportItemOpen.
     */
    public static void reportItemShow(String str) {
        if ("ddsen".equals(str) || "xxsen".equals(str) || "czsen".equals(str) || "cet4_sens".equals(str) || "cet6_sens".equals(str) || "tfsen".equals(str) || "yssen".equals(str) || "zcsen".equals(str) || "swsen".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e3");
        } else if ("ddlistens".equals(str) || "xxlis".equals(str) || "czlis".equals(str) || "cet4_listens".equals(str) || "cet6_listens".equals(str) || "tflis".equals(str) || "yslis".equals(str) || "zclis".equals(str) || "swlis".equals(str) || "gaokao_listens".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e21");
        } else if ("ddexec".equals(str) || "gaokao_exercises".equals(str) || "czexe".equals(str) || "cet4_exercises".equals(str) || "cet6_exercises".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e22");
        } else if ("kaoyan_yiwen".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e24");
        } else if ("czrea".equals(str) || "kaoyan_read".equals(str) || "tfrea".equals(str) || "ysrea".equals(str) || "zcrea".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e41");
        } else if ("gaokao_bx".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e25");
        } else if ("ddsum".equals(str) || "yssum".equals(str) || "tfsum".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e27");
        } else if ("xxcar".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e28");
        } else if ("kaoyan_ci".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e30");
        } else if ("swwri".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e31");
        } else if ("zcspe".equals(str) || "swspe".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e32");
        }
    }

    /**
     * Same grouping as reportItemShow but with the open-event ids. Changing a group in one method
     * without the other splits the show and open counts for those items.
     */
    public static void reportItemOpen(String str) {
        if ("ddsen".equals(str) || "xxsen".equals(str) || "czsen".equals(str) || "cet4_sens".equals(str) || "cet6_sens".equals(str) || "tfsen".equals(str) || "yssen".equals(str) || "zcsen".equals(str) || "swsen".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e1");
        } else if ("ddlistens".equals(str) || "xxlis".equals(str) || "czlis".equals(str) || "cet4_listens".equals(str) || "cet6_listens".equals(str) || "tflis".equals(str) || "yslis".equals(str) || "zclis".equals(str) || "swlis".equals(str) || "gaokao_listens".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e4");
        } else if ("ddexec".equals(str) || "gaokao_exercises".equals(str) || "czexe".equals(str) || "cet4_exercises".equals(str) || "cet6_exercises".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e6");
        } else if ("kaoyan_yiwen".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e8");
        } else if ("czrea".equals(str) || "kaoyan_read".equals(str) || "tfrea".equals(str) || "ysrea".equals(str) || "zcrea".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e9");
        } else if ("gaokao_bx".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e10");
        } else if ("ddsum".equals(str) || "yssum".equals(str) || "tfsum".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e15");
        } else if ("xxcar".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e16");
        } else if ("kaoyan_ci".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e18");
        } else if ("swwri".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e19");
        } else if ("zcspe".equals(str) || "swspe".equals(str)) {
            StatisticsUtil.getInstance().trackEvent("e20");
        }
    }

    /**
     * Builds the item flag string: each item key gets "1" appended, entries are separated by '#',
     * and "word_review" always comes last without a trailing '#'. For example, "kaoyan" gives
     * "ddci1#ddsum1#kaoyan_yiwen1#kaoyan_read1#kaoyan_ci1#word_review1". getItemNames always
     * returns a non-empty list, so an unknown type still produces the default five items plus
     * "word_review".
     */
    public static String buildItemString(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        List itemNames = getItemNames(str);
        if (itemNames != null && itemNames.size() > 0) {
            for (int i = 0; i < itemNames.size(); i++) {
                stringBuilder.append((String) itemNames.get(i)).append("1#");
            }
        }
        stringBuilder.append("word_review").append("1");
        return stringBuilder.toString();
    }

    /**
     * Besides the ten type names this also accepts "d". getItemNames gives "d" the default item
     * list.
     */
    public static boolean isKnownType(String str) {
        return "xiaoxue".equals(str) || "chuzh".equals(str) || "gaokao".equals(str) || "cet4".equals(str) || "cet6".equals(str) || "kaoyan".equals(str) || "toefl".equals(str) || "ielts".equals(str) || "zhich".equals(str) || "shwu".equals(str) || "d".equals(str);
    }

    /**
     * The order of keys here is the order used by buildItemString. Any input not listed, including
     * null and "d", gets the default list, so the result is never null or empty.
     */
    public static List getItemNames(String str) {
        List arrayList = new ArrayList();
        if ("xiaoxue".equals(str)) {
            arrayList.add("xxcar");
            arrayList.add("xxsen");
            arrayList.add("xxlis");
            arrayList.add("ddci");
        } else if ("chuzh".equals(str)) {
            arrayList.add("czsen");
            arrayList.add("ddci");
            arrayList.add("ddsum");
            arrayList.add("czlis");
            arrayList.add("czexe");
            arrayList.add("czrea");
        } else if ("gaokao".equals(str)) {
            arrayList.add("ddci");
            arrayList.add("ddsum");
            arrayList.add("gaokao_bx");
            arrayList.add("gaokao_listens");
            arrayList.add("gaokao_exercises");
        } else if ("cet4".equals(str)) {
            arrayList.add("cet4_sens");
            arrayList.add("ddci");
            arrayList.add("ddsum");
            arrayList.add("cet4_listens");
            arrayList.add("cet4_exercises");
        } else if ("cet6".equals(str)) {
            arrayList.add("cet6_sens");
            arrayList.add("ddci");
            arrayList.add("ddsum");
            arrayList.add("cet6_listens");
            arrayList.add("cet6_exercises");
        } else if ("kaoyan".equals(str)) {
            arrayList.add("ddci");
            arrayList.add("ddsum");
            arrayList.add("kaoyan_yiwen");
            arrayList.add("kaoyan_read");
            arrayList.add("kaoyan_ci");
        } else if ("toefl".equals(str)) {
            arrayList.add("ddci");
            arrayList.add("tfsum");
            arrayList.add("tfsen");
            arrayList.add("tfrea");
            arrayList.add("tflis");
        } else if ("ielts".equals(str)) {
            arrayList.add("ddci");
            arrayList.add("yssum");
            arrayList.add("yssen");
            arrayList.add("ysrea");
            arrayList.add("yslis");
        } else if ("zhich".equals(str)) {
            arrayList.add("ddci");
            arrayList.add("zcsen");
            arrayList.add("ddsum");
            arrayList.add("zclis");
            arrayList.add("zcrea");
            arrayList.add("zcspe");
        } else if ("shwu".equals(str)) {
            arrayList.add("ddci");
            arrayList.add("swsen");
            arrayList.add("ddsum");
            arrayList.add("swlis");
            arrayList.add("swwri");
            arrayList.add("swspe");
        } else {
            arrayList.add("ddci");
            arrayList.add("ddsum");
            arrayList.add("ddsen");
            arrayList.add("ddexec");
            arrayList.add("ddlistens");
        }
        return arrayList;
    }

    /**
     * Reads the item keys for a type from a config object. Each type has its own array key, and
     * the key is not the type name; for example "cet4" reads "CET4" and "toefl" reads "tf".
     * Returns null rather than an empty list when the object is null, when neither the type array
     * nor "com" has entries, when every entry is empty, or when parsing throws.
     */
    public static List parseItemNames(String str, JSONObject jSONObject) {
        JSONArray jSONArray = null;
        List list = null;
        if (jSONObject != null) {
            try {
                if ("xiaoxue".equals(str)) {
                    jSONArray = JsonParserUtil.getChildArray(jSONObject, "xx");
                } else if ("chuzh".equals(str)) {
                    jSONArray = JsonParserUtil.getChildArray(jSONObject, "cz");
                } else if ("gaokao".equals(str)) {
                    jSONArray = JsonParserUtil.getChildArray(jSONObject, "gaokao");
                } else if ("cet4".equals(str)) {
                    jSONArray = JsonParserUtil.getChildArray(jSONObject, "CET4");
                } else if ("cet6".equals(str)) {
                    jSONArray = JsonParserUtil.getChildArray(jSONObject, "CET6");
                } else if ("kaoyan".equals(str)) {
                    jSONArray = JsonParserUtil.getChildArray(jSONObject, "kaoyan");
                } else if ("toefl".equals(str)) {
                    jSONArray = JsonParserUtil.getChildArray(jSONObject, "tf");
                } else if ("ielts".equals(str)) {
                    jSONArray = JsonParserUtil.getChildArray(jSONObject, "ys");
                } else if ("zhich".equals(str)) {
                    jSONArray = JsonParserUtil.getChildArray(jSONObject, "zc");
                } else if ("shwu".equals(str)) {
                    jSONArray = JsonParserUtil.getChildArray(jSONObject, "sw");
                }
                // Fall back to the common list when the type has no entries of its own
                if (!JsonParserUtil.isNotEmpty(jSONArray)) {
                    jSONArray = JsonParserUtil.getChildArray(jSONObject, "com");
                }
                if (JsonParserUtil.isNotEmpty(jSONArray)) {
                    List list2 = null;
                    for (int i = 0; i < jSONArray.length(); i++) {
                        String string = jSONArray.getString(i);
                        if (!StringUtil.isEmpty(string)) {
                            // The list is created lazily, so an array holding only empty strings
                            // still yields null.
                            if (list2 == null) {
                                list2 = new ArrayList();
                            }
                            list2.add(string);
                        }
                    }
                    list = list2;
                } else {
                    list = null;
                }
            } catch (Exception e) {
                LogUtil.logException("DailyType", e);
                list = null;
            }
        }
        return list;
    }
}
