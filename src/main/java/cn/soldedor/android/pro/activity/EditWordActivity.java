/*
 * Shows the words of one category, chosen by a MenuConfig passed as CATEGORY_FILTER, with
 * checkboxes for removing words or moving them to another category. onCreate reads the filter,
 * loads the other categories into words, and loadWords fills the ResultListAdapter from ScbDao.
 * Each checkbox tap updates selectedItems and then calls updateButtons. updateButtons enables the
 * remove and move buttons based on the selection and on whether any other category exists. Leaving
 * through the back button or the back key returns result code 102 with the updated flag under
 * UPDATE_LIST.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.model.MenuConfig;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.model.ResultListAdapter;
import cn.soldedor.android.pro.model.WordListAdapter;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

import java.util.HashMap;
import java.util.List;

public class EditWordActivity
    extends BaseActivity
    implements View.OnClickListener
{
	private ListView wordList;
	private ResultListAdapter adapter;
	private TextView
	    titleView;
	private ImageView
		backButton,
		saveButton,
		deleteButton;
	/**
	 * Created lazily on the first tick; its keys are Integer row positions.
	 */
	HashMap selectedItems = null;
	/**
	 * The category filter from the launching Intent. Its iconUrl, count, detail, index and visible
	 * fields drive both DAO queries.
	 */
	MenuConfig
    	filter = null;
    /**
     * Holds the ListItem categories other than the current one; these are the move targets offered
     * by the picker.
     */
    List
    	words = null;
    /**
     * Sent back as UPDATE_LIST on exit; it starts as false.
     */
    boolean
    	updated = false;
	
	final void loadWords()
	{
	    List items = null;
		// Without a filter the title stays as laid out and the adapter receives null.
		if (filter != null)
	    {
            titleView.setText(filter.summary);
	    	items = ScbDao.loadWords(filter.iconUrl, filter.count, 
	    			filter.detail, filter.index, filter.visible, false);
		}
        adapter.setItems(items);
        updateButtons();
	}

    private void showCategoryPicker()
    {
    	// The picker opens only when both a filter and the category list exist. An empty category
    	// list still opens it.
    	if (words != null && words.size() >= 0 && filter != null)
    	{
			final Dialog dialog = new Dialog(this, R.style.My_dialog);
			View layout = View.inflate(this, R.layout.scb_cate_list, null);
			ViewVisibilityUtil.updateVisibilityInView(layout);
			TextView titleView = (TextView)layout.findViewById(R.id.dialog_title);
			titleView.setText(getString(R.string.word_move));
	
			// The local wordList and adapter hide the fields of the same names. The picker adapter
			// holds the categories and is handed to both the item click listener and the confirm
			// listener.
			ListView wordList = (ListView)layout.findViewById(R.id.category_picker_list);
			WordListAdapter adapter = new WordListAdapter(this);
			wordList.setAdapter(adapter);
			adapter.setItems(words);
			wordList.setOnItemClickListener(new WordPickerItemClickListener(this, adapter));
			final TextView
				yesButton = (TextView)layout.findViewById(R.id.dialog_btn_yes),
				cancelButton = (TextView)layout.findViewById(R.id.dialog_btn_cancel);
	    	yesButton.setOnClickListener(new EditWordMoveConfirmListener(this, dialog, adapter));
	    	cancelButton.setOnClickListener(new EditWordCancelListener(this, dialog));
			dialog.show();
			dialog.setContentView(layout);
    	}
    }

	private void showDeleteDialog()
	{
		// Uses the same confirm layout as the category screen but asks the remove question. Yes
		// goes to EditWordDeleteConfirmListener.
		final Dialog dialog = new Dialog(this, R.style.My_dialog);
		View layout = View.inflate(this, R.layout.scb_del_dialog, null);
		ViewVisibilityUtil.updateVisibilityInView(layout);
		TextView titleView = (TextView)layout.findViewById(R.id.scb_dialog_title);
		titleView.setText(R.string.scb_remove_ask_sure);
		final TextView
			yesButton = (TextView)layout.findViewById(R.id.dialog_btn_yes),
			cancelButton = (TextView)layout.findViewById(R.id.dialog_btn_cancel);
    	yesButton.setOnClickListener(new EditWordDeleteConfirmListener(this, dialog));
    	cancelButton.setOnClickListener(new EditWordDismissListener(this, dialog));
		dialog.show();
		dialog.setContentView(layout);
	}

	/**
	 * Enable and disable buttons according to state
	 */
    public void updateButtons()
    {
    	// Example: with two words ticked and three categories in words, both buttons are live; if
    	// words is empty, only the save button is.
    	if (selectedItems != null && selectedItems.size() > 0)
    	{
    		if (words != null && words.size() > 0)
    		{// Other categories exist, moving enabled
				deleteButton.setClickable(true);
				deleteButton.setImageResource(R.drawable.media_btm_btn_move);
    		}
    		else
    		{// No other category, moving disabled
				deleteButton.setClickable(false);
				deleteButton.setImageResource(R.drawable.media_btm_btn_move_disabled);
    		}
			saveButton.setClickable(true);
			saveButton.setImageResource(R.drawable.media_btm_btn_favorite);
    	}
    	else
    	{// Nothing selected, both buttons disabled
			saveButton.setClickable(false);
			saveButton.setImageResource(R.drawable.media_btm_btn_favorite_gray);
			deleteButton.setClickable(false);
			deleteButton.setImageResource(R.drawable.media_btm_btn_move_disabled);
    	}
    }

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.back_button:
			{
				// The caller receives result code 102 and the current updated flag.
				Intent data = new Intent();
				data.putExtra("UPDATE_LIST", updated);
				setResult(102, data);
				this.finish();
		    } 
			break;
		case R.id.save_fake_button:
			showDeleteDialog();
			break;
		case R.id.move_category:
			showCategoryPicker();
			break;
		case R.id.checkbox_result_item:
			{
			    CheckBox box = (CheckBox)view;
			    // The tag must be the row's Integer position. The checked state lives on the
			    // ResultItem and is mirrored in the map under that position.
			    int position = ((Integer)box.getTag()).intValue();
			    ResultItem item = (ResultItem)adapter.getItem(position);
			    item.setChecked(!item.getChecked());
				if (selectedItems == null)
				{
					selectedItems = new HashMap();
				}
		    	if (item.getChecked())
		    	{
		    	    selectedItems.put(position, item);
		    	}
		    	else
		    	{
		    		selectedItems.remove(position);
		    	}
		    	updateButtons();
	    	}
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_word_activity);
		titleView = (TextView)findViewById(R.id.title_bar_title);
		backButton = (ImageView)findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		saveButton = (ImageView)findViewById(R.id.save_fake_button);
		saveButton.setOnClickListener(this);
		deleteButton = (ImageView)findViewById(R.id.move_category);
		// deleteButton is the move_category view, so its taps reach showCategoryPicker.
		deleteButton.setOnClickListener(this);
		wordList = (ListView)findViewById(R.id.word_list);
		wordList.setOnItemClickListener(new WordItemClickListener(this));
		adapter = new ResultListAdapter(this, this);
		wordList.setAdapter(adapter);
	    Intent intent = getIntent();
	    // The filter must be put into the Intent as a Serializable MenuConfig; without it, no
	    // categories or words are loaded.
	    filter = (MenuConfig)intent.getSerializableExtra("CATEGORY_FILTER");
	    if (filter != null)
	    {
	    	words = ScbDao.loadCategories(filter.iconUrl, false);
	   		if (!(StringUtil.isListEmpty(words)))
	   		{
	   			// The current category is not a move target
	   			for (int i = 0; i < words.size(); i ++)
	   			{
	   				ListItem item = (ListItem) words.get(i);
	   				// The category whose group equals filter.count is the current one and is
	   				// dropped. The loop stops at the first match, so the index shift caused by
	   				// remove is never reached.
	   				if (filter.count == item.getGroup())
	   				{
	   					words.remove(i);
	   					break;
	   				}
	   			}
	   		}
	    }
		// Runs after words is set, so updateButtons sees the move targets.
		loadWords();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
			// Returns the same result as the back button.
			Intent data = new Intent();
			data.putExtra("UPDATE_LIST", updated);
			setResult(102, data);
        	finish();
            handled = true;
        }
        else
        {
            handled = super.onKeyDown(keyCode, event);
        }
		return handled;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
        DictApplication.getInstance().setCurrentActivity(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
	}

}
