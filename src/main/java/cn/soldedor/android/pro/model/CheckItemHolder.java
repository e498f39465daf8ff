/*
 * Caches one result row's checkbox and label so ResultListAdapter can rebind a recycled row
 * without looking them up again.
 */
package cn.soldedor.android.pro.model;

import android.widget.CheckBox;
import android.widget.TextView;

public class CheckItemHolder {
	public CheckBox checkBox = null;
	public TextView labelText = null;
	final ResultListAdapter owner;

    public CheckItemHolder(final ResultListAdapter owner){
    	this.owner = owner;
    }
}
