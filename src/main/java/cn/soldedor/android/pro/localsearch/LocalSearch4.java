package cn.soldedor.android.pro.localsearch;

import cn.soldedor.android.pro.dao.DictDao;
import cn.soldedor.android.pro.dao.DigitalDictionaryDao;
import cn.soldedor.android.pro.dictionary.ListRow;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.parser.WordParser;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.telleto.android.dcalc.LocalDict;

import java.util.List;

/**
 * 本地词库的静态入口：打开和转换 .dict 文件，按词查询（增值包 LocalSearch，内置词库 LocalSearch2），
 * 以及按 uwid 读取查词缓存。
 *
 * uwid 为十进制数，汉英（CE）词条的 uwid 从 1000000000 起，英汉（EC）词条在其下。
 */
public class LocalSearch4 {

    private static final long FIRST_CE_UWID = 1000000000L;

    public static boolean containsNonAscii(String s) {
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) > 0x7f) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the uwid is a Chinese-English (CE) entry.
     */
    public static boolean isSupportedVersion(String uwid) {
        return StringUtil.isInteger(uwid) && Long.parseLong(uwid) >= FIRST_CE_UWID;
    }

    /**
     * Opens the .dict at path; null when there is no path or it does not open.
     */
    public static LocalDict loadDict(int type, String path, boolean indexUwid) {
        if (!StringUtil.isEmpty(path)) {
            try {
                LocalDict dict = new LocalDict(type);
                if (dict.initDict(path, indexUwid)) {
                    return dict;
                }
            } catch (Exception e) {
                LogUtil.logException("LocalSearch", e);
            } catch (Error e) {
                LogUtil.logException("LocalSearch", e);
            }
        }
        return null;
    }

    /**
     * Makes dictName in the ciku directory from the built-in source dicName (asset ciku/dicName)
     * and returns its path, or null.
     */
    public static String resolveDictFile(String dicName, String dictName) {
        String dir = DataManager.getCikuPath();
        if (dir == null || !DataManager.ensureDirectory(dir)) {
            return null;
        }
        boolean copied = !DataManager.fileExists(dir + dicName) && DataManager.copyAsset("ciku", dicName, dir);
        boolean converted = convertDict(dicName, dictName, dir);
        if (copied) {
            DataManager.deleteFile(dir + dicName);
        }
        return converted ? dir + dictName : null;
    }

    /**
     * Converts dir+dicName (source form) into dir+dictName. False when the source is missing or
     * the conversion fails; a failed target is deleted.
     */
    public static boolean convertDict(String dicName, String dictName, String dir) {
        if (dir == null || !DataManager.fileExists(dir + dicName)) {
            return false;
        }
        DataManager.deleteFile(dir + dictName);
        boolean converted = LocalDict.cryptDict2CDB(dir + dicName, dir + dictName);
        if (!converted) {
            DataManager.deleteFile(dir + dictName);
        }
        return converted;
    }

    /**
     * Looks the word up in the increase pack, then in the built-in dictionaries.
     */
    public static WordDetailInfo findEntry(String word, String ver) {
        WordDetailInfo info = LocalSearch.getInstance().searchByKey(word, ver);
        if (info == null) {
            info = LocalSearch2.getInstance().searchWordNamed(word, ver);
        }
        return info;
    }

    /**
     * The cached online entry of the word when there is one, else its offline entry.
     */
    public static WordDetailInfo searchWord(String word) {
        WordDetailInfo info = findCachedEntry(word, null);
        return info != null ? info : findEntry(word, null);
    }

    /**
     * The entry of the first local suggestion for the word, or null.
     */
    public static WordDetailInfo searchSimilar(String word, String ver) {
        List rows = LocalSearch2.getInstance().searchSuggestions(word);
        if (!StringUtil.isListEmpty(rows)) {
            return findEntry(((ListRow) rows.get(0)).getWord(), ver);
        }
        return null;
    }

    /**
     * The cached online entry of a uwid, or of the word's uwid, else the built-in dictionary's
     * entry of that uwid. The key is not needed here.
     */
    public static WordDetailInfo findCachedEntry(String wordOrUwid, String key) {
        String uwid = StringUtil.isInteger(wordOrUwid) ? wordOrUwid : DigitalDictionaryDao.getWordMapping(wordOrUwid);
        String body = StringUtil.isEmpty(uwid) ? null : DictDao.getWord(uwid);
        WordDetailInfo info = StringUtil.isEmpty(body) ? null : WordParser.parseWord(body);
        if (info == null) {
            info = LocalSearch2.getInstance().searchByUid(uwid, null);
        }
        if (info != null) {
            // what the word book stores of it (getSortText, getSourceUrl): the body as toJson lays it out, and its version
            info.setJson(WordParser.toJson(info));
        }
        return info;
    }

    /**
     * Frees the open dictionaries; the built-in ones open again in the background, so they are
     * ready by the time a screen asks (the home page, the search box).
     */
    public static void releaseAll() {
        reloadAll();
        LocalSearch2.getInstance().startLoading();
        LocalSearch.getInstance().startLoading();
    }

    /**
     * Frees the open dictionaries; each opens again when next asked for.
     */
    public static void reloadAll() {
        LocalSearch2.closeAll();
        LocalSearch.release();
    }

    public static boolean isBusy() {
        return LocalSearch2.loading || LocalSearch.loading;
    }
}
