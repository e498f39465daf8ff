/*
 * Requests more dictionaries from a content provider on a background thread, then clears the
 * shared ExpiringCache. The values sent are the base SDK fields, is_background as false, the
 * activity's recommend count and the search key when it is non-empty.
 */
package com.allenia.dict.sdk.view;

import android.content.ContentValues;
import android.net.Uri;

import com.allenia.dict.sdk.tool.ExpiringCache;
import com.allenia.dict.sdk.tool.LogUtil;
import com.allenia.dict.sdk.tool.RequestValuesFactory;
import com.allenia.dict.sdk.tool.StringUtil;

class SdkFMoreDictionaryThread extends Thread {

    final AlleniaSdkFActivity activity;

    SdkFMoreDictionaryThread(AlleniaSdkFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The activity's fields are read when the thread runs, so later changes made before
            // this point are what get sent.
            ContentValues values = RequestValuesFactory.buildRequestValues(activity.sdkId, activity.sdkSecret, activity.deviceId, activity.sdkSubId);
            if (values != null) {
                values.put("is_background", Boolean.valueOf(false));
                values.put("search_recommend_count", Integer.valueOf(activity.recommendCount));

                // A null or empty search key is omitted rather than sent.
                if (!StringUtil.isEmpty(activity.searchKey)) {
                    values.put("search_key", activity.searchKey);
                }
                activity.getApplicationContext().getContentResolver().insert(Uri.parse("content://cn.soldedor.android.pro.contentprovider_searchword/more_dictionary"), values);
                // Clearing happens only when values were built and the insert did not throw.
                ExpiringCache.getInstance().clear();
            }
        } catch (Exception e) {
            LogUtil.logError("AlleniaSdkFActivity", e);
        }
    }
}
