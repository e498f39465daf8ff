/*
 * Sends a look-detail request for one search result on a background thread. The request combines
 * the base SDK values from the activity with the item's package name, ciku, uwid and key, and is
 * inserted at the provider's look_detail path.
 */
package com.allenia.dict.sdk.view;

import android.content.ContentValues;
import android.net.Uri;

import com.allenia.dict.sdk.tool.LogUtil;
import com.allenia.dict.sdk.tool.RequestValuesFactory;

class SdkFLookDetailThread extends Thread {

    private final SearchDetail item;

    final AlleniaSdkFActivity activity;

    SdkFLookDetailThread(AlleniaSdkFActivity activity, SearchDetail searchDetail) {
        this.activity = activity;

        this.item = searchDetail;
    }

    @Override
    public void run() {
        try {
            // Null base values skip the request. Exceptions are logged under the activity's name
            // and not rethrown, so a failed lookup is silent to the caller.
            ContentValues values = RequestValuesFactory.buildRequestValues(activity.sdkId, activity.sdkSecret, activity.deviceId, activity.sdkSubId);
            if (values != null) {
                values.put("search_packagename", this.item.getPackageName());
                values.put("search_ciku", this.item.getCiku());
                values.put("search_uwid", this.item.getUwid());
                values.put("search_key", this.item.getKey());
                activity.getApplicationContext().getContentResolver().insert(Uri.parse("content://cn.soldedor.android.pro.contentprovider_searchword/look_detail"), values);
            }
        } catch (Exception e) {
            LogUtil.logError("AlleniaSdkFActivity", e);
        }

    }
}
