/*
 * Stores word entries in two SQLCipher databases that share one word table schema: a primary one
 * opened by DbUtils.openSdcardDatabase and a secondary one opened by DbUtils.openInternalDatabase,
 * both named dictionary.ddb and cached in static fields. Reads and single-word writes go through
 * getDatabase, which prefers the secondary. Bulk methods copy or move rows from a legacy Android
 * SQLite database into the primary, merge the primary into the secondary, or copy the primary file
 * onto the secondary path. saveWord passes data through ZipUtils.gzip and then
 * SecureUtil.xorCipher, and getWord undoes these in reverse order. Every public method except
 * getDatabase and the two single-database close methods synchronizes on the interned literal
 * "dict_lock", so those blocks run one at a time.
 */
package cn.soldedor.android.pro.dao;

import android.database.Cursor;

import cn.soldedor.android.pro.database.DatabaseMigrator;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.SecureUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.ZipUtils;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * All state is static, and a cached handle may have been closed elsewhere, so each open helper
 * checks isOpen and reopens instead of trusting a non-null field.
 */
public class DictDao {

	/** 主库 */
	private static SQLiteDatabase primaryDatabase = null;
	/** 次库 */
	private static SQLiteDatabase secondaryDatabase = null;

	/** 优先使用次库 */
	public static SQLiteDatabase getDatabase() {
		// Falls back to the primary only when opening the secondary returns null. This method
		// takes no lock; the callers in this class call it inside dict_lock.
		SQLiteDatabase dataBase = openSecondaryDatabase();
		if (dataBase == null) {
			dataBase = openPrimaryDatabase();
		}
		return dataBase;
	}

	/** 拷贝旧单词到主库 */
	public static boolean copyWords(android.database.sqlite.SQLiteDatabase dbOld, int count, int seeda) {
		boolean ret = false;
		// String literals are interned, so this block shares one monitor with every other
		// dict_lock block in the class.
		synchronized ("dict_lock") {
			SQLiteDatabase dbDest = null;
			Cursor cursor = null;
			try {
				dbDest = DictDao.openPrimaryDatabase();
				int maxPage, limit = 1000;
				// Ceiling division: a count of 2500 gives 2 + 1 = 3 pages at offsets 0, 1000 and
				// 2000. A count of 0 gives no pages, and the method still returns true.
				maxPage = (count % limit == 0 ? (count / limit)
						: (count / limit + 1));
				Object[] args = new Object[7];
				for (int i = 1; i <= maxPage; i++) {
					cursor = dbOld.rawQuery(
							"select * from word limit ? offset ?", new String[] {
									String.valueOf(limit),
									String.valueOf((i - 1) * limit) });
					if (DatabaseMigrator.hasRows(cursor)) {
						cursor.moveToFirst();
						dbDest.beginTransaction();
						while (!cursor.isAfterLast()) {
							// The legacy column order is read as uwid, key, data, version, gzip,
							// so index 1 goes to key and index 0 to uwid. The stored gzip flag is
							// kept, so getWord knows whether to gunzip.
							args[0] = cursor.getString(1);
							args[1] = cursor.getBlob(2);
							args[2] = cursor.getString(3);
							args[3] = cursor.getInt(4);
							args[4] = cursor.getString(0);
							// An updatetime of 0 makes isExpired report these rows as expired,
							// because 0 plus five days is below any current millisecond time.
							args[5] = 0;
							// Every copied row gets the caller's single seeda, which getWord later
							// uses as the XOR seed.
							args[6] = seeda;
							dbDest.execSQL(
									"insert into word(key,data,version,gzip,uwid,updatetime,seeda) "
											+ "VALUES(?,?,?,?,?,?,?);", args);
							cursor.moveToNext();
						}
						// Each page of 1000 rows commits in its own transaction, so an exception
						// partway through keeps the earlier pages in the primary and returns
						// false.
						dbDest.setTransactionSuccessful();
						dbDest.endTransaction();
						DatabaseMigrator.closeCursor(cursor);
					}
				}
				ret = true;
			} catch (Exception e) {
				LogUtil.logException("DaoDict", e);
			} finally {
				DatabaseMigrator.closeCursor(cursor);
				DbUtils.closeDatabase(dbDest);
			}
		}
		return ret;
	}

