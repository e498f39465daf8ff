/*
 * Dialog button handler that opens a fixed download address for the voice search package through
 * IntentUtil. It ignores which button was pressed and does not dismiss the dialog itself.
 */
package cn.soldedor.android.pro.activity;

import android.content.DialogInterface;

import cn.soldedor.android.pro.util.IntentUtil;

class VoiceSearchDownloadListener2 implements DialogInterface.OnClickListener {
	final QuickSearchActivity activity;

	VoiceSearchDownloadListener2(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		IntentUtil.openUrl("http://downloads.example/phone/files/Voice_Search.apk", activity);
	}
}
