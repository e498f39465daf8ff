/*
 * Upgrades the old on-device databases into the current storage: it reads each legacy file, hands
 * its rows to the DAO classes, and deletes the file once its step reports success. migrateAll is
 * the entry point and fixes the order. It first drops three databases without reading them, then
 * imports translation history, then the inflection and category data, then the word table. The
 * word step needs a key read from word_content before any words are copied or moved. Helpers open
 * files read-write from the app's database directory, check tables and cursors, and close what
 * they opened; each step catches its own exceptions and reports success as a boolean.
 */
package cn.soldedor.android.pro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dao.DictDao;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dao.TranslationHistoryDao;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;

import java.io.File;

public class DatabaseMigrator {
    /**
     * 打开数据库文件
     *
     * @param name 数据库文件名
     * @return SQLiteDatabase 数据库
     */
    private static SQLiteDatabase openDatabase(String name) {
        // Returns null both when the file is absent and when opening throws, so callers treat
        // either case as nothing to migrate; the existence check keeps an absent file from
        // reaching SQLiteDatabase.openDatabase.
        SQLiteDatabase database = null;
        try {
            Context context = DictApplication.getInstance().getApplicationContext();
            File file = context.getDatabasePath(name);
            if (file != null && file.exists()) {
                String path = file.getAbsolutePath();
                database = SQLiteDatabase.openDatabase(path, null,
                        SQLiteDatabase.OPEN_READWRITE);
            }
        } catch (Exception e) {
            LogUtil.logException("DataBaseMoveUtil", e);
        }
        return database;
    }

    /**
     * 进行数据库升级操作
     */
    public static void migrateAll() {
        // 数据库升级，删除统计库、每日库、下载库
        deleteDatabaseFile("dict_statistics.ddb");
        deleteDatabaseFile("dict_everyday.ddb");
        deleteDatabaseFile("dict_download.ddb");
        // 获取唯一实例
        DictApplication context = DictApplication.getInstance();
        // 翻译库
        if (migrateTranslationLibrary()) {
            // 删除翻译库
            deleteDatabaseFile("dict_translation.ddb");
        }
        // 更新显示进度
        context.setTabIndex(10);
        // Progress is reported at the fixed points 10, 40, 70 and 100, not from the number of rows
        // processed.
        context.setTabIndex(40);
        // 生词本
        migrateInflectionLibrary();
        // 更新显示进度
        context.setTabIndex(70);
        // 单词库
        if (migrateWordLibrary()) {
            // migrateWordLibrary returns false only when copying or moving words fails; a missing
            // file or key still returns true. dictionary.ddb is deleted only after both the
            // inflection step and this step have read it.
            DictDao.relocateDatabase();
            // 删除旧词典库
            deleteDatabaseFile("dictionary.ddb");
        }
        // 更新显示进度
        context.setTabIndex(100);
    }

