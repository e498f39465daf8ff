/*
 * Replaces each backslash-u escape followed by four hex digits with the character it encodes and
 * copies every other character unchanged.
 */
package cn.soldedor.android.pro.util;

public class UnicodeDecoder {

    /**
     * unicode转化为汉字
     */
    public static String decodeUnicodeEscapes(String unicodeStr) {
        StringBuffer retBuf = new StringBuffer();

        int maxLoop = unicodeStr.length();
        int i = 0;
        while (i < maxLoop) {
            // 当前为转义字符，判定是否为unicode
            if ((i < maxLoop - 5) && "\\u".equals(unicodeStr.substring(i, i + 2))
                    && isHex4(unicodeStr.substring(i + 2, i + 6))) {
                // 读入接下来的4个字符
                retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));
                i = i + 6;
            } else {
                // 非unicode，原样读入
                retBuf.append(unicodeStr.charAt(i));
                i++;
            }
        }

        return retBuf.toString();
    }

    /**
     * Character.digit with radix 16 accepts both upper and lower case, so "00aF" and "00AF" both
     * pass.
     */
    private static boolean isHex4(String s) {
        for (int k = 0; k < s.length(); k++) {
            if (Character.digit(s.charAt(k), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
