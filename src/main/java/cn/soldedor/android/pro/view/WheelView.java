/*
 * Draws a vertical strip of adapter item views, built in an inner LinearLayout, shifted so the
 * current item sits in the middle and then moved by scrollingOffset while dragging. onMeasure lays
 * out the items around the current one to learn the item height. onDraw calls rebuildItems to add
 * or recycle views for the range that covers the view, then translates the canvas and draws the
 * layout. Touch events go to a WheelScroller, and doScroll turns pixel movement into item changes
 * through setCurrentItem, which notifies the changing listeners. Adapter changes arrive through a
 * registered WheelDataObserver, and a recycler reuses item views between rebuilds.
 */
package cn.soldedor.android.pro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.widget.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel of items from a WheelAdapter, the current one in the middle; dragged and flung
 * through WheelScroller (after the open-source android-wheel, Apache-2.0).
 */
public class WheelView extends View {
	/**
	 * Horizontal inset in pixels on each side: the items layout is 2 * PADDING narrower than the
	 * view, and drawing shifts it right by PADDING.
	 */
	private static final int PADDING = 10;

	private int currentItem = 0;
	private int visibleItems = 5;
	/**
	 * 0 means the height is not known yet; getItemHeight caches the first child's height once one
	 * exists.
	 */
	private int itemHeight = 0;
	private boolean cyclic = false;

	WheelScroller wheelScroller;
	boolean scrollingPerformed;
	/**
	 * Pixel shift of the items from their centred place; a positive value moves them down, which
	 * brings earlier items into view.
	 */
	int scrollingOffset;

	private LinearLayout itemsLayout;
	/**
	 * Adapter index of the items layout's first child; it can be negative or past the end when
	 * empty filler views are shown.
	 */
	private int firstItem;
	private WheelAdapter viewAdapter;
	private WheelViewRecycler recycler = new WheelViewRecycler(this);
	private WheelDataObserver dataObserver = new WheelDataObserver(this);

