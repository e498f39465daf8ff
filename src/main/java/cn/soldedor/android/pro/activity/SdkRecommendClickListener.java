/*
 * Shared click handler for the recommendation screen, routing by view id. Back finishes, action
 * opens the manage screen, a recommend item goes to handleItemClick, the sound frame plays its
 * child SoundImageView, and the empty view reloads the recommendations.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.view.SoundImageView;

class SdkRecommendClickListener implements View.OnClickListener {
	final SdkDictionaryRecommendActivity activity;

	SdkRecommendClickListener(SdkDictionaryRecommendActivity sdkrecommendactivity) {
		activity = sdkrecommendactivity;
	}

	@Override
	public void onClick(View v) {
		// intent stays null unless the action case runs.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			activity.finish();
			break;
		case R.id.action:
			// Opens the manage screen with this screen's SDK values; deviceId is sent under the
			// allenia_sdk_deviceId key.
			intent = new Intent(activity, SdkDictionaryManageActivity.class);
			intent.putExtra("allenia_sdk_version", activity.sdkVersion);
			intent.putExtra("allenia_sdk_id", activity.sdkId);
			intent.putExtra("allenia_sdk_sub_id", activity.sdkSubId);
			intent.putExtra("allenia_sdk_deviceId", activity.deviceId);
			intent.putExtra("search_key", activity.searchKey);
			activity.startActivity(intent);
			break;
		case R.id.recommend_item:
			activity.handleItemClick(v);
			break;
		case R.id.sound_frame:
			// The clicked frame is searched, itself and its children, for the view with id sound.
			SoundImageView recommend_item_sound = (SoundImageView) v.findViewById(R.id.sound);
			activity.playSound(recommend_item_sound);
			break;
		case R.id.empty_view:
			activity.loadRecommendations();
			break;

		default:
			break;
		}
	}
}
