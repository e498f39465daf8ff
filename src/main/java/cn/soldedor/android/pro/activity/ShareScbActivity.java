/*
 * Shows the word-book groups from local search as collapsible sections, each listing its entries
 * with an add button, and lets the user act on one entry through a status panel. populateList
 * builds one section per non-empty group, and bindGroup fills entry rows lazily and flips the
 * group's expanded flag. The back button, section headers, add buttons and both panel buttons all
 * share one ShareScbClickListener, and headers and add buttons carry their group or word as the
 * view tag. onWordTap checks whether a category named after the entry exists and shows a
 * modify/delete or ok/cancel panel. requestWord runs an ActionTask with code 36; the TaskCallback
 * methods clear currentTask, update the panel and mark dataChanged so leaving reports RESULT_OK.
 */
package cn.soldedor.android.pro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dictionary.ExpandableSection;
import cn.soldedor.android.pro.dictionary.WordDetail;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.localsearch.LocalSearch2;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;

import java.util.List;

public class ShareScbActivity extends BaseActivity implements TaskCallback {
	private ImageView backButton = null;
	private TextView headerTitle = null;

	private LinearLayout listLayout;

	private View.OnClickListener clickListener = new ShareScbClickListener(this);

	/**
	 * Non-null while a request runs; onWordTap, requestWord and the back key do nothing while it
	 * is set, and both task callbacks reset it.
	 */
	private ActionTask currentTask = null;
	/**
	 * Set only after a successful request, so finishWithResult returns RESULT_OK just when
	 * something was done.
	 */
	private boolean dataChanged = false;
	private View statusPanel;
	private TextView titleText;
	private ProgressBar progressBar;
	private TextView messageText;
	private View buttonRow;
	private TextView primaryButton;
	private TextView secondaryButton;

	private View createWordView(WordDetail word) {
		View view = View.inflate(getApplicationContext(),
				R.layout.scb_list_word_item_layout, null);

		ImageView addButton = (ImageView) view.findViewById(R.id.word_add);
		addButton.setOnClickListener(clickListener);
		addButton.setTag(word);

		TextView phonetic = (TextView) view.findViewById(R.id.phonetic);
		phonetic.setText(word.getPhonetic());
		
		TextView content = (TextView) view.findViewById(R.id.mean);
		// The second line shows the entry's count followed by a fixed suffix, not a meaning.
		content.setText(new StringBuilder(String.valueOf(word.getCount())).append("个词汇").toString());
		
		return view;
	}

	private View createGroupView(ExpandableSection group) {
		// Empty or null groups yield null, and populateList skips them.
		if (group == null || StringUtil.isListEmpty(group.getItems())) {
			return null;
		}
		View view = View.inflate(getApplicationContext(),
				R.layout.share_scb_list_item_layout, null);
		View header = view.findViewById(R.id.call_header);
		header.setOnClickListener(this.clickListener);
		header.setTag(group);

		TextView textView = (TextView) view.findViewById(R.id.call_header_text);
		textView.setText(group.getText());

		bindGroup(view, group);

		return view;
	}

	/**
	 * state selects the panel layout: 1 modify/delete, 2 progress with no buttons, 3 one next-step
	 * button, 4 ok/cancel; any other value only updates title and message.
	 */
	private void setState(int state, String title, String msg) {
		if (statusPanel.getVisibility() != View.VISIBLE) {
			statusPanel.setVisibility(View.VISIBLE);
		}

		titleText.setText(title);
		messageText.setText(msg);

		switch (state) {
		case 1: {
			progressBar.setVisibility(View.GONE);
			buttonRow.setVisibility(View.VISIBLE);

			primaryButton.setVisibility(View.VISIBLE);
			primaryButton.setText(R.string.modify);

			secondaryButton.setVisibility(View.VISIBLE);
			secondaryButton.setText(R.string.delete);
			break;
		}
		case 2: {
			progressBar.setVisibility(View.VISIBLE);
			buttonRow.setVisibility(View.GONE);

			break;
		}
		case 3: {
			progressBar.setVisibility(View.GONE);
			buttonRow.setVisibility(View.VISIBLE);

			primaryButton.setVisibility(View.VISIBLE);
			primaryButton.setText(R.string.next_step);

			secondaryButton.setVisibility(View.GONE);
			break;
		}
		case 4: {
			progressBar.setVisibility(View.GONE);
			buttonRow.setVisibility(View.VISIBLE);

			primaryButton.setVisibility(View.VISIBLE);
			primaryButton.setText(R.string.ok);

			secondaryButton.setVisibility(View.VISIBLE);
			secondaryButton.setText(R.string.cancel);
			break;
		}
		default:
			break;
		}
	}

	void onWordTap(View view) {
		WordDetail word = (WordDetail) view.getTag();
		if (word == null || currentTask != null) {
			return;
		}

		// Looks up a category named after the entry's phonetic text for the current user id (or
		// zero).
		String uid = PreferenceStore.getInstance().getUidOrZero();
		ListItem item = ScbDao.loadCategoryByName(uid, word.getPhonetic());
		if (item != null) {
			// The found category is attached to the word, and the word is parked on the primary
			// button's tag so it is available when that button is clicked.
			word.setDetail(item);
			primaryButton.setTag(word);

			setState(1, word.getPhonetic(), this.getString(R.string.modify_tip));
		} else {
			primaryButton.setTag(word);
			setState(4, word.getPhonetic(), this.getString(R.string.scb_tip));
		}
	}

