package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.VersionUtil;

import java.util.Calendar;

public class HelpOrAboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView versionText = null;
	private TextView famousLink = null;
	private TextView footerText = null;
	private ImageView copyrightIcon = null;
	private View aboutPanel = null;

	private TextView titleView;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_about);
		initViews();
		loadByType();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.text_title_center);
		backButton = (ImageView) findViewById(R.id.img_title_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		aboutPanel = findViewById(R.id.help_about_panel);
		versionText = (TextView) findViewById(R.id.text_about_version);
		famousLink = (TextView) findViewById(R.id.text_about_famous);
		footerText = (TextView) findViewById(R.id.text_about_copyright);
		copyrightIcon = (ImageView) findViewById(R.id.img_copyright_icon);
	}

	private void loadByType() {
		Bundle extras = getIntent().getExtras();
		// Any type value other than the four listed, including none, leaves the title and body
		// empty.
		String type = extras.getString("type");

		if ((type != null) && (type.equals("settings_help"))) {
			showContent(getString(R.string.title_help), "other/help.txt");
		} else if ((type != null) && (type.equals("settings_copy_right"))) {
			copyrightIcon.setVisibility(View.VISIBLE);
			showContent(getString(R.string.title_copy_right),
					"other/copyright.txt");
		} else if ((type != null) && (type.equals("settings_pronunce"))) {
			showContent(getString(R.string.title_pronounce),
					"other/pronounce.txt");
		} else if ((type != null) && (type.equals("settings_about"))) {
			aboutPanel.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
			showContent(getString(R.string.title_about), "other/about.txt");
			showFooter("other/about_other.txt");
		}
	}

	private void showFooter(String contentFile) {
		this.famousLink.setVisibility(View.VISIBLE);

		// Three resource strings are joined as HTML, and only the middle part is wrapped in a link
		// with an empty href; taps are handled for the whole TextView in onClick, not through the
		// link.
		String footer = "<font color='#1c1c1c'>"
				+ getResources().getString(R.string.msg_about_part1)
				+ "</font>" + "<font color='#236dee'><a href=''>"
				+ getResources().getString(R.string.msg_about_part2)
				+ "</a></font>" + "<font color='#1c1c1c'>"
				+ getResources().getString(R.string.msg_about_part3)
				+ "</font>";

		this.famousLink.setText(Html.fromHtml(footer));

		this.famousLink.setOnClickListener(this);

		// The footer asset only has @year replaced; if readAssetText returns null the footer text
		// stays as laid out.
		String contentText = DataManager.readAssetText(contentFile);
		if (contentText != null) {
			contentText = contentText.replace(
					"@year",
					new StringBuilder().append(
							Calendar.getInstance().get(Calendar.YEAR))
							.toString());
			this.footerText.setText(contentText);
		}
	}

	private void showContent(String title, String contentFile) {
		titleView.setText(title);

		String contentText = DataManager.readAssetText(contentFile);
		if (contentText != null) {
			// @version comes from VersionUtil.getVersionName and @year from the device's current
			// calendar year, so the text tracks the clock rather than a fixed build value.
			contentText = contentText.replace("@version",
					VersionUtil.getVersionName());
			contentText = contentText.replace("@year",
					new StringBuilder()
							.append(Calendar.getInstance().get(Calendar.YEAR))
							.toString());

			this.versionText.setText(contentText);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		case R.id.text_about_famous:
			startActivity(new Intent(HelpOrAboutActivity.this,
					FamousPersonRecommentActivity.class));
			break;
		}
	}
}
