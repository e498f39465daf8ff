/*
 * Contract for supplying a wheel's item count, a view per index, an empty placeholder view, and
 * data-change observers.
 */
package cn.soldedor.android.pro.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {
	int getItemsCount();
	View getItemView(int index, View convertView, ViewGroup parent);
	View getEmptyView(View convertView, ViewGroup parent);
	void registerObserver(DataSetObserver observer);
	void unregisterObserver(DataSetObserver observer);
}
