package com.allenia.dict.sdk.tool;

/**
 * 断词结果
 *   
 */
public class AlleniaSplitResult {
	// 断词结果
	public String key = null;
	// 断词结果的权值
	public int weight = 0;	
	// 命中的关键词在原文中的起始位置
	public int start = 0;
	// 命中的关键词在原文中的结束位置
	public int end = 0;
	// 相关推荐词, 使用'\n'做分隔符
	public String relatedKeys = null;
	// 是否是疑似可被拆分的
	public boolean split = true;
	// 点击的click_x坐标
	public int click_x = 0;
	// 点击的click_y坐标
	public int click_y = 0;
	// 命中的区域的click_up_y坐标
	public int click_up_y = 0;
	// 命中的区域的click_down_y坐标
	public int click_down_y = 0;
}
