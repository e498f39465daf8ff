/*
 * Keeps per-user data in the SQLCipher file dict_user.ddb: pushed messages with a read flag,
 * cached network responses with a refresh time, comma-joined IP lists per domain tied to those
 * responses, and a history of vocabulary categories. Every method is static and shares one cached
 * database handle, which openDatabase reopens whenever it is null or closed. The database work
 * runs inside blocks synchronized on the same interned string literal, so calls from different
 * threads run one at a time. The tables come from createTables, so it has to have run before the
 * other methods can find them. Writers first select by key and then update or insert, and readers
 * fall back to null or 0 when a row is absent or a query fails.
 */
package cn.soldedor.android.pro.dao;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.home.HomeCategories;
import cn.soldedor.android.pro.message.Message2;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.vocabularycategory.VocabularyCategoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class UserDao {
	private static String TAG = "DaoUser";
	/**
	 * Cached handle shared by every method; openDatabase replaces it when it is null or closed,
	 * and closeDatabase clears it.
	 */
	private static SQLiteDatabase database = null;
	
	/**
	 * Reuses the cached handle while it is open and otherwise asks DbUtils for a new one, so a
	 * caller that closes the handle only makes the next call reopen the file. It takes no lock
	 * itself; the methods here call it inside their synchronized blocks. It may return null, and
	 * only some callers check for that.
	 */
	public static SQLiteDatabase openDatabase(){
		if(database == null || !database.isOpen()){
			database = DbUtils.openDatabase("dict_user.ddb");
		}
		return database;
	}
	
	public static void closeDatabase(){
		// String literals are interned, so this lock is the same object in every method of the
		// class, and clearing the field while holding it keeps the other locked methods from
		// picking up a handle that is being closed.
		synchronized("userdb_lock"){
			try{
				if(database != null){
					database.close();
				}
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
			}
			// Cleared even when close threw, so the next openDatabase call always opens a fresh
			// handle.
			database = null;
		}
	}
	
	public static void createTables(){
		synchronized("userdb_lock"){
			SQLiteDatabase db = openDatabase();
			if(db == null){
				return;
			}
			try{
				// All four table definitions run in one transaction; setTransactionSuccessful is
				// reached only if none of them throws.
				db.beginTransaction();
				
				//消息表
				DbUtils.createTable(db,"user_message","CREATE TABLE user_message(message_id integer PRIMARY KEY AUTOINCREMENT,message_time TEXT,message_type TEXT,message_content TEXT,message_flag TEXT,resv1  TEXT,resv2  TEXT,resv3  TEXT)");
				//网络缓存数据表
				DbUtils.createTable(db,"network_mapping","CREATE TABLE network_mapping(net_work_id TEXT PRIMARY KEY,data TEXT,time TEXT,resv1 \tTEXT,resv2 \tTEX,resv3 \tTEX)");
				//DNS映射
				DbUtils.createTable(db,"network_domain","CREATE TABLE network_domain(net_work_id TEXT,domain_name TEXT,domain_ip TEXT,resv1 \tTEXT,resv2 \tTEX,resv3 \tTEX)");
				//自定义词库历史
				DbUtils.createTable(db,"vocabulary_history","CREATE TABLE vocabulary_history(vocabulary_id TEXT PRIMARY KEY,vocabulary_name TEXT,vocabulary_icon TEXT,vocabulary_type TEXT,vocabulary_time TEXT,resv1 \tTEXT,resv2 \tTEX,resv3 \tTEX)");
				
				db.setTransactionSuccessful();
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
			}finally{
				// The handle goes to DbUtils.closeDatabase here; later methods get a new one
				// through openDatabase once the cached handle is no longer open.
				DbUtils.closeDatabase(db);
			}
		}
	}
	
	/**
	 * 获得缓存的域名IP
	 * @param netWorkId
	 * @param domainName
	 */
	public static List getDomainIps(String netWorkId,String domainName){
		
		if(StringUtil.isEmpty(netWorkId) || StringUtil.isEmpty(domainName)){
			return null;
		}
		
		synchronized("userdb_lock"){
			List values = null;
			Cursor cursor = null;
			
			try{
				SQLiteDatabase db = openDatabase();
				if(db == null){
					return null;
				}
				
				// Only the first matching row is read, and its domain_ip column holds the list
				// joined with commas, as written by saveNetworkDomain.
				cursor = db.rawQuery("select * from network_domain where net_work_id=? and domain_name=?", new String[]{netWorkId,domainName});
				String ips = null;
				if(DbUtils.hasRows(cursor)){
					cursor.moveToFirst();
					ips = cursor.getString(cursor.getColumnIndex("domain_ip"));
				}
				if(StringUtil.isEmpty(ips)){
					return null;
				}
				// Example: a stored value "a,b" gives the two-element list [a, b]; Arrays.asList
				// returns a fixed-size list, so callers cannot add or remove entries.
				values = Arrays.asList(ips.split(","));
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
				return null;
			}finally{
				DbUtils.closeCursor(cursor);
			}
			
			return values;
		}
	}
	
	/**
	 * 保存域名IP
	 * @param netWorkId
	 * @param domainName
	 * @param ipData
	 */
	public static boolean saveNetworkDomain(String netWorkId,String domainName,String ipData){
		if(StringUtil.isEmpty(netWorkId) || StringUtil.isEmpty(domainName) || StringUtil.isEmpty(ipData)){
			return false;
		}
		
		synchronized("userdb_lock"){
			Cursor cursor = null;
			try{
				SQLiteDatabase db = openDatabase();
				if(db == null){
					return false;
				}
				
				cursor = db.rawQuery("select * from network_domain where net_work_id=? and domain_name=?", new String[]{netWorkId,domainName});
				
				// Update when the pair exists and insert otherwise, so writes made here keep one
				// row per net_work_id and domain_name pair.
				if(DbUtils.hasRows(cursor)){
					db.execSQL("update network_domain set domain_ip=? where net_work_id=? and domain_name=?", 
							new Object[] {ipData,netWorkId,domainName});
				}else{
					db.execSQL("insert into network_domain(net_work_id,domain_name,domain_ip) values(?,?,?)", 
							new Object[] {netWorkId,domainName,ipData});
				}
				
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
				return false;
			}finally{
				DbUtils.closeCursor(cursor);
			}
			return true;
		}
	}
	
	/**
	 * 刷新时间
	 * @param netWorkId
	 */
	public static long getNetworkTime(String netWorkId){
		// Returns 0 for an empty id, a missing row or an error alike, so callers cannot tell a
		// missing entry from a failure.
		long time = 0;
		
		if(StringUtil.isEmpty(netWorkId)){
			return time;
		}
		
		synchronized("userdb_lock"){
			Cursor cursor = null;
			try{
				SQLiteDatabase db = openDatabase();
				if(db == null){
					return time;
				}
				
				cursor = db.rawQuery("select * from network_mapping where net_work_id=?", new String[]{netWorkId});
				
				if(DbUtils.hasRows(cursor)){
					cursor.moveToFirst();
					// Reads the value saveNetworkData stored, which is
					// TimeUtil.getCurrentTimeMillis() divided by 1000.
					time = cursor.getLong(cursor.getColumnIndex("time"));
				}
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
				return 0;
			}finally{
				DbUtils.closeCursor(cursor);
			}
			return time;
		}
	}
	
	/**
	 * 获得网络数据
	 * @param netWorkId
	 */
	public static String getNetworkData(String netWorkId){
		
		if(StringUtil.isEmpty(netWorkId)){
			return null;
		}
		
		synchronized("userdb_lock"){
			String values = null;
			Cursor cursor = null;
			
			try{
				SQLiteDatabase db = openDatabase();
				if(db == null){
					return null;
				}
				
				cursor = db.rawQuery("select * from network_mapping where net_work_id=?", new String[]{netWorkId});
				
				if(DbUtils.hasRows(cursor)){
					cursor.moveToFirst();
					values = cursor.getString(cursor.getColumnIndex("data"));
				}
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
				return null;
			}finally{
				DbUtils.closeCursor(cursor);
			}
			
			return values;
		}
	}
	
	/**
	 * 保存网络数据
	 * @param netWorkId
	 * @param data
	 */
	public static boolean saveNetworkData(String netWorkId,String data){
		if(StringUtil.isEmpty(netWorkId) || StringUtil.isEmpty(data)){
			return false;
		}
		
		synchronized("userdb_lock"){
			Cursor cursor = null;
			SQLiteDatabase db = null;
			
			try{
				db = openDatabase();
				if(db == null){
					return false;
				}
				
				// The transaction keeps the upsert of the data and the deletion of that id's
				// domain rows together.
				db.beginTransaction();
				
				cursor = db.rawQuery("select * from network_mapping where net_work_id=?", new String[]{netWorkId});
				
				
				if(DbUtils.hasRows(cursor)){
					// Integer division drops the remainder; for example 123456 is stored as 123.
					db.execSQL("update network_mapping set time=?,data=? where net_work_id=?", 
							new Object[] {(TimeUtil.getCurrentTimeMillis()/1000),data,netWorkId});
				}else{
					db.execSQL("insert into network_mapping(net_work_id,time,data) values(?,?,?)", 
							new Object[] {netWorkId,(TimeUtil.getCurrentTimeMillis()/1000),data});
				}
				
				//吧这里的ip映射关系表也删除
				db.execSQL("delete from network_domain where net_work_id=?", 
						new Object[] {netWorkId});
				
				db.setTransactionSuccessful();
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
				return false;
			}finally{
				DbUtils.closeCursor(cursor);
				DbUtils.closeDatabase(db);
			}
			return true;
		}
	}
	
	/**
	 * 保存一条消息
	 * @param msg
	 */
	public static boolean saveMessage(Message2 msg){
		if(msg == null){
			return false;
		}
		
		synchronized("userdb_lock"){
			Cursor cursor = null;
			
			try{
				SQLiteDatabase db = openDatabase();
				// message_time is the duplicate key: a message whose time is already stored is
				// skipped, and the method still returns true. The flag "0" stores it as read, so
				// getUnreadCount does not count it.
				cursor = db.rawQuery("select * from user_message where message_time = ?", new String[]{String.valueOf(msg.getTime())});
				
				if(!DbUtils.hasRows(cursor)){
					//标记为已读
					db.execSQL("INSERT INTO user_message(message_time,message_type,message_content,message_flag) VALUES(?,?,?,?);",
							new Object[]{msg.getTime(),msg.getType(),msg.getContent(),"0"});
				}
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
				return false;
			}finally{
				DbUtils.closeCursor(cursor);
			}
			return true;
		}
	}
	
	/**
	 * 保存多条消息
	 * @param msgs
	 */
	public static boolean saveMessages(List msgs){
		if(StringUtil.isListEmpty(msgs)){
			return false;
		}
		
		synchronized("userdb_lock"){
			Cursor cursor = null;
			
			try{
				SQLiteDatabase db = openDatabase();
				Message2 msg = null;
				int count = 0;
				for(int i = 0; i < msgs.size(); i++){
					msg = (Message2) msgs.get(i);
					// Each message is checked on its own, and its cursor is closed at the end of
					// the loop, so only the last cursor is left for the finally block.
					cursor = db.rawQuery("select * from user_message where message_time = ?", new String[]{String.valueOf(msg.getTime())});
					
					if(!DbUtils.hasRows(cursor)){
						//标记为未读
						db.execSQL("INSERT INTO user_message(message_time,message_type,message_content,message_flag) VALUES(?,?,?,?);",
								new Object[]{msg.getTime(),msg.getType(),msg.getContent(),"1"});
						// Counts only the rows actually inserted; these carry flag "1" and so
						// count as unread.
						count++;
					}
					
					DbUtils.closeCursor(cursor);
				}
				// Example: five messages of which three are already stored give count 2, so the
				// pending count and the tab are refreshed; if all five are present, nothing is
				// refreshed.
				if(count > 0){
					// The unread messages now stored, the rows inserted in this call included.
					int pendingCount = getUnreadCount();
					// getUnreadCount locks the same monitor that this thread already holds; Java
					// monitors are reentrant, so the call does not block.
					DailyTaskManager.getInstance().setPendingCount(pendingCount);
					DictApplication.getInstance().refreshTab();
				}
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
				return false;
			}finally{
				DbUtils.closeCursor(cursor);
			}
			return true;
		}
	}
	
	/**
	 * 获取所有的消息
	 */
	public static List getMessages(){
		synchronized("userdb_lock"){
			List msgs = null;
			Cursor cursor = null;
			
			try{
				SQLiteDatabase db = openDatabase();
				
				// The indexes 1, 2 and 3 used below follow the CREATE TABLE column order:
				// message_time, message_type and message_content, with message_id at 0.
				cursor = db.rawQuery("select * from user_message order by message_time asc", null);
				
				// An empty table gives null rather than an empty list.
				if(!DbUtils.hasRows(cursor)){
					return null;
				}
				
				msgs = new ArrayList();
				Message2 msg = null;
				
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					msg = new Message2();
					msg.setTime(cursor.getLong(1));
					msg.setType(cursor.getInt(2));
					msg.setContent(cursor.getString(3));
					// Rows that fail isValid are left out, so the list can be shorter than the row
					// count.
					if(msg.isValid()){
						msgs.add(msg);
					}
					cursor.moveToNext();
				}
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
				return null;
			}finally{
				DbUtils.closeCursor(cursor);
			}
			return msgs;
		}
	}
	
	/**
	 * 未读消息总数
	 */
	public static int getUnreadCount(){
		synchronized("userdb_lock"){
			int count = 0;
			Cursor cursor = null;
			
			try{
				SQLiteDatabase db = openDatabase();
				
				// Counts rows with flag "1", which are the ones saveMessages inserted and
				// markMessagesRead has not yet flipped; an error also yields 0.
				cursor = db.rawQuery("select count(*) from user_message where message_flag = ?", new String[]{"1"});
				
				if(DbUtils.hasRows(cursor)){
					cursor.moveToFirst();
					count = cursor.getInt(0);
				}
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
			}finally{
				DbUtils.closeCursor(cursor);
			}
			return count;
		}
	}
	
	/**
	 * 所有未读消息标记为已读
	 */
	public static boolean markMessagesRead(){
		synchronized("userdb_lock"){
			boolean re = true;
			try{
				SQLiteDatabase db = openDatabase();
				
				// Flips every unread row to read in one statement; a failure shows only through
				// the false return value.
				db.execSQL("update user_message set message_flag = ? where message_flag = ?", 
						new Object[]{0,1});
				
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
				re = false;
			}
			return re;
		}
	}
	
	/**
	 * 所有消息中最新消息的时间
	 */
	public static long getLatestMessageTime(){
		synchronized("userdb_lock"){
			long time = 0;
			Cursor cursor = null;
			
			try{
				SQLiteDatabase db = openDatabase();
				
				// The newest time is taken with max; the method returns 0 when the query fails or
				// yields no row.
				cursor = db.rawQuery("select max(message_time) from user_message", null);
				
				if(DbUtils.hasRows(cursor)){
					cursor.moveToFirst();
					time = cursor.getLong(0);
				}
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
			}finally{
				DbUtils.closeCursor(cursor);
			}
			return time;
		}
	}
	
	/**
	 * 保存已学习的词库信息
	 */
	public static boolean saveVocabulary(VocabularyCategoryItem item){
		if(item == null || !item.isValid()){
			return false;
		}
		
		synchronized("userdb_lock"){
			Cursor cursor = null;
			try{
				SQLiteDatabase db = openDatabase();
				if(db == null){
					return false;
				}
				
				// Keyed on the id. Both branches write the current time, so saving an item moves
				// it to the front of getVocabularyHistory, and getExtra is stored in
				// vocabulary_icon and read back into setExtra there.
				cursor = db.rawQuery("select * from vocabulary_history where vocabulary_id=?", new String[]{item.getId()});
				
				if(DbUtils.hasRows(cursor)){
					db.execSQL("UPDATE vocabulary_history set vocabulary_name=?,vocabulary_type=?,vocabulary_icon=?,vocabulary_time=? where vocabulary_id=?", 
							new Object[]{item.getName(),item.getType(),item.getExtra(),TimeUtil.getCurrentTimeMillis(),item.getId()});
				}else{
					db.execSQL("INSERT INTO vocabulary_history(vocabulary_id,vocabulary_name,vocabulary_icon,vocabulary_type,vocabulary_time) VALUES(?,?,?,?,?);",
							new Object[]{item.getId(),item.getName(),item.getExtra(),item.getType(),TimeUtil.getCurrentTimeMillis()});
				}
				
				return true;
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
				return false;
			}finally{
				DbUtils.closeCursor(cursor);
			}
		}
	}
	
	/**
	 * 检查历史数据是否同步，若同步数据只要不为空，不进行重复同步
	 */
	public static boolean initDefaultVocabularies(){
		synchronized("userdb_lock"){
			SQLiteDatabase db = null;
			Cursor cursor = null;
			boolean re = false;
			try{
				db = openDatabase();
				if(db == null){
					return re;
				}
				
				// Any existing row means the history is already seeded. The method then returns
				// false, the same value it returns on an error.
				cursor = db.rawQuery("select * from vocabulary_history",new String[]{});
				
				if(DbUtils.hasRows(cursor)){
					return re;
				}

				// Staggered times of time, time-100 and time-200 make the descending read order
				// shopping, travel, tvDrama. In each array, indexes 0 to 3 go to the id, name,
				// type and icon columns.
				long time = TimeUtil.getCurrentTimeMillis();
				db.beginTransaction();
				
				db.execSQL("INSERT INTO vocabulary_history(vocabulary_id,vocabulary_name,vocabulary_type,vocabulary_icon,vocabulary_time) VALUES(?,?,?,?,?);",
						new Object[]{HomeCategories.shopping[0],HomeCategories.shopping[1],HomeCategories.shopping[2],HomeCategories.shopping[3],time});
				
				db.execSQL("INSERT INTO vocabulary_history(vocabulary_id,vocabulary_name,vocabulary_type,vocabulary_icon,vocabulary_time) VALUES(?,?,?,?,?);",
						new Object[]{HomeCategories.travel[0],HomeCategories.travel[1],HomeCategories.travel[2],HomeCategories.travel[3],time-100});
				
				db.execSQL("INSERT INTO vocabulary_history(vocabulary_id,vocabulary_name,vocabulary_type,vocabulary_icon,vocabulary_time) VALUES(?,?,?,?,?);",
						new Object[]{HomeCategories.tvDrama[0],HomeCategories.tvDrama[1],HomeCategories.tvDrama[2],HomeCategories.tvDrama[3],time-200});
				
				db.setTransactionSuccessful();
				
				re = true;
			}catch(Exception ex){
				LogUtil.logException(TAG, ex);
				re = false;
			}finally{
				DbUtils.closeCursor(cursor);
				DbUtils.closeDatabase(db);
			}
			return re;
		}
	}
	
	/**
	 * 获得已学习的三个词库信息
	 */
	public static List getVocabularyHistory(){
		synchronized("userdb_lock"){
			List items = null;
			Cursor cursor = null;
			
			try{
				SQLiteDatabase db = openDatabase();
				if(db == null){
					return null;
				}
				
				cursor = db.rawQuery("select * from vocabulary_history order by vocabulary_time desc", new String[]{});
				
				if(!DbUtils.hasRows(cursor)){
					return null;
				}
				
				items = new ArrayList();
				
				VocabularyCategoryItem item = null;
				// The category returned by DailyHelper.getCourseCode is left out of the history.
				String notIncludeId = DailyHelper.getCourseCode();
				cursor.moveToFirst();
				// Skipped rows do not use up any of the three slots. Example: rows A (the excluded
				// code), B, C and D in time order give B, C and D.
				while(!cursor.isAfterLast() && items.size() < 3){
					item = new VocabularyCategoryItem();
					item.setId(cursor.getString(cursor.getColumnIndex("vocabulary_id")));
					item.setName(cursor.getString(cursor.getColumnIndex("vocabulary_name")));
					item.setExtra(cursor.getString(cursor.getColumnIndex("vocabulary_icon")));
					item.setType(cursor.getString(cursor.getColumnIndex("vocabulary_type")));
					if(item.isValid() && !item.getId().equals(notIncludeId)){
						items.add(item);
					}
					cursor.moveToNext();
				}
				
				return items;
			}catch(Exception ex){
				// If the failure comes before the list is created, the caller gets null.
				LogUtil.logException(TAG, ex);
				//返回出错前已读取的词库
				return items;
			}finally{
				DbUtils.closeCursor(cursor);
			}
		}
	}
	
}
