/*
 * Shows the user's word-list categories as a list and routes taps to sync, sharing, category
 * editing, adding a category and opening one. Each onResume calls refreshList, which rebuilds the
 * adapter rows from ScbDao and PreferenceStore. Each row carries a view type, and onItemClick and
 * the edit-button check both depend on it. Tapping a category icon stores the chosen default
 * category and shows a one-time banner through showBanner. When the sync screen (request 11) or
 * the share screen (request 15) returns OK, the application tab is refreshed.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.model.CategoryAdapter;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.model.MenuConfig;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.view.CategoryImageView;

import java.util.ArrayList;
import java.util.List;

public class MemoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;

	private ImageView syncButton = null;
	private ImageView categoryButton = null;
	private TextView titleText = null;

	private CategoryAdapter adapter;
	/**
	 * Set in onCreate from the MEMO_INTENT_FROM extra; onKeyDown uses it to decide whether Back
	 * finishes this screen.
	 */
	private boolean fromIntent = false;
	/**
	 * Receives the message that refreshList posts after it loads a non-empty category list.
	 */
	private Handler handler = new MemoHandler(this);

	// 默认分类提示UI
	void showBanner(boolean show, boolean isScb) {
		// When showing, each banner variant appears at most once: the matching PreferenceStore
		// flag must still be true, and it is cleared below once the banner is shown. isScb picks
		// which flag and which arrow image apply. Hiding skips this check.
		if (show) {
			if (isScb) {
				if (!PreferenceStore.getInstance().isCancelDefaultCateTip()) {
					return;
				}
			} else {
				if (!PreferenceStore.getInstance().isDefaultCateTip()) {
					return;
				}
			}
		}

		try {
			View banner = findViewById(R.id.memo_category_banner);
			if (show) {
				Resources res = getResources();
				// The vertical offset is the title-bar height, one category padding, a 1px line,
				// the header padding, another 1px, then half the gap between the category padding
				// and the tip icon height. E.g. bar 48, padding 40, header 10, icon 20 gives
				// 48+40+1+10+1+(40-20)/2 = 110px.
				int top = findViewById(R.id.memo_title_bar).getHeight() + 0 + res.getDimensionPixelSize(R.dimen.memo_category_padding) + 1 + res.getDimensionPixelSize(R.dimen.memo_category_header_padding)
						+ 1 + (res.getDimensionPixelSize(R.dimen.memo_category_padding) - res.getDrawable(R.drawable.icon_tip).getIntrinsicHeight()) / 2;
				int left = res.getDimensionPixelSize(R.dimen.favorite_inner_margin) + res.getDimensionPixelSize(R.dimen.favorite_inner_padding);
				if (banner != null) {
					ImageView arrow = (ImageView) banner.findViewById(R.id.memo_category_banner_arrow);
					if (isScb) {
						arrow.setImageResource(R.drawable.down_arrow_shape_grey);
						PreferenceStore.getInstance().setCancelDefaultCateTip(false);
					} else {
						arrow.setImageResource(R.drawable.down_arrow_shape);
						PreferenceStore.getInstance().setDefaultCateTip(false);
					}
					// Tapping the banner hides it again through the memo_category_banner case in
					// onClick.
					banner.setOnClickListener(this);
					banner.setVisibility(View.VISIBLE);
					banner.setPadding(left, top, 0, 0);
				}
			} else {
				banner.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Binds the title-bar buttons, title and list; it must run before refreshList, which writes to
	 * titleText and adapter.
	 */
	private void initViews() {
		syncButton = (ImageView) findViewById(R.id.iv_summary_button);
		syncButton.setOnClickListener(this);
		syncButton.setVisibility(View.VISIBLE);
		syncButton.setImageResource(R.drawable.sync_button);

		categoryButton = (ImageView) findViewById(R.id.iv_edit_category);
		categoryButton.setOnClickListener(this);
		categoryButton.setImageResource(R.drawable.category_button);
		categoryButton.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.tv_dict_cloud_title);

		listView = (ListView) findViewById(R.id.lv_category);
		listView.setOnItemClickListener(this);
		// The activity is passed as both constructor arguments; the rows are filled later by
		// refreshList.
		adapter = new CategoryAdapter(this, this);
		listView.setAdapter(adapter);

	}

	/**
	 * Rebuilds the whole row list on each call. The title shows the username only when both uid
	 * and username are non-empty, otherwise a fixed title.
	 */
	final void refreshList() {
		String uid = PreferenceStore.getInstance().getUidOrZero();
		String username = PreferenceStore.getInstance().getUsername();
		if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(username)) {
			titleText.setText(R.string.title_back_word);
		} else {
			titleText.setText(username);
		}

		// 列表项类型：1 分享，2 头部，3 空，4 添加，5 底部
		List<ListItem> items = new ArrayList<ListItem>();
		ListItem listItem = new ListItem();
		listItem.setViewType(1);
		items.add(listItem);
		listItem = new ListItem();
		listItem.setViewType(2);
		items.add(listItem);
		// Resulting order: share row, header row, then either the loaded categories or one
		// empty-placeholder row, then the add row and the footer row.
		List<ListItem> fav = ScbDao.loadCategories(uid, false);
		if (!StringUtil.isListEmpty(fav)) {
			items.addAll(fav);
		} else {
			listItem = new ListItem();
			listItem.setViewType(3);
			items.add(listItem);
		}
		listItem = new ListItem();
		listItem.setViewType(4);
		items.add(listItem);
		listItem = new ListItem();
		listItem.setViewType(5);
		items.add(listItem);
		adapter.setItems(items);

		// 提示默认分类
		if (!StringUtil.isListEmpty(fav)) {
			// Posted only when categories exist; the handler runs it later on the main loop, after
			// the adapter already holds the new rows.
			Message msg = new Message();
			msg.what = 5;
			msg.arg1 = 1;
			msg.arg2 = 0;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Opens a dialog for naming a new category; AddMemoConfirmListener gets the input field and
	 * the dialog, and DialogDismissListener2 gets the dialog.
	 */
	private void showAddDialog() {
		StatisticsUtil.getInstance().trackEvent("b2");
		final Dialog dialog = new Dialog(this, R.style.DialogStyleDefault);
		View view = View.inflate(this, R.layout.common_dialog_edit, null);
		ViewVisibilityUtil.updateVisibilityInView(view);
		final EditText title = (EditText) view.findViewById(R.id.tv_input_text);
		title.setSelectAllOnFocus(true);
		TextView tipView = ((TextView) view.findViewById(R.id.dialog_title));
		tipView.setText(getString(R.string.name_hint));

		TextView btn = (TextView) view.findViewById(R.id.btnConfirm);
		btn.setOnClickListener(new AddMemoConfirmListener(this, title, dialog));
		btn = (TextView) view.findViewById(R.id.btnCancel);
		btn.setOnClickListener(new DialogDismissListener2(this, dialog));
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11 and 15 match the request codes that onClick uses for sync and onItemClick uses for
		// sharing; any other code or a non-OK result goes to the base class.
		if (requestCode == 11 && resultCode == RESULT_OK) { // 同步
			DictApplication.getInstance().refreshTab();
		} else if (requestCode == 15 && resultCode == RESULT_OK) { // 词单分享
			DictApplication.getInstance().refreshTab();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.memo_category_banner:
			showBanner(false, false);
			break;
		case R.id.category_item_image:
			CategoryImageView icon = (CategoryImageView) v;
			int index = icon.getCategoryId();
			// The default category is stored as the sentinel -999999 instead of its id; the same
			// value then picks the toast and the banner variant below.
			if (icon.isDefaultCategory()) {
				index = -999999;
			}
			PreferenceStore.getInstance().setDefaultCategoryIdNew(index);
			// Redraws the rows so the icons reflect the new default.
			adapter.notifyDataSetChanged();
			if (index == -999999) {
				UiHelper.getInstance().showToast(this, R.string.default_category_memo, 1000);
				showBanner(true, false);
			} else {
				UiHelper.getInstance().showToast(this, R.string.default_category_dict, 1000);
				showBanner(true, true);
			}
			break;
		case R.id.iv_summary_button: // 同步
			StatisticsUtil.getInstance().trackEvent("b1");
			startActivityForResult(new Intent(this, MemoSyncActivity.class), 11);
			break;
		case R.id.iv_edit_category: // 词单分类管理
			StatisticsUtil.getInstance().trackEvent("b3");
			List<ListItem> items = adapter.getItems();
			// Index 2 is the first row after the share and header rows. View type 0 there is what
			// onItemClick treats as category data; when the empty placeholder (type 3) sits there,
			// the check fails and a toast shows instead.
			if (items != null && items.size() > 2 && items.get(2).getViewType() == 0) {
				Intent intent = new Intent(this, EditCatergloryActivity.class);
				startActivity(intent);
			} else {
				UiHelper.getInstance().showToast(this, R.string.form_send_save_empty, 1000);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.memo_main);

		initViews();
		fromIntent = getIntent().getBooleanExtra("MEMO_INTENT_FROM", false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the rows built in refreshList; rows of types 2, 3 and 5 fall
		// through to the default case and do nothing.
		ListItem item = (ListItem) adapter.getItem(position);
		if (item == null) {
			return;
		}
		int type = item.getViewType();
		switch (type) {
		case 4: // 添加分类
			showAddDialog();
			break;
		case 0: // 分类数据
			// Looks up a saved filter by label "1", title and group. If none exists, a new one
			// gets label "1", index 1 and visible true; a saved one takes index from its type and
			// visible from its checked flag. In both cases the category's own fields are copied
			// over it before it is sent as the CATEGORY_FILTER extra.
			MenuConfig itemFilter = ScbDao.loadFilter("1", item.getTitle(), item.getGroup());
			if (itemFilter == null) {
				itemFilter = new MenuConfig();
				itemFilter.label = "1";
				itemFilter.index = 1;
				itemFilter.visible = true;
			} else {
				itemFilter.index = itemFilter.type;
				itemFilter.visible = itemFilter.checked;
			}
			itemFilter.iconUrl = item.getTitle();
			itemFilter.count = item.getGroup();
			itemFilter.summary = item.getSubtitle();
			itemFilter.detail = item.getDetail();
			itemFilter.hidden = true;
			itemFilter.status = item.getCount();
			if (item.getBadge() > 0) { // 有需要复习的单词
				// Opening the category clears its pending count in storage and subtracts the badge
				// from the daily review total: a review count of 12 with a badge of 3 leaves 9.
				ScbDao.updateAddCount(item.getPosition(), 0);
				DailyTaskManager mananger = DailyTaskManager.getInstance();
				mananger.setReviewCount(mananger.getReviewCount() - item.getBadge());
				item.setBadge(0);
				// 刷新TAB
				DictApplication.getInstance().refreshTab();
			}
			Intent intent = new Intent(this, MemoWordActivity.class);
			intent.putExtra("CATEGORY_FILTER", itemFilter);
			startActivity(intent);
			break;
		case 1: // 词单分享
			startActivityForResult(new Intent(this, ShareScbActivity.class), 15);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed by returning true; it finishes only when the screen was opened
		// with MEMO_INTENT_FROM, otherwise the application is told the tab resumed and the
		// activity stays.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromIntent) {
				finish();
			} else {
				DictApplication.getInstance().notifyTabResumed();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.getInstance().trackEvent("b");
		DictApplication.getInstance().setCurrentActivity(this);
		// Rebuilt on every resume so that categories added, edited or synced on other screens
		// appear on return.
		refreshList();
	}

}
