/*
 * Maps a study type key such as "cet4" or "kaoyan", and the item keys that belong to it, to
 * display and tracking data: course and type codes, vocabulary paths, titles, background names,
 * statistics events and item lists. The same ten type keys recur in each lookup. Most lookups
 * compare with equals, while getDailyTitle and getTypeTitle match by suffix. Item lists come
 * either from the fixed table in getItemNames or from a JSON object through parseItemNames, and
 * buildItemString turns the fixed list into one string. All methods are static and hold no state;
 * only getCourseCode reads a stored setting. Unmatched input gets a per-method fallback: "", "0",
 * null, a default resource or the default item list.
 */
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
 * Stateless lookup helpers; every member is static and the class declares no fields.
 */
public class DailyHelper {
    /**
     * True only for "ddsum", "tfsum" and "yssum", which are the same three keys that
     * reportItemShow and reportItemOpen group as one event. A null or empty key gives false.
     */
    public static boolean isSummaryItem(String itemKey) {
        return !TextUtils.isEmpty(itemKey) && ("ddsum".equals(itemKey) || "tfsum".equals(itemKey) || "yssum".equals(itemKey));
    }

    /**
     * Unlike the other type lookups, this one takes no argument and reads the type from the stored
     * favorite setting, so its result follows whatever was last saved there.
     */
    public static String getCourseCode() {
        String favoriteSetting = PreferenceStore.getInstance().getFavoriteSetting();
        // Each of the ten type keys maps to its own course code string. A setting that is null or
        // matches none of them yields "", not null.
        return "xiaoxue".equals(favoriteSetting) ? "2014xxyydgch" : "chuzh".equals(favoriteSetting) ? "2015zkyydgch" : "gaokao".equals(favoriteSetting) ? "2015gkyydgch" : "cet4".equals(favoriteSetting) ? "2014cet4yykgch" : "cet6".equals(favoriteSetting) ? "2014cet6yykgch" : "kaoyan".equals(favoriteSetting) ? "2015kyyych" : "toefl".equals(favoriteSetting) ? "2014tfhxch" : "ielts".equals(favoriteSetting) ? "2014yshxch" : "zhich".equals(favoriteSetting) ? "ccyysych" : "shwu".equals(favoriteSetting) ? "swyysych" : "";
    }

    /**
     * Each of the ten type keys maps to a numeric string. The numbers do not follow the order of
     * the comparisons; for example "cet4" gives "2" and "xiaoxue" gives "6". Any other value,
     * including null, gives "0".
     */
    public static String getTypeCode(String type) {
        return "xiaoxue".equals(type) ? "6" : "chuzh".equals(type) ? "7" : "gaokao".equals(type) ? "5" : "cet4".equals(type) ? "2" : "cet6".equals(type) ? "3" : "kaoyan".equals(type) ? "4" : "toefl".equals(type) ? "8" : "ielts".equals(type) ? "9" : "zhich".equals(type) ? "10" : "shwu".equals(type) ? "11" : "0";
    }

    /**
     * Each path is "vocabulary/vocabulary_" plus the type key plus ".txt", so "cet6" gives
     * "vocabulary/vocabulary_cet6.txt". A type that matches none of the ten keys gets null, which
     * callers must handle.
     */
    public static String getVocabularyPath(String type) {
        if ("xiaoxue".equals(type)) {
            return "vocabulary/vocabulary_xiaoxue.txt";
        }
        if ("chuzh".equals(type)) {
            return "vocabulary/vocabulary_chuzh.txt";
        }
        if ("gaokao".equals(type)) {
            return "vocabulary/vocabulary_gaokao.txt";
        }
        if ("cet4".equals(type)) {
            return "vocabulary/vocabulary_cet4.txt";
        }
        if ("cet6".equals(type)) {
            return "vocabulary/vocabulary_cet6.txt";
        }
        if ("kaoyan".equals(type)) {
            return "vocabulary/vocabulary_kaoyan.txt";
        }
        if ("toefl".equals(type)) {
            return "vocabulary/vocabulary_toefl.txt";
        }
        if ("ielts".equals(type)) {
            return "vocabulary/vocabulary_ielts.txt";
        }
        if ("zhich".equals(type)) {
            return "vocabulary/vocabulary_zhich.txt";
        }
        return "shwu".equals(type) ? "vocabulary/vocabulary_shwu.txt" : null;
    }

