/*
 * Opens the dictionary center from the manage list's empty-state row, forwarding the SDK values,
 * the search key and two dictionary lists.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.ArrayList;

import cn.soldedor.android.pro.dictionary_center.ViewHolder;

class SdkManageItemClickListener implements AdapterView.OnItemClickListener {
	final SdkDictionaryManageActivity activity;

	SdkManageItemClickListener(SdkDictionaryManageActivity sdkmanageactivity) {
		activity = sdkmanageactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the footer row, whose holder has isEmptyState set, opens the dictionary center;
		// rows without a holder tag do nothing.
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (viewHolder != null && viewHolder.isEmptyState) {
			Intent intent = new Intent(activity, SdkDictionaryCenterActivity.class);
			// These four keys and search_key match the ones the recommend and manage click
			// handlers use.
			intent.putExtra("allenia_sdk_version", activity.sdkVersion);
			intent.putExtra("allenia_sdk_id", activity.sdkId);
			intent.putExtra("allenia_sdk_sub_id", activity.sdkSubId);
			intent.putExtra("allenia_sdk_deviceId", activity.sdkDeviceId);
			intent.putExtra("search_key", activity.searchKey);
			// The recommended list travels as a Serializable extra and the popular list as a
			// string ArrayList, so getPopular must return an ArrayList or the cast throws.
			intent.putExtra("all_dictionary", (Serializable) activity.dictionaryData.getRecommended());
			intent.putStringArrayListExtra("add_list", (ArrayList<String>) activity.dictionaryData.getPopular());
			activity.startActivity(intent);
		}

	}
}
