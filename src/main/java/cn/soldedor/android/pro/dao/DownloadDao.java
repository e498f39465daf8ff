/*
 * Keeps download tasks in one encrypted SQLite database file opened through DbUtils, in three
 * tables: package_info holds one row per package, download_info_slice holds that package's slices,
 * and server_info holds its mirror URLs. Rows are keyed by package name plus package type. Every
 * public method runs inside a block synchronized on one shared lock and reaches the single static
 * connection through openDatabase, which opens it on first use and again after close. createTables
 * must run before the other calls find their tables. Errors are logged and reported as a null,
 * false or zero result, never thrown.
 */
package cn.soldedor.android.pro.dao;

import android.content.ContentValues;

import cn.soldedor.android.pro.download.MirrorInfo;
import cn.soldedor.android.pro.download.ResourceInfo;
import cn.soldedor.android.pro.download.SliceInfo;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 
 * 任务持久化存储操作
 * 	1、下载包
 *  2、下载包分片信息
 *  3、服务器信息
 */
public class DownloadDao {
	
	private static final String TAG = "DaoDownLoad";
	/**
	 * Every public method synchronizes on this constant, so only one thread at a time uses the
	 * shared connection.
	 */
	private static final String DOWNLOAD_DB_LOCK = "download_db_lock";
	private static final String DICT_NEW_DOWNLOAD_DB = "dict_new_download.ddb";
    /**
     * Opened lazily by openDatabase and set back to null by close; it must only be touched while
     * holding DOWNLOAD_DB_LOCK.
     */
    private static SQLiteDatabase database = null;
  
    /**
     * Returns null when the name is empty, the type is negative or the query throws. Otherwise it
     * returns a list, possibly empty, of the slices in the given state that pass
     * SliceInfo.isValid.
     */
    public static List querySlices(String packName, int packageType, int downLoadState) {
        List slices = null;
        if (!StringUtil.isEmpty(packName) && packageType >= 0) { 
        	List slicesLst = new ArrayList();
        	synchronized (DOWNLOAD_DB_LOCK) {
        		Cursor cursor = null;
				try {
					SQLiteDatabase  db = openDatabase();
					// The numeric arguments are bound as strings because rawQuery takes only
					// String arguments.
					cursor = db.rawQuery("select * from download_info_slice where slice_package = ? and package_type = ? and slice_stat = ?", new String[] {packName, String.valueOf(packageType), String.valueOf(downLoadState)});
					if(DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						while(!cursor.isAfterLast()) {
							SliceInfo info = new SliceInfo();
							// Columns are read by position, so this mapping depends on the column
							// order in the download_info_slice schema in createTables.
							info.sliceId = cursor.getInt(0);
							info.parentId = cursor.getString(1);
							info.name = cursor.getString(2);
							info.crc = cursor.getString(3);
							info.md5 = cursor.getString(4);
							info.length = cursor.getLong(5);
							info.extraLong = cursor.getLong(6);
							info.parentPos = cursor.getLong(7);
							info.pos = cursor.getLong(8);
							info.status = cursor.getInt(9);
							// Position 10 is the package_type column of the schema.
							info.parentIndex = cursor.getInt(10);
							if(info.isValid()) {
								slicesLst.add(info);
							}
							cursor.moveToNext();
						}
					}
					// Assigned only after the whole cursor is read, so a failure partway leaves
					// the result null rather than a partial list.
					slices = slicesLst;
				} catch(Exception e) {
					LogUtil.logException(TAG, e);
				} finally {
					DbUtils.close(cursor);
				}
        	}
        }
        return slices;
    }
    
