/*
 * Stores daily content entries and hot-word entries in a database file opened by DbUtils, and
 * reports their read flags and stored versions. Entries in new_everydayenglish are keyed by a date
 * string plus a data_type string, and hotword rows by date alone. Every public method except
 * createTables first checks its string arguments, then works inside a block synchronized on the
 * same interned "daily_lock" literal, so calls from different threads run one at a time. All of
 * them share one lazily opened connection through openDatabase. Failures are logged and turned
 * into null, false or an empty string rather than thrown.
 */
package cn.soldedor.android.pro.dao;

import android.content.ContentValues;

import cn.soldedor.android.pro.daily.EverydayEnglish;
import cn.soldedor.android.pro.daily.EverydayEnglishParser;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Static-only access object; the single connection it holds lives until closeDatabase nulls it,
 * after which the next call reopens it.
 */
public class DailyEnglishDao {
    /**
     * Shared connection, read and replaced only while the caller holds the "daily_lock" monitor.
     */
    private static SQLiteDatabase database = null;

    /**
     * Runs DbUtils.execCreate for both tables on the shared connection and does nothing when
     * openDatabase gives null; whether an existing table is kept is left to DbUtils.execCreate.
     */
    public static void createTables() {
        synchronized ("daily_lock") {
            SQLiteDatabase db = openDatabase();
            if (db != null) {
                DbUtils.execCreate(db, "new_everydayenglish", 
                        "CREATE TABLE new_everydayenglish(" 
                                + "date VARCHAR(12)," +
                                "read VARCHAR(1)," +
                                "data text," +
                                "ver text," +
                                "app text," +
                                "data_type text" +
                                ");");
                DbUtils.execCreate(db, "hotword",
                        "CREATE TABLE hotword(" 
                                + "date TEXT PRIMARY KEY," +
                                "read TEXT," +
                                "data TEXT," +
                                "resv1 TEXT," +
                                "resv2 TEX," +
                                "resv3 TEX" +
                                ");");
            }
        }
    }

    /**
     * Returns the data column of the first hotword row for the date, or null when the date is
     * empty, no row matches or the query throws.
     */
    public static String getHotword(String date) {
        String resultStr = null;
        if (!StringUtil.isEmpty(date)) {
            Cursor cursor = null;
            synchronized ("daily_lock") {
                try {
                    cursor = openDatabase().rawQuery("select * from hotword where date=?", new String[]{date});
                    if (DbUtils.isValid(cursor)) {
                        cursor.moveToFirst();
                        resultStr = cursor.getString(cursor.getColumnIndex("data"));
                    }
                } catch (Exception e) {
                    LogUtil.logException("DaoDailyEnglish", e);
                    // The finally block still closes the cursor before this return takes effect.
                    return resultStr;
                } finally {
                    DbUtils.close(cursor);
                }
            }
        }
        return resultStr;
    }

    /**
     * Upsert of a hot word: if a row for the date exists only its data is replaced, leaving read
     * as it was; otherwise a new row starts with read "0".
     */
    public static boolean saveHotWord(String date, String data) {
        Cursor cursor = null;
        boolean result = false;
        if (!StringUtil.isEmpty(date) && !StringUtil.isEmpty(data)) {
            synchronized ("daily_lock") {
                try {
                    SQLiteDatabase db = openDatabase();
                    cursor = db.rawQuery("select * from hotword where date=?", new String[]{date});
                    if (DbUtils.isValid(cursor)) {
                        ContentValues cv = new ContentValues();
                        cv.put("data", data);
                        db.update("hotword", cv, "date=?", new String[]{date});
                    } else {
                        ContentValues insertCv = new ContentValues();
                        insertCv.put("date", date);
                        insertCv.put("data", data);
                        insertCv.put("read", "0");
                        db.insert("hotword", null, insertCv);
                    }
                    // Reached only when the update or insert did not throw, so the catch path
                    // always returns false.
                    result = true;

                } catch (Exception e) {
                    LogUtil.logException("DaoDailyEnglish", e);
                    return result;
                } finally {
                    DbUtils.close(cursor);
                }
            }
        }
        return result;
    }

    /**
     * Not synchronized itself; every caller already holds "daily_lock", which keeps two threads
     * from both seeing a closed connection and opening it twice.
     */
    private static SQLiteDatabase openDatabase() {
        if (database == null || !database.isOpen()) {
            database = DbUtils.open("dict_everyday.ddb");
        }
        return database;
    }

