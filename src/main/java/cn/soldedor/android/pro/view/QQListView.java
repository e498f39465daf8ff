/*
 * Pins one header view over an expandable list and rebinds it to the group of the first visible
 * row after every layout pass and every scroll. onMeasure and onLayout size and place the header
 * along with the list, bindHeader decides whether it is shown and refills it through the adapter,
 * and dispatchDraw paints it after the rows so it sits on top. The list is its own scroll
 * listener, so a listener set later through setOnScrollListener takes its place and the header
 * stops following scrolls.
 */
package cn.soldedor.android.pro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose header view stays pinned at the top, showing the group of the first
 * visible row (bound through the adapter's group view).
 */
public class QQListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private View headerView;
	/**
	 * Only bindHeader sets this, and dispatchDraw draws the header only while it is true, so the
	 * header stays hidden until a valid group has been bound.
	 */
	private boolean headerVisible = false;

	public QQListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		headerView = view;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
			bindHeader();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	private void bindHeader() {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		// The row's flat position is turned into a packed position and its group taken out; the
		// range check below covers a position that maps to no group, such as an empty list.
		int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		headerVisible = headerView != null && adapter != null && group >= 0 && group < adapter.getGroupCount();
		if (headerVisible) {
			// The header is passed as convertView and the returned view is dropped, so the header
			// changes only when the adapter fills the view it is given.
			adapter.getGroupView(group, true, headerView, this);
			// The width is fixed to the list's own width and the height left unbounded, so the
			// header spans the list and is as tall as its content.
			measureChild(headerView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
		}
	}

	/**
	 * Each scroll callback rebinds the header to the new first row and invalidates, so
	 * dispatchDraw paints the updated header.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (headerView != null) {
			bindHeader();
			invalidate();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
