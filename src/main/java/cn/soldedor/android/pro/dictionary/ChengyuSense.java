package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * One sense of a chengyu: definition and examples.
 */
public class ChengyuSense {
	public String definition;
	public List examples;
}
