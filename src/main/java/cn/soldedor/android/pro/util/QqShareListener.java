/*
 * A share callback for the Tencent SDK that only logs which outcome arrived. Share type 3 logs as
 * QQ and 4 as Qzone, matching the codes QqShareTool passes. Any other type logs nothing.
 */
package cn.soldedor.android.pro.util;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
	private int shareType;

	public QqShareListener(int shareType) {
		this.shareType = shareType;
	}
	
	@Override
	public void onCancel() {
		switch (shareType) {
		case 3:
			Log.e("QQSdkTool", "share_to_qq -- onCancel()");
			break;
		case 4:
			Log.e("QQSdkTool", "share_to_qzone -- onCancel()");
			break;
		}
	}

	@Override
	public void onComplete(Object response) {
		switch (shareType) {
		case 3:
			Log.e("QQSdkTool", "share_to_qq -- onComplete()");
			break;
		case 4:
			Log.e("QQSdkTool", "share_to_qzone -- onComplete()");
			break;
		}
	}

	@Override
	public void onError(UiError error) {
		switch (shareType) {
		case 3:
			Log.e("QQSdkTool", "share_to_qq -- onError()");
			break;
		case 4:
			Log.e("QQSdkTool", "share_to_qzone -- onError()");
			break;
		}
	}
	
}
