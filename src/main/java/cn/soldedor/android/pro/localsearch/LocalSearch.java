/*
 * Looks up word entries in two optional add-on dictionaries, EC and CE, held as static LocalDict
 * handles shared by all callers. Each lookup picks a dictionary from its query. If that dictionary
 * is not loaded but its .dict file exists, the lookup starts a LoaderThread and returns null for
 * now. installPack unzips a new pack, releases the open dictionaries, converts the .dic files to
 * .dict with LocalSearch4 and loads them. Native Errors from LocalDict are caught throughout and
 * reported to StatisticsUtil together with the native library status.
 */
package cn.soldedor.android.pro.localsearch;

import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.parser.WordParser;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.ZipUtils;
import cn.telleto.android.dcalc.LocalDict;

import java.io.File;

/**
 * 本地词库搜索类
 *
 */
public class LocalSearch {

    private static LocalSearch instance = null;

    public static LocalSearch getInstance() {
        if (instance == null) {
            instance = new LocalSearch();
        }
        return instance;
    }

    private LocalSearch() {
    }

    /**
     * Volatile so that handles assigned by LoaderThread are seen by lookups running on other
     * threads.
     */
    private static volatile LocalDict ecDict = null;          // ecDict为加载的EC词库
    private static volatile LocalDict ceDict = null;          // ceDict为加载的CE词库
    /**
     * True while a LoaderThread is running. startLoading sets it, and the thread itself or release
     * clears it.
     */
    static boolean loading = false;

    public static void release() {
        // The inner finally closes the CE dictionary even if closing EC throws. On any failure,
        // both handles are dropped without further closing.
        try {
            try {
                if (ecDict != null) {
                    ecDict.close();
                    ecDict = null;
                }
            } finally {
                if (ceDict != null) {
                    ceDict.close();
                    ceDict = null;
                }
            }
        } catch (Exception ex) {
            LogUtil.logException("LocalSearch", ex);
            ecDict = ceDict = null;
        } catch (Error e) {
            LogUtil.logException("LocalSearch", e);
            ecDict = ceDict = null;
            String oldLibStatus = DataManager.getNativeLibStatus(3);
            StatisticsUtil.getInstance().recordException("DCL",   oldLibStatus + e.getMessage(), "error");
        }
        loading = false;
    }

    /**
     * Returns true only when CE is already loaded. Otherwise, if the CE .dict file exists, it
     * starts a background load and this call still returns false.
     */
    private boolean isCeReady() {
        boolean result = false;
        if (ceDict != null) {
            result = true;
        } else if (DataManager.getResourcePath("increase_ce.dict", 3) != null) {
            startLoading();
        }
        return result;
    }

    /**
     * Returns true when EC was already loaded or loads now. Returns false when no .dict path
     * exists, initDict returns false, or loading throws.
     */
    final boolean loadEcDict() {
        boolean load_succ = true;

        if (ecDict == null) {
            LogUtil.logInfo("LocalSearch", "loading increase_word_stock EC start...");      // 开始加载增值包的EC词库
            String ecPath =  DataManager.getResourcePath("increase_ec.dict", 3);
            if (ecPath != null) {
                try {
                    // 加载EC词库
                    LocalDict dict = new LocalDict(3);
                    if (dict.initDict(ecPath, true)) {
                        ecDict = dict;
                    }
                } catch (Exception ex) {
                    LogUtil.logException("LocalSearch", ex);
                    ecDict = null;
                } catch (Error e) {
                    LogUtil.logException("LocalSearch", e);
                    ecDict = null;
                    String oldLibStatus = DataManager.getNativeLibStatus(3);
                    StatisticsUtil.getInstance().recordException("DCL",   oldLibStatus + e.getMessage(), "error");
                }
            }
            // 删除解压增值包文件
            DataManager.deleteFile(DataManager.getResourcePath("increase_ec.dic", 3));

            if (ecDict != null) {
                LogUtil.logError("LocalSearch", "loading increase_word_stock EC succ!!!");  // EC词库加载成功
            } else {
                LogUtil.logError("LocalSearch", "loading increase_word_stock EC fail!!!");  // EC词库加载失败
                // A failed load also deletes the .dict file it tried.
                DataManager.deleteFile(ecPath);
                load_succ = false;
            }
        }
        return  load_succ;
    }

