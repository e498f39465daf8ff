/*
 * Keeps usage statistics and per-user request logs in the local database file dict_statistics.ddb,
 * in two tables: statistics, holding an operation id and a time per row, and sdk_request_log,
 * holding a comma-separated list of request times per type and user. Writers add rows;
 * getStatisticsData and getRequestLogs read up to 1000 rows each into an upload string or a list;
 * deleteBefore and deleteRequests remove what has been read. All access goes through one static
 * connection that is guarded by the interned literal lock "statisticsdb_lock".
 */
package cn.soldedor.android.pro.dao;

import cn.soldedor.android.pro.contentprovider.SplitRequest;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class StatisticsDao {

	private static String logTag = "DaoStatistics";

	private static SQLiteDatabase database = null;

	public static void close()
	{
		synchronized("statisticsdb_lock")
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
				LogUtil.logException(logTag, ex);
			}

			database = null;
		}
	}

	/**
	 * Removes statistics rows whose time is at or before the given value, which is bound as a
	 * string; returns false only if the statement throws.
	 */
	public static boolean deleteBefore(long time)
	{
		boolean bRet = true;
		synchronized("statisticsdb_lock")
		{
			try
			{
				SQLiteDatabase db = getDatabase();
				db.execSQL("delete from statistics where time <= ?", new String[]{String.valueOf(time)});
			}
			catch(Exception e)
			{
				LogUtil.logException(logTag, e);
				bRet = false;
			}
		}

		return bRet;
	}

	/**
	 * Prepends the current server time, in seconds, to the time list stored for this type and
	 * user, creating the row when none exists. For example, a stored value of "100" with a current
	 * time of 250 becomes "250,100".
	 */
	public static boolean recordRequest(String strWord,  int type)
	{
		if(StringUtil.isEmpty(strWord))
		{
			return false;
		}

		// Server milliseconds are divided by 1000, so repeated calls within the same second record
		// the same value.
		long now = TimeUtil.getServerTimeMillis()/1000;

		synchronized("statisticsdb_lock")
		{
			Cursor cursor = null;
			try
			{
				SQLiteDatabase db = getDatabase();
				if(db == null)
				{
					return false;
				}

				String[] args = new String []{String.valueOf(type), strWord.toString()};
				cursor = db.rawQuery("select sdk_request_data from sdk_request_log where sdk_request_type=? and sdk_request_user=?", args);

				if(DbUtils.hasRows(cursor))
				{
					cursor.moveToFirst();

					String strTime = new StringBuilder(String.valueOf(now)).append(",").append(cursor.getString(0)).toString();
					db.execSQL("update sdk_request_log set sdk_request_data=? where sdk_request_type=? and sdk_request_user=?", 
							new Object[]{strTime, type, strWord.toString()});
				}
				else
				{
					String strTime = String.valueOf(now);
					db.execSQL("insert into sdk_request_log(sdk_request_type,sdk_request_user,sdk_request_data) VALUES(?,?,?)", 
							new Object[]{type, strWord.toString(), strTime});
				}
			}
			catch(Exception ex)
			{
				LogUtil.logException(logTag, ex);
				return false;
			}
			finally
			{
				DbUtils.closeCursor(cursor);
			}
		}

		return true;
	}

	/**
	 * Inserts one statistics row per map entry inside a single transaction, with the key as the
	 * time and the value as the operation id; entries with an empty value are skipped. Keys must
	 * be Long and values String, or the casts throw and false is returned.
	 */
	public static boolean saveStatistics(HashMap logs)
	{
		synchronized("statisticsdb_lock")
		{
			SQLiteDatabase db = null;
			try
			{
				db = getDatabase();

				db.beginTransaction();

				Iterator iter = logs.keySet().iterator(); 
				while (iter.hasNext())
				{ 
					long key = (Long)iter.next();
					String opr = (String)logs.get(key);

					if(!StringUtil.isEmpty(opr))
					{
						db.execSQL("insert into statistics(id,time,resv1,resv2) VALUES(?,?,?,?)", 
								new Object[]{opr, key,"",""});
					}
				}

				db.setTransactionSuccessful();
			}
			catch (Exception ex)
			{
				LogUtil.logException(logTag, ex);
				return false;
			}
			finally
			{
				DbUtils.closeDatabase(db);
			}

			return true;
		}
	}

	/**
	 * Deletes the request-log rows whose ids match the indexes of the given SplitRequest items,
	 * which are usually the ones returned by getRequestLogs. Returns false for a null or empty
	 * list.
	 */
	public static boolean deleteRequests(List requestLogs)
	{
		if(StringUtil.isListEmpty(requestLogs))
		{
			return false;
		}

		StringBuffer strWhere = new StringBuffer();
		for(int i = 0; i < requestLogs.size(); ++i)
		{
			int id = ((SplitRequest)requestLogs.get(i)).getIndex();
			// Builds a quoted, comma-separated id list; for example, indexes 3 and 7 produce
			// '3','7'.
			strWhere.append("'").append(id).append("'");

			if(i < requestLogs.size() - 1)
			{
				strWhere.append(",");
			}
		}

		synchronized("statisticsdb_lock")
		{
			try
			{
				SQLiteDatabase db = getDatabase();
				if(db == null)
				{
					return false;
				}

				db.execSQL("delete from sdk_request_log where sdk_request_id in ("+strWhere.toString()+")");
			}
			catch(Exception ex)
			{
				LogUtil.logException(logTag, ex);
				return false;
			}
		}

		return true;
	}

	/**
	 * Creates both tables; the column order of sdk_request_log is what getRequestLogs depends on
	 * when it reads columns by position.
	 */
	public static void createTables()
	{
		synchronized("statisticsdb_lock")
		{
			SQLiteDatabase db = getDatabase();
			if (db != null)
			{
				try
				{
					String stuff = "statistics";
					String sql = "CREATE TABLE " + stuff + "(id TEXT,time TEXT,resv1 TEXT,resv2 TEXT);";
					DbUtils.createTable(db, stuff, sql);

					stuff = "sdk_request_log";
					sql = "CREATE TABLE " + stuff + "(sdk_request_id integer PRIMARY KEY AUTOINCREMENT,sdk_request_type TEXT,sdk_request_user TEXT,sdk_request_data TEXT,resv1 TEXT,resv2 TEXT,resv3 TEXT);";
					DbUtils.createTable(db, stuff, sql);
				}
				catch(Exception ex)
				{
					LogUtil.logException(logTag, ex);
				}
			}
		}
	}

	/**
	 * Groups up to 1000 statistics rows, oldest first, by id into strings of the form
	 * "id|time|time", joins the groups with commas and appends the time of the last row read. For
	 * example, rows (a,10), (b,11), (a,12) give "a|10|12,b|11,12", with groups in HashMap
	 * iteration order. Returns an empty string when there are no rows and null on error.
	 */
	public static String getStatisticsData()
	{
		synchronized("statisticsdb_lock")
		{
			StringBuffer sb = new StringBuffer();
			Cursor cursor = null;
			try
			{
				HashMap ret = new HashMap();
				SQLiteDatabase db = getDatabase();

				String strSql = "select id,time from statistics order by time asc";

				cursor = db.rawQuery(strSql, null);
				String lastTime="";
				int iCount = 0;

				if(DbUtils.hasRows(cursor))
				{
					cursor.moveToFirst();

					while (!cursor.isAfterLast())
					{
						String word = cursor.getString(0);
						lastTime = cursor.getString(1);

						String strValue;

						if(ret.containsKey(word))
						{
							strValue = new StringBuilder(String.valueOf(ret.get(word))).append("|").append(lastTime).toString();
							// Removing before the put is not required, since put replaces the
							// value; the accumulated value has already been read at this point.
							ret.remove(word);
						}
						else
						{
							strValue = new StringBuilder(String.valueOf(word)).append("|").append(lastTime).toString(); 
						}

						ret.put(word, strValue);

						iCount ++;

						if(iCount == 1000)
						{
							// Stops after the 1000th row without advancing the cursor, so lastTime
							// is the time of that row.
							break;
						}

						cursor.moveToNext();
					}
				}

				if(ret.size() > 0)
				{
					Iterator iter = ret.keySet().iterator(); 
					while (iter.hasNext())
					{
						String strValue = (String)ret.get((String)iter.next());

						sb.append(strValue).append(",");
					}

					if(sb.length() > 0)
					{
						sb.append(lastTime);
					}
				}
			}
			catch (Exception ex)
			{
				sb = null;
				LogUtil.logException(logTag, ex);
			}
			finally
			{
				DbUtils.closeCursor(cursor);
			}

			String strData = sb==null?null:sb.toString();

			return strData;
		}
	}

	/**
	 * Reads up to 1000 request-log rows by column position: the id goes to index, the type to
	 * word, the user to token and the time list to extra. Returns null when there are no rows, no
	 * database or an error.
	 */
	public static List getRequestLogs()
	{
		synchronized("statisticsdb_lock")
		{
			Cursor cursor = null;
			try
			{
				SQLiteDatabase db = getDatabase();
				if(db == null)
				{
					return null;
				}

				cursor = db.rawQuery("select * from sdk_request_log", null);

				if(DbUtils.hasRows(cursor))
				{
					ArrayList ret = new ArrayList();
					int iCount = 0;

					cursor.moveToFirst();
					while (!cursor.isAfterLast())
					{
						SplitRequest request = new SplitRequest();
						request.setIndex(cursor.getInt(0));
						request.setWord(cursor.getString(1));
						request.setToken(cursor.getString(2));
						request.setExtra(cursor.getString(3));

						ret.add(request);

						iCount ++;

						if(iCount == 1000)
						{
							break;
						}

						cursor.moveToNext();
					}

					return ret;
				}
			}
			catch(Exception ex)
			{
				LogUtil.logException(logTag, ex);
			}
			finally
			{
				DbUtils.closeCursor(cursor);
			}
		}

		return null;
	}

	private static SQLiteDatabase getDatabase()
	{
		if (database == null || !database.isOpen())
		{
			String drawable = "dict_statistics.ddb";
			database = DbUtils.openDatabase(drawable);
		}
		return database;
	}
}
