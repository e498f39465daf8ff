/*
 * Sends clicks on the bottom tab's share buttons to the matching share method on
 * BottomTabActivity, recording one statistics event first for each button. The event codes are the
 * same ones TranslationTabClickListener records for its matching buttons: timeline and moments
 * both record e36, and sms and copy both record e39.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.report.StatisticsUtil;

/**
 * Click listener for BottomTabActivity share buttons.
 */
class BottomTabClickListener implements View.OnClickListener {
    final BottomTabActivity activity;

    BottomTabClickListener(BottomTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each button logs its own statistics event before sharing. Clicks on any other id are
        // ignored.
        switch (view.getId()) {
            case R.id.timeline: {
                StatisticsUtil.getInstance().trackEvent("e36");
                activity.shareToTimeline();
                break;
            }
            case R.id.weixin: {
                StatisticsUtil.getInstance().trackEvent("e35");
                activity.shareToFriends();
                break;
            }
            case R.id.weibo: {
                StatisticsUtil.getInstance().trackEvent("e33");
                activity.shareToWeibo();
                break;
            }
            case R.id.qq: {
                StatisticsUtil.getInstance().trackEvent("e34");
                activity.shareToQq();
                break;
            }
            case R.id.editor: {
                StatisticsUtil.getInstance().trackEvent("e37");
                activity.shareByEditor();
                break;
            }
            // The sms button records e39, the same code the translation screen records for its
            // copy button.
            case R.id.sms: {
                StatisticsUtil.getInstance().trackEvent("e39");
                activity.shareBySms();
                break;
            }
        }
    }
}