    /**
     * Both the date and the data_type must match, so the same date can hold one entry per type;
     * returns the first match's data or null.
     */
    public static String getDailyData(String dateKey, String everyDay) {
        String result = null;
        if (!StringUtil.isEmpty(dateKey) && !StringUtil.isEmpty(everyDay)) {
            Cursor cursor = null;
            synchronized ("daily_lock") {
                try {
                    cursor = openDatabase().rawQuery("select * from new_everydayenglish where " +
                            "date=? and data_type=?", new String[]{dateKey, everyDay});
                    if (DbUtils.isValid(cursor)) {
                        cursor.moveToFirst();
                        result = cursor.getString(cursor.getColumnIndex("data"));
                    }
                } catch (Exception e) {
                    LogUtil.logException("DaoDailyEnglish", e);
                    return result;
                } finally {
                    DbUtils.close(cursor);
                }
            }
        }
        return result;
    }

    /**
     * Updates without checking that a row exists, so true means only that the update did not
     * throw, not that a row changed.
     */
    public static boolean setDailyRead(String date, String everyday, String readChar) {
        boolean result = false;
        if (!StringUtil.isEmpty(date) && !StringUtil.isEmpty(everyday) && !StringUtil.isEmpty(readChar)) {
            synchronized ("daily_lock") {
                try {
                    SQLiteDatabase db = openDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("read", readChar);
                    db.update("new_everydayenglish", cv, "date=? and data_type=?", new String[]{date, everyday});
                    result = true;
                } catch (Exception e) {
                    LogUtil.logException("DaoDailyEnglish", e);
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Upsert keyed by date and data_type; itemVersion is not checked and is written as given.
     */
    public static boolean saveDailyData(String date, String data, String everyday, String itemVersion) {
        Cursor cursor = null;
        boolean result = false;
        if (!StringUtil.isEmpty(date) && !StringUtil.isEmpty(data) && !StringUtil.isEmpty(everyday)) {
            synchronized ("daily_lock") {
                try {
                    SQLiteDatabase db = openDatabase();
                    cursor = db.rawQuery("select * from new_everydayenglish where date=? and data_type=?", new String[]
                            {date, everyday});
                    // On an existing row only data and ver change, so its read flag and app value
                    // survive a refresh of the content.
                    if (DbUtils.isValid(cursor)) {
                        ContentValues cv = new ContentValues();
                        cv.put("data", data);
                        cv.put("ver", itemVersion);
                        db.update("new_everydayenglish", cv, "date=? and data_type=?", new String[]
                                {date, everyday});
                    } else {
                        ContentValues cv = new ContentValues();
                        cv.put("date", date);
                        cv.put("data", data);
                        cv.put("ver", itemVersion);
                        cv.put("data_type", everyday);
                        // The app column is fixed to "d" for the "ddci" type; every other type
                        // records the user's favorite setting at insert time.
                        if (everyday.equals("ddci")) {
                            cv.put("app", "d");
                        } else {
                            cv.put("app", PreferenceStore.getInstance().getFavoriteSetting());
                        }
                        cv.put("read", "0");
                        db.insert("new_everydayenglish", null, cv);
                    }
                    result = true;
                } catch (Exception e) {
                    LogUtil.logException("DaoDailyEnglish", e);
                    return result;
                } finally {
                    DbUtils.close(cursor);
                }
            }
        }
        return result;
    }

    /**
     * Called only from getReadStatusesForDate, which runs while getReadStatusMap holds the lock. A
     * row counts as read only when its read column is exactly "1", so a missing row, a NULL or any
     * other value gives false.
     */
    private static boolean isDailyRead(SQLiteDatabase db, String date, String everyday) {
        Cursor cr = null;
        boolean readed = false;
        try {
            cr = db.query("new_everydayenglish", new String[]{"read"}, "date=? and data_type=?", new String[]
                    {date, everyday}, null, null, null);
            if (DbUtils.isValid(cr)) {
                cr.moveToFirst();
                readed = "1".equals(cr.getString(cr.getColumnIndex("read")));
            }
        } catch (Exception e) {
            LogUtil.logException("DaoDailyEnglish", e);
            return readed;
        } finally {
            DbUtils.close(cr);
        }
        return readed;
    }

    /**
     * Returns up to size entries of one type whose date key sorts at or before endKey, newest
     * first. The comparison is on the stored text, so keys must share a fixed-width format for the
     * order to match dates. Returns null instead of an empty list when nothing parses.
     */
    public static List getRecentDailyData(String everyday, String endKey, int size) {
        List list = null;
        if (!StringUtil.isEmpty(everyday) && !StringUtil.isEmpty(endKey) && size > 0) {
            Cursor cr = null;
            synchronized ("daily_lock") {
                try {
                    cr = openDatabase().rawQuery(
                            new StringBuffer().append("select * from new_everydayenglish").append(" where ").append("data_type=? and date <= ?").append(" order by date desc limit ?").toString()
                            , new String[]{everyday, endKey, size + ""});
                    List dataList = null;
                    if (DbUtils.isValid(cr)) {
                        cr.moveToFirst();
                        while (!cr.isAfterLast()) {
                            String dateKey = cr.getString(cr.getColumnIndex("date"));
                            String sentenceData = cr.getString(cr.getColumnIndex("data"));
                            // Rows with empty data or date are skipped, as are rows whose text the
                            // parser turns into null, so the list may be shorter than size.
                            if (!StringUtil.isEmpty(sentenceData) && !StringUtil.isEmpty(dateKey)) {
                                EverydayEnglish sentenceItem = EverydayEnglishParser.parseEverydayEnglish(sentenceData, TimeUtil.formatCompactDate(dateKey));
                                if (sentenceItem != null) {
                                    if (dataList == null) {
                                        dataList = new ArrayList();
                                    }
                                    dataList.add(sentenceItem);
                                }
                            }
                            cr.moveToNext();
                        }
                    }
                    // Assigned only after the loop finishes, so an exception part way through
                    // returns null, not a partial list.
                    list = dataList;
                } catch (Exception e) {
                    LogUtil.logException("DaoDailyEnglish", e);
                    return list;
                } finally {
                    DbUtils.close(cr);
                }
            }
        }
        return list;
    }

    // Builds "type|date-ver,date-ver||type|..." from the stored versions, "0" where none is stored.
    public static String buildVersionString(String[] datekeys, String[] everydayArray) {
        // Example: types ["a","b"], dates ["d1","d2"], and only a-d1 stored with ver "3". Type a
        // gives "a|d1-3,d2-0," and b gives "b|d1-0,d2-0,". Each trailing comma is cut and "||"
        // added, and the last "||" is cut, giving "a|d1-3,d2-0||b|d1-0,d2-0". Returns "" when
        // either array is empty or a query throws.
        String resultString = "";
        StringBuffer versionBuffer = new StringBuffer();
        if (StringUtil.isArrayEmpty(datekeys)) {
            resultString = versionBuffer.toString();
        } else if (StringUtil.isArrayEmpty(everydayArray)) {
            resultString = versionBuffer.toString();
        } else {
            Cursor cr = null;
            synchronized ("daily_lock") {
                try {
                    SQLiteDatabase db = openDatabase();
                    for (String everyday : everydayArray) {
                        String version;
                        versionBuffer.append(everyday).append("|");
                        for (String date : datekeys) {
                            // Reset for each date so a missing row reports "0" and not the
                            // previous date's version.
                            version = "0";
                            cr = db.rawQuery("select ver from new_everydayenglish where date=? and data_type=?".toString(), new String[]
                                    {date, everyday});
                            if (DbUtils.isValid(cr)) {
                                cr.moveToFirst();
                                version = cr.getString(0);
                            }
                            versionBuffer.append(date).append("-").append(version).append(",");
                            // Closed inside the loop because cr is reassigned for every date; the
                            // finally close covers only the cursor open when an exception
                            // interrupts the loop.
                            DbUtils.close(cr);
                        }
                        // Drops the comma after the last date of this type; the datekeys array is
                        // known to be non-empty here, so a comma is always present.
                        versionBuffer = versionBuffer.deleteCharAt(versionBuffer.length() - 1);
                        versionBuffer.append("||");
                    }
                    // Removes the separator after the last type; everydayArray is non-empty, so at
                    // least one "||" was appended.
                    versionBuffer = versionBuffer.delete(versionBuffer.length() - "||".length(), versionBuffer.length());
                    resultString = versionBuffer.toString();
                } catch (Exception e) {
                    LogUtil.logException("DaoDailyEnglish", e);
                } finally {
                    DbUtils.close(cr);
                }
            }

        }
        return resultString;
    }

    /**
     * Builds a two-level map: date to a map of data_type to Boolean read flag. Example: dates
     * ["d1"] and types ["x","y"] with only d1/x marked "1" gives {d1={x=true, y=false}}. Returns
     * null if either list is empty, and an empty map when the connection is null.
     */
    public static Map getReadStatusMap(List datekeys, List dataTypes) {
        Map resultMap = null;
        if (!(StringUtil.isListEmpty(datekeys) || StringUtil.isListEmpty(dataTypes))) {
            resultMap = new HashMap();
            synchronized ("daily_lock") {
                SQLiteDatabase db = openDatabase();
                if (db != null)
                    for (String date : (List<String>) datekeys) {
                        Map readMap = getReadStatusesForDate(db, date, dataTypes);
                        resultMap.put(date, readMap);
                    }
                else return resultMap;
            }
        }
        return resultMap;
    }

    /**
     * Runs one query per type through isDailyRead, so a date with n types costs n queries on the
     * connection the caller already holds.
     */
    private static Map getReadStatusesForDate(SQLiteDatabase db, String date, List dataTypes) {
        Map dateReadMap;
        dateReadMap = new HashMap();
        for (String everyDay : (List<String>) dataTypes) {
            boolean readed = isDailyRead(db, date, everyDay);
            dateReadMap.put(everyDay, Boolean.valueOf(readed));
        }
        return dateReadMap;
    }

    /**
     * The field is cleared even if close throws, so the next call through openDatabase always
     * opens a fresh connection.
     */
    public static void closeDatabase() {
        synchronized ("daily_lock") {
            try {
                if (database != null)
                    database.close();
            } catch (Exception e) {
                LogUtil.logException("DaoDailyEnglish", e);
            }
            database = null;
        }
    }

    /**
     * Updates read only when a row for the date exists, but returns true in both cases; false
     * means empty arguments or a thrown exception.
     */
    public static boolean setHotWordRead(String date, String readChar) {
        boolean result = false;
        if (!StringUtil.isEmpty(date) && !StringUtil.isEmpty(readChar)) {
            Cursor cursor = null;
            synchronized ("daily_lock") {
                try {
                    SQLiteDatabase db = openDatabase();
                    cursor = db.rawQuery("select * from hotword where date=?", new String[]{date});
                    if (DbUtils.isValid(cursor)) {
                        ContentValues cv = new ContentValues();
                        cv.put("read", readChar);
                        db.update("hotword", cv, "date=?", new String[]{date});
                    }
                    result = true;
                } catch (Exception e) {
                    LogUtil.logException("DaoDailyEnglish", e);
                    return result;
                } finally {
                    DbUtils.close(cursor);
                }
            }
        }
        return result;
    }

    /**
     * Unlike isDailyRead, a hot word counts as read only when its read column holds the text
     * "read"; a missing row or an exception gives false.
     */
    public static boolean isHotWordRead(String date) {
        boolean result = false;
        if (!StringUtil.isEmpty(date)) {
            Cursor cursor = null;
            synchronized ("daily_lock") {
                try {
                    cursor = openDatabase().rawQuery("select * from hotword where date=?", new String[]{date});
                    if (DbUtils.isValid(cursor)) {
                        cursor.moveToFirst();
                        result = "read".equals(cursor.getString(cursor.getColumnIndex("read")));
                    }
                } catch (Exception e) {
                    LogUtil.logException("DaoDailyEnglish", e);
                    return result;
                } finally {
                    DbUtils.close(cursor);
                }
            }
        }
        return result;
    }

    /**
     * Returns true whenever the delete does not throw, including when no row matched.
     */
    public static boolean deleteDailyData(String dateKey, String everyday) {
        boolean result = false;
        if (!StringUtil.isEmpty(dateKey) && !StringUtil.isEmpty(everyday)) {
            synchronized ("daily_lock") {
                try {
                    openDatabase().delete("new_everydayenglish", "date=? and data_type=?", new String[]
                            {dateKey, everyday});
                    result = true;
                } catch (Exception e) {
                    LogUtil.logException("DaoDailyEnglish", e);
                }
            }
        }
        return result;
    }

    /**
     * Clears every daily entry of every type but leaves the hotword table untouched.
     */
    public static boolean deleteAllDailyData() {
        boolean result = false;
        synchronized ("daily_lock") {
            try {
                openDatabase().execSQL("delete from new_everydayenglish");
                result = true;
            } catch (Exception e) {
                LogUtil.logException("DaoDailyEnglish", e);
            }
        }
        return result;
    }
}
