/*
 * Lets the user edit text to post to Weibo and sends it, authorizing first when no valid session
 * token is stored. onCreate wires the views, reads the content, link and optional image source
 * from the launching intent, and pre-fills the editor. The text watcher keeps a UTF-8 length
 * counter and the clear button in step with the editor. Tapping the right action-bar button either
 * sends at once or clears web cookies and starts the SDK authorization flow with a listener that
 * holds this activity. A send checks network and length, appends the link and app name,
 * URL-encodes the result, and posts a text status or an upload with a copied image, showing the
 * status panel meanwhile.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.api.StatusesAPI;

public class ShareEditActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {

	private ImageView backButton = null;
	private ImageView shareButton = null;
	private TextView titleView = null;
	private EditText contentEdit = null;
	private TextView countView = null;
	private ImageView clearButton = null;
	private View emptyPanel;
	private TextView panelText;

	/**
	 * Seeded from the intent, then replaced by the editor text on send (and by its decorated,
	 * encoded form), or set to null by the clear button.
	 */
	private String shareContent = null;
	private String shareUrl = null;
	/**
	 * Passed as the copy source for an image upload; when empty the post is text-only.
	 */
	private String shareImageUrl = null;
	PreferenceStore settings;
	
	Handler handler = new ShareEditHandler(this);

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.action_bar_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		shareButton = (ImageView) findViewById(R.id.action_bar_right);
		shareButton.setOnClickListener(this);
		shareButton.setImageResource(R.drawable.button_sinahead);

		titleView = (TextView) findViewById(R.id.action_bar_title);
		titleView.setText(R.string.share_weibo);

		contentEdit = (EditText) findViewById(R.id.mood_content_edit);
		contentEdit.addTextChangedListener(this);

		countView = (TextView) findViewById(R.id.mood_word_count);

		clearButton = (ImageView) findViewById(R.id.mood_clear_edit);
		clearButton.setOnClickListener(this);

		emptyPanel = findViewById(R.id.empty_panel);
		panelText = (TextView) findViewById(R.id.empty_text);
	}

	private void loadIntentExtras() {
		settings = PreferenceStore.getInstance();

		Intent intent = getIntent();
		shareContent = intent.getStringExtra("shareContent");
		shareUrl = intent.getStringExtra("shareUrl");
		shareImageUrl = intent.getStringExtra("shareImageUrl");
	}

	private void setCountText(int count) {
		countView.setText(String.valueOf(count));
	}

	/**
	 * The counter shows StringUtil.utf8Length of the text, not its character count; with no
	 * initial content both counter and clear button stay hidden.
	 */
	private void refreshViews() {
		shareButton.setVisibility(View.VISIBLE);
		if (!StringUtil.isEmpty(shareContent)) {
			int count = StringUtil.utf8Length(shareContent);

			setCountText(count);

			clearButton.setVisibility(View.VISIBLE);
			countView.setVisibility(View.VISIBLE);
			// setText fires onTextChanged, which recomputes the same count and visibility.
			contentEdit.setText(shareContent);
		} else {
			clearButton.setVisibility(View.INVISIBLE);
			countView.setVisibility(View.INVISIBLE);
		}
	}

	private void showStatus(int resIdRes) {
		if (emptyPanel.getVisibility() == View.INVISIBLE) {
			emptyPanel.setVisibility(View.VISIBLE);
		}
		panelText.setText(resIdRes);
	}

	final void hideStatus() {
		if (emptyPanel.getVisibility() == View.VISIBLE) {
			emptyPanel.setVisibility(View.INVISIBLE);
			panelText.setText(null);
		}
	}

	/**
	 * A stored valid token goes straight to sendShare; otherwise authorization needs a network, so
	 * a missing connection only shows a toast.
	 */
	private void shareOrAuthorize() {
		if (hasValidSession()) {
			sendShare();
		} else {
			if (!NetworkUtil.isAnyNetworkConnected()) {
				UiHelper.getInstance().showToast(this,
						getString(R.string.net_error), 1000);

				return;
			}
			
			// Removing all WebView cookies before authorizing keeps the web login from reusing an
			// earlier session.
			CookieSyncManager.createInstance(this);
			final CookieManager cookieManager=CookieManager.getInstance();  
			cookieManager.removeAllCookie();
			
			Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://passport.example/auth/weibo").authorize(ShareEditActivity.this, new ShareWeiboAuthListener(this));
		}
	}

	final void sendShare() {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(this,
					getString(R.string.net_error), 1000);

			return;
		}

		// Reads the editor rather than the intent value, so the user's edits are what get sent.
		shareContent = contentEdit.getText().toString();
		if (StringUtil.isEmpty(shareContent)) {
			UiHelper.getInstance().showToast(this, R.string.mood_content_empty,
					1000);

			return;
		}
		// The limit applies to the user's text alone, before the link and app name are appended,
		// so the final post can be longer than 320.
		if (StringUtil.utf8Length(shareContent) > 320) {
			UiHelper.getInstance().showToast(this,
					getString(R.string.share_length_error), 1000);
			return;
		}

		// Example: text "hi" becomes "hi " + link + " @" + app name; this whole string is then
		// percent-encoded as UTF-8.
		shareContent = shareContent + " " + shareUrl + " @"
				+ getString(R.string.app_name);
		showStatus(R.string.dialog_sending);

		String token = settings.getSinaToken();
		String expires_in = settings.getSinaExpiresIn();
		StatusesAPI statusesAPI = new StatusesAPI(new Oauth2AccessToken(token,
				expires_in));

		shareContent = StringUtil.urlEncode(shareContent, "UTF-8");

		if (TextUtils.isEmpty(shareImageUrl)) {
			statusesAPI.update(shareContent, "0", "0",
					new ShareRequestListener(this));
		} else {
			// The image is copied to a fixed file name under the home path and the upload reads
			// that copy.
			String id = "sina_weibo_share";
			String path = DataManager.getHomePath();
			String newPath = path + id;
			DataManager.copyFile(shareImageUrl, newPath);

			statusesAPI.upload(shareContent, newPath, "0", "0",
					new ShareRequestListener(this));
		}
	}

	/**
	 * Validity is decided by the SDK from the stored token and expiry strings.
	 */
	private boolean hasValidSession() {
		Oauth2AccessToken accessToken = new Oauth2AccessToken(
				settings.getSinaToken(), settings.getSinaExpiresIn());
		return accessToken.isSessionValid();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The editor is touched only when it has text; the resulting onTextChanged hides the
		// counter and clear button.
		case R.id.mood_clear_edit:
			shareContent = contentEdit.getText().toString();

			if (!StringUtil.isEmpty(shareContent)) {
				contentEdit.setText("");
				shareContent = null;
			}
			break;
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.action_bar_right:
			shareOrAuthorize();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_weibo_layout);
		initViews();
		// settings is assigned in loadIntentExtras, which sendShare and hasValidSession rely on;
		// refreshViews needs both the views and shareContent, so it runs last.
		loadIntentExtras();
		refreshViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back first dismisses a visible status panel and only a second press closes the screen;
		// the key is always reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (emptyPanel.getVisibility() == View.VISIBLE) {
				emptyPanel.setVisibility(View.INVISIBLE);
				panelText.setText(null);
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int length = StringUtil.utf8Length(s.toString());
		setCountText(length);

		// Counter and button reappear on the first typed character and hide again when the text
		// becomes empty.
		if (s.length() > 0 && clearButton.getVisibility() == View.INVISIBLE) {
			clearButton.setVisibility(View.VISIBLE);
			countView.setVisibility(View.VISIBLE);
		}

		if (s.length() == 0) {
			clearButton.setVisibility(View.INVISIBLE);
			countView.setVisibility(View.INVISIBLE);
		}
	}
}