    /**
     * Prefixes "每日学习" with the type's localized name. Matching is by suffix, so a key that ends
     * with a type name also matches. No type name is a suffix of another, so at most one branch
     * sets typeNameResId. A null type throws here.
     */
    public static String getDailyTitle(Context context, String type) {
        // -1 marks "no type matched". With that value the method returns the bare suffix without
        // calling getString.
        int typeNameResId = -1;
        if (type.endsWith("xiaoxue")) {
            typeNameResId = 2131296889;
        }
        if (type.endsWith("chuzh")) {
            typeNameResId = 2131296890;
        }
        if (type.endsWith("gaokao")) {
            typeNameResId = 2131296891;
        }
        if (type.endsWith("cet4")) {
            typeNameResId = 2131296892;
        }
        if (type.endsWith("cet6")) {
            typeNameResId = 2131296893;
        }
        if (type.endsWith("kaoyan")) {
            typeNameResId = 2131296894;
        }
        if (type.endsWith("toefl")) {
            typeNameResId = 2131296895;
        }
        if (type.endsWith("ielts")) {
            typeNameResId = 2131296896;
        }
        if (type.endsWith("zhich")) {
            typeNameResId = 2131296898;
        }
        if (type.endsWith("shwu")) {
            typeNameResId = 2131296897;
        }
        // Example: a type of "d" matches no suffix, so the result is just "每日学习". A type ending in
        // "toefl" gets its resource text with "每日学习" appended.
        return typeNameResId != -1 ? new StringBuilder(String.valueOf(context.getString(typeNameResId))).append("每日学习").toString() : "每日学习";
    }

    /**
     * Uses the same per-type resources as getDailyTitle. A null, empty or unmatched type falls back
     * to the shared default resource, so this never returns a missing string.
     */
    public static String getTypeTitle(Context context, String type) {
        // No type key is a suffix of another, so checking "zhich" and "shwu" first gives the same
        // result as the order used in getDailyTitle. Null and empty are tested before endsWith, so
        // neither throws here.
        return context.getString((!TextUtils.isEmpty(type) ? type.endsWith("zhich") ? 2131296898 : type.endsWith("shwu") ? 2131296897 : type.endsWith("cet4") ? 2131296892 : type.endsWith("cet6") ? 2131296893 : type.endsWith("kaoyan") ? 2131296894 : type.endsWith("toefl") ? 2131296895 : type.endsWith("ielts") ? 2131296896 : type.endsWith("gaokao") ? 2131296891 : type.endsWith("chuzh") ? 2131296890 : type.endsWith("xiaoxue") ? 2131296889 : 2131296888 : 2131296888)).toString();
    }

