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
        // Each button logs its own statistics event before sharing. These view ids send the same
        // event codes in TranslationTabClickListener. Clicks on any other id are ignored.
        switch (view.getId()) {
            case R.id.share_tab_ll_4: {
                StatisticsUtil.getInstance().trackEvent("e36");
                activity.shareToTimeline();
                break;
            }
            case R.id.share_tab_ll_2: {
                StatisticsUtil.getInstance().trackEvent("e35");
                activity.shareToFriends();
                break;
            }
            case R.id.share_tab_ll_5: {
                StatisticsUtil.getInstance().trackEvent("e33");
                activity.shareToWeibo();
                break;
            }
            case R.id.share_tab_ll_1: {
                StatisticsUtil.getInstance().trackEvent("e34");
                activity.shareToQq();
                break;
            }
            case R.id.share_tab_ll_6: {
                StatisticsUtil.getInstance().trackEvent("e37");
                activity.shareByEditor();
                break;
            }
            // Here share_tab_ll_3 sends by SMS; the same id copies to the clipboard in
            // TranslationTabClickListener.
            case R.id.share_tab_ll_3: {
                StatisticsUtil.getInstance().trackEvent("e39");
                activity.shareBySms();
                break;
            }
        }
    }
}
