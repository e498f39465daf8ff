package cn.soldedor.android.pro.pathview;

/**
 * Told which item of the ring menu was tapped, by its index in the list given to PathView.setItems.
 */
public interface PathListener {

	void onItemSelected(int index);
}
