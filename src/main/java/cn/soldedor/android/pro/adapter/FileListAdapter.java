/*
 * Lists File objects using a row layout chosen by the caller. A regular file gets the file icon
 * and anything else gets the folder icon, and the file's name is shown as the title. The list
 * passed in is stored as given, so the adapter always reads its current contents.
 */
package cn.soldedor.android.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.download.ItemHolder;

import java.io.File;
import java.util.List;

public class FileListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<File> files = null;
	private int layoutId;

	public FileListAdapter(Context context, List<File> files, int layoutId) {
		this.inflater = LayoutInflater.from(context);
		this.files = files;
		this.layoutId = layoutId;
	}

	public int getCount() {
		return this.files.size();
	}

	public Object getItem(int position) {
		return this.files.get(position);
	}

	public long getItemId(int position) {
		// Ids come from File.hashCode, which depends on the path, so two entries with the same
		// path share an id.
		File file = this.files.get(position);
		return file.hashCode();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		File file = this.files.get(position);

		ItemHolder holder;

		if (convertView == null) {
			holder = new ItemHolder();

			// The layout given to the constructor must contain the download_file_item_icon and
			// download_file_item_title views.
			convertView = this.inflater.inflate(this.layoutId, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.download_file_item_icon);
			holder.title = (TextView) convertView.findViewById(R.id.download_file_item_title);

			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// isFile returns false both for directories and for paths that do not exist, so both cases
		// get the folder icon.
		if (file.isFile()) {
			holder.icon.setImageResource(R.drawable.downloads_file_selector);
		} else {
			holder.icon.setImageResource(R.drawable.downloads_folder_selector);
		}

		holder.title.setText(file.getName());
		return convertView;
	}
}
