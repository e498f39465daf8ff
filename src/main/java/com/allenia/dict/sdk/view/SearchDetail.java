/*
 * Holds one search result: the word key and its uwid, the dictionary name and package, a word
 * library, status and layout codes, items and recommendations, a summary, phonetic text and flags.
 * Fields start as null, false or -1, except layoutType, which starts at STATUS_ONE. Setters store
 * values as given without checks, and isSearchable is the only method with logic.
 */
package com.allenia.dict.sdk.view;

import com.allenia.dict.sdk.tool.StringUtil;
import java.util.List;

public class SearchDetail
{
	/**
	 * These are the named layout values, and the default comes from STATUS_ONE; setLayoutType
	 * accepts any int.
	 */
	public static final int STATUS_ONE = 1;
	public static final int STATUS_TWO = 2;
	public static final int STATUS_THREE = 3;
	
	private String uwid = null;
	private String key = null;
	private String title = null;
	/**
	 * -1 means no status has been set.
	 */
	private int statusCode = -1;
	private String dictName = null;
	/**
	 * These are raw Lists, so element types are not checked here.
	 */
	private List items = null;
	private List recommends = null;
	private String summary = null;
	private boolean installed = false;
	private boolean downloading = false;
	private boolean builtin = false;
	private boolean allowSound = false;
	private String phonetic = null;
	private String packageName = null;
	private String ciku = null;
	private String extra = null;
	private int layoutType = STATUS_ONE;
	
	public String getUwid()
	{
		return uwid;
	}
	
	public String getKey()
	{
		return key;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getDictName()
	{
		return dictName;
	}
	
	public int getStatusCode()
	{
		return statusCode;
	}
	
	public List getItems()
	{
		return items;
	}
	
	public List getRecommends()
	{
		return recommends;
	}
	
	public String getSummary()
	{
		return summary;
	}
	
	public boolean isInstalled()
	{
		return installed;
	}
	
	public boolean isDownloading()
	{
		return downloading;
	}
	
	public boolean isBuiltin()
	{
		return builtin;
	}
	
	public boolean isAllowSound()
	{
		return allowSound;
	}
	
	public String getPhonetic()
	{
		return phonetic;
	}
	
	public String getPackageName()
	{
		return packageName;
	}
	
	public String getCiku()
	{
		return ciku;
	}
	
	public String getExtra()
	{
		return extra;
	}
	
	public int getLayoutType()
	{
		return layoutType;
	}
	
	public void setUwid(String uwid)
	{
		this.uwid = uwid;
	}
	
	public void setKey(String key)
	{
		this.key = key;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setDictName(String dictName)
	{
		this.dictName = dictName;
	}
	
	public void setStatusCode(int statusCode)
	{
		this.statusCode = statusCode;
	}
	
	public void setItems(List items)
	{
		this.items = items;
	}
	
	public void setRecommends(List recommends)
	{
		this.recommends = recommends;
	}
	
	public void setSummary(String summary)
	{
		this.summary = summary;
	}
	
	public void setInstalled(boolean installed)
	{
		this.installed = installed;
	}
	
	public void setDownloading(boolean downloading)
	{
		this.downloading = downloading;
	}
	
	public void setBuiltin(boolean builtin)
	{
		this.builtin = builtin;
	}
	
	public void setAllowSound(boolean allowSound)
	{
		this.allowSound = allowSound;
	}
	
	public void setPhonetic(String phonetic)
	{
		this.phonetic = phonetic;
	}
	
	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
	
	public void setCiku(String ciku)
	{
		this.ciku = ciku;
	}
	
	public void setExtra(String extra)
	{
		this.extra = extra;
	}
	
	public void setLayoutType(int layoutType)
	{
		this.layoutType = layoutType;
	}
	
	/**
	 * Returns true only when key and packageName are non-empty and either builtin is set or uwid
	 * is non-empty together with non-empty recommends or summary. For example, key "run" with a
	 * package, builtin false, uwid "12" and summary "x" gives true, while the same values with an
	 * empty uwid give false.
	 */
	public boolean isSearchable()
	{
		return !StringUtil.isEmpty(key) &&
				!StringUtil.isEmpty(packageName) &&
				(builtin || (!StringUtil.isEmpty(uwid) && (!StringUtil.isEmpty(recommends) || !StringUtil.isEmpty(summary))));
	}
}
