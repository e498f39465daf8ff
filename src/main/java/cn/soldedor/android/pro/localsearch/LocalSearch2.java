/*
 * Opens several native LocalDict files once and serves lookups from them: word entries (English to
 * Chinese or Chinese to English), suggestions, query mappings, word-book lists and built-in
 * resources. The dictionaries are held in static fields shared by every caller. The is*Loaded and
 * isSuggReady checks never block. When a dictionary is still null they call startLoading, which
 * starts at most one DictLoadThread to run loadAll, and then return false, so an early query
 * simply yields null or -1 until the background load finishes. Every lookup catches both Exception
 * and Error, logs them, and returns an empty result rather than throwing.
 */
package cn.soldedor.android.pro.localsearch;

import cn.soldedor.android.pro.dictionary.WordDetail;
import cn.soldedor.android.pro.dictionary.ExpandableSection;
import cn.soldedor.android.pro.dictionary.ListRow;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.parser.WordParser;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.ByteArrayUtil;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TextNormalizer;
import cn.telleto.android.dcalc.LocalDict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地词典查询类。
 *
 * 封装 inside_ec / inside_ce / inside_sugg / recite_word / trans_map / dict_resource 字典的加载和检索。
 * 数据来源：DataManager.getResourcePath() 获取的资源路径，
 *          不存在时回退到 LocalSearch4 对旧格式文件的转换。
 *
 * 支持的查询：
 *   - 单词释义查询（EC/CE双向）：searchWord / searchWordNamed
 *   - 模糊匹配建议：searchSuggestions
 *   - 词典索引查询：searchIndex
 *   - 单词书籍浏览：getBooksJson / getBookGroups / searchRecite
 *   - 查询词映射：lookupTransMap
 *   - 内置资源查询：lookupHomeRes
 *   - 按 uwid 查询：searchByUid
 */
public class LocalSearch2 {

    /**
     * Created lazily by getInstance; the dictionaries themselves are static, so all instances see
     * the same ones.
     */
    private static LocalSearch2 instance = null;

    /**
     * Each field stays null until its load succeeds and goes back to null after closeAll or
     * closeHomeRes; null means "not available, start a load".
     */
    private static LocalDict ecDict = null;
    private static LocalDict ceDict = null;
    private static LocalDict suggDict = null;
    private static LocalDict reciteDict = null;
    private static LocalDict transMap = null;
    private static LocalDict homeResDict = null;

    /**
     * True while a load is in progress, so startLoading does not start a second thread; volatile
     * so other threads see the change without holding a lock.
     */
    static volatile boolean loading = false;

    /**
     * Held while dictionaries are opened, so only one thread loads at a time.
     */
    private static final Object LOAD_LOCK = new Object();

    private LocalSearch2() {
        super();
        loading = false;
    }

    /**
     * Lazy creation with no locking; two racing first callers could each build an instance, which
     * matters little because the state is static.
     */
    public static LocalSearch2 getInstance() {
        if (instance == null) {
            instance = new LocalSearch2();
        }
        return instance;
    }

