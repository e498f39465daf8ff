/*
 * Shows vocabulary categories as tabbed pages, one fragment per category, under a
 * TabPageIndicator. On create it first shows any list cached in a JSON file in the vocabulary
 * directory, then, if a network is connected, starts a query task (op 44) with the cache's md5.
 * When a cache was shown the query runs silently and its result is ignored; otherwise a loading
 * hint appears and the result either replaces the list or brings up the empty view. finishActivity
 * reports RESULT_OK only if setResultChanged(true) was called.
 */
package cn.soldedor.android.pro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.adapter.VocabularyCategoryAdapter;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.parser.ResourceListParser;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.vocabularycategory.VocabularyCategoryFragment;
import cn.soldedor.android.pro.vocabularycategory.VocabularyCategoryGroup;

import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 词汇速记中词汇列表
 * 
 */
public class VocabularyCategoryActivity extends FragmentActivity implements TaskCallback {
	
	private ImageView backButton;
	private TextView titleView;
	private View contentView;
	private View emptyView;
	private View searchClearView;
	private TextView searchText;
	/**
	 * Elements are VocabularyCategoryGroup, set from the cached JSON or from the query task's
	 * data.
	 */
	private List categories;
	private List fragments = null;
	private VocabularyCategoryAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private View.OnClickListener clickListener = new VocabularyCategoryClickListener(this);
	/**
	 * The one running category query; queryFavour cancels any earlier one, and the callbacks or
	 * Back clear it.
	 */
	private ActionTask favour = null;
	private boolean resultChanged = false;
	
	/**
	 * The clear bar serves as the loading hint; hiding it also clears its text so a stale hint is
	 * not shown later.
	 */
	private void hideSearchResult() {
		if (searchClearView.getVisibility() == View.VISIBLE) {
			searchClearView.setVisibility(View.INVISIBLE);
			searchText.setText(null);
		}
	}
	
	private void showHint(int resId) {
		if (searchClearView.getVisibility() == View.INVISIBLE) {
			searchClearView.setVisibility(View.VISIBLE);
		}
		searchText.setText(resId);
	}
	
	/**
	 * ignoreResult marks a background refresh: no network toast and no hint, and the callbacks
	 * skip the result because they read this flag back from args[1].
	 */
	void queryFavour(String md5, boolean ignoreResult) {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			//设备当前无网络连接，若不是后台更新则显示网络错误
			if (!ignoreResult) {
				UiHelper.getInstance().showToast(getApplicationContext(), 2131296263, 1000);
			}
			return;
		}
		
		if (!ignoreResult) {
			showHint(2131296264);
		}
		
		if (favour != null) {
			favour.cancelTask();
			favour = null;
		}
		favour = new ActionTask(44, new Object[]{md5, ignoreResult}, this);
		favour.start("");
	}
	
	/**
	 * 初始化View
	 */
	private void initViews() {
		backButton = (ImageView)findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(2131297190);
		
		searchClearView = findViewById(R.id.clearbar);
		searchText = (TextView)findViewById(R.id.clearhint);
		
		emptyView = findViewById(2131559013);
		emptyView.setOnClickListener(clickListener);
		
		tabIndicator = (TabPageIndicator)findViewById(R.id.tab_indicator);
		contentView = findViewById(R.id.content_container);
		viewPager = (ViewPager)findViewById(R.id.pager);
	}
	
	private void loadLocalCategories() {
		String cachePath = DataManager.getVocabularyDir() + "vocabulary_category.json";
		String sdcardJson = DataManager.readFileText(cachePath);
		ResourceListParser parser = new ResourceListParser();
		parser.parseBookList(sdcardJson);
		// With no usable cache, md5 stays empty and silent stays false, so the query shows the
		// hint and its result fills the screen.
		String md5 = "";
		boolean silent = false;
		if (!StringUtil.isListEmpty(parser.getBookList())) {
			categories = parser.getBookList();
			showCategories();
			silent = true;
			md5 = parser.getMd5();
		}
		queryFavour(md5, silent);
	}
	
	@SuppressWarnings("unchecked")
	private void showCategories() {
		if (!StringUtil.isListEmpty(categories)) {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			// Builds one fragment per category, passing its position, id, name and sub-category
			// list as arguments; titles feed the tabs in the same order.
			String[] titles = new String[categories.size()];
			fragments = new ArrayList<>();
			for (int i = 0; i < categories.size(); i++) {
				VocabularyCategoryGroup vocCat = (VocabularyCategoryGroup)categories.get(i);
				titles[i] = vocCat.getName();
				VocabularyCategoryFragment fragment = new VocabularyCategoryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("fragment_position", i);
				bundle.putString("vc_cate_id", vocCat.getId());
				bundle.putString("vc_cate_name", vocCat.getName());
				bundle.putSerializable("vc_sub_cate", (Serializable)vocCat.getSubCategories());
				fragment.setArguments(bundle);
				fragments.add(fragment);
			}
			
			// Keeps every category page alive offscreen; with 6 categories the limit is 6, so
			// switching tabs does not recreate fragments.
			viewPager.setOffscreenPageLimit(titles.length);
			pagerAdapter = new VocabularyCategoryAdapter(getSupportFragmentManager(), 
					fragments, titles);
			viewPager.setAdapter(pagerAdapter);
			tabIndicator.setViewPager(viewPager);
		} else {
			// An empty or null list falls back to the empty view.
			showEmptyState();
		}
	}
	
	final void finishActivity() {
		if (resultChanged) {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}
	
	@Override
	public void onSuccess(int op, TaskResult r) {
		// Any callback hides the loading hint before checking the op.
		hideSearchResult();
		if (op == 44) {
			favour = null;
			boolean ignore = (Boolean)r.args[1];
			// A background refresh ends here without touching the list already shown from cache.
			if (!ignore) {
				categories = (List)r.data;
				showCategories();
			}
		}
	}
	
	public void setResultChanged(boolean resultChanged) {
		this.resultChanged = resultChanged;
	}
	
	@Override
	public void onFailure(int op, TaskResult r) {
		hideSearchResult();
		if (op == 44) {
			favour = null;
			boolean ignore = (Boolean)r.args[1];
			if (!ignore) {
				// A failed foreground query shows the empty view, whose click listener is set in
				// initViews.
				showEmptyState();
			}
		}
	}
	
	private void showEmptyState() {
		emptyView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903285);
		initViews();
		loadLocalCategories();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// While the loading hint is visible, Back hides it and cancels the query instead of
        	// leaving the screen.
        	if (searchClearView.getVisibility() == View.VISIBLE) {
        		hideSearchResult();
    			if (favour != null) {
    				favour.cancelTask();
    				favour = null;
    			}
			} else {
				finishActivity();
			}
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}
	
}
