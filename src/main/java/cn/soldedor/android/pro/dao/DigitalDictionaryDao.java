/*
 * Caches dictionary data in an encrypted SQLCipher database through static methods that share one
 * lazily opened connection and one lock object. Four tables are kept: detail records keyed by type
 * id, digital keys, SDK keys, and a word-to-uwid mapping, all created by createTables inside a
 * single transaction. Save methods look the key up first and then update or insert, touch methods
 * only refresh the cache time of an existing row, and get methods copy the stored data and cache
 * time into CategoryInfo or DictionaryPackage objects. The word mapping methods ask LocalSearch2
 * first and use the database only when the local search gives no usable answer. The query methods
 * log every exception and report it as a false or null result.
 */
package cn.soldedor.android.pro.dao;

import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.dictionary_center.CategoryInfo;
import cn.soldedor.android.pro.dictionary_center.DictionaryPackage;
import cn.soldedor.android.pro.localsearch.LocalSearch2;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.LogUtil;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class DigitalDictionaryDao {

    private static String tag = "DaoDigitalDictionary";
    
    /**
     * Shared connection for every method here; getDatabase reopens it when it is null or closed,
     * and closeDatabase resets it to null.
     */
    private static SQLiteDatabase database = null;
    
    /**
     * All methods except getDatabase synchronize on this object, so reads, writes and closing
     * through the shared connection never overlap; getDatabase itself takes no lock, and the
     * methods here call it only while they hold this one.
     */
    private static final String lock = "digitaldb_lock";

    /**
     * Opens the database file through DbUtils.openDatabase only when no connection exists or the
     * previous one was closed, so the first call after closeDatabase reopens it; callers check the
     * result for null before use.
     */
    public static SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = DbUtils.openDatabase("dict_digitaldictionary.ddb");
        }
        return database;
    }
    
    /**
     * Refreshes cachetime to the current millis for an existing detail row without changing its
     * data. Returns true whenever the lookup and update run without an exception, including when
     * no row matched; false for an empty id, a null database or an error.
     */
    public static boolean touchDictionaryDetail(String id) {
        boolean ret = false;
        if (StringUtil.isEmpty(id)) {
            return false;
        }
        synchronized (lock) {
            SQLiteDatabase db = getDatabase();

            if (db != null) {
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery("select * from dictionary_deatil where dtypeid=?",
                            new String[] { id });
                    if (DbUtils.hasRows(cursor)) {
                    	// The read cursor is closed before execSQL so the lookup is finished
                    	// before the write; the finally block passes it to closeCursor again on
                    	// every path, including when rawQuery threw and it is still null.
                    	DbUtils.closeCursor(cursor);
                        db.execSQL("update dictionary_deatil set cachetime=? where dtypeid=?", new Object[] {
                                TimeUtil.getCurrentTimeMillis(), id });
                    }
                    ret = true;
                } catch (Exception e) {
                    LogUtil.logException(tag, e);
                } finally {
                	DbUtils.closeCursor(cursor);
                }
            }
        }
        return ret;
    }
    
    /**
     * Stores data under id as an update-or-insert, stamping cachetime with the current millis
     * either way; returns false for an empty id or data, a null database or an exception.
     */
    public static boolean saveDictionaryDetail(String id, String data) {
        boolean ret = false;
        if (StringUtil.isEmpty(id) || StringUtil.isEmpty(data)) {
            return false;
        }
        synchronized (lock) {
            SQLiteDatabase db = getDatabase();

            if (db != null) {
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery("select * from dictionary_deatil where dtypeid=?",
                            new String[] { id });
                    // Example: the first save for id "A" inserts a row with its data and time, and
                    // a second save for "A" overwrites both, so the table holds at most one row
                    // per dtypeid, which is also its primary key.
                    if (DbUtils.hasRows(cursor)) {
                    	DbUtils.closeCursor(cursor);
                        db.execSQL("update dictionary_deatil set data=?,cachetime=? where dtypeid=?", new Object[] { data,
                                TimeUtil.getCurrentTimeMillis(), id });
                    } else {
                    	DbUtils.closeCursor(cursor);
                        db.execSQL("insert into dictionary_deatil(dtypeid,data,cachetime) values(?,?,?)",
                                new Object[] { id, data,
                                        TimeUtil.getCurrentTimeMillis() });
                    }
                    ret = true;
                } catch (Exception e) {
                    LogUtil.logException(tag, e);
                } finally {
                	DbUtils.closeCursor(cursor);
                }
            }
        }
        return ret;
    }
    
    /**
     * Returns null for an empty id, a missing row, empty stored data or an error; otherwise the
     * stored data goes into name and the cachetime value into id of a new CategoryInfo.
     */
    public static CategoryInfo getDictionaryDetail(String id) {
        CategoryInfo info = null;
        if (StringUtil.isEmpty(id)) {
            return null;
        }
        synchronized (lock) {
            SQLiteDatabase db = getDatabase();

            if (db != null) {
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery("select * from dictionary_deatil where dtypeid=?",
                            new String[] { id });
                    if (DbUtils.hasRows(cursor)) {
                    	// Only the first row is read; dtypeid is the primary key, so at most one
                    	// row can match.
                    	cursor.moveToFirst();
                        String data = cursor.getString(cursor.getColumnIndex("data"));
                        long cachetime = cursor.getLong(cursor.getColumnIndex("cachetime"));
                        if (!StringUtil.isEmpty(data)) {
                             info = new CategoryInfo();
                             info.name = data;
                             info.id = cachetime;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logException(tag, e);
                } finally {
                	DbUtils.closeCursor(cursor);
                }
            }
        }
        return info;
    }
    
   /**
    * The field is set to null whether close succeeds or throws, so the next getDatabase call
    * always opens a fresh connection rather than reusing a half-closed one.
    */
   public static void closeDatabase() {
        synchronized (lock) {
            try  {
                if(database != null) {
                    database.close();
                }
                database = null;
            } catch(Exception e) {
                LogUtil.logException(tag, e);
                database = null;
            }
        }
    }
    
  /**
   * Same update-or-insert as saveDictionaryDetail, applied to dictionary_digital_key and matched
   * on its key column.
   */
  public static boolean saveDigitalKey(String id, String data) {
        
        boolean result = false;
        if (StringUtil.isEmpty(id) || StringUtil.isEmpty(data)) {
            return false;
        }
        synchronized (lock) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery("select * from dictionary_digital_key where key=?", new String[] { id });
                    if (DbUtils.hasRows(cursor)) {
                    	DbUtils.closeCursor(cursor);
                        db.execSQL("update dictionary_digital_key set data=?,cachetime=? where key=?",
                                new Object[] { data, TimeUtil.getCurrentTimeMillis(), id });
                    } else {
                    	DbUtils.closeCursor(cursor);
                        db.execSQL("insert into dictionary_digital_key(key,data,cachetime) values(?,?,?)",
                                new Object[] { id, data, TimeUtil.getCurrentTimeMillis() });
                    }
                    result = true;
                } catch (Exception e) {
                    LogUtil.logException(tag, e);
                } finally {
                	DbUtils.closeCursor(cursor);
                }
            }
        }
        return result;
    }
    
    /**
     * Each createTable call runs inside one transaction; setTransactionSuccessful is reached only
     * when all four return without an exception, otherwise the exception is logged and
     * endTransaction in the finally block ends the transaction without the success mark.
     */
    public static void createTables() {
		synchronized (lock) {
			SQLiteDatabase db = getDatabase();
			if (db != null) {
				try {
					db.beginTransaction();
					// The resv1 to resv3 columns are never written or read by the methods here;
					// cachetime is declared TEXT while the methods write current millis into it
					// and read it back with getLong.
					DbUtils.createTable(db,
							"dictionary_deatil",
							"CREATE TABLE dictionary_deatil(dtypeid TEXT PRIMARY KEY"
									+ ",data TEXT"
									+ ",cachetime TEXT"
									+ ",resv1 TEXT"
									+ ",resv2 TEXT" + ",resv3 TEXT)");
					
					DbUtils.createTable(db, "dictionary_digital_key",
							"CREATE TABLE dictionary_digital_key(key TEXT PRIMARY KEY"
									+ ",data TEXT" + ",cachetime TEXT"
									+ ",resv1 TEXT" + ",resv2 TEXT"
									+ ",resv3 TEXT)");
					
					DbUtils.createTable(db, "sdk_digital_key",
							"CREATE TABLE sdk_digital_key(key TEXT PRIMARY KEY"
									+ ",data TEXT" + ",cachetime TEXT"
									+ ",resv1 TEXT" + ",resv2 TEXT"
									+ ",resv3 TEXT)");
					
					// Unlike the other three tables, word_mapping has no data or cachetime
					// columns; only key and uwid are ever written.
					DbUtils.createTable(db, "word_mapping",
							"CREATE TABLE word_mapping(key TEXT PRIMARY KEY"
									+ ",uwid TEXT"
									+ ",resv1 \tTEXT"
									+ ",resv2 \tTEX" + ",resv3 \tTEX)");

					db.setTransactionSuccessful();
				} catch (Exception e) {
					LogUtil.logException(tag, e);
				} finally {
					DbUtils.endTransaction(db);
				}
			}
		}
	}
  
  /**
   * Same as touchDictionaryDetail for dictionary_digital_key: only an existing row gets a new
   * cachetime, and true is returned even when the key is absent.
   */
  public static boolean touchDigitalKey(String id) {
    boolean ret = false;
    if (StringUtil.isEmpty(id)) {
        return false;
    }
    synchronized (lock) {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from dictionary_digital_key where key=?",
                        new String[] { id });
                if (DbUtils.hasRows(cursor)) {
                	DbUtils.closeCursor(cursor);
                        db.execSQL("update dictionary_digital_key set cachetime=? where key=?", new Object[] {
                        TimeUtil.getCurrentTimeMillis(), id });

                }
                ret = true;
            } catch (Exception e) {
                LogUtil.logException(tag, e);
            } finally {
            	DbUtils.closeCursor(cursor);
            }
        }
    }
    return ret;
	
  }
  
  /**
   * Update-or-insert into sdk_digital_key, a table separate from dictionary_digital_key, so the
   * same key can hold independent entries in both.
   */
  public static boolean saveSdkKey(String id, String data) {
	    boolean result = false;
        if (StringUtil.isEmpty(id) || StringUtil.isEmpty(data)) {
            return false;
        }
        synchronized (lock) {
        	SQLiteDatabase db = getDatabase();
        	if (db != null) {
        		Cursor cursor = null;
        		try {
        			cursor = db.rawQuery("select * from sdk_digital_key where key=?",
        					new String[] {id });
        			if (DbUtils.hasRows(cursor)) {
        				DbUtils.closeCursor(cursor);
        				db.execSQL("update sdk_digital_key set data=?,cachetime=? where key=?",
        						new Object[] { data, TimeUtil.getCurrentTimeMillis(),id });
        			} else {
        				DbUtils.closeCursor(cursor);
        				db.execSQL("insert into sdk_digital_key(key,data,cachetime) values(?,?,?)",
        						new Object[] { id, data, TimeUtil.getCurrentTimeMillis() });
        			}
        			result = true;
        		} catch (Exception e) {
        			LogUtil.logException(tag, e);
        		} finally {
        			DbUtils.closeCursor(cursor);
        		}
        	}
        }
        return result;
  }
 
  /**
   * Returns null for an empty id, a missing row, empty stored data or an error; otherwise the data
   * becomes the package source and cachetime its timestamp.
   */
  public static DictionaryPackage getDigitalKey(String id) {
        DictionaryPackage dicPackage = null;
        if (StringUtil.isEmpty(id)) {
            return null;
        }
        synchronized (lock) {
            SQLiteDatabase db = getDatabase();

            if (db != null) {
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery("select * from dictionary_digital_key where key=?",
                            new String[] { id });
                    if (DbUtils.hasRows(cursor)) {
                    	cursor.moveToFirst();
                        String data = cursor.getString(cursor.getColumnIndex("data"));
                        long time = cursor.getLong(cursor.getColumnIndex("cachetime"));
                        if (!StringUtil.isEmpty(data)) {
                             dicPackage = new DictionaryPackage();
                             dicPackage.setSource(data);
                             dicPackage.setTimestamp(time);
                             
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logException(tag, e);
                } finally {
                	DbUtils.closeCursor(cursor);
                }
            }
        }
        return dicPackage;
  }

  /**
   * Records which uwid a word key maps to, but only for words LocalSearch2 cannot find; for a word
   * it does find, true is returned and nothing is written, so getWordMapping answers it from the
   * local search instead.
   */
  public static boolean saveWordMapping(String key, String uwid ) {
	    boolean result = false;
         if (StringUtil.isEmpty(key) || StringUtil.isEmpty(uwid)) {
            return false;
        }
         // Words already found by the local search need no stored mapping
         WordDetailInfo info = LocalSearch2.getInstance().searchWord(key);
         if (info !=null) {
             return true;
         }
         synchronized (lock) {
         	SQLiteDatabase db = getDatabase();
         	if (db != null) {
         		Cursor cursor = null;
         		try {
         			cursor = db.rawQuery("select * from word_mapping where key=?",
         					new String[] {key });
         			// Only a missing key is inserted, so an existing mapping is kept: saving key
         			// "a" with uwid "1" and then with "2" leaves "1" stored, and both calls return
         			// true.
         			if (!DbUtils.hasRows(cursor)) {
         				db.execSQL("insert into word_mapping(key,uwid) values(?,?)",
         						new Object[] { key, uwid });
         			}
         			result = true;
         		} catch (Exception e) {
         			LogUtil.logException(tag, e);
         		} finally {
         			DbUtils.closeCursor(cursor);
         		}
         	}
         }
         return result; 
   }
  
  /**
   * Same as touchDigitalKey for sdk_digital_key: only an existing row gets a new cachetime, and
   * true is returned even when the key is absent.
   */
  public static boolean touchSdkKey(String id) {
      boolean ret = false;
      if (StringUtil.isEmpty(id)) {
          return false;
      }
      synchronized (lock) {
          SQLiteDatabase db = getDatabase();
          if (db != null) {
              Cursor cursor = null;
              try {
                  cursor = db.rawQuery("select * from sdk_digital_key where key=?",
                          new String[] { id });
                  if (DbUtils.hasRows(cursor)) {
                  	DbUtils.closeCursor(cursor);
                          db.execSQL("update sdk_digital_key set cachetime=? where key=?", new Object[] {
                          TimeUtil.getCurrentTimeMillis(), id });

                  }
                  ret = true;
              } catch (Exception e) {
                  LogUtil.logException(tag, e);
              } finally {
              	DbUtils.closeCursor(cursor);
              }
          }
      }
      return ret;
  	
  }
  
  /**
   * Reads sdk_digital_key the same way getDigitalKey reads dictionary_digital_key, returning null
   * for an empty id, a missing row, empty data or an error.
   */
  public static DictionaryPackage getSdkKey(String id) {
      DictionaryPackage dicPackage = null;
      if (StringUtil.isEmpty(id)) {
          return null;
      }
      synchronized (lock) {
          SQLiteDatabase db = getDatabase();

          if (db != null) {
              Cursor cursor = null;
              try {
                  cursor = db.rawQuery("select * from sdk_digital_key where key=?",
                          new String[] { id });
                  if (DbUtils.hasRows(cursor)) {
                  	cursor.moveToFirst();
                      String data = cursor.getString(cursor.getColumnIndex("data"));
                      long time = cursor.getLong(cursor.getColumnIndex("cachetime"));
                      if (!StringUtil.isEmpty(data)) {
                      	    dicPackage = new DictionaryPackage();
                      	    dicPackage.setSource(data);
                      	    dicPackage.setTimestamp(time);
                           
                      }
                  }
              } catch (Exception e) {
                  LogUtil.logException(tag, e);
              } finally {
              	DbUtils.closeCursor(cursor);
              }
          }
      }
      return dicPackage;
}
  
 
/**
 * Resolves a word key to a uwid string, preferring the local search headword and falling back to
 * the stored mapping; returns null when neither gives a value or on an error.
 */
public static String getWordMapping(String key ) {
    String uwid = null;
    if (StringUtil.isEmpty(key)) {
        return null;
    }
    WordDetailInfo info = LocalSearch2.getInstance().searchWord(key);
    // A local hit counts only when its headword text is non-empty: a key found with headword "run"
    // returns "run" without touching the database, while a hit with an empty headword falls
    // through to the word_mapping lookup.
    if ( info != null && !StringUtil.isEmpty(info.getHeadwordText())) {
        return info.getHeadwordText();
    }
        synchronized (lock) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery("select * from word_mapping where key=?",
                            new String[] { key });
                    if (DbUtils.hasRows(cursor)) {
                    	cursor.moveToFirst();
                        // Only the first row is read; key is the primary key of word_mapping, so
                        // at most one row can match.
                        uwid = cursor.getString(cursor.getColumnIndex("uwid"));  
                    }
                } catch (Exception e) {
                    LogUtil.logException(tag, e);
                } finally {
                	DbUtils.closeCursor(cursor);
                }
            }
        }
    return uwid;
}
}