    /**
     * Resolves a display title for an item key within a type. Each type branch lists only its own
     * item keys, and "word_review" uses the same resource in every branch. Any unlisted pair
     * leaves titleResId at 0 and ends up returning null. A type not listed, including null, uses the
     * final default branch.
     */
    public static String getItemTitle(Context context, String type, String itemKey) {
        int titleResId;
        if ("xiaoxue".equals(type)) {
            // The xiaoxue branch has no "ddsum" entry, so ("xiaoxue", "ddsum") resolves to 0. This
            // matches getItemNames, which lists no "ddsum" for that type.
            titleResId = "xxcar".equals(itemKey) ? 2131297003 : "ddci".equals(itemKey) ? 2131297004 : "xxsen".equals(itemKey) ? 2131297001 : "xxlis".equals(itemKey) ? 2131297002 : "word_review".equals(itemKey) ? 2131296860 : 0;
        } else {
            // The cet6 branch tests the negation of "cet6_sens" first, so "cet6_sens" resolves to
            // the final else value of that branch. The toefl, ielts, zhich, shwu and default
            // branches share one "ddci" resource. The first five type branches each use their own.
            // Toefl and ielts list "tfsum" and "yssum" instead of "ddsum", so ("toefl", "ddsum")
            // resolves to 0.
            titleResId = "chuzh".equals(type) ? "czsen".equals(itemKey) ? 2131297015 : "ddci".equals(itemKey) ? 2131297013 : "czlis".equals(itemKey) ? 2131297016 : "czexe".equals(itemKey) ? 2131297017 : "czrea".equals(itemKey) ? 2131297014 : "ddsum".equals(itemKey) ? 2131297018 : "word_review".equals(itemKey) ? 2131296860 : 0 : "gaokao".equals(type) ? "ddci".equals(itemKey) ? 2131296946 : "gaokao_bx".equals(itemKey) ? 2131296949 : "gaokao_listens".equals(itemKey) ? 2131296947 : "gaokao_exercises".equals(itemKey) ? 2131296948 : "ddsum".equals(itemKey) ? 2131296950 : "word_review".equals(itemKey) ? 2131296860 : 0 : "cet4".equals(type) ? "cet4_sens".equals(itemKey) ? 2131296960 : "ddci".equals(itemKey) ? 2131296959 : "cet4_listens".equals(itemKey) ? 2131296961 : "cet4_exercises".equals(itemKey) ? 2131296962 : "ddsum".equals(itemKey) ? 2131296963 : "word_review".equals(itemKey) ? 2131296860 : 0 : "cet6".equals(type) ? !"cet6_sens".equals(itemKey) ? "ddci".equals(itemKey) ? 2131296972 : "cet6_listens".equals(itemKey) ? 2131296974 : "cet6_exercises".equals(itemKey) ? 2131296975 : "ddsum".equals(itemKey) ? 2131296976 : "word_review".equals(itemKey) ? 2131296860 : 0 : 2131296973 : "kaoyan".equals(type) ? "ddci".equals(itemKey) ? 2131296985 : "kaoyan_yiwen".equals(itemKey) ? 2131296987 : "kaoyan_read".equals(itemKey) ? 2131296988 : "kaoyan_ci".equals(itemKey) ? 2131296986 : "ddsum".equals(itemKey) ? 2131296989 : "word_review".equals(itemKey) ? 2131296860 : 0 : "toefl".equals(type) ? "ddci".equals(itemKey) ? 2131296930 : "tfsum".equals(itemKey) ? 2131297027 : "tfsen".equals(itemKey) ? 2131297028 : "tfrea".equals(itemKey) ? 2131297030 : "tflis".equals(itemKey) ? 2131297029 : "word_review".equals(itemKey) ? 2131296860 : 0 : "ielts".equals(type) ? "ddci".equals(itemKey) ? 2131296930 : "yssum".equals(itemKey) ? 2131297039 : "yssen".equals(itemKey) ? 2131297040 : "ysrea".equals(itemKey) ? 2131297042 : "yslis".equals(itemKey) ? 2131297041 : "word_review".equals(itemKey) ? 2131296860 : 0 : "zhich".equals(type) ? "ddci".equals(itemKey) ? 2131296930 : "zcsen".equals(itemKey) ? 2131297051 : "zclis".equals(itemKey) ? 2131297052 : "zcrea".equals(itemKey) ? 2131297053 : "zcspe".equals(itemKey) ? 2131297054 : "ddsum".equals(itemKey) ? 2131297055 : "word_review".equals(itemKey) ? 2131296860 : 0 : "shwu".equals(type) ? "ddci".equals(itemKey) ? 2131296930 : "swsen".equals(itemKey) ? 2131297064 : "swlis".equals(itemKey) ? 2131297065 : "swwri".equals(itemKey) ? 2131297066 : "swspe".equals(itemKey) ? 2131297067 : "ddsum".equals(itemKey) ? 2131297068 : "word_review".equals(itemKey) ? 2131296860 : 0 : "ddci".equals(itemKey) ? 2131296930 : "ddsum".equals(itemKey) ? 2131296936 : "ddexec".equals(itemKey) ? 2131296939 : "ddlistens".equals(itemKey) ? 2131296938 : "ddsen".equals(itemKey) ? 2131296937 : "word_review".equals(itemKey) ? 2131296860 : 0;
        }
        String title = null;
        // A titleResId of 0 is not a valid resource, so getString throws for every unlisted pair.
        // The catch turns that failure into a null result instead of a crash.
        try {
            title = context.getResources().getString(titleResId);
            return title;
        } catch (Exception e) {
            // The only call that can throw is the assignment itself, so title is still null
            // whenever this line runs.
            return title;
        }
    }

