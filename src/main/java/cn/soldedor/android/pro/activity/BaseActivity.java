/*
 * Shared base for the app's screens: it offers toasts, soft-keyboard helpers, MobclickAgent
 * session hooks and the flow that files a looked-up word into one of the user's word lists.
 * addWord is the entry point. It reads the lists through getWordList and uses the default list
 * from PreferenceStore when it can. Otherwise it opens a chooser dialog, or the create-list dialog
 * from showEditDialog when no list exists. saveWord does the final checks and the ScbDao insert.
 */
package cn.soldedor.android.pro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.model.WordListAdapter;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

public abstract class BaseActivity extends Activity {
	
	public ImageView headerImage = null; 
	
	/**
	 * Loads the current user's word lists from ScbDao; an empty or missing uid is mapped to "0",
	 * the same key addWord uses, so both always query the same user.
	 */
	public final List getWordList() {
		PreferenceStore setting = PreferenceStore.getInstance();
		String uid = setting.getUid();
		String userId = StringUtil.isEmpty(uid) ? "0" : uid;
		return ScbDao.loadCategories(userId, false);
	}
	
	public void showToast(int resId) {
		UiHelper.getInstance().showToast(this, resId, 1000);
	}
	
	/**
	 * Builds the create-list dialog from dialog_base; the sure button's AddWordDialogListener
	 * receives the label field, the word and the dialog, while cancel only dismisses.
	 */
	public final void showEditDialog(final WordDetailInfo data) {
		final Dialog dialog = new Dialog(this, R.style.AppDialogTheme);
		
		View view = View.inflate(this, R.layout.dialog_base, null);
		ViewVisibilityUtil.updateVisibilityInView(view);

		final EditText editText = (EditText) view.findViewById(R.id.label);
		// Selecting all on focus lets typing replace any text already in the field.
		editText.setSelectAllOnFocus(true);
		
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(getString(R.string.nlb_add_title));
		
		TextView sure = (TextView) view.findViewById(R.id.sure);
		sure.setOnClickListener(new AddWordDialogListener(this,editText,data,dialog));
		
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new BaseDialogDismissClickListener(this, dialog));
					