	/** 判断指定UWID是否存在并超过五天有效期 */
	public static boolean isExpired(String uwid) {
		boolean ret = false;
		// A null or empty uwid returns false without touching the database.
		if (StringUtil.isEmpty(uwid)) {
			return ret;
		}
		net.sqlcipher.Cursor cursor = null;
		synchronized ("dict_lock") {
			try {
				SQLiteDatabase database = getDatabase();
				cursor = database.rawQuery(
						"select updatetime from word where uwid = ?",
						new String[] { uwid });
				if (DbUtils.hasRows(cursor)) {
					cursor.moveToFirst();
					long savetime = cursor.getLong(0);
					long currenttime = TimeUtil.getCurrentTimeMillis();
					// Five days is 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms, which fits in an int.
					// A row saved at time t counts as expired only once now exceeds t +
					// 432,000,000, and a missing row is never expired.
					if (savetime + 5 * 24 * 60 * 60 * 1000 < currenttime) {
						ret = true;
					}
				}
			} catch (Exception e) {
				LogUtil.logException("DaoDict", e);
			} finally {
				DbUtils.closeCursor(cursor);
			}
		}
		return ret;
	}

	/** 保存或更新单词信息(次库操作) */
	public static boolean saveWord(String uwid, String key, String version,
			byte[] data) {
		boolean ret = false;
		// All three strings are required, but data may be empty.
		if (StringUtil.isEmpty(uwid) || StringUtil.isEmpty(key) || StringUtil.isEmpty(version)) {
			return ret;
		}
		net.sqlcipher.Cursor cursor = null;
		synchronized ("dict_lock") {
			try {
				SQLiteDatabase dbWrite = getDatabase();
				cursor = dbWrite.rawQuery("select * from word where uwid=?",
						new String[] { uwid });
				// Empty data only refreshes the updatetime of an existing row, which restarts the
				// five-day window in isExpired. When no row exists, nothing is written and true is
				// still returned.
				if (StringUtil.isEmptyBytes(data)) {
					if (DbUtils.hasRows(cursor)) {
						dbWrite.execSQL(
								"update word set updatetime=? where uwid=?;",
								new Object[] {
										TimeUtil.getCurrentTimeMillis(), uwid });
					}
				} else {
					// A fresh random seed is drawn for each save and stored in seeda, so getWord
					// can reverse the XOR.
					int seeda = SecureUtil.randomInt();
					data = ZipUtils.gzip(data);
					// uwid must parse as an int. A non-numeric uwid throws NumberFormatException,
					// which is logged, and the method returns false.
					data = SecureUtil.xorCipher(data, Integer.parseInt(uwid), seeda);
					if (DbUtils.hasRows(cursor)) {
						dbWrite.execSQL(
								"update word set data=?,version=?,gzip=?,updatetime=?,seeda=? where uwid=?;",
								new Object[] { data, version, 1,
										TimeUtil.getCurrentTimeMillis(), seeda, uwid });
					} else {
						// Both the insert and the update set gzip to 1, because the data was
						// compressed just above.
						dbWrite.execSQL(
								"insert into word(key,data,version,gzip,uwid,updatetime,seeda) "
										+ "VALUES(?,?,?,?,?,?,?);",
								new Object[] { key, data, version, 1, uwid,
										TimeUtil.getCurrentTimeMillis(), seeda });
					}
				}
				ret = true;
			} catch (Exception e) {
				LogUtil.logException("DaoDict", e);
			} finally {
				DbUtils.closeCursor(cursor);
			}
		}
		return ret;
	}

	/** 根据UWID获取指定单词信息(次库操作) */
	public static String getWord(String uwid) {
		if (StringUtil.isEmpty(uwid)) {
			return null;
		}
		String key = null;
		synchronized ("dict_lock") {
			net.sqlcipher.Cursor cursor = null;
			try {
				SQLiteDatabase database = getDatabase();
				cursor = database.rawQuery(
						"select data,gzip,uwid,seeda from word where uwid = ?",
						new String[] { uwid });
				if (DbUtils.hasRows(cursor)) {
					cursor.moveToFirst();
					// 解析
					byte[] data = cursor.getBlob(0);
					int usegzip = cursor.getInt(1);
					// The row's own uwid and stored seed are the inputs that reverse the XOR
					// applied when the data was written.
					int uwidvar = cursor.getInt(2);
					int inita = cursor.getInt(3);
					// 解密
					data = SecureUtil.xorCipher(data, uwidvar, inita);
					// 解压
					if (usegzip >= 1) {
						data = ZipUtils.gunzip(data);
					}
					// The bytes are decoded with the platform default charset. A missing row or
					// any exception leaves the result null.
					key = new String(data);
				}
			} catch (Exception e) {
				LogUtil.logException("DaoDict", e);
			} finally {
				DbUtils.closeCursor(cursor);
			}
		}
		return key;
	}

