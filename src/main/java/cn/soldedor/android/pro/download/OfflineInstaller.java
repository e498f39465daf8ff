/*
 * Unpacks an encrypted record file into the word table of the dictionary database and reports
 * progress to a Handler. install reads a 17-byte header and derives the record count and keystream
 * seed from it. It then checks that the body XOR-folds against the header's 8-byte block to all
 * zeros, and only after that does importRecords seek back past the header and decrypt each record
 * with the keystream. Both steps use the one RandomAccessFile in reader, which install closes when
 * it returns. cancel sets a flag that importRecords checks before each record.
 */
package cn.soldedor.android.pro.download;

import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dao.DictDao;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.SecureUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDiskIOException;

public class OfflineInstaller {
	
	/**
	 * Parameters of the recurrence in generateKeyStream; keyLength is also the wrap length for
	 * every keystream index.
	 */
	private static int lcgMultiplier = 23691;
	private static int lcgIncrement = 16430;
	private static int lcgModulus = 24729;
	private static int keyLength = 9041;
	
	private Handler handler;
	private String taskId;
	private RandomAccessFile reader = null;
	/**
	 * Keystream seed, read from header bytes 5 to 8.
	 */
	private int seed = 0;
	/**
	 * Record total announced by the header; used only as the divisor for progress percentages.
	 */
	private int recordCount = 0;
	private boolean cancelled = false;
	/**
	 * Records handled so far, counted even when an insert throws; it drives transaction batching
	 * and the end-of-file test.
	 */
	private int insertedCount = 0;
	
	/**
	 * Path of the database opened by importRecords, set before any record is read.
	 */
	public String dbPath = null;
	
	public OfflineInstaller(Handler handler, String taskId) {
		this.handler = handler;
		this.taskId = taskId;
	}
	
	/**
	 * Uppercase hex with two digits per byte, first byte first; {0x0A, 0xFF} gives "0AFF", which
	 * callers parse back as a big-endian number.
	 */
	public static String toHex(byte bts[]) {
		String retStr = "";
		for (int i = 0; i < bts.length; i++) {
			byte bt = bts[i];
			int value = 0xFF & bt;
			String retTmp1 = Integer.toHexString(value);
			if (retTmp1.length() == 1) {
				retTmp1 = '0' + retTmp1;
			}
			retStr += retTmp1.toUpperCase();
		}
		return retStr;
	}
	
	/**
	 * Returns 2 when the file is missing or an exception escapes, 13 when the header is short or
	 * the checksum fails, and otherwise whatever importRecords returns. Header bytes 1 to 4 hold
	 * the masked record count, 5 to 8 the seed and 9 to 16 the check block.
	 */
	public int install(String path) {
		try {
			File file = new File(path);
			if (file == null || !file.exists()) {
				return 2;
			}
			reader = new RandomAccessFile(file, "r");		
			byte[] buffer = new byte[17];
			if (reader.read(buffer) < 17) {
				return 13;
			}			
			byte byte1 = buffer[0]; 
			byte[] Uiseed = {buffer[1], buffer[2], buffer[3], buffer[4]};    
		   	byte[] Aseed = {buffer[5], buffer[6], buffer[7], buffer[8]};
			// Four bytes make eight hex digits, so a first byte of 0x80 or more exceeds int range;
			// parseInt then throws and install returns 2.
			seed = Integer.parseInt(toHex(Aseed), 16);
			byte[] b1 = new byte[8];		
			for (int i = 0; i < 8; i++) {
				b1[i] = buffer[9 + i];
			}
			// The mask bytes are copied out of b1 before xorFileIntoKey, which overwrites b1 in
			// place.
			byte[] keys = {b1[2], b1[1], b1[7], b1[4]};
		    byte[] bt = xorWithKey(Uiseed, keys, 0);
		    recordCount = Integer.parseInt(toHex(bt), 16);
		    // Reads from offset 17 to the end of the file and leaves the pointer there;
		    // importRecords seeks back to 17 itself.
		    boolean success = xorFileIntoKey(b1);
		    if (!success) {
		    	return 13;
		    }
			LogUtil.logError("OffLineCikuInstall", "count = " + recordCount);
			LogUtil.logError("OffLineCikuInstall", "Aseed = " + seed);		
			byte[] ls = generateKeyStream(seed);
			int result = importRecords(ls);			
			return result;
		} 
		catch (Exception e) {
			LogUtil.logException("OffLineCikuInstall", e);
			return 2;
		}
		finally {
			closeFile();
		}
	}
	
