package cn.telleto.android.dcalc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * The project's own offline dictionary reader, in Java.
 *
 * A .dict file is a constant key-to-value file: written once by cryptDict2CDB, then only read.
 * Layout: "LDCT", int count, then count records sorted by key (ignoring case, then exactly), each
 * int keyLength, key (UTF-8), int valueLength, value bytes. initDict reads the keys and the value
 * positions; values are read from the file when asked for. An entry "line" is key TAB value.
 * EC and CE values start with "uwid TAB"; initDict(path, true) also indexes entries by that uwid.
 *
 * The source form (.dic, .dgz) is UTF-8 text, optionally gzip-compressed, one record a line:
 * key TAB value, where the value writes \\ \t \n \r and any other byte as \xHH.
 */
public class LocalDict {
	private static final int MAGIC = 0x4c444354;
	private static final Comparator<String> ORDER = new Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			int c = String.CASE_INSENSITIVE_ORDER.compare(a, b);
			return c != 0 ? c : a.compareTo(b);
		}
	};

	final int type;
	private RandomAccessFile file = null;
	private String[] keys = null;
	private long[] offsets = null;
	private int[] lengths = null;
	private Map<String, Integer> uwids = null;

	public LocalDict(int type) {
		this.type = type;
	}

	public synchronized boolean initDict(String path, boolean indexUwid) {
		close();
		if (path == null) {
			return false;
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
			if (in.readInt() != MAGIC) {
				return false;
			}
			int count = in.readInt();
			String[] k = new String[count];
			long[] o = new long[count];
			int[] l = new int[count];
			Map<String, Integer> u = indexUwid ? new HashMap<String, Integer>() : null;
			long position = 8;
			for (int i = 0; i < count; i++) {
				byte[] key = new byte[in.readInt()];
				in.readFully(key);
				k[i] = new String(key, "UTF-8");
				l[i] = in.readInt();
				position += 8 + key.length;
				o[i] = position;
				position += l[i];
				if (u != null) {
					byte[] value = new byte[l[i]];
					in.readFully(value);
					int tab = indexOf(value, (byte) '\t');
					if (tab > 0) {
						u.put(new String(value, 0, tab, "UTF-8"), i);
					}
				} else {
					for (int left = l[i]; left > 0; ) {
						int skipped = in.skipBytes(left);
						if (skipped <= 0) {
							throw new EOFException();
						}
						left -= skipped;
					}
				}
			}
			file = new RandomAccessFile(path, "r");
			keys = k;
			offsets = o;
			lengths = l;
			uwids = u;
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public synchronized void close() {
		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
			}
		}
		file = null;
		keys = null;
		offsets = null;
		lengths = null;
		uwids = null;
	}

	/**
	 * Position of the key, or -1. An exact match wins; otherwise a key equal ignoring case.
	 */
	public synchronized int searchByKeyForIndex(String key) {
		if (keys == null || key == null) {
			return -1;
		}
		int i = lowerBound(key);
		int found = -1;
		for (int j = i; j < keys.length && keys[j].equalsIgnoreCase(key); j++) {
			if (keys[j].equals(key)) {
				return j;
			}
			if (found == -1) {
				found = j;
			}
		}
		return found;
	}

	public synchronized byte[] searchByKeyForVal(String key) {
		int i = searchByKeyForIndex(key);
		return i == -1 ? null : value(i);
	}

	public synchronized byte[] searchByKey(String key) {
		int i = searchByKeyForIndex(key);
		return i == -1 ? null : line(i);
	}

	public synchronized byte[] searchByUwid(String uwid) {
		Integer i = (uwids == null || uwid == null) ? null : uwids.get(uwid);
		return i == null ? null : line(i);
	}

	/**
	 * Up to max entry lines, one a line, starting at the first key not before the given one
	 * (ignoring case). Null when there is none.
	 */
	public synchronized byte[] getLocalSuggestion(String key, int max) {
		if (keys == null || key == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = lowerBound(key); i < keys.length && max-- > 0; i++) {
			if (out.size() > 0) {
				out.write('\n');
			}
			byte[] line = line(i);
			if (line == null) {
				return null;
			}
			out.write(line, 0, line.length);
		}
		return out.size() == 0 ? null : out.toByteArray();
	}

	/**
	 * Key TAB value of the entry at the position, or null.
	 */
	protected synchronized byte[] line(int index) {
		byte[] value = index >= 0 && keys != null && index < keys.length ? value(index) : null;
		if (value == null) {
			return null;
		}
		try {
			byte[] key = keys[index].getBytes("UTF-8");
			byte[] line = new byte[key.length + 1 + value.length];
			System.arraycopy(key, 0, line, 0, key.length);
			line[key.length] = '\t';
			System.arraycopy(value, 0, line, key.length + 1, value.length);
			return line;
		} catch (IOException e) {
			return null;
		}
	}

	private byte[] value(int index) {
		try {
			byte[] value = new byte[lengths[index]];
			file.seek(offsets[index]);
			file.readFully(value);
			return value;
		} catch (IOException e) {
			return null;
		}
	}

	private int lowerBound(String key) {
		int low = 0;
		int high = keys.length;
		while (low < high) {
			int middle = (low + high) >>> 1;
			if (String.CASE_INSENSITIVE_ORDER.compare(keys[middle], key) < 0) {
				low = middle + 1;
			} else {
				high = middle;
			}
		}
		return low;
	}

	private static int indexOf(byte[] bytes, byte b) {
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == b) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Makes the .dict at destPath from the source form at srcPath. The first record of a key is
	 * kept. False when the source cannot be read or the file cannot be written.
	 */
	public static boolean cryptDict2CDB(String srcPath, String destPath) {
		if (srcPath == null || destPath == null) {
			return false;
		}
		Map<String, byte[]> records = new LinkedHashMap<String, byte[]>();
		BufferedReader reader = null;
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(srcPath));
			in.mark(2);
			boolean gzip = in.read() == 0x1f && in.read() == 0x8b;
			in.reset();
			reader = new BufferedReader(new InputStreamReader(gzip ? new GZIPInputStream(in) : in, "UTF-8"));
			String text;
			while ((text = reader.readLine()) != null) {
				int tab = text.indexOf('\t');
				if (tab > 0 && !records.containsKey(text.substring(0, tab))) {
					records.put(text.substring(0, tab), unescape(text.substring(tab + 1)));
				}
			}
		} catch (IOException e) {
			return false;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			} else if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		List<String> sorted = new ArrayList<String>(records.keySet());
		sorted.sort(ORDER);
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(destPath)));
			out.writeInt(MAGIC);
			out.writeInt(sorted.size());
			for (String key : sorted) {
				byte[] k = key.getBytes("UTF-8");
				byte[] v = records.get(key);
				out.writeInt(k.length);
				out.write(k);
				out.writeInt(v.length);
				out.write(v);
			}
			out.close();
			out = null;
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static byte[] unescape(String text) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\\' && i + 1 < text.length()) {
				out.write(text.substring(start, i).getBytes("UTF-8"));
				char c = text.charAt(++i);
				if (c == 'x' && i + 2 < text.length()) {
					out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
					i += 2;
				} else {
					out.write(c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c);
				}
				start = i + 1;
			}
		}
		out.write(text.substring(start).getBytes("UTF-8"));
		return out.toByteArray();
	}
}