	/**
	 * Renders the current expanded flag and then flips it, so after each call the flag holds the
	 * state the next call will show. Entry rows are inflated only on the first expand and kept
	 * afterwards; collapsing just hides them.
	 */
	void bindGroup(View view, ExpandableSection group) {
		if (view == null || group == null
				|| StringUtil.isListEmpty(group.getItems())) {
			return;
		}
		ImageView expand = (ImageView) view.findViewById(R.id.call_expand);
		LinearLayout detailLayout = (LinearLayout) view
				.findViewById(R.id.call_detail_layout);

		List<WordDetail> details = group.getItems();

		if (group.isExpanded()) {
			expand.setImageResource(R.drawable.dict_arrow);

			detailLayout.setVisibility(View.VISIBLE);
			if (detailLayout.getChildCount() == 0) {
				for (int index = 0; index < details.size(); index++) {
					WordDetail word = details.get(index);
					View detailView = createWordView(word);
					if (detailView != null) {
						detailLayout.addView(detailView);
					}
				}
			}
		} else {
			expand.setImageResource(R.drawable.dict_arrow_d);

			detailLayout.setVisibility(View.GONE);
		}

		// Example: populateList sets the last group to true, so it opens and the flag becomes
		// false; the next bindGroup call collapses it and sets the flag back to true.
		group.setExpanded(!group.isExpanded());
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.action_bar_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);

		headerTitle = (TextView) findViewById(R.id.action_bar_title);
		headerTitle.setText(R.string.share_scb);

		listLayout = (LinearLayout) findViewById(R.id.dict_detail_list_layout);

		statusPanel = findViewById(R.id.status_panel);
		titleText = (TextView) findViewById(R.id.status_title_text);
		progressBar = (ProgressBar) findViewById(R.id.status_progress_bar);
		messageText = (TextView) findViewById(R.id.status_message_text);
		buttonRow = findViewById(R.id.button_row);
		primaryButton = (TextView) findViewById(R.id.primary_button);
		secondaryButton = (TextView) findViewById(R.id.second_button);
		
		primaryButton.setOnClickListener(this.clickListener);
		secondaryButton.setOnClickListener(this.clickListener);
	}

	void requestWord(WordDetail word) {
		if (currentTask != null || word == null) {
			return;
		}

		// The tag is cleared for the duration of the request; state 2 shows no buttons anyway.
		primaryButton.setTag(null);
		setState(2, word.getPhonetic(), this.getString(R.string.share_loading));

		// The word is the task's only argument; onSuccess reads it back from result.args[0].
		currentTask = new ActionTask(36, new Object[] { word }, this);
		currentTask.start("");
	}

	@SuppressWarnings("unchecked")
	private void populateList() {
		// Removes any earlier rows so a repeat call rebuilds the list instead of appending to it.
		if (listLayout.getChildCount() > 0) {
			listLayout.removeAllViews();
		}

		List<ExpandableSection> groupList = LocalSearch2.getInstance().getBookGroups();

		if (!StringUtil.isListEmpty(groupList)) {
			for (int index = 0; index < groupList.size(); index++) {
				ExpandableSection group = groupList.get(index);

				// Only the last group is forced open; the others keep whatever flag they already
				// have.
				if (index == (groupList.size() - 1)) {
					group.setExpanded(true);
				}

				View view = createGroupView(group);
				if (view != null) {
					listLayout.addView(view);
				}
			}
		}
	}

	final void finishWithResult() {
		if (dataChanged) {
			this.setResult(Activity.RESULT_OK);
		}
		this.finish();
	}

	final void hideStatusPanel() {
		if (statusPanel.getVisibility() == View.VISIBLE) {
			statusPanel.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onSuccess(int actionCode, TaskResult result) {
		// Cleared first so a new tap is accepted whatever the outcome.
		currentTask = null;
		switch (actionCode) {
		case 36: {
			// A null data result is treated like a failure: the panel is hidden and an error toast
			// shown.
			if (result.data != null) {
				dataChanged = true;
				WordDetail word = (WordDetail) result.args[0];
				primaryButton.setTag(null);
				setState(3, word.getPhonetic(), this.getString(R.string.scb_edit_tip));
			} else {
				hideStatusPanel();
				UiHelper.getInstance().showToast(getApplicationContext(),
						R.string.unknown_error, 1000);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onFailure(int actionCode, TaskResult result) {
		currentTask = null;
		switch (actionCode) {
		case 36: {
			hideStatusPanel();
			UiHelper.getInstance().showToast(getApplicationContext(),
					R.string.unknown_error, 1000);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_scb_layout);

		initViews();
		populateList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While a request runs, back is consumed and the screen stays open.
			if (this.currentTask == null) {
				finishWithResult();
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

}
