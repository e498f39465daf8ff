/*
 * Browses directories, starting at the external storage path. Files are listed through
 * DataManager.listFilesSorted into a list shared with FileListAdapter. Item clicks go to
 * SelectFileItemClickListener, which can reach the package-visible currentPath, currentDir and
 * refreshList. Back moves up one "/" segment until the root is reached, then closes. If no storage
 * path exists, a toast is shown and no adapter is set.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.adapter.FileListAdapter;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectFileActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView backButton = null;
	private TextView titleView = null;

	/**
	 * These fields are package-visible for the item click listener.
	 */
	ListView fileListView;

	private String rootPath;
	String currentPath;
	File currentDir;

	private FileListAdapter adapter;
	private List fileList;

	private AdapterView.OnItemClickListener itemClickListener = new SelectFileItemClickListener(this);

	/**
	 * Refills the same list instance the adapter holds, then notifies it; this needs the adapter,
	 * which exists only when a root path was found.
	 */
	final void refreshList()
	{
		fileList.clear();
		fileList.addAll(DataManager.listFilesSorted(currentPath));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				this.finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_file_manage);

		backButton = (ImageView)this.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView)this.findViewById(R.id.title);
		titleView.setText(R.string.title_select_file);

		fileListView = (ListView)findViewById(R.id.file_list);
		rootPath = DataManager.getExternalStoragePath();
		if (rootPath == null)
		{
			UiHelper.getInstance().showToast(this, R.string.no_store_directory, 1000);
		}
		else
		{
			currentPath = rootPath;
			fileList = new ArrayList();
			fileList.addAll(DataManager.listFilesSorted(currentPath));

			adapter = new FileListAdapter(this, fileList, R.layout.file_list_item);
			fileListView.setAdapter(adapter);
			fileListView.setOnItemClickListener(itemClickListener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed by default; other keys fall through to the superclass.
		boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (rootPath == null)
			{
				finish();
			}
			else
			{
				if (currentPath.equals(rootPath))
				{
					finish();
				}
				else
				{
					// Cuts off the last path segment, so "/storage/emulated/0/Books/Dict" becomes
					// "/storage/emulated/0/Books".
					currentPath = currentPath.substring(0, currentPath.lastIndexOf("/"));
					refreshList();
				}
			}
		}
		else
		{
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}
}
