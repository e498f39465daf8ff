/*
 * Feeds prebuilt page views to a ViewPager and uses each page view itself as the key object for
 * its position.
 */
package cn.soldedor.android.pro.dictionary_center;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class AdPageAdapter extends PagerAdapter {

    private List pages = null;

    public AdPageAdapter() {
        this.pages = null;
    }

    /**
     * The list is kept by reference; the pager learns of later edits to it only through another
     * notifyDataSetChanged.
     */
    public void setPages(List newPages) {
        this.pages = newPages;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View view, int index, Object object) {
        // The key is the page view itself, so it is removed directly even after the list has
        // changed or shrunk.
        if (object != null) {
            ((ViewPager)view).removeView((View)object);
        }
    }

    @Override
    public int getCount() {
        return (pages != null) ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View view, int index) {

        Object result = null;

        // The same View is added to the pager and returned as the key, matching the identity test
        // in isViewFromObject. An index past the end adds nothing and returns null.
        if (pages != null && index < pages.size()) {
            ((ViewPager)view).addView((View)pages.get(index));
            result = pages.get(index);
        }

        return result;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

}
