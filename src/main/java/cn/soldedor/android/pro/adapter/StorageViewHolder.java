/*
 * Caches a storage mode row's title and indicator views, along with the adapter that created it.
 */
package cn.soldedor.android.pro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class StorageViewHolder {
	final StorageManageAdapter adapter;
	public TextView title;
	public ImageView icon;

	public StorageViewHolder(StorageManageAdapter adapter) {
		this.adapter = adapter;
	}
}
