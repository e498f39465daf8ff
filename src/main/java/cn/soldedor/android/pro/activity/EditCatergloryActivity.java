/*
 * Lists the current user's categories, where each row offers a checkbox and a tappable title for
 * renaming. onCreate finds the views and creates an ItemCheckAdapter that reports clicks to this
 * activity's onClick, then loadCategories fills it from ScbDao. Each checkbox tap toggles the
 * ListItem, updates selectedItems and then calls updateSaveButton. startDeletion shows a working
 * message in the empty view and starts one CategoryDeleteThread. While busy is set, a second start
 * and the back key are both ignored.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.model.CheckHolder;
import cn.soldedor.android.pro.model.ItemCheckAdapter;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Lets the user tick categories to delete, or rename one through a dialog. selectedItems maps each
 * list position to its ticked ListItem. The save button opens the delete dialog and is clickable
 * only while at least one entry is ticked. busy stays set while a CategoryDeleteThread runs.
 */
public class EditCatergloryActivity
    extends BaseActivity
    implements View.OnClickListener
{
	private ListView categoryList;
	private ItemCheckAdapter adapter;
    private View emptyView;
	private TextView 
		titleView,
		emptyText;
	private ImageView 
		backButton,
		saveButton;
	/**
	 * Created lazily on the first tick, so it stays null until the user ticks something. Its keys
	 * are Integer row positions.
	 */
	HashMap selectedItems = null;
	boolean
	    busy = false;

    Handler handler = new EditCategoryHandler(this);

    /**
     * Show Dialog to rename
     * @param position Position in List
     * @param holder View holder
     */
	private void showRenameDialog(int position, CheckHolder holder)
	{
		// A new rename dialog is built on each title tap. Nothing opens if the row has no item or
		// its holder is missing.
		ListItem item = (ListItem) adapter.getItem(position);
		if (item != null && holder != null)
		{
			final Dialog dialog = new Dialog(this, R.style.My_dialog);
			View layout = View.inflate(this, R.layout.edit_keypad_dialog, null);
			ViewVisibilityUtil.updateVisibilityInView(layout);
			TextView titleView = (TextView)layout.findViewById(R.id.dialog_title);
			titleView.setText(getString(R.string.category_rename));
			EditText labelView = (EditText)layout.findViewById(R.id.scb_dialog_data);
			labelView.setSelectAllOnFocus(true);
			// The field is filled with the current subtitle and the cursor goes to its end.
			// getSubtitle must not return null here, since its length is read.
			labelView.setText(item.getSubtitle());
			labelView.setSelection(item.getSubtitle().length());
			final TextView
				yesButton = (TextView)layout.findViewById(R.id.dialog_btn_yes),
				cancelButton = (TextView)layout.findViewById(R.id.dialog_btn_cancel);
	    	// The confirm listener receives the EditText, the item, the row holder and the dialog;
	    	// the rename itself happens in EditCategoryConfirmListener.
	    	yesButton.setOnClickListener(new EditCategoryConfirmListener
	    			(this, labelView, item, holder, dialog));
	    	cancelButton.setOnClickListener(new EditCategoryCancelListener
	    			(this, dialog));
			dialog.show();
			dialog.setContentView(layout);
		}
		
	}

    /**
     * Hide empty view
     */
    final void hideEmptyView()
    {
        // Hides the view with INVISIBLE, not GONE, so it keeps its space in the layout. The text
        // is cleared along with it.
        if (emptyView.getVisibility() == View.VISIBLE)
        {
            emptyView.setVisibility(View.INVISIBLE);
            emptyText.setText(null);
        }
    }

    /**
     * Load all categories of the current user
     */
	final void loadCategories()
	{
        PreferenceStore ps = PreferenceStore.getInstance();
        String uid = ps.getUid();
        String name = ps.getUsername();
       
        // The username is shown only when both uid and username are non-empty; otherwise the
        // sign-up string is shown.
        if (uid != null && uid.length() > 0 && name != null && name.length() > 0)
        {
        	titleView.setText(name);
        }
        else
        {
        	titleView.setText(R.string.lion_fue_sign_up);
        }
        // An empty uid becomes "0", so the DAO query still runs when PreferenceStore has no uid.
        if (StringUtil.isEmpty(uid))
        {
        	uid = "0";
        }
        List words = ScbDao.loadCategories(uid, false);
        adapter.setItems(words);
        // The save button follows selectedItems, which a reload does not clear.
        updateSaveButton();
	}
	
    private void showEmptyMessage(int resId)
    {
		// Only the INVISIBLE state, the one hideEmptyView leaves, is switched to VISIBLE. The
		// message is set in every case.
		if (emptyView.getVisibility() == View.INVISIBLE)
		{
			emptyView.setVisibility(View.VISIBLE);
		}
		emptyText.setText(resId);
    }
    private void showDeleteDialog()
	{
		// A new dialog is made on each call. Yes goes to EditCategoryDoneListener and cancel goes
		// to EditCategoryDismissListener, and both are given the dialog.
		final Dialog dialog = new Dialog(this, R.style.My_dialog);
		View layout = View.inflate(this, R.layout.scb_del_dialog, null);
		ViewVisibilityUtil.updateVisibilityInView(layout);
		TextView titleView = (TextView)layout.findViewById(R.id.scb_dialog_title);
		titleView.setText(R.string.scb_delete_ask_sure);
		final TextView
			yesButton = (TextView)layout.findViewById(R.id.dialog_btn_yes),
			cancelButton = (TextView)layout.findViewById(R.id.dialog_btn_cancel);
    	yesButton.setOnClickListener(new EditCategoryDoneListener(this, dialog));
    	cancelButton.setOnClickListener(new EditCategoryDismissListener(this, dialog));
		dialog.show();
		dialog.setContentView(layout);
	}
    final void startDeletion()
    {
        // The busy check stops a second tap from starting another CategoryDeleteThread. busy is
        // set before the thread starts.
        if (!busy)
        {
            showEmptyMessage(R.string.edit_scb_working);
        	busy = true;
        	new CategoryDeleteThread(this).start();
        }
    }
    private void updateSaveButton()
    {
    	// Example: after ticking rows 0 and 3 the map holds two entries and the button is
    	// clickable with the normal image. Unticking both empties the map and brings back the grey
    	// image.
    	if (selectedItems != null && selectedItems.size() > 0)
    	{
			saveButton.setClickable(true);
			saveButton.setImageResource(R.drawable.media_btm_btn_favorite);
    	}
    	else
    	{
			saveButton.setClickable(false);
			saveButton.setImageResource(R.drawable.media_btm_btn_favorite_gray);
    	}
    }

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_button:
		    finish();
		    break;
		case R.id.save_fake_button:
			showDeleteDialog();
			break;
		case R.id.tableview_item_checkbox:
			{
			    CheckBox box = (CheckBox)v;
			    // The checkbox tag must be an Integer row position, or the cast fails.
			    int position = ((Integer)box.getTag()).intValue();
				ListItem item = (ListItem) adapter.getItem(position);
				// Selection is toggled on the ListItem and mirrored in selectedItems under the
				// same position, so the two stay in step.
				item.setSelected(!item.getSelected());
				if (selectedItems == null)
				{
					selectedItems = new HashMap();
				}
		    	if (item.getSelected())
		    	{
		    	    selectedItems.put(position, item);
		    	}
		    	else
		    	{
		    		selectedItems.remove(position);
		    	}
		    	updateSaveButton();
			}
			break;
		case R.id.tableview_item_title:
			{
			    TextView text = (TextView)v;
				int position = ((Integer)text.getTag()).intValue();
				// The row's CheckHolder is the tag of the title's grandparent view, so the row
				// layout must keep that nesting.
				View grandParent = (View)text.getParent().getParent();
				CheckHolder holder = (CheckHolder)grandParent.getTag();
				showRenameDialog(position, holder);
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
		setContentView(R.layout.edit_category_activity);
		titleView = (TextView)findViewById(R.id.title_bar_title);
		backButton = (ImageView)findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		saveButton = (ImageView)findViewById(R.id.save_fake_button);
		saveButton.setOnClickListener(this);
		// The button starts out unclickable; updateSaveButton, called from loadCategories, sets
		// its real state.
		saveButton.setClickable(false);
		categoryList = (ListView)findViewById(R.id.category_list);
		categoryList.setOnItemClickListener(new EditCategoryItemClickListener(this));
		adapter = new ItemCheckAdapter(this, this);
		categoryList.setAdapter(adapter);
        emptyView = findViewById(R.id.scb_empty_list_view);
        emptyText = (TextView)findViewById(R.id.scb_empty_list_view_text);
		// Runs last because it writes to titleView, the adapter and saveButton, which are set up
		// above.
		loadCategories();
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
        	// Back is always consumed. While a deletion is running it does nothing; otherwise the
        	// activity finishes.
        	if (!busy)
        	{
            	finish();
        	}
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
        // Registers this as the current activity on every resume.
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