    /**
     * Resolves a background resource name from the item key alone, with no type argument, through
     * a series of per-type if chains. Each chain either overwrites bgName or leaves it alone, and
     * the item keys are distinct across chains. So the one chain that recognizes the key decides
     * the result. "ddci" appears in two chains, but both give the same name.
     */
    public static String getItemBgName(String itemKey) {
        String finalBgName;
        String bgNameSoFar;
        // Starts as null, so a key that no chain recognizes, such as "word_review" or null,
        // returns null.
        String bgName = null;
        if ("xxcar".equals(itemKey)) {
            bgName = "daily_card_bg";
        } else if ("xxsen".equals(itemKey)) {
            bgName = "daily_sentence_bg";
        } else if ("xxlis".equals(itemKey)) {
            bgName = "daily_listen_bg";
        }
        // This chain is independent of the xiaoxue chain above. For "xxcar", none of its keys
        // match and "daily_card_bg" survives.
        if ("czsen".equals(itemKey)) {
            bgName = "daily_sentence_bg";
        } else if ("ddci".equals(itemKey)) {
            bgName = "daily_scene_bg";
        } else if ("czlis".equals(itemKey)) {
            bgName = "daily_listen_bg";
        } else if ("czexe".equals(itemKey)) {
            bgName = "daily_exercise_bg";
        } else if ("czrea".equals(itemKey)) {
            bgName = "daily_reading_bg";
        }
        if ("gaokao_bx".equals(itemKey)) {
            bgName = "daily_analyse_bg";
        } else if ("gaokao_listens".equals(itemKey)) {
            bgName = "daily_listen_bg";
        } else if ("gaokao_exercises".equals(itemKey)) {
            bgName = "daily_exercise_bg";
        }
        if ("cet4_sens".equals(itemKey)) {
            bgName = "daily_sentence_bg";
        } else if ("cet4_listens".equals(itemKey)) {
            bgName = "daily_listen_bg";
        } else if ("cet4_exercises".equals(itemKey)) {
            bgName = "daily_exercise_bg";
        }
        if ("cet6_sens".equals(itemKey)) {
            bgName = "daily_sentence_bg";
        } else if ("cet6_listens".equals(itemKey)) {
            bgName = "daily_listen_bg";
        } else if ("cet6_exercises".equals(itemKey)) {
            bgName = "daily_exercise_bg";
        }
        if ("kaoyan_yiwen".equals(itemKey)) {
            bgName = "daily_trslate_bg";
        } else if ("kaoyan_read".equals(itemKey)) {
            bgName = "daily_reading_bg";
        } else if ("kaoyan_ci".equals(itemKey)) {
            bgName = "daily_word_bg";
        }
        if ("tfsum".equals(itemKey)) {
            bgName = "daily_information_bg";
        } else if ("tfsen".equals(itemKey)) {
            bgName = "daily_sentence_bg";
        } else if ("tfrea".equals(itemKey)) {
            bgName = "daily_reading_bg";
        } else if ("tflis".equals(itemKey)) {
            bgName = "daily_listen_bg";
        }
        if ("yssum".equals(itemKey)) {
            bgName = "daily_information_bg";
        } else if ("yssen".equals(itemKey)) {
            bgName = "daily_sentence_bg";
        } else if ("ysrea".equals(itemKey)) {
            bgName = "daily_reading_bg";
        } else if ("yslis".equals(itemKey)) {
            bgName = "daily_listen_bg";
        }
        if ("zcsen".equals(itemKey)) {
            bgName = "daily_sentence_bg";
        } else if ("zclis".equals(itemKey)) {
            bgName = "daily_listen_bg";
        } else if ("zcrea".equals(itemKey)) {
            bgName = "daily_reading_bg";
        } else if ("zcspe".equals(itemKey)) {
            bgName = "daily_kouyu_bg";
        }
        // When none of the shwu keys match, the value from the earlier chains is carried forward
        // in bgNameSoFar.
        if ("swsen".equals(itemKey)) {
            bgNameSoFar = "daily_sentence_bg";
        } else if ("swlis".equals(itemKey)) {
            bgNameSoFar = "daily_listen_bg";
        } else if ("swwri".equals(itemKey)) {
            bgNameSoFar = "daily_write_bg";
        } else if ("swspe".equals(itemKey)) {
            bgNameSoFar = "daily_kouyu_bg";
        } else {
            bgNameSoFar = bgName;
        }
        // These keys belong to the default item list. "ddci" is also matched in the chuzh chain,
        // and both chains give "daily_scene_bg". Example: "tfrea" fails every test here and in the
        // shwu chain, so the "daily_reading_bg" set in the toefl chain is carried through to the
        // result.
        if ("ddci".equals(itemKey)) {
            finalBgName = "daily_scene_bg";
        } else if ("ddsum".equals(itemKey)) {
            finalBgName = "daily_information_bg";
        } else if ("ddexec".equals(itemKey)) {
            finalBgName = "daily_exercise_bg";
        } else if ("ddlistens".equals(itemKey)) {
            finalBgName = "daily_listen_bg";
        } else {
            finalBgName = "ddsen".equals(itemKey) ? "daily_sentence_bg" : bgNameSoFar;
        }
        return finalBgName;
    }