    /**
     * Same steps as loadEcDict, applied to the CE dictionary, which is opened with a LocalDict
     * built from 4 instead of 3.
     */
    final boolean loadCeDict() {
        boolean load_succ = true;
        if (ceDict == null) {
            LogUtil.logInfo("LocalSearch", "loading increase_word_stock CE start...");      // 开始加载增值包的CE词库
            String cePath =  DataManager.getResourcePath("increase_ce.dict", 3);
            if (cePath != null) {
                try {
                    LocalDict dict = new LocalDict(4);
                    if (dict.initDict(cePath, true)) {
                        ceDict = dict;
                    }
                } catch (Exception ex) {
                    LogUtil.logException("LocalSearch", ex);
                    ceDict = null;
                } catch (Error e) {
                    LogUtil.logException("LocalSearch", e);
                    ceDict = null;
                    String oldLibStatus = DataManager.getNativeLibStatus(3);
                    StatisticsUtil.getInstance().recordException("DCL",   oldLibStatus + e.getMessage(), "error");
                }
            }
            // 删除解压增值包文件
            DataManager.deleteFile(DataManager.getResourcePath("increase_ce.dic", 3));
            if (ceDict != null) {
                LogUtil.logError("LocalSearch", "loading increase_word_stock CE succ!!!");   // CE词库加载成功
            } else {
                LogUtil.logError("LocalSearch", "loading increase_word_stock CE fail!!!");  // CE词库加载失败
                DataManager.deleteFile(cePath);
                load_succ = false;
            }
        }
        return load_succ;
    }

    /**
     * 查询单词获取释义
     */
    public WordDetailInfo searchByKey(String key, String ver) {
        WordDetailInfo info = null;
        if (StringUtil.isEmpty(key)) {
            return info;
        }
        try {
            // Keys for which LocalSearch4.containsNonAscii is false go to EC; all other keys go to
            // CE.
            boolean isEC = !LocalSearch4.containsNonAscii(key);
            byte[] detail_bytes = null;
            if (isEC) {
                // If the chosen dictionary is not loaded yet, this starts loading it and the
                // lookup returns null this time.
                if (isEcReady()) {
                    detail_bytes = ecDict.searchByKey(key);
                }
            } else if (isCeReady()) {
                detail_bytes = ceDict.searchByKey(key);
            }
            if (!StringUtil.isEmptyBytes(detail_bytes)) {
                // Bytes are decoded with the platform default charset. A null or empty result
                // leaves info null.
                info = WordParser.parseLine(ver, new String(detail_bytes), isEC);
            }
        } catch (Exception e) {
            // Failures are logged and null is returned, so a failing lookup gives null instead of
            // throwing.
            LogUtil.logException("LocalSearch", e);
        } catch (Error e) {
            LogUtil.logException("LocalSearch", e);
            String oldLibStatus = DataManager.getNativeLibStatus(3);
            StatisticsUtil.getInstance().recordException("DCL", oldLibStatus + e.getMessage(), "error");
        }
        return info;
    }

    /**
     * 根据UW号查询单词获取释义
     */
    public WordDetailInfo searchByUwid(String uwid, String ver) {
        WordDetailInfo info = null;
        if (StringUtil.isEmpty(uwid)) {
            return info;
        }
        try {
            // The uwid goes to CE when LocalSearch4.isSupportedVersion accepts it, and to EC
            // otherwise.
            boolean isEC = !LocalSearch4.isSupportedVersion(uwid);
            byte[] detail_bytes = null;
            if (isEC) {
                if (isEcReady()) {
                    detail_bytes = ecDict.searchByUwid(uwid);
                }
            } else if (isCeReady()) {
                detail_bytes = ceDict.searchByUwid(uwid);
            }
            if (!StringUtil.isEmptyBytes(detail_bytes)) {
                info = WordParser.parseLine(ver, new String(detail_bytes), isEC);
            }
        } catch (Exception e) {
            LogUtil.logException("LocalSearch", e);
        } catch (Error e) {
            LogUtil.logException("LocalSearch", e);
            String oldLibStatus = DataManager.getNativeLibStatus(3);
            StatisticsUtil.getInstance().recordException("DCL", oldLibStatus + e.getMessage(), "error");
        }
        return info;
    }

