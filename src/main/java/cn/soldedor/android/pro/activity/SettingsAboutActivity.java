/*
 * Settings screen listing five information items plus a back button. Every item shares this
 * activity as its click listener and is routed by view ID. Most items open HelpOrAboutActivity
 * with a "type" extra that selects the page, and the introduction item opens IntroductionActivity.
 * The help and about taps also record statistics events.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.setting.ViewSettingItemSimple;
import cn.soldedor.android.pro.report.StatisticsUtil;

public class SettingsAboutActivity extends BaseActivity implements View.OnClickListener
{
	private TextView titleView;
	private ImageView backButton;
	private ViewSettingItemSimple introductionItem;
	private ViewSettingItemSimple helpItem;
	private ViewSettingItemSimple pronounceItem;
	private ViewSettingItemSimple copyRightItem;
	private ViewSettingItemSimple aboutItem;
	

	/**
	 * Must run after setContentView; this activity is the listener for each item.
	 */
	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.settings_about);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		introductionItem = (ViewSettingItemSimple)findViewById(R.id.introduction);
		helpItem = (ViewSettingItemSimple)findViewById(R.id.help);
		pronounceItem = (ViewSettingItemSimple)findViewById(R.id.pronounce);
		copyRightItem = (ViewSettingItemSimple)findViewById(R.id.copy_right);
		aboutItem = (ViewSettingItemSimple)findViewById(R.id.about);
		
		introductionItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		pronounceItem.setOnClickListener(this);
		copyRightItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);

	}

	/**
	 * The intent stays null for back and for unknown IDs, so startActivity runs only for the five
	 * items; back alone finishes the screen.
	 */
	@Override
	public void onClick(View v)
	{
		Intent intent = null;
		switch (v.getId())
		{
			case R.id.back:
				this.finish();
				break;
			case R.id.help:
				// Event IDs are passed to StatisticsUtil as they stand, before the intent is
				// built.
				StatisticsUtil.getInstance().trackEvent("d18");
				intent = new Intent(this, HelpOrAboutActivity.class);
				intent.putExtra("type", "settings_help");
				break;
			case R.id.introduction:
				intent = new Intent(this, IntroductionActivity.class);
				break;
			case R.id.pronounce:
				intent = new Intent(this, HelpOrAboutActivity.class);
				intent.putExtra("type", "settings_pronunce");
				break;
			case R.id.copy_right:
				intent = new Intent(this, HelpOrAboutActivity.class);
				intent.putExtra("type", "settings_copy_right");
				break;
			case R.id.about:
				StatisticsUtil.getInstance().trackEvent("d19");
				intent = new Intent(this, HelpOrAboutActivity.class);
				intent.putExtra("type", "settings_about");
				break;
		
			default:
				break;
		}
		if (intent != null)
		{
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_about);
		initViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);		
	}

}
