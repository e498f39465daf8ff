/*
 * Drives the OCR capture screen's buttons. Loading starts a capture, a tap on the preview triggers
 * autofocus, and retry returns to the live camera. Confirm starts recognition, cancel abandons it,
 * and the capture button leaves with a cancelled result.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.R;

class TranslationClickListener2 implements View.OnClickListener {

	final TranslationOCRActivity activity;

	TranslationClickListener2(TranslationOCRActivity translationocractivity) {
		super();
		this.activity = translationocractivity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.loading:
			// Disabled so repeated taps cannot start a second capture. PictureTakenCallback
			// enables it again.
			activity.loadingView.setEnabled(false);
			activity.capture();
			break;
		case R.id.preview:
			// Autofocus starts only when none is pending. The flag is cleared by the focus
			// callback or after a picture is taken.
			if (activity.camera != null && activity.autoFocusSupported
					&& !activity.autoFocusRequested) {
				activity.autoFocusRequested = true;
				activity.camera.autoFocus(activity.autoFocusCallback);
			}
			break;
		case R.id.btn_retry:
			activity.preview.setVisibility(View.VISIBLE);
			activity.startCamera();
			activity.zoneChooser.setVisibility(View.GONE);
			activity.zoneChooser.release();

			activity.preview.setVisibility(View.VISIBLE);
			activity.zoneChooser.setVisibility(View.GONE);

			activity.loadingView.setVisibility(View.VISIBLE);
			activity.confirmView.setVisibility(View.GONE);
			activity.retryView.setVisibility(View.GONE);
			break;
		case R.id.btn_confirm:
			activity.renderTextToImage(activity.getString(0x7f0901c3));
			activity.retryView.setVisibility(View.GONE);
			activity.confirmView.setVisibility(View.GONE);
			activity.cancelView.setVisibility(View.VISIBLE);
			activity.zoneChooser.invalidate();

			// The start time is stored on the activity and also given to the task. The task
			// delivers its text only if the two still match.
			activity.backPressTime = System.currentTimeMillis();
			new OcrRecognizeTask(activity, activity.backPressTime).execute(new Void[0]);
			break;
		case R.id.btn_cancel:
			// Zeroing the time makes a running recognition task drop its result when it finishes.
			activity.backPressTime = 0L;
			activity.renderTextToImage(activity.getString(0x7f0901bf));
			activity.retryView.setVisibility(View.VISIBLE);
			activity.confirmView.setVisibility(View.VISIBLE);
			activity.cancelView.setVisibility(View.GONE);
			activity.zoneChooser.invalidate();
			break;
		case R.id.btn_capture:
			activity.zoneChooser.release();
			activity.setResult(0);
			activity.finish();
			break;
		}
	}
}
