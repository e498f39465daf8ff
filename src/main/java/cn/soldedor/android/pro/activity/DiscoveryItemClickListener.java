/*
 * Forwards a tap on a list row to the discovery activity's openItem, passing only the row position
 * and not the row id.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

class DiscoveryItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoveryActivity activity;

    DiscoveryItemClickListener(DiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long i) {
        activity.openItem(position);
    }
}
