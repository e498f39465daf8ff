/*
 * Base WheelAdapter that keeps registered DataSetObservers in a list created on first registration
 * and supplies no empty view; item count and item views come from subclasses.
 */
package cn.soldedor.android.pro.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableAdapter implements WheelAdapter {
	private List observers;
	
	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerObserver(DataSetObserver observer) {
		if (this.observers == null){
			this.observers = new LinkedList();
		}
		this.observers.add(observer);
	}

	@Override
	public void unregisterObserver(DataSetObserver observer) {
		// Unregistering before any registration does nothing.
		if (this.observers != null)
			this.observers.remove(observer);		
	}

}
