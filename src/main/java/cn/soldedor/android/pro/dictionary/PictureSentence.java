package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * A sentence with a picture: the picture and its English and Chinese lines.
 */
public class PictureSentence {
	public String picture;
	public List englishLines;
	public List chineseLines;
}
