/*
 * Public holder for a meaning text, its source and an example.
 */
package cn.soldedor.android.pro.dictionary;

public class MeaningInfo {
	
	public String text;
	public String source;
	public String example;

}
