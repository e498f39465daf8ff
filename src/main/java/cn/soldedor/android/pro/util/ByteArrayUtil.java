/*
 * Reads a byte array as big-endian 4-byte unsigned integers, singly or all as decimal strings;
 * leftover bytes after the last full group are ignored.
 */
package cn.soldedor.android.pro.util;

import java.util.ArrayList;
import java.util.List;

public class ByteArrayUtil {

	public static long readUnsignedInt(byte[] array, int index) {
		long result;
		int i;
		
		result = -0x1;
		
		if (array != null) {
			i = array.length / 4;
			// The index counts 4-byte groups; a null array or an index at or past the group count
			// leaves -1. Masks undo byte sign extension, so the bytes 00 00 01 02 give 258.
			if (index < i) {
				i = index * 4;
				result = (array[i + 3] & 0xff) + ((array[i + 2] << 8) & 0xff00) + ((array[i + 1] << 16) & 0xff0000) + ((array[i] << 24) & 0xff000000L);
			}
		}

		return result;
	}
	
	public static List toUnsignedIntStrings(byte[] array) {
		List result;
		List<String> temp;
		int count;
		long tempInt;
		String str;
		
		result = new ArrayList();
		
		if (array != null) {
			temp = new ArrayList<String>();
			
			count = array.length / 4;
			for (int i=0; i< count; i++) {
				tempInt= readUnsignedInt(array, i);
				str = String.valueOf(tempInt);
				temp.add(str);
			}
			
			result = temp;
		}
		
		return result;
	}
	
}
