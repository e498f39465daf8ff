/*
 * Shared click handler for the dictionary center. Back closes the screen, and a group title
 * toggles its parent row using the DictionaryCatalog in the title's tag. Any other view goes to
 * handleItemClick.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dictionary_center.DictionaryCatalog;

class SdkCenterClickListener implements View.OnClickListener {
	final SdkDictionaryCenterActivity activity;

	SdkCenterClickListener(SdkDictionaryCenterActivity sdkcenteractivity) {
		activity = sdkcenteractivity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.layout_group_title:
			DictionaryCatalog catalog = (DictionaryCatalog) v.getTag();
			activity.toggleGroup((View) v.getParent(), catalog);
			break;
		default:
			activity.handleItemClick(v);
			break;
		}
	}
}
