/*
 * Keeps the ad pager's indicator views in step with the selected page. The selected index gets one
 * background drawable and every other indicator gets the other.
 */
package cn.soldedor.android.pro.activity;

import android.support.v4.view.ViewPager;

/**
 * Page selection listener for SdkDictionarySetActivity ad pager.
 * Updates indicator icons when a new page is selected.
 */
class PageSelectionListener implements ViewPager.OnPageChangeListener {
    final SdkDictionarySetActivity activity;

    PageSelectionListener(SdkDictionarySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stops when there are no indicators, or when the pager has more pages than indicators, so
        // the array is never indexed past its end.
        if (activity.adIndicators == null || position >= activity.adIndicators.length) {
            return;
        }
        for (int i = 0; i < activity.adIndicators.length; i++) {
            if (position != i) {
                activity.adIndicators[i].setBackgroundResource(2130837594);
            } else {
                // position equals i here, so this sets the selected indicator.
                activity.adIndicators[position].setBackgroundResource(2130837595);
            }
        }
    }
}
