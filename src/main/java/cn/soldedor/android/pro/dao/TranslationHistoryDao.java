/*
 * Stores machine-translation history in the local database file dict_translation.ddb, one row per
 * translation, keyed for lookups by translation_date, which holds the item's id. Items are
 * inserted in an initial state, later updated with their flags and, once they reach state 2 or 3,
 * their translated text. They are read back in pages of 20, with getPageCount giving the page
 * total. All methods share one static connection that is guarded by the interned literal lock
 * "trans_lock".
 */
package cn.soldedor.android.pro.dao;

import android.content.ContentValues;

import cn.soldedor.android.pro.translation.TranslationItem;
import cn.soldedor.android.pro.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class TranslationHistoryDao {

	private static SQLiteDatabase database = null;

	/**
	 * Pages are numbered from 1 and hold 20 rows each, so page 3 reads from offset 40. A page
	 * number of 0 or less returns an empty list, and an error returns whatever rows were read
	 * before it.
	 */
	public static List getHistoryPage(int param) {
		List content = new ArrayList();
		if (param > 0) {
			Cursor cursor = null;
			synchronized ("trans_lock") {
				try {
					SQLiteDatabase db = getDatabase();
					cursor = db.rawQuery("select * from table_translation_history limit ? offset ?",
							new String[] { Integer.toString(20), Integer.toString(20 * (param - 1)) });

					// Columns are looked up by name, so this does not depend on the column order
					// of the table.
					int date = cursor.getColumnIndex("translation_date");
					int original = cursor.getColumnIndex("translation_original");
					int state = cursor.getColumnIndex("translation_state");
					int translated = cursor.getColumnIndex("translation_translated");

					while (cursor.moveToNext()) {
						TranslationItem item = new TranslationItem(
								cursor.getLong(date), 
								cursor.getString(original), 
								cursor.getInt(state),
								cursor.getString(translated));
						content.add(item);
					}
				} catch (Exception e) {
					LogUtil.logException("DaoTrans", e);
				} finally {
					DbUtils.closeCursor(cursor);
				}
			}
		}

		return content;
	}

	public static void close() {
		synchronized ("trans_lock") {
			try {
				if (database != null) {
					database.close();
				}
			} catch (Exception e) {
				LogUtil.logException("DaoTrans", e);
			}

			database = null;
		}
	}

	/**
	 * Copies every row of an external cursor into the table within one transaction, reading
	 * columns 1 to 4 by position as date, original, state and translated, so column 0 of the
	 * source is skipped. Returns true only after the transaction has been marked successful.
	 */
	public static boolean importRecords(android.database.Cursor cursor) {
		if (cursor != null) {
			SQLiteDatabase db = null;
			synchronized ("trans_lock") {
				try {
					db = getDatabase();

					cursor.moveToFirst();

					db.beginTransaction();
					
					while (!cursor.isAfterLast()) {
						Object[] values = new Object[4];

						values[0] = cursor.getLong(1);
						values[1] = cursor.getString(2);
						values[2] = cursor.getString(3);
						values[3] = cursor.getString(4);
						db.execSQL("INSERT INTO table_translation_history(translation_date,translation_original,translation_state,translation_translated) VALUES(?,?,?,?);", 
								values);

						cursor.moveToNext();
					}

					db.setTransactionSuccessful();
					db.endTransaction();

					return true;
				} catch (Exception e) {
					LogUtil.logException("DaoTrans", e);
				} finally {
					DbUtils.closeDatabase(db);
				}
			}
		}
		return false;
	}

	/**
	 * Stores the item's id as translation_date and a fixed state of 1, leaving
	 * translation_translated unset; insert returns -1 on failure, which yields false.
	 */
	public static boolean insertTranslation(TranslationItem translation) {
		if (translation != null) {
			synchronized ("trans_lock") {
				try {
					SQLiteDatabase db = getDatabase();

					ContentValues values = new ContentValues();
					values.put("translation_date", Long.valueOf(translation.id));
					values.put("translation_original", translation.text);
					values.put("translation_state", Integer.valueOf(1));

					if (-1 != db.insert("table_translation_history", null, values)) {
						return true;
					}
				} catch (Exception e) {
					LogUtil.logException("DaoTrans", e);
				}
			}
		}
		return false;
	}
	
	public static void createTable()
	{
		synchronized("trans_lock")
		{
			SQLiteDatabase db = getDatabase();
			if (db != null)
			{
				String stuff = "table_translation_history";

				String sql = "create table "
						+ stuff
						+ "(_id integer PRIMARY KEY AUTOINCREMENT, "
						+ "translation_date long, "
						+ "translation_original text, "
						+ "translation_state text, "
						+ "translation_translated text" + ")";

				DbUtils.createTable(db, stuff, sql);
			}
		}
	}

	/**
	 * Writes the item's flags into translation_state and adds the translated text only when the
	 * state is 2 or 3. Returns true only when exactly one row with a matching translation_date was
	 * changed.
	 */
	public static boolean updateTranslation(TranslationItem translation) {
		
		if (translation != null) {
			synchronized ("trans_lock") {
				try {
					SQLiteDatabase db = getDatabase();

					ContentValues values = new ContentValues();
					values.put("translation_state", Integer.valueOf(translation.getFlags()));

					int state = translation.getState();
					
					if (2 == state || 3 == state) {
						values.put("translation_translated", translation.getTranslationText());
					}

					String[] args = new String[] { Long.toString(translation.id)};

					if (1 == db.update("table_translation_history", values, "translation_date=?",args)) {
						return true;
					}
				} catch (Exception e) {
					LogUtil.logException("DaoTrans", e);
				}
			}
		}
		return false;
	}

	public static int getPageCount()
	{
		synchronized("trans_lock")
		{
			Cursor cursor = null;
			try
			{
				SQLiteDatabase db = getDatabase();
				cursor = db.query("table_translation_history", null, null, null, null, null, null);
				int count = cursor.getCount();
				// Ceiling division by the page size of 20: 41 rows give 3 pages, 40 give 2 and 0
				// give 0; -1 is returned on error.
				int ret = (int)(count%20 == 0 ? count/20: count/20+1);
				return ret;	
			}catch(Exception ex)
			{
				LogUtil.logException("DaoTrans", ex);
			}
			finally
			{
				DbUtils.closeCursor(cursor);
			}

			return -1;
		}
	}

	/**
	 * Returns true only when exactly one row has translation_date equal to the item's id and was
	 * deleted.
	 */
	public static boolean deleteTranslation(TranslationItem translation)
	{
		if (translation != null) {
			synchronized("trans_lock")
			{
				try
				{
					SQLiteDatabase db = getDatabase();
					if (1 == db.delete("table_translation_history", "translation_date=?",
							new String[]{Long.toString(translation.id)})) {
						return true;
					}

					return false;
				}
				catch (Exception e)
				{
					LogUtil.logException("DaoTrans", e);
				}
				return false;
			}
		}
		return false;
	}

	public static boolean clearTranslations()
	{
		synchronized("trans_lock")
		{
			try
			{
				SQLiteDatabase db = getDatabase();
				db.delete("table_translation_history", null, null);
				return true;
			}
			catch (Exception e)
			{
				LogUtil.logException("DaoTrans", e);
			}

			return false;
		}
	}

	/**
	 * Opens the file on first use, or again after close; it takes no lock itself, so callers must
	 * already hold "trans_lock".
	 */
	private static SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			String drawable = "dict_translation.ddb";
			database = DbUtils.openDatabase(drawable);
		}
		return database;
	}
}