    /**
     * Sends one statistics event for each item key group. The groups match those in
     * reportItemOpen, but the event names differ. Keys outside every group, such as "ddci" and
     * "word_review", send nothing.
     */
    public static void reportItemShow(String itemKey) {
        // The first match wins, and each key appears in only one group, so at most one event is
        // tracked per call.
        if ("ddsen".equals(itemKey) || "xxsen".equals(itemKey) || "czsen".equals(itemKey) || "cet4_sens".equals(itemKey) || "cet6_sens".equals(itemKey) || "tfsen".equals(itemKey) || "yssen".equals(itemKey) || "zcsen".equals(itemKey) || "swsen".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e3");
        } else if ("ddlistens".equals(itemKey) || "xxlis".equals(itemKey) || "czlis".equals(itemKey) || "cet4_listens".equals(itemKey) || "cet6_listens".equals(itemKey) || "tflis".equals(itemKey) || "yslis".equals(itemKey) || "zclis".equals(itemKey) || "swlis".equals(itemKey) || "gaokao_listens".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e21");
        } else if ("ddexec".equals(itemKey) || "gaokao_exercises".equals(itemKey) || "czexe".equals(itemKey) || "cet4_exercises".equals(itemKey) || "cet6_exercises".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e22");
        } else if ("kaoyan_yiwen".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e24");
        } else if ("czrea".equals(itemKey) || "kaoyan_read".equals(itemKey) || "tfrea".equals(itemKey) || "ysrea".equals(itemKey) || "zcrea".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e41");
        } else if ("gaokao_bx".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e25");
        } else if ("ddsum".equals(itemKey) || "yssum".equals(itemKey) || "tfsum".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e27");
        } else if ("xxcar".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e28");
        } else if ("kaoyan_ci".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e30");
        } else if ("swwri".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e31");
        } else if ("zcspe".equals(itemKey) || "swspe".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e32");
        }
    }

    /**
     * Uses the same key groups as reportItemShow, in the same order, with a different event for
     * each group. A new item key has to be added to both methods to be tracked in both.
     */
    public static void reportItemOpen(String itemKey) {
        if ("ddsen".equals(itemKey) || "xxsen".equals(itemKey) || "czsen".equals(itemKey) || "cet4_sens".equals(itemKey) || "cet6_sens".equals(itemKey) || "tfsen".equals(itemKey) || "yssen".equals(itemKey) || "zcsen".equals(itemKey) || "swsen".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e1");
        } else if ("ddlistens".equals(itemKey) || "xxlis".equals(itemKey) || "czlis".equals(itemKey) || "cet4_listens".equals(itemKey) || "cet6_listens".equals(itemKey) || "tflis".equals(itemKey) || "yslis".equals(itemKey) || "zclis".equals(itemKey) || "swlis".equals(itemKey) || "gaokao_listens".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e4");
        } else if ("ddexec".equals(itemKey) || "gaokao_exercises".equals(itemKey) || "czexe".equals(itemKey) || "cet4_exercises".equals(itemKey) || "cet6_exercises".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e6");
        } else if ("kaoyan_yiwen".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e8");
        } else if ("czrea".equals(itemKey) || "kaoyan_read".equals(itemKey) || "tfrea".equals(itemKey) || "ysrea".equals(itemKey) || "zcrea".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e9");
        } else if ("gaokao_bx".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e10");
        } else if ("ddsum".equals(itemKey) || "yssum".equals(itemKey) || "tfsum".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e15");
        } else if ("xxcar".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e16");
        } else if ("kaoyan_ci".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e18");
        } else if ("swwri".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e19");
        } else if ("zcspe".equals(itemKey) || "swspe".equals(itemKey)) {
            StatisticsUtil.getInstance().trackEvent("e20");
        }
    }

