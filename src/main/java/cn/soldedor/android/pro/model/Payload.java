/*
 * Plain holder for named byte data with a flag marking it compressed.
 */
package cn.soldedor.android.pro.model;

public class Payload {
	public boolean compressed;
	public String name;
	public byte[] data;

}
