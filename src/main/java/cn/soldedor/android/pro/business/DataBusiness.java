/*
 * Static task handlers that fetch data from the network through HttpUtil, parse it, store it in
 * files, DAOs or PreferenceStore, and report back through the TaskResult they are given. Each
 * handler reads its inputs from taskResult.args and the post flag, and writes its result into
 * success, message and data. Usually success = true means a non-empty response arrived, and
 * message "ok" means it also parsed into usable data. Many loaders first read a local cache and
 * refetch only when it is missing or older than a fixed window (six hours, one day, two or five
 * days, sixty days). The word book sync chains syncDownload, syncUpload and uploadFavorites in a
 * set order.
 */
package cn.soldedor.android.pro.business;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.TextUtils;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.daily.EverydayEnglish;
import cn.soldedor.android.pro.daily.EverydayEnglishParser;
import cn.soldedor.android.pro.daily.SentenceItem;
import cn.soldedor.android.pro.dailys.html.DailyJsonParser;
import cn.soldedor.android.pro.dailys.html.DownloadWebImgTask;
import cn.soldedor.android.pro.dao.DailyEnglishDao;
import cn.soldedor.android.pro.dao.DictDao;
import cn.soldedor.android.pro.dao.DigitalDictionaryDao;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dao.UserDao;
import cn.soldedor.android.pro.dictionary.ChildViewBuilder;
import cn.soldedor.android.pro.dictionary.HotWord;
import cn.soldedor.android.pro.dictionary.SearchResult;
import cn.soldedor.android.pro.dictionary.WordDetailView;
import cn.soldedor.android.pro.dictionary.WordDetialParentView;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.dictionary_center.DictionaryCatalog;
import cn.soldedor.android.pro.dictionary_center.DictionaryCenterData;
import cn.soldedor.android.pro.dictionary_center.DictionaryPackage;
import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.download.OfflineParser;
import cn.soldedor.android.pro.localsearch.LocalSearch2;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.message.Message2;
import cn.soldedor.android.pro.model.Payload;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.parser.GenuineDictionaryParser;
import cn.soldedor.android.pro.parser.HomeConfig;
import cn.soldedor.android.pro.parser.HotWordParser;
import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.parser.LoginRegisterParser;
import cn.soldedor.android.pro.parser.OperationRecommendParser;
import cn.soldedor.android.pro.parser.ResourceListParser;
import cn.soldedor.android.pro.parser.SuggestionParser;
import cn.soldedor.android.pro.parser.SyncDataParser;
import cn.soldedor.android.pro.parser.UpdateParser;
import cn.soldedor.android.pro.parser.UpdateParser2;
import cn.soldedor.android.pro.parser.UserMessageParser;
import cn.soldedor.android.pro.parser.WordParser;
import cn.soldedor.android.pro.parser.XmlUtil;
import cn.soldedor.android.pro.settings.DailyResStore;
import cn.soldedor.android.pro.settings.DictSettingStore;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.PackageUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UrlFactory;
import cn.soldedor.android.pro.view.SoundImageView;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so handlers share state only through PreferenceStore, the DAOs and the files
 * under DataManager paths. Their ordering rules come from those shared stores, such as a client id
 * that must exist before the message calls.
 */
public class DataBusiness {

    /**
     * Returns the authority list from the cached JSON file, refreshing it from the network when
     * the cache is unusable or stale. The result is marked ok only when
     * PackageUtil.updateDictionaryItemsInstallState accepts the list, so a null list (no file and
     * no usable response) can leave success false.
     */
    public static TaskResult loadUserAuthority(TaskResult taskResult) {
        List list = null;
        String filePath = DataManager.getResourcePath("user_authority_v2.0.json", 5);
        if (filePath != null) {
            list = GenuineDictionaryParser.parseCidianList(DataManager.readFileText(filePath));
        }
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        boolean needRefresh = false;
        if (StringUtil.isListEmpty(list)) {
            // An empty or unreadable cache clears the stored version string and forces a refresh,
            // however recent the last check was.
            preferenceStore.setUserAuthorityVer("");
            needRefresh = true;
        } else if (preferenceStore.getCheckUserAuthorityTime() + 6 * 60 * 60 * 1000 < TimeUtil.getCurrentTimeMillis()) {
            needRefresh = true;
        }
        if (NetworkUtil.isAnyNetworkConnected() && needRefresh) {
            String text = HttpUtil.fetchData(UrlFactory.getCidUrl(), taskResult.post, true);
            if (!StringUtil.isEmpty(text)) {
                List list2 = GenuineDictionaryParser.parseCidianList(text);
                if (!StringUtil.isListEmpty(list2)) {
                    // The cache file and the check time are written only after the new text parses
                    // to a non-empty list, so a bad response never replaces a good cache or resets
                    // the six-hour clock.
                    DataManager.writeText(DataManager.getXmlPath() + "user_authority_v2.0.json", text);
                    preferenceStore.setCheckUserAuthorityTime(TimeUtil.getCurrentTimeMillis());
                    list = list2;
                }
            }
        }
        if (PackageUtil.updateDictionaryItemsInstallState(list)) {
            taskResult.success = true;
            taskResult.message = "ok";
            taskResult.data = list;
        }
        return taskResult;
    }

