/*
 * Routes each click in AlleniaSdkFActivity by the clicked view's string tag to the matching
 * activity action. The actions are closing the activity, downloading or installing, opening the
 * download prompt, looking up detail, playing sound and adding to the word book.
 */
package com.allenia.dict.sdk.view;

import android.view.View;

import com.allenia.dict.sdk.tool.PackageUtil;

class SdkFClickListener implements View.OnClickListener {

    final AlleniaSdkFActivity activity;

    SdkFClickListener(AlleniaSdkFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the wait view is visible, so no second action starts during a
        // pending request.
        if (activity.requestWaitView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Views with no tag, or a tag matching no branch, fall through and do nothing.
        String tag = (String) v.getTag();
        if ("allenia_sdke_download_btn1".equals(tag)) {
            activity.closeActivity();
        } else if ("allenia_sdke_download_btn2".equals(tag)) {
            // For a dictionary package, a downloaded file is installed and the activity stays
            // open; without a file, a download starts and the activity closes.
            if (activity.downloadButton.isCiku) {
                if (activity.downloadButton.downloadFile != null) {
                    activity.startDictInstall();
                } else {
                    activity.startDictDownload();
                    activity.closeActivity();
                }
            } else {
                // For the app package, a downloaded file is installed as an APK and otherwise a
                // download starts; either way the activity then closes.
                if (activity.downloadButton.downloadFile != null) {
                    PackageUtil.installApk(activity.getApplicationContext(), activity.downloadButton.downloadFile);
                } else {
                    activity.startDownloadWithParams();
                }
                activity.closeActivity();
            }
        } else if ("allenia_sdkb_search_result_title_icon".equals(tag) || "allenia_sdkb_search_result_title_text".equals(tag)
            || "allenia_sdkb_search_result_title_num".equals(tag)) {
            activity.onDownloadClick();
        } else if ("allenia_sdkb_search_result_content_item".equals(tag)) {
            // The row carries its result in detail, and a row without one is ignored.
            AlleniaRelativeLayout layout = (AlleniaRelativeLayout) v;
            if (layout != null && layout.detail != null) {
                activity.startLookDetail(layout.detail);
            }
        } else if ("allenia_sdkb_search_result_recommend_item".equals(tag)) {
            activity.onDownloadClick();
        } else if ("allenia_sdkb_search_result_content_sound".equals(tag)) {
            // The sound and collect views are cast to their custom classes, so these tags must sit
            // on views of those types.
            activity.playSound((AlleniaLinearLayout) v);
        } else if ("allenia_sdkb_search_result_content_scb".equals(tag)) {
            activity.addToWordbook((AlleniaImageView) v);
        }
    }
}
