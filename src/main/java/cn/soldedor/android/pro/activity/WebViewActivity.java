/*
 * Activity whose creation only defers to BaseActivity, adding no content.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;

public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