	/** 关闭主库 */
	public static void closePrimaryDatabase() {
		try {
			if (primaryDatabase != null) {
				primaryDatabase.close();
			}
		} catch (Exception e) {
			LogUtil.logException("DaoDict", e);
		}
		// The field is cleared even if close throws, so the next open call creates a new handle.
		primaryDatabase = null;
	}

	/** 转移旧单词库到主库 */
	public static boolean moveWords(android.database.sqlite.SQLiteDatabase dbOld, int count, int seeda) {
		boolean ret = true;
		SQLiteDatabase dbDest = null;
		synchronized ("dict_lock") {
			Cursor cursor = null;
			try {
				dbDest = DictDao.openPrimaryDatabase();
				// The offset stays 0 because each copied page is deleted from the old table, so
				// the next query again starts at the smallest remaining uwid.
				String[] args = new String[] { String.valueOf(1000),
						String.valueOf(0) };
				Object[] args2 = new Object[7];
				String tempcount = "0";
				while (count > 0) {
					LogUtil.logInfo("DaoDict", "单词表迁移剩余: " + count);
					cursor = dbOld.rawQuery(
							"select * from word  order by uwid asc limit ? offset ?",
							args);
					if (DatabaseMigrator.hasRows(cursor)) {
						cursor.moveToFirst();
						dbOld.beginTransaction();
						dbDest.beginTransaction();
						while (!cursor.isAfterLast()) {
							args2[0] = cursor.getString(1);
							args2[1] = cursor.getBlob(2);
							args2[2] = cursor.getString(3);
							args2[3] = cursor.getInt(4);
							args2[4] = cursor.getString(0);
							// Unlike copyWords, the original updatetime from column 5 is kept.
							args2[5] = cursor.getLong(5);
							args2[6] = seeda;
							// 保存
							dbDest.execSQL(
									"insert into word(key,data,version,gzip,uwid,updatetime,seeda) "
											+ "VALUES(?,?,?,?,?,?,?);", args2);
							cursor.moveToNext();
							// Holds the uwid of the last row copied; since rows are read in uwid
							// order, the delete below removes rows up to and including this value.
							tempcount = String.valueOf(args2[4]);
						}
						// 删除
						dbOld.execSQL("delete from word where uwid <= ?",
								new Object[] { tempcount });
						// The old database commits before the primary, and each uses its own
						// transaction.
						dbOld.setTransactionSuccessful();
						dbOld.endTransaction();
						dbDest.setTransactionSuccessful();
						dbDest.endTransaction();
						// count falls by the page size; for example 2500 becomes 1500, then 500,
						// then 0 after pages of 1000, 1000 and 500.
						count -= cursor.getCount();
						DatabaseMigrator.closeCursor(cursor);
					}
				}
			} catch (Exception e) {
				LogUtil.logException("DaoDict", e);
				ret = false;
			} finally {
				DatabaseMigrator.closeCursor(cursor);
				DbUtils.closeDatabase(dbDest);
			}
		}
		return ret;
	}

	/** 关闭次库 */
	public static void closeSecondaryDatabase() {
		try {
			if (secondaryDatabase != null) {
				secondaryDatabase.close();
			}
		} catch (Exception e) {
			LogUtil.logException("DaoDict", e);
		}
		secondaryDatabase = null;
	}

	/** 关闭所有(主库/次库) */
	public static void closeAll() {
		synchronized ("dict_lock") {
			// The secondary is closed first, then the primary, both under the lock so no other
			// dict_lock block sees a half-closed pair.
			closeSecondaryDatabase();
			closePrimaryDatabase();
		}
	}

