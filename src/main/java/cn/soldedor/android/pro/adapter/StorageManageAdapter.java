/*
 * Lists the storage mode labels from the storage_mode_labels string array. The row whose position
 * equals storageType of the hosting SettingsStorageManageActivity gets the enabled flag, and every
 * other row gets the disabled flag. The context passed in must be that activity, because getView
 * casts it. Rows reuse a StorageViewHolder kept in the view's tag.
 */
package cn.soldedor.android.pro.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.SettingsStorageManageActivity;

public class StorageManageAdapter extends BaseAdapter {

	private String[] labels = null;
	private Context context = null;

	public StorageManageAdapter(Context context) {
		this.context = context;

		Resources resource = context.getResources();
		this.labels = resource.getStringArray(R.array.storage_mode_labels);
	}

	public int getCount() {
		return (this.labels != null) ? this.labels.length : 0;
	}

	public Object getItem(int position) {
		// A position at or beyond the label count returns a placeholder Object instead of
		// throwing.
		Object object = new Object();
		if ((this.labels != null)&&(position < this.labels.length)) {
			object = this.labels[position];
		}

		return object;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// For an out-of-range position, convertView is returned as it was given, which may be
		// null.
		if ((this.labels != null)&&(position < this.labels.length)) {
			StorageViewHolder holder = null;
			if (convertView == null) {
				holder = new StorageViewHolder(this);

				convertView = View.inflate(this.context, R.layout.storage_manage_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.storage_manage_item_text);
				holder.icon = (ImageView) convertView.findViewById(R.id.storage_manage_item_indicators);

				convertView.setTag(holder);
			} else {
				holder = (StorageViewHolder) convertView.getTag();
			}

			SettingsStorageManageActivity storageActivity = (SettingsStorageManageActivity) this.context;
			// With storageType 1, row 1 shows the enabled flag and rows 0 and 2 show the disabled
			// flag.
			if (storageActivity.storageType == position) {
				holder.icon.setBackgroundResource(R.drawable.system_config_flag_enable);
			} else {
				holder.icon.setBackgroundResource(R.drawable.system_config_flag_disable);
			}
			
			holder.title.setText(this.labels[position]);
		}

		return convertView;
	}
}
