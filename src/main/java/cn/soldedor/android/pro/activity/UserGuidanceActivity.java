/*
 * Full-screen guide that pages drawables in a ViewPager with a row of dots below. onCreate fills
 * the images array and builds the dots in initIndicators before creating the adapter from that
 * same array, so dots and pages match in number. onPageSelected then highlights the dot for the
 * page shown.
 */
package cn.soldedor.android.pro.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.adapter.UserGuidanceAdapter;
import cn.soldedor.android.pro.app.DictApplication;

public class UserGuidanceActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager pager ;
    private UserGuidanceAdapter adapter;
    private ViewGroup indicatorContainer;// 容器
    private ImageView[] indicators;// 指示点
    private ImageView img;// 小圆点
    /**
     * Sized for one page; adding pages means enlarging this array and filling the new slots in
     * initIndicators.
     */
    private Drawable[] images = new Drawable[1];

    /**
     * Needs indicatorContainer already found, since each new dot is added to it.
     */
    public void initIndicators() {
    	images[0] = getResources().getDrawable(2130837593);
       
        indicators = new ImageView[images.length];
        for (int i = 0; i < images.length; i++) {
            // 给数组中的每一个对象赋值 添加一个ImageView
            img = new ImageView(this);
            LinearLayout.LayoutParams wrap_content = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            wrap_content.setMargins(5, 0, 5, 0);
            img.setLayoutParams(wrap_content);
            indicators[i] = img;
            // Only the first dot starts highlighted, matching page 0, which is shown first.
            if (i == 0) {
                indicators[i].setBackgroundResource(2130837595);
            } else {
                indicators[i].setBackgroundResource(2130837594);
            }
            // 加小圆点
            indicatorContainer.addView(indicators[i]);
        }
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 setContentView(2130903265);

        // 初始化底部小圆点显示控件
        indicatorContainer = (ViewGroup) findViewById(R.id.indicatorContainer);
        // 初始化指示点
        initIndicators();

        adapter = new UserGuidanceAdapter(images, this);
        pager = (ViewPager) this
                .findViewById(R.id.vPager);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    	// Back is not forwarded to the superclass, so the activity's default Back handling is
    	// skipped.
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		return false;
    	}
    	return super.onKeyDown(keyCode, keyEvent);
    }
    
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	 @Override
	 public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	 }
	
	@Override
	public void onPageSelected(int position) {
		 // For page 2 of three, dot 2 gets the highlight drawable and dots 0 and 1 the plain one.
		 for (int i = 0; i < indicators.length; i++) {
	            indicators[position].setBackgroundResource(2130837595);
	            if (position != i) {
	                indicators[i]
	                        .setBackgroundResource(2130837594);
	            }
	        }
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the application's current activity on every resume.
		DictApplication.getInstance().setCurrentActivity(this);
	}

}
