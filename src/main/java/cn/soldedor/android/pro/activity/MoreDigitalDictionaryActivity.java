/*
 * Screen that lists dictionary plugins passed in the launching Intent as a serialized list,
 * together with a key string. onCreate sets the layout and calls populateDictionaries, which sets
 * up the title bar and adds one row per valid plugin built by createDictionaryView, with a divider
 * strip between rows. Each row keeps its plugin as the view tag and reports clicks, with the key,
 * to MoreDigitalDictionaryItemClickListener.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dictionary_center.DictionaryPlugin;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.util.ImageUtils;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class MoreDigitalDictionaryActivity extends BaseActivity {
	
	private View createDictionaryView(DictionaryPlugin app, String key) {
		// Null or invalid plugins give null, and the caller then adds neither a row nor a divider.
		if (app != null && app.isValid()) {
			View view = getLayoutInflater().inflate(R.layout.view_more_dictionary_shortcut_item, null);
			// The plugin is stored as the tag so the click handler can read it from the clicked
			// view.
			view.setTag(app);
			view.setOnClickListener(new MoreDigitalDictionaryItemClickListener(this, key));
			
            AsyncImageView imageView = (AsyncImageView) view.findViewById(R.id.dictionary_launcher_icon);
            imageView.activity = this;
            imageView.url = app.getIcon();
            imageView.width = getResources().getDimensionPixelSize(R.dimen.new_digital_dictionary_app_logo_size);
            imageView.height = getResources().getDimensionPixelSize(R.dimen.more_digital_dictionary_item_height);
            imageView.type = 0;
            imageView.keepExtension = false;
            // The cache lookup is set up through the view fields assigned above; a bitmap is set
            // only when the cache returns one.
            Bitmap appIconBitmap = ImageCacheManager.getInstance().loadImage(imageView);
            if (appIconBitmap != null) {
            	imageView.setImageBitmap(appIconBitmap);
            }
            
            TextView descrip = (TextView) view.findViewById(R.id.dictionary_launcher_description);
            // A grey label followed by the plugin description in orange, rendered by
            // Html.fromHtml.
            String str = "<font color='#adadad'>摘自：</font><font color='#ff7a57'>" + app.getDescription() + "</font>";
            descrip.setText(Html.fromHtml(str));
            
            TextView tags = (TextView) view.findViewById(R.id.dictionary_launcher_tags);
            tags.setText(app.getTagsText());
            
            TextView sample = (TextView) view.findViewById(R.id.dictionary_launcher_sample);
            return view;
		}
		return null;
	}
	
	private void populateDictionaries() {
    	ImageView backButton = (ImageView) findViewById(R.id.backButton);
    	backButton.setOnClickListener(new MoreDigitalDictionaryCloseListener(this));
    	backButton.setVisibility(View.VISIBLE);
    	TextView titleView = (TextView) findViewById(R.id.topSearchText);
    	titleView.setText(R.string.more_dictionary_plugins_text);
    	LinearLayout ddict = (LinearLayout) findViewById(R.id.more_dictionaries_id);

		Intent intent = getIntent();
		if (intent != null) {
			// An empty or missing list leaves the container with no rows.
			List dictionaries = (List) intent.getSerializableExtra("DIGITAL_DICTIONARY_APP");
			String dictSocketKey = intent.getStringExtra("DIGITAL_DICTIONARY_KEY");
			if (!StringUtil.isListEmpty(dictionaries)) {
				int padding = getResources().getDimensionPixelSize(R.dimen.new_digital_dictionary_layout_padding);
				for (int i = 0; i < dictionaries.size(); i++) {
					DictionaryPlugin app = (DictionaryPlugin) dictionaries.get(i);
					View v = createDictionaryView(app, dictSocketKey);
					if (v != null) {
						// A divider goes in only when the container already has a child, so n
						// valid plugins give n-1 dividers. For example, three valid plugins
						// produce five children: row, divider, row, divider, row.
						if (ddict.getChildCount() > 0) {
							LinearLayout line = new LinearLayout(this);
							Drawable drawable = ImageUtils.loadTiledDrawable(this, R.drawable.grey_x_vertical_divider_normal);
				    		line.setBackgroundDrawable(drawable);
				    		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				    		// The divider fills the width and uses the layout padding as its top
				    		// and bottom margin.
				    		params.setMargins(0, padding, 0, padding);
							line.setLayoutParams(params);
				    		ddict.addView(line);
				    	}
						ddict.addView(v);
					}
				}
			}
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_digital_dictionaries);
		populateDictionaries();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the current one with DictApplication whenever it resumes.
		DictApplication.getInstance().setCurrentActivity(this);
	}
}
