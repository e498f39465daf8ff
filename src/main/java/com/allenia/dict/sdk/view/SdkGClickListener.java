/*
 * Routes each click in AlleniaSdkGActivity by the clicked view's string tag to the matching
 * activity action. The actions are closing the search panel, downloading or installing, starting a
 * ciku download, opening an item's detail, playing sound and adding a word to the notebook. It
 * uses the same tag strings as the F listener.
 */
package com.allenia.dict.sdk.view;

import android.view.View;

import com.allenia.dict.sdk.tool.PackageUtil;

class SdkGClickListener implements View.OnClickListener {

    final AlleniaSdkGActivity activity;

    SdkGClickListener(AlleniaSdkGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the wait panel is visible, so no second action starts during a
        // pending request.
        if (activity.requestWaitPanel.getVisibility() == View.VISIBLE) {
            return;
        }
        // Views with no tag, or a tag matching no branch, fall through and do nothing.
        String tag = (String) v.getTag();
        if ("allenia_sdke_download_btn1".equals(tag)) {
            activity.closeSearchPanel();
        } else if ("allenia_sdke_download_btn2".equals(tag)) {
            // For a dictionary package, a downloaded file is installed and the panel stays open;
            // without a file, a background download starts and the panel closes.
            if (activity.downloadOkButton.isCiku) {
                if (activity.downloadOkButton.downloadFile != null) {
                    activity.startDictInstall();
                } else {
                    activity.startBackgroundDownloadCiku();
                    activity.closeSearchPanel();
                }
            } else {
                // For the app package, a downloaded file is installed as an APK and otherwise a
                // background download starts; either way the panel then closes.
                if (activity.downloadOkButton.downloadFile != null) {
                    PackageUtil.installApk(activity.getApplicationContext(), activity.downloadOkButton.downloadFile);
                } else {
                    activity.startBackgroundDownloadAllenia();
                }
                activity.closeSearchPanel();
            }
        } else if ("allenia_sdkb_search_result_title_icon".equals(tag) || "allenia_sdkb_search_result_title_text".equals(tag)
            || "allenia_sdkb_search_result_title_num".equals(tag)) {
            activity.startCikuDownload();
        } else if ("allenia_sdkb_search_result_content_item".equals(tag)) {
            // The row carries its result in detail, and a row without one is ignored.
            AlleniaRelativeLayout layout = (AlleniaRelativeLayout) v;
            if (layout != null && layout.detail != null) {
                activity.openItemDetail(layout.detail);
            }
        } else if ("allenia_sdkb_search_result_recommend_item".equals(tag)) {
            activity.startCikuDownload();
        } else if ("allenia_sdkb_search_result_content_sound".equals(tag)) {
            // The sound and collect views are cast to their custom classes, so these tags must sit
            // on views of those types.
            activity.playSoundItem((AlleniaLinearLayout) v);
        } else if ("allenia_sdkb_search_result_content_scb".equals(tag)) {
            activity.addWordToNotebook((AlleniaImageView) v);
        }
    }
}
