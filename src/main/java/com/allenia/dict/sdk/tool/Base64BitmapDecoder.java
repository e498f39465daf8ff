/*
 * Decodes a Base64 string into a Bitmap and returns null after logging if decoding throws;
 * BitmapFactory also returns null when the bytes are not an image.
 */
package com.allenia.dict.sdk.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64BitmapDecoder
{
	public static Bitmap decodeBase64Bitmap(final String base64String)
	{
		try
		{
			byte[] bitmapArray = Base64.decode(base64String, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		}
		catch (Exception e)
		{
			LogUtil.logError("createBitMap", e);
		}
		
        return null;
	}
}