	/** 创建指定表(主库/次库) */
	public static void createTables() {
		synchronized ("dict_lock") {
			// Both databases get the same schema, and a database that fails to open is skipped.
			SQLiteDatabase database = DictDao.openPrimaryDatabase();
			if (database != null) {
				DbUtils.createTable(
						database,
						"word",
						"CREATE TABLE word(uwid VARCHAR(32) PRIMARY KEY,key TEXT,data TEXT,version VARCHAR(10),gzip INT(1),updatetime TEXT,seeda INT)");
			}
			database = openSecondaryDatabase();
			if (database != null) {
				DbUtils.createTable(
						database,
						"word",
						"CREATE TABLE word(uwid VARCHAR(32) PRIMARY KEY,key TEXT,data TEXT,version VARCHAR(10),gzip INT(1),updatetime TEXT,seeda INT)");
			}
		}
	}

	/** 合并主库到次库 */
	public static boolean mergeDatabases() {
		boolean ret = true;
		synchronized ("dict_lock") {
			SQLiteDatabase dbDest = null;
			net.sqlcipher.Cursor cursor = null;
			net.sqlcipher.Cursor select = null;
			try {
				// 目标库
				dbDest = DictDao.openSecondaryDatabase();
				if (dbDest != null
						&& DbUtils.createTable(
								dbDest,
								"word",
								"CREATE TABLE word(uwid VARCHAR(32) PRIMARY KEY,key TEXT,data TEXT,version VARCHAR(10),gzip INT(1),updatetime TEXT,seeda INT)")) {
					SQLiteDatabase dbSrc = DictDao.openPrimaryDatabase();
					// a new card's database is made without tables: its word table first
					if (dbSrc != null
							&& DbUtils.createTable(
									dbSrc,
									"word",
									"CREATE TABLE word(uwid VARCHAR(32) PRIMARY KEY,key TEXT,data TEXT,version VARCHAR(10),gzip INT(1),updatetime TEXT,seeda INT)")) {
						// 先获取旧单词总数
						cursor = dbSrc.rawQuery("select count(*) from word",
								null);
						int count = 0;
						if (DbUtils.hasRows(cursor)) {
							cursor.moveToFirst();
							count = cursor.getInt(0);
						}
						// The cursor is closed before it is reused for paging. With a count of 0,
						// nothing is copied or deleted and the method returns true.
						DbUtils.closeCursor(cursor);
						// 合并
						if (count > 0) {
							int pageCount = 0;
							int limit = 1000;
							pageCount = (count % limit == 0 ? (count / limit)
									: (count / limit + 1));
							int i = 1;
							Object[] args = new Object[7];
							String pathDest = dbDest.getPath();
							for (; i <= pageCount; i++) {
								cursor = dbSrc
										.rawQuery(
												"select * from word limit ? offset ?",
												new String[] {
														String.valueOf(limit),
														String.valueOf((i - 1)
																* limit) });
								if (DbUtils.hasRows(cursor)) {
									cursor.moveToFirst();
									dbDest.beginTransaction();
									while (!cursor.isAfterLast()) {
										args[0] = cursor.getString(1);
										args[1] = cursor.getBlob(2);
										args[2] = cursor.getString(3);
										args[3] = cursor.getInt(4);
										args[4] = cursor.getString(0);
										args[5] = cursor.getLong(5);
										// Unlike copyWords, each row keeps its own seeda and
										// updatetime, because the data moves as already-ciphered
										// bytes.
										args[6] = cursor.getInt(6);
										// 检查该单词是否存在, 存在则更新而不是保存
										select = dbDest
												.rawQuery(
														"select uwid from word where uwid=?",
														new String[] { String
																.valueOf(args[4]) });
										if (DbUtils.hasRows(select)) {
											// 更新
											dbDest.execSQL(
													"update word set data=?,version=?,gzip=?,updatetime=?,seeda=? where uwid=?;",
													new Object[] { args[1],
															args[2], args[3],
															args[5], args[6],
															args[4] });
										} else {
											// 保存
											dbDest.execSQL(
													"insert into word(key,data,version,gzip,uwid,updatetime,seeda) "
															+ "VALUES(?,?,?,?,?,?,?);",
													args);
										}
										// 关闭
										DbUtils.closeCursor(select);
										cursor.moveToNext();
									}
									dbDest.setTransactionSuccessful();
									dbDest.endTransaction();
								}
								DbUtils.closeCursor(cursor);
							}
							// The loop ends normally only with i at pageCount + 1, so this records
							// the destination path in PreferenceStore once all pages are copied.
							if (i > pageCount && pathDest != null) {
								PreferenceStore.getInstance()
										.updateDictionaryMarks(pathDest);
							}
							// 关闭主库, 然后删除该库
							String pathSrc = dbSrc.getPath();
							// The primary is closed before its file is deleted, then reopened
							// under the same name with an empty word table, which leaves the
							// secondary holding the words.
							closePrimaryDatabase();
							DataManager.deleteFile(pathSrc);
							// 重新刷下主库
							dbSrc = DictDao.openPrimaryDatabase();
							if (dbSrc != null) {
								DbUtils.createTable(
										dbSrc,
										"word",
										"CREATE TABLE word(uwid VARCHAR(32) PRIMARY KEY,key TEXT,data TEXT,version VARCHAR(10),gzip INT(1),updatetime TEXT,seeda INT)");
							}
						}
					} else {
						ret = false;
					}
				} else {
					ret = false;
				}
			} catch (Exception e) {
				ret = false;
				LogUtil.logException("DaoDict", e);
			} finally {
				DbUtils.closeCursor(cursor);
				DbUtils.closeCursor(select);
				// openSecondaryDatabase checks isOpen, so a handle closed here is reopened on the
				// next call.
				DbUtils.closeDatabase(dbDest);
			}
		}
		return ret;
	}

