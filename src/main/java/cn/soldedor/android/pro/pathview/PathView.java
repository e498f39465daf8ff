package cn.soldedor.android.pro.pathview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.soldedor.android.pro.R;

import java.util.List;

/**
 * The ring menu: the main image sits at the middle of one side and the items lie on a half circle
 * of satelliteDistance around it, opening towards the other side. They fly out from the main image
 * over expandDuration milliseconds.
 */
public class PathView extends FrameLayout {

	private ImageView mainView;
	private int satelliteDistance;
	private float totalSpacingDegree;
	private int expandDuration;
	/**
	 * The edge the bee was at: 3 the left one, so the ring opens to the right; otherwise the right
	 * one, so it opens to the left.
	 */
	private int startAngle;
	private PathAdapter adapter;
	private PathListener listener;
	private List items;

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PathView);
		satelliteDistance = a.getDimensionPixelSize(R.styleable.PathView_satelliteDistance, 0);
		totalSpacingDegree = a.getFloat(R.styleable.PathView_totalSpacingDegree, 180);
		expandDuration = a.getInt(R.styleable.PathView_expandDuration, 0);
		mainView = new ImageView(context);
		mainView.setImageResource(a.getResourceId(R.styleable.PathView_mainImage, 0));
		a.recycle();
		addView(mainView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
		((LayoutParams) mainView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | (startAngle == 3 ? Gravity.LEFT : Gravity.RIGHT);
	}

	public void setAdapter(PathAdapter adapter) {
		this.adapter = adapter;
	}

	public void setListener(PathListener listener) {
		this.listener = listener;
	}

	public void setItems(List items) {
		this.items = items;
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			MenuItem item = (MenuItem) items.get(i);
			item.iconView = new ImageView(getContext());
			item.iconView.setImageResource(item.iconRes);
			item.iconView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemSelected(index);
					}
				}
			});
			addView(item.iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Ends the fly-out at once, leaving every item in its place.
	 */
	public void stopAnimation() {
		if (items != null) {
			for (Object item : items) {
				((MenuItem) item).iconView.clearAnimation();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (items == null) {
			return;
		}
		int centerX = mainView.getLeft() + mainView.getWidth() / 2;
		int centerY = mainView.getTop() + mainView.getHeight() / 2;
		int side = startAngle == 3 ? 1 : -1;
		for (int i = 0; i < items.size(); i++) {
			ImageView icon = ((MenuItem) items.get(i)).iconView;
			double angle = Math.toRadians(adapter.getAngle(i, items.size(), totalSpacingDegree));
			int x = centerX + side * (int) Math.round(satelliteDistance * Math.sin(angle)) - icon.getMeasuredWidth() / 2;
			int y = centerY - (int) Math.round(satelliteDistance * Math.cos(angle)) - icon.getMeasuredHeight() / 2;
			icon.layout(x, y, x + icon.getMeasuredWidth(), y + icon.getMeasuredHeight());
			if (changed && expandDuration > 0) {
				TranslateAnimation flyOut = new TranslateAnimation(centerX - x - icon.getMeasuredWidth() / 2, 0, centerY - y - icon.getMeasuredHeight() / 2, 0);
				flyOut.setDuration(expandDuration);
				icon.startAnimation(flyOut);
			}
		}
	}
}
