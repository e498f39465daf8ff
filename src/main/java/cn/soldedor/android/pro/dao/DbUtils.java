/*
 * Opens and creates the app's SQLCipher database files, choosing the passphrase scheme from a
 * per-file version kept in DeviceStore. The public open calls resolve a path on internal storage
 * or the SD card, then the private openDatabase sends existing files to openWithVersion and
 * missing ones to createNewDatabase. Version-1 files are opened with the current stored values;
 * others use the older values, with a retry on a second key. Files that cannot be opened are
 * deleted, recreated and given their schema by createTables. Open failures are caught, logged and
 * reported to StatisticsUtil, and callers receive null. The remaining methods are cursor,
 * transaction and table helpers plus short aliases.
 */
package cn.soldedor.android.pro.dao;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.home.DictFileMapper;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.DeviceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.DeviceInfo;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.SecureUtil;
import cn.soldedor.android.pro.util.StringUtil;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class DbUtils
{
    /**
     * Log tag, also used by CipherHook.
     */
    public static String TAG = "NewDataBaseTool";

    /**
     * Loads the SQLCipher native libraries when the class is first used. An Error from loading is
     * also reported to StatisticsUtil together with DataManager's native-library status. Nothing
     * is rethrown, so later opens fail on their own.
     */
    static
    {
		try	
		{
			SQLiteDatabase.loadLibs(DictApplication.getInstance());
		}
		catch (Exception e)
		{
			LogUtil.logException(TAG, e);
		}
		catch (Error e)
		{
			LogUtil.logException(TAG, e);
			
			String result = DataManager.getNativeLibStatus(1) + " ";
	    	result += e.getMessage();
	    	
	    	StatisticsUtil.getInstance().recordException("DL", result, "error");
		}
    }

    /**
     * Returns null without opening anything when DataManager gives an empty SD-card path for this
     * name.
     */
    public static SQLiteDatabase openSdDatabase(String name)
    {
        String path = DataManager.getSdDatabasePath(name);
        return StringUtil.isEmpty(path)? null : openDatabase(name, path);
    }

    private static SQLiteDatabase openDatabase(String name, String path)
    {
        // Locks on the interned string literal so that opens and creations through this method run
        // one at a time within the process.
        synchronized("Data_Base_Lock")
        {
            // An existing file goes through the version check. A missing one is created under the
            // current scheme and marked version 1.
            return DataManager.fileExists(path)? openWithVersion(name, path) : createNewDatabase(name, path);
        }
    }

    private static SQLiteDatabase openEncryptedDatabase(String path, String passphrase, boolean isNew)
    {
        // isNew is handed to CipherHook so a freshly created file is marked as migrated instead of
        // being run through cipher_migrate.
        return StringUtil.isEmpty(path)? null : SQLiteDatabase.openOrCreateDatabase(path, passphrase, null, new CipherHook(path, isNew));
    }

    /**
     * Delegates schema creation to each DAO in a fixed order. There is no error handling here, so
     * an exception from one DAO stops the ones after it.
     */
    public static void createAllTables()
    {
        SearchHistoryDao.createTable();
        DictDao.createTables();
        ScbDao.createTables();
        TranslationHistoryDao.createTable();
        DailyEnglishDao.createTables();
        DownloadDao.createTables();
        StatisticsDao.createTables();
        UserDao.createTables();
        DigitalDictionaryDao.createTables();
    }

    /**
     * Builds the schema for a file that was just recreated after a failed open, chosen by file
     * name; an unknown name creates nothing. Each table is created only if missing. The
     * multi-table branches run inside one transaction that the finally block ends, committing only
     * when the branch reached setTransactionSuccessful.
     */
    private static void createTables(String name, SQLiteDatabase db)
    {
        try
        {
            if (name.equals("dictionary.ddb"))
            {
                String wordSql = "CREATE TABLE word(uwid VARCHAR(32) PRIMARY KEY,key TEXT,data TEXT,version VARCHAR(10),gzip INT(1),updatetime TEXT,seeda INT)";
                createTableIfNotExists(db, "word", wordSql);
            }
            else if (name.equals("dict_scb.ddb"))
            {
                db.beginTransaction();

                String cate_filter = "CREATE TABLE category_filter_v5(mark_type INT(1),sort_type INT(1),desc INT(1),mark_key TEXT,cate_id TEXT,uid TEXT,mark_index TEXT,resv1  TEXT,resv2  TEXT,resv3  TEXT);";
                String syncTime_SQL = "CREATE TABLE syncTime(auth TEXT PRIMARY KEY,time TEXT,version VARCHAR(10));";
                String categoery_SQL = "CREATE TABLE categoery(num INT(7) PRIMARY KEY,categoryId INT(10),name TEXT,auth TEXT,version VARCHAR(10),time VARCHAR(10),count INT(6),addCount INT(6),stat INT(1),tableName VARCHAR(10));";
                String word_base_info_SQL = "CREATE TABLE word_base_info(uwid VARCHAR(32) PRIMARY KEY,key TEXT COLLATE NOCASE,star TEXT,data TEXT,version TEXT,resv1  TEXT,resv2  TEXT,resv3  TEXT);";
                String familiar_SQL = "CREATE TABLE familiar(num INT(7) PRIMARY KEY,auth TEXT,uwid VARCHAR(32),time VARCHAR(10),level INT(1),stat INT(1));";

                createTableIfNotExists(db, "category_filter_v5", cate_filter);
                createTableIfNotExists(db, "syncTime", syncTime_SQL);
                createTableIfNotExists(db, "categoery", categoery_SQL);
                createTableIfNotExists(db, "word_base_info", word_base_info_SQL);
                createTableIfNotExists(db, "familiar", familiar_SQL);

                db.setTransactionSuccessful();
            }
            else if (name.equals("dict_translation.ddb"))
            {
                String sql_insert = "create table table_translation_history(_id integer PRIMARY KEY AUTOINCREMENT, translation_date long, translation_original text, translation_state text, translation_translated text)";
                createTableIfNotExists(db, "table_translation_history", sql_insert);
            }
            else if (name.equals("dict_everyday.ddb"))
            {
                String everydayenglish_SQL = "CREATE TABLE new_everydayenglish(date VARCHAR(12),read VARCHAR(1),data text,ver text,app text,data_type text);";
                createTableIfNotExists(db, "new_everydayenglish", everydayenglish_SQL);

                String english_hot_word = "CREATE TABLE hotword(date TEXT PRIMARY KEY,read TEXT,data TEXT,resv1 TEXT,resv2 TEX,resv3 TEX);";
                createTableIfNotExists(db, "hotword", english_hot_word);
            }
            else if (name.equals("dict_statistics.ddb"))
            {
                String statistics_sql = "CREATE TABLE statistics(id TEXT,time TEXT,resv1 TEXT,resv2 TEXT);";
                createTableIfNotExists(db, "statistics", statistics_sql);

                String statistics_user_data_sql = "CREATE TABLE sdk_request_log(sdk_request_id integer PRIMARY KEY AUTOINCREMENT,sdk_request_type TEXT,sdk_request_user TEXT,sdk_request_data TEXT,resv1 TEXT,resv2 TEXT,resv3 TEXT);";
                createTableIfNotExists(db, "sdk_request_log", statistics_user_data_sql);
            }
            else if (name.equals("dict_history.ddb"))
            {
                String history_sql = "CREATE TABLE history(word TEXT PRIMARY KEY COLLATE NOCASE,define TEXT,addtime INT(8));";
                createTableIfNotExists(db, "history", history_sql);
            }
            else if (name.equals("dict_new_download.ddb"))
            {
                db.beginTransaction();
                
                String download_info_slice_sql = "create table download_info_slice(slice_id integer PRIMARY KEY AUTOINCREMENT,slice_package TEXT,slice_name TEXT,slice_crc TEXT,slice_md5 TEXT,slice_size TEXT,slice_complete_size TEXT,slice_ppos TEXT,slice_pos TEXT,slice_stat TEXT,package_type TEXT,resv1  TEXT,resv2  TEXT,resv3  TEXT)";
                String server_info_sql = "create table server_info(server_id integer PRIMARY KEY AUTOINCREMENT,server_pack TEXT, server_url TEXT,package_type TEXT,resv1  TEXT,resv2  TEXT,resv3  TEXT)";
                String package_info_sql = "create table package_info(package_id integer PRIMARY KEY AUTOINCREMENT,package_name TEXT,download_type integer,package_extension TEXT,package_size TEXT,temppath TEXT,durl TEXT,dsd_url TEXT,package_md5 TEXT,package_crc TEXT,package_type TEXT,resv1  TEXT,resv2  TEXT,resv3  TEXT)";
                
                createTableIfNotExists(db, "download_info_slice", download_info_slice_sql);
                createTableIfNotExists(db, "server_info", server_info_sql);
                createTableIfNotExists(db, "package_info", package_info_sql);

                db.setTransactionSuccessful();
            }
            else if (name.equals("dict_user.ddb"))
            {
            	db.beginTransaction();
            	
            	String user_message_sql = "CREATE TABLE user_message(message_id integer PRIMARY KEY AUTOINCREMENT,message_time TEXT,message_type TEXT,message_content TEXT,message_flag TEXT,resv1  TEXT,resv2  TEXT,resv3  TEXT)";  
            	String network_mapping_sql = "CREATE TABLE network_mapping(net_work_id TEXT PRIMARY KEY,data TEXT,time TEXT,resv1 \tTEXT,resv2 \tTEX,resv3 \tTEX)";
            	String network_domain_sql = "CREATE TABLE network_domain(net_work_id TEXT,domain_name TEXT,domain_ip TEXT,resv1 \tTEXT,resv2 \tTEX,resv3 \tTEX)";
            	String vocabulary_history_sql = "CREATE TABLE vocabulary_history(vocabulary_id TEXT PRIMARY KEY,vocabulary_name TEXT,vocabulary_icon TEXT,vocabulary_type TEXT,vocabulary_time TEXT,resv1 \tTEXT,resv2 \tTEX,resv3 \tTEX)";
            	
            	createTableIfNotExists(db, "user_message", user_message_sql);
            	createTableIfNotExists(db, "network_mapping", network_mapping_sql);
            	createTableIfNotExists(db, "network_domain", network_domain_sql);
            	createTableIfNotExists(db, "vocabulary_history", vocabulary_history_sql);

                db.setTransactionSuccessful();
            }
            else if (name.equals("dict_digitaldictionary.ddb"))
            {
                String dictionary_deatil = "CREATE TABLE dictionary_deatil(dtypeid TEXT PRIMARY KEY,data TEXT,cachetime TEXT,resv1 TEXT,resv2 TEXT,resv3 TEXT)";
                String dictionary_digital_key = "CREATE TABLE dictionary_digital_key(key TEXT PRIMARY KEY,data TEXT,cachetime TEXT,resv1 TEXT,resv2 TEXT,resv3 TEXT)";
                String sdk_digital_key = "CREATE TABLE sdk_digital_key(key TEXT PRIMARY KEY,data TEXT,cachetime TEXT,resv1 TEXT,resv2 TEXT,resv3 TEXT)";
                String word_mapping = "CREATE TABLE word_mapping(key TEXT PRIMARY KEY,uwid TEXT,resv1 \tTEXT,resv2 \tTEX,resv3 \tTEX)";

                db.beginTransaction();
                createTableIfNotExists(db, "dictionary_deatil", dictionary_deatil);
                createTableIfNotExists(db, "dictionary_digital_key", dictionary_digital_key);
                createTableIfNotExists(db, "sdk_digital_key", sdk_digital_key);
                createTableIfNotExists(db, "word_mapping", word_mapping);

                db.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(TAG, e);
        }
        finally
        {
            // Runs for every branch. endTransaction does nothing when no transaction was begun, so
            // the single-table branches are unaffected.
            endTransaction(db);
        }
    }

    /**
     * Null-tolerant close that logs instead of throwing, so it can be used inside finally blocks.
     */
    public static void closeCursor(Cursor c)
    {
        try
        {
            if (c != null)
            {
                c.close();
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(TAG, e);
        }
    }

    /**
     * Ends the current transaction only if one is open. Whether it commits depends on
     * setTransactionSuccessful having been called. Errors are logged, not thrown.
     */
    public static void endTransaction(SQLiteDatabase db)
    {
        try
        {
            if (db != null && db.inTransaction())
            {
                db.endTransaction();
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(TAG, e);
        }
    }

    /**
     * Looks the name up in sqlite_master with a bound parameter. It returns false both for a null
     * database and when the query throws, so false means "not found or unknown", not a proven
     * absence.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName)
    {
        if (db == null)
        {
            return false;
        }

        Cursor cursor = null;
        try
        {
            String selection = "type='table' AND name=?";
            cursor = db.query("sqlite_master", new String[]
            {"name"}, selection, new String[]
            {tableName}, null, null, null);
            if (cursor != null && cursor.getCount() > 0)
            {
                LogUtil.logError(TAG, "表" + tableName + "已存在");
                return true;
            }
            else
            {
                LogUtil.logError(TAG, "表" + tableName + "不存在");
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(TAG, e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns true when the table already existed or was just created. Returns false for a null
     * database, an empty name or SQL, or when the CREATE throws. If tableExists reports false
     * because its query failed, the CREATE still runs; if the table is really there, that error is
     * logged and the result is false.
     */
    public static boolean createTableIfNotExists(SQLiteDatabase db, String tableName, String createSql)
    {
        boolean pResult = false;

        if (db != null && !StringUtil.isEmpty(tableName) && !StringUtil.isEmpty(createSql))
        {
            try
            {
                if (!tableExists(db, tableName))
                {
                    db.execSQL(createSql);
                }
                pResult = true;
            }
            catch (Exception e)
            {
                LogUtil.logException(TAG, e);
            }
        }
        return pResult;
    }

    /**
     * Same flow as openSdDatabase, but with DataManager's internal-storage path.
     */
    public static SQLiteDatabase openInternalDatabase(String name)
    {   	
        String path = DataManager.getInternalDatabasePath(name);
        return StringUtil.isEmpty(path)? null : openDatabase(name, path);
    }

    /**
     * The version stored for this name and path picks the key scheme. Version 1, written by
     * createNewDatabase, goes to openNewDatabase. Any other value, including the 0 written by
     * openOldDatabase, goes to openOldDatabase.
     */
    private static SQLiteDatabase openWithVersion(String name, String path)
    {
        int version = DeviceStore.getInstance().getDbVersion(name, path);
        LogUtil.logError(TAG, "开始打开数据库: " + name);
        return version == 1? openNewDatabase(name, path) : openOldDatabase(name, path);
    }

    /**
     * Asks each DAO to close its database handle, in a fixed order.
     */
    public static void closeAllDatabases()
    {
        DailyEnglishDao.closeDatabase();
        SearchHistoryDao.close();
        TranslationHistoryDao.close();
        DownloadDao.close();
        ScbDao.closeDatabase();
        DictDao.closeAll();
        UserDao.closeDatabase();
        DigitalDictionaryDao.closeDatabase();
    }

    /**
     * Alias of openInternalDatabase.
     */
    public static SQLiteDatabase open(String name)
    {
        return openInternalDatabase(name);
    }

    /**
     * One-argument public overload, separate from the private two-argument openDatabase. It
     * reaches the lock through openInternalDatabase.
     */
    public static SQLiteDatabase openDatabase(String name)
    {
        return openInternalDatabase(name);
    }

    /**
     * Alias of openSdDatabase.
     */
    public static SQLiteDatabase openSdcardDatabase(String name)
    {
        return openSdDatabase(name);
    }

    public static void close()
    {
        closeAllDatabases();
    }

    /**
     * Alias of closeCursor.
     */
    public static void close(Cursor c)
    {
        closeCursor(c);
    }

    /**
     * Ends the open transaction (committing it when it was marked successful), then closes the handle.
     */
    public static void closeDatabase(SQLiteDatabase db)
    {
        endTransaction(db);
        // Skips close for a null or already closed handle.
        if (db != null && db.isOpen())
        {
            db.close();
        }
    }

    /**
     * This and the next two methods are aliases of createTableIfNotExists, with the same return
     * rules.
     */
    public static boolean createTable(SQLiteDatabase db, String tableName, String createSql)
    {
        return createTableIfNotExists(db, tableName, createSql);
    }

    public static boolean createTableIfNeeded(SQLiteDatabase db, String tableName, String createSql)
    {
        return createTableIfNotExists(db, tableName, createSql);
    }

    public static boolean execCreate(SQLiteDatabase db, String tableName, String createSql)
    {
        return createTableIfNotExists(db, tableName, createSql);
    }

    /**
     * hasData and isValid both forward to hasRows.
     */
    public static boolean hasData(Cursor c)
    {
        return hasRows(c);
    }

    public static boolean isValid(Cursor c)
    {
        return hasRows(c);
    }

    public static boolean hasRows(Cursor c)
    {
        // True only for a non-null cursor holding at least one row.
        return c != null && c.getCount() > 0;
    }

    /**
     * Opens a version-1 file with the passphrase built from the values createNewDatabase stored in
     * DeviceStore. It reads them directly, with no fallback to live device values. It returns null
     * when dcalcDecrypt gives no passphrase or the open fails without recovery.
     */
    private static SQLiteDatabase openNewDatabase(String name, String path)
    {
        LogUtil.logError(TAG, "开始打开new数据库: " + name);
        DeviceInfo info = DeviceInfo.getInstance();
        DeviceStore dstore = DeviceStore.getInstance();

        SecureUtil.verifyIdentity(dstore, info);
        String secret = SecureUtil.dcalcDecrypt(dstore.getBuildBoard(), dstore.getBuildBrand(), dstore.getCpuAbi(), dstore.getAndroidId());

        SQLiteDatabase db = null;
        if (secret != null)
        {
        	try
            {
                db = openEncryptedDatabase(path, secret, false);
                if (db != null)
                {
                	LogUtil.logError(TAG, "打开new数据库成功");
                }
            }
            catch (Exception e)
            {
            	LogUtil.logException(TAG, e);
            	
            	String result = "open new db ";
            	String exception = e.getMessage();
            	result += exception;

                StatisticsUtil.getInstance().recordException(DictFileMapper.toDbId(name), result, "error");

            	// Only this SQLCipher message, reported when the key does not match or the file is
            	// not a database, leads to deleting and recreating the file. Any other open
            	// failure leaves the file in place and returns null.
            	if ( exception != null && exception.contains("file is encrypted or is not a database") )
            	{
            		// result is replaced, so the second report carries only the recreate outcome:
            		// "creating new db success" or "creating new db failed". If the delete fails,
            		// db stays null and the report reads just "creating new db".
            		result = "creating new db";
            		
	            	if ( DataManager.deleteFile(path) )
	            	{
	            		db = createNewDatabase(name, path);
	                	
	            		if ( db != null )
	            		{
	            			result += " success";
	            			createTables(name, db);
	            		}
	            		else
	            		{
	            			result += " failed";
	            		}
	            	}
	
	                StatisticsUtil.getInstance().recordException(DictFileMapper.toDbId(name), result, "error");
            	}
            }
            catch (Error e)
            {
            	LogUtil.logException(TAG, e);

            	String result = "open new db ";
            	result += e.getMessage();

                StatisticsUtil.getInstance().recordException(DictFileMapper.toDbId(name), result, "error");
            }
        }

        return db;
    }

    /**
     * Opens a file not marked version 1, using the older stored values and falling back to live
     * DeviceInfo values for each one that is missing. It tries the device id first, then the
     * literal "0" in its place. On success it marks the file version 0 and stores any value not
     * yet stored. If both keys fail, the file is deleted and recreated under the current scheme.
     */
    private static SQLiteDatabase openOldDatabase(String name, String path)
    {
        LogUtil.logError(TAG, "开始打开old数据库: " + name);

        DeviceInfo info = DeviceInfo.getInstance();
        DeviceStore dstore = DeviceStore.getInstance();

        // 优先使用文件中的识别码解密
        String board = dstore.getOldBuildBoard();
        LogUtil.logError(TAG, "文件中board: " + board);
        if (board == null)
        {
            board = info.getBoard();
            LogUtil.logError(TAG, "内存中board: " + board);
        }

        String brand = dstore.getOldBuildBrand();
        LogUtil.logError(TAG, "文件中brand: " + brand);
        if (brand == null)
        {
            brand = info.getBrand();
            LogUtil.logError(TAG, "内存中brand: " + brand);
        }
        

        String cpuabi = dstore.getOldCpuAbi();
        LogUtil.logError(TAG, "文件中cpu_abi: " + cpuabi);
        if (cpuabi == null)
        {
            cpuabi = info.getCpuAbi();
            LogUtil.logError(TAG, "内存中cpu_abi: " + cpuabi);
        }

        String did = dstore.getDeviceId();
        LogUtil.logError(TAG, "文件中deviceId: " + did);
        if (did == null)
        {
            did = info.getDeviceId();
            LogUtil.logError(TAG, "内存中deviceId: " + did);
        }

        SQLiteDatabase db = null;
        String secret = SecureUtil.dcalcDecrypt(board, brand, cpuabi, did);
        if (secret != null)
        {
            LogUtil.logError(TAG, "开始第1次 ,打开old数据库");
            try
            {
                db = openEncryptedDatabase(path, secret, false);
                if (db != null)
                {
                	LogUtil.logError(TAG, "第一次   打开old数据库成功");

                    // Version 0 keeps later opens of this path on this method. Only stored values
                    // that are still null are written, so values recorded earlier are never
                    // overwritten.
                    dstore.setDbVersion(name, path, 0);
                    if ( dstore.getOldBuildBoard() == null )
                    {
                    	dstore.setOldBuildBoard(board);
                    }
                    if ( dstore.getOldBuildBrand() == null )
                    {
                    	dstore.setOldBuildBrand(brand);
                    }
                    if ( dstore.getOldCpuAbi() == null )
                    {
                    	dstore.setOldCpuAbi(cpuabi);
                    }
                    if ( dstore.getDeviceId() == null )
                    {
                    	dstore.setDeviceId(did);
                    }
                }
            }
            catch (Exception e)
            {
            	// Reset so the second attempt below runs.
            	db = null;
            	
                LogUtil.logException(TAG, e);

                String result = "open old db ";
            	result += e.getMessage();

                StatisticsUtil.getInstance().recordException(DictFileMapper.toDbId(name), result, "error");
            }
            catch (Error e)
            {
            	db = null;
            	
                LogUtil.logException(TAG, e);

                String result = "open old db ";
            	result += e.getMessage();

                StatisticsUtil.getInstance().recordException(DictFileMapper.toDbId(name), result, "error");
            }
        }

        if (db == null)
        {
            LogUtil.logError(TAG, "开始第2次 ,打开old数据库");
            // Second key: the same board, brand and ABI, with "0" as the device id. On success,
            // "0" is stored as the device id if none was stored yet.
            secret = SecureUtil.dcalcDecrypt(board, brand, cpuabi, "0");
            if (secret != null)
            {
                try
                {
                    db = openEncryptedDatabase(path, secret, false);
                    if ( db != null )
                    {
                    	LogUtil.logError(TAG, "第2次 打开old数据库成功");

                    	dstore.setDbVersion(name, path, 0);
                        if ( dstore.getOldBuildBoard() == null )
                        {
                        	dstore.setOldBuildBoard(board);
                        }
                        if ( dstore.getOldBuildBrand() == null )
                        {
                        	dstore.setOldBuildBrand(brand);
                        }
                        if ( dstore.getOldCpuAbi() == null )
                        {
                        	dstore.setOldCpuAbi(cpuabi);
                        }
                        if ( dstore.getDeviceId() == null )
                        {
                        	dstore.setDeviceId("0");
                        }
                    }
                }
                catch (Exception e)
                {
                    LogUtil.logException(TAG, e);

                    String result = "open old db by deviceId(0) ";
                	result += e.getMessage();

                    StatisticsUtil.getInstance().recordException(DictFileMapper.toDbId(name), result, "error");

                    db = null;
                }
                catch (Error e)
                {
                    LogUtil.logException(TAG, e);

                    String result = "open old db by deviceId(0) ";
                	result += e.getMessage();

                    StatisticsUtil.getInstance().recordException(DictFileMapper.toDbId(name), result, "error");

                    db = null;
                }
            }
        }

        // Reached when neither key opened the file or dcalcDecrypt gave no passphrase. The file is
        // deleted and recreated empty with its tables. If the delete fails, db stays null and only
        // the report is sent.
        if ( db == null )
        {
        	LogUtil.logError(TAG, "打开old数据库失败");
        	
        	String result = "creating new db from old type";
    		
        	if ( DataManager.deleteFile(path) )
        	{
        		db = createNewDatabase(name, path);
            	
        		if ( db != null )
        		{
        			result += " success";
        			createTables(name, db);
        		}
        		else
        		{
        			result += " failed";
        		}
        	}

            StatisticsUtil.getInstance().recordException(DictFileMapper.toDbId(name), result, "error");
        }

        return db;
    }

    /**
     * Creates an empty encrypted file under the current scheme, preferring stored values and
     * otherwise using live DeviceInfo values. A missing stored android id is replaced by
     * SecureUtil.buildTimestampedToken applied to the live one. On success each value is stored
     * only if not yet stored, so openNewDatabase later passes the same four inputs to
     * dcalcDecrypt.
     */
    private static SQLiteDatabase createNewDatabase(String name, String path)
    {

        DeviceInfo info = DeviceInfo.getInstance();
        DeviceStore dstore = DeviceStore.getInstance();

        LogUtil.logError(TAG, "开始创建New数据库: " + name);


        // 优先使用文件中的识别码加密
        String board = dstore.getBuildBoard();
        LogUtil.logError(TAG, "文件中board: " + board);
        if (board == null)
        {
            board = info.getBoard();
            LogUtil.logError(TAG, "内存中board: " + board);
        }

        String brand = dstore.getBuildBrand();
        LogUtil.logError(TAG, "文件中brand: " + brand);
        if (brand == null)
        {
            brand = info.getBrand();
            LogUtil.logError(TAG, "内存中brand: " + brand);
        }

        String cpuabi = dstore.getCpuAbi();
        LogUtil.logError(TAG, "文件中cpu_abi: " + cpuabi);
        if (cpuabi == null)
        {
            cpuabi = info.getCpuAbi();
            LogUtil.logError(TAG, "内存中cpu_abi: " + cpuabi);
        }

        String did = dstore.getAndroidId();
        // Only whether an android id is present is logged, not its value.
        LogUtil.logError(TAG, "文件中android_id: " + (did != null));
        if (did == null)
        {
            did = info.getAndroidId();
            did = SecureUtil.buildTimestampedToken(did);
            LogUtil.logError(TAG, "内存中android_id: " + (did != null));
        }

        SQLiteDatabase db = null;
        String secret = SecureUtil.dcalcDecrypt(board, brand, cpuabi, did);
        if (secret != null)
        {
            try
            {
                db = openEncryptedDatabase(path, secret, true);
                if (db != null)
                {
                    LogUtil.logError(TAG, "数据库创建成功: " + name);
                    // Marks the file version 1 so openWithVersion routes later opens to
                    // openNewDatabase.
                    dstore.setDbVersion(name, path, 1);
                    if ( dstore.getBuildBoard() == null )
                    {
                    	dstore.setBuildBoard(board);
                    }
                    if ( dstore.getBuildBrand() == null )
                    {
                    	dstore.setBuildBrand(brand);
                    }
                    if ( dstore.getCpuAbi() == null )
                    {
                    	dstore.setCpuAbi(cpuabi);
                    }
                    if ( dstore.getAndroidId() == null )
                    {
                    	dstore.setAndroidId(did);
                    }
                }
            }
            catch (Exception e)
            {
            	// Any failure yields null. The recreate paths in the open methods then skip
            	// createTables and report "failed".
            	db = null;

            	LogUtil.logException(TAG, e);

                String result = "create db ";
            	result += e.getMessage();

                StatisticsUtil.getInstance().recordException(DictFileMapper.toDbId(name), result, "error");
            }
            catch (Error e)
            {
            	db = null;

            	LogUtil.logException(TAG, e);

                String result = "create db ";
            	result += e.getMessage();

                StatisticsUtil.getInstance().recordException(DictFileMapper.toDbId(name), result, "error");
            }	
        }
        return db;
    }
}
