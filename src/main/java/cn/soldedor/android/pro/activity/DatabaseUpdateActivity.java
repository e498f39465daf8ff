/*
 * Shows a looping loading animation and a message view while a DatabaseUpdateThread, started once
 * in onCreate, does its work. The handler and messageView are package-private, so other classes in
 * the package can reach them. Back is refused with a toast for as long as this screen is shown.
 */
package cn.soldedor.android.pro.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.util.UiHelper;

/**
 * 数据更新 activity
 */
public class DatabaseUpdateActivity extends BaseActivity {

	private ImageView	animationView;
	AnimationDrawable	loadingAnimation	= null; // 加载动画
	TextView	messageView;
	Handler		handler = new DatabaseUpdateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dataupdate);
		DictApplication.getInstance().setCurrentActivity(this);// 设置当前activity为DatabaseUpdateActivity

		messageView = ((TextView) findViewById(R.id.dataupdate_message1));
		animationView = (ImageView) findViewById(R.id.loadingview);
		animationView.setBackgroundResource(R.drawable.loading_animation);

		// 开始加载动画
		loadingAnimation = (AnimationDrawable) animationView.getBackground();
		// The cast yields null if the background is not set, so the animation is only started when
		// present.
		if (loadingAnimation != null) {
			loadingAnimation.start();
		}

		// Started last, after messageView and the animation are set up.
		new DatabaseUpdateThread(this).start();
	}

	/** 响应back按键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 响应back按键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UiHelper.getInstance().showToast(this,
					R.string.data_update_unbackable, 1000);
			// Returning false without calling super skips the default back handling, so the screen
			// stays open.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
}