    /**
     * Refetches each of the four catalog types whose last-fetch time is over six hours old,
     * reusing one currentTime for all four checks. It does not check connectivity and never sets
     * success, so callers learn nothing from the returned object. Type "e" is gated by the S
     * last-time getter, matching the file name chosen in getDictionaryFileName.
     */
    public static TaskResult refreshDictionaryCaches(TaskResult taskResult) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        long currentTime = TimeUtil.getCurrentTimeMillis();
        if (preferenceStore.getGenuineDictionaryHLastTime() + 6 * 60 * 60 * 1000 < currentTime) {
            String text = HttpUtil.fetchData(UrlFactory.cidianByTypeUrl("h"), taskResult.post, true);
            if (!StringUtil.isEmpty(text)) {
                GenuineDictionaryParser.parseDictionary(text, "h", true);
            }
        }
        if (preferenceStore.getGenuineDictionaryLLastTime() + 6 * 60 * 60 * 1000 < currentTime) {
            String text = HttpUtil.fetchData(UrlFactory.cidianByTypeUrl("l"), taskResult.post, true);
            if (!StringUtil.isEmpty(text)) {
                GenuineDictionaryParser.parseDictionary(text, "l", true);
            }
        }
        if (preferenceStore.getGenuineDictionaryZLastTime() + 6 * 60 * 60 * 1000 < currentTime) {
            String text = HttpUtil.fetchData(UrlFactory.cidianByTypeUrl("z"), taskResult.post, true);
            if (!StringUtil.isEmpty(text)) {
                GenuineDictionaryParser.parseDictionary(text, "z", true);
            }
        }
        if (preferenceStore.getGenuineDictionarySLastTime() + 6 * 60 * 60 * 1000 < currentTime) {
            String text = HttpUtil.fetchData(UrlFactory.cidianByTypeUrl("e"), taskResult.post, true);
            if (!StringUtil.isEmpty(text)) {
                GenuineDictionaryParser.parseDictionary(text, "e", true);
            }
        }
        return taskResult;
    }

    /**
     * Expects args[0] as the type string and args[1] as a Boolean force flag. Forced calls fetch
     * and parse but leave success unset. Otherwise the cached file is parsed first, and the
     * network is used only when that fails or is older than six hours.
     */
    public static TaskResult loadGenuineDictionary(TaskResult taskResult) {
        if (taskResult.args == null || taskResult.args.length == 0) {
            return taskResult;
        }
        String type = (String) taskResult.args[0];
        boolean needRefresh = (Boolean) taskResult.args[1];
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        if (needRefresh) {
            String text = HttpUtil.fetchData(UrlFactory.cidianByTypeUrl(type), taskResult.post, true);
            if (!StringUtil.isEmpty(text)) {
                GenuineDictionaryParser.parseDictionary(text, type, true);
            }
        } else {
            DictionaryCatalog catalog = null;
            // getDictionaryFileName returns null for a type other than h, l, z or e.
            String filePath = DataManager.getResourcePath(getDictionaryFileName(type), 5);
            if (filePath != null) {
                catalog = GenuineDictionaryParser.parseDictionary(DataManager.readFileText(filePath), type, false);
            }
            boolean aBoolean = false;
            // A missing or unparseable catalog clears the stored preference for that type and
            // forces a refetch.
            if (catalog == null) {
                if ("h".equals(type)) {
                    preferenceStore.setGenuineDictionaryH("");
                } else if ("l".equals(type)) {
                    preferenceStore.setGenuineDictionaryL("");
                } else if ("z".equals(type)) {
                    preferenceStore.setGenuineDictionaryZ("");
                } else if ("e".equals(type)) {
                    preferenceStore.setGenuineDictionaryS("");
                }
                aBoolean = true;
            } else {
                long lastTime = 0;
                if ("h".equals(type)) {
                    lastTime = preferenceStore.getGenuineDictionaryHLastTime();
                } else if ("l".equals(type)) {
                    lastTime = preferenceStore.getGenuineDictionaryLLastTime();
                } else if ("z".equals(type)) {
                    lastTime = preferenceStore.getGenuineDictionaryZLastTime();
                } else if ("e".equals(type)) {
                    lastTime = preferenceStore.getGenuineDictionarySLastTime();
                }
                long currentTime = TimeUtil.getCurrentTimeMillis();
                if (lastTime + 6 * 60 * 60 * 1000 < currentTime) {
                    aBoolean = true;
                }
            }
            // The network catalog replaces the local one only when it parses non-null. Offline, a
            // stale local catalog is still returned.
            if (NetworkUtil.isAnyNetworkConnected() && aBoolean) {
                String text = HttpUtil.fetchData(UrlFactory.cidianByTypeUrl(type), taskResult.post, true);
                if (!StringUtil.isEmpty(text)) {
                    DictionaryCatalog catalog2 = GenuineDictionaryParser.parseDictionary(text, type, true);
                    if (catalog2 != null) {
                        catalog = catalog2;
                    }
                }
            }
            // Success needs a catalog and a true result from updating its samples' install state,
            // the same check loadUserAuthority applies to its list.
            if (catalog != null && PackageUtil.updateDictionaryItemsInstallState(catalog.getSamples())) {
                taskResult.success = true;
                taskResult.message = "ok";
                taskResult.data = catalog;
            }
        }
        return taskResult;
    }

    /**
     * Ensures a client id exists, by calling loadClientId synchronously on a fresh GET-style
     * TaskResult, then fetches messages newer than the latest stored message time. If that client
     * id fetch does not report ok, the caller's object is returned unchanged.
     */
    public static TaskResult loadDictionaryData(TaskResult taskResult) {
        if (StringUtil.isEmpty(PreferenceStore.getInstance().getRawClientId())) {
            TaskResult taskResult2 = new TaskResult();
            taskResult2.post = false;
            if (loadClientId(taskResult2).message != "ok") {
                return taskResult;
            }
        }
        String text = HttpUtil.fetchData(UrlFactory.messageListUrl(UserDao.getLatestMessageTime()), taskResult.post, false);
        if (!StringUtil.isEmpty(text)) {
            taskResult.success = true;
            // Any non-null parse gives message "ok", even an empty list. Only a non-empty batch is
            // saved, after which data becomes the full stored message list from UserDao.
            List list = UserMessageParser.parseUserMessages(text);
            if (list != null) {
                taskResult.message = "ok";
                taskResult.data = list;
                if (list.size() != 0) {
                    UserDao.saveMessages(list);
                    List dbList = UserDao.getMessages();
                    if (!StringUtil.isListEmpty(dbList)) {
                        taskResult.data = dbList;
                    }
                }
            }
        }
        return taskResult;
    }

    /**
     * Submits args[0] as a message after the same client id check as loadDictionaryData. A reply
     * with state "1" and a positive msg value is saved locally as a Message2 whose id is the
     * server's msg value and whose state is 1, and that object is returned as data.
     */
    public static TaskResult loadStateMessage(TaskResult taskResult) {
        if (taskResult.args == null || taskResult.args.length == 0) {
            return taskResult;
        }
        if (StringUtil.isEmpty(PreferenceStore.getInstance().getRawClientId())) {
            TaskResult taskResult2 = new TaskResult();
            taskResult2.post = false;
            if (loadClientId(taskResult2).message != "ok") {
                return taskResult;
            }
        }
        String message = (String) taskResult.args[0];
        String text = HttpUtil.fetchData(UrlFactory.messageSubmitUrl(message), taskResult.post, false);
        if (!StringUtil.isEmpty(text)) {
            taskResult.success = true;
            JSONObject jSONObject = JsonParserUtil.parseJsonObject(text);
            String str = JsonParserUtil.getString(jSONObject, "state");
            Long msg = JsonParserUtil.getLong(jSONObject, "msg");
            if ("1".equals(str) && msg > 0L) {
                Message2 message2 = new Message2();
                message2.setId(msg.longValue());
                message2.setContent(message);
                message2.setState(1);
                UserDao.saveMessage(message2);
                taskResult.message = "ok";
                taskResult.data = message2;
            }
        }
        return taskResult;
    }

    /**
     * Builds the dictionary settings data in stages (A to E in the log labels). It loads the
     * catalog, collects installed recommended entries, places three built-in entries first, splits
     * entries into selected and remaining by the saved "#"-joined set, and applies word
     * suggestions. args[0] is the suggestion word and args[1] the incremental flag; both are
     * optional.
     */
    public static TaskResult loadDictionaryConfig(TaskResult taskResult) {
        long start = TimeUtil.getCurrentTimeMillis();
        String addWord;
        boolean incremental;
        if (taskResult.args != null) {
            if (taskResult.args.length > 0) {
                addWord = (String) taskResult.args[0];
            } else {
                addWord = null;
            }
            if (taskResult.args.length > 1) {
                incremental = ((Boolean) taskResult.args[1]).booleanValue();
            } else {
                incremental = false;
            }
        } else {
            incremental = false;
            addWord = null;
        }
        long t0 = TimeUtil.getCurrentTimeMillis();
        DictionaryCenterData center = loadDictionaryList();
        // Each stage is timed from its own start mark and logged through logError. The start value
        // taken on entry is used for the final total.
        LogUtil.logError("DataBusiness", "获取词典配置数据中的全部词典列表A耗时：" + (TimeUtil.getCurrentTimeMillis() - t0) + "ms");
        long t1 = TimeUtil.getCurrentTimeMillis();
        if (center != null) {
            List recommends = center.getRecommended();
            HashMap<String, WordDetail> recommendMap = new HashMap<>();
            List<WordDetail> remainingList = new ArrayList<>();
            HashMap<String, WordDetail> remainingMap = new HashMap<>();
            // Installed packages are read once here and reused for every containsPackageVersion
            // check in the nested loop.
            List<PackageInfo> installed = DictApplication.getInstance().getPackageManager().getInstalledPackages(0);
            for (int c = 0; c < recommends.size(); c++) {
                List details = ((DictionaryCatalog) recommends.get(c)).getSamples();
                for (int d = 0; d < details.size(); d++) {
                    WordDetail detail = (WordDetail) details.get(d);
                    // An entry joins remainingList only when its package at that rank is installed
                    // and no entry with the same thumbUrl was taken earlier. Duplicates across
                    // catalogs therefore keep the first one seen.
                    if (PackageUtil.containsPackageVersion(installed, detail.getThumbUrl(), detail.getRank()) &&
                            remainingMap.get(detail.getThumbUrl()) == null) {
                        remainingMap.put(detail.getThumbUrl(), detail);
                        remainingList.add(detail);
                    }
                    // recommendMap is keyed by both thumbUrl and id, and the first entry wins each
                    // key. The saved set is later matched by thumbUrl, and suggestion keys are
                    // matched against this map.
                    if (recommendMap.get(detail.getThumbUrl()) == null) {
                        recommendMap.put(detail.getThumbUrl(), detail);
                    }
                    if (recommendMap.get(detail.getId()) == null) {
                        recommendMap.put(detail.getId(), detail);
                    }
                }
            }
            if (installed != null) {
                installed.clear();
            }
            // The three built-in entries are always offered. Inserting each at index 0 in reverse
            // gives the order e2c, c2c, c2e: [c2e] → [c2c, c2e] → [e2c, c2c, c2e]. Their put calls
            // overwrite any catalog entry already stored under ids "1", "3002" or "2".
            WordDetail e2cDetail = new WordDetail();
            e2cDetail.setThumbUrl("telleto_e2c");
            e2cDetail.setId("1");
            WordDetail c2cDetail = new WordDetail();
            c2cDetail.setThumbUrl("telleto_c2c");
            c2cDetail.setId("3002");
            WordDetail c2eDetail = new WordDetail();
            c2eDetail.setThumbUrl("telleto_c2e");
            c2eDetail.setId("2");
            remainingList.add(0, c2eDetail);
            remainingList.add(0, c2cDetail);
            remainingList.add(0, e2cDetail);
            recommendMap.put(e2cDetail.getId(), e2cDetail);
            recommendMap.put(c2cDetail.getId(), c2cDetail);
            recommendMap.put(c2eDetail.getId(), c2eDetail);

            LogUtil.logError("DataBusiness", "得到A中已经安装了的词典列表B耗时：" + (TimeUtil.getCurrentTimeMillis() - t1) + "ms");
            long t2 = TimeUtil.getCurrentTimeMillis();
            List<WordDetail> selectedList = new ArrayList<>();
            HashMap<String, WordDetail> selectedMap = new HashMap<>();
            String oldSet = PreferenceStore.getInstance().getSdkDictionarySet();
            LogUtil.logError("DataBusiness", "dictionarySet_old：" + oldSet);
            if (!StringUtil.isEmpty(oldSet)) {
                // The saved set is rebuilt from the names it recognises, in saved order. For
                // example "telleto_c2e#foo#telleto_e2c", with foo not installed, selects [c2e,
                // e2c] and stores "telleto_c2e#telleto_e2c" after the trailing '#' is cut.
                String[] parts = oldSet.split("#");
                String newSet = "";
                if (!StringUtil.isArrayEmpty(parts)) {
                    for (int p = 0; p < parts.length; p++) {
                        if ("telleto_e2c".equals(parts[p])) {
                            e2cDetail.setDownloaded(true);
                            selectedList.add(e2cDetail);
                            remainingList.remove(e2cDetail);
                            newSet = newSet + "telleto_e2c" + '#';
                        } else if ("telleto_c2c".equals(parts[p])) {
                            c2cDetail.setDownloaded(true);
                            selectedList.add(c2cDetail);
                            remainingList.remove(c2cDetail);
                            newSet = newSet + "telleto_c2c" + '#';
                        } else if ("telleto_c2e".equals(parts[p])) {
                            c2eDetail.setDownloaded(true);
                            selectedList.add(c2eDetail);
                            remainingList.remove(c2eDetail);
                            newSet = newSet + "telleto_c2e" + '#';
                        } else {
                            // Other names count only when present in remainingMap, that is
                            // installed and recommended. Uninstalled names are dropped from the
                            // rewritten set.
                            WordDetail selDetail = remainingMap.get(parts[p]);
                            if (selDetail != null) {
                                selDetail.setDownloaded(true);
                                selectedList.add(selDetail);
                                selectedMap.put(selDetail.getId(), selDetail);
                                remainingList.remove(selDetail);
                                newSet = newSet + selDetail.getThumbUrl() + '#';
                            }
                        }
                    }
                    // If no name was recognised, newSet stays empty and the stored set is left
                    // untouched rather than cleared.
                    if (!StringUtil.isEmpty(newSet)) {
                        String newSetStr = newSet.substring(0, newSet.length() - 1);
                        PreferenceStore.getInstance().setSdkDictionarySet(newSetStr);
                        LogUtil.logError("DataBusiness", "dictionarySet_new：" + newSetStr);
                    }
                }
            }
            if (remainingMap != null) {
                remainingMap.clear();
            }
            LogUtil.logError("DataBusiness", "得到已配置词典集合C和可启用词典集合D耗时：" + (TimeUtil.getCurrentTimeMillis() - t2) + "ms");
            long t3 = TimeUtil.getCurrentTimeMillis();
            List<WordDetail> currentList = new ArrayList<>();
            HashMap<String, String> currentMap = loadSuggestMap(addWord);
            if (currentMap != null && currentMap.size() > 0) {
                String suggestId = currentMap.get("sugg_dtype_id");
                WordDetail currentDetail = null;
                // Every suggestion key except the "sugg_dtype_id" marker that matches recommendMap
                // becomes a history entry whose source is the key's value. The entry matching the
                // marker's value goes to the front and becomes current. The others follow HashMap
                // iteration order.
                for (String id : currentMap.keySet()) {
                    if (recommendMap.containsKey(id) && !id.equals("sugg_dtype_id")) {
                        WordDetail suggDetail = recommendMap.get(id);
                        suggDetail.setSource(currentMap.get(id));
                        if (id.equals(suggestId)) {
                            currentList.add(0, suggDetail);
                            currentDetail = suggDetail;
                        } else {
                            currentList.add(suggDetail);
                        }
                    }
                }
                // History and current are replaced only when something matched, so the parser's
                // values survive an empty or unmatched suggestion map.
                if (!StringUtil.isListEmpty(currentList)) {
                    center.setHistory(currentList);
                }
                if (currentDetail != null) {
                    center.setCurrent(currentDetail);
                }
            }
            if (currentMap != null) {
                currentMap.clear();
            }
            if (recommendMap != null) {
                recommendMap.clear();
            }
            if (selectedMap != null) {
                selectedMap.clear();
            }
            LogUtil.logError("DataBusiness", "得到推荐词典集合E耗时：" + (TimeUtil.getCurrentTimeMillis() - t3) + "ms");
            long t4 = TimeUtil.getCurrentTimeMillis();
            // Incremental calls return before categories are rebuilt, keeping only the history and
            // current updates.
            if (incremental) {
                taskResult.success = true;
                taskResult.message = "ok";
                taskResult.data = center;
                return taskResult;
            }
            List<WordDetail> dictionaryList = new ArrayList<>();
            if (!StringUtil.isListEmpty(selectedList)) {
                // Each section starts with a header WordDetail marked favorite, whose level is the
                // section size and whose downloaded flag marks which section it heads. Two
                // selected and five remaining give [header(2, downloaded), s1, s2, header(5, not
                // downloaded), r1…r5], nine items. An empty section gets no header.
                WordDetail group = new WordDetail();
                group.setFavorite(true);
                group.setDownloaded(true);
                group.setLevel(selectedList.size());
                dictionaryList.add(group);
                dictionaryList.addAll(selectedList);
            }
            if (!StringUtil.isListEmpty(remainingList)) {
                WordDetail group2 = new WordDetail();
                group2.setFavorite(true);
                group2.setDownloaded(false);
                group2.setLevel(remainingList.size());
                dictionaryList.add(group2);
                dictionaryList.addAll(remainingList);
            }
            center.setCategories(dictionaryList);
            taskResult.success = true;
            taskResult.message = "ok";
            taskResult.data = center;
            LogUtil.logError("DataBusiness", "组装得到“查询配置”的词典耗时：" + (TimeUtil.getCurrentTimeMillis() - t4) + "ms");
            TimeUtil.getCurrentTimeMillis();
            LogUtil.logError("DataBusiness", "更多词典耗时：" + (TimeUtil.getCurrentTimeMillis() - start) + "ms");
            return taskResult;
        }
        return taskResult;
    }

    /**
     * Looks up recite results for the word of args[0], a dictionary-package WordDetail rather than
     * the dictionary_center one used elsewhere. Success, with the item as data, needs non-empty
     * results and a true result from ScbDao.importWords. message is never set.
     */
    public static TaskResult queryWordBook(TaskResult taskResult) {
        if (taskResult.args == null || taskResult.args.length == 0) {
            return taskResult;
        }
        cn.soldedor.android.pro.dictionary.WordDetail item = (cn.soldedor.android.pro.dictionary.WordDetail) taskResult.args[0];
        if (item != null) {
            List results = LocalSearch2.getInstance().searchRecite(item.getWord());
            if (!StringUtil.isListEmpty(results) && ScbDao.importWords(item, results)) {
                taskResult.success = true;
                taskResult.data = item;
            }
        }
        return taskResult;
    }

    /**
     * Needs at least three args but reads only args[1] (type) and args[2], sent as a GET. A parsed
     * detail is saved under its own id, while an unparseable reply only touches the stored entry
     * for the type.
     */
    public static TaskResult loadWordInfo(TaskResult taskResult) {
        if (taskResult.args == null || taskResult.args.length < 3) {
            return taskResult;
        }
        String type = (String) taskResult.args[1];
        String text = HttpUtil.fetchData(UrlFactory.cidianUpdateUrl(type, (String) taskResult.args[2]), false, true);
        if (!StringUtil.isEmpty(text)) {
            WordDetail detail = GenuineDictionaryParser.parseCidian(text);
            if (detail != null) {
                taskResult.success = true;
                taskResult.message = "ok";
                taskResult.data = detail;
                DigitalDictionaryDao.saveDictionaryDetail(detail.getId(), text);
            } else {
                DigitalDictionaryDao.touchDictionaryDetail(type);
            }
        }
        return taskResult;
    }

    /**
     * Reads args[1] as the type and args[2] as the examples value, which is null on
     * getExampleCache's synchronous miss path. An empty response still succeeds with an empty,
     * expanded DictionaryPackage, so callers such as getExampleCache receive a non-null package
     * after a failed fetch. A reply that does not parse leaves success false and only touches the
     * cache entry.
     */
    public static TaskResult loadExampleInfo(TaskResult taskResult) {
        if (taskResult.args == null || taskResult.args.length < 3) {
            return taskResult;
        }
        String type = (String) taskResult.args[1];
        String examples = (String) taskResult.args[2];
        String url = UrlFactory.sdkDictUrl(type, examples);
        String text = HttpUtil.fetchData(url, false, false);
        if (StringUtil.isEmpty(text)) {
            DictionaryPackage dictionaryPackage = new DictionaryPackage();
            dictionaryPackage.expanded = true;
            taskResult.success = true;
            taskResult.message = "ok";
            taskResult.data = dictionaryPackage;
            return taskResult;
        }
        DictionaryPackage pkg = GenuineDictionaryParser.parseTagCollection(text);
        if (pkg != null) {
            taskResult.success = true;
            taskResult.message = "ok";
            taskResult.data = pkg;
            DigitalDictionaryDao.saveDigitalKey(type, text);
        } else {
            DigitalDictionaryDao.touchDigitalKey(type);
        }
        return taskResult;
    }

    /**
     * Needs six args. args[1] to args[5] (type, id, examples, tags, categories) are passed to the
     * URL builder in the order it takes, which differs from the args order. Saving and touching
     * follow the same pattern as loadExampleInfo, on the SDK key store.
     */
    public static TaskResult loadTranslationInfo(TaskResult taskResult) {
        if (taskResult.args == null || taskResult.args.length < 6) {
            return taskResult;
        }
        String type = (String) taskResult.args[1];
        String id = (String) taskResult.args[2];
        String examples = (String) taskResult.args[3];
        String tags = (String) taskResult.args[4];
        String categories = (String) taskResult.args[5];
        String url = UrlFactory.sdkQueryUrl(examples, tags, categories, type, id);
        String text = HttpUtil.fetchData(url, false, false);
        if (!StringUtil.isEmpty(text)) {
            DictionaryPackage pkg = GenuineDictionaryParser.parseGroupCollection(text);
            if (pkg != null) {
                taskResult.success = true;
                taskResult.message = "ok";
                taskResult.data = pkg;
                DigitalDictionaryDao.saveSdkKey(type, text);
            } else {
                DigitalDictionaryDao.touchSdkKey(type);
            }
        }
        return taskResult;
    }

    /**
     * Fetches the URL in args[0] and keeps only the first parsed hot word. The raw text is saved
     * under that word's id, so a multi-word reply is stored whole but only one word is returned.
     */
    public static TaskResult loadSingleWord(TaskResult taskResult) {
        if (taskResult.args == null || taskResult.args.length < 1) {
            return taskResult;
        }
        String url = (String) taskResult.args[0];
        String text = HttpUtil.fetchData(url, false, false);
        List list = HotWordParser.parseHotWords(text);
        if (!StringUtil.isListEmpty(list)) {
            HotWord hotWord = (HotWord) list.get(0);
            DailyEnglishDao.saveHotWord(hotWord.id, text);
            taskResult.success = true;
            taskResult.message = "ok";
            taskResult.data = hotWord;
        }
        return taskResult;
    }

    /**
     * Always succeeds. When clearCacheByType(index) returns true, args[0] is overwritten with 0,
     * so the caller can tell from its own args whether anything was cleared.
     */
    public static TaskResult setCurrentIndex(TaskResult taskResult) {
        if (taskResult.args == null || taskResult.args.length < 1) {
            return taskResult;
        }
        int index = ((Integer) taskResult.args[0]).intValue();
        if (DataManager.clearCacheByType(index)) taskResult.args[0] = 0;
        taskResult.success = true;
        taskResult.message = "ok";
        return taskResult;
    }

    /**
     * The category file is overwritten only when the reply yields a non-empty book list, so a
     * failed fetch leaves the previous file in place.
     */
    public static TaskResult loadVocabularyCategories(TaskResult taskResult) {
        if (taskResult.args == null || taskResult.args.length < 1) {
            return taskResult;
        }
        String type = (String) taskResult.args[0];
        String url = UrlFactory.bookListUrl(type);
        String text = HttpUtil.fetchData(url, false, true);
        ResourceListParser parser = new ResourceListParser();
        parser.parseBookList(text);
        if (!StringUtil.isListEmpty(parser.getBookList())) {
            taskResult.success = true;
            taskResult.message = "ok";
            taskResult.data = parser.getBookList();
            String filePath = DataManager.getVocabularyDir() + "vocabulary_category.json";
            DataManager.writeText(filePath, text);
        }
        return taskResult;
    }

    /**
     * Reads args[0] as dictionary, args[2] as type and args[3] as language; args[1] is not used.
     * The JSON is saved as type + ".json" only when resolveChildPath keeps that name inside the
     * vocabulary directory. A type that escapes it still returns success but writes nothing.
     */
    public static TaskResult loadVocabularyList(TaskResult taskResult) {
        if (taskResult.args == null || taskResult.args.length < 4) {
            return taskResult;
        }
        String dictionary = (String) taskResult.args[0];
        String type = (String) taskResult.args[2];
        String language = (String) taskResult.args[3];
        String url = UrlFactory.bookListDataUrl(type, language, dictionary);
        String text = HttpUtil.fetchData(url, false, true);
        ResourceListParser parser = new ResourceListParser();
        parser.parseDataList(text);
        if (!StringUtil.isListEmpty(parser.getDataList())) {
            taskResult.success = true;
            taskResult.message = "ok";
            taskResult.data = parser.getDataList();
            String filePath = resolveChildPath(DataManager.getVocabularyDir(), type + ".json");
            if (filePath != null) {
                DataManager.writeText(filePath, text);
            }
        }
        return taskResult;
    }

    /**
     * Fetches the list for prefix args[0] and language args[1], drops the first and last
     * characters of the reply, and splits the rest with the newline separator. A one-character
     * reply makes substring(1, 0) throw, and the catch logs it and returns without success.
     */
    public static TaskResult loadBgzResource(TaskResult taskResult) {
        if (taskResult.args == null || taskResult.args.length < 2)
            return taskResult;
        try {
            String prefix = (String)taskResult.args[0];
            String language = (String)taskResult.args[1];
            String url = UrlFactory.bookListDataUrl(prefix, language, "");
            String text = HttpUtil.fetchData(url, false, true);
            if (!StringUtil.isEmpty(text)) {
                String content = text.substring(1, text.length()-1);
                String[] array = DataManager.splitString(content, "\n");
                if (array != null && array.length > 0) {
                    taskResult.success = true;
                    taskResult.message = "ok";
                    taskResult.data = array;
                    String filePath = resolveChildPath(DataManager.getVocabularyDir(), prefix + ".bgz");
                    if (filePath != null) {
                        DataManager.writeText(filePath, content);
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.logException("DataBusiness", ex);
        }
        return taskResult;
    }

    /**
     * Requests today's home block update using the config's extra value and the module JSON of the
     * current favorite setting. A positive ttl is stored even when the state is not "1". Only
     * state "1" writes the per-day, per-setting file "yyyyMMdd-id.json" that initWordBookStatus
     * reads back, then reloads and rebuilds the config.
     */
    public static TaskResult loadDailyUpdate(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length >= 1) {
            HomeConfig config = (HomeConfig) taskResult.args[0];
            String date = TimeUtil.formatCurrentDate("yyyyMMdd");
            String id = PreferenceStore.getInstance().getFavoriteSetting();
            String json = config.getModuleJson(id);
            String url = UrlFactory.cblockUpdateUrl(date, config.getExtra(), id, json);
            String content = HttpUtil.fetchData(url, false, true);
            if (!StringUtil.isEmpty(content)) {
                JSONObject jSONObject = JsonParserUtil.parseJsonObject(content);
                long ttl = JsonParserUtil.getLong(jSONObject, "ttl");
                if (ttl > 0)
                    PreferenceStore.getInstance().setHomeDataTtl(ttl);
                String state = JsonParserUtil.getString(jSONObject, "state");
                if ("1".equals(state)) {
                    String filePath = DataManager.getXmlPath() + date + "-" + id + ".json";
                    DataManager.writeText(filePath, content);
                    config.setJsonData(content, true);
                    config.buildPageJson();
                    // setJsonData and buildPageJson run before setReady(false), matching the order
                    // used for a cached file in initWordBookStatus.
                    config.setReady(false);
                    taskResult.success = true;
                    taskResult.message = "ok";
                    taskResult.data = config;
                }
            }
        }
        return taskResult;
    }

    /**
     * Rebuilds the home config from the application's config data, then layers today's cached
     * block file on top. args[0] gives the dirty flag. Both branches succeed. A found file leaves
     * ready false and takes extra from its "ver" field, while a missing file swaps in
     * HomeConfig.buildDataJson() and sets ready true. An unparseable base config returns without
     * success.
     */
    public static TaskResult initWordBookStatus(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length >= 1) {
            boolean dirty = (Boolean) taskResult.args[0];
            String json = DictApplication.getInstance().getHomeConfigData();
            HomeConfig config = new HomeConfig();
            if (config.parseConfig(json)) {
                String date = TimeUtil.formatCurrentDate("yyyyMMdd");
                String id = PreferenceStore.getInstance().getFavoriteSetting();
                json = DataManager.readFileText(DataManager.getXmlPath() + date + "-" + id + ".json");
                // The file text is applied before its emptiness is checked, so the empty case
                // loads data twice and the second call decides the final content.
                config.setJsonData(json, true);
                config.buildPageJson();
                config.setSourceUrl(date);
                config.setDirty(dirty);
                if (!StringUtil.isEmpty(json)) {
                    config.setReady(false);
                    config.setExtra(JsonParserUtil.getString(JsonParserUtil.parseJsonObject(json), "ver"));
                    taskResult.success = true;
                    taskResult.message = "ok";
                    taskResult.data = config;
                } else {
                    config.setJsonData(HomeConfig.buildDataJson(), false);
                    config.buildPageJson();
                    config.setReady(true);
                    taskResult.success = true;
                    taskResult.message = "ok";
                    taskResult.data = config;
                }
            }
        }
        return taskResult;
    }

    /**
     * Downloads the zip from args[0] and records the resource time only when unzipping succeeds.
     * success is never set, so callers cannot read the outcome from the result.
     */
    public static TaskResult downloadDictResource(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length >= 1) {
            String filePath = HttpUtil.downloadFile((String) taskResult.args[0],
                    DataManager.getDownloadPath() + "dict_resource.zip");
            if (filePath != null && DataManager.unzipHomeResources(filePath)) {
                PreferenceStore.getInstance().setHomeResourceLastTime(Long.valueOf(TimeUtil.getCurrentTimeMillis()));
            }
        }
        return taskResult;
    }

    // Returns 0 on failure, 1 on success, 2 when local changes still have to be uploaded.
    private static int syncDownload(String uid, String auth, String url) {
        int result = 0;
        Payload payload = UrlFactory.syncDownloadRequest(uid, auth);
        // A null payload returns 0 without any request. needsVerify turns a successful parse into
        // 2, which syncWordBook passes on as the force flag for syncUpload.
        if (payload != null) {
            String text = HttpUtil.postData(url, payload);
            SyncDataParser parser = new SyncDataParser();
            if (parser.sync(uid, text)) {
                result = parser.needsVerify ? 2 : 1;
            }
        }
        return result;
    }

    private static int syncUpload(String uid, String auth, String url, boolean force) {
        int result = 0;
        long lastTime = PreferenceStore.getInstance().getLastVerifyTime();
        // uploads at least every 60 days, or when forced
        if (force || lastTime == 0L || lastTime + 60L * 24 * 60 * 60 * 1000 < TimeUtil.getCurrentTimeMillis()) {
            Payload payload = UrlFactory.syncUploadRequest(uid, auth);
            if (payload != null && SyncDataParser.syncCategories(uid, HttpUtil.postData(url, payload))) {
                // The verify time advances only after syncCategories accepts the reply, so a
                // failed upload is retried at the next sync.
                PreferenceStore.getInstance().setLastVerifyTime(TimeUtil.getCurrentTimeMillis());
                result = 1;
            }
        }
        return result;
    }

    /**
     * A non-empty reply sets success, but message becomes "ok" only when a client id was parsed
     * and stored. The other handlers check that message value before relying on the id. A channel
     * is stored only when present.
     */
    public static TaskResult loadClientId(TaskResult taskResult) {
        String text = HttpUtil.fetchData(UrlFactory.clientIdUrl(), taskResult.post, false);
        if (!StringUtil.isEmpty(text)) {
            taskResult.success = true;
            UpdateParser parser = new UpdateParser();
            parser.parse2(text);
            if (!StringUtil.isEmpty(parser.getCid())) {
                LogUtil.logInfo("DataBusiness", "获取客户端id成功：" + parser.getCid());
                PreferenceStore.getInstance().setClientId(parser.getCid());
                if (!StringUtil.isEmpty(parser.getChannel())) {
                    PreferenceStore.getInstance().setSdkChannel(parser.getChannel());
                }
                taskResult.message = "ok";
            }
        }
        return taskResult;
    }

    /**
     * Reads args[0] as the user name and args[1] as the second credential. A status other than
     * "ok" puts the extracted "msg" content in data and leaves message unset. Stored account
     * fields and the ScbDao merges are skipped once the task is cancelled, but message still
     * becomes "ok" when auth and uid were present.
     */
    public static TaskResult login(TaskResult taskResult, ActionTask task) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            String userName = (String) taskResult.args[0];
            String text = HttpUtil.fetchData(UrlFactory.loginUrl(userName, (String) taskResult.args[1]), taskResult.post, false);
            if (!StringUtil.isEmpty(text)) {
                taskResult.success = true;
                JSONObject jSONObject = JsonParserUtil.parseJsonObject(text);
                if (!"ok".equalsIgnoreCase(JsonParserUtil.getString(jSONObject, "status"))) {
                    taskResult.data = LoginRegisterParser.extractAccount(text, "msg");
                } else {
                    String auth = JsonParserUtil.getString(jSONObject, "auth");
                    String uid = JsonParserUtil.getString(jSONObject, "uid");
                    if (!StringUtil.isEmpty(auth) && !StringUtil.isEmpty(uid)) {
                        String mobile = JsonParserUtil.getString(jSONObject, "mobile");
                        String email = JsonParserUtil.getString(jSONObject, "email");
                        String avatar = JsonParserUtil.getString(jSONObject, "avatar");
                        String emailCheck = JsonParserUtil.getString(jSONObject, "email_check");
                        String mobileCheck = JsonParserUtil.getString(jSONObject, "mobile_check");
                        // Cancellation is checked separately before the merges, so a cancel after
                        // the credentials are stored still skips merging local data into the uid.
                        if (!task.cancelled) {
                            PreferenceStore preferenceStore = PreferenceStore.getInstance();
                            preferenceStore.setAuth(auth);
                            preferenceStore.setUid(uid);
                            preferenceStore.setUsername(userName);
                            preferenceStore.setLoginType(4);
                            preferenceStore.setUserPhone(mobile);
                            // Only the exact string "1" sets the check flags. A missing or other
                            // value stores false.
                            if ("1".equals(mobileCheck)) {
                                preferenceStore.setUserPhoneCheck(true);
                            } else {
                                preferenceStore.setUserPhoneCheck(false);
                            }
                            preferenceStore.setUserEmail(email);
                            if ("1".equals(emailCheck)) {
                                preferenceStore.setUserEmailCheck(true);
                            } else {
                                preferenceStore.setUserEmailCheck(false);
                            }
                            preferenceStore.setUserAvatar(avatar);
                        }
                        if (!task.cancelled) {
                            ScbDao.mergeCategoryAuth(uid);
                            ScbDao.mergeFamiliarAuth(uid);
                        }
                        taskResult.message = "ok";
                    }
                }
            }
        }
        return taskResult;
    }

    /**
     * Words that are neither ASCII-only nor GBK-encodable skip both lookups and get an online
     * placeholder of type -3, which becomes -5 when an example package is available. Other words
     * try the local exact match, then a similar match tagged with the original query, and only
     * then the network. An empty network reply returns null.
     */
    private static WordDetailInfo queryWord(String word, boolean useLocal) {
        WordDetailInfo result;
        if (!StringUtil.isAsciiOnly(word) && !StringUtil.isGbkEncodable(word)) {
            result = new WordDetailInfo();
            result.setWord(word);
            result.setType(-3);
            result.setOnline(true);
            result.initEmpty();
            DictionaryPackage dictionaryPackage = getExampleCache(word);
            if (dictionaryPackage != null) {
                result.setDictionaryPackage(dictionaryPackage);
                result.setType(-5);
            }
        } else {
            if (useLocal) {
                result = LocalSearch4.searchWord(word);
                if (result == null) {
                    result = LocalSearch4.searchSimilar(word, null);
                    if (result != null) {
                        result.setQuery(word);
                    }
                }
                if (result != null) {
                    return result;
                }
            }
            String text = HttpUtil.fetchData(UrlFactory.wordUrl(word, null), false, false);
            if (StringUtil.isEmpty(text)) {
                result = null;
            } else {
                result = WordParser.parseWord(text);
                if (result != null) {
                    if (StringUtil.isEmpty(result.getWord())) {
                        result.setWord(word);
                    }
                    if (result.isSuccess()) {
                        // Successful online results are stored as a word-to-dictionary mapping
                        // plus the raw reply bytes, taken with the platform default charset. A
                        // result of type -3 gets the same example-package fallback as the
                        // placeholder path.
                        DigitalDictionaryDao.saveWordMapping(result.getWord(), result.getDictionaryId());
                        DictDao.saveWord(result.getDictionaryId(), result.getWord(), result.getLanguage(), text.getBytes());
                    } else if (result.getType() == -3) {
                        DictionaryPackage dictionaryPackage = getExampleCache(word);
                        if (dictionaryPackage != null) {
                            result.setDictionaryPackage(dictionaryPackage);
                            result.setType(-5);
                        }
                    }
                    result.setOnline(true);
                }
            }
        }
        return result;
    }

    /**
     * Although the parameter is named type, queryWord passes the looked-up word. A missing or
     * unparseable cached package triggers a synchronous loadExampleInfo. A cached package older
     * than two days (172,800,000 ms) is returned at once while a DnsTaskThread gets a task whose
     * version is taken from the package's title.
     */
    public static DictionaryPackage getExampleCache(String type) {
        long updateTime = 0L;
        DictionaryPackage cached = DigitalDictionaryDao.getDigitalKey(type);
        String json;
        if (cached != null) {
            json = cached.getSource();
            updateTime = cached.getTimestamp();
        } else {
            json = null;
        }
        DictionaryPackage pkg = GenuineDictionaryParser.parseTagCollection(json);
        if (pkg == null) {
            // The args follow loadExampleInfo's layout: a flag, the type, then the examples value.
            // loadExampleInfo does not read args[0].
            Object[] args = {false, type, null};
            TaskResult taskResult = new TaskResult();
            taskResult.args = args;
            pkg = (DictionaryPackage) loadExampleInfo(taskResult).data;
        } else if (updateTime + 2 * 24 * 60 * 60 * 1000 < TimeUtil.getCurrentTimeMillis()) {
            // cache older than two days: refresh it in the background
            String version = pkg.getTitle();
            Object[] args = {true, type, version};
            TaskResult taskResult = new TaskResult();
            taskResult.args = args;
            new DnsTaskThread(taskResult).start();
        }
        return pkg;
    }

    /**
     * Loads the settings catalog from its cache file and refetches when the cache is unusable or
     * at least a day old (86,400,000 ms). For example, a fetch at 10:00 followed by a call at
     * 09:00 the next day is 23 hours later and keeps the cache. The network reply is parsed
     * without an emptiness check, and it replaces the cache only when it parses non-null.
     */
    private static DictionaryCenterData loadDictionaryList() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        DictionaryCenterData center = null;
        String filePath = DataManager.getResourcePath("sdk_dictionary_v2.0.json", 5);
        boolean needRefresh = true;
        if (filePath != null) {
            String jsonString = DataManager.readFileText(filePath);
            center = GenuineDictionaryParser.parseSdkDictionary(jsonString, false);
        }
        if (center == null) {
            preferenceStore.setSdkDictionaryVer("");
        } else {
            long lastTime = preferenceStore.getSdkDictionaryLastTime().longValue();
            long currentTime = TimeUtil.getCurrentTimeMillis();
            if (lastTime + 24 * 60 * 60 * 1000 >= currentTime) {
                needRefresh = false;
            }
        }
        if (needRefresh && NetworkUtil.isAnyNetworkConnected()) {
            String url = UrlFactory.settingCidianUrl();
            String jsonString = HttpUtil.fetchData(url, false, true);
            DictionaryCenterData center2 = GenuineDictionaryParser.parseSdkDictionary(jsonString, true);
            if (center2 != null) {
                center = center2;
            }
        }
        return center;
    }

    /**
     * Uploads incomplete words in batches of 500. For 1201 words, count = 1201 / 500 = 2, plus 1
     * for the remainder = 3, giving ranges [0,500), [500,1000) and [1000,1201). Each reply is
     * passed to syncWordInfo, whose result is ignored, so one failed batch does not stop the rest.
     */
    private static void uploadFavorites(String url, String auth) {
        List all = ScbDao.loadIncompleteWords();
        if (!StringUtil.isListEmpty(all)) {
            int size = all.size();
            int maxSize = 500;
            int count = size / maxSize;
            if (size % maxSize != 0) {
                count++;
            }
            for (int a = 0; a < count; a++) {
                int start = a * maxSize;
                int end = (a + 1) * maxSize;
                if (end > size) {
                    end = size;
                }
                Payload str = UrlFactory.syncWordsRequest(all, auth, start, end);
                if (str != null) {
                    String jsonString = HttpUtil.postData(url, str);
                    SyncDataParser.syncWordInfo(jsonString, true);
                }
            }
        }
    }

    /**
     * The extracted field is stored as the appid together with the current time. A reply with no
     * field keeps success true but leaves message unset.
     */
    public static TaskResult loadConfig(TaskResult taskResult) {
        String text = HttpUtil.fetchData(UrlFactory.configUrl(), taskResult.post, false);
        if (!StringUtil.isEmpty(text)) {
            taskResult.success = true;
            String config = StringUtil.extractField(text);
            if (config != null) {
                PreferenceStore preferenceStore = PreferenceStore.getInstance();
                preferenceStore.setAppid(config);
                preferenceStore.setLastAppidTime(TimeUtil.getCurrentTimeMillis());
                taskResult.message = "ok";
            }
        }
        return taskResult;
    }

    /**
     * Works like login, but the login type comes from args[0] and the user name from the reply's
     * "username" field. args[1] and args[2] go into the request. A non-ok status leaves data
     * unset.
     */
    public static TaskResult openLogin(TaskResult taskResult, ActionTask task) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            int loginType = (Integer) taskResult.args[0];
            String text = HttpUtil.fetchData(UrlFactory.openLoginUrl(loginType, (String) taskResult.args[1], (String) taskResult.args[2]), taskResult.post, false);
            if (!StringUtil.isEmpty(text)) {
                taskResult.success = true;
                JSONObject jSONObject = JsonParserUtil.parseJsonObject(text);
                if ("ok".equalsIgnoreCase(JsonParserUtil.getString(jSONObject, "status"))) {
                    String auth = JsonParserUtil.getString(jSONObject, "auth");
                    String uid = JsonParserUtil.getString(jSONObject, "uid");
                    String userName = JsonParserUtil.getString(jSONObject, "username");
                    if (!StringUtil.isEmpty(auth) && !StringUtil.isEmpty(uid)) {
                        String mobile = JsonParserUtil.getString(jSONObject, "mobile");
                        String email = JsonParserUtil.getString(jSONObject, "email");
                        String avatar = JsonParserUtil.getString(jSONObject, "avatar");
                        String emailCheck = JsonParserUtil.getString(jSONObject, "email_check");
                        String mobileCheck = JsonParserUtil.getString(jSONObject, "mobile_check");
                        if (!task.cancelled) {
                            PreferenceStore preferenceStore = PreferenceStore.getInstance();
                            preferenceStore.setAuth(auth);
                            preferenceStore.setUid(uid);
                            preferenceStore.setUsername(userName);
                            preferenceStore.setLoginType(loginType);
                            preferenceStore.setUserPhone(mobile);
                            if ("1".equals(mobileCheck)) {
                                preferenceStore.setUserPhoneCheck(true);
                            } else {
                                preferenceStore.setUserPhoneCheck(false);
                            }
                            preferenceStore.setUserEmail(email);
                            if ("1".equals(emailCheck)) {
                                preferenceStore.setUserEmailCheck(true);
                            } else {
                                preferenceStore.setUserEmailCheck(false);
                            }
                            preferenceStore.setUserAvatar(avatar);
                        }
                        if (!task.cancelled) {
                            ScbDao.mergeCategoryAuth(uid);
                            ScbDao.mergeFamiliarAuth(uid);
                        }
                        taskResult.message = "ok";
                    }
                }
            }
        }
        return taskResult;
    }

    // Returns dir + name when that path stays inside dir, otherwise null.
    private static String resolveChildPath(String dir, String name) {
        // Canonical paths resolve "." and ".." segments, so "/data/snd/" with "../x.mp3" gives
        // "/data/x.mp3" and returns null. Because dir is joined to name directly, dir must end
        // with a separator: "/data/snd" + "a.mp3" gives "/data/snda.mp3", which also returns null.
        // The value returned is the raw dir + name, not the canonical path.
        if (dir == null || name == null) {
            return null;
        }
        try {
            String basePath = new File(dir).getCanonicalPath();
            // The trailing separator stops a sibling such as "/data/snd2" from passing the prefix
            // test against "/data/snd".
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            String targetPath = new File(dir + name).getCanonicalPath();
            if (targetPath.startsWith(basePath)) {
                return dir + name;
            }
        } catch (IOException ex) {
            LogUtil.logException("DataBusiness", ex);
        }
        return null;
    }

    /**
     * Type "e" maps to the "_s_" file, in step with the S preference getters used for "e". Any
     * other type yields null.
     */
    private static String getDictionaryFileName(String type) {
        return "h".equals(type) ? "genuine_dictionary_h_v2.0.json"
                : "l".equals(type) ? "genuine_dictionary_l_v2.0.json"
                : "z".equals(type) ? "genuine_dictionary_z_v2.0.json"
                : "e".equals(type) ? "genuine_dictionary_s_v2.0.json" : null;
    }

    /**
     * Uses args[1] as a Boolean choosing the SDK or the regular recommendation URL; args[0] is not
     * read. An empty list still counts as ok when the parser reports more pages, and the raw reply
     * is cached to a separate file for each variant.
     */
    public static TaskResult loadRecommend(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length >= 2) {
            boolean sdk = (Boolean) taskResult.args[1];
            String text = HttpUtil.fetchData(sdk ? UrlFactory.sdkRecommendUrl() : UrlFactory.recommendUrl(), taskResult.post, false);
            if (!StringUtil.isEmpty(text)) {
                taskResult.success = true;
                OperationRecommendParser parser = new OperationRecommendParser();
                List list = parser.parseRecommendations(text, sdk);
                if (!StringUtil.isListEmpty(list) || parser.isHasMore()) {
                    if (sdk) {
                        DataManager.writeText(DataManager.getXmlPath() + "sdk_recommend.xml", text);
                    } else {
                        DataManager.writeText(DataManager.getXmlPath() + "recommend_v2.0.xml", text);
                    }
                    taskResult.message = "ok";
                    taskResult.data = list;
                }
            }
        }
        return taskResult;
    }

    /**
     * Returns suggestion mappings for a word, preferring the cached copy while it is under five
     * days old (432,000 seconds, compared in seconds). For example, saved at 1,000,000 s and
     * checked at 1,500,000 s is 500,000 s later, so a refresh is tried. An empty word returns
     * null.
     */
    private static HashMap<String, String> loadSuggestMap(String word) {
        HashMap<String, String> map = null;
        if (!StringUtil.isEmpty(word)) {
            long savedTime = 0L;
            String cached = DictSettingStore.getInstance().getString(word);
            if (!StringUtil.isEmpty(cached)) {
                // cached value is "<data>\t<seconds>"
                int lastIndexOf = cached.lastIndexOf("\t");
                // A value with no tab, or a tab only at index 0, yields no map, which forces a
                // refresh.
                if (lastIndexOf > 0) {
                    savedTime = Long.parseLong(cached.substring(lastIndexOf + 1));
                    map = GenuineDictionaryParser.parseSuggestions(word, cached.substring(0, lastIndexOf), false);
                }
            } else {
                savedTime = 0L;
                map = null;
            }
            boolean needRefresh = map == null || map.size() == 0
                    || savedTime + 5 * 24 * 60 * 60 < TimeUtil.getCurrentTimeMillis() / 1000L;
            HashMap<String, String> map1;
            // Short-circuiting means the network is queried only when a refresh is needed and a
            // connection exists. A null or empty network map falls back to the cached map, even a
            // stale one.
            if (!needRefresh || !NetworkUtil.isAnyNetworkConnected()
                    || (map1 = GenuineDictionaryParser.parseSuggestions(word,
                            HttpUtil.fetchData(UrlFactory.suggestDictionaryUrl(word), false, true), true)) == null
                    || map1.size() <= 0) {
                map1 = map;
            }
            map = map1;
        }
        return map;
    }

    /**
     * The offline list is cached to "cikulist_v5.xml" only when it parses to a non-empty list. A
     * non-empty but useless reply sets success without message "ok".
     */
    public static TaskResult loadCikuList(TaskResult taskResult) {
        String text = HttpUtil.fetchData(UrlFactory.cikuListUrl(), taskResult.post, false);
        if (!StringUtil.isEmpty(text)) {
            taskResult.success = true;
            List list = OfflineParser.parseItemList(text);
            if (!StringUtil.isListEmpty(list)) {
                DataManager.writeText(DataManager.getXmlPath() + "cikulist_v5.xml", text);
                taskResult.message = "ok";
                taskResult.data = list;
            }
        }
        return taskResult;
    }

    /**
     * Besides returning the parsed update info, estimates the offset between server and local time
     * in seconds and stores it. message becomes "ok" for any non-empty reply, even one with no
     * server time.
     */
    public static TaskResult checkUpdate(TaskResult taskResult) {
        long start = TimeUtil.getCurrentTimeMillis();
        String text = HttpUtil.fetchData(UrlFactory.updateCheckUrl(), taskResult.post, false);
        if (!StringUtil.isEmpty(text)) {
            taskResult.success = true;
            UpdateParser2 parser = new UpdateParser2();
            parser.parseXml(text);
            if (parser.getServerTime() > 0L) {
                // half of the request round trip, in seconds
                long delay = (TimeUtil.getCurrentTimeMillis() - start) / 2000L;
                long localSeconds = TimeUtil.getCurrentTimeMillis() / 1000L;
                long offset = delay + (parser.getServerTime() - localSeconds);
                PreferenceStore.getInstance().setTimeGap(offset);
            }
            taskResult.message = "ok";
            taskResult.data = parser;
        }
        return taskResult;
    }

    /**
     * Reads args[0] as the file name and args[1] as the accent; both must be non-empty. The file
     * is saved in the sound directory only when resolveChildPath accepts the name, and the
     * downloaded path is returned as data.
     */
    public static TaskResult downloadAudio(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            String fileName = (String) taskResult.args[0];
            String accent = (String) taskResult.args[1];
            if (!StringUtil.isEmpty(fileName) && !StringUtil.isEmpty(accent)) {
                String dir = DataManager.getSoundDirPath();
                if (dir != null) {
                    String path = resolveChildPath(dir, fileName);
                    String result = path == null ? null : HttpUtil.downloadFile(UrlFactory.audioUrl(accent, fileName), path);
                    if (!StringUtil.isEmpty(result)) {
                        taskResult.success = true;
                        taskResult.message = "ok";
                        taskResult.data = result;
                    }
                }
            }
        }
        return taskResult;
    }

    /**
     * Takes a SoundImageView in args[0]. A sound type of 6 downloads the view's own URL, and other
     * types build the URL from its accent and file name. Either way the file must resolve inside
     * the sound directory.
     */
    public static TaskResult downloadSound(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            SoundImageView view = (SoundImageView) taskResult.args[0];
            if (view != null) {
                String dir = DataManager.getSoundDirPath();
                if (dir != null) {
                    String path = resolveChildPath(dir, view.getFileName());
                    String result = path == null ? null : HttpUtil.downloadFile(view.getSoundType() == 6 ? view.getSoundUrl()
                            : UrlFactory.audioUrl(view.getAccent(), view.getFileName()), path);
                    if (!StringUtil.isEmpty(result)) {
                        taskResult.success = true;
                        taskResult.message = "ok";
                        taskResult.data = result;
                    }
                }
            }
        }
        return taskResult;
    }

    /**
     * Reads the first "status" tag of an XML reply, trimmed and compared case-insensitively with
     * "OK", so " ok " passes.
     */
    public static TaskResult checkAccount(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            String text = HttpUtil.fetchData(UrlFactory.checkAccountUrl((String) taskResult.args[0], (String) taskResult.args[1]), taskResult.post, false);
            if (!StringUtil.isEmpty(text)) {
                taskResult.success = true;
                String status = XmlUtil.getFirstTagText(text, "status");
                if (status != null && "OK".equalsIgnoreCase(status.trim())) {
                    taskResult.message = "ok";
                }
            }
        }
        return taskResult;
    }

    /**
     * The list date is recorded only when the cache file was written. message "ok" and the data do
     * not depend on that write.
     */
    public static TaskResult loadHotWordList(TaskResult taskResult) {
        String text = HttpUtil.fetchData(UrlFactory.hotWordListUrl(), taskResult.post, false);
        if (!StringUtil.isEmpty(text)) {
            taskResult.success = true;
            List list = HotWordParser.parseHotWords(text);
            if (list != null && list.size() > 0) {
                if (DataManager.writeText(DataManager.getXmlPath() + "hotwordlist.json", text)) {
                    PreferenceStore.getInstance().setListDate(TimeUtil.formatCurrentDate(null));
                }
                taskResult.message = "ok";
                taskResult.data = list;
            }
        }
        return taskResult;
    }

    /**
     * Same flow as loadHotWordList, but writes "hotword.json" and records the hot date.
     */
    public static TaskResult loadHotWord(TaskResult taskResult) {
        String text = HttpUtil.fetchData(UrlFactory.hotWordUrl(), taskResult.post, false);
        if (!StringUtil.isEmpty(text)) {
            taskResult.success = true;
            List list = HotWordParser.parseHotWords(text);
            if (list != null && list.size() > 0) {
                if (DataManager.writeText(DataManager.getXmlPath() + "hotword.json", text)) {
                    PreferenceStore.getInstance().setHotDate(TimeUtil.formatCurrentDate(null));
                }
                taskResult.message = "ok";
                taskResult.data = list;
            }
        }
        return taskResult;
    }

    /**
     * Malformed JSON is logged rather than thrown, leaving success true with message unset, just
     * as an empty match list does.
     */
    public static TaskResult loadRelatedWords(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            String text = HttpUtil.fetchData(UrlFactory.relatedWordUrl((String) taskResult.args[0]), taskResult.post, false);
            if (!StringUtil.isEmpty(text)) {
                taskResult.success = true;
                JSONObject jSONObject;
                try {
                    jSONObject = new JSONObject(text);
                } catch (JSONException ex) {
                    LogUtil.logException("DataBusiness", ex);
                    jSONObject = null;
                }
                if (jSONObject != null) {
                    List list = WordParser.parseSentenceMatches(jSONObject);
                    if (!StringUtil.isListEmpty(list)) {
                        taskResult.message = "ok";
                        taskResult.data = list;
                    }
                }
            }
        }
        return taskResult;
    }

    /**
     * Takes args[0] as the accent and args[1] as the file name, the reverse of downloadAudio's
     * order, but does the same guarded download into the sound directory.
     */
    public static TaskResult downloadAudioFile(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            String dir = DataManager.getSoundDirPath();
            if (dir != null) {
                String accent = (String) taskResult.args[0];
                String fileName = (String) taskResult.args[1];
                String path = resolveChildPath(dir, fileName);
                String result = path == null ? null : HttpUtil.downloadFile(UrlFactory.audioUrl(accent, fileName), path);
                if (!StringUtil.isEmpty(result)) {
                    taskResult.success = true;
                    taskResult.message = "ok";
                    taskResult.data = result;
                }
            }
        }
        return taskResult;
    }

    /**
     * Expects the word, the useLocal flag, a WordDetailView callback and a WordDetialParentView in
     * args[0] to args[3]. When queryWord returns a local result, args[1] is set to false so the
     * caller can tell the result came from local data.
     */
    public static TaskResult loadWordDetailView(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length >= 4) {
            String word = (String) taskResult.args[0];
            boolean useLocal = (Boolean) taskResult.args[1];
            WordDetailView callback = (WordDetailView) taskResult.args[2];
            WordDetialParentView view = (WordDetialParentView) taskResult.args[3];
            if (!StringUtil.isEmpty(word) && callback != null && view != null) {
                WordDetailInfo result = queryWord(word, useLocal);
                if (result != null) {
                    if (result.isLocalResult()) {
                        taskResult.args[1] = false;
                    }
                    // views are built on this worker thread, which needs a Looper
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    // Only a non-null built view marks success, so a query result that yields no
                    // view still leaves success false.
                    SearchResult detailView = ChildViewBuilder.buildChildViews(view, result, callback);
                    if (detailView != null) {
                        taskResult.success = true;
                        taskResult.message = "ok";
                        taskResult.data = detailView;
                    }
                }
            }
        }
        return taskResult;
    }

    /**
     * Reads the dictionary id, word and language from args[0] to args[2]. Every parsed result is
     * saved, but empty results are saved with null bytes and do not set message or data.
     */
    public static TaskResult loadWord(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            String dictionaryId = (String) taskResult.args[0];
            String word = (String) taskResult.args[1];
            String language = (String) taskResult.args[2];
            String text = HttpUtil.fetchData(UrlFactory.wordUrl(word, language), taskResult.post, false);
            if (!StringUtil.isEmpty(text)) {
                taskResult.success = true;
                WordDetailInfo result = WordParser.parseWord(text);
                if (result != null) {
                    byte[] bytes = null;
                    if (!result.isEmptyResult()) {
                        bytes = text.getBytes();
                        taskResult.message = "ok";
                        taskResult.data = result;
                    }
                    DictDao.saveWord(dictionaryId, word, language, bytes);
                }
            }
        }
        return taskResult;
    }

    public static TaskResult register(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            String first = (String) taskResult.args[0];
            String second = (String) taskResult.args[1];
            String third = (String) taskResult.args[2];
            String fourth = (String) taskResult.args[3];
            // The fourth argument's emptiness selects the final boolean passed to registerUrl. A
            // non-ok status returns the extracted "msg" content as data.
            String text = HttpUtil.fetchData(StringUtil.isEmpty(fourth) ? UrlFactory.registerUrl(first, second, third, fourth, false)
                    : UrlFactory.registerUrl(first, second, third, fourth, true), taskResult.post, false);
            if (!StringUtil.isEmpty(text)) {
                taskResult.success = true;
                if (!"ok".equalsIgnoreCase(JsonParserUtil.getString(JsonParserUtil.parseJsonObject(text), "status"))) {
                    taskResult.data = LoginRegisterParser.extractRegisterAccount(text, "msg");
                } else {
                    taskResult.message = "ok";
                }
            }
        }
        return taskResult;
    }

    public static TaskResult sendReport(TaskResult taskResult) {
        // Any non-empty reply counts as delivered. Its content is never parsed.
        if (taskResult.args != null && taskResult.args.length != 0
                && !StringUtil.isEmpty(HttpUtil.fetchData(UrlFactory.reportUrl((String) taskResult.args[0]), taskResult.post, false))) {
            taskResult.success = true;
            taskResult.message = "ok";
        }
        return taskResult;
    }

    /**
     * Same contract as sendReport, with the feedback URL.
     */
    public static TaskResult sendFeedback(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0
                && !StringUtil.isEmpty(HttpUtil.fetchData(UrlFactory.feedbackUrl((String) taskResult.args[0]), taskResult.post, false))) {
            taskResult.success = true;
            taskResult.message = "ok";
        }
        return taskResult;
    }

    /**
     * A non-ok status returns the email-related "msg" content from
     * LoginRegisterParser.extractEmail as data for the caller to show.
     */
    public static TaskResult resetPassword(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            String text = HttpUtil.fetchData(UrlFactory.resetPasswordUrl((String) taskResult.args[0]), taskResult.post, false);
            if (!StringUtil.isEmpty(text)) {
                taskResult.success = true;
                if (!"ok".equalsIgnoreCase(JsonParserUtil.getString(JsonParserUtil.parseJsonObject(text), "status"))) {
                    taskResult.data = LoginRegisterParser.extractEmail(text, "msg");
                } else {
                    taskResult.message = "ok";
                }
            }
        }
        return taskResult;
    }

    /**
     * Sends args[0] to args[3] to the profile URL. A non-ok status returns the fields extracted by
     * extractPasswordFields.
     */
    public static TaskResult updateProfile(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            String text = HttpUtil.fetchData(UrlFactory.updateProfileUrl((String) taskResult.args[0], (String) taskResult.args[1],
                    (String) taskResult.args[2], (String) taskResult.args[3]), taskResult.post, false);
            if (!StringUtil.isEmpty(text)) {
                taskResult.success = true;
                if (!"ok".equalsIgnoreCase(JsonParserUtil.getString(JsonParserUtil.parseJsonObject(text), "status"))) {
                    taskResult.data = LoginRegisterParser.extractPasswordFields(text, "msg");
                } else {
                    taskResult.message = "ok";
                }
            }
        }
        return taskResult;
    }

    /**
     * Sends args[0] and args[1] to the bind URL. A non-ok status returns what
     * extractCaptchaOrMobile finds in "msg".
     */
    public static TaskResult bindAccount(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            String text = HttpUtil.fetchData(UrlFactory.bindUrl((String) taskResult.args[0], (String) taskResult.args[1]), taskResult.post, false);
            if (!StringUtil.isEmpty(text)) {
                taskResult.success = true;
                if (!"ok".equalsIgnoreCase(JsonParserUtil.getString(JsonParserUtil.parseJsonObject(text), "status"))) {
                    taskResult.data = LoginRegisterParser.extractCaptchaOrMobile(text, "msg");
                } else {
                    taskResult.message = "ok";
                }
            }
        }
        return taskResult;
    }

    public static TaskResult syncRequest(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            // Only args[1] is read; args[0] must exist because of the length check but is not
            // used. Success needs both a non-empty reply and a true result from syncWordInfo.
            ResultItem item = (ResultItem) taskResult.args[1];
            if (item != null) {
                String text = HttpUtil.fetchData(UrlFactory.syncRequestUrl(item.getWord()), taskResult.post, false);
                if (!StringUtil.isEmpty(text) && SyncDataParser.syncWordInfo(text, true)) {
                    taskResult.success = true;
                    taskResult.message = "ok";
                }
            }
        }
        return taskResult;
    }

    /**
     * Runs only with a stored uid and auth. Local data is first merged into the uid, then the
     * account is downloaded. A successful download may trigger an upload, and an accepted upload
     * is followed by a second download to pick up the merged state. Favorites upload whenever the
     * first download succeeded. The word count is refreshed even when the sync fails.
     */
    public static TaskResult syncWordBook(TaskResult taskResult) {
        String uid = PreferenceStore.getInstance().getUid();
        String auth = PreferenceStore.getInstance().getAuth();
        if (!StringUtil.isEmpty(uid) && !StringUtil.isEmpty(auth)) {
            ScbDao.mergeCategoryAuth(uid);
            ScbDao.mergeFamiliarAuth(uid);
            int downloadResult = syncDownload(uid, auth, "http://sync.wordbook.example/scb/sync.php");
            if (downloadResult > 0) {
                // A download result of 2 sets force, so the upload runs regardless of the
                // sixty-day window. A result of 1 uploads only when that window has passed.
                if (syncUpload(uid, auth, "http://sync.wordbook.example/scb/sync.php", downloadResult > 1) > 0) {
                    syncDownload(uid, auth, "http://sync.wordbook.example/scb/sync.php");
                }
                uploadFavorites("http://sync.wordbook.example/scb/sync.php", auth);
                taskResult.success = true;
                taskResult.message = "ok";
            }
            int count = ScbDao.getTotalAddCount();
            DailyTaskManager.getInstance().updateWordCount(count);
        }
        return taskResult;
    }

    public static TaskResult loadSuggestions(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            String text = HttpUtil.fetchData(UrlFactory.suggestionUrl((String) taskResult.args[0]), taskResult.post, false);
            if (!StringUtil.isEmpty(text)) {
                taskResult.success = true;
                List list = SuggestionParser.parseSuggestions(text);
                if (!StringUtil.isListEmpty(list)) {
                    taskResult.message = "ok";
                    taskResult.data = list;
                }
            }
        }
        return taskResult;
    }

    /**
     * Reads the date, the day key and the type from args[0] to args[2]. The block for that day key
     * and type is extracted from the reply, and it is saved with its version only when it parses
     * into an EverydayEnglish.
     */
    public static TaskResult loadDaily(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            String date = (String) taskResult.args[0];
            String dayKey = (String) taskResult.args[1];
            String type = (String) taskResult.args[2];
            String text = HttpUtil.fetchData(UrlFactory.dailyUrl(new String[]{type}, new String[]{date}), taskResult.post, true);
            if (!StringUtil.isEmpty(text)) {
                taskResult.success = true;
                String json = EverydayEnglishParser.extractJson(text, dayKey, type);
                EverydayEnglish daily = EverydayEnglishParser.parse(json, dayKey);
                if (daily != null) {
                    DailyEnglishDao.saveDailyData(date, json, type, daily.getVersion());
                    taskResult.message = "ok";
                    taskResult.data = daily;
                }
            }
        }
        return taskResult;
    }

    /**
     * Downloads the URL in args[0] into the sound directory under the name in args[1], which must
     * resolve inside that directory.
     */
    public static TaskResult downloadFile(TaskResult taskResult) {
        if (taskResult.args != null && taskResult.args.length != 0) {
            String dir = DataManager.getSoundDirPath();
            if (dir != null) {
                String url = (String) taskResult.args[0];
                String fileName = (String) taskResult.args[1];
                String path = resolveChildPath(dir, fileName);
                String result = path == null ? null : HttpUtil.downloadFile(url, path);
                if (!StringUtil.isEmpty(result)) {
                    taskResult.success = true;
                    taskResult.message = "ok";
                    taskResult.data = result;
                }
            }
        }
        return taskResult;
    }

    /**
     * Prefetches daily content for today and the six days before. "ddci" gets its own request, and
     * all other favorite types share one. Every extracted block is saved with a version that
     * defaults to "0", and image URLs are gathered, stored, and handed to a download task. success
     * is never set, and any exception is logged with the result returned unchanged.
     */
    public static TaskResult loadDailyResources(TaskResult taskResult) {
        try {
            String ddciUrl = null;
            String[] dates = new String[7];
            long currentTimeMillis = System.currentTimeMillis();
            for (int i = 0; i < dates.length; i++) {
                // With the offset -i, dates[0] is today and dates[6] is six days back, in
                // "yyyyMMdd" form.
                dates[i] = TimeUtil.formatDateAfterDays(currentTimeMillis, -i, "yyyyMMdd");
            }
            HashMap imageMap = new HashMap<>();
            List types = DailyHelper.getItemNames(PreferenceStore.getInstance().getFavoriteSetting());
            Date date = new Date();
            DateFormat.getDateTimeInstance(3, 3).format(date);
            DailyResStore store = DailyResStore.getInstance();
            // remove returns true only when "ddci" was among the favorite types, and removing it
            // keeps it out of typeArray and the shared request.
            if (types.remove("ddci")) {
                ddciUrl = UrlFactory.dailyWordUrl(new String[]{"ddci"}, dates);
            }
            String[] typeArray = new String[types.size()];
            types.toArray(typeArray);
            String resourceUrl = UrlFactory.dailyResourceUrl(typeArray, dates);
            if (!TextUtils.isEmpty(ddciUrl)) {
                String text = HttpUtil.fetchData(ddciUrl, false, true);
                for (int i = 0; i < dates.length; i++) {
                    // ddci blocks are looked up with formatCompactDate(dates[i]) while the shared
                    // request uses dates[j] directly. Parsing uses the raw date.
                    String json = EverydayEnglishParser.extractJson(text, TimeUtil.formatCompactDate(dates[i]), "ddci");
                    if (!TextUtils.isEmpty(json)) {
                        EverydayEnglish daily = EverydayEnglishParser.parse(json, dates[i]);
                        if (daily != null) {
                            List sentences = daily.getSentences();
                            if (sentences != null && !sentences.isEmpty()) {
                                for (int j = 0; j < sentences.size(); j++) {
                                    String imageUrl = ((SentenceItem) sentences.get(j)).getImageUrl();
                                    if (!StringUtil.isEmpty(imageUrl)) {
                                        // Keys are image file names, so the same image used on
                                        // several days is kept once, with the later URL winning.
                                        imageMap.put(FileNameUtils.getFileName(imageUrl), imageUrl);
                                    }
                                }
                            }
                            String version = DailyJsonParser.getVersion(json);
                            String day = dates[i];
                            if (TextUtils.isEmpty(version)) {
                                version = "0";
                            }
                            DailyEnglishDao.saveDailyData(day, json, "ddci", version);
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(resourceUrl)) {
                String text = HttpUtil.fetchData(resourceUrl, false, true);
                if (!TextUtils.isEmpty(text)) {
                    for (int i = 0; i < typeArray.length; i++) {
                        for (int j = 0; j < dates.length; j++) {
                            String json = EverydayEnglishParser.extractJson(text, dates[j], typeArray[i]);
                            if (!TextUtils.isEmpty(json)) {
                                String version = DailyJsonParser.getVersion(json);
                                String day = dates[j];
                                String type = typeArray[i];
                                if (TextUtils.isEmpty(version)) {
                                    version = "0";
                                }
                                DailyEnglishDao.saveDailyData(day, json, type, version);
                                // getResMap supplies the images of the other types, and putAll
                                // merges them into the same file-name-keyed map used for ddci.
                                HashMap images = DailyJsonParser.getResMap(json, dates[j]);
                                if (images != null && images.size() > 0) {
                                    imageMap.putAll(images);
                                }
                            }
                        }
                    }
                }
            }
            // The image time is recorded only when at least one image URL was found.
            if (imageMap.size() > 0) {
                PreferenceStore.getInstance().setDailyImageTime(System.currentTimeMillis());
            }
            try {
                // saveAll merges into the store and getAll returns its whole content, so images
                // from earlier runs are downloaded too. If either call throws, imageMap keeps the
                // images collected in this run. A null result from getAll is handled by the check
                // below.
                store.saveAll(imageMap);
                imageMap = store.getAll();
            } catch (Exception ex) {}
            ArrayList<String> imageUrls = new ArrayList<>();
            if (imageMap != null) {
                for (String imageUrl : (Collection<String>) imageMap.values()) {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageUrls.add(imageUrl);
                    }
                }
            }
            // The download task is started with the collected URLs, even when the list is empty.
            new DownloadWebImgTask(null, null, imageUrls).start();
            // The request time is recorded regardless of how many blocks were saved.
            PreferenceStore.getInstance().setLastRequestEverydayDate(TimeUtil.getCurrentTimeMillis());
            return taskResult;
        } catch (Exception ex) {
            LogUtil.logException("DataBusiness", ex);
        }
        return taskResult;
    }
}