	private List changingListeners = new LinkedList();
	private List scrollingListeners = new LinkedList();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		wheelScroller = new WheelScroller(getContext(), new WheelScrollCallback(this));
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
	}

	public WheelAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(WheelAdapter adapter) {
		// The old adapter must stop notifying this wheel before the new one is attached.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterObserver(dataObserver);
		}
		this.viewAdapter = adapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerObserver(dataObserver);
		}
		// Every cached view came from the old adapter, so all of them are dropped.
		invalidateWheel(true);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	void notifyScrollingStarted() {
		for (Object listener : scrollingListeners) {
			((OnWheelScrollListener) listener).onScrollingStarted(this);
		}
	}

	void notifyScrollingFinished() {
		for (Object listener : scrollingListeners) {
			((OnWheelScrollListener) listener).onScrollingFinished(this);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int itemCount = viewAdapter.getItemsCount();
		// Out of range is ignored unless the wheel is cyclic, in which case the index wraps: with
		// 5 items, -7 becomes 3 and 12 becomes 2.
		if (index < 0 || index >= itemCount) {
			if (!cyclic) {
				return;
			}
			while (index < 0) {
				index += itemCount;
			}
			index %= itemCount;
		}
		if (index != currentItem) {
			// The new item is centred, so the offset restarts at zero; doScroll restores its own
			// remainder afterwards.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			for (Object listener : changingListeners) {
				((OnWheelChangedListener) listener).onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public boolean isCyclic() {
		return cyclic;
	}

	/**
	 * clearCaches drops every item view; otherwise the shown ones are recycled for a rebuild.
	 */
	void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			recycler.clearViews();
			if (itemsLayout != null) {
				itemsLayout.removeAllViews();
			}
			scrollingOffset = 0;
		} else if (itemsLayout != null) {
			// An empty range hands the shown views back to the recycler, so the next draw builds
			// them again.
			recycler.recycleViews(itemsLayout, firstItem, new ItemsRange(0, 0));
		}
		invalidate();
	}

	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
			itemHeight = itemsLayout.getChildAt(0).getHeight();
			return itemHeight;
		}
		// Before any child exists, the height is split evenly and not cached: 250 px over 5 items
		// gives 50.
		return getHeight() / visibleItems;
	}

	private void createItemsLayout() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
	}

	/**
	 * The layout is measured twice: first unconstrained to learn its natural width, then at
	 * exactly the final width minus padding. With a natural width of 100 under AT_MOST 150, the
	 * result is 120; under AT_MOST 110 it is 110.
	 */
	private int calculateLayoutWidth(int widthSize, int mode) {
		itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = itemsLayout.getMeasuredWidth();
		if (mode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width = Math.max(width + 2 * PADDING, getSuggestedMinimumWidth());
			if (mode == MeasureSpec.AT_MOST && widthSize < width) {
				width = widthSize;
			}
		}
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width - 2 * PADDING, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// The items around the current one are laid out to learn the item height.
		if (itemsLayout != null) {
			recycler.recycleViews(itemsLayout, firstItem, new ItemsRange(0, 0));
		} else {
			createItemsLayout();
		}
		// With 5 visible items, 2 are added on each side; each one is prepended, so after the loop
		// the children run in ascending order and firstItem holds the lowest index added.
		int addItems = visibleItems / 2;
		for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
			if (addViewItem(i, true)) {
				firstItem = i;
			}
		}
		int width = calculateLayoutWidth(widthSize, MeasureSpec.getMode(widthMeasureSpec));
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			if (itemsLayout.getChildAt(0) != null) {
				itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
			}
			// 40 px items times 5 visible gives 200, capped at heightSize under AT_MOST.
			height = Math.max(itemHeight * visibleItems, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		itemsLayout.layout(0, 0, r - l - 2 * PADDING, b - t);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			if (rebuildItems()) {
				calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
				itemsLayout.layout(0, 0, getWidth() - 2 * PADDING, getHeight());
			}
			canvas.save();
			// Offset that puts the current item's centre at the view's centre. With current 7,
			// firstItem 4, items 40 px tall and a 200 px view: 3*40 + (40-200)/2 = 40, so item 7
			// (layout y 120..160) is drawn at 80..120.
			int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
			canvas.translate(PADDING, -top + scrollingOffset);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disabled or empty: the event is consumed and ignored.
		if (!isEnabled() || getViewAdapter() == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return wheelScroller.onTouchEvent(event);
	}

	/**
	 * Moves the wheel by delta pixels, stepping the current item by each whole item passed.
	 */
	void doScroll(int delta) {
		scrollingOffset += delta;
		int itemHeight = getItemHeight();
		// Whole items passed: with 40 px items, an offset of 90 gives count 2 and a remainder of
		// 10.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemCount = viewAdapter.getItemsCount();
		int fixPos = scrollingOffset % itemHeight;
		// A remainder of up to half an item is ignored; more than half moves one further item. An
		// offset of 70 gives count 1 and remainder 30, which is over 20, so count becomes 2.
		if (Math.abs(fixPos) <= itemHeight / 2) {
			fixPos = 0;
		}
		if (cyclic && itemCount > 0) {
			if (fixPos > 0) {
				pos--;
				count++;
			} else if (fixPos < 0) {
				pos++;
				count--;
			}
			while (pos < 0) {
				pos += itemCount;
			}
			pos %= itemCount;
		} else if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemCount) {
			count = currentItem - itemCount + 1;
			pos = itemCount - 1;
		} else if (pos > 0 && fixPos > 0) {
			pos--;
			count++;
		} else if (pos < itemCount - 1 && fixPos < 0) {
			pos++;
			count--;
		}
		// setCurrentItem resets scrollingOffset, so the value is saved first.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		// Keeps only the part not used up by whole items: 70 - 2*40 = -10.
		scrollingOffset = offset - count * itemHeight;
		if (scrollingOffset > getHeight()) {
			// A large positive offset is folded into the range from height to twice the height:
			// with a 200 px view, 450 becomes 250.
			scrollingOffset = scrollingOffset % getHeight() + getHeight();
		}
	}

	private ItemsRange getItemsRange() {
		int first = currentItem;
		int count = 1;
		// Grows one item on each side until the items cover the view: 40 px items in a 200 px view
		// give counts 1, 3 and then 5, with first at current - 2.
		while (count * getItemHeight() < getHeight()) {
			first--;
			count += 2;
		}
		// A non-zero offset reveals one more partial item, above when positive, plus one for each
		// whole item the offset spans.
		if (scrollingOffset != 0) {
			if (scrollingOffset > 0) {
				first--;
			}
			count++;
			int emptyItems = scrollingOffset / getItemHeight();
			first -= emptyItems;
			count += Math.abs(emptyItems);
		}
		return new ItemsRange(first, count);
	}

	/**
	 * Returns true when the set of child views changed, which tells onDraw to measure and lay the
	 * items out again.
	 */
	private boolean rebuildItems() {
		boolean updated;
		ItemsRange range = getItemsRange();
		if (itemsLayout != null) {
			int first = recycler.recycleViews(itemsLayout, firstItem, range);
			updated = firstItem != first;
			firstItem = first;
		} else {
			createItemsLayout();
			updated = true;
		}
		if (!updated) {
			updated = firstItem != range.getFirst() || itemsLayout.getChildCount() != range.getCount();
		}
		// When the recycled views start inside the range, the missing ones above are prepended;
		// otherwise the range is refilled from its first index.
		if (firstItem > range.getFirst() && firstItem <= range.getLast()) {
			for (int i = firstItem - 1; i >= range.getFirst(); i--) {
				if (!addViewItem(i, true)) {
					break;
				}
				firstItem = i;
			}
		} else {
			firstItem = range.getFirst();
		}
		int first = firstItem;
		for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
			// Leading items that give no view, counted while the layout is still empty, move the
			// first index forward.
			if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
				first++;
			}
		}
		firstItem = first;
		return updated;
	}

	private boolean addViewItem(int index, boolean first) {
		View view = getItemView(index);
		if (view != null) {
			if (first) {
				// true prepends at index 0, which keeps the children in ascending order when
				// walking downwards.
				itemsLayout.addView(view, 0);
			} else {
				itemsLayout.addView(view);
			}
			return true;
		}
		return false;
	}

	private View getItemView(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return null;
		}
		int count = viewAdapter.getItemsCount();
		// Without wrapping, positions outside the data get the adapter's empty filler view; cyclic
		// positions wrap into range.
		if (!cyclic && (index < 0 || index >= count)) {
			return viewAdapter.getEmptyView(recycler.getOutOfRangeView(), itemsLayout);
		}
		while (index < 0) {
			index = count + index;
		}
		index %= count;
		return viewAdapter.getItemView(index, recycler.getRecycledView(), itemsLayout);
	}
}
