/*
 * Sends clicks on TranslationActivity's share tab buttons to the matching share, edit or copy
 * method, recording a statistics event for each button first. The codes are the same ones
 * BottomTabClickListener records, so moments matches timeline and copy matches sms. Clicks on any
 * other id are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.report.StatisticsUtil;

/**
 * Click listener for TranslationActivity share tab buttons.
 */
class TranslationTabClickListener implements View.OnClickListener {
    final TranslationActivity activity;

    TranslationTabClickListener(TranslationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_moments: {
                StatisticsUtil.getInstance().trackEvent("e36");
                activity.shareToMoments();
                break;
            }
            case R.id.btn_wechat: {
                StatisticsUtil.getInstance().trackEvent("e35");
                activity.shareToWechat();
                break;
            }
            case R.id.btn_weibo: {
                StatisticsUtil.getInstance().trackEvent("e33");
                activity.shareToWeibo();
                break;
            }
            case R.id.btn_qq: {
                StatisticsUtil.getInstance().trackEvent("e34");
                activity.shareToQQ();
                break;
            }
            case R.id.btn_edit: {
                StatisticsUtil.getInstance().trackEvent("e37");
                activity.openShareEditor();
                break;
            }
            // Copying records e39, the code the bottom tab uses for its sms button.
            case R.id.btn_copy: {
                StatisticsUtil.getInstance().trackEvent("e39");
                activity.copyToClipboard();
                break;
            }
        }
    }
}
