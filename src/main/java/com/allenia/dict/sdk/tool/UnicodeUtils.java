package com.allenia.dict.sdk.tool;

public class UnicodeUtils
{
	public static String normalizeUnicode(String sourceString)
	{
		sourceString = escapeUnicode(sourceString);
		sourceString = decodeUnicodeEscapes(sourceString);
		return sourceString;
	}

	/**
	 * True for any char outside 0x00-0xFF. Masking keeps only the low byte: for example 0x4E2D
	 * becomes 0x2D, which differs from the original.
	 */
	public static boolean isWide(char c)
	{
		return ((c & 0xFF) != c);
	}

	public static String toHalfWidth(String sourceString)
	{
		sourceString = halfWidthEscape(sourceString);
		sourceString = unescapeUnicode(sourceString);
		return sourceString;
	}

	/*
	 * 单字节字符无任何变化，双字节字符转换成 \\uxxxx
	 */
	public static String escapeUnicode(String sourceString)
	{
		StringBuffer outStrBuf = new StringBuffer();

		for (int i = 0; i < sourceString.length(); i++)
		{
			char c = sourceString.charAt(i);
			if (!isWide(c))
			{
				outStrBuf.append(c);
			}
			else
			{
				outStrBuf.append(String.format("\\u%04x", (int) c));
			}
		}

		return outStrBuf.toString();
	}

	/*
	 * 将 \\uxxxx 还原为字符，其余字符不变
	 */
	public static String unescapeUnicode(String sourceString)
	{
		StringBuffer outStrBuf = new StringBuffer();
		int i = 0;
		int len = sourceString.length();

		while (i < len)
		{
			// Exactly four hex digits must follow the backslash-u. Too few throws
			// StringIndexOutOfBoundsException, and a non-hex digit throws NumberFormatException.
			if ((i < len - 1) && ("\\u".equals(sourceString.substring(i, i + 2))))
			{
				char c = (char) Integer.parseInt(sourceString.substring(i + 2, i + 6), 16);
				outStrBuf.append(c);
				i += 6;
			}
			else
			{
				outStrBuf.append(sourceString.charAt(i));
				i += 1;
			}
		}

		return outStrBuf.toString();
	}

	/*
	 * 基本拉丁字符不变，全角字符转换成半角，其余字符转换成 \\uxxxx
	 */
	public static String halfWidthEscape(String sourceString)
	{
		char[] temp = sourceString.toCharArray();
		StringBuffer sbStr = new StringBuffer();

		for (int i = 0; i < sourceString.length(); i++)
		{
			Character.UnicodeBlock ub = Character.UnicodeBlock.of(temp[i]);
			if (ub == Character.UnicodeBlock.BASIC_LATIN)
			{
				sbStr.append(temp[i]);
			}
			else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS && temp[i] >= 0xFF01 && temp[i] <= 0xFF5E)
			{
				// 65248 is 0xFEE0, the distance from U+FF01-U+FF5E down to ASCII 0x21-0x7E; for
				// example U+FF21 becomes 0x41, 'A'.
				sbStr.append((char) (temp[i] - 65248));
			}
			else
			{
				sbStr.append(String.format("\\u%04x", (int) temp[i]));
			}
		}

		return sbStr.toString();
	}

	/**
	 * Besides the four-digit escapes, it maps \t, \r, \n and \f to control characters; any other
	 * escaped char, including a backslash, is kept without its backslash. A trailing backslash or
	 * a short escape throws StringIndexOutOfBoundsException.
	 */
	public static String decodeUnicodeEscapes(String str)
	{
		int length = str.length();
		StringBuffer buf = new StringBuffer(length);

		for (int i = 0; i < length; i++)
		{
			char c = str.charAt(i);

			if (c != '\\')
			{
				buf.append(c);
				continue;
			}

			c = str.charAt(++i);

			if (c != 'u')
			{
				if (c == 't')
				{
					c = '\11';
				}
				else if (c == 'r')
				{
					c = '\15';
				}
				else if (c == 'n')
				{
					c = '\12';
				}
				else if (c == 'f')
				{
					c = '\14';
				}

				buf.append(c);
				continue;
			}

			int code = 0;

			for (int j = 0; j < 4; j++)
			{
				c = str.charAt(++i);

				switch (c)
				{
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					// Builds the code from the most significant digit down: "004e" gives 0, 0, 4,
					// then 4*16+14 = 78.
					code = (code << 4) + c - '0';

					break;

				case 'a':
				case 'b':
				case 'c':
				case 'd':
				case 'e':
				case 'f':
					code = (code << 4) + 10 + c - 'a';

					break;

				case 'A':
				case 'B':
				case 'C':
				case 'D':
				case 'E':
				case 'F':
					code = (code << 4) + 10 + c - 'A';

					break;

				default:
				{
					throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
				}
				}
			}

			buf.append((char) code);
		}

		return buf.toString();
	}
}
