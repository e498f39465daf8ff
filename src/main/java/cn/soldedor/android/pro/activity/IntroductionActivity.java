/*
 * Builds a pager over two guide pictures and keeps the static isLastPage in step with the page
 * shown. Every touch goes to a GestureDetector with IntroFlingListener before normal dispatch.
 */
package cn.soldedor.android.pro.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.adapter.IntroductionPagerAdapter;

/**
 * The feature introduction pages, opened from the settings and about screens: a pager of pictures whose last
 * page closes the screen, by its button or by a left fling.
 */
public class IntroductionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so it is shared by every instance and outlives the screen; onCreate resets it and
	 * onPageSelected updates it.
	 */
	public static boolean isLastPage = false;
	private Drawable[] images;
	private GestureDetector detector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guidance);
		images = new Drawable[] { getResources().getDrawable(R.drawable.guide01), getResources().getDrawable(R.drawable.guide03) };
		ViewPager pager = (ViewPager) findViewById(R.id.vPager);
		pager.setAdapter(new IntroductionPagerAdapter(images, this));
		pager.setOnPageChangeListener(this);
		detector = new GestureDetector(this, new IntroFlingListener(this));
		// With two images this starts false. Only a one-image pager would begin on its last page.
		isLastPage = images.length == 1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector sees every event, even ones the pager later consumes. Its return value is
		// ignored, so dispatch always continues.
		detector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// With the two pictures, page 1 sets the flag and page 0 clears it.
		isLastPage = position == images.length - 1;
	}
}
