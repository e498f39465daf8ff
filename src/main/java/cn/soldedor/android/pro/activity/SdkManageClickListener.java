/*
 * Shared click handler for the dictionary manage screen. It routes by view id to finishing,
 * opening recommendations, toggling a word in my dictionary, icon clicks or reloading the search
 * words.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dictionary_center.WordDetail;

class SdkManageClickListener implements View.OnClickListener {
	final SdkDictionaryManageActivity activity;

	SdkManageClickListener(SdkDictionaryManageActivity sdkmanageactivity) {
		activity = sdkmanageactivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.tv_search_tip:
			// The search tip leads on only while recommendCount is positive, passing the SDK
			// values and search key along; at zero the click does nothing.
			if (activity.recommendCount > 0) {
				intent = new Intent(activity, SdkDictionaryRecommendActivity.class);
				intent.putExtra("allenia_sdk_version", activity.sdkVersion);
				intent.putExtra("allenia_sdk_id", activity.sdkId);
				intent.putExtra("allenia_sdk_sub_id", activity.sdkSubId);
				intent.putExtra("allenia_sdk_deviceId", activity.sdkDeviceId);
				intent.putExtra("search_key", activity.searchKey);
				activity.startActivity(intent);
			}
			break;
		case R.id.dict_word_tag:
			// The word tag view's own tag must hold its WordDetail.
			activity.toggleMyDictionary((WordDetail) v.getTag());
			break;
		case R.id.dict_word_icon:
			activity.onItemTagClicked(v);
			break;
		case R.id.layout_empty_hint:
			activity.loadSearchWords();
			break;
		default:
			break;
		}
	}
}
