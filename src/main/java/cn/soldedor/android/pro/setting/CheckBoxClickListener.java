/*
 * Flips a settings checkbox's state when its icon is clicked, then redraws the icon and reports
 * the change as interactive.
 */
package cn.soldedor.android.pro.setting;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {
	final ViewSettingItemCheckBox owner;
	CheckBoxClickListener(ViewSettingItemCheckBox checkbox){
		this.owner = checkbox;
	}
	@Override
	public void onClick(View v) {
		owner.checked = !owner.checked;
		owner.refreshState(true);
	}

}
