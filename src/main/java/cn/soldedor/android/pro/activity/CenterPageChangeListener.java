/*
 * Keeps the center activity's row of page indicator dots in step with its pager. When a page is
 * selected, that dot gets the focus drawable and every other dot gets the blur drawable. Scroll
 * callbacks are left empty.
 */
package cn.soldedor.android.pro.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import cn.soldedor.android.pro.R;

class CenterPageChangeListener implements OnPageChangeListener {
    
    final DictionaryCenterActivity activity;
    
    CenterPageChangeListener(DictionaryCenterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageSelected(int position) {
        // A missing dot array, or a position beyond it, leaves all dots unchanged; for example,
        // with five dots, position 5 does nothing.
        if (activity.indicatorViews != null && position < activity.indicatorViews.length) {
            // 设置选中状态的点
            for (int i = 0; i < activity.indicatorViews.length; i++) {
                if (position != i) {
                    activity.indicatorViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
                } else {
                    activity.indicatorViews[position].setBackgroundResource(R.drawable.banner_dian_focus);
                }
            }
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
