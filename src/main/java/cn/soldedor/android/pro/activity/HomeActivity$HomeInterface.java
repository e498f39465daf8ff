/*
 * Bridges the home page's JavaScript and the native app: HomeActivity registers an instance on its
 * WebView under the name "telleto", and the page calls its methods with JSON strings. Each handler
 * parses and checks its input, then either starts a screen, asks a package or download helper, or
 * answers by loading "javascript:<callback>(<json>);" into the activity's webView. Callback names
 * arrive in the request: readDailyState and readHotWordState save theirs on the activity so that
 * later pushes through updateDailyState and updateHotWordState can reach them, and until then
 * those pushes are dropped. requestPic packs ids and callback into WordEntry items for the picture
 * manager, and updatePic later reads the same fields back to reply.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.dao.DailyEnglishDao;
import cn.soldedor.android.pro.dictionary.AppDownloadBean;
import cn.soldedor.android.pro.dictionary.WordEntry;
import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.PackageUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity$HomeInterface {
    /**
     * Owning activity; its webView, callback fields, dailyType and download/picture managers are
     * read and written directly by the handlers below.
     */
    final HomeActivity activity;

    public HomeActivity$HomeInterface(HomeActivity activity) {
        this.activity = activity;
    }

    public void updatePic(WordEntry item) {
        if ((item == null) || (StringUtil.isEmpty(item.phonetic)) || (StringUtil.isEmpty(item.summary)) || (StringUtil.isEmpty(item.detail))
                || (!DataManager.fileExists(item.summary))) {
            return;
        }
        // Stays null if building the JSON throws, and the empty check below then skips the call.
        String result = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", item.phonetic);
            obj.put("pic", "file://" + item.summary);
            result = obj.toString();
        } catch (Exception e) {
        }
        if (!StringUtil.isEmpty(result)) {
            this.activity.webView.loadUrl("javascript:" + item.detail + "(" + result + ");");
        }
    }

    /**
     * Pushes one download's package name, state, progress and file path to the callback stored on
     * the bean, which downLoadOtherApp took from the page request.
     */
    public void updateOtherAppState(AppDownloadBean otherAppBean) {
        if ((otherAppBean == null) || (StringUtil.isEmpty(otherAppBean.callback))) {
            return;
        }
        String result = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("packagename", otherAppBean.packageName);
            obj.put("state", otherAppBean.state);
            obj.put("progerss", otherAppBean.progress);
            obj.put("filePath", otherAppBean.filePath);
            result = obj.toString();
        } catch (Exception e) {
        }
        if (!StringUtil.isEmpty(result)) {
            this.activity.webView.loadUrl("javascript:" + otherAppBean.callback + "(" + result + ");");
        }
    }

    /**
     * dailyState must already be JSON text because it is pasted verbatim as the argument; also
     * called from HomeActivity.onActivityResult after a daily screen returns.
     */
    public void updateDailyState(String dailyState) {
        if ((StringUtil.isEmpty(dailyState)) || (StringUtil.isEmpty(this.activity.dailyCallback))) {
            return;
        }
        this.activity.webView.loadUrl("javascript:" + this.activity.dailyCallback + "(" + dailyState + ");");
    }

    /**
     * Same pattern as updateDailyState, with the callback saved by readHotWordState; HomeActivity
     * calls it after the hot word screen (request 141) returns.
     */
    public void updateHotWordState(String hotWordState) {
        if ((StringUtil.isEmpty(hotWordState)) || (StringUtil.isEmpty(this.activity.hotWordCallback))) {
            return;
        }
        this.activity.webView.loadUrl("javascript:" + this.activity.hotWordCallback + "(" + hotWordState + ");");
    }

    /**
     * Overload that takes the callback name directly instead of from a bean; data is inserted
     * unquoted, so it has to be a ready JavaScript expression such as JSON text.
     */
    public void updateOtherAppState(String otherCallback, String data) {
        if ((StringUtil.isEmpty(otherCallback)) || (StringUtil.isEmpty(data))) {
            return;
        }
        this.activity.webView.loadUrl("javascript:" + otherCallback + "(" + data + ");");
    }

    /**
     * The target function name is fixed rather than page-supplied; HomeActivity calls this with
     * HomeConfig.buildCihuiJson() after the category screen returns with RESULT_OK.
     */
    public void updateCihui(String cihuiState) {
        if (StringUtil.isEmpty(cihuiState)) {
            return;
        }
        this.activity.webView.loadUrl("javascript:refreshVocalbularyList(" + cihuiState + ");");
    }

    /**
     * Page log messages go to the error log under the activity's tag, whatever their content.
     */
    public void jsLog(String logStr) {
        LogUtil.logError("HomeActivity", logStr);
    }

    public void refreshPic() {
        this.activity.webView.loadUrl("javascript:callRequestPic();");
    }

    /**
     * Needs id, name and type. An id that DailyHelper.isKnownType accepts opens
     * VocalbularyActivity with no extras; otherwise type "books" opens BookListActivity and any
     * other type opens VocalbularyActivity, both with name, id and type as extras. Example:
     * {"id":"9","name":"n","type":"books"} with an unknown id opens the book list.
     */
    public void gotoVocalbularyList(String cihuiJson) {
        JSONObject cihuiObj = JsonParserUtil.parseJsonObject(cihuiJson);
        if (null != cihuiObj) {
            String id = JsonParserUtil.getString(cihuiObj, "id");
            String name = JsonParserUtil.getString(cihuiObj, "name");
            String type = JsonParserUtil.getString(cihuiObj, "type");
            if ((StringUtil.isEmpty(id)) || (StringUtil.isEmpty(name)) || (StringUtil.isEmpty(type))) {
                return;
            }
            if (DailyHelper.isKnownType(id)) {
                Intent intent = new Intent(this.activity, VocalbularyActivity.class);
                this.activity.startActivity(intent);
            } else if ("books".equals(type)) {
                Intent intent = new Intent(this.activity, BookListActivity.class);
                intent.putExtra("book_name", name);
                intent.putExtra("book_id", id);
                intent.putExtra("book_type", type);
                this.activity.startActivity(intent);
            } else {
                Intent intent = new Intent(this.activity, VocalbularyActivity.class);
                intent.putExtra("vocabulary_cate_name", name);
                intent.putExtra("vocabulary_cate_id", id);
                intent.putExtra("vocabulary_cate_type", type);
                this.activity.startActivity(intent);
            }
        }
    }

    /**
     * Request code 141 routes the return to HomeActivity.onActivityResult, which pushes the hot
     * word read state for today.
     */
    public void gotoHotWord(String hotWordJson) {
        JSONObject hotWordObj = JsonParserUtil.parseJsonObject(hotWordJson);
        String date = JsonParserUtil.getString(hotWordObj, "date");
        Intent intent = new Intent(this.activity, HotWordMsgActivity.class);
        intent.putExtra("MSG_DATE", date);
        this.activity.startActivityForResult(intent, 141);
    }

    /**
     * apkCode is required but only dtypeId is forwarded to the download screen.
     */
    public void gotoDictionaryDetail(String dictStarJson) {
        JSONObject dictObj = JsonParserUtil.parseJsonObject(dictStarJson);
        if (null != dictObj) {
            String apkCode = JsonParserUtil.getString(dictObj, "apkCode");
            String typeId = JsonParserUtil.getString(dictObj, "dtypeId");
            if ((StringUtil.isEmpty(apkCode)) || (StringUtil.isEmpty(typeId))) {
                return;
            }
            Intent intent = new Intent(this.activity, DictionaryDownLoadActivity.class);
            intent.putExtra("DTYPE_ID", typeId);
            this.activity.startActivity(intent);
        }
    }

    /**
     * Launches the dictionary app named by apkCode when it is installed; otherwise falls back to
     * the same download screen as gotoDictionaryDetail.
     */
    public void openDictionary(String dictStarJson) {
        JSONObject dictObj = JsonParserUtil.parseJsonObject(dictStarJson);
        if (null != dictObj) {
            String apkCode = JsonParserUtil.getString(dictObj, "apkCode");
            String typeId = JsonParserUtil.getString(dictObj, "dtypeId");
            if ((StringUtil.isEmpty(apkCode)) || (StringUtil.isEmpty(typeId))) {
                return;
            }
            boolean isInstalled = PackageUtil.isPackageInstalled(apkCode);
            if (isInstalled) {
                PackageUtil.launchPackage(this.activity, apkCode);
            } else {
                Intent intent = new Intent(this.activity, DictionaryDownLoadActivity.class);
                intent.putExtra("DTYPE_ID", typeId);
                this.activity.startActivity(intent);
            }
        }
    }

    /**
     * Expects {"successCallback":"cb","data":["t1","t2"]} and answers cb with
     * [{"tag":"t1","state":"1"},{"tag":"t2","state":"0"}] when only t1 is done for today's
     * yyyyMMdd date in DailyTaskManager.
     */
    public void readDailyState(String callbackJson) {
        JSONObject object = JsonParserUtil.parseJsonObject(callbackJson);
        if (null != object) {
            String callback = JsonParserUtil.getString(object, "successCallback");
            if (StringUtil.isEmpty(callback)) {
                return;
            }
            JSONArray array = JsonParserUtil.getChildArray(object, "data");
            if (!JsonParserUtil.isNotEmpty(array)) {
                return;
            }
            // Saved before the answer is built so that HomeActivity can later push single-tag
            // updates to the same function; it is saved only when data is non-empty.
            this.activity.dailyCallback = callback;
            try {
                String date = TimeUtil.formatCurrentDate("yyyyMMdd");
                JSONArray newArray = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    String tag = array.getString(i);
                    JSONObject newObj = new JSONObject();
                    newObj.put("tag", tag);
                    if (DailyTaskManager.getInstance().isDone(date, tag)) {
                        newObj.put("state", "1");
                    } else {
                        newObj.put("state", "0");
                    }
                    newArray.put(newObj);
                }
                if (JsonParserUtil.isNotEmpty(newArray)) {
                    updateDailyState(newArray.toString());
                }
            } catch (Exception e) {
                LogUtil.logException("HomeActivity", e);
            }
        }
    }

    /**
     * Request code 131 makes HomeActivity rebuild and push the category JSON when the screen
     * returns RESULT_OK.
     */
    public void gotoVocalbularyCategory() {
        Intent intent = new Intent(this.activity, VocabularyCategoryActivity.class);
        this.activity.startActivityForResult(intent, 131);
    }

    public void readHotWordState(String callbackJson) {
        JSONObject object = JsonParserUtil.parseJsonObject(callbackJson);
        if (null != object) {
            String callback = JsonParserUtil.getString(object, "successCallback");
            if (StringUtil.isEmpty(callback)) {
                return;
            }
            // Stored before the date check, so a request without a date still sets the callback
            // that later updates use.
            this.activity.hotWordCallback = callback;
            String date = JsonParserUtil.getString(object, "date");
            if (StringUtil.isEmpty(date)) {
                return;
            }
            String result = null;
            try {
                JSONObject newObj = new JSONObject();
                newObj.put("date", date);
                if (DailyEnglishDao.isHotWordRead(date)) {
                    newObj.put("state", "1");
                } else {
                    newObj.put("state", "0");
                }
                result = newObj.toString();
            } catch (Exception e) {
            }
            // If JSON building failed, result is null and updateHotWordState ignores it.
            updateHotWordState(result);
        }
    }

    /**
     * Type "ddci" opens DailyEnglishStudyWordActivity, any other non-empty type opens
     * DailyActivity; both get today's date and the type.
     */
    public void gotoDailyEnglish(String dailyJson) {
        JSONObject dailyObj = JsonParserUtil.parseJsonObject(dailyJson);
        if (null != dailyObj) {
            String type = JsonParserUtil.getString(dailyObj, "type");
            if (StringUtil.isEmpty(type)) {
                return;
            }
            Intent dailyIntent = null;
            if (type.equals("ddci")) {
                dailyIntent = new Intent(this.activity, DailyEnglishStudyWordActivity.class);
            } else {
                dailyIntent = new Intent(this.activity, DailyActivity.class);
            }
            if (dailyIntent != null) {
                // Remembered so that onActivityResult (request 121) knows which tag to check in
                // DailyTaskManager.
                this.activity.dailyType = type;
                dailyIntent.putExtra("SELECT_DATE", TimeUtil.formatCurrentDate("yyyyMMdd"));
                dailyIntent.putExtra("TYPE", type);
                this.activity.startActivityForResult(dailyIntent, 121);
            }
        }
    }

    /**
     * Both name and URL are required before CooperationActivity is opened.
     */
    public void gotoPartner(String partnerJson) {
        JSONObject partnerObj = JsonParserUtil.parseJsonObject(partnerJson);
        if (null != partnerObj) {
            String partnerName = JsonParserUtil.getString(partnerObj, "partnerName");
            String partnerUrl = JsonParserUtil.getString(partnerObj, "partnerUrl");
            if ((StringUtil.isEmpty(partnerName)) || (StringUtil.isEmpty(partnerUrl))) {
                return;
            }
            Intent intent = new Intent(this.activity, CooperationActivity.class);
            intent.putExtra("cooperation_name", partnerName);
            intent.putExtra("cooperation_url", partnerUrl);
            this.activity.startActivity(intent);
        }
    }

    /**
     * Expects {"successCallback":"cb","data":["p1",""]} and answers cb with
     * [{"packagename":"p1","install":"1"}] if p1 is installed; empty names are skipped. The
     * callback is used only for this reply and is not stored.
     */
    public void packageInstalled(String json) {
        JSONObject object = JsonParserUtil.parseJsonObject(json);
        if (null != object) {
            String successCallback = JsonParserUtil.getString(object, "successCallback");
            if (StringUtil.isEmpty(successCallback)) {
                return;
            }
            JSONArray packageNamesArray = JsonParserUtil.getChildArray(object, "data");
            if (!JsonParserUtil.isNotEmpty(packageNamesArray)) {
                return;
            }
            String result = null;
            try {
                PackageManager pm = DictApplication.getInstance().getPackageManager();
                // Fetched once so every requested name is checked against the same snapshot
                // instead of querying per name.
                List<PackageInfo> packages = pm.getInstalledPackages(0);
                JSONArray resultArray = new JSONArray();
                for (int i = 0; i < packageNamesArray.length(); i++) {
                    String packagename = packageNamesArray.getString(i);
                    if (StringUtil.isEmpty(packagename)) {
                        continue;
                    }
                    JSONObject routeObj = new JSONObject();
                    routeObj.put("packagename", packagename);
                    if (PackageUtil.containsPackage(packages, packagename)) {
                        routeObj.put("install", "1");
                    } else {
                        routeObj.put("install", "0");
                    }
                    resultArray.put(routeObj);
                }
                result = resultArray.toString();
            } catch (Exception e) {
            }
            if (!StringUtil.isEmpty(result)) {
                this.activity.webView.loadUrl("javascript:" + successCallback + "(" + result + ");");
            }
        }
    }

    /**
     * Launches only an installed package; for a missing one nothing happens and the page gets no
     * reply.
     */
    public void openOtherApp(String json) {
        JSONObject object = JsonParserUtil.parseJsonObject(json);
        if (null != object) {
            String packageName = JsonParserUtil.getString(object, "packagename");
            if (StringUtil.isEmpty(packageName)) {
                return;
            }
            boolean isInstall = PackageUtil.isPackageInstalled(packageName);
            if (isInstall) {
                PackageUtil.launchPackage(this.activity, packageName);
            }
        }
    }

    /**
     * All three fields are required; the callback travels on the bean so any later
     * updateOtherAppState(bean) push for this download goes to that page function.
     */
    public void downLoadOtherApp(String json) {
        JSONObject object = JsonParserUtil.parseJsonObject(json);
        if (null != object) {
            String successCallback = JsonParserUtil.getString(object, "successCallback");
            String packageName = JsonParserUtil.getString(object, "packagename");
            String downLoadUrl = JsonParserUtil.getString(object, "url");
            if ((StringUtil.isEmpty(successCallback)) || (StringUtil.isEmpty(packageName)) || (StringUtil.isEmpty(downLoadUrl))) {
                return;
            }
            AppDownloadBean downloadBean = new AppDownloadBean();
            downloadBean.callback = successCallback;
            downloadBean.packageName = packageName;
            downloadBean.url = downLoadUrl;

            this.activity.downloadManager.addTask(downloadBean);
        }
    }

    /**
     * The URL must be present even though the task is cancelled by package name alone.
     */
    public void stopDownLoadOtherApp(String json) {
        JSONObject object = JsonParserUtil.parseJsonObject(json);
        if (null != object) {
            String packageName = JsonParserUtil.getString(object, "packagename");
            String downLoadUrl = JsonParserUtil.getString(object, "url");
            if ((StringUtil.isEmpty(packageName)) || (StringUtil.isEmpty(downLoadUrl))) {
                return;
            }
            this.activity.downloadManager.cancelTask(packageName);
        }
    }

    public void installOtherApp(String json) {
        JSONObject object = JsonParserUtil.parseJsonObject(json);
        if (null != object) {
            String filePath = JsonParserUtil.getString(object, "filePath");
            if (StringUtil.isEmpty(filePath)) {
                return;
            }
            // Uses the application context rather than the activity to start the install.
            PackageUtil.installApkFromPath(this.activity.getApplicationContext(), filePath);
        }
    }

    /**
     * Replies asynchronously: the activity starts a loader thread with the ids and callback, so
     * this returns before any answer.
     */
    public void readOtherAppState(String callbackJson) {
        JSONObject object = JsonParserUtil.parseJsonObject(callbackJson);
        if (null != object) {
            String callback = JsonParserUtil.getString(object, "successCallback");
            if (StringUtil.isEmpty(callback)) {
                return;
            }
            JSONArray array = JsonParserUtil.getChildArray(object, "data");
            if (!JsonParserUtil.isNotEmpty(array)) {
                return;
            }
            this.activity.queryOtherAppState(array, callback);
        }
    }

    /**
     * Turns each {"id","pic"} entry into a WordEntry (phonetic = id, title = pic, detail =
     * callback) and hands them all to the picture manager in one addItems call; non-object entries
     * or ones missing id or pic are skipped. updatePic later reads phonetic and detail back from
     * such items.
     */
    public void requestPic(String json) {
        JSONObject object = JsonParserUtil.parseJsonObject(json);
        if (null != object) {
            String successCallback = JsonParserUtil.getString(object, "successCallback");
            if (StringUtil.isEmpty(successCallback)) {
                return;
            }
            JSONArray array = JsonParserUtil.getChildArray(object, "data");
            if (!JsonParserUtil.isNotEmpty(array)) {
                return;
            }
            List<WordEntry> items = new ArrayList<WordEntry>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject idObj = JsonParserUtil.getJsonObjectAt(array, i);
                if (null != idObj) {
                    String id = JsonParserUtil.getString(idObj, "id");
                    String pic = JsonParserUtil.getString(idObj, "pic");
                    if ((StringUtil.isEmpty(id)) || (StringUtil.isEmpty(pic))) {
                        continue;
                    }
                    WordEntry item = new WordEntry();
                    item.phonetic = id;
                    item.title = pic;
                    item.detail = successCallback;
                    items.add(item);
                }
            }
            this.activity.picManager.addItems(items);
        }
    }

    /**
     * The raw JSON is logged before parsing, so even unparsable input appears in the log; only a
     * non-empty eventId is tracked.
     */
    public void statistic(String statisticJson) {
        LogUtil.logError("HomeActivity", "statistic: " + statisticJson);
        JSONObject object = JsonParserUtil.parseJsonObject(statisticJson);
        if (null != object) {
            String eventId = JsonParserUtil.getString(object, "eventId");
            if (StringUtil.isEmpty(eventId)) {
                return;
            }
            StatisticsUtil.getInstance().trackEvent(eventId);
        }
    }
}