    /**
     * 关闭游标
     *
     * @param cursor 游标
     */
    public static void closeCursor(Cursor cursor) {
        // Accepts null so it can be called from finally blocks whether or not the query ran.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 关闭数据库
     *
     * @param database 数据库
     */
    private static void closeDatabase(SQLiteDatabase database) {
        // Accepts null so callers can close in finally even when openDatabase returned nothing.
        if (database != null) {
            database.close();
        }
    }

    /**
     * 迁移数据库数据
     *
     * @param badge 解密密钥
     * @return 是否成功
     */
    private static boolean migrateWords(SQLiteDatabase database, int badge) {
        // 游标
        Cursor cursor = null;
        // 单词数
        int count = 0;

        // Expects an open database that has a word table, and a positive key from
        // migrateWordContent, which is passed unchanged to DictDao.
        LogUtil.logInfo("DataBaseMoveUtil", "开始迁移单词表");

        try {
            // 获取单词数
            String sql = "select count(*) from word";
            cursor = database.rawQuery(sql, null);
            // When the query yields no row, count stays 0 and nothing is migrated.
            if (hasRows(cursor)) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            // Closed as soon as the count is read; the finally block closes it again on every
            // path.
            closeCursor(cursor);

            if (count > 0) {
                // 获取文件大小
                long size = getFileLength(database.getPath());
                // 获取可使用的内部存储大小
                long innerSize = DataManager.getDataAvailableBytes();
                // 每个单词的平均大小 * 1000 * 5
                long totalSize = (size / count) * 1000L * 5L;

                LogUtil.logInfo("DataBaseMoveUtil", "size = " + size + " , innerSize = " + innerSize);

                // Chooses the strategy from free internal space. More than the whole file copies
                // it; otherwise, more than five thousand times the average bytes per word moves
                // it; otherwise neither runs and the method still returns true. Example: a
                // 50,000,000-byte file with 100,000 words gives 500 bytes per word and a
                // 2,500,000-byte threshold, so 10,000,000 free bytes leads to a move. size / count
                // is integer division, and a missing file gives size 0, so any free space then
                // copies.
                if (innerSize > size) {
                    // 复制
                    if (!DictDao.copyWords(database, count, badge)) {
                        return false;
                    }
                } else if (innerSize > totalSize) {
                    // 空间小于整库大小时
                    if (!DictDao.moveWords(database, count, badge)) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException("DataBaseMoveUtil", e);
            // Any exception during counting, copying or moving is reported as failure, so
            // migrateAll keeps dictionary.ddb.
            return false;
        } finally {
            closeCursor(cursor);
        }

        LogUtil.logInfo("DataBaseMoveUtil", "单词表迁移完成");

        // True even when nothing was copied or moved; false after an exception or a failed copy
        // or move.
        return true;
    }

    /**
     * 查询数据库里是否存在数据表
     *
     * @param database 数据库
     * @param table    数据表名
     * @return true表示存在，false表示不存在
     */
    private static boolean tableExists(SQLiteDatabase database, String table) {
        boolean rslt = false;

        // 数据库不可用
        if (database == null) {
            // Returns false for a null database, for no matching row in sqlite_master, and for any
            // exception during the query.
            return false;
        }

        Cursor cursor = null;
        try {
            // 查询数据库模式表中表名是否存在
            String sql = "type='table' AND name='" + table + "'";
            // sqlite_master lists schema objects; filtering on type 'table' leaves out indexes and
            // views that share the name.
            cursor = database.query("sqlite_master", new String[]{"name"}, sql, null, null, null,
                    null);
            // 存在数据表
            if ((cursor != null) && (cursor.getCount() > 0)) {
                rslt = true;
            }
        } catch (Exception e) {
            LogUtil.logException("DataBaseMoveUtil", e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return rslt;
    }

    /**
     * 读取单词表加密密钥并删除word_content表
     *
     * @param database 数据库
     * @return 加密密钥，失败时为-1
     */
    private static int migrateWordContent(SQLiteDatabase database) {
        // 游标
        Cursor cursor = null;
        // 加密密钥
        int badge = -1;

        // The key comes from the first column of the last row, and an empty table leaves -1. The
        // table is dropped whether or not it had rows, and a failure in either the read or the
        // drop returns -1.
        try {
            // 查询
            String sql = "select * from word_content";
            cursor = database.rawQuery(sql, null);
            if (hasRows(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // 取最后一行的值
                    badge = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }

            sql = "drop table word_content";
            database.execSQL(sql);
        } catch (Exception e) {
            LogUtil.logException("DataBaseMoveUtil", e);
            return -1;
        } finally {
            closeCursor(cursor);
        }

        return badge;
    }

    /**
     * 删除某个数据库文件
     *
     * @param name 数据库文件名
     */
    private static void deleteDatabaseFile(String name) {
        // Resolves names in the application's database directory, the same place openDatabase
        // looks; absent files are skipped.
        Context context = DictApplication.getInstance().getApplicationContext();
        File file = context.getDatabasePath(name);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 单词库移动
     *
     * @return 是否成功
     */
    private static boolean migrateWordLibrary() {
        LogUtil.logInfo("DataBaseMoveUtil", "开始迁移单词库");

        SQLiteDatabase database = null;

        // The database is closed in finally on every return path, including the early ones.
        try {
            // 打开数据库
            database = openDatabase("dictionary.ddb");
            if (database == null) {
                LogUtil.logInfo("DataBaseMoveUtil", "单词库不存在");
                // 不存在单词库
                return true;
            }
            // 查询单词表是否存在
            boolean exists = tableExists(database, "word");
            if (exists) {
                // 获取加密密钥
                int badge = migrateWordContent(database);
                // Only a positive key lets migrateWords run; a key of 0 takes the same skip path
                // as the -1 failure value.
                if (badge > 0) {
                    return migrateWords(database, badge);
                }
                LogUtil.logInfo("DataBaseMoveUtil", "单词表加密密钥不存在");
            } else {
                LogUtil.logInfo("DataBaseMoveUtil", "单词表不存在");
            }
        } catch (Exception e) {
            LogUtil.logException("DataBaseMoveUtil", e);
            return true;
        } finally {
            // 关闭数据库
            closeDatabase(database);
        }

        return true;
    }

    /**
     * 判断游标里是否含有行
     *
     * @param cursor 游标
     * @return true表示有，false表示没有
     */
    public static boolean hasRows(Cursor cursor) {
        if (cursor == null) {
            return false;
        } else if (cursor.getCount() > 0) {
            return true;
        }

        return false;
    }

    /**
     * 获取文件长度
     *
     * @param path 文件路径
     * @return 文件长度 - 字节
     */
    private static long getFileLength(String path) {
        long rslt = 0;

        File file = new File(path);
        // A missing path yields 0, which migrateWords then sees as 0 bytes per word.
        if (file == null || !file.exists()) {
            return rslt;
        }

        return file.length();
    }

    /**
     * 生词本库移动
     *
     * @return 是否成功
     */
    private static boolean migrateInflectionLibrary() {
        LogUtil.logInfo("DataBaseMoveUtil", "开始迁移生词本库");

        SQLiteDatabase database = null;
        try {
            // 打开数据库
            database = openDatabase("dictionary.ddb");
            if (database == null) {
                LogUtil.logInfo("DataBaseMoveUtil", "开始生词本库不存在");
                return true;
            }
            // Stays false when the categoery table is absent, so the method then returns false
            // even if migrateFamiliarAndSync succeeds.
            boolean isInflectSynced = false;
            // 查询分组表是否存在
            boolean isCategoryExists = tableExists(database, "categoery");
            // 分组表存在，进行分组迁移
            if (isCategoryExists) {
                isInflectSynced = ScbDao.migrateFilterAndCategory(database);
            }
            // Runs whatever the category step returned, on the same open dictionary.ddb that
            // migrateAll deletes only after the word step.
            boolean isInflectionSucceed = ScbDao.migrateFamiliarAndSync(database);
            return isInflectSynced && isInflectionSucceed;
        } catch (Exception e) {
            LogUtil.logException("DataBaseMoveUtil", e);
            return false;
        } finally {
            closeDatabase(database);
        }
    }

    /**
     * 翻译库移动
     *
     * @return 是否成功
     */
    private static boolean migrateTranslationLibrary() {
        LogUtil.logInfo("DataBaseMoveUtil", "开始迁移翻译库");

        // Stays true when there is nothing to migrate. Only a failed import or an exception makes
        // it false, and migrateAll then keeps the old file.
        boolean result = true;

        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            // 打开数据库
            database = openDatabase("dict_translation.ddb");
            if (database == null) {
                LogUtil.logInfo("DataBaseMoveUtil", "翻译库不存在");
                return result;
            }
            boolean exists = tableExists(database, "table_translation_history");
            if (!exists) {
                LogUtil.logInfo("DataBaseMoveUtil", "翻译表不存在");
                return result;
            }
            // The cursor is handed open to importRecords, which reads it before the finally block
            // closes the cursor and then the database.
            cursor = database.rawQuery("select * from table_translation_history", null);
            if (!hasRows(cursor)) {
                LogUtil.logInfo("DataBaseMoveUtil", "翻译表中无数据");
                return result;
            }
            if (!TranslationHistoryDao.importRecords(cursor)) {
                result = false;
            }
        } catch (Exception e) {
            LogUtil.logException("DataBaseMoveUtil", e);
            result = false;
        } finally {
            // 关闭游标
            closeCursor(cursor);
            // 关闭数据库
            closeDatabase(database);
        }

        return result;
    }
}
