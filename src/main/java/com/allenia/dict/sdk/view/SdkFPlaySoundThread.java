/*
 * Plays a sound through a content provider on a background thread. The sound file path and
 * dictionary package name are added to the base SDK request values and inserted at the play_sound
 * path.
 */
package com.allenia.dict.sdk.view;

import android.content.ContentValues;
import android.net.Uri;

import com.allenia.dict.sdk.tool.LogUtil;
import com.allenia.dict.sdk.tool.RequestValuesFactory;

class SdkFPlaySoundThread extends Thread {

    private final String soundPath;

    private final String packageName;

    final AlleniaSdkFActivity activity;

    SdkFPlaySoundThread(AlleniaSdkFActivity activity, String soundPath, String packageName) {
        this.activity = activity;
        this.soundPath = soundPath;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        try {
            // Nothing is sent when the base values are null. Any exception is logged under the
            // activity's name and swallowed.
            ContentValues values = RequestValuesFactory.buildRequestValues(activity.sdkId, activity.sdkSecret, activity.deviceId, activity.sdkSubId);
            if (values != null) {
                values.put("sound_file_path", this.soundPath);
                values.put("search_packagename", this.packageName);
                activity.getApplicationContext().getContentResolver().insert(Uri.parse("content://cn.soldedor.android.pro.contentprovider_searchword/play_sound"), values);
            }
        } catch (Exception ex) {
            LogUtil.logError("AlleniaSdkFActivity", ex);
        }
    }
}
