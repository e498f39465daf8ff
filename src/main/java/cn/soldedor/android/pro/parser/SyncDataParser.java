/*
 * Applies a cloud sync response to the local SQLCipher store that holds per-user categories (rows
 * in categoery, each owning its own word table), cached word details (word_base_info) and the
 * familiar-word list (familiar). sync() parses the response and runs syncScb, which calls
 * syncCategory and then syncWords for each category, followed by syncFamiliar. syncWordInfo and
 * syncCategories are separate static entry points for word-detail payloads and server-verified
 * categories. Every database entry point synchronizes on the same lock string and does its work in
 * one transaction. The instance fields previousScbId and needsVerify carry state from one category
 * to the next and back to the caller.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SyncDataParser {

    /**
     * Loaded from PreferenceStore at the start of syncScb and possibly remapped by syncCategory
     * when a negative category id is replaced by the server's scb_id. It is written back only
     * after the transaction is marked successful.
     */
    public int previousScbId;
    /**
     * Set when the scb object has a "verify" key, even if its status is not OK. Nothing in this
     * class resets it, so it stays true for later calls on the same instance.
     */
    public boolean needsVerify = false;

    /**
     * Each integer-named entry of object is a word id. A value with '|' after its first character
     * deletes that word from table. An integer value is stored as both time and crt_time with stat
     * 0, and the word is inserted if it is new. The cursor parameter is only a local variable
     * here, so reassigning it never changes the caller's reference. Example: {"42":"1500"} inserts
     * or refreshes uwid 42 with time 1500, and {"42":"7|x"} deletes it.
     */
    private static void syncWords(String table, JSONObject object, SQLiteDatabase db, int num, net.sqlcipher.Cursor cursor) throws JSONException {
        if (StringUtil.isEmpty(table) || null == object || null == db) return;

        JSONArray array = object.names();
        if (!JsonParserUtil.isNotEmpty(array)) return;

        // Built once before the loop and reused for every word_base_info insert. Its column order
        // uwid,key,star,data,version must match the argument array used below.
        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO ").append("word_base_info").append("(")
                .append("uwid").append(",")
                .append("key").append(",")
                .append("star").append(",")
                .append("data").append(",").append("version").append(") VALUES(?,?,?,?,?);");

        int length = array.length();
        for (int index = 0; index < length; index++) {
            String wid = array.getString(index);
            if (StringUtil.isInteger(wid)) {
                String value = JsonParserUtil.getString(object, wid);

                // indexOf greater than 0 means a '|' somewhere after the first character. A
                // leading '|' does not take this branch.
                if (value.indexOf('|') > 0) {
                    db.execSQL("delete from " + table + " where uwid = ?", new Object[]{wid});
                    continue;
                }

                if (!StringUtil.isInteger(value)) continue;

                // An existing row only gets new times and stat 0, and the insert below is skipped.
                cursor = db.rawQuery("select uwid from " + table + " where uwid=?", new String[]{wid});
                if (DbUtils.hasData(cursor)) {
                    db.execSQL("update " + table + " set time=?,crt_time=?,stat=? where uwid=?", new Object[]{value, value, 0, wid});
                    DbUtils.closeCursor(cursor);
                    continue;
                }
                DbUtils.closeCursor(cursor);

                db.execSQL("insert into " + table + "(uwid,time,stat,crt_time) VALUES(?,?,?,?);", new Object[]{wid, value, 0, value});

                // Seeds word_base_info only when it has no row for this word. On a cache miss the
                // row is still inserted, with an empty key and data and a star of 0.
                cursor = db.rawQuery("select * from word_base_info where uwid = ?", new String[]{wid});
                if (!DbUtils.hasData(cursor)) {
                    String key = "";
                    int level = 0;
                    String data = "";
                    String source = "";
                    WordDetailInfo info = LocalSearch4.findCachedEntry(wid, null);
                    if (info != null) {
                        key = info.getPronunciation();
                        data = info.getData();
                        level = info.getViewMode();
                        source = info.getVersion();
                    }
                    db.execSQL(sb.toString(), new Object[]{wid, key, level, data, source});
                }
                DbUtils.closeCursor(cursor);
            }

        }
        DbUtils.closeCursor(cursor);

        // Reconciles rows left with a non-zero stat after the server list is applied: stat 1 is
        // reset to 0 and stat 2 is deleted. Columns 0 and 2 are uwid and stat because of the
        // column order in the CREATE TABLE statement in syncCategory.
        cursor = db.rawQuery("select * from " + table + " where stat != ?", new String[]{"0"});

        //处理状态不为0的单词
        if (DbUtils.hasData(cursor)) {
            String uwid;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                uwid = cursor.getString(0);

                switch (cursor.getInt(2)) {
                    // 状态为1，重置为0
                    case 1:
                        db.execSQL("update " + table + " set stat=? where uwid = ?", new Object[]{0, uwid});
                        break;
                    // 状态为2，从词汇表中删除
                    case 2:
                        db.execSQL("delete from " + table + " where uwid = ?", new Object[]{uwid});
                        break;
                }
                cursor.moveToNext();
            }
        }

        DbUtils.closeCursor(cursor);
        // The count is recomputed after the deletions above so that categoery.count matches the
        // table's actual size.
        cursor = db.rawQuery("select count(uwid) from " + table, null);

        if (DbUtils.hasData(cursor)) {
            cursor.moveToFirst();
            int count = cursor.getInt(0);

            if (count >= 0) {
                db.execSQL("update categoery set count=? where num=?", new Object[]{count, num});
            }
        }

        DbUtils.closeCursor(cursor);
        // addCount is reset to 0 whether or not the count query returned a row.
        db.execSQL("update categoery set addCount=? where num=?", new Object[]{0, num});
    }

    /**
     * Looks up the local category by server id and user. When no row is found, num stays -1 and
     * table stays null. A deleted_at of "0" updates the category, any other non-empty value
     * deletes it, and an empty value creates or updates it. This method is not static because it
     * touches previousScbId.
     */
    private void syncCategory(String userName, JSONObject object, SQLiteDatabase db, String id, net.sqlcipher.Cursor cursor) throws JSONException {
        if (null == object || !StringUtil.isInteger(id.trim())) return;

        int num = -1;
        String table = null;

        cursor = db.rawQuery("select num,tableName from categoery where categoryId = ? and auth =?", new String[]{id.trim(), userName});
        if (DbUtils.hasData(cursor)) {
            cursor.moveToFirst();
            num = cursor.getInt(0);
            table = cursor.getString(1);
        }
        DbUtils.closeCursor(cursor);

        String start = JsonParserUtil.getString(object, "deleted_at");
        //deleted_at 为 0 时更新词库，否则删除词库及内容
        if (start.length() > 0) {
            if ("0".equals(start)) {
                start = JsonParserUtil.getString(object, "ver");

                String name = JsonParserUtil.getString(object, "name");

                // Metadata updates need a local row, but syncWords still runs with whatever table
                // was found.
                if (num > 0) {

                    if (start.length() > 0) {
                        db.execSQL("update categoery set version=? where num=?", new Object[]{start, num});
                    }

                    if (name.length() > 0) {
                        db.execSQL("update categoery set name=? where num=?", new Object[]{name, num});
                    }

                    db.execSQL("update categoery set stat=? where num=?", new Object[]{0, num});
                }

                // 同步单词数据
                syncWords(table, object, db, num, cursor);
            } else {
                // Removes both the category row and its whole word table.
                db.execSQL("delete from categoery where num = ?", new Object[]{num});
                if (table != null && table.length() > 0) {
                    db.execSQL("drop table " + table + ";");
                }
            }

        } else {
            // An empty deleted_at means a new or changed category, described by ver, nupdated_at
            // and name.
            start = JsonParserUtil.getString(object, "ver");
            String start2 = JsonParserUtil.getString(object, "nupdated_at");
            String mame = JsonParserUtil.getString(object, "name");

            int categoryIdNew = Integer.parseInt(id.trim());

            if (table != null && table.trim().length() > 0 && num > 0) {
                // A negative id is replaced by the object's scb_id before it is stored. If that
                // negative id was the remembered default, previousScbId follows it. Example: a
                // default of -3 with scb_id 812 makes both the row and previousScbId 812.
                if (categoryIdNew < 0) {
                    if (previousScbId == categoryIdNew) {
                        previousScbId = Integer.parseInt(JsonParserUtil.getString(object, "scb_id"));
                    }
                    categoryIdNew = Integer.parseInt(JsonParserUtil.getString(object, "scb_id"));
                }
                // When nupdated_at is present, the full update runs only if both name and ver are
                // non-empty. Otherwise only ver is applied.
                if (start2.length() > 0) {

                    if (mame.trim().length() > 0 && start.length() > 0) {
                        db.execSQL("update categoery set categoryId=?,name=?,version=?,time=?,stat=? where num=?",
                                new Object[]{categoryIdNew, mame, start, start2, 0, num});
                    }

                } else if (start.length() > 0) {
                    db.execSQL("update categoery set categoryId=?,version=?,stat=? where num=?", new Object[]{categoryIdNew, start, 0, num});
                }
            } else if (mame.trim().length() > 0) {
                cursor = db.rawQuery("select max(num) from categoery", null);
                if (DbUtils.hasData(cursor)) {
                    cursor.moveToNext();
                    num = cursor.getInt(0);
                }
                DbUtils.closeCursor(cursor);
                num++;
                table = "scb" + TimeUtil.getCurrentTimeMillis();
                db.execSQL("insert into categoery(num,categoryId,name,auth,version,time,count,addCount,stat,tableName) VALUES(?,?,?,?,?,?,?,?,?,?);",
                        new Object[]{num, categoryIdNew, mame, userName, start, start2, 0, 0, 0, table});
                db.execSQL("CREATE TABLE " + table + "(uwid VARCHAR(32) PRIMARY KEY,time VARCHAR(10),"
                        + "stat INT(1),crt_time VARCHAR(10));");
            }
            // 同步单词数据
            syncWords(table, object, db, num, cursor);
        }
    }

    /**
     * 同步词库数据
     *
     * @param object 包含scb的json对象
     * @param userName 用户名
     * @return true 同步成功，false 同步失败
     */
    private boolean syncScb(String userName, JSONObject object) {
        // Returns false if scb is absent, its status is not OK, the database is unavailable or any
        // exception occurs. A missing or empty result counts as success with nothing to apply.
        JSONObject json = JsonParserUtil.getChildObject(object, "scb");
        if (null == json) return false;

        if (json.has("verify")) {
            needsVerify = true;
        }

        if (!"OK".equals(JsonParserUtil.getString(json, "status"))) return false;

        JSONObject newScbJson = JsonParserUtil.getChildObject(json, "result");
        if (newScbJson == null) return true;

        JSONArray newScbJsonNames = newScbJson.names();
        if (!JsonParserUtil.isNotEmpty(newScbJsonNames)) return true;

        // Read before the loop and stored back only after setTransactionSuccessful, so a failed
        // sync leaves the preference unchanged.
        previousScbId = PreferenceStore.getInstance().getDefaultCategoryIdNew();
        net.sqlcipher.Cursor cursor = null;
        net.sqlcipher.database.SQLiteDatabase db = null;
        String locker = "scbdb_lock";

        // String literals are interned, so this method, syncWordInfo, syncCategories and
        // syncFamiliar all lock the same String instance and never touch the store concurrently.
        synchronized (locker) {
            try {
                db = ScbDao.getDatabase();
                if (db == null) return false;

                db.beginTransaction();

                // 从cloud拿下来的categories，批量做insert/delete/更新
                for (int idx = 0; idx < newScbJsonNames.length(); idx++) {
                    String categoryId = newScbJsonNames.getString(idx);
                    // getJSONObject throws JSONException for a non-object value. It is caught
                    // below, so one bad category fails the whole scb step.
                    JSONObject nscbValue = newScbJson.getJSONObject(categoryId);
                    syncCategory(userName, nscbValue, db, categoryId, cursor);
                }
                db.setTransactionSuccessful();
                PreferenceStore.getInstance().setDefaultCategoryIdNew(previousScbId);
            } catch (Exception e) {
                LogUtil.logException("SyncDataParser", e);
                return false;
            } finally {
                DbUtils.closeCursor(cursor);
                // These calls sit in finally, so they also run after the early return false inside
                // the try block.
                DbUtils.closeDatabase(db);
            }
        }
        return true;
    }

    /**
     * 同步单词数据
     *
     * @param result 单词详情
     * @param isUpdate true 更新已有记录，false 插入新记录
     */
    public static boolean syncWordInfo(String result, boolean isUpdate) {
        // Expects {"status":"OK","result":{key: wordJson,...}}. Each word string is converted by
        // buildWordArgs and then inserted into or updated in word_base_info. A missing "result"
        // returns true, while an empty or non-object result returns false. A top-level value that
        // is not an object fails the cast, and the exception handler returns false.
        if (StringUtil.isEmpty(result)) return false;

        net.sqlcipher.database.SQLiteDatabase db = null;
        Cursor cursor = null;
        String locker = "scbdb_lock";

        synchronized (locker) {
            try {
                Object value = new JSONTokener(result).nextValue();
                JSONObject jsonResult = (JSONObject) value;
                String status = JsonParserUtil.getString(jsonResult, "status");
                if (!"OK".equals(status)) {
                    return false;
                }
                if (!jsonResult.has("result")) return true;

                JSONObject resultObject = JsonParserUtil.getChildObject(jsonResult, "result");
                if (null == resultObject) return false;

                JSONArray array = resultObject.names();
                if (!JsonParserUtil.isNotEmpty(array)) return false;

                db = ScbDao.getDatabase();
                if (db == null) return false;

                db.beginTransaction();

                String wordJson;
                String key;
                StringBuffer sb = new StringBuffer();
                Object[] args;

                // The update statement puts uwid last for its where clause, while the insert puts
                // it first. buildWordArgs orders its arguments to match the isUpdate flag.
                if (isUpdate) {
                    sb.append("update ").append("word_base_info").append(" set ").append("key").append("=?,")
                            .append("star").append("=?,").append("data").append("=?,")
                            .append("version").append("=?").append(" where ").append("uwid").append("=?");
                } else {
                    sb.append("insert into ").append("word_base_info").append("(")
                            .append("uwid").append(",")
                            .append("key").append(",")
                            .append("star").append(",")
                            .append("data").append(",")
                            .append("version").append(")").append("values(?,?,?,?,?)");
                }
                // Entries that buildWordArgs rejects are skipped, and the transaction still
                // commits the rest.
                for (int lp = 0; lp < array.length(); lp++) {
                    key = array.getString(lp);
                    wordJson = JsonParserUtil.getString(resultObject, key);
                    args = buildWordArgs(wordJson, isUpdate);
                    if (args != null) {
                        db.execSQL(sb.toString(), args);
                    }
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.logException("SyncDataParser", e);
                return false;
            } finally {
                DbUtils.closeCursor(cursor);
                DbUtils.closeDatabase(db);
            }
        }
        return true;
    }

    /**
     * Only values with '|' after their first character are touched. Each gets the current server
     * time and stat 1, while plain integer values are ignored. This differs from syncWords, which
     * deletes such entries. Returns early when the category has no local table.
     */
    private static void markWordsUpdated(String table, JSONObject object, SQLiteDatabase db, int num, Cursor cursor) throws JSONException {
        if (table == null || table.length() <= 0) return;

        JSONArray array = object.names();
        if (array == null || array.length() <= 0) return;

        int length = array.length();
        for (int index = 0; index < length; index++) {
            String wid = array.getString(index);
            if (!StringUtil.isInteger(wid)) continue;

            String value = JsonParserUtil.getString(object, wid);
            if (value.indexOf('|') <= 0) continue;

            //更新单词时间并将状态标记为1
            db.execSQL("update " + table + " set time=?,stat=? where uwid = ?;", new Object[]{TimeUtil.getServerTimeSeconds(), 1, wid});
        }

        // Refreshes categoery.count for this category from the table's row count.
        cursor = db.rawQuery("select count(uwid) from " + table, null);
        if (DbUtils.hasData(cursor)) {
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            if (count >= 0) {
                db.execSQL("update categoery set count=? where num=?", new Object[]{count, num});
            }
        }
        DbUtils.closeCursor(cursor);
    }

    /**
     * 同步云端校验后的词库
     *
     * @param userName 用户名
     * @param result 词库的json
     * @return true 成功，否则失败
     */
    public static boolean syncCategories(String userName, String result) {
        // Handles the server's verdict on categories that exist locally. Returns false for empty
        // arguments, a non-OK status, an empty result, an unavailable database or any exception.
        if (StringUtil.isEmpty(result)) return false;
        if (StringUtil.isEmpty(userName)) return false;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        String locker = "scbdb_lock";

        synchronized (locker) {
            try {
                Object value = new JSONTokener(result).nextValue();
                JSONObject jsonObject = (JSONObject) value;
                JSONObject json = JsonParserUtil.getChildObject(jsonObject, "scb");
                if (null == json) return false;

                String status = JsonParserUtil.getString(json, "status");
                if (!"OK".equals(status)) return false;

                JSONObject resultObject = JsonParserUtil.getChildObject(json, "result");
                if (resultObject == null) return false;

                JSONArray array = resultObject.names();
                if (!JsonParserUtil.isNotEmpty(array)) return false;

                db = ScbDao.getDatabase();
                if (db == null) return false;

                db.beginTransaction();

                String key;
                JSONObject object;
                int position;

                for (int index = 0; index < array.length(); index++) {
                    key = array.getString(index);
                    object = resultObject.getJSONObject(key);
                    // Keys that are not integers are skipped, matching the rule in syncCategory.
                    if (object == null || !StringUtil.isInteger(key.trim())) continue;

                    String table = null;
                    position = -1;
                    cursor = db.rawQuery("select num,tableName,time from categoery where categoryId = ? and auth =?", new String[]{key.trim(), userName});
                    if (DbUtils.hasData(cursor)) {
                        cursor.moveToFirst();
                        position = cursor.getInt(0);
                        table = cursor.getString(1);
                    }
                    DbUtils.closeCursor(cursor);

                    String remoteDeleted = JsonParserUtil.getString(object, "deleted_at");

                    // A remotely deleted category is detached instead of dropped. It gets a fresh
                    // local id from PreferenceStore, stat 1 and version 0, and all of its words
                    // are stamped with stat 1. The stored id is then decremented, for example -4
                    // is used and -5 is stored. A deleted category with no local table falls
                    // through to markWordsUpdated, which returns at once.
                    if (remoteDeleted.trim().length() > 0 && table != null && table.length() > 0) {
                        int localCategoryId = PreferenceStore.getInstance().getDefaultIdForCreate();
                        db.execSQL("update categoery set categoryId=?,stat=?,time=?,version=? where num=?", new Object[]{localCategoryId, 1, TimeUtil.getServerTimeSeconds(), 0, position});
                        PreferenceStore.getInstance().setDefaultIdForCreate(localCategoryId - 1);
                        db.execSQL("update " + table + " set time=?,stat=?;", new Object[]{TimeUtil.getServerTimeSeconds(), 1});
                    } else {
                        markWordsUpdated(table, object, db, position, cursor);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.logException("SyncDataParser", e);
                return false;
            } finally {
                DbUtils.closeCursor(cursor);
                DbUtils.closeDatabase(db);
            }
        }
        return true;
    }

    /**
     * 同步熟词本
     *
     * @param userName 用户名
     * @param data 包含memo的json对象
     * @return true 成功，false 失败
     */
    private static boolean syncFamiliar(String userName, JSONObject data) {
        // Stores the memo version per user in syncTime and upserts each "time|level" entry into
        // familiar. It then resets stat to 0 for every row of this user. A missing or empty result
        // counts as success.
        JSONObject jsonMemo = JsonParserUtil.getChildObject(data, "memo");
        if (jsonMemo == null) return false;

        if (!"OK".equals(JsonParserUtil.getString(jsonMemo, "status"))) return false;

        JSONObject resultObject = JsonParserUtil.getChildObject(jsonMemo, "result");
        if (resultObject == null) return true;

        JSONArray array = resultObject.names();
        if (!JsonParserUtil.isNotEmpty(array)) return true;

        net.sqlcipher.database.SQLiteDatabase db = null;
        net.sqlcipher.Cursor cursor = null;
        String locker = "scbdb_lock";

        synchronized (locker) {
            try {
                // Starts at 1, but is replaced by max(num) when the query returns a row. New rows
                // are numbered from one above that, so a max of 12 with two new words gives 13 and
                // 14.
                int position = 1;

                db = ScbDao.getDatabase();
                if (null == db) return false;

                db.beginTransaction();

                // 更新本地同步版本号
                String version = JsonParserUtil.getString(resultObject, "ver");
                // Only an integer version is written, either updating the user's syncTime row or
                // inserting one stamped with the current date.
                if (version.length() > 0 && StringUtil.isInteger(version)) {
                    cursor = db.rawQuery("select * from syncTime where auth=?", new String[]{userName});
                    if (DbUtils.hasData(cursor)) {
                        db.execSQL("update syncTime set version=? where auth = ? ", new Object[]{version, userName});
                    } else {
                        db.execSQL("insert into syncTime(auth,time,version) values(?,?,?);",
                                new Object[]{userName, TimeUtil.formatCurrentDate("yyyy-MM-dd HH:mm:ss"), version});
                    }
                    DbUtils.closeCursor(cursor);
                }

                cursor = db.rawQuery("select max(num) from familiar", null);
                if (DbUtils.hasData(cursor)) {
                    cursor.moveToNext();
                    position = cursor.getInt(0);
                }
                DbUtils.closeCursor(cursor);

                int length = array.length();
                String uwid;
                String value;
                int index;
                for (int idx = 0; idx < length; idx++) {
                    uwid = array.getString(idx);
                    if (!StringUtil.isInteger(uwid)) continue;

                    value = JsonParserUtil.getString(resultObject, uwid);
                    index = value.indexOf('|');

                    // Example: "1500|3" gives time "1500" and level "3". Values without '|', or
                    // with '|' as their first character, are ignored.
                    if (value.length() > 0 && index > 0) {
                        cursor = db.rawQuery("select auth from familiar where auth = ? and uwid =?", new String[]{userName, uwid});
                        if (DbUtils.hasData(cursor)) {
                            //记录已存在则更新
                            db.execSQL("update familiar set time=?,stat=?,level=? where auth = ? and uwid =?",
                                    new Object[]{value.substring(0, index), 0, value.substring(index + 1), userName, uwid});
                        } else {
                            position++;
                            db.execSQL("insert into familiar(num,auth,uwid,time,level,stat) values(?,?,?,?,?,?);",
                                    new Object[]{position, userName, uwid, value.substring(0, index), value.substring(index + 1), 0});
                        }
                        DbUtils.closeCursor(cursor);
                    }
                }

                //获取所有状态不为0的数据
                cursor = db.rawQuery("select num from familiar where auth=? and stat != ?",
                        new String[]{userName, "0"});

                // 将这些数据的状态重置为0
                if (DbUtils.hasData(cursor)) {
                    int num;
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        num = cursor.getInt(0);
                        db.execSQL("update familiar set stat=? where num = ?", new Object[]{0, num});
                        cursor.moveToNext();
                    }
                }
                DbUtils.closeCursor(cursor);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.logException("SyncDataParser", e);
                // Besides the log entry, the failure is reported to StatisticsUtil under the tag
                // "PM".
                StatisticsUtil.getInstance().recordException("PM", e.getMessage(), "error");
                return false;
            } finally {
                DbUtils.closeCursor(cursor);
                DbUtils.closeDatabase(db);
            }
        }
        return true;
    }

    /**
     * Returns the statement arguments, or null when "w" or "uwid" is missing or parsing fails (the
     * exception is logged). A level outside 1..5 becomes 0, the version is the constant "5.1.0",
     * and the whole JSON string is stored as data. Example: {"w":"run","uwid":"42","l":7} with
     * isUpdate false gives ["42","run",0,json,"5.1.0"].
     */
    private static Object[] buildWordArgs(String result, boolean isUpdate) {
        if (StringUtil.isEmpty(result)) return null;

        Object[] args = null;
        try {
            JSONObject object = JsonParserUtil.parseJsonObject(result);
            String headWord = JsonParserUtil.getString(object, "w");
            String uwid = JsonParserUtil.getString(object, "uwid");

            if (!StringUtil.isEmpty(headWord) && !StringUtil.isEmpty(uwid)) {
                int level = JsonParserUtil.getInt(object, "l");
                if (level < 1 || level > 5) {
                    level = 0;
                }
                String currentVersion = "5.1.0";
                if (isUpdate) {
                    args = new Object[]{headWord, level, result, currentVersion, uwid};
                } else {
                    args = new Object[]{uwid, headWord, level, result, currentVersion};
                }
            }
        } catch (Exception e) {
            LogUtil.logException("SyncDataParser", e);
        }
        return args;
    }

    /**
     * 同步词库数据
     *
     * @param result 同步结果json字符串
     * @param userName 用户名
     * @return true 同步成功，否则失败
     */
    public boolean sync(String userName, String result) {
        // syncScb runs first, and the && skips syncFamiliar when it fails. The two steps commit
        // separately, so category changes stay even if the familiar step fails. The sync time is
        // recorded only when both steps succeed. A top-level value that is not an object throws
        // ClassCastException, which is caught and returns false.
        if (StringUtil.isEmpty(result)) return false;
        if (StringUtil.isEmpty(userName)) return false;

        boolean syncSuccess = false;
        try {
            Object value = new JSONTokener(result).nextValue();
            JSONObject object = (JSONObject) value;

            // 词库同步失败时不再同步熟词本
            if (syncScb(userName, object) && syncFamiliar(userName, object)) syncSuccess = true;

            // 将同步成功的时间写入数据库
            if (syncSuccess) {
                ScbDao.updateSyncTime(userName);
            }
        } catch (Exception e) {
            LogUtil.logException("SyncDataParser", e);
            syncSuccess = false;
        }
        return syncSuccess;
    }
}