    /**
     * Reads only the first matching row. It returns null if there is none, if that row fails
     * ResourceInfo.isValid, or if the query throws.
     */
    public static ResourceInfo queryPackageInfo(String packageName, int packageType) {
    	ResourceInfo info = null; 
        if (!StringUtil.isEmpty(packageName) && packageType >= 0) {        
        	synchronized (DOWNLOAD_DB_LOCK) {
        		Cursor cursor = null;
				try {
					SQLiteDatabase db = openDatabase();
					cursor = db.rawQuery("select * from package_info where package_name = ? and package_type = ?", new String[]{packageName, String.valueOf(packageType)});
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						// The positions follow the package_info schema: id, name, download_type,
						// extension, size, temppath, durl, dsd_url, md5, crc, package_type.
						ResourceInfo tempInfo = new ResourceInfo();
						tempInfo.id = cursor.getInt(0);
						tempInfo.name = cursor.getString(1);
						tempInfo.type = cursor.getInt(2);
						tempInfo.extension = cursor.getString(3);
						tempInfo.size = cursor.getLong(4);
						tempInfo.tempPath = cursor.getString(5);
						tempInfo.url = cursor.getString(6);
						tempInfo.fileName = cursor.getString(7);
						tempInfo.md5 = cursor.getString(8);
						tempInfo.crc = cursor.getString(9);
						tempInfo.packageType = cursor.getInt(10);
						if (tempInfo.isValid()) {
							info = tempInfo;
						}
					}
				} catch(Exception e) {
					LogUtil.logException(TAG, e);
				} finally {
					DbUtils.close(cursor);
				}
        	}
        }
        return info;
    }
    
    /**
     * Like querySlices, this returns null on bad arguments or failure, and otherwise a list of
     * every mirror row that passes MirrorInfo.isValid.
     */
    public static List queryServers(String serverPack, int packageType) {
        List servers = null;
        if (!StringUtil.isEmpty(serverPack) && packageType >= 0) {
        	List serversLst = new ArrayList();
        	synchronized (DOWNLOAD_DB_LOCK) {
        		Cursor cursor = null;
				try {
					SQLiteDatabase db = openDatabase();
					cursor = db.rawQuery("select * from server_info where server_pack = ? and package_type = ?", new String[] {serverPack, String.valueOf(packageType)});
					if(DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						while(!cursor.isAfterLast()) {
							MirrorInfo mi = new MirrorInfo();
							// The positions follow the server_info schema: server_id, server_pack,
							// server_url, package_type.
							mi.id = cursor.getInt(0);
							mi.fileName = cursor.getString(1);
							mi.url = cursor.getString(2);
							mi.index = cursor.getInt(3);
							if(mi.isValid()) {
								serversLst.add(mi);
							}
							cursor.moveToNext();
						}
					}
					servers = serversLst;
				} catch(Exception e) {
					LogUtil.logException(TAG, e);
				} finally {
					DbUtils.close(cursor);
				}
        	}
        }
        return servers;
    }
    
    /**
     * Adds up slice_size over the package's slices whose slice_stat is 1; for example, two such
     * slices of 100 and 250 give 350. It returns 0 for an empty name, for no result or for a
     * failure. Unlike the other queries, it does not check packageType.
     */
    public static long sumSliceSize(String packName, int packageType) {
        long sum = 0;
        if (!StringUtil.isEmpty(packName) ) {
        	Cursor cursor = null;
        	synchronized (DOWNLOAD_DB_LOCK) {
				try {
					cursor = openDatabase().rawQuery("select sum(slice_size) from download_info_slice where slice_package = ? and slice_stat = ? and package_type = ?", new String[]{packName, String.valueOf(1), String.valueOf(packageType)});
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						long tempSum = cursor.getLong(0); 
						// A negative sum is discarded and the initial 0 is kept.
						sum = tempSum >= 0 ? tempSum : sum;
					}
				} catch (Exception e) {
					LogUtil.logException(TAG, e);
				} finally {
					DbUtils.close(cursor);
				}
        	}
        }
        return sum;
    }

    /**
     * Inserts only the package row, outside any transaction. package_id is left to AUTOINCREMENT,
     * and true means only that execSQL did not throw.
     */
    public static boolean insertPackageInfo(ResourceInfo info) {
        boolean inflag = false;
        if (info != null) {
        	synchronized (DOWNLOAD_DB_LOCK) {
				SQLiteDatabase db = openDatabase();
				if (db != null) {
					try {
						StringBuffer sql = new StringBuffer();
						sql.append("insert into ").append("package_info").append("(")
								.append("package_name").append(",").append("download_type").append(",")
								.append("package_extension").append(",").append("package_size").append(",")
								.append("temppath").append(",").append("durl").append(",")
								.append("dsd_url").append(",").append("package_md5").append(",")
								.append("package_crc").append(",") .append("package_type") 
								.append(") values (?, ?, ?, ?, ?, ?, ?, ?, ? ,?)");
						Object[] param1 = new Object[10];
						param1[0] = info.name;
						param1[1] = info.type;
						param1[2] = info.extension;
						param1[3] = info.size;
						param1[4] = info.tempPath;
						param1[5] = info.url;
						param1[6] = info.fileName;
						param1[7] = info.md5;
						param1[8] = info.crc;
						param1[9] = info.packageType;
						// The order of the ten values must match the column list built above.
						db.execSQL(sql.toString(), param1);
						inflag = true; 
					} catch (Exception e) {
						LogUtil.logException(TAG, e);
					}
				}
             }
        }
        return inflag;
    }
    
    /**
     * Stores a package together with all its slices and mirrors, and refuses to do so unless both
     * lists are non-empty. All rows are written in one transaction, so either every row is
     * committed or, when any insert throws, the transaction is never marked successful.
     */
    public static boolean insertPackageTask(ResourceInfo info, List slices, List mirrors) {
    	boolean inflag = false;
    	if (info != null && !StringUtil.isListEmpty(slices) && !StringUtil.isListEmpty(mirrors)) {
    		SQLiteDatabase db = null;
        	synchronized (DOWNLOAD_DB_LOCK) {
				try {
					StringBuffer sql = new StringBuffer();
					db = openDatabase();
					db.beginTransaction();
					sql.append("insert into ").append("package_info").append("(")
							.append("package_name").append(",").append("download_type").append(",")
							.append("package_extension").append(",") .append("package_size").append(",")
							.append("temppath").append(",").append("durl").append(",")
							.append("dsd_url").append(",").append("package_md5").append(",")
							.append("package_crc").append(",") .append("package_type") 
							.append(") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
					Object[] param1 = new Object[10];
					param1[0] = info.name;
					param1[1] = info.type;
					param1[2] = info.extension;
					param1[3] = info.size;
					param1[4] = info.tempPath;
					param1[5] = info.url;
					param1[6] = info.fileName;
					param1[7] = info.md5;
					param1[8] = info.crc;
					param1[9] = info.packageType;
					db.execSQL(sql.toString(), param1);
					// delete returns the same buffer, so sql, sliceSql and mirrorSql are one
					// object that is cleared and rebuilt. Each statement string is taken before
					// the next clear.
					StringBuffer sliceSql = sql.delete(0, sql.length());
					sliceSql.append("insert into ").append("download_info_slice").append("(")
							.append("slice_package").append(",").append("slice_name").append(",")
							.append("slice_crc").append(",").append("slice_md5").append(",")
							.append("slice_size").append(",").append("slice_complete_size").append(",")
							.append("slice_ppos").append(",").append("slice_pos").append(",")
							.append("slice_stat").append(",").append("package_type") 
							.append(") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
					// One array is reused for every row; execSQL binds its values at the time of
					// each call.
					Object[] param2 = new Object[10];
					for (int i =0; i< slices.size(); i++) {
						// The lists are raw, and a non-SliceInfo element throws a
						// ClassCastException, which is caught below and leaves the whole task
						// uncommitted.
						SliceInfo itemInfo = (SliceInfo)slices.get(i);
					    param2[0] = itemInfo.parentId;
					    param2[1] = itemInfo.name;
					    param2[2] = itemInfo.crc;
					    param2[3] = itemInfo.md5;
					    param2[4] = itemInfo.length;
					    param2[5] = itemInfo.extraLong;
					    param2[6] = itemInfo.parentPos;
					    param2[7] = itemInfo.pos;
					    param2[8] = itemInfo.status;
					    // Every slice gets the package's type, not its own, so querySlices and
					    // deletePackage find it under the package's name and type.
					    param2[9] = info.packageType;
					    db.execSQL(sliceSql.toString(), param2);
					}
					StringBuffer mirrorSql = sliceSql.delete(0, sliceSql.length());
					mirrorSql.append("insert into ").append("server_info").append("(")
						.append("server_pack").append(",").append("server_url").append(",")
						.append("package_type").append(") values (?, ?, ?)");
					Object[] param3 = new Object[3];
					for (int i =0;i < mirrors.size(); i++) {
						MirrorInfo mirrItem = (MirrorInfo)mirrors.get(i);
						param3[0] = mirrItem.fileName;
					    param3[1] = mirrItem.url;
					    param3[2] = mirrItem.index;
					    db.execSQL(mirrorSql.toString(), param3);
					}
					// Reached only if every insert succeeded; without this call the transaction
					// ended by DbUtils.endTransaction is not committed.
					db.setTransactionSuccessful();
					inflag = true; 
				} catch (Exception e) {
					LogUtil.logException(TAG, e);
				} finally {
					DbUtils.endTransaction(db);
				}
        	}
    	}
        return inflag;
    }
    
    /**
     * Applies the given columns to the rows with this name and type. true means the update did not
     * throw; the count of changed rows is ignored, so zero matches still return true.
     */
    public static boolean updatePackageInfo(String packageName, int packageType, ContentValues contentValues) {
        boolean uflag = false;
        if (!StringUtil.isEmpty(packageName) && packageType >= 0 && contentValues != null) {
        	synchronized (DOWNLOAD_DB_LOCK) {
        		SQLiteDatabase db = openDatabase();
        		if(db!=null) {
        			try {
            			db.update("package_info", contentValues, 
            					"package_name = ? and package_type = ?",
        						new String[] { packageName, String.valueOf(packageType) });
            			uflag = true;
        			} catch(Exception e) {
        				LogUtil.logException(TAG, e);
        			}
        		}
            }
        }
        return uflag;
    }
    
    /**
     * Matches a single slice by package, type and slice name. Like updatePackageInfo, it returns
     * true whenever no exception occurs, even if nothing matched.
     */
    public static boolean updateSlice(String sliceName, String packName, int packageType, ContentValues slice) {
        boolean uflag = false;
        if (!StringUtil.isEmpty(packName) && !StringUtil.isEmpty(sliceName) && packageType >= 0 && slice != null) {
        	synchronized (DOWNLOAD_DB_LOCK) {
        		SQLiteDatabase db = openDatabase();
        		if(db!=null) {
        			try {
            			db.update("download_info_slice", slice, 
        						"slice_package = ? and package_type = ? and slice_name = ?",
        						new String[]{packName, String.valueOf(packageType), sliceName});
            			uflag = true;
        			} catch(Exception e) {
        				LogUtil.logException(TAG, e);
        			}
        		}
            }
        }
        return uflag;
    }

    /**
     * Creates any of the three tables that are missing, in one transaction. The query methods read
     * columns by position, so reordering or inserting columns in these statements changes what
     * they read.
     */
    public static void createTables() {
    	synchronized (DOWNLOAD_DB_LOCK) {
    		SQLiteDatabase db = openDatabase();
    		if(db !=null) {
    			try {
    				db.beginTransaction();
    				DbUtils.createTableIfNotExists(db, "download_info_slice", 
    						"create table download_info_slice(slice_id integer PRIMARY KEY AUTOINCREMENT,slice_package TEXT,slice_name TEXT,slice_crc TEXT,slice_md5 TEXT,slice_size TEXT,slice_complete_size TEXT,slice_ppos TEXT,slice_pos TEXT,slice_stat TEXT,package_type TEXT,resv1  TEXT,resv2  TEXT,resv3  TEXT)");
    				DbUtils.createTableIfNotExists(db, "server_info", 
        					"create table server_info(server_id integer PRIMARY KEY AUTOINCREMENT,server_pack TEXT, server_url TEXT,package_type TEXT,resv1  TEXT,resv2  TEXT,resv3  TEXT)");
    				DbUtils.createTableIfNotExists(db, "package_info", 
        					"create table package_info(package_id integer PRIMARY KEY AUTOINCREMENT,package_name TEXT,download_type integer,package_extension TEXT,package_size TEXT,temppath TEXT,durl TEXT,dsd_url TEXT,package_md5 TEXT,package_crc TEXT,package_type TEXT,resv1  TEXT,resv2  TEXT,resv3  TEXT)");
    				db.setTransactionSuccessful();
    			} catch(Exception e) {
    				LogUtil.logException(TAG, e);
    			} finally {
    				DbUtils.endTransaction(db);
    			}
    		}
    	}
    }
    
    /**
     * Empties all three tables in one transaction and keeps the tables themselves.
     */
    public static boolean clearAll() {
    	boolean cflag = false;
    	synchronized (DOWNLOAD_DB_LOCK) {
    		SQLiteDatabase db = openDatabase();
    		if(db !=null) {
    			try {
    				db.beginTransaction();
    				db.execSQL("delete from package_info", new Object[0]);
    				db.execSQL("delete from download_info_slice", new Object[0]);
    				db.execSQL("delete from server_info", new Object[0]);
    				db.setTransactionSuccessful();
    				cflag = true;
    				
    			} catch(Exception e) {
    				LogUtil.logException(TAG, e);
    			} finally {
    				DbUtils.endTransaction(db);
    			}
    		}
    	}
    	return cflag;
    }
    
    /**
     * Removes a package's row, its slices and its server rows together, so no orphaned slices or
     * mirrors remain when all three deletes succeed.
     */
    public static boolean deletePackage(String packageName, int packageType) {
    	boolean dflag = false;
        if (!StringUtil.isEmpty(packageName) && packageType >= 0) {
        	SQLiteDatabase db = null;
        	synchronized (DOWNLOAD_DB_LOCK) {
    			try {
    				db = openDatabase();
    				db.beginTransaction();
					db.execSQL("delete from package_info where package_name = ? and package_type = ?", new String[] {packageName,String.valueOf(packageType)});
					db.execSQL("delete from download_info_slice where slice_package = ? and package_type = ?", new String[] {packageName,String.valueOf(packageType)});
					db.execSQL("delete from server_info where server_pack = ? and package_type = ?", new String[] {packageName,String.valueOf(packageType)});
					db.setTransactionSuccessful();
					dflag = true;
    			} catch(Exception e) {
    				LogUtil.logException(TAG, e);
    			} finally {
    				DbUtils.endTransaction(db);
				}
    		}
        }
        return dflag;
    }
   
    /**
     * Callers must already hold DOWNLOAD_DB_LOCK, because this check-then-open is not synchronized
     * itself. A closed connection is replaced by a fresh one.
     */
    private static SQLiteDatabase openDatabase() {
       if(database == null || !database.isOpen()) {
    	   database = DbUtils.openDatabase(DICT_NEW_DOWNLOAD_DB);
       }
       return database;
    }
    
    public static void close() {
    	synchronized (DOWNLOAD_DB_LOCK) {
    		try {
    			if (database != null) {
    				database.close();
    			}
    		} catch(Exception e) {
    			LogUtil.logException(TAG, e);
    		} 
    		// Cleared even if close threw, so the next openDatabase call always opens a new
    		// connection.
    		database = null;
    	}
    }
}
