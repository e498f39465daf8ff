/*
 * Caches the child views of one download_item row so DownloadListAdapter can rebind a recycled row
 * without repeating findViewById lookups. The adapter fills these fields on creation and keeps the
 * holder as the row view's tag.
 */
package cn.soldedor.android.pro.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolder {
	public ImageView icon = null;
	public TextView nameText = null;
	public TextView sizeText = null;
	public TextView detailText = null;
	public TextView percentText = null;
	public ProgressBar progressBar = null;
	public TextView actionText = null;
	public TextView statusText = null;
	public TextView versionText = null;
	public View selectedMark = null;
	public View actionLayout = null;
	public View buttonLayout = null;
	public View hintLayout = null;
	public ImageView statusIcon = null;
	public TextView leftButton = null;
	public TextView rightButton = null;
	public TextView hiddenButton = null;
	final DownloadListAdapter owner;
	public ViewHolder(DownloadListAdapter owner) {
		this.owner = owner;
	}
}
