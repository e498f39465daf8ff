/*
 * Callback for switch changes, with a flag telling whether the user caused them by touch.
 */
package cn.soldedor.android.pro.setting;

public interface ToggleListener {
	public void onToggle(boolean on, boolean interactive);
}