	public void cancel() {
		this.cancelled = true;
	}
	
	/**
	 * XORs each remaining byte of the file into key cyclically, body byte n into key[n % 8], and
	 * succeeds only when all eight bytes end at zero, so every column of the body must XOR to the
	 * matching starting key byte. key is modified in place.
	 */
	public boolean xorFileIntoKey(byte[] key) throws IOException {
		boolean success = false;
		byte[] buffer = new byte[1024 * 64];
		int k = 0;
		int countZeroKeyBytes = 0; 
		
		while (true) {
			int readCount = reader.read(buffer);
			if (readCount == -1) 
				break;
			for (int i = 0; i < readCount; i++, k++)
			{
				key[k % 8] = (byte)(((key[k % 8] & 0XFF) ^ (buffer[i] & 0XFF)) & 0XFF);
			}	
		}
		
		for (int j = 0; j < 8; j++) {
			if (key[j] == 0) {
				countZeroKeyBytes++;
			}
		}		
		
		if (countZeroKeyBytes == 8) {
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Builds keyLength bytes from a recurrence whose modulus grows by one each step, keeping the
	 * low byte of each state. Masking the state to 16 bits keeps the product inside int range,
	 * since 23691 * 65535 + 16430 is about 1.55 billion. With seed 1 the first state is 40121 %
	 * 24729 = 15392, so the first byte is 0x20.
	 */
	public byte[] generateKeyStream(int seed) {
		byte[] bt = new byte[keyLength];
		for (int i = 0; i < keyLength; i++) {
			seed = (lcgMultiplier * (seed & 0XFFFF) + lcgIncrement) % (lcgModulus + i);		
			bt[i] = (byte)(seed & 0XFF);
			bt[i] = (byte)(bt[i] & 0XFF);
		}
		return bt;
	}
	
	/**
	 * XORs value in place with key, starting at key index skip and wrapping at keyLength, and
	 * returns the same array; key needs an entry at each index reached.
	 */
	public byte[] xorWithKey(byte[] value, byte[] key, int skip) {
		for (int i = 0; i < value.length; i++) {
			value[i] = (byte)(((value[i] & 0XFF) ^ (key[(i + skip) % keyLength] & 0XFF)) & 0XFF);
		}
		return value;
	}
	
	/**
	 * Nulls reader after closing it, so a second call does nothing; a close failure is only
	 * logged.
	 */
	public void closeFile() {
		if (reader != null) {
			try {
				reader.close();
			}
			catch (Exception e) {
				LogUtil.logException("OffLineCikuInstall", e);
			}
			reader = null;
		}
	}
	
	/**
	 * Locks on the interned literal "dict_lock", excluding any other code that synchronizes on the
	 * same string. Each record is a 14-byte header, a key of kl bytes, a value of vl bytes and a
	 * 4-byte trailer that must read "DICT". Every byte is XORed with the keystream at a counter
	 * delta that runs across the whole file. Returns 1 on completion, 4 on cancel, 12 on a disk IO
	 * error and 13 on a malformed record or any other exception.
	 */
	public int importRecords(byte[] ls) {
		synchronized ("dict_lock") {
			int delta = 0;
			SQLiteDatabase db = null;
			byte[] ibted = new byte[14];
			byte[] dictFlagB = new byte[4];
			
			try {	
				db = DictDao.getDatabase();
				if (db == null) {
					return 2;
				}
				dbPath = db.getPath();
				reader.seek(17);
				while (true) {
					if (cancelled) {
						break;
					}
					int result = reader.read(ibted);
					// End of file ends the loop only after at least one record; a file with no
					// records falls to the short-read check and returns 13.
					if (result == -1 && insertedCount > 0) {
						break;
					}
					if (result < 14) {
						return 13;
					}
					for (int i = 0; i < ibted.length; i++, delta++) {
						ibted[i] = (byte)((ibted[i] ^ ls[delta % keyLength]) & 0XFF);
					}
					// Header fields, all big-endian: byte 0 goes to the gzip column, bytes 1 to 2
					// give the key length, 3 to 5 the value length, 6 to 9 the uwid number and 10
					// to 13 the version.
					int gzip = ibted[0];
					byte[] kb = {ibted[1], ibted[2]};
					byte[] vb = {ibted[3], ibted[4], ibted[5]};
					byte[] uwb = {ibted[6], ibted[7], ibted[8], ibted[9]};
					byte[] verb = {ibted[10], ibted[11], ibted[12], ibted[13]};
					String k = toHex(kb);
					int kl = Integer.parseInt(k, 16);
					k = toHex(vb);
					int vl = Integer.parseInt(k, 16);
					long untime = Long.parseLong(toHex(uwb), 16);
					String untimes = untime + "";
					String verTime = Long.parseLong(toHex(verb), 16) + "";
					byte[] kb2 = new byte[kl];
					if (reader.read(kb2) < kl) {
						return 13;
					}
					for (int i = 0; i < kb2.length; i++, delta++) {
						kb2[i] = (byte)((kb2[i] ^ ls[delta % keyLength]) & 0XFF);
					}
					k = new String(kb2, "utf-8");
					byte[] vb2 = new byte[vl];
					if (reader.read(vb2) < vl) {
						return 13;
					}
					for (int i = 0; i < vb2.length; i++, delta++) {
						vb2[i] = (byte)((vb2[i] ^ ls[delta % keyLength]) & 0XFF);
					}	
					if (reader.read(dictFlagB) < 4) {
						return 13;
					}
					for (int i = 0; i < dictFlagB.length; i++, delta++) {
						dictFlagB[i] = (byte)((dictFlagB[i] ^ ls[delta % keyLength]) & 0XFF);
					}
					String dictFlag = new String(dictFlagB, "utf-8");
					if (!"DICT".equals(dictFlag)) {
						return 13;
					}
					int seedA = SecureUtil.randomInt();
					// A uwid above int range makes parseInt throw, so the import returns 13. The
					// value is passed through xorCipher with uwid and a fresh random seed, and
					// that seed is saved in the seeda column.
					byte[] b = SecureUtil.xorCipher(vb2, Integer.parseInt(untimes), seedA);
					if (b == null || b.length == 0) {
						return 13;
					}
					// The first record opens a transaction, and every thousandth record commits it
					// and opens another. On cancel, finished batches are already committed while
					// the open batch is not marked successful.
					if (insertedCount == 0) {
						db.beginTransaction();
					}
					try {
						db.execSQL("insert into word(key,data,version,gzip,uwid,updatetime,seeda) VALUES(?,?,?,?,?,?,?);",
								new Object[]{k, b, verTime, gzip, untimes, 0, seedA});	
					}
					catch (Exception e) {
						// a row that fails to insert is skipped
					}
					// Counted even when the insert failed, so progress and batching follow records
					// read, not rows stored.
					insertedCount++;
					if (insertedCount % 1000 == 0) {
						db.setTransactionSuccessful();
						db.endTransaction();
						db.beginTransaction();
					}
					// 2500 of 10000 gives 25. The value is clamped to 100 when the file holds more
					// records than the header count, and a count of 0 throws and returns 13.
					int percent = insertedCount * 100 / recordCount;
					if (percent > 100) 
						percent = 100;
					Message msg = new Message();
					msg.what = 3;	
					msg.arg1 = percent;		
					msg.obj = taskId;	
					handler.sendMessage(msg);
				}	
				if (cancelled) 
					return 4;
				db.setTransactionSuccessful();
				return 1;
			}
			catch (SQLiteDiskIOException e) {
				LogUtil.logException("OffLineCikuInstall", e);
				return 12;
			}
			catch (Exception e) {
				LogUtil.logException("OffLineCikuInstall", e);
				return 13;
			}
		    finally {
		    	DbUtils.closeCursor((Cursor) null);
		    	DbUtils.closeDatabase(db);
		    }
		}
	}
}
