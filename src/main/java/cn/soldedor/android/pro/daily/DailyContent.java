/*
 * Plain data record for one daily entry, with public mutable fields and no behaviour.
 */
package cn.soldedor.android.pro.daily;

public class DailyContent {
	public String title = null;
	public String imageUrl = null;
	public boolean enabled = false;
	public String subtitle = null;
	public String type, date;
	public int count;
}
