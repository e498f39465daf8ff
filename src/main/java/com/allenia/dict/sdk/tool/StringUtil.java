/*
 * String and display helpers: emptiness and character-class checks, space trimming, GBK-based
 * character classification, dp/pixel conversion and URL encoding. The integer check and the URL
 * helpers catch exceptions and return a fallback instead of throwing.
 */
package com.allenia.dict.sdk.tool;

import android.content.Context;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class StringUtil
{
    private static final String TAG = "AlleniaStringUtil";

    /**
     * A character that encodes to more than one byte in the platform default charset makes the
     * byte count exceed the length, so the result is false. Null or empty input is also false.
     */
    public static boolean isAscii(String str)
    {
        if (isEmpty(str))
            return false;
        return str.getBytes().length <= str.length();
    }

    public static boolean isBlank(String str)
    {
        // True for null, empty, or text made only of characters that trim removes.
        return (isEmpty(str)) || (isEmpty(str.trim()));
    }

    public static boolean isDigit(char c)
    {
        return (c >= '0') && (c <= '9');
    }

    public static boolean isEmpty(List list)
    {
        return (list == null) || (list.size() == 0);
    }

    public static boolean isEmpty(String str)
    {
        return (str == null) || (str.length() == 0);
    }

    public static boolean isEmpty(String[] array)
    {
        return (array == null) || (array.length == 0);
    }

    /**
     * True only when every character gets a type other than -1 from getCharType. Null or empty
     * input gives false.
     */
    public static boolean isGbkString(String str)
    {
        boolean result = false;
        if (!StringUtil.isEmpty(str))
        {
            for (int j = 0; j < str.length(); j++)
            {
                if (getCharType(str.charAt(j)) == -1)
                    return result;
            }
            return true;
        }
        return result;
    }

    /**
     * Any parse failure gives false, including null, values beyond int range, or surrounding
     * spaces.
     */
    public static boolean isInteger(String str)
    {
        boolean result;
        try
        {
            Integer.parseInt(str);
            result = true;
        }
        catch (Exception e)
        {
            result = false;
        }
        return result;
    }

    public static boolean isLetter(char c)
    {
        return ((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z'));
    }

    // 只去掉首尾的半角空格
    public static String trimSpaces(String str)
    {
        // Tabs or newlines at the ends are kept. Text made only of such characters still returns
        // empty because of this trim check.
        if ((str == null) || (str.trim().length() <= 0))
            return "";
        String result = str;
        while (result.indexOf(" ") == 0)
            result = result.substring(1);
        // The guard above ensures at least one non-space character remains, so neither loop can
        // empty the string.
        while (result.lastIndexOf(" ") == result.length() - 1)
            result = result.substring(0, -1 + result.length());
        return result;
    }

    // 按GBK编码区间分类：0为汉字区，1为符号区，-1为其他
    public static int getCharType(char c)
    {
        int type = -1;
        try
        {
            // A character that encodes to a single GBK byte, such as an ASCII letter, skips every
            // check and stays -1.
            byte[] bytes = UnicodeUtils.unescapeUnicode(String.valueOf(c)).getBytes("GBK");
            if (bytes.length >= 2)
            {
                // Bytes are masked to the range 0 to 255 so high bytes compare as positive values.
                Integer firstByte = Integer.valueOf(0xFF & bytes[0]);
                Integer secondByte = Integer.valueOf(0xFF & bytes[1]);
                if (firstByte.intValue() == 0)
                    type = 0;
                else if ((firstByte.intValue() >= 129) && (firstByte.intValue() <= 160) && (((secondByte.intValue() >= 64) && (secondByte.intValue() <= 126)) || ((secondByte.intValue() >= 128) && (secondByte.intValue() <= 254))))
                    type = 0;
                else if ((firstByte.intValue() >= 170) && (firstByte.intValue() <= 254) && (((secondByte.intValue() >= 64) && (secondByte.intValue() <= 126)) || ((secondByte.intValue() >= 128) && (secondByte.intValue() <= 160))))
                    type = 0;
                else if ((firstByte.intValue() >= 176) && (firstByte.intValue() <= 247) && (secondByte.intValue() >= 161) && (secondByte.intValue() <= 254))
                    type = 0;
                else if ((firstByte.intValue() >= 161) && (firstByte.intValue() <= 163))
                    type = 1;
            }
        }
        catch (Exception e)
        {
            // Encoding failures are logged and yield -1.
            LogUtil.logError("AlleniaStringUtil", e);
        }
        return type;
    }

    public static int dpToPx(Context context, float dp)
    {
        // Adding 0.5 before truncating rounds to the nearest value. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5, which truncates to 5.
        return (int)(0.5F + dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, float px)
    {
        // The same rounding works in reverse: 5 px at density 2 gives 2.5 + 0.5, which truncates
        // to 3.
        return (int)(px / context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static String urlDecode(String str, String encoding)
    {
        String result;
        try
        {
            result = URLDecoder.decode(str, encoding);
        }
        catch (Exception e)
        {
            // On an unsupported encoding, malformed escapes or null, the input is returned
            // unchanged.
            result = str;
        }
        return result;
    }

    public static String urlEncode(String str, String encoding)
    {
        String result;
        try
        {
            result = URLEncoder.encode(str, encoding);
        }
        catch (Exception e)
        {
            result = str;
        }
        return result;
    }
}