    /**
     * Example: "gaokao" gives
     * "ddci1#ddsum1#gaokao_bx1#gaokao_listens1#gaokao_exercises1#word_review1". Each item is
     * followed by "1#", and "word_review" closes the string with "1" and no trailing "#".
     */
    public static String buildItemString(String type) {
        StringBuilder stringBuilder = new StringBuilder();
        List itemNames = getItemNames(type);
        // getItemNames always returns a new list with four to six entries, so the loop always runs
        // at least four times.
        if (itemNames != null && itemNames.size() > 0) {
            for (int i = 0; i < itemNames.size(); i++) {
                stringBuilder.append((String) itemNames.get(i)).append("1#");
            }
        }
        // "word_review" is added here, not by getItemNames, so it is always the last entry of
        // every type's string.
        stringBuilder.append("word_review").append("1");
        return stringBuilder.toString();
    }

    /**
     * Accepts the ten type keys plus "d". Any other value, including null, is rejected.
     */
    public static boolean isKnownType(String type) {
        // getItemNames and parseItemNames have no branch for "d", so it takes their default path.
        return "xiaoxue".equals(type) || "chuzh".equals(type) || "gaokao".equals(type) || "cet4".equals(type) || "cet6".equals(type) || "kaoyan".equals(type) || "toefl".equals(type) || "ielts".equals(type) || "zhich".equals(type) || "shwu".equals(type) || "d".equals(type);
    }

    /**
     * Returns a new mutable list on each call, so callers may modify it without affecting later
     * calls. Every branch adds at least four keys, and the list never includes "word_review".
     */
    public static List getItemNames(String type) {
        List itemNames = new ArrayList();
        if ("xiaoxue".equals(type)) {
            itemNames.add("xxcar");
            itemNames.add("xxsen");
            itemNames.add("xxlis");
            // The xiaoxue list is the only one without "ddsum", and it has four entries instead of
            // five or six.
            itemNames.add("ddci");
        } else if ("chuzh".equals(type)) {
            itemNames.add("czsen");
            itemNames.add("ddci");
            itemNames.add("ddsum");
            itemNames.add("czlis");
            itemNames.add("czexe");
            itemNames.add("czrea");
        } else if ("gaokao".equals(type)) {
            itemNames.add("ddci");
            itemNames.add("ddsum");
            itemNames.add("gaokao_bx");
            itemNames.add("gaokao_listens");
            itemNames.add("gaokao_exercises");
        } else if ("cet4".equals(type)) {
            itemNames.add("cet4_sens");
            itemNames.add("ddci");
            itemNames.add("ddsum");
            itemNames.add("cet4_listens");
            itemNames.add("cet4_exercises");
        } else if ("cet6".equals(type)) {
            itemNames.add("cet6_sens");
            itemNames.add("ddci");
            itemNames.add("ddsum");
            itemNames.add("cet6_listens");
            itemNames.add("cet6_exercises");
        } else if ("kaoyan".equals(type)) {
            itemNames.add("ddci");
            itemNames.add("ddsum");
            itemNames.add("kaoyan_yiwen");
            itemNames.add("kaoyan_read");
            itemNames.add("kaoyan_ci");
        } else if ("toefl".equals(type)) {
            itemNames.add("ddci");
            itemNames.add("tfsum");
            itemNames.add("tfsen");
            itemNames.add("tfrea");
            itemNames.add("tflis");
        } else if ("ielts".equals(type)) {
            itemNames.add("ddci");
            itemNames.add("yssum");
            itemNames.add("yssen");
            itemNames.add("ysrea");
            itemNames.add("yslis");
        } else if ("zhich".equals(type)) {
            itemNames.add("ddci");
            itemNames.add("zcsen");
            itemNames.add("ddsum");
            itemNames.add("zclis");
            itemNames.add("zcrea");
            itemNames.add("zcspe");
        } else if ("shwu".equals(type)) {
            itemNames.add("ddci");
            itemNames.add("swsen");
            itemNames.add("ddsum");
            itemNames.add("swlis");
            itemNames.add("swwri");
            itemNames.add("swspe");
        } else {
            // The default list covers "d", null and any unrecognized type. Its keys are the "dd"
            // ones that getItemBgName and getItemTitle handle outside any type branch.
            itemNames.add("ddci");
            itemNames.add("ddsum");
            itemNames.add("ddsen");
            itemNames.add("ddexec");
            itemNames.add("ddlistens");
        }
        return itemNames;
    }