		dialog.setContentView(view);	
		dialog.show();
	}
	
	/**
	 * Returns at once for a null word. isCreate chooses between the create-list dialog and a toast
	 * when no list exists; needTip chooses between the chooser dialog and saving straight into the
	 * first list.
	 */
	public final void addWord(WordDetailInfo wordDetailInfo, boolean isCreate, boolean needTip) {
		if (wordDetailInfo == null) {
			return;
		}

		// 1. check all the categories first.
		final List categories = getWordList();
		if (StringUtil.isListEmpty(categories)) {
			if (isCreate) {
				showEditDialog(wordDetailInfo);
			} else {
				showMessage(R.string.error_need_create_list);
			}
			return;
		}

		boolean needSelect = true;
		final PreferenceStore setting = PreferenceStore.getInstance();
		final int defaultListId = setting.getDefaultCategoryIdNew();
		
		// 2. check default category.
		final String uid = setting.getUid();
		// Same uid-to-"0" mapping as getWordList, so the default list is looked up under the same
		// user key.
		final String currentUid = StringUtil.isEmpty(uid) ? "0" : uid;
		ListItem category = ScbDao.loadCategoryById(currentUid, String.valueOf(defaultListId));
		// The default list wins when it does not yet hold the headword; if it holds it and is the
		// only list, there is nowhere else to put the word, so the method stops with a warning.
		if (category != null) {
			if (!ScbDao.hasWord(category.getDetail(), wordDetailInfo.getHeadwordText())) {
				needSelect = false;
			} else {
				if (categories.size() == 1) { // only one list.
					showMessage(R.string.warning_word_exist);
					return;
				}
			}
		} else {
			// The stored default id matches no list for this user, so it is reset to the -999999
			// marker; the chooser below then shows the set_default view.
			PreferenceStore.getInstance().setDefaultCategoryIdNew(-999999);
		}

		if (!needSelect) {
			saveWord(category, wordDetailInfo);
			return;
		}

		// let the user pick a list.
		if (!needTip) {
			// Without a prompt the word goes to the first list returned; if that list already has
			// it, saveWord reports the duplicate.
			saveWord((ListItem) categories.get(0), wordDetailInfo);
			return;
		}

		// read again, the default id may have been reset above.
		final int finalDefaultCategoryId = setting.getDefaultCategoryIdNew();
		final Dialog dialog = new Dialog(this, R.style.AppDialogTheme);
		View view = View.inflate(this, R.layout.dialog_base_list, null);
		ViewVisibilityUtil.updateVisibilityInView(view);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(getString(R.string.nlb_title_select));

		if (finalDefaultCategoryId == -999999) {
			view.findViewById(R.id.set_default).setVisibility(View.VISIBLE);
		}

		final ListView listView = (ListView) view.findViewById(R.id.items);
		final WordListAdapter adapter = new WordListAdapter(this);
		listView.setAdapter(adapter);
		adapter.setShowMarks(true);
		adapter.setKeyword(wordDetailInfo.getHeadwordText());
		adapter.setItems(categories);
		// Item taps and the sure button's listener both work through this same adapter instance.
		listView.setOnItemClickListener(new ListItemClickListener(this,adapter));
		
		TextView sure = (TextView) view.findViewById(R.id.sure);
		sure.setOnClickListener(new BaseDialogActionListener(this,dialog,adapter,wordDetailInfo));
		
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new BaseDialogDismissListener(this, dialog));
		
		dialog.show();
		dialog.setContentView(view);
	}
	
	/**
	 * Rejects a null list or word, or a word missing pronunciation, data or version, with the
	 * select-list warning, and a headword already in the list with the duplicate warning.
	 * Otherwise it builds a ResultItem and toasts success or failure from ScbDao.addWord.
	 */
	public final void saveWord(ListItem category, WordDetailInfo wordDetailInfo) {
		if (category == null || wordDetailInfo == null) {
			showMessage(R.string.warning_select_list);
			return;
		}

		final String phonetic = wordDetailInfo.getPronunciation();
		final String sort = wordDetailInfo.getData();
		final String urlPart = wordDetailInfo.getVersion();
		if (StringUtil.isEmpty(phonetic) || StringUtil.isEmpty(sort) || StringUtil.isEmpty(urlPart)) {
			showMessage(R.string.warning_select_list);
			return;
		}
		
		String listId = category.getDetail();
		String word = wordDetailInfo.getHeadwordText();
		if (ScbDao.hasWord(listId, word)) {
			showMessage(R.string.warning_word_exist);
			return;
		}
		
		ResultItem data = new ResultItem();
		data.setWord(word);
		data.setEntry(phonetic);
		data.setPinyin(sort);
		data.setPhrase(urlPart);
		data.setStatus(1);
		// The timestamp comes from TimeUtil.getServerTimeSeconds and the duration starts equal to
		// it; status and index both start at 1.
		data.setTimestamp(TimeUtil.getServerTimeSeconds());
		data.setDuration(data.getTimestamp());
		data.setIndex(1);
		data.setLevel(wordDetailInfo.getViewMode());
		data.setUrl(category.getTitle());
		data.setCategoryId(category.getGroup());
		
		if (ScbDao.addWord(data, listId)) {
			// The success text depends on the list's group id matching the stored default id; with
			// default id 7 and group 7 the toast is success_set_default_and_added.
			if (category.getGroup() == PreferenceStore.getInstance().getDefaultCategoryIdNew()) {
				showToast(R.string.success_set_default_and_added);
			} else {
				showToast(R.string.success_added);
			}
		} else {
			showMessage(R.string.fail_to_add);
		}
	}
	
	public void showMessage(int resId) {
		UiHelper.getInstance().showToast(this, resId, 1000);
	}
		
    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only while the input method reports active; HIDE_NOT_ALWAYS leaves a keyboard the
        // user opened explicitly.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * The framework callback runs first, then MobclickAgent; subclasses that override these must
     * call super to keep the session tracking.
     */
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }

	public void showSoftInput(View view) {
		 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.showSoftInput(view, 0);
   }
}
