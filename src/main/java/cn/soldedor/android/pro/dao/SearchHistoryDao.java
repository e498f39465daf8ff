/*
 * Persists a search history of looked-up words in the local database file dict_history.ddb, one
 * row per word with its first definition and the time it was last saved. Every public method takes
 * the interned literal lock "searchhistory_lock" before touching the shared static connection,
 * which getDatabase opens lazily and close discards. Saving a word that is already present only
 * refreshes its timestamp, and reading returns words newest first.
 */
package cn.soldedor.android.pro.dao;

import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.dictionary.WordHistoryItem;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class SearchHistoryDao {

	/**
	 * Shared connection for all methods; only read or replaced while the lock is held, and null
	 * until first use or after close.
	 */
	private static SQLiteDatabase database = null;

	/**
	 * Returns 0 when nothing was saved (null input, empty pronunciation or a database error), 1
	 * when a new row was inserted and 2 when an existing row's timestamp was refreshed.
	 */
	public static int saveHistory(WordDetailInfo wordDetail)
	{
		if(wordDetail == null)
		{
			return 0;
		}

		// The pronunciation, not any other field, is the key stored in the word column.
		String word = wordDetail.getPronunciation();
		if (StringUtil.isEmpty(word))
		{
			return 0;
		}

		int nRet = 0;
		Cursor cursor = null;

		// String literals are interned, so any code synchronizing on this same literal shares this
		// lock.
		synchronized("searchhistory_lock")
		{
			try
			{
				String strDefine = "";
				if(!StringUtil.isListEmpty(wordDetail.getDefineList()))
				{
					// Only the first definition is kept; an empty or null list leaves the define
					// column empty.
					strDefine = (String) wordDetail.getDefineList().get(0);
				}

				SQLiteDatabase db = getDatabase();
				// The word column is declared COLLATE NOCASE, so this lookup also matches a stored
				// row differing only in letter case, e.g. "Apple" finds "apple".
				cursor = db.rawQuery("select * from history where word=?", new String[]{word});

				if (!DbUtils.hasRows(cursor))
				{
					DbUtils.closeCursor(cursor);
					// Cleared after closing so the finally block does not close the same cursor
					// again.
					cursor = null;

					db.execSQL("insert into history(word,define,addtime) values(?,?,?)",
							new Object[]{word, strDefine, TimeUtil.getCurrentTimeMillis()});

					nRet = 1;
				}
				else
				{
					db.execSQL("update history set addtime=? where word=?;", 
							new Object[]{TimeUtil.getCurrentTimeMillis(), word});

					nRet = 2;
				}
			}
			catch (Exception ex)
			{
				nRet = 0;
				LogUtil.logException("DaoSearchHistory", ex);
			}
			finally
			{
				DbUtils.closeCursor(cursor);
			}
		}

		return nRet;
	}

	public static void close()
	{
		synchronized("searchhistory_lock")
		{
			try
			{
				if (database != null)
				{
					database.close();
				}
			}
			catch(Exception ex)
			{
				LogUtil.logException("DaoSearchHistory", ex);
			}

			// Reset even when close threw, so the next getDatabase call opens a fresh connection.
			database = null;
		}
	}

	public static boolean deleteHistory(String word)
	{
		boolean bRet = false;

		if(!StringUtil.isEmpty(word))
		{
			synchronized("searchhistory_lock")
			{
				try
				{
					SQLiteDatabase db = getDatabase();
					db.execSQL("delete from history where word = ?", new Object[]{word});
					bRet = true;
				}
				catch (Exception e)
				{
					LogUtil.logException("DaoSearchHistory", e);
				}
			}
		}
		return bRet;
	}

	public static void createTable()
	{
		synchronized("searchhistory_lock")
		{
			SQLiteDatabase db = getDatabase();
			if (db != null)
			{
				String stuff = "history";

				String sql = "CREATE TABLE "
						+ stuff
						+ "(word TEXT PRIMARY KEY COLLATE NOCASE,"
						+ "define TEXT,"
						+ "addtime INT(8)" + ");";

				DbUtils.createTable(db, stuff, sql);
			}
		}
	}

	/**
	 * Returns items newest first by addtime, each marked as not a favorite; returns null rather
	 * than an empty list when the table has no rows or the query fails.
	 */
	public static List getHistory()
	{
		List history = null;

		synchronized("searchhistory_lock")
		{
			Cursor cursor = null;

			try
			{
				SQLiteDatabase db = getDatabase();
				cursor = db.query("history", // table
						new String[] { "word", "define" }, // columns
						null, // selection 
						null, // selection args  
						null, // group by 
						null, // having 
						"addtime DESC"); // order by 

				if (DbUtils.hasRows(cursor)) {
					history = new ArrayList();
					cursor.moveToFirst();
					while (!cursor.isAfterLast())
					{
						WordHistoryItem item = new WordHistoryItem();
						item.setWord(cursor.getString(0));
						item.setTranslation(cursor.getString(1));
						item.setFavorite(false);
						history.add(item);

						cursor.moveToNext();
					}
				}
			}
			catch (Exception e)
			{
				history = null;
				LogUtil.logException("DaoSearchHistory", e);
			}
			finally
			{
				DbUtils.closeCursor(cursor);
			}
		}
		return history;
	}

	public static boolean clearHistory()
	{
		boolean bRet = false;

		synchronized("searchhistory_lock")
		{
			try
			{
				SQLiteDatabase db = getDatabase();
				db.execSQL("delete from history");
				bRet = true;
			}
			catch (Exception e)
			{
				LogUtil.logException("DaoSearchHistory", e);
			}
		}

		return bRet;
	}

	/**
	 * Opens the file on first use, or again when the cached connection has been closed; it holds
	 * no lock itself, so callers must already own "searchhistory_lock".
	 */
	private static SQLiteDatabase getDatabase()
	{
		if (database == null || !database.isOpen())
		{
			String drawable = "dict_history.ddb";
			database = DbUtils.openDatabase(drawable);
		}
		return database;
	}
}
