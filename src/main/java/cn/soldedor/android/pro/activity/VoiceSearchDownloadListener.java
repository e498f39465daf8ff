/*
 * On any button of its dialog, it opens a fixed download address through IntentUtil for the voice
 * search package. The index of the pressed button is ignored.
 */
package cn.soldedor.android.pro.activity;

import android.content.DialogInterface;

import cn.soldedor.android.pro.util.IntentUtil;

class VoiceSearchDownloadListener implements DialogInterface.OnClickListener {
    
    final DictionaryActivity activity;
    
    VoiceSearchDownloadListener(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        IntentUtil.openUrl("http://vendor.example/phone/files/Voice_Search.apk", activity);
    }
}
