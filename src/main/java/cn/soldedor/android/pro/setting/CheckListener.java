/*
 * Callback for checkbox state changes, with a flag telling whether the user caused them.
 */
package cn.soldedor.android.pro.setting;

public interface CheckListener {
	public void onCheckChanged(boolean checked, boolean interactive);
}