    public boolean isEcReady() {
        boolean result = false;

        if (ecDict != null) {
            result = true;
        } else if (DataManager.getResourcePath("increase_ec.dict", 3) != null) {
            startLoading();
        }
        return result;
    }

    public void startLoading() {
        // Nothing starts when both dictionaries are loaded or a loader is already running.
        // LoaderThread skips whichever dictionary is already loaded.
        boolean ready = ecDict != null && ceDict != null;
        if (!ready && !loading) {
            loading = true;
            new LoaderThread(this).start();
        }
    }

    /**
     * 解压增值包，删除垃圾词库文件，加载新词库
     * @param localPackPath 需要解压的本地压缩包路径
     * @param desDir 解压后文件所放的目录
     *
     * @return 验证增值包是否成功
     */
    public boolean installPack(String localPackPath, String desDir) {
        boolean result = false;

        // Requires both paths to exist and desDir to be a directory. desDir is joined to file
        // names directly, so it needs a trailing separator.
        if (DataManager.fileExists(localPackPath) && DataManager.fileExists(desDir)) {
            File f = new File(desDir);
            if (f.isDirectory()) {
                String ecPath = desDir + "increase_ec.dic";
                String cePath = desDir + "increase_ce.dic";

                try {
                    // 开始解压增值包
                    LogUtil.logError("LocalSearch", "开始解压增强词库包");    // 增强词库包开始解压
                    ZipUtils.unzip(localPackPath, desDir);
                    // Both unzipped files must be present before the open dictionaries are
                    // released; otherwise the current dictionaries stay in use.
                    if (DataManager.fileExists(ecPath) && DataManager.fileExists(cePath)) {
                        // 释放DCL中的词库
                        release();

                        // 成功解压增值包
                        LogUtil.logError("LocalSearch", "压增强词库包解压成功");     // 增强词库包解压成功

                        LogUtil.logError("LocalSearch", "开始转换EC词库");       // 开始转换词库
                        // Conversion writes the .dict files that loadEcDict and loadCeDict then
                        // open. Because release has just dropped both handles, both loaders
                        // actually run.
                        boolean isECConverted = LocalSearch4.convertDict("increase_ec.dic", "increase_ec.dict", desDir);
                        LogUtil.logError("LocalSearch", "EC词库转换结束");       // 词库转换完成

                        LogUtil.logError("LocalSearch", "开始转换CE词库");       // 开始转换词库
                        boolean isCEConverted = LocalSearch4.convertDict("increase_ce.dic", "increase_ce.dict", desDir);
                        LogUtil.logError("LocalSearch", "CE词库转换结束");       // 词库转换完成

                        if (isECConverted) {
                            isECConverted = loadEcDict();
                        }
                        if (isCEConverted) {
                            isCEConverted = loadCeDict();
                        }
                        // Success needs both conversion and loading to succeed for each
                        // dictionary. For example, if EC converts and loads but CE conversion
                        // fails, the result is false while EC stays usable.
                        if (isECConverted && isCEConverted){
                            result = true;
                        }
                    } else {
                        // 解压失败
                        LogUtil.logError("LocalSearch", "压增强词库包解压失败");    // 增强词库包解压失败
                    }
                } catch (Exception ex) {
                    LogUtil.logException("LocalSearch", ex);
                } catch (Error error) {
                    LogUtil.logException("LocalSearch", error);
                    String oldLibStatus = DataManager.getNativeLibStatus(3);
                    StatisticsUtil.getInstance().recordException("DCL", oldLibStatus + error.getMessage(), "error");
                } finally {
                    // 删除垃圾文件
                    DataManager.deleteFile(ecPath);
                    DataManager.deleteFile(cePath);
                }
            }
        }

        return result;
    }


}
