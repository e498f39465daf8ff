/*
 * Keeps a user's word notebooks in one local SQLCipher database, opened on demand by getDatabase
 * and held in the static database field. The categoery table has one row per notebook and user
 * (auth). Each row names its own word table with columns uwid, time, stat and crt_time.
 * word_base_info and memo_detail supply word keys, familiar holds per-user levels, and syncTime
 * and category_filter_v5 hold the sync state and the saved sort settings. Every method that
 * queries or writes does so inside synchronized (LOCK); getDatabase itself does not lock. Writers
 * flag removed rows with stat 2 (words) or stat 3 (notebooks), and loaders skip them before
 * sorting and grouping the words they return.
 */
package cn.soldedor.android.pro.dao;

import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.database.DatabaseMigrator;
import cn.soldedor.android.pro.dictionary.WordDetail;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.model.DownloadTask;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.model.MenuConfig;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class ScbDao {

	/**
	 * Monitor for all database work in this class. As a string literal it is interned, so any
	 * other code that synchronizes on the same literal contends for the same lock.
	 */
	private static final String LOCK = "scbdb_lock";
	private static String logTag = "DaoMemo";
	/**
	 * The one shared connection. getDatabase opens it when it is null or closed, and closeDatabase
	 * closes it and clears it. It is read without a lock of its own, so callers reach it from
	 * inside synchronized (LOCK).
	 */
	private static SQLiteDatabase database = null;

	/**
	 * Creates the fixed tables inside one transaction. An exception is logged and the transaction
	 * ends without being marked successful, so none of the creations in this call are committed. A
	 * null database skips everything. The per-notebook word tables are not made here;
	 * saveCategory, importWords and migrateFilterAndCategory create them.
	 */
	public static void createTables() {
		synchronized (LOCK) {
			SQLiteDatabase db = getDatabase();
			if (db != null) {
				try {
					db.beginTransaction();
					// Sort settings written by saveFilter and read by loadFilter. sort_type, desc,
					// mark_key and mark_index receive MenuConfig's type, checked, subtitle and
					// color.
					DbUtils.createTableIfNeeded(db, "category_filter_v5",
							"CREATE TABLE category_filter_v5(mark_type INT(1),sort_type INT(1),desc INT(1),mark_key TEXT,cate_id TEXT,uid TEXT,mark_index TEXT,resv1  TEXT,resv2  TEXT,resv3  TEXT);");
					DbUtils.createTableIfNeeded(db, "syncTime",
							"CREATE TABLE syncTime(auth TEXT PRIMARY KEY,time TEXT,version VARCHAR(10));");
					// One row per notebook and auth. Readers that use select * read it by
					// position, in the order num 0, categoryId 1, name 2, auth 3, version 4, time
					// 5, count 6, addCount 7, stat 8, tableName 9, so this column order must not
					// change.
					DbUtils.createTableIfNeeded(db, "categoery",
							"CREATE TABLE categoery(num INT(7) PRIMARY KEY,categoryId INT(10),name TEXT,auth TEXT,version VARCHAR(10),time VARCHAR(10),count INT(6),addCount INT(6),stat INT(1),tableName VARCHAR(10));");
					// key uses NOCASE collation, so comparisons on it ignore ASCII case.
					DbUtils.createTableIfNeeded(db, "word_base_info",
							"CREATE TABLE word_base_info(uwid VARCHAR(32) PRIMARY KEY,key TEXT COLLATE NOCASE,star TEXT,data TEXT,version TEXT,resv1  TEXT,resv2  TEXT,resv3  TEXT);");
					// One level per (auth, uwid). saveFamiliarLevel keeps the level within 1 to 5,
					// and the loaders read values outside that range as level 1.
					DbUtils.createTableIfNeeded(db, "familiar",
							"CREATE TABLE familiar(num INT(7) PRIMARY KEY,auth TEXT,uwid VARCHAR(32),time VARCHAR(10),level INT(1),stat INT(1));");
					// the keys loadWords takes for words that word_base_info lacks
					DbUtils.createTableIfNeeded(db, "memo_detail",
							"CREATE TABLE memo_detail(uwid VARCHAR(32) PRIMARY KEY,key TEXT);");
					// Only reached when every creation succeeded, so the commit covers all of them
					// together.
					db.setTransactionSuccessful();
				} catch (Exception e) {
					LogUtil.error(logTag, e);
				} finally {
					DbUtils.endTransaction(db);
				}
			}
		}
	}

	// 将旧库中的生词本及其单词表迁移到当前库
	public static boolean migrateFilterAndCategory(android.database.sqlite.SQLiteDatabase db) {
		// Copies every notebook from the old android.database database into this one. For each
		// notebook it recreates the word table, copies its rows and then drops the old table. Each
		// notebook is committed in its own transaction on mdb, so a failure partway leaves the
		// earlier notebooks copied and their old tables gone. The method returns false on any
		// exception.
		boolean bIsSuc = true;
		synchronized (LOCK) {
			SQLiteDatabase mdb = null;
			android.database.Cursor cursor3 = null;
			android.database.Cursor tmpCursor = null;
			try {
				cursor3 = db
						.rawQuery(
								"select num,categoryId,name,auth,version,time,count,addCount,stat,tableName from categoery",
								null);
				// When the old categoery table is empty, mdb is never opened, and the old table is
				// still dropped below.
				if (DatabaseMigrator.hasRows(cursor3)) {
					mdb = getDatabase();
					cursor3.moveToFirst();
					// One buffer is reused for every row. Its slots follow the INSERT column
					// order, and time is read as a long.
					Object[] params = new Object[10];
					while (!cursor3.isAfterLast()) {
						params[0] = cursor3.getInt(0);
						params[1] = cursor3.getString(1);
						params[2] = cursor3.getString(2);
						params[3] = cursor3.getString(3);
						params[4] = cursor3.getString(4);
						params[5] = cursor3.getLong(5);
						params[6] = cursor3.getInt(6);
						params[7] = cursor3.getInt(7);
						params[8] = cursor3.getInt(8);
						params[9] = cursor3.getString(9);
						// The transaction opens per notebook, so the categoery row and its copied
						// word rows commit or fail together.
						mdb.beginTransaction();
						mdb.execSQL(
								"INSERT INTO categoery(num,categoryId,name,auth,version,time,count,addCount,stat,tableName) VALUES(?,?,?,?,?,?,?,?,?,?);",
								params);
						String tmpTableName = String.valueOf(params[9]);
						// The table name is taken from the old row's tableName column and placed
						// directly into the SQL text.
						DbUtils.createTableIfNeeded(mdb, tmpTableName, "CREATE TABLE "
								+ params[9]
								+ "(uwid VARCHAR(32) PRIMARY KEY,time VARCHAR(10),stat INT(1),crt_time VARCHAR(10));");
						tmpCursor = db.rawQuery(
								"select uwid,time,stat,crt_time from " + params[9], null);
						if (DatabaseMigrator.hasRows(tmpCursor)) {
							String sql = "INSERT INTO " + params[9]
									+ "(uwid,time,stat,crt_time) VALUES(?,?,?,?);";
							final int column = 4;
							Object[] item = new Object[column];
							tmpCursor.moveToFirst();
							while (!tmpCursor.isAfterLast()) {
								for (int i = 0; i < column; ++i) {
									// Column 1 (time) and column 3 (crt_time) are read as long,
									// column 2 (stat) as int, and column 0 (uwid) as a string,
									// matching the new table's columns.
									if (i == 1 || i == 3) {
										item[i] = tmpCursor.getLong(i);
									} else if (i == 2) {
										item[i] = tmpCursor.getInt(i);
									} else {
										item[i] = tmpCursor.getString(i);
									}
								}
								mdb.execSQL(sql, item);
								tmpCursor.moveToNext();
							}
						}
						// The old word table is dropped once its rows have been copied; the new
						// side's transaction for this notebook commits just after.
						db.execSQL("drop table " + params[9]);
						DatabaseMigrator.closeCursor(tmpCursor);
						mdb.setTransactionSuccessful();
						mdb.endTransaction();
						cursor3.moveToNext();
					}
				}
				// Runs only after the loop has finished, so the old categoery table survives any
				// exception that occurs during the copy.
				db.execSQL("drop table categoery");
			} catch (Exception e) {
				bIsSuc = false;

				LogUtil.error(logTag, e);
			} finally {
				DatabaseMigrator.closeCursor(cursor3);
				DatabaseMigrator.closeCursor(tmpCursor);

				DbUtils.endTransaction(mdb);
			}
		}
		return bIsSuc;
	}

	/**
	 * Copies the old familiar rows and then the old syncTime rows into this database, each in its
	 * own transaction, and drops each old table after its copy. If the syncTime step fails, the
	 * familiar copy is already committed and the old familiar table is already gone. The method
	 * returns false on any exception.
	 */
	public static boolean migrateFamiliarAndSync(android.database.sqlite.SQLiteDatabase db) {
		boolean bIsSuc = true;
		synchronized (LOCK) {
			SQLiteDatabase mdb = null;
			android.database.Cursor cursor = null;
			try {
				mdb = getDatabase();
				cursor = db.rawQuery(
						"select num,auth,uwid,time,level,stat from familiar", null);
				if (DatabaseMigrator.hasRows(cursor)) {
					cursor.moveToFirst();
					Object[] params = new Object[6];
					mdb.beginTransaction();
					while (!cursor.isAfterLast()) {
						params[0] = cursor.getInt(0);
						params[1] = cursor.getString(1);
						params[2] = cursor.getString(2);
						// time is read as a long, as in migrateFilterAndCategory.
						params[3] = cursor.getLong(3);
						params[4] = cursor.getInt(4);
						params[5] = cursor.getInt(5);
						mdb.execSQL(
								"INSERT INTO familiar(num,auth,uwid,time,level,stat) VALUES(?,?,?,?,?,?);",
								params);
						cursor.moveToNext();
					}
					mdb.setTransactionSuccessful();
					mdb.endTransaction();
				}
				// The cursor is closed before it is reused for syncTime, so only one old-database
				// cursor is open at a time.
				DatabaseMigrator.closeCursor(cursor);
				db.execSQL("drop table familiar");

				cursor = db.rawQuery("select auth,time,version from syncTime",
						null);
				if (DatabaseMigrator.hasRows(cursor)) {
					cursor.moveToFirst();
					Object[] params = new Object[3];
					mdb.beginTransaction();
					while (!cursor.isAfterLast()) {
						params[0] = cursor.getString(0);
						params[1] = cursor.getString(1);
						params[2] = cursor.getString(2);
						mdb.execSQL("INSERT INTO syncTime(auth,time,version) VALUES(?,?,?);",
								params);
						cursor.moveToNext();
					}
					mdb.setTransactionSuccessful();
					mdb.endTransaction();
				}
				DatabaseMigrator.closeCursor(cursor);
				db.execSQL("drop table syncTime");

			} catch (Exception e) {
				bIsSuc = false;
				LogUtil.error(logTag, e);
			} finally {
				DatabaseMigrator.closeCursor(cursor);
				DbUtils.endTransaction(mdb);
			}
		}
		return bIsSuc;
	}

	/**
	 * Upsert keyed by auth. An existing row gets only a new time, formatted as yyyy-MM-dd
	 * HH:mm:ss, and keeps its version. A missing row is inserted with version 0. Returns false
	 * only when an exception occurs.
	 */
	public static boolean updateSyncTime(String auth) {
		boolean bIsSuc = true;
		Cursor cursor = null;
		synchronized (LOCK) {
			try {
				SQLiteDatabase mDb = getDatabase();
				cursor = mDb.rawQuery(
						"select * from syncTime where auth=?",
						new String[] { auth });
				if (DbUtils.hasRows(cursor)) {
					mDb.execSQL(
							"update syncTime set time=? where auth = ? ",
							new Object[] { TimeUtil.formatCurrentDate("yyyy-MM-dd HH:mm:ss"), auth });
				} else {
					mDb.execSQL(
							"insert into syncTime(auth,time,version) values(?,?,?);",
							new Object[] { auth, TimeUtil.formatCurrentDate("yyyy-MM-dd HH:mm:ss"), 0 });
				}
			} catch (Exception e) {
				bIsSuc = false;
				LogUtil.error(logTag, e);
			} finally {
				DbUtils.closeCursor(cursor);
			}
		}
		return bIsSuc;
	}

	/**
	 * Returns "0" for an empty auth, for a missing row, for a stored version that is null or
	 * empty, and after an exception.
	 */
	public static String getSyncVersion(String auth) {
		String version = "0";
		if (!StringUtil.isEmpty(auth)) {
			synchronized (LOCK) {
				Cursor cursor = null;
				try {
					SQLiteDatabase mDb = getDatabase();
					cursor = mDb.rawQuery("select version from syncTime where auth = ?",
							new String[] { auth });
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						version = cursor.getString(0);
					}
				} catch (Exception e) {
					LogUtil.error(logTag, e);
					// Setting null here lets the empty check below turn a failed read into "0",
					// the same answer as a missing row.
					version = null;
				} finally {
					DbUtils.closeCursor(cursor);
				}
				if (StringUtil.isEmpty(version)) {
					version = "0";
				}
			}
		}
		return version;
	}

	/**
	 * 将单词加入生词本，成功后复习计数加一
	 * 
	 * */
	public static boolean addWord(ResultItem item, String tableName) {
		// insertWordRecord returns true for a new row or a revived stat-2 row. It returns false
		// when the word is already present, so the review count goes up only when a word is really
		// added.
		boolean bIsSuc = insertWordRecord(item, tableName);
		if (bIsSuc) {
			DailyTaskManager manager = DailyTaskManager.getInstance();
			manager.setReviewCount(manager.getReviewCount() + 1);
		}
		return bIsSuc;
	}

	/**
	 * 从生词本中删除单词
	 * 
	 * */
	public static boolean deleteWords(List<ResultItem> list, String tableName) {
		// All items are handled in one transaction. Each word is removed or marked stat 2, and its
		// own notebook's count goes down by one. Returns false for an empty list, an empty table
		// name, or any exception; after an exception nothing is committed.
		boolean bIsSuc = false;
		SQLiteDatabase mDb = null;
		Cursor cursor = null;
		if (!StringUtil.isListEmpty(list) && !StringUtil.isEmpty(tableName)) {
			synchronized (LOCK) {
				try {
					mDb = getDatabase();
					mDb.beginTransaction();
					for (int i = 0; i < list.size(); i++) {
						ResultItem item = list.get(i);
						// Rows whose item stat is "1" are deleted outright. Any other row is kept
						// with stat 2 and a new time, so loadWords and hasWord, which filter out
						// stat 2, no longer see it, while loadPendingWords, which returns stat
						// other than 0, still does.
						if ("1".equals(item.getStat())) {
							mDb.execSQL(
									"delete from " + tableName + " where uwid=?;",
									new Object[] { item.getUwid() });
						} else {
							mDb.execSQL(
									"UPDATE " + tableName + " SET time=?,stat=? where uwid=?;",
									new Object[] { TimeUtil.now(), "2",
											item.getUwid() });
						}
						// The count row is chosen by each item's own auth and cateId, so a list
						// that mixes notebooks adjusts each notebook separately.
						cursor = mDb.rawQuery(
								"select count from categoery where auth=? and categoryId=?",
								new String[] { item.getAuth(), item.getCateId() + "" });
						if (DbUtils.hasRows(cursor)) {
							cursor.moveToFirst();
							int count = cursor.getInt(0);
							// The count never goes below zero: 5 becomes 4, and 0 stays 0.
							if (count > 0)
								count -= 1;
							mDb.execSQL(
									"update categoery set count=? where auth=? and categoryId=?",
									new Object[] { count, item.getAuth(), item.getCateId() });
						}
						// Closing the cursor on every pass keeps only one cursor open. The finally
						// block covers an exception that happens mid-pass.
						DbUtils.closeCursor(cursor);
					}
					mDb.setTransactionSuccessful();
					bIsSuc = true;
				} catch (Exception e) {
					LogUtil.error(logTag, e);
					bIsSuc = false;
				} finally {
					DbUtils.closeCursor(cursor);
					DbUtils.endTransaction(mDb);
				}
			}
		}
		return bIsSuc;
	}

	/**
	 * 将单词从源生词本移到目标生词本，并更新两者的单词数
	 * 
	 * */
	public static int moveWords(List<ResultItem> list, MenuConfig source, ListItem target) {
		// Returns 1 after committing and 0 for an empty list, a null source or target, or an
		// exception, in which case nothing is committed. For each word, the target side is updated
		// first. If the word is in the target with stat 2, it is revived to 0 and the target count
		// goes up by one. If it is there with any other stat, it is left alone and the count is
		// unchanged. If it is absent, it is inserted with stat 1 and the count goes up by one. The
		// source side is then updated.
		if (StringUtil.isListEmpty(list)) {
			return 0;
		}
		if (source == null || target == null) {
			return 0;
		}
		synchronized (LOCK) {
			SQLiteDatabase mDb = null;
			Cursor cursor = null;
			try {
				mDb = getDatabase();
				mDb.beginTransaction();
				for (int i = 0; i < list.size(); i++) {
					ResultItem item = list.get(i);
					// Closes the cursor left over from the previous word before querying again.
					DbUtils.closeCursor(cursor);
					cursor = mDb.rawQuery("select * from " + target.getTableName() + " where uwid = ?",
							new String[] { item.getUwid() });
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						// 仅恢复已删除的单词
						if ("2".equals(cursor.getString(2))) {
							mDb.execSQL("update " + target.getTableName() + " SET time=?,stat=? where uwid=?;",
									new Object[] { TimeUtil.now(), "0", item.getUwid() });
							DbUtils.closeCursor(cursor);
							cursor = mDb.rawQuery("select count from categoery where auth=? and categoryId=?",
									new String[] { target.getAuth(), target.getCategoryId() + "" });
							if (DbUtils.hasRows(cursor)) {
								cursor.moveToFirst();
								// The new count is the stored count plus one. For example, 7
								// becomes 8.
								mDb.execSQL("update categoery set count=? where auth=? and categoryId=?",
										new Object[] { cursor.getInt(0) + 1, target.getAuth(),
												target.getCategoryId() });
							}
						}
					} else {
						mDb.execSQL("INSERT INTO " + target.getTableName()
								+ "(uwid,time,stat,crt_time) VALUES(?,?,?,?);",
								new Object[] { item.getUwid(), TimeUtil.now(), "1", TimeUtil.now() });
						DbUtils.closeCursor(cursor);
						cursor = mDb.rawQuery("select count from categoery where auth=? and categoryId=?",
								new String[] { target.getAuth(), target.getCategoryId() + "" });
						if (DbUtils.hasRows(cursor)) {
							cursor.moveToFirst();
							mDb.execSQL("update categoery set count=? where auth=? and categoryId=?",
									new Object[] { cursor.getInt(0) + 1, target.getAuth(),
											target.getCategoryId() });
						}
					}
					if ("1".equals(item.getStat())) {
						// The source table name is read from source.detail, and the choice between
						// delete and mark uses the item's stat rather than the stat stored in the
						// source row.
						mDb.execSQL("delete from " + source.detail + " where uwid=?;",
								new Object[] { item.getUwid() });
					} else {
						mDb.execSQL("UPDATE " + source.detail + " SET time=?,stat=? where uwid=?;",
								new Object[] { TimeUtil.now(), "2", item.getUwid() });
					}
					DbUtils.closeCursor(cursor);
					// The source notebook is looked up with source.iconUrl as auth and
					// source.count as categoryId; the same pair is used in the update below.
					cursor = mDb.rawQuery("select count from categoery where auth=? and categoryId=?",
							new String[] { source.iconUrl, source.count + "" });
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						int count = cursor.getInt(0);
						// The source count stops at zero, as in deleteWords.
						if (count > 0) {
							count--;
						}
						mDb.execSQL("update categoery set count=? where auth=? and categoryId=?",
								new Object[] { count, source.iconUrl, source.count });
					}
				}
				mDb.setTransactionSuccessful();
				// The return still runs the finally block, which ends the transaction after it has
				// been marked successful, so the moves commit.
				return 1;
			} catch (Exception e) {
				LogUtil.error(logTag, e);
			} finally {
				DbUtils.closeCursor(cursor);
				DbUtils.endTransaction(mDb);
			}
			return 0;
		}
	}

	public static boolean deleteCategories(List<ListItem> list) {
		// Handles every notebook in one transaction. A notebook with stat 1 loses its row and its
		// word table. Any other notebook is kept with stat 3, and each of its words whose stat is
		// not 2 is deleted when its stat is 1 and marked 2 otherwise. Returns false for an empty
		// list or any exception.
		boolean bIsSuc = false;
		if (!StringUtil.isListEmpty(list)) {
			SQLiteDatabase mDb = null;
			Cursor cursor = null;
			PreferenceStore store = PreferenceStore.getInstance();
			synchronized (LOCK) {
				try {
					mDb = getDatabase();
					mDb.beginTransaction();
					// The default id is read once before the loop, so comparing against it is
					// unaffected by the reset made inside the loop.
					final int defaultId = store.getDefaultCategoryIdNew();
					for (int i = 0; i < list.size(); ++i) {
						ListItem item = list.get(i);
						// 如果该ID为默认选中的，进行后续处理
						if (item.getCategoryId() == defaultId) {
							// This preference write happens at once and sits outside the database
							// transaction.
							store.setDefaultCategoryIdNew(-999999);
						}
						if (item.getStat() == 1) {
							mDb.execSQL("delete from categoery where num=?;",
									new Object[] { Integer.valueOf(item.getNum()) });
							mDb.execSQL("drop table " + item.getTableName() + ";");
						} else {
							mDb.execSQL(
									"UPDATE categoery SET time=?,stat=? where num=?;",
									new Object[] { TimeUtil.now(), "3",
											Integer.valueOf(item.getNum()) });
							cursor = mDb.rawQuery("select uwid,stat from "
									+ item.getTableName() + " where stat !=?",
									new String[] { "2" });
							if (DbUtils.hasRows(cursor)) {
								cursor.moveToFirst();
								while (!cursor.isAfterLast()) {
									String uwid = cursor.getString(0);
									int stat = cursor.getInt(1);
									if (stat == 1) {
										mDb.execSQL("delete from " + item.getTableName()
												+ " where uwid=?;",
												new Object[] { uwid });
									} else {
										mDb.execSQL(
												"UPDATE " + item.getTableName()
														+ " SET time=?,stat=? where uwid=?;",
												new Object[] {
														TimeUtil.now(),
														"2", uwid });
									}
									cursor.moveToNext();
								}
							}
							// Closed on each stat-not-1 pass, because the next item reuses the
							// same variable.
							DbUtils.closeCursor(cursor);
						}
					}
					mDb.setTransactionSuccessful();
					bIsSuc = true;
				} catch (Exception e) {
					LogUtil.error(logTag, e);
					bIsSuc = false;
				} finally {
					DbUtils.closeCursor(cursor);
					DbUtils.endTransaction(mDb);
				}
			}
		}
		return bIsSuc;
	}

	public static boolean updateCategory(int num, int stat, String name) {
		boolean bIsSuc = false;
		// Accepts only num > 0, stat from 0 to 3 and a non-empty name, and stamps the current
		// time. Returns true even when no row has that num, because execSQL does not report how
		// many rows changed.
		if (num > 0 && stat >= 0 && stat <= 3 && !StringUtil.isEmpty(name)) {
			synchronized (LOCK) {
				try {
					SQLiteDatabase mDb = getDatabase();
					mDb.execSQL("UPDATE categoery SET name=?,stat=?,time=? where num=?;",
							new Object[] { name, stat, TimeUtil.now(), num });
					bIsSuc = true;
				} catch (Exception e) {

					LogUtil.error(logTag, e);
				}
			}
		}
		return bIsSuc;
	}

	public static boolean updateAddCount(int num, int addCount) {
		boolean bIsSuc = true;
		// A non-positive num or a negative addCount returns false without touching the database.
		// As with updateCategory, a num that matches no row still gives true.
		if (num > 0 && addCount >= 0) {
			synchronized (LOCK) {
				try {
					SQLiteDatabase mDb = getDatabase();
					mDb.execSQL("UPDATE categoery SET addCount=? where num=?;",
							new Object[] { addCount, num });
				} catch (Exception e) {
					bIsSuc = false;

					LogUtil.error(logTag, e);
				}
			}
		} else {
			bIsSuc = false;
		}
		return bIsSuc;
	}

	/**
	 * 本地生词本数据恢复
	 * 
	 * @param category
	 *            要恢复到的生词本
	 * @param uwids
	 *            要加入的单词
	 * */
	public static boolean importWords(WordDetail category, List<String> uwids) {
		// All work happens in one transaction. When category.getDetail() is null, a notebook is
		// built from category.getPhonetic() as its name, the store's create id, and a table named
		// scb plus the current milliseconds. That notebook is either revived from a stat-3 row
		// with the same name or newly inserted. Each uwid is then added; a new word also gets a
		// word_base_info row when it lacks one. Finally the notebook's count is set from its
		// table. Returns true only after the commit.
		boolean bIsSuc = false;
		if (category != null && !StringUtil.isListEmpty(uwids)) {
			synchronized (LOCK) {
				SQLiteDatabase mDb = null;
				Cursor cursor = null;
				try {
					mDb = getDatabase();
					mDb.beginTransaction();
					PreferenceStore store = PreferenceStore.getInstance();
					String auth = store.getUidOrZero();
					ListItem listItem = category.getDetail();
					if (listItem == null) {
						listItem = new ListItem();
						listItem.setCategoryId(store.getDefaultIdForCreate());
						listItem.setName(category.getPhonetic());
						listItem.setAuth(auth);
						listItem.setVersion("0");
						listItem.setTime(TimeUtil.now());
						listItem.setCount(0);
						listItem.setAddCount(0);
						listItem.setStat(1);
						listItem.setTableName(
								"scb" + System.currentTimeMillis());

						// Only hidden (stat 3) notebooks with the same auth and name are reused
						// here.
						cursor = mDb.rawQuery(
								"select * from categoery where auth=? and name = ? and stat =?",
								new String[] { listItem.getAuth(),
										listItem.getName(),
										"3" });
						// A revived category keeps the num, categoryId, name and table name of the
						// existing row, and its stat is set to 0.
						if (DbUtils.hasRows(cursor)) {
							cursor.moveToFirst();
							// Columns 0, 1, 2 and 9 of the categoery layout are num, categoryId,
							// name and tableName.
							final int num = cursor.getInt(0);
							final int categoryId = cursor.getInt(1);
							String name = cursor.getString(2);
							listItem.setNum(num);
							listItem.setCategoryId(categoryId);
							listItem.setName(name);
							listItem.setTableName(cursor.getString(9));

							mDb.execSQL("update categoery set stat=? where auth=? and categoryId=?",
									new Object[] { "0", listItem.getAuth(), categoryId });
						} else {
							DbUtils.closeCursor(cursor);
							int num = 0;
							// max(num) yields a single row, and the new num is that value plus
							// one. For example, a highest num of 7 gives 8.
							cursor = mDb.rawQuery("select max(num) from categoery", null);
							if (DbUtils.hasRows(cursor)) {
								// A new cursor starts before its first row, so moveToNext lands on
								// the first row, just as moveToFirst would.
								cursor.moveToNext();
								num = cursor.getInt(0);
							}
							DbUtils.closeCursor(cursor);
							++num;
							final int categoryId = listItem.getCategoryId();
							String tablename = listItem.getTableName();
							mDb.execSQL(
									"INSERT INTO categoery(num,categoryId,name,auth,version,time,count,addCount,stat,tableName) VALUES(?,?,?,?,?,?,?,?,?,?);",
									new Object[] { num, categoryId, listItem.getName(),
											listItem.getAuth(), listItem.getVersion(),
											listItem.getTime(), listItem.getCount(),
											listItem.getAddCount(), listItem.getStat(), listItem.getTableName() });
							String userSQL = "CREATE TABLE "
									+ tablename
									+ "(uwid VARCHAR(32) PRIMARY KEY,time VARCHAR(10),stat INT(1),crt_time VARCHAR(10));";
							mDb.execSQL(userSQL);
							// The create id is stepped down only when it was used for a new
							// notebook. For example, 100 becomes 99, so the next new notebook
							// receives a different id.
							store.setDefaultIdForCreate(store.getDefaultIdForCreate() - 1);
							listItem.setNum(num);
						}
					}
					DbUtils.closeCursor(cursor);
					// These statements are built once, before the loop, because every uwid goes
					// into the same table.
					String baseSql = "select * from " 
							+ listItem.getTableName() + " where uwid = ?";
					String baseUpdateSql = "update " + listItem.getTableName() + " set stat=? where uwid = ?";
					String baseInsertSql = "INSERT INTO " 
							+ listItem.getTableName() 
							+ "(uwid,time,stat,crt_time) VALUES(?,?,?,?);";
					StringBuffer buffer = new StringBuffer();
					buffer.append("INSERT INTO ")
							.append("word_base_info").append("(")
							.append("uwid").append(",").append("key").append(",")
							.append("star").append(",").append("data").append(",")
							.append("version").append(") VALUES(?,?,?,?,?);");
					// Every row inserted by this import shares this one timestamp for both time
					// and crt_time.
					final long crttime = TimeUtil.now();
					for (String uwid : uwids) {
						cursor = mDb.rawQuery(baseSql, new String[] { uwid });
						if (DbUtils.hasRows(cursor)) {
							cursor.moveToFirst();
							String baseStat = cursor.getString(2);
							// 仅将已删除的数据恢复
							if ("2".equals(baseStat)) {
								mDb.execSQL(baseUpdateSql, new Object[] {
										"0", uwid });
							}
						}else {
							DbUtils.closeCursor(cursor);
							// New words are inserted with stat 1, the state that deleteWords and
							// moveWords delete outright instead of marking 2.
							mDb.execSQL(baseInsertSql,
									new Object[] { uwid, crttime, "1",
											crttime });

							cursor = mDb.rawQuery("select * from word_base_info where uwid = ?",
									new String[] { uwid });
							if (!DbUtils.hasRows(cursor)) {
								// These defaults are stored when there is no cached entry. They
								// leave key and data empty, which makes loadIncompleteWords report
								// the uwid later.
								String key = "";
								int star = 0;
								String data = "";
								String ver = "";
								WordDetailInfo info = LocalSearch4
										.findCachedEntry(uwid,
												null);
								if (info != null) {
									// The cached entry's getPronunciation supplies the key,
									// getViewMode the star, and getData and getVersion the data
									// and version.
									key = info.getPronunciation();
									data = info.getData();
									star = info.getViewMode();
									ver = info.getVersion();
								}
								mDb.execSQL(buffer.toString(), new Object[] {
										uwid, key, star, data, ver });
							}
						}
						DbUtils.closeCursor(cursor);
					}
					DbUtils.closeCursor(cursor);
					// count(uwid) counts every row, including rows with stat 2, so it can exceed
					// the number of words that loadWords returns.
					cursor = mDb.rawQuery("select count(uwid) from " + listItem.getTableName(), null);
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						final int count = cursor.getInt(0);
						if (count >= 0) {
							mDb.execSQL("update categoery set count=? where num=?",
									new Object[] { count, listItem.getNum() });
						}
					}

					mDb.setTransactionSuccessful();
					bIsSuc = true;
				} catch (Exception e) {
					LogUtil.error(logTag, e);
				} finally {
					DbUtils.closeCursor(cursor);
					DbUtils.endTransaction(mDb);
				}
			}
		}
		return bIsSuc;
	}

	/**
	 * Builds a random order by drawing indexes and keeping each one not yet drawn, until every
	 * index has been used. Returns a new list, or the original when it is null or empty. The last
	 * pick for n items succeeds with probability 1/n on each draw, so the number of draws grows
	 * faster than n.
	 */
	public static List<ResultItem> shuffleWords(List<ResultItem> list) {
		if (!StringUtil.isListEmpty(list)) {
			List<ResultItem> newList = new ArrayList<ResultItem>();
			Set<Integer> tmp = new HashSet<Integer>();
			Random random = new Random();
			int len = list.size();
			int k = 0;
			while (k < len) {
				int value = random.nextInt(len);
				if (!tmp.contains(value)) {
					newList.add(list.get(value));
					tmp.add(value);
					++k;
				}
			}
			list = newList;
		}
		return list;
	}

	/**
	 * 获取本地单词本. <br />
	 * 
	 * @param auth
	 *            用户id
	 * @param cateId
	 *            生词本id
	 * @param tableName
	 *            具体哪个单词表
	 * @param sID
	 *            排序分组id
	 * @param reverse
	 *            是否逆序
	 * @param merge
	 *            是否按分组合并
	 * 
	 * */
	public static List<ResultItem> loadWords(String auth, int cateId,
			String tableName, int sID, boolean reverse, boolean merge) {
		// Returns null for an empty table name or auth, for a table with no rows other than stat
		// 2, when no word has a key, after an exception, and when the result would be empty. The
		// database reads finish under LOCK. Key fallback from cached entries, building the items,
		// and sorting happen after the lock is released.
		List<ResultItem> list = null;
		if (!StringUtil.isEmpty(tableName) 
				&& !StringUtil.isEmpty(auth)) {
			Cursor cursor = null;
			Set<String> uwids = new HashSet<String>();
			Set<String> tmpBaseUwids = new HashSet<String>();
			Map<String, Long> times = new HashMap<String, Long>();
			Map<String, Long> crttimes = new HashMap<String, Long>();
			Map<String, Integer> stats = new HashMap<String, Integer>();
			Map<String, Integer> levels = new HashMap<String, Integer>();
			Map<String, String> chinese = new HashMap<String, String>();
			Map<String, Integer> stars = new HashMap<String, Integer>();
			StringBuffer uwidbuffer = new StringBuffer();
			Long time = 0l;
			Long crttime = 0l;
			Integer stat = 0;
			Integer level = 0;
			String key = "";
			Integer star = 0;

			synchronized (LOCK) {
				try {
					SQLiteDatabase db = getDatabase();
					cursor = db
							.rawQuery("select uwid,time,stat,crt_time from "
											+ tableName + " where stat!=?",
									new String[] { "2" });
					// if进行查询，将uwid取出组成一个string
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							String uwid = cursor.getString(0);
							uwids.add(uwid);
							tmpBaseUwids.add(uwid);
							time = cursor.getLong(1);
							times.put(uwid, time);
							stat = cursor.getInt(2);
							stats.put(uwid, stat);
							crttime = cursor.getLong(3);
							crttimes.put(uwid, crttime);

							// Builds a quoted list for the IN clause, placing uwids directly into
							// the SQL. For uwids a and b the buffer becomes 'a' ,'b' , and the
							// trailing comma is then removed, giving 'a' ,'b' .
							uwidbuffer.append("'").append(uwid).append("' ,");
							cursor.moveToNext();
						}
						if (uwidbuffer.length() > 0) {
							uwidbuffer = uwidbuffer.deleteCharAt(uwidbuffer
									.length() - 1);
						}
					}
					DbUtils.closeCursor(cursor);
					// 如果没存在该uwid数据返回null
					if (uwids.isEmpty()) {
						return list;
					}

					// 从缓存库中进行查询
					cursor = db.rawQuery(
							"select uwid,key,star from "
									+ "word_base_info"
									+ " where uwid in(" + uwidbuffer.toString()
									+ ");", null);
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							final String uwid = cursor.getString(0);
							// After this loop, tmpBaseUwids holds only uwids that have no
							// word_base_info row. A uwid whose row has an empty key is removed
							// too, so it never gets a key from memo_detail or a cached entry.
							tmpBaseUwids.remove(uwid);
							key = cursor.getString(1);
							if (!StringUtil.isEmpty(key)
									&& !StringUtil.isEmpty(uwid)) {
								chinese.put(uwid, key);

								star = cursor.getInt(2);
								// Only stars from 1 to 5 are kept. A value of 0 or 6 is dropped
								// here and later becomes 0.
								if (star >= 1 && star <= 5) {
									stars.put(uwid, star);
								}
							}
							cursor.moveToNext();
						}
					}
					DbUtils.closeCursor(cursor);
					// 从生词本中取
					if (tmpBaseUwids.size() > 0) {
						// This reuses the full uwid list; the contains check below limits it to
						// words absent from word_base_info.
						cursor = db.rawQuery(
								"select uwid,key from memo_detail where uwid in("
										+ uwidbuffer.toString() + ");", null);
						if (DbUtils.hasRows(cursor)) {
							cursor.moveToFirst();
							while (!cursor.isAfterLast()) {
								String uwid = cursor.getString(0);
								if (tmpBaseUwids.contains(uwid)) {
									key = cursor.getString(1);
									if (!StringUtil.isEmpty(key)
											&& !StringUtil.isEmpty(uwid)) {
										chinese.put(uwid, key);
									}
								}
								cursor.moveToNext();
							}
						}
						DbUtils.closeCursor(cursor);
					}
					// ---- 取熟练度
					cursor = db.rawQuery(
							"select uwid,level from familiar where auth=?;",
							new String[] { auth });
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							String uwid = cursor.getString(0);
							// familiar holds all of the user's words, so only levels for words in
							// this table are kept.
							if (uwids.contains(uwid)) {
								level = cursor.getInt(1);
								levels.put(uwid, level);
							}
							cursor.moveToNext();
						}
					}
					DbUtils.closeCursor(cursor);
				} catch (Exception e) {
					LogUtil.error(logTag, e);
					DbUtils.closeCursor(cursor);

					uwids.clear();
					times.clear();
					crttimes.clear();
					stats.clear();
					levels.clear();
					chinese.clear();
					stars.clear();
					// The lock has not been released yet; returning here gives null, because list
					// is still unassigned.
					return list;
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
			// A word in neither table (one moved from an old install) takes its key from its
			// entry, as importWords does.
			for (String uwid : tmpBaseUwids) {
				// A word that already got a key from memo_detail skips the cached-entry lookup.
				WordDetailInfo info = chinese.containsKey(uwid) ? null : LocalSearch4.findCachedEntry(uwid, null);
				if (info != null) {
					chinese.put(uwid, info.getPronunciation());
				}
			}

			// chinese is empty when no word has a key in any source, and then no item can be
			// built.
			if (chinese.size() == 0 || crttimes.size() == 0
					|| times.size() == 0 || stats.size() == 0) {
				return list;
			}
			list = new ArrayList<ResultItem>();
			try {
				// 装载list
				for (String uwid : uwids) {
					// A word with no key from any source is left out. For example, a table of 10
					// words where 2 have no key gives 8 items.
					key = chinese.get(uwid);
					if (!StringUtil.isEmpty(key)) {
						time = times.get(uwid);
						crttime = crttimes.get(uwid);
						stat = stats.get(uwid);
						level = levels.get(uwid);
						star = stars.get(uwid);

						ResultItem item = new ResultItem();
						item.setUwid(uwid);
						item.setTime(time != null ? time : 0l);
						item.setCrtTime(crttime != null ? crttime : 0l);
						item.setStat((stat != null ? stat : 0));
						item.setKey(key);
						// A star outside 1 to 5, or a missing star, becomes 0; a missing or
						// out-of-range level becomes 1, the same defaults parseWordLines uses.
						if (star == null || star < 1 || star > 5) {
							star = 0;
						}
						item.setStar(star);

						if (level == null || level < 1 || level > 5) {
							level = 1;
						}
						item.setStatus(level);
						item.setAuth(auth);
						item.setCateId(cateId);
						list.add(item);
					}
				}
			} catch (Exception e) {
				list = null;
				LogUtil.error(logTag, e);
			}

			uwids.clear();
			times.clear();
			crttimes.clear();
			stats.clear();
			levels.clear();
			chinese.clear();
			stars.clear();

			/** 分组处理 **/
			if (StringUtil.isListEmpty(list)) {
				list = null;
			} else {
				// sID 5 means a shuffle with no sorting or grouping. Any other sID sorts by
				// TaskComparator, and headers are inserted only when merge is true and sID is 1 to
				// 4.
				if (5 == sID) {
					list = shuffleWords(list);
				} else {
					Collections.sort(list, new TaskComparator(sID, reverse));
					if (merge) {
						switch (sID) {
						case 1:
							list = groupByDate(list, sID);
							break;
						case 2:
							list = groupByInitial(list, sID);
							break;
						case 3:
							list = groupByLevel(list, sID);
							break;
						case 4:
							list = groupByStar(list, sID);
							break;
						default:
							break;
						}
					}
				}
			}
		}
		return list;
	}

	public static List<ResultItem> loadWordsFromText(String auth, String blurtag,
			int sID, boolean reverse) {
		List<ResultItem> list = null;
		if (sID > 0 && !StringUtil.isEmpty(blurtag)
				&& !StringUtil.isEmpty(auth)) {
			String filePath = DailyHelper
					.getVocabularyPath(blurtag);
			String[] items = DataManager.splitAssetText(filePath, "\r\n");
			if (items != null && items.length > 0) {
				list = parseWordLines(auth, blurtag, sID, reverse, items);
			}
		}

		return list;
	}

	/**
	 * @param bookname
	 *            词书文件的名字
	 */
	public static List<ResultItem> loadBookWords(String auth, String blurtag,
			int sID, boolean reverse, String bookname) {
		List<ResultItem> list = null;
		if (sID > 0 && !StringUtil.isEmpty(blurtag)
				&& !StringUtil.isEmpty(auth) && !StringUtil.isEmpty(bookname)) {
			String[] items = DataManager.splitAssetText("books/"
					+ bookname + ".txt", "\n");
			if (items == null || items.length <= 0) {
				String filepath = DataManager.getVocabularyDir() + bookname
						+ ".bgz";

				String content = DataManager.readFileText(filepath);
				items = DataManager.splitString(content, "\n");
			}
			if (items != null && items.length > 0) {
				list = parseWordLines(auth, blurtag, sID, reverse, items);
			}
		}

		return list;
	}

	public static List<ResultItem> parseWordLines(String auth, String blurtag,
			int sID, boolean reverse, String[] lines) {
		if (sID > 0 && !StringUtil.isEmpty(blurtag)
				&& !StringUtil.isEmpty(auth) && !StringUtil.isArrayEmpty(lines)) {
			Map<String, Integer> familiars = null;
			synchronized (LOCK) {
				Cursor cursor = null;
				try {
					SQLiteDatabase db = getDatabase();
					cursor = db.rawQuery(
							"select uwid,level from familiar where auth=?;",
							new String[] { auth });
					if (DbUtils.hasRows(cursor)) {
						familiars = new HashMap<String, Integer>();
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							String uwid = cursor.getString(0);
							familiars.put(uwid, cursor.getInt(1));
							cursor.moveToNext();
						}
					}
				} catch (Exception e) {
					LogUtil.error(logTag, e);
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
			List<ResultItem> list = new ArrayList<ResultItem>();
			String[] tmpStr = null;
			ResultItem item = null;
			Integer familiar = null;
			for (int i = 0; i < lines.length; i++) {
				if (!StringUtil.isEmpty(lines[i])) {
					tmpStr = lines[i].split("\t");
					if (tmpStr != null && tmpStr.length == 3) {
						// Only the key is trimmed; the uwid is used exactly as it appears in the
						// line.
						String key = StringUtil.trimSpaces(tmpStr[0]);
						String uwid = tmpStr[1];
						if (!StringUtil.isEmpty(key)
								&& !StringUtil.isEmpty(uwid)) {
							int star = 0;
							if (StringUtil.isInteger(tmpStr[2])) {
								star = Integer.parseInt(tmpStr[2]);
							}

							if (familiars != null && familiars.size() > 0) {
								familiar = familiars.get(tmpStr[1]);
							}
							// A missing level, or one outside 1 to 5, becomes 1.
							if (familiar == null || familiar < 1
									|| familiar > 5) {
								familiar = 1;
							}
							item = new ResultItem();
							item.setKey(key);
							item.setUwid(uwid);
							item.setStar(star);
							item.setStatus(familiar);
							list.add(item);
						}
					}
				}
			}
			if (familiars != null)
				familiars.clear();
			if (StringUtil.isListEmpty(list)) {
				list = null;
			} else {
				if (5 == sID) {
					list = shuffleWords(list);
				} else {
					Collections.sort(list, new TaskComparator(sID, reverse));
					switch (sID) {
					case 1:
						list = groupByDate(list, sID);
						break;
					case 2:
						list = groupByInitial(list, sID);
						break;
					case 3:
						list = groupByLevel(list, sID);
						break;
					case 4:
						list = groupByStar(list, sID);
						break;
					default:
						break;
					}
				}
			}
			return list;
		}
		return null;
	}

	// 按星级分组
	private static List<ResultItem> groupByStar(List<ResultItem> list, int sID) {
		if (!StringUtil.isListEmpty(list)) {
			String flag = null;
			String tmp = null;
			int end = -1;
			int start = 0;
			boolean bIsFinished = false;
			while (!bIsFinished) {
				// len is re-read on every pass, because each inserted header lengthens the list by
				// one.
				int len = list.size();
				int count = 0;
				for (int i = start; i < len; i++) {
					ResultItem item = list.get(i);
					// 判断是否为分组标题
					if (!item.isHeader()) {
						tmp = String.valueOf(item.getStar());
						if (!tmp.equals(flag)) {
							if (flag != null) {
								ResultItem tempItem = new ResultItem();
								tempItem.setHeader(true);
								tempItem.setGroupType(sID);
								tempItem.setGroupCount(count);
								tempItem.setGroupTitle(flag);
								// The header goes at end, the index where the run begins. The
								// insertion moves the differing item from i to i + 1, so the next
								// pass starts there with that item's value as the new flag.
								list.add(end, tempItem);
								end = i + 1;
								start = i + 1;
								flag = tmp;
								break;
							} else {
								++count;
								flag = tmp;
								end = start;
							}
						} else {
							++count;
							// The last run's header is added when the scan reaches the final item,
							// and that ends the loop. A one-item list reaches this on the second
							// pass.
							if (i == len - 1) {
								ResultItem temp = new ResultItem();
								temp.setHeader(true);
								temp.setGroupType(sID);
								temp.setGroupCount(count);
								temp.setGroupTitle(flag);
								list.add(end, temp);
								bIsFinished = true;
								break;
							}
						}
					}
				}
			}
		}
		return list;
	}

	// 按熟练度分组
	private static List<ResultItem> groupByLevel(List<ResultItem> list, int sID) {
		if (!StringUtil.isListEmpty(list)) {
			String flag = null;
			String tmp = null;
			int end = -1;
			int start = 0;
			boolean bIsFinished = false;
			while (!bIsFinished) {
				int len = list.size();
				int count = 0;
				for (int i = start; i < len; i++) {
					ResultItem item = list.get(i);
					// 判断是否为分组标题
					if (!item.isHeader()) {
						tmp = String.valueOf(item.getStatus());
						if (!tmp.equals(flag)) {
							if (flag != null) {
								ResultItem tempItem = new ResultItem();
								tempItem.setHeader(true);
								tempItem.setGroupType(sID);
								tempItem.setGroupCount(count);
								tempItem.setGroupTitle(flag);
								list.add(end, tempItem);
								end = i + 1;
								start = i + 1;
								flag = tmp;
								break;
							} else {
								++count;
								flag = tmp;
								end = start;
							}
						} else {
							++count;
							if (i == len - 1) {
								ResultItem temp = new ResultItem();
								temp.setHeader(true);
								temp.setGroupType(sID);
								temp.setGroupCount(count);
								temp.setGroupTitle(flag);
								list.add(end, temp);
								bIsFinished = true;
								break;
							}
						}
					}
				}
			}
		}
		return list;
	}

	// 按时间分组
	private static List<ResultItem> groupByDate(List<ResultItem> list, int sID) {
		if (!StringUtil.isListEmpty(list)) {
			String flag = null;
			String tmp = null;
			int end = -1;
			int start = 0;
			boolean bIsFinished = false;
			while (!bIsFinished) {
				int len = list.size();
				int count = 0;
				for (int i = start; i < len; i++) {
					ResultItem item = list.get(i);
					// 判断是否为分组标题
					if (!item.isHeader()) {
						tmp = TimeUtil.formatDate(item.getCrtTime() * 1000L, null);
						if (!tmp.equals(flag)) {
							if (flag != null) {
								ResultItem tempItem = new ResultItem();
								tempItem.setHeader(true);
								tempItem.setGroupType(sID);
								tempItem.setGroupCount(count);
								tempItem.setGroupTitle(flag);
								list.add(end, tempItem);
								end = i + 1;
								start = i + 1;
								flag = tmp;
								break;
							} else {
								++count;
								flag = tmp;
								end = start;
							}
						} else {
							++count;
							if (i == len - 1) {
								ResultItem temp = new ResultItem();
								temp.setHeader(true);
								temp.setGroupType(sID);
								temp.setGroupCount(count);
								temp.setGroupTitle(flag);
								list.add(end, temp);
								bIsFinished = true;
								break;
							}
						}
					}
				}
			}
		}
		return list;
	}

	// 按首字母分组
	private static List<ResultItem> groupByInitial(List<ResultItem> list,
			int sID) {
		if (!StringUtil.isListEmpty(list)) {
			String flag = null;
			String tmp = null;
			int end = -1;
			int start = 0;
			boolean bIsFinished = false;
			while (!bIsFinished) {
				int len = list.size();
				int count = 0;
				for (int i = start; i < len; i++) {
					ResultItem item = list.get(i);
					// 判断是否为分组标题
					if (!item.isHeader()) {
						tmp = item.getKey().substring(0, 1).toUpperCase();
						if (!tmp.equals(flag)) {
							if (flag != null) {
								ResultItem tempItem = new ResultItem();
								tempItem.setHeader(true);
								tempItem.setGroupType(sID);
								tempItem.setGroupCount(count);
								tempItem.setGroupTitle(flag);
								list.add(end, tempItem);
								end = i + 1;
								start = i + 1;
								flag = tmp;
								break;
							} else {
								++count;
								flag = tmp;
								end = start;
							}
						} else {
							++count;
							if (i == len - 1) {
								ResultItem temp = new ResultItem();
								temp.setHeader(true);
								temp.setGroupType(sID);
								temp.setGroupCount(count);
								temp.setGroupTitle(flag);
								list.add(end, temp);
								bIsFinished = true;
								break;
							}
						}
					}
				}
			}
		}
		return list;
	}

	// 获取释义
	public static String getWordData(String uwid) {
		// Returns null for an empty uwid, for a word with no word_base_info row, and after an
		// exception.
		String data = null;
		if (!StringUtil.isEmpty(uwid)) {
			synchronized (LOCK) {
				Cursor cursor = null;
				try {
					SQLiteDatabase db = getDatabase();
					cursor = db.rawQuery(
							"select data from word_base_info where uwid=?", new String[] { uwid });
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						data = cursor.getString(0);
					}
				} catch (Exception e) {

					LogUtil.error(logTag, e);
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
		}
		return data;
	}

	// 获取添加到生词本的总数
	public static int getTotalAddCount() {
		// Sums addCount over the current user's notebooks whose stat is not 3, using auth "0" when
		// there is no uid. A negative total, or a failure, gives 0.
		int count = 0;
		synchronized (LOCK) {
			Cursor cursor = null;
			try {
				PreferenceStore store = PreferenceStore.getInstance();
				String auth = store.getUid();
				if (auth == null || auth.length() == 0) {
					auth = "0";
				}
				SQLiteDatabase db = getDatabase();
				cursor = db.rawQuery(
						"select sum(addCount) from categoery where auth=? and stat != ?",
						new String[] { auth, "3" });
				if (DbUtils.hasRows(cursor)) {
					cursor.moveToFirst();
					count = cursor.getInt(0);
				}
			} catch (Exception e) {
				LogUtil.error(logTag, e);
			} finally {
				DbUtils.closeCursor(cursor);
			}
			if (count < 0)
				count = 0;
		}
		return count;
	}

	public static boolean hasWord(String tableName, String uwid) {
		// True only when the word is present with a stat other than 2. An empty argument or a
		// failed query gives false.
		boolean bHasWord = false;
		if (!StringUtil.isEmpty(tableName) && !StringUtil.isEmpty(uwid)) {
			Cursor cursor = null;
			synchronized (LOCK) {
				try {
					SQLiteDatabase db = getDatabase();
					cursor = db.rawQuery("select * from " + tableName
							+ " where uwid = ? and stat != ?", new String[] {
							uwid, "2" });
					if (DbUtils.hasRows(cursor)) {
						bHasWord = true;
					}
				} catch (Exception e) {

					LogUtil.error(logTag, e);
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
		}
		return bHasWord;
	}

	// 保存生词的item 信息
	private static boolean insertWordRecord(ResultItem item, String tableName) {
		// Adds one word to tableName in one transaction. If the word is present with a stat other
		// than 2, it returns false before the commit and changes nothing. If its stat is 2, it is
		// revived to 0 and its word_base_info row is not checked. Otherwise the item's time, stat
		// and crtTime are inserted, with a word_base_info row made from the item when missing. The
		// matching notebook's addCount and count then both go up by one; for example, 4 and 10
		// become 5 and 11.
		boolean bIsSuc = false;
		if (item != null && !StringUtil.isEmpty(item.getUwid())
				&& !StringUtil.isEmpty(tableName)) {
			synchronized (LOCK) {
				SQLiteDatabase mDb = null;
				Cursor cursor = null;
				try {
					mDb = getDatabase();
					mDb.beginTransaction();
					cursor = mDb.rawQuery("select * from " + tableName
							+ " where uwid = ?", new String[] { item.getUwid() });
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						String stat = cursor.getString(2);
						if (!"2".equals(stat)) {
							return bIsSuc;
						}
						mDb.execSQL("update " + tableName
								+ " set stat=? where uwid = ?", new Object[] {
								"0", item.getUwid() });
					} else {
						DbUtils.closeCursor(cursor);
						mDb.execSQL("INSERT INTO " + tableName
								+ "(uwid,time,stat,crt_time) VALUES(?,?,?,?);",
								new Object[] { item.getUwid(), item.getTime(),
										Integer.valueOf(item.getStat()),
										item.getCrtTime() });
						cursor = mDb.rawQuery("select * from word_base_info where uwid = ?", 
								new String[] { item.getUwid() });
						if (!DbUtils.hasRows(cursor)) {
							StringBuffer buffer = new StringBuffer();
							buffer.append("INSERT INTO ")
									.append("word_base_info")
									.append("(")
									.append("uwid")
									.append(",")
									.append("key")
									.append(",")
									.append("star")
									.append(",")
									.append("data")
									.append(",")
									.append("version")
									.append(") VALUES(?,?,?,?,?);");
							mDb.execSQL(buffer.toString(), new Object[] {
									item.getUwid(), item.getKey(), item.getStar(),
									item.getData(), item.getVersion() });
						}
					}
					DbUtils.closeCursor(cursor);
					cursor = mDb.rawQuery(
							"select addCount,count from categoery where auth=? and categoryId=?",
							new String[] {item.getAuth(), item.getCateId() + ""});
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						int addCount = cursor.getInt(0) + 1;
						int count = cursor.getInt(1) + 1;
						mDb.execSQL(
								"update categoery set addCount=?,count=? where auth=? and categoryId=?",
								new Object[] { addCount, count, item.getAuth(), item.getCateId() });
					}
					mDb.setTransactionSuccessful();
					bIsSuc = true;
				} catch (Exception e) {

					LogUtil.error(logTag, e);
				} finally {

					DbUtils.closeCursor(cursor);
					DbUtils.endTransaction(mDb);
				}
			}
		}
		return bIsSuc;
	}

	public static List<ListItem> loadCategories(String auth, boolean hidden) {
		// With hidden true, returns every notebook of auth, including stat 3, in table order.
		// Otherwise stat 3 is excluded and the result is sorted by categoryId descending. Returns
		// null when nothing matches or on an exception.
		List<ListItem> list = null;
		if (!StringUtil.isEmpty(auth)) {
			synchronized (LOCK) {
				Cursor cursor = null;
				try {
					SQLiteDatabase db = getDatabase();
					if (hidden) {
						cursor = db.rawQuery(
								"select * from categoery where auth=?",
								new String[] { auth });
					} else {
						cursor = db.rawQuery(
								"select * from categoery where auth=? and stat!=? order by categoryId desc",
								new String[] { auth, "3" });
					}

					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						list = new ArrayList<ListItem>();
						while (!cursor.isAfterLast()) {
							ListItem item = new ListItem();
							item.setNum(cursor.getInt(0));
							item.setCategoryId(cursor.getInt(1));
							item.setName(cursor.getString(2));
							item.setAuth(cursor.getString(3));
							item.setVersion(cursor.getString(4));
							item.setTime(cursor.getLong(5));
							item.setCount(cursor.getInt(6));
							item.setAddCount(cursor.getInt(7));
							item.setStat(cursor.getInt(8));
							item.setTableName(cursor.getString(9));
							list.add(item);
							cursor.moveToNext();
						}
					}
				} catch (Exception e) {

					LogUtil.error(logTag, e);
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
		}
		return list;
	}

	// 获取包含该单词的生词本（id -> 名称）
	public static HashMap<Integer, String> loadCategoryNameMap(String uwid) {
		// Without a uid it reads the auth "0" notebooks, including stat 3. With a uid it excludes
		// stat 3. It then checks each notebook's table for the word with a stat other than 2.
		// Returns null for an empty uwid, when there are no notebooks, or when any query fails.
		// Otherwise it returns an id-to-name map, which is empty when no notebook holds the word.
		HashMap<Integer, String> map = null;
		if (!StringUtil.isEmpty(uwid)) {
			String id = PreferenceStore.getInstance().getUid();
			synchronized (LOCK) {
				Cursor cursor = null;
				try {
					SQLiteDatabase db = getDatabase();
					if (id == null || id.length() <= 0) {
						cursor = db.rawQuery(
								"select * from categoery where auth=? order by categoryId desc",
								new String[] { "0" });
					} else {
						cursor = db.rawQuery(
								"select * from categoery where auth=? and stat!=? order by categoryId desc",
								new String[] { id, "3" });
					}
					List<ListItem> list = new ArrayList<ListItem>();
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							ListItem item = new ListItem();
							item.setNum(cursor.getInt(0));
							item.setCategoryId(cursor.getInt(1));
							item.setName(cursor.getString(2));
							item.setAuth(cursor.getString(3));
							item.setVersion(cursor.getString(4));
							item.setTime(cursor.getLong(5));
							item.setCount(cursor.getInt(6));
							item.setAddCount(cursor.getInt(7));
							item.setStat(cursor.getInt(8));
							item.setTableName(cursor.getString(9));
							list.add(item);
							cursor.moveToNext();
						}
					}
					DbUtils.closeCursor(cursor);
					if (!StringUtil.isListEmpty(list)) {
						map = new HashMap<Integer, String>();
						for (int i = 0; i < list.size(); i++) {
							ListItem item = list.get(i);
							cursor = db.rawQuery(
									"select * from " + item.getTableName()
											+ " where uwid = ? and stat != ?",
									new String[] { uwid, "2" });
							if (DbUtils.hasRows(cursor)) {
								map.put(item.getCategoryId(), item.getName());
							}
							DbUtils.closeCursor(cursor);
						}
					}
				} catch (Exception e) {

					LogUtil.error(logTag, e);
					map = null;
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
		}
		return map;
	}

	public static ListItem loadCategoryById(String auth, String categoryId) {
		// categoryId is bound as text. Only a notebook whose stat is not 3 is returned, otherwise
		// null.
		ListItem item = null;
		if (!StringUtil.isEmpty(auth) && !StringUtil.isEmpty(categoryId)) {
			synchronized (LOCK) {
				Cursor cursor = null;
				try {
					SQLiteDatabase db = getDatabase();
					cursor = db.rawQuery(
							"select * from categoery where auth=? and categoryId=? and stat !=?",
							new String[] { auth, categoryId,
									"3" });
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						item = new ListItem();
						item.setNum(cursor.getInt(0));
						item.setCategoryId(cursor.getInt(1));
						item.setName(cursor.getString(2));
						item.setAuth(cursor.getString(3));
						item.setVersion(cursor.getString(4));
						item.setTime(cursor.getLong(5));
						item.setCount(cursor.getInt(6));
						item.setAddCount(cursor.getInt(7));
						item.setStat(cursor.getInt(8));
						item.setTableName(cursor.getString(9));
					}
				} catch (Exception e) {
					LogUtil.error(logTag, e);
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
		}
		return item;
	}

	public static ListItem loadCategoryByName(String auth, String name) {
		// Returns the first notebook of auth with this name and a stat other than 3, or null.
		ListItem item = null;
		if (!StringUtil.isEmpty(auth) && !StringUtil.isEmpty(name)) {
			synchronized (LOCK) {
				Cursor cursor = null;
				try {
					SQLiteDatabase db = getDatabase();
					cursor = db.rawQuery("select * from categoery where auth=? and name = ? and stat !=?",
							new String[] { auth, name, "3" });
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						item = new ListItem();
						item.setNum(cursor.getInt(0));
						item.setCategoryId(cursor.getInt(1));
						item.setName(cursor.getString(2));
						item.setAuth(cursor.getString(3));
						item.setVersion(cursor.getString(4));
						item.setTime(cursor.getLong(5));
						item.setCount(cursor.getInt(6));
						item.setAddCount(cursor.getInt(7));
						item.setStat(cursor.getInt(8));
						item.setTableName(cursor.getString(9));
					}
				} catch (Exception e) {

					LogUtil.error(logTag, e);
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
		}
		return item;
	}

	public static boolean hasCategory(String uwid) {
		boolean bHasCategory = false;
		HashMap<Integer, String> mapcate = loadCategoryNameMap(uwid);
		if (mapcate != null && mapcate.size() > 0) {
			bHasCategory = true;
		}
		return bHasCategory;
	}

	public static void ensureDefaultCategory() {
		// Creates the fixed default category for the current user when no category with that name
		// (other than stat 3) exists. auth "0" is used when there is no uid. On success the saved
		// category's id becomes the default category, and the create counter moves down by one
		// when the new id was used.
		PreferenceStore store = PreferenceStore.getInstance();
		String auth = store.getUid();
		if (auth == null || auth.length() <= 0) {
			auth = "0";
		}
		// The name check ignores stat-3 notebooks, so a hidden notebook with this name does not
		// count, and saveCategory then revives it instead of creating a new one.
		if (!hasCategoryName(auth, "\u751f\u8bcd\u672c1")) {
			final int id = store.getDefaultIdForCreate();
			ListItem item = new ListItem();
			item.setCategoryId(id);
			item.setName("\u751f\u8bcd\u672c1");
			item.setAuth(auth);
			item.setVersion("0");
			item.setTime(TimeUtil.now());
			item.setCount(0);
			item.setAddCount(0);
			item.setStat(1);
			item.setTableName(
					"scb" + System.currentTimeMillis());
			boolean bIsSuc = saveCategory(item);
			if (bIsSuc) {
				ListItem saved = loadCategoryByName(auth, "\u751f\u8bcd\u672c1");
				// If the reload fails, the id this call proposed is taken as the saved id.
				final int savedId = saved != null ? saved.getCategoryId() : id;
				store.setDefaultCategoryIdNew(savedId);
				// When saveCategory revived a hidden row, the saved id is that row's id. Unless
				// the two happen to be equal, the create counter then stays where it is.
				if (savedId == id) {
					store.setDefaultIdForCreate(id - 1);
				}
			}
		}
	}

	public static boolean hasCategoryName(String auth, String name) {
		// True only for a notebook of auth with this name and a stat other than 3; stat-3
		// notebooks are ignored.
		boolean bHasCategory = false;
		if (!StringUtil.isEmpty(auth) && !StringUtil.isEmpty(name)) {
			Cursor cursor = null;
			synchronized (LOCK) {
				try {
					SQLiteDatabase db = getDatabase();
					cursor = db.rawQuery("select * from categoery where auth=? and name = ? and stat !=?",
							new String[] { auth, name, "3" });
					if (DbUtils.hasRows(cursor)) {
						bHasCategory = true;
					}
				} catch (Exception e) {

					LogUtil.error(logTag, e);
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
		}
		return bHasCategory;
	}

	public static List<ResultItem> loadPendingWords(String tableName) {
		// Returns the rows whose stat is not 0, filling in only uwid, time and stat. Returns null
		// when there are none or on an exception.
		List<ResultItem> items = null;
		if (!StringUtil.isEmpty(tableName)) {
			synchronized (LOCK) {
				Cursor cursor = null;
				try {
					SQLiteDatabase mDb = getDatabase();
					cursor = mDb.rawQuery("select * from " + tableName
							+ " where stat !=?", new String[] { "0" });
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						items = new ArrayList<ResultItem>();
						while (!cursor.isAfterLast()) {
							ResultItem c = new ResultItem();
							c.setUwid(cursor.getString(0));
							c.setTime(cursor.getLong(1));
							c.setStat(cursor.getInt(2));
							items.add(c);
							cursor.moveToNext();
						}
					}
				} catch (Exception e) {

					LogUtil.error(logTag, e);
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
		}
		return items;
	}

	public static void closeDatabase() {
		synchronized (LOCK) {
			try {
				if (database != null)
					database.close();
			} catch (Exception e) {
				LogUtil.error(logTag, e);
			}
			// The field is cleared even when close throws, so the next getDatabase always opens a
			// fresh connection.
			database = null;
		}
	}

	public static SQLiteDatabase getDatabase() {
		// A connection closed elsewhere is also replaced, because isOpen is checked as well as
		// null.
		if (database == null || !database.isOpen()) {
			database = DbUtils.openDatabase(
					"dict_scb.ddb");
		}
		return database;
	}

	public static boolean deleteFilter(MenuConfig item) {
		// For label "1", deletes only the row matching item.count as cate_id and item.iconUrl as
		// uid. For any other label, every row with that mark_type is deleted.
		boolean bIsSuc = false;
		if (item != null) {
			synchronized (LOCK) {
				try {
					SQLiteDatabase mDb = getDatabase();
					if ("1".equals(item.label)) {
						mDb.execSQL("delete from category_filter_v5 where mark_type=? and cate_id=? and uid=?",
								new Object[] { item.label, item.count, item.iconUrl });
					} else {
						mDb.execSQL("delete from category_filter_v5 where mark_type=?",
								new Object[] { item.label });
					}
					bIsSuc = true;
				} catch (Exception e) {

					LogUtil.error(logTag, e);
				}
			}
		}
		return bIsSuc;
	}

	public static boolean saveFilter(MenuConfig item) {
		boolean bIsSuc = false;
		// Requires a non-empty label, type > 0, color other than -1, and a non-empty subtitle. For
		// label "1", an empty iconUrl returns false without writing. Each branch updates an
		// existing row or inserts a new one, storing checked as 1 or 0.
		if (item != null && !StringUtil.isEmpty(item.label) && item.type > 0
				&& item.color != -1 && !StringUtil.isEmpty(item.subtitle)) {
			Cursor cursor = null;
			synchronized (LOCK) {
				try {
					SQLiteDatabase mDb = getDatabase();
					if ("1".equals(item.label)) {
						if (!StringUtil.isEmpty(item.iconUrl)) {
							cursor = mDb.rawQuery("select * from category_filter_v5 where mark_type=? and cate_id=? and uid=?",
										new String[] { String.valueOf(item.label),
												String.valueOf(item.count),
												String.valueOf(item.iconUrl) });
							if (DbUtils.hasRows(cursor)) {
								mDb.execSQL("update category_filter_v5 set sort_type=?,desc=?,mark_key=?,mark_index=? where mark_type=? and cate_id=? and uid=?",
										new Object[] { item.type,
												item.checked ? 1 : 0, item.subtitle,
												item.color, item.label, item.count,
												item.iconUrl });
								bIsSuc = true;
							} else {
								String query = "insert into category_filter_v5(mark_type,sort_type,desc,mark_index,mark_key,cate_id,uid) VALUES(?,?,?,?,?,?,?);";
								mDb.execSQL(query,
										new Object[] { item.label, item.type,
												item.checked ? 1 : 0, item.color,
												item.subtitle, item.count,
												item.iconUrl });
								bIsSuc = true;
							}
						}
					} else {
						cursor = mDb.rawQuery("select * from category_filter_v5 where mark_type=?",
										new String[] { String
										.valueOf(item.label) });
						if (DbUtils.hasRows(cursor)) {

							mDb.execSQL("update category_filter_v5 set sort_type=?,desc=?,mark_key=?,mark_index=? where mark_type=?",
									new Object[] { item.type,
											item.checked ? 1 : 0, item.subtitle,
											item.color, item.label });

							bIsSuc = true;
						} else {
							String query = "insert into category_filter_v5(mark_type,sort_type,desc,mark_key,mark_index) VALUES(?,?,?,?,?);";
							mDb.execSQL(query, new Object[] { item.label,
									item.type, item.checked ? 1 : 0, item.subtitle,
									item.color });
							bIsSuc = true;
						}
					}

				} catch (Exception e) {

					LogUtil.error(logTag, e);
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
		}
		return bIsSuc;
	}

	public static MenuConfig loadFilter(String filterName, String id,
			int categoryId) {
		// Reverses saveFilter's mapping. Label "1" settings are stored per notebook id and uid,
		// and any other label has one row. A null filterName throws inside the try block, so it is
		// logged and null is returned.
		MenuConfig item = null;
		Cursor cursor = null;
		synchronized (LOCK) {
			try {
				SQLiteDatabase mDb = getDatabase();
				String query = null;
				String[] args = null;
				if (filterName.equals("1")) {
					query = "select * from category_filter_v5 where mark_type=? and cate_id=? and uid=?";
					args = new String[] { String.valueOf(filterName),
							String.valueOf(categoryId), id };
				} else {
					// 自定义分类都作为默认唯一菜单项
					query = "select * from category_filter_v5 where mark_type=?";
					args = new String[] { String.valueOf(filterName) };
				}
				cursor = mDb.rawQuery(query, args);
				if (DbUtils.hasRows(cursor)) {
					cursor.moveToFirst();
					item = new MenuConfig();
					item.iconUrl = id;
					item.count = categoryId;
					item.label = filterName;
					// Columns are found by name, because select * does not fix their positions in
					// code.
					int sType = cursor.getInt(cursor.getColumnIndex("sort_type"));
					int iChecked = cursor.getInt(cursor.getColumnIndex("desc"));
					String extra = cursor.getString(cursor.getColumnIndex("mark_key"));
					int iFilterColor = cursor.getInt(cursor.getColumnIndex("mark_index"));
					item.type = sType;
					item.checked = iChecked == 1 ? true : false;
					item.subtitle = extra;
					item.color = iFilterColor;
				}
			} catch (Exception e) {

				LogUtil.error(logTag, e);
			} finally {
				DbUtils.closeCursor(cursor);
			}
		}
		return item;
	}

	public static boolean dropVocabularyTables() {
		// Drops whichever of the listed tables exist, all in one transaction, so a failure commits
		// none of the drops. Returns true only after the commit. The variables are reused for the
		// second set of names.
		boolean bIsSuc = false;
		synchronized (LOCK) {
			SQLiteDatabase mDb = null;
			try {
				mDb = getDatabase();
				mDb.beginTransaction();
				String cet4 = "vocabulary_cet4";
				String cet6 = "vocabulary_cet6";
				String gaokao = "vocabulary_gaokao";
				String kaoyan = "vocabulary_kaoyan";

				if (DbUtils.tableExists(mDb, cet4)) {
					mDb.execSQL("drop table " + cet4, null);
				}
				if (DbUtils.tableExists(mDb, cet6)) {
					mDb.execSQL("drop table " + cet6, null);
				}
				if (DbUtils.tableExists(mDb, gaokao)) {
					mDb.execSQL("drop table " + gaokao, null);
				}
				if (DbUtils.tableExists(mDb, kaoyan)) {
					mDb.execSQL("drop table " + kaoyan, null);
				}
				String xiaoxue = "vocalbulary_table_xiaoxue";
				String chuzh = "vocalbulary_table_chuzh";
				gaokao = "vocalbulary_table_gaokao";
				cet4 = "vocalbulary_table_cet4";
				String cet46 = "vocalbulary_table_cet46";
				kaoyan = "vocalbulary_table_kaoyan";
				String toefl = "vocalbulary_table_toefl";
				String ielts = "vocalbulary_table_ielts";
				String zhich = "vocalbulary_table_zhich";
				String shwu = "vocalbulary_table_shwu";

				if (DbUtils.tableExists(mDb, xiaoxue)) {
					mDb.execSQL("drop table " + xiaoxue, null);
				}
				if (DbUtils.tableExists(mDb, chuzh)) {
					mDb.execSQL("drop table " + chuzh, null);
				}
				if (DbUtils.tableExists(mDb, gaokao)) {
					mDb.execSQL("drop table " + gaokao, null);
				}
				if (DbUtils.tableExists(mDb, cet4)) {
					mDb.execSQL("drop table " + cet4, null);
				}
				if (DbUtils.tableExists(mDb, cet46)) {
					mDb.execSQL("drop table " + cet46, null);
				}
				if (DbUtils.tableExists(mDb, kaoyan)) {
					mDb.execSQL("drop table " + kaoyan, null);
				}
				if (DbUtils.tableExists(mDb, toefl)) {
					mDb.execSQL("drop table " + toefl, null);
				}
				if (DbUtils.tableExists(mDb, ielts)) {
					mDb.execSQL("drop table " + ielts, null);
				}
				if (DbUtils.tableExists(mDb, zhich)) {
					mDb.execSQL("drop table " + zhich, null);
				}
				if (DbUtils.tableExists(mDb, shwu)) {
					mDb.execSQL("drop table " + shwu, null);
				}
				mDb.setTransactionSuccessful();
				bIsSuc = true;
			} catch (Exception e) {

				LogUtil.error(logTag, e);
			} finally {
				DbUtils.endTransaction(mDb);
			}
		}
		return bIsSuc;
	}

	public static List<ResultItem> loadTableWords(String tableName) {
		// Unlike loadPendingWords, returns every row including stat 0 and stat 2, filling in only
		// uwid, time and stat.
		List<ResultItem> items = null;
		if (!StringUtil.isEmpty(tableName)) {
			synchronized (LOCK) {
				Cursor cursor = null;
				try {
					SQLiteDatabase mDb = getDatabase();
					cursor = mDb.rawQuery("select * from " + tableName, null);
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						items = new ArrayList<ResultItem>();
						while (!cursor.isAfterLast()) {
							ResultItem c = new ResultItem();
							c.setUwid(cursor.getString(0));
							c.setTime(cursor.getLong(1));
							c.setStat(cursor.getInt(2));
							items.add(c);
							cursor.moveToNext();
						}
					}
				} catch (Exception e) {

					LogUtil.error(logTag, e);
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
		}
		return items;
	}

	public static void dropTempFilterTable() {
		// Drops category_filter_new if it exists; failures are only logged.
		synchronized (LOCK) {
			try {
				SQLiteDatabase db = getDatabase();
				String temp = "category_filter_new";
				if (DbUtils.tableExists(db, temp)) {
					String dropSql = "drop table " + temp;
					db.execSQL(dropSql, new Object[] {});
				}
			} catch (Exception e) {
				LogUtil.error(logTag, e);
			}
		}
	}

	public static boolean mergeCategoryAuth(String auth) {
		// Moves every notebook of auth "0" to auth in one transaction. If auth has no notebook
		// with the same name, the row is just re-assigned. Otherwise the "0" notebook is folded
		// into it: addCounts are summed, and a stat-3 target becomes stat 2 with a new time. Words
		// are copied across, the "0" row and its table are removed, and the target's count is
		// recomputed. Returns false for an empty auth or any failure.
		boolean bIsSusc = false;
		if (StringUtil.isEmpty(auth)) {
			return bIsSusc;
		}
		SQLiteDatabase mDb = null;
		Cursor cursor = null;
		Cursor itemCursor1 = null;
		Cursor itemCursor2 = null;
		synchronized (LOCK) {
			try {
				mDb = getDatabase();
				mDb.beginTransaction();
				cursor = mDb.rawQuery("select num,name,tableName,addCount from categoery where auth=?",
						new String[] { "0" });
				if (DbUtils.hasRows(cursor)) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						final int num = cursor.getInt(0);
						String name = cursor.getString(1);
						String tableName = cursor.getString(2);
						int addCount = cursor.getInt(3);
						itemCursor1 = mDb.rawQuery(
								"select num,tableName,stat,addCount from categoery where auth=? and name=?",
								new String[] { auth, name });
						if (DbUtils.hasRows(itemCursor1)) {
							itemCursor1.moveToFirst();
							final int tmpNum = itemCursor1.getInt(0);
							String tmpTableName = itemCursor1.getString(1);
							int tmpStat = itemCursor1.getInt(2);
							// The target's addCount absorbs the source's. For example, 3 and 2
							// give 5.
							int tmpAddCount = itemCursor1.getInt(3)
									+ addCount;
							if (tmpStat == 3) {
								mDb.execSQL("update categoery set stat=?,time=?,addCount=? where num=?",
										new Object[] { 2,
												TimeUtil.now(),
												tmpAddCount, tmpNum });
							} else {
								mDb.execSQL("update categoery set addCount=? where num=?",
										new Object[] { tmpAddCount, tmpNum });
							}
							DbUtils.closeCursor(itemCursor1);
							itemCursor1 = mDb
									.rawQuery(
											"select * from " + tableName,
											null);
							if (DbUtils.hasRows(itemCursor1)) {
								itemCursor1.moveToFirst();
								while (!itemCursor1.isAfterLast()) {
									String uwid = itemCursor1.getString(0);
									long time = itemCursor1.getLong(1);
									long crttime = itemCursor1.getLong(3);
									int stat = itemCursor1.getInt(2);
									itemCursor2 = mDb.rawQuery("select stat from "
											+ tmpTableName + " where uwid=?",
											new String[] { uwid });
									if (DbUtils.hasRows(itemCursor2)) {
										itemCursor2.moveToFirst();
										// A word present in both keeps the target's stat, except
										// that stat 2 becomes 0. It takes the source's time and
										// crt_time.
										stat = itemCursor2.getInt(0);
										if (stat == 2) {
											stat = 0;
										}
										mDb.execSQL("update " + tmpTableName
												+ " set time=?,crt_time=?,stat=? where uwid=?",
												new Object[] { time, crttime,
														stat, uwid });
									} else {
										mDb.execSQL("insert into "
														+ tmpTableName
														+ "(uwid,time,stat,crt_time) VALUES(?,?,?,?);",
												new Object[] { uwid, time,
														stat, crttime });
									}
									DbUtils.closeCursor(itemCursor2);
									itemCursor1.moveToNext();
								}
							}

							mDb.execSQL(
									"delete from categoery where num=?",
									new Object[] { num });
							mDb.execSQL("drop table " + tableName + ";");
							DbUtils.closeCursor(itemCursor1);
							// The target count counts only words whose stat is not 2. For example,
							// 12 rows with 2 of them at stat 2 give 10.
							itemCursor1 = mDb
									.rawQuery(
											"select count(uwid) from "
													+ tmpTableName
													+ " where stat !=?",
											new String[] { "2" });
							if (DbUtils.hasRows(itemCursor1)) {
								itemCursor1.moveToFirst();
								int tmpCount = itemCursor1.getInt(0);
								if (tmpCount >= 0) {
									mDb.execSQL(
											"update categoery set count=? where num=?",
											new Object[] { tmpCount,
													tmpNum });
								}
							}
							DbUtils.closeCursor(itemCursor1);
						} else {
							mDb.execSQL(
									"update categoery set auth=? where num=?",
									new Object[] { auth, num });
						}
						DbUtils.closeCursor(itemCursor1);
						cursor.moveToNext();
					}
				}
				mDb.setTransactionSuccessful();
				bIsSusc = true;
			} catch (Exception e) {
				LogUtil.error(logTag, e);
			} finally {
				DbUtils.closeCursor(cursor);
				DbUtils.closeCursor(itemCursor1);
				DbUtils.closeCursor(itemCursor2);
				DbUtils.endTransaction(mDb);
			}
		}

		return bIsSusc;
	}

	public static boolean mergeFamiliarAuth(String auth) {
		// Moves every familiar row of auth "0" to auth in one transaction. When auth already has
		// the uwid, the "0" row is deleted. If its level differed, the target first takes that
		// level with a new time, and its stat becomes 2 unless it was 1. Otherwise the row is
		// re-assigned to auth. Returns false for an empty auth or any failure.
		boolean bIsSusc = false;
		if (StringUtil.isEmpty(auth)) {
			return bIsSusc;
		}

		SQLiteDatabase mDb = null;
		Cursor cursor = null;
		Cursor itemCursor = null;
		synchronized (LOCK) {
			try {
				mDb = getDatabase();
				mDb.beginTransaction();
				cursor = mDb.rawQuery("select num,uwid,level from familiar where auth=?",
						new String[] { "0" });
				if (DbUtils.hasRows(cursor)) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						final int num = cursor.getInt(0);
						String uwid = cursor.getString(1);
						int level = cursor.getInt(2);

						itemCursor = mDb.rawQuery("select num,level,stat from familiar where auth=? and uwid=?",
								new String[] { auth, uwid });
						if (DbUtils.hasRows(itemCursor)) {
							itemCursor.moveToFirst();
							int tmpNum = itemCursor.getInt(0);
							int tmpLevel = itemCursor.getInt(1);
							int tmpStat = itemCursor.getInt(2);
							if (level != tmpLevel) {
								if (tmpStat != 1) {
									tmpStat = 2;
								}
								mDb.execSQL("update familiar set level=?,stat=?,time=? where num=?",
										new Object[] { level,
												tmpStat,
												TimeUtil.now(), tmpNum });
							}
							mDb.execSQL("delete from familiar where num=?",
									new Object[] { num });
						} else {
							mDb.execSQL("update familiar set auth=? where num=?",
									new Object[] { auth, num });
						}
						DbUtils.closeCursor(itemCursor);
						cursor.moveToNext();
					}
				}
				mDb.setTransactionSuccessful();
				bIsSusc = true;
			} catch (Exception e) {
				
				LogUtil.error(logTag, e);
			} finally {

				DbUtils.closeCursor(cursor);
				DbUtils.closeCursor(itemCursor);
				DbUtils.endTransaction(mDb);
			}
		}

		return bIsSusc;
	}

	public static List<DownloadTask> loadFamiliarWords(String auth) {
		// Returns auth's familiar rows whose stat is not 0, in table column order. Returns null
		// when there are none or on an exception.
		List<DownloadTask> items = null;
		if (!StringUtil.isEmpty(auth)) {
			synchronized (LOCK) {
				Cursor cursor = null;
				try {
					SQLiteDatabase mDb = getDatabase();
					cursor = mDb.rawQuery("select * from familiar where auth = ? and stat != ?",
							new String[] { auth, "0" });
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							final DownloadTask item = new DownloadTask();
							item.setNum(cursor.getInt(0));
							item.setAuth(cursor.getString(1));
							item.setUwid(cursor.getString(2));
							item.setTime(cursor.getLong(3));
							item.setLevel(cursor.getInt(4));
							item.setStat(cursor.getInt(5));
							if (items == null) {
								items = new ArrayList<DownloadTask>();
							}
							items.add(item);
							cursor.moveToNext();
						}
					}
				} catch (Exception e) {

					LogUtil.error(logTag, e);
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
		}
		return items;
	}

	public static List<ResultItem> loadIncompleteWords() {
		// Collects uwids whose key or data is empty, or whose version is 5.0.0, such as the
		// placeholder rows importWords stores. Returns null when no row qualifies.
		List<ResultItem> items = null;
		synchronized (LOCK) {
			Cursor cursor = null;
			try {
				SQLiteDatabase mDb = getDatabase();
				cursor = mDb.rawQuery("select * from word_base_info", null);
				if (DbUtils.hasRows(cursor)) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						final String uwid = cursor.getString(0);
						String key = cursor.getString(1);
						String data = cursor.getString(3);
						String ver = cursor.getString(4);
						if (StringUtil.isEmpty(key) || StringUtil.isEmpty(data)
								|| "5.0.0".equals(ver)) {
							ResultItem item = new ResultItem();
							item.setUwid(uwid);
							if (items == null) {
								items = new ArrayList<ResultItem>();
							}
							items.add(item);
						}
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {

				LogUtil.error(logTag, e);
			} finally {
				DbUtils.closeCursor(cursor);
			}
		}
		return items;
	}

	public static boolean saveFamiliarLevel(String auth, String uwid, int level) {
		// Level must be 1 to 5. For an existing row with stat "1", level 1 deletes it and other
		// levels update it. For an existing row with any other stat, the level is written with
		// stat 2, even for level 1. When there is no row, level 1 writes nothing but still returns
		// true; other levels insert a row with num max(num)+1 and stat 1.
		boolean bIsSuc = false;
		if (StringUtil.isEmpty(auth) || StringUtil.isEmpty(uwid) || level < 1
				|| level > 5) {
			return bIsSuc;
		}
		Cursor cursor = null;
		synchronized (LOCK) {
			try {
				SQLiteDatabase mDb = getDatabase();
				cursor = mDb.rawQuery("select * from familiar where auth=? and uwid = ?",
						new String[] { auth, uwid });
				if (DbUtils.hasRows(cursor)) {
					cursor.moveToFirst();
					// Column 5 of the familiar layout num, auth, uwid, time, level, stat is stat.
					String stat = cursor.getString(5);
					if ("1".equals(stat)) {
						if (level == 1) {
							mDb.execSQL("delete from familiar where uwid=? and auth=?;",
									new Object[] { uwid, auth });
						} else {
							mDb.execSQL("UPDATE familiar SET time=?,level=? where uwid=? and auth=?;",
									new Object[] { TimeUtil.now(), level, uwid, auth });
						}
					} else {
						mDb.execSQL("UPDATE familiar SET time=?,level=?,stat=? where uwid=? and auth=?;",
								new Object[] { TimeUtil.now(), level, "2", uwid, auth });
					}
				} else {
					DbUtils.closeCursor(cursor);
					if (level != 1) {
						cursor = mDb.rawQuery("select max(num) from familiar", null);
						int num = 0;
						if (DbUtils.hasRows(cursor)) {
							cursor.moveToNext();
							num = cursor.getInt(0);
						}
						DbUtils.closeCursor(cursor);
						++num;
						mDb.execSQL("INSERT INTO familiar(num,auth,uwid,time,level,stat) VALUES(?,?,?,?,?,?);",
								new Object[] { num, auth, uwid, TimeUtil.now(),level, "1" });
					}
				}
				bIsSuc = true;
			} catch (Exception e) {

				LogUtil.error(logTag, e);
			} finally {
				DbUtils.closeCursor(cursor);
			}
		}

		return bIsSuc;
	}

	public static boolean saveCategory(ListItem item) {
		// Saves item in one transaction. If auth has a stat 3 category with the same name, that
		// category is revived to stat 0 and item takes its id and table name. Otherwise a row with
		// num = max(num)+1 and a word table named by item are created. Returns false for a null
		// item, an empty name, or a failure.
		boolean bIsSuc = false;
		if (item != null && !StringUtil.isEmpty(item.getName())) {
			Cursor cursor = null;
			synchronized (LOCK) {
				SQLiteDatabase mDb = null;
				try {
					mDb = getDatabase();
					mDb.beginTransaction();
					cursor = mDb.rawQuery("select * from categoery where auth=? and name = ? and stat =?",
							new String[] { item.getAuth(),
									item.getName(), "3" });
					if (DbUtils.hasRows(cursor)) {
						cursor.moveToFirst();
						final int categoryId = cursor.getInt(1);
						mDb.execSQL("update categoery set stat=? where auth=? and categoryId=?",
								new Object[] { "0",
										item.getAuth(), categoryId });
						item.setCategoryId(categoryId);
						// item receives the revived row's id and table name, but its num is left
						// as passed in.
						item.setTableName(cursor.getString(9));
					} else {
						DbUtils.closeCursor(cursor);
						int num = 0;
						cursor = mDb.rawQuery("select max(num) from categoery", null);
						if (DbUtils.hasRows(cursor)) {
							cursor.moveToNext();
							num = cursor.getInt(0);
						}
						DbUtils.closeCursor(cursor);
						// The computed num is stored in the row only; unlike importWords, it is
						// not set on item.
						++num;
						final int categoryId = item.getCategoryId();
						String tableName = item.getTableName();
						mDb.execSQL("INSERT INTO categoery(num,categoryId,name,auth,version,time,count,addCount,stat,tableName) VALUES(?,?,?,?,?,?,?,?,?,?);",
								new Object[] { num, categoryId, item.getName(),
										item.getAuth(), item.getVersion(), item.getTime(),
										item.getCount(), item.getAddCount(), item.getStat(),
										item.getTableName() });
						String usSql = "CREATE TABLE "
								+ tableName
								+ "(uwid VARCHAR(32) PRIMARY KEY,time VARCHAR(10),stat INT(1),crt_time VARCHAR(10));";
						// Created in the same transaction as the categoery row, so a failure here
						// also undoes the insert.
						mDb.execSQL(usSql);
					}
					mDb.setTransactionSuccessful();
					bIsSuc = true;
				} catch (Exception e) {

					LogUtil.error(logTag, e);
				} finally {

					DbUtils.closeCursor(cursor);
					DbUtils.endTransaction(mDb);
				}
			}
		}
		return bIsSuc;
	}
}