	/** 重定位数据库, 如果不符合要求则保持原路径 */
	public static String relocateDatabase() {
		String path = null;
		synchronized ("dict_lock") {
			try {
				// 主库
				SQLiteDatabase dao = DictDao.openPrimaryDatabase();
				if (dao == null) {
					// Returns null when the primary cannot be opened or its file is missing, and
					// returns the primary path when the secondary is unavailable.
					return path;
				}
				String pathSrc = dao.getPath();
				File file = new File(pathSrc);
				if (!file.exists()) {
					return path;
				}
				path = pathSrc;
				// 次库
				dao = DictDao.openSecondaryDatabase();
				if (dao == null) {
					return path;
				}
				String pathDest = dao.getPath();
				if (pathDest == null) {
					return path;
				}
				// 主库文件不超过限制时复制到次库
				long limit = DataManager.getDataAvailableBytes();
				// The copy only happens when the file is no larger than
				// DataManager.getDataAvailableBytes(). Otherwise the data stays at the primary path.
				if (file.length() <= limit) {
					// On a successful copy, the primary file is removed and recreated empty with a
					// word table, and the secondary path is returned. A failed copy returns the
					// primary path.
					if (DataManager.copyFile(pathSrc, pathDest)) {
						closePrimaryDatabase();
						DataManager.deleteFile(pathSrc);
						SQLiteDatabase database = DictDao.openPrimaryDatabase();
						DbUtils.createTable(
								database,
								"word",
								"CREATE TABLE word(uwid VARCHAR(32) PRIMARY KEY,key TEXT,data TEXT,version VARCHAR(10),gzip INT(1),updatetime TEXT,seeda INT)");
						path = pathDest;
					}
				}
			} catch (Exception e) {
				LogUtil.logException("DaoDict", e);
			}
		}
		return path;
	}

	/** 打开并获取主库 */
	private static SQLiteDatabase openPrimaryDatabase() {
		// Reopens when the handle is closed as well as when it is null. It takes no lock of its
		// own, so its callers hold dict_lock.
		if (primaryDatabase == null || !primaryDatabase.isOpen()) {
			primaryDatabase = DbUtils.openSdcardDatabase("dictionary.ddb");
		}
		return primaryDatabase;
	}

	/** 打开并获取次库 */
	private static SQLiteDatabase openSecondaryDatabase() {
		// Uses the same lazy pattern as the primary, with the same file name; only the DbUtils
		// open method differs.
		if (secondaryDatabase == null || !secondaryDatabase.isOpen()) {
			secondaryDatabase = DbUtils.openInternalDatabase("dictionary.ddb");
		}
		return secondaryDatabase;
	}

}
