/*
 * ViewPager that replaces its private mScroller, through reflection, with a ScaleScroller built
 * from the pager's own static interpolator. setDurationFactor then forwards a factor to that
 * scroller. Both constructors run the replacement right after the superclass has set up its own
 * scroller.
 */
package cn.soldedor.android.pro.daily;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class ViewPagerCustomDuration extends ViewPager {
    public ViewPagerCustomDuration(Context context) {
        super(context);
        postInitViewPager();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }
  
    private ScaleScroller mScroller;
 
    /**
     * Override the Scroller instance with our own class so we can change the
     * duration
     */
    private void postInitViewPager() {
        // Any reflection failure is ignored, leaving the pager's own scroller in place and
        // mScroller unset.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // sInterpolator is static, so it is read with a null instance.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
             
            mScroller = new ScaleScroller(getContext(), (Interpolator)interpolator.get(null));
            scroller.set(this, mScroller);
        } catch (Exception e) {
        }
    }

    /**
     * Relies on postInitViewPager having created mScroller.
     */
    public void setDurationFactor(double factor) {
        mScroller.setScaleFactor(factor);
    }
}
