/*
 * Shows a list of DictionaryOption entries and opens the screen that matches the tapped entry's
 * key. onCreate wires up the title, the list and the adapter, then buildItemList puts together the
 * fixed entries and appends any entries parsed from a discovery_cooperation.json file. openItem
 * turns a key into an Intent. The dictionary keys "h", "l", "z" and "e" open
 * DictionaryCenterActivity with request code 12, and onActivityResult uses that code to re-read
 * the update flags from PreferenceStore and reset each entry's star. The back key is consumed and
 * reported to DictApplication instead of reaching the base class.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dictionary_center.DictionaryOption;
import cn.soldedor.android.pro.parser.CooperationParser;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryActivity
    extends BaseActivity
{
    /** Item list view in UI */
    private ListView listView;
    /** Item list view adapter */
    private DiscoveryListAdapter adapter;
    /** Top title view */
    private TextView titleView = null;

    /**
     * Initialize UI views
     */
    private void initViews()
    {
        // Title view
        titleView = (TextView)findViewById(R.id.title_bar_title);
        titleView.setText(R.string.discovery_title);
        // Item list view
        listView = (ListView)findViewById(R.id.discovery_list_view);
        // Taps on rows go to DiscoveryItemClickListener, which is given this activity.
        listView.setOnItemClickListener(new DiscoveryItemClickListener(this));
        // The adapter must exist before loadItems runs, because loadItems calls setItems on it
        // with no null check.
        adapter = new DiscoveryListAdapter(this, this);
        listView.setAdapter(adapter);
    }

    /**
     * Load item list
     */
    private void loadItems()
    {
        // The whole list is rebuilt from resources, PreferenceStore and the JSON file on each call
        // and handed to the adapter in one step.
        List<DictionaryOption> items = buildItemList();
        adapter.setItems(items);
    }

    final void openItem(int position)
    {
        // Does nothing if initViews has not created the adapter yet.
        if (adapter != null)
        {
            DictionaryOption item = (DictionaryOption)adapter.getItem(position);
            // The "title" entry is a header row, so tapping it opens nothing; a position with no
            // item is ignored too.
            if (item != null && !("title".equals(item.getKey())))
            {
                Intent intent = null;
                // -1 means a plain startActivity. Only the four dictionary keys set 12, so only
                // their return reaches the refresh in onActivityResult.
                int requestCode = -1;
                // The constant is compared with equals on its left, so a null key falls through
                // every branch and no Intent is built.
                if ("trans".equals(item.getKey()))
                {// Translation
                    intent = new Intent(this, TranslationActivity.class);
                }
                else if ("h".equals(item.getKey()))
                {
                    // Each dictionary key logs its own statistics event first. The key itself goes
                    // out as GENUINE_DICTIONARY_TYPE, so one DictionaryCenterActivity serves all
                    // four.
                    StatisticsUtil.getInstance().trackEvent("g2");
                    intent = new Intent(this, DictionaryCenterActivity.class);
                    intent.putExtra("GENUINE_DICTIONARY_TYPE", "h");
                    requestCode = 12;
                }
                else if ("l".equals(item.getKey()))
                {
                    StatisticsUtil.getInstance().trackEvent("g1");
                    intent = new Intent(this, DictionaryCenterActivity.class);
                    intent.putExtra("GENUINE_DICTIONARY_TYPE", "l");
                    requestCode = 12;
                }
                else if ("z".equals(item.getKey()))
                {
                    StatisticsUtil.getInstance().trackEvent("g8");
                    intent = new Intent(this, DictionaryCenterActivity.class);
                    intent.putExtra("GENUINE_DICTIONARY_TYPE", "z");
                    requestCode = 12;
                }
                else if ("e".equals(item.getKey()))
                {
                    StatisticsUtil.getInstance().trackEvent("g9");
                    intent = new Intent(this, DictionaryCenterActivity.class);
                    intent.putExtra("GENUINE_DICTIONARY_TYPE", "e");
                    requestCode = 12;
                }
                else if ("cooperation".equals(item.getKey()))
                {// Cooperation page
                    intent = new Intent(this, CooperationActivity.class);
                    // Cooperation entries carry their own label and URL, and both are forwarded as
                    // extras.
                    intent.putExtra("cooperation_name", item.getLabel());
                    intent.putExtra("cooperation_url", item.getUrl());
                }
                // An unknown key leaves intent null, so the tap has no effect.
                if (intent != null)
                {
                    // Example: key "e" sets requestCode to 12 and goes through
                    // startActivityForResult; key "trans" keeps -1 and goes through startActivity.
                    if (requestCode >= 0)
                    {
                        startActivityForResult(intent, requestCode);
                    }
                    else
                    {
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Refresh the update markers of the dictionary items
     */
    private void refreshItemUrls()
    {
        // Only the starred flag of the four dictionary entries changes; the trans, title and
        // cooperation entries are left as they are. Example: if isGenuineDictionaryHHasUpdate now
        // returns false, the "h" entry loses its star.
        if (adapter != null)
        {
            List<DictionaryOption> itemList = adapter.getItems();
            if (!(StringUtil.isListEmpty(itemList)))
            {
                PreferenceStore pref = PreferenceStore.getInstance();
                for (DictionaryOption item : itemList)
                {
                    if ("h".equals(item.getKey()))
                    {
                        item.setStarred(pref.isGenuineDictionaryHHasUpdate());
                    }
                    else if ("l".equals(item.getKey()))
                    {
                        item.setStarred(pref.isGenuineDictionaryLHasUpdate());
                    }
                    else if ("z".equals(item.getKey()))
                    {
                        item.setStarred(pref.isGenuineDictionaryZHasUpdate());
                    }
                    else if ("e".equals(item.getKey()))
                    {
                        // Entry "e" reads the S update flag, the same flag buildItemList uses for
                        // it.
                        item.setStarred(pref.isGenuineDictionarySHasUpdate());
                    }
                }
                // Needed because the entries were changed in place; setItems is not called, so the
                // list would not redraw on its own.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Build item list
     * @return List of item data
     */
    private List<DictionaryOption> buildItemList()
    {
        // The order of adds is the display order: trans, the header, l, e, h, z, then the
        // cooperation entries. With no parsed cooperations the list holds six entries.
        List<DictionaryOption> itemList = new ArrayList<DictionaryOption>();
        Resources res = getResources();
        PreferenceStore pref = PreferenceStore.getInstance();
        // Translation item
        DictionaryOption cameraItem = new DictionaryOption();
        cameraItem.setKey("trans");
        cameraItem.setLabel(res.getString(R.string.discovery_trans_title));
        // setPosition is given a drawable resource id, the image for this entry.
        cameraItem.setPosition(R.drawable.discovery_item_camera_image);
        // The trans, title and z entries are built with enabled false, and l, e and h with enabled
        // true.
        cameraItem.setEnabled(false);
        itemList.add(cameraItem);
        // Genuine dictionary title item
        DictionaryOption titleItem = new DictionaryOption();
        titleItem.setKey("title");
        // The header has no image and no star; its key "title" is what openItem skips.
        titleItem.setLabel(res.getString(R.string.discovery_genuine_dictionary_title));
        titleItem.setEnabled(false);
        itemList.add(titleItem);
        // Genuine dictionary item "l"
        DictionaryOption lOption = new DictionaryOption();
        lOption.setKey("l");
        lOption.setLabel(res.getString(R.string.discovery_genuine_l_title));
        lOption.setPosition(R.drawable.discovery_item_l_image);
        lOption.setEnabled(true);
        // The star starts from the stored update flag and is reset by refreshItemUrls after a
        // return from the dictionary center.
        lOption.setStarred(pref.isGenuineDictionaryLHasUpdate());
        itemList.add(lOption);
        // Genuine dictionary item "e"
        DictionaryOption eOption = new DictionaryOption();
        eOption.setKey("e");
        eOption.setLabel(res.getString(R.string.discovery_genuine_e_title));
        eOption.setPosition(R.drawable.discovery_item_e_image);
        eOption.setEnabled(true);
        eOption.setStarred(pref.isGenuineDictionarySHasUpdate());
        itemList.add(eOption);
        // Genuine dictionary item "h"
        DictionaryOption hOption = new DictionaryOption();
        hOption.setKey("h");
        hOption.setLabel(res.getString(R.string.discovery_genuine_h_title));
        hOption.setPosition(R.drawable.discovery_item_h_image);
        hOption.setEnabled(true);
        hOption.setStarred(pref.isGenuineDictionaryHHasUpdate());
        itemList.add(hOption);
        // Genuine dictionary item "z"
        DictionaryOption zOption = new DictionaryOption();
        zOption.setKey("z");
        zOption.setLabel(res.getString(R.string.discovery_genuine_z_title));
        zOption.setPosition(R.drawable.discovery_item_z_image);
        zOption.setEnabled(false);
        zOption.setStarred(pref.isGenuineDictionaryZHasUpdate());
        itemList.add(zOption);
        // Cooperation item list
        List<DictionaryOption> cooperationList = CooperationParser.parseCooperations(
                                                 DataManager.readFileText(
                                                 DataManager.getXmlPath() +
                                                 "discovery_cooperation.json"));
        // The JSON text from the data directory is parsed into extra entries. A null or empty
        // result adds nothing, which leaves the six fixed entries.
        if (!(StringUtil.isListEmpty(cooperationList)))
        {
            itemList.addAll(cooperationList);
        }
        return itemList;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh runs for any result code, so the stars are re-read even when the dictionary
        // center returns without an OK result.
        if (requestCode == 12)
        {// Back from the dictionary center: refresh the update markers
            refreshItemUrls();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_activity);
        initViews();
        // Must come after initViews, which creates the adapter that loadItems fills.
        loadItems();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // Back is consumed here: DictApplication is notified, the base class never sees the key,
        // and this code does not finish the activity. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            DictApplication.getInstance().notifyTabResumed();
            handled = true;
        }
        else
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // The activity registers itself and logs the "g" event on every resume, not only the first
        // one.
        DictApplication.getInstance().setCurrentActivity(this);
        StatisticsUtil.getInstance().trackEvent("g");
    }
}
