package cn.soldedor.android.pro.dictionary;

import java.io.Serializable;

/**
 * The hot word of a day. id is its date as yyyyMMdd, the key of its stored row.
 */
public class HotWord implements Serializable {

	public String id;
	public String word;
	public String translation;
	public String explanation;
	public String source;
	public String imageUrl;
	public String shareUrl;
	public String content;
	public String createTime;

}