    /**
     * Reads the item key list for a type from a JSON object. Each type uses its own child array
     * name; note the upper-case "CET4" and "CET6". If the type's array is not usable, the "com"
     * array is used instead. Returns null when json is null, when neither array yields a non-empty
     * key, or when parsing throws.
     */
    public static List parseItemNames(String type, JSONObject json) {
        JSONArray itemArray = null;
        List itemNames = null;
        // With a null json object the try block is skipped and the initial null is returned.
        if (json != null) {
            try {
                // A type that matches none of these branches, such as "d", leaves itemArray null,
                // which sends it straight to the "com" fallback below.
                if ("xiaoxue".equals(type)) {
                    itemArray = JsonParserUtil.getChildArray(json, "xx");
                } else if ("chuzh".equals(type)) {
                    itemArray = JsonParserUtil.getChildArray(json, "cz");
                } else if ("gaokao".equals(type)) {
                    itemArray = JsonParserUtil.getChildArray(json, "gaokao");
                } else if ("cet4".equals(type)) {
                    itemArray = JsonParserUtil.getChildArray(json, "CET4");
                } else if ("cet6".equals(type)) {
                    itemArray = JsonParserUtil.getChildArray(json, "CET6");
                } else if ("kaoyan".equals(type)) {
                    itemArray = JsonParserUtil.getChildArray(json, "kaoyan");
                } else if ("toefl".equals(type)) {
                    itemArray = JsonParserUtil.getChildArray(json, "tf");
                } else if ("ielts".equals(type)) {
                    itemArray = JsonParserUtil.getChildArray(json, "ys");
                } else if ("zhich".equals(type)) {
                    itemArray = JsonParserUtil.getChildArray(json, "zc");
                } else if ("shwu".equals(type)) {
                    itemArray = JsonParserUtil.getChildArray(json, "sw");
                }
                // Fall back to the common list when the type has no entries of its own
                if (!JsonParserUtil.isNotEmpty(itemArray)) {
                    itemArray = JsonParserUtil.getChildArray(json, "com");
                }
                // The loop calls itemArray.length(), so it runs only after isNotEmpty has accepted
                // the array.
                if (JsonParserUtil.isNotEmpty(itemArray)) {
                    List parsedNames = null;
                    for (int i = 0; i < itemArray.length(); i++) {
                        String itemKey = itemArray.getString(i);
                        // Empty keys are skipped rather than added. parsedNames is created lazily,
                        // so an array made only of empty strings gives null, not an empty list.
                        if (!StringUtil.isEmpty(itemKey)) {
                            if (parsedNames == null) {
                                parsedNames = new ArrayList();
                            }
                            parsedNames.add(itemKey);
                        }
                    }
                    // Keys keep their order in the JSON array, and duplicates are kept as they
                    // are.
                    itemNames = parsedNames;
                } else {
                    itemNames = null;
                }
            } catch (Exception e) {
                // Any failure while reading the array is logged under the tag "DailyType". The
                // method then returns null and does not fall back to getItemNames.
                LogUtil.logException("DailyType", e);
                itemNames = null;
            }
        }
        return itemNames;
    }
}
