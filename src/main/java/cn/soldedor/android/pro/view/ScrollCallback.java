/*
 * Events a WheelScroller reports: scroll start, each vertical distance, scroll end and fling
 * finish.
 */
package cn.soldedor.android.pro.view;

public interface ScrollCallback {

	public abstract void onScrollStart();

	public abstract void onScroll(int distance);

	public abstract void onScrollEnd();

	public abstract void onFling();
}