    /**
     * Fallback used by searchWordNamed when no exact EC entry exists: it scans the EC suggestions
     * for an entry whose headword equals the key once both are normalized. It expects ecDict to be
     * open already, since the only caller checks isEcLoaded first. It returns null for an empty
     * key, an empty normalized key, no match, or any failure.
     */
    private WordDetailInfo lookupSuggestion(String key, String usedWord) {
        if (!StringUtil.isEmpty(key)) {
            key = TextNormalizer.normalize(key);
            if (!StringUtil.isEmpty(key)) {
                try {
                    // Passes 20 to getLocalSuggestion; the result is one text block with an entry
                    // per line.
                    byte[] s = ecDict.getLocalSuggestion(key, 20);
                    if (!StringUtil.isEmptyBytes(s)) {
                        String body = new String(s);
                        if (!StringUtil.isEmpty(body)) {
                            String[] items = body.split("\n");
                            String found = null;
                            // Each line is "headword TAB data"; a line with no tab is skipped, and
                            // the first line whose normalized headword equals the key wins. For
                            // example, with lines "apples\t..." and "apple\t...", the key "apple"
                            // matches only the second.
                            for (String item : items) {
                                int sp = item.indexOf('\t');
                                if (sp != -1 && key.equals(TextNormalizer.normalize(item.substring(0, sp)))) {
                                    found = item;
                                    break;
                                }
                            }
                            if (!StringUtil.isEmpty(found)) {
                                // The whole matched line, not only the data after the tab, is
                                // parsed as an English entry and tagged with usedWord.
                                return WordParser.parseLine(usedWord, found, true);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logException("LocalSearch", e);
                } catch (Error e) {
                    LogUtil.logException("LocalSearch", e);
                    StatisticsUtil.getInstance().recordException("DCL", DataManager.getNativeLibStatus(3) + e.getMessage(), "error");
                }
            }
        }
        return null;
    }

    /**
     * Maps a query word to another key stored in trans_map, decoded as UTF-8. It returns null when
     * the map is not loaded yet (a load is then started), when there is no entry, or on failure.
     */
    private String lookupTransMap(String key) {
        if (isTransMapLoaded()) {
            try {
                byte[] m = transMap.searchByKeyForVal(key);
                return StringUtil.isEmptyBytes(m) ? null : new String(m, "UTF-8");
            } catch (Exception ex) {
                LogUtil.logException("LocalSearch", ex);
            } catch (Error er) {
                LogUtil.logException("LocalSearch", er);
                StatisticsUtil.getInstance().recordException("DCL", DataManager.getNativeLibStatus(3) + er.getMessage(), "error");
            }
        }
        return null;
    }

    /**
     * Turns the short book-type codes stored in recite_word into their display names; any other
     * code is returned unchanged.
     */
    private String mapCategoryName(String cat) {
        if ("xx".equals(cat)) {
            return "学习考试";
        } else if ("cg".equals(cat)) {
            return "出国留学";
        } else if ("sh".equals(cat)) {
            return "生活工作";
        } else if ("xgl".equals(cat)) {
            return "新概念";
        }
        return cat;
    }

    /**
     * Closes and drops every dictionary so that the next is*Loaded call starts a fresh load.
     */
    public static void closeAll() {
        try {
            if (ecDict != null) {
                ecDict.close();
                ecDict = null;
            }
            if (ceDict != null) {
                ceDict.close();
                ceDict = null;
            }
            if (suggDict != null) {
                suggDict.close();
                suggDict = null;
            }
            if (reciteDict != null) {
                reciteDict.close();
                reciteDict = null;
            }
            if (transMap != null) {
                transMap.close();
                transMap = null;
            }
            if (homeResDict != null) {
                homeResDict.close();
                homeResDict = null;
            }
        } catch (Exception ex) {
            LogUtil.logException("LocalSearch", ex);
            ecDict = null;
            ceDict = null;
            suggDict = null;
            reciteDict = null;
            transMap = null;
            homeResDict = null;
        } catch (Error er) {
            LogUtil.logException("LocalSearch", er);
            ecDict = null;
            ceDict = null;
            suggDict = null;
            reciteDict = null;
            transMap = null;
            homeResDict = null;
            StatisticsUtil.getInstance().recordException("DCL", DataManager.getNativeLibStatus(3) + er.getMessage(), "error");
        }
        // Reset even when a close failed, so that startLoading is allowed to start a new load
        // thread later.
        loading = false;
    }

    /**
     * Private counterpart of the public is*Loaded checks, used by searchSuggestions.
     */
    private boolean isSuggReady() {
        if (suggDict != null) {
            return true;
        }
        startLoading();
        return false;
    }

    /**
     * Returns true at once if EC is already open. Otherwise it looks for the resource path and, if
     * there is none, asks LocalSearch4 to locate or convert the .dic file into a .dict file. On
     * failure the field stays null and false is returned, so a later call tries again.
     */
    private boolean loadEcDict() {
        boolean result = false;
        if (ecDict != null) {
            result = true;
        } else {
            LogUtil.logInfo("LocalSearch", "loading inside_word_stock EC start...");
            String ecPath = DataManager.getResourcePath("inside_ec.dict", 3);
            if (ecPath == null) {
                ecPath = LocalSearch4.resolveDictFile("inside_ec.dic", "inside_ec.dict");
            }
            // The first argument is the dictionary type code passed through to LocalSearch4; the
            // other load methods use their own codes, so keep each pairing intact.
            ecDict = LocalSearch4.loadDict(0, ecPath, true);
            if (ecDict != null) {
                LogUtil.logInfo("LocalSearch", "loading inside_word_stock EC succ!!!");
                result = true;
            } else {
                LogUtil.logError("LocalSearch", "loading inside_word_stock EC fail!!!");
            }
        }
        return result;
    }

    /**
     * Same pattern as loadEcDict, for the CE dictionary.
     */
    private boolean loadCeDict() {
        boolean result = false;
        if (ceDict != null) {
            result = true;
        } else {
            LogUtil.logInfo("LocalSearch", "loading inside_word_stock CE start...");
            String ceP = DataManager.getResourcePath("inside_ce.dict", 3);
            if (ceP == null) {
                ceP = LocalSearch4.resolveDictFile("inside_ce.dic", "inside_ce.dict");
            }
            ceDict = LocalSearch4.loadDict(1, ceP, true);
            if (ceDict != null) {
                LogUtil.logInfo("LocalSearch", "loading inside_word_stock CE succ!!!");
                result = true;
            } else {
                LogUtil.logError("LocalSearch", "loading inside_word_stock CE fail!!!");
            }
        }
        return result;
    }

    /**
     * Same pattern, for the suggestion dictionary that maps a prefix to uwids.
     */
    private boolean loadSuggDict() {
        boolean result = false;
        if (suggDict != null) {
            result = true;
        } else {
            LogUtil.logInfo("LocalSearch", "loading inside_word_stock SUGG start...");
            String suggP = DataManager.getResourcePath("inside_sugg.dict", 3);
            if (suggP == null) {
                suggP = LocalSearch4.resolveDictFile("inside_sugg.dic", "inside_sugg.dict");
            }
            suggDict = LocalSearch4.loadDict(2, suggP, false);
            if (suggDict != null) {
                LogUtil.logInfo("LocalSearch", "loading inside_word_stock SUGG succ!!!");
                result = true;
            } else {
                LogUtil.logError("LocalSearch", "loading inside_word_stock SUGG fail!!!");
            }
        }
        return result;
    }

    /**
     * Same pattern, for the word-book dictionary used by loadBookList and searchRecite.
     */
    private boolean loadReciteDict() {
        boolean result = false;
        if (reciteDict != null) {
            result = true;
        } else {
            LogUtil.logInfo("LocalSearch", "loading recite word start...");
            String recP = DataManager.getResourcePath("recite_word.dict", 3);
            if (recP == null) {
                recP = LocalSearch4.resolveDictFile("recite_word.dic", "recite_word.dict");
            }
            reciteDict = LocalSearch4.loadDict(5, recP, false);
            if (reciteDict != null) {
                LogUtil.logInfo("LocalSearch", "loading recite word succ!!!");
                result = true;
            } else {
                LogUtil.logError("LocalSearch", "loading recite word fail!!!");
            }
        }
        return result;
    }

    /**
     * Same pattern, for the query-mapping dictionary used by lookupTransMap.
     */
    private boolean loadTransMap() {
        boolean result = false;
        if (transMap != null) {
            result = true;
        } else {
            LogUtil.logInfo("LocalSearch", "loading transMap start...");
            String tp = DataManager.getResourcePath("trans_map.dict", 3);
            if (tp == null) {
                tp = LocalSearch4.resolveDictFile("trans_map.dic", "trans_map.dict");
            }
            transMap = LocalSearch4.loadDict(6, tp, false);
            if (transMap != null) {
                LogUtil.logInfo("LocalSearch", "loading transMap succ!!!");
                result = true;
            } else {
                LogUtil.logError("LocalSearch", "loading transMap fail!!!");
            }
        }
        return result;
    }

    /**
     * Body of DictLoadThread.run. It opens each dictionary in turn; one failed load leaves only
     * that field null and does not stop the others. Loads that are already open return at once, so
     * calling it again is cheap.
     */
    final void loadAll() {
        // LOAD_LOCK serializes this with the reload methods so that two threads never open the
        // same dictionary at once.
        synchronized (LOAD_LOCK) {
            loading = true;
            loadHomeRes();
            loadEcDict();
            loadCeDict();
            loadSuggDict();
            loadTransMap();
            loadReciteDict();
            loading = false;
        }
    }

    /**
     * Reads the "books" entry of recite_word and turns it into WordDetail objects. It returns null
     * when the dictionary is not loaded, the entry is missing, no entry is valid, or parsing
     * fails.
     */
    private List loadBookList() {
        try {
            List bookList = null;
            if (isReciteLoaded()) {
                byte[] b = reciteDict.searchByKeyForVal("books");
                if (!StringUtil.isEmptyBytes(b)) {
                    String jsonStr = new String(b, "UTF-8");
                    // Entries are separated by tabs, and each entry is "id#name#type#count".
                    String[] array = jsonStr.split("\t");
                    if (!StringUtil.isArrayEmpty(array)) {
                        for (String element : array) {
                            String[] cell = element.split("#");
                            // Entries without exactly four fields are skipped. For example,
                            // "b1#Name#xx#300" becomes word=b1, phonetic=Name, translation=xx,
                            // count=300.
                            if (cell.length == 4) {
                                String bookId = cell[0];
                                String bookName = cell[1];
                                String bookType = cell[2];
                                // A count that is not a number throws; the outer catch then
                                // discards the whole list and returns null, not just that one
                                // book.
                                int wordsCount = Integer.parseInt(cell[3]);
                                if (!StringUtil.isEmpty(bookId) &&
                                        !StringUtil.isEmpty(bookName) && !StringUtil.isEmpty(bookType) && (wordsCount > 0)) {
                                    WordDetail detailInfo = new WordDetail();
                                    detailInfo.setWord(bookId);
                                    detailInfo.setPhonetic(bookName);
                                    detailInfo.setTranslation(bookType);
                                    detailInfo.setCount(wordsCount);
                                    // The list is created only once a valid book is seen, so an
                                    // empty result is null rather than an empty list.
                                    if (bookList == null) {
                                        bookList = new ArrayList();
                                    }
                                    bookList.add(detailInfo);
                                }
                            }
                        }
                    }
                }
            }
            return bookList;
        } catch (Exception ex) {
            LogUtil.logException("LocalSearch", ex);
        } catch (Error er) {
            LogUtil.logException("LocalSearch", er);
            StatisticsUtil.getInstance().recordException("DCL", DataManager.getNativeLibStatus(3) + er.getMessage(), "error");
        }
        return null;
    }

    /**
     * 单词查询
     */
    public WordDetailInfo searchWord(String key) {
        if (!StringUtil.isEmpty(key)) {
            try {
                // A key made only of ASCII characters is treated as English.
                boolean isEN = !LocalSearch4.containsNonAscii(key);
                byte[] r = null;
                // An ASCII key goes to EC only while EC is open. Otherwise control moves to the
                // else-if branch, which queries CE if CE is open. Either check also starts a
                // background load when its dictionary is missing.
                if (isEN && isEcLoaded()) {
                    r = ecDict.searchByKey(key);
                } else if (isCeLoaded()) {
                    r = ceDict.searchByKey(key);
                }
                if (!StringUtil.isEmptyBytes(r)) {
                    // A null usedWord is passed to the parser; isEN tells the parser which entry
                    // format to expect.
                    return WordParser.parseLine(null, new String(r), isEN);
                }
            } catch (Exception e) {
                LogUtil.logException("LocalSearch", e);
            } catch (Error e) {
                LogUtil.logException("LocalSearch", e);
                StatisticsUtil.getInstance().recordException("DCL", DataManager.getNativeLibStatus(3) + e.getMessage(), "error");
            }
        }
        return null;
    }

    /**
     * 查询单词，并把查询时使用的词（usedWord）交给解析结果；
     * 英文查不到时依次尝试 transMap 映射和本地建议。
     */
    public WordDetailInfo searchWordNamed(String key, String usedWord) {
        // Unlike searchWord, a miss for an English key is retried with the trans_map key and then
        // with a normalized suggestion match. Chinese keys get only the direct CE lookup.
        if (!StringUtil.isEmpty(key)) {
            try {
                boolean isEN = !LocalSearch4.containsNonAscii(key);
                byte[] r = null;
                if (isEN && isEcLoaded()) {
                    r = ecDict.searchByKey(key);
                    if (StringUtil.isEmptyBytes(r)) {
                        // If trans_map is not loaded, this returns null and the suggestion
                        // fallback below is used directly.
                        String stdKey = lookupTransMap(key);
                        if (!StringUtil.isEmpty(stdKey)) {
                            r = ecDict.searchByKey(stdKey);
                        }
                        // Returns here even when the suggestion lookup finds nothing, so a null
                        // result ends the search without trying CE.
                        if (StringUtil.isEmptyBytes(r)) {
                            return lookupSuggestion(key, usedWord);
                        }
                    }
                } else if (isCeLoaded()) {
                    r = ceDict.searchByKey(key);
                }
                if (!StringUtil.isEmptyBytes(r)) {
                    return WordParser.parseLine(usedWord, new String(r), isEN);
                }
            } catch (Exception e) {
                LogUtil.logException("LocalSearch", e);
            } catch (Error e) {
                LogUtil.logException("LocalSearch", e);
                StatisticsUtil.getInstance().recordException("DCL", DataManager.getNativeLibStatus(3) + e.getMessage(), "error");
            }
        }
        return null;
    }

    /**
     * Returns the entry's index in whichever dictionary the key is routed to, or -1 for an empty
     * key, a dictionary that is not loaded, or a failure.
     */
    public int searchIndex(String key) {
        if (!StringUtil.isEmpty(key)) {
            try {
                boolean isEN = !LocalSearch4.containsNonAscii(key);
                if (isEN && isEcLoaded()) {
                    return ecDict.searchByKeyForIndex(key);
                } else if (isCeLoaded()) {
                    return ceDict.searchByKeyForIndex(key);
                }
            } catch (Exception e) {
                LogUtil.logException("LocalSearch", e);
            } catch (Error e) {
                // Unlike the other lookups, Errors here are only logged and not reported to
                // StatisticsUtil.
                LogUtil.logException("LocalSearch", e);
            }
        }
        return -1;
    }

    /**
     * Looks up an entry by its uwid rather than by its headword; searchSuggestions uses it to
     * resolve the uwids it gets from the suggestion dictionary.
     */
    public WordDetailInfo searchByUid(String key, String usedWord) {
        if (!StringUtil.isEmpty(key)) {
            try {
                // The dictionary is chosen by LocalSearch4.isSupportedVersion(key): EC when it is
                // false and EC is open, otherwise CE if CE is open.
                boolean isEN = !LocalSearch4.isSupportedVersion(key);
                byte[] r = null;
                if (isEN && isEcLoaded()) {
                    r = ecDict.searchByUwid(key);
                } else if (isCeLoaded()) {
                    r = ceDict.searchByUwid(key);
                }
                if (!StringUtil.isEmptyBytes(r)) {
                    return WordParser.parseLine(usedWord, new String(r), isEN);
                }
            } catch (Exception e) {
                LogUtil.logException("LocalSearch", e);
            } catch (Error e) {
                LogUtil.logException("LocalSearch", e);
                StatisticsUtil.getInstance().recordException("DCL", DataManager.getNativeLibStatus(3) + e.getMessage(), "error");
            }
        }
        return null;
    }

    /**
     * Non-blocking check. A false result means a background load has been requested or is already
     * running, not that the dictionary is missing for good.
     */
    public boolean isEcLoaded() {
        if (ecDict != null) {
            return true;
        }
        startLoading();
        return false;
    }

    /**
     * 根据关键字返回建议列表
     */
    public List searchSuggestions(String key) {
        // Turns a prefix into display rows. The trimmed key's value in suggDict is decoded as a
        // list of unsigned-int uwid strings, and each uwid is resolved with searchByUid. It
        // returns null for a blank key, an unloaded dictionary, no uwids, or a failure.
        try {
            List uwidList = null;
            if (!StringUtil.isBlank(key)) {
                key = key.trim();
                if (isSuggReady()) {
                    List uwids = ByteArrayUtil.toUnsignedIntStrings(suggDict.searchByKeyForVal(key));
                    if (!StringUtil.isListEmpty(uwids)) {
                        // Created as soon as there are uwids, so the result can be an empty list
                        // when none of them resolves to an entry.
                        uwidList = new ArrayList();
                        for (int i = 0; i < uwids.size(); i++) {
                            WordDetailInfo w = searchByUid((String) uwids.get(i), null);
                            if (w != null) {
                                ListRow obj = new ListRow();
                                obj.setHeader(false);
                                // The row's word comes from the entry's pronunciation field, and
                                // its meaning from the first definition, if there is one.
                                obj.setWord(w.getPronunciation());
                                if (!StringUtil.isListEmpty(w.getDefineList())) {
                                    obj.setMeaning((String) w.getDefineList().get(0));
                                }
                                uwidList.add(obj);
                            }
                        }
                    }
                }
            }
            return uwidList;
        } catch (Exception ex) {
            LogUtil.logException("LocalSearch", ex);
        } catch (Error er) {
            LogUtil.logException("LocalSearch", er);
            StatisticsUtil.getInstance().recordException("DCL", DataManager.getNativeLibStatus(3) + er.getMessage(), "error");
        }
        return null;
    }

    /**
     * Same non-blocking check as isEcLoaded, for the CE dictionary.
     */
    public boolean isCeLoaded() {
        if (ceDict != null) {
            return true;
        }
        startLoading();
        return false;
    }

    /**
     * Returns the uwid strings stored under key in recite_word, or null when the dictionary is not
     * loaded or the lookup fails.
     */
    public List searchRecite(String key) {
        try {
            if (isReciteLoaded()) {
                return ByteArrayUtil.toUnsignedIntStrings(reciteDict.searchByKeyForVal(key));
            }
        } catch (Exception ex) {
            LogUtil.logException("LocalSearch", ex);
        } catch (Error er) {
            LogUtil.logException("LocalSearch", er);
            StatisticsUtil.getInstance().recordException("DCL", DataManager.getNativeLibStatus(3) + er.getMessage(), "error");
        }
        return null;
    }

    /**
     * Same non-blocking check, for the word-book dictionary.
     */
    public boolean isReciteLoaded() {
        if (reciteDict != null) {
            return true;
        }
        startLoading();
        return false;
    }

    /**
     * 按名称读取 dict_resource 词典中的内置资源
     *
     * @param mName 资源名
     */
    public String lookupHomeRes(String mName) {
        // Returns null while the dictionary is still loading, when the name is absent, or on
        // failure; found values are decoded as UTF-8.
        if (isHomeResLoaded()) {
            try {
                byte[] b = homeResDict.searchByKeyForVal(mName);
                return StringUtil.isEmptyBytes(b) ? null : new String(b, "UTF-8");
            } catch (Exception ex) {
                LogUtil.logException("LocalSearch", ex);
            } catch (Error er) {
                LogUtil.logException("LocalSearch", er);
                StatisticsUtil.getInstance().recordException("DCL", DataManager.getNativeLibStatus(3) + er.getMessage(), "error");
            }
        }
        return null;
    }

    public boolean isTransMapLoaded() {
        if (transMap != null) {
            return true;
        }
        startLoading();
        return false;
    }

    /**
     * Same non-blocking check, for the built-in resource dictionary.
     */
    public boolean isHomeResLoaded() {
        if (homeResDict != null) {
            return true;
        }
        startLoading();
        return false;
    }

    /**
     * Public, and also called first by loadAll. Its fallback differs from the other dictionaries:
     * the .dic file is converted into the dictionary home directory, and the result path is built
     * from that directory.
     */
    public boolean loadHomeRes() {
        boolean result = false;
        if (homeResDict != null) {
            result = true;
        } else {
            LogUtil.logInfo("LocalSearch", "loading homeRes start...");
            String hs = DataManager.getResourcePath("dict_resource.dict", 12);
            if (hs == null) {
                String path = DataManager.getDictHomeDir();
                if (LocalSearch4.convertDict("dict_resource.dic", "dict_resource.dict", path)) {
                    // The directory and the file name are joined by plain concatenation, so this
                    // path is correct only if getDictHomeDir ends with a separator.
                    hs = path + "dict_resource.dict";
                }
            }
            // If the conversion failed, hs is still null here and is passed to loadDict unchanged;
            // the field then stays null and false is returned.
            homeResDict = LocalSearch4.loadDict(7, hs, false);
            if (homeResDict != null) {
                LogUtil.logInfo("LocalSearch", "loading homeRes succ!!!");
                result = true;
            } else {
                LogUtil.logError("LocalSearch", "loading homeRes fail!!!");
            }
        }
        return result;
    }

    /**
     * Starts one DictLoadThread unless all six dictionaries are open or a load is already under
     * way; it returns without waiting.
     */
    public void startLoading() {
        synchronized (LocalSearch2.class) {
            if (!((ecDict != null && ceDict != null && suggDict != null && reciteDict != null && transMap != null && homeResDict != null) || loading)) {
                // Set before the thread starts and while the class lock is held, so a second
                // caller arriving before loadAll runs sees a load in progress and does not start
                // another thread.
                loading = true;
                DictLoadThread dlT = new DictLoadThread(this);
                dlT.start();
            }
        }
    }

    /**
     * Runs on the calling thread. It opens only those of EC and trans_map that are currently null,
     * such as after closeAll, because the load methods skip dictionaries that are already open.
     */
    public void reloadEcAndTrans() {
        synchronized (LOAD_LOCK) {
            loading = true;
            loadEcDict();
            loadTransMap();
            loading = false;
        }
    }

    /**
     * Blocking counterpart for CE, serialized with loadAll through LOAD_LOCK.
     */
    public void reloadCe() {
        synchronized (LOAD_LOCK) {
            loading = true;
            loadCeDict();
            loading = false;
        }
    }

    /**
     * Blocking counterpart for the word-book dictionary.
     */
    public void reloadRecite() {
        synchronized (LOAD_LOCK) {
            loading = true;
            loadReciteDict();
            loading = false;
        }
    }

    /**
     * Closes only the resource dictionary. The reference is cleared even if close fails, so the
     * next isHomeResLoaded call starts a new load.
     */
    public void closeHomeRes() {
        try {
            if (homeResDict != null) {
                homeResDict.close();
                homeResDict = null;
            }
        } catch (Exception ex) {
            LogUtil.logException("LocalSearch", ex);
            homeResDict = null;
        } catch (Error er) {
            LogUtil.logException("LocalSearch", er);
            homeResDict = null;
        }
    }

    /**
     * Serializes the book list as a JSON array of objects with book_id, book_name and book_type;
     * the word count is left out. It returns null when there are no books or on failure.
     */
    public String getBooksJson() {
        try {
            List bookList = loadBookList();
            if (!StringUtil.isListEmpty(bookList)) {
                JSONArray jsArray = null;
                Iterator iter = bookList.iterator();
                while (iter.hasNext()) {
                    WordDetail detailInfo = (WordDetail) iter.next();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("book_id", detailInfo.getWord());
                    jsonObject.put("book_name", detailInfo.getPhonetic());
                    jsonObject.put("book_type", detailInfo.getTranslation());
                    if (jsArray == null) {
                        jsArray = new JSONArray();
                    }
                    jsArray.put(jsonObject);
                }
                return JsonParserUtil.isNotEmpty(jsArray) ? jsArray.toString() : null;
            }
        } catch (Exception ex) {
            LogUtil.logException("LocalSearch", ex);
        }
        return null;
    }

    /**
     * Groups the books by type code into ExpandableSection objects whose titles come from
     * mapCategoryName. It returns null when there are no books.
     */
    public List getBookGroups() {
        List bookList = loadBookList();
        if (!StringUtil.isListEmpty(bookList)) {
            HashMap m = new HashMap();
            // The HashMap does not keep insertion order, so this list records each type in the
            // order it first appears, and the sections follow that order.
            List types = new ArrayList();
            for (int i = 0; i < bookList.size(); i++) {
                WordDetail detailInfo = (WordDetail) bookList.get(i);
                List bl = (List) m.get(detailInfo.getTranslation());
                if (bl == null) {
                    bl = new ArrayList();
                    bl.add(detailInfo);
                    m.put(detailInfo.getTranslation(), bl);
                    // For example, books typed xx, cg, xx give the sections xx with two books,
                    // then cg with one.
                    types.add(detailInfo.getTranslation());
                } else {
                    bl.add(detailInfo);
                }
            }
            if (m.size() == 0) {
                return null;
            }
            List bList = new ArrayList();
            for (int i = 0; i < types.size(); i++) {
                String key = (String) types.get(i);
                List bl = (List) m.get(key);
                if (!StringUtil.isListEmpty(bl)) {
                    ExpandableSection es = new ExpandableSection();
                    es.setText(mapCategoryName(key));
                    es.setItems(bl);
                    bList.add(es);
                }
            }
            return bList;
        }
        return null;
    }

}
