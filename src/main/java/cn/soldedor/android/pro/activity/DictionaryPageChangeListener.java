/*
 * On each page selection, it refreshes the activity's header for the new position and then reports
 * that page as focused, always passing false. Scroll events are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import cn.soldedor.android.pro.util.LogUtil;

class DictionaryPageChangeListener implements OnPageChangeListener {
    
    final DictionaryActivity activity;
    
    DictionaryPageChangeListener(DictionaryActivity activity) {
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
        LogUtil.logError("DictionaryActivity", "onPageSelected: " + position);
        activity.updateHeaderLayout(position);
        
        activity.onPageFocus(position, false);
    }
}
