/*
 * Gallery that draws its children as a cover flow. Each child is rotated around the vertical axis
 * with a 3D Camera in proportion to its distance from the gallery's center. It is also shrunk and
 * faded as it moves away, and the selected child is drawn on top. Item sizes come from dimension
 * resources, scaled by the ratio of the screen width to the item width. The view always measures
 * to the full screen width. scale and the item sizes are static, so the last instance created sets
 * them for all.
 */
package cn.soldedor.android.pro.daily;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.soldedor.android.pro.R;

public class ViewCoverFlow extends Gallery {

	private static int itemSpacing = 70;
	private static int itemWidth = 480, itemHeight = 180;
	/**
	 * Screen width divided by item width, set by initScale and read by getScale and the spacing,
	 * height and fling calculations.
	 */
	private static float scale;
	private int scaledSpacing;
	
	private int galleryCenter;
	private Camera camera = new Camera();
	private float maxAngle = 60f;
	private float maxZoom = 3f;
	private float minScale = 2f / 3f;
	
	public ViewCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}
	
	public ViewCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView();
	}

	public static float getScale(){
		return scale;
	}
	
	private static int getChildCenter(View child) {
		return child.getLeft() + child.getWidth() / 2;
	}
	
	/**
	 * The angle is maxAngle times the offset over one step, spacing plus width. With spacing 60
	 * and width 300 the step is 360, so an offset of 180 gives 30 degrees. That yields zoom 3*(1 -
	 * 30*(1/3)/60) = 2.5.
	 */
	private void transformChild(View child, Transformation t, float offset) {
		camera.save();
		Matrix imageMatrix = t.getMatrix();

		// Uses the child's layout params, not its measured size, so children need explicit pixel
		// sizes. Every child must be an ImageView for the alpha casts.
		int height = child.getLayoutParams().height;
		int width = child.getLayoutParams().width;

		float rotationAngle = maxAngle * offset / (scaledSpacing + width);
		float absRotationAngle = Math.abs(rotationAngle);
		float absOffset = Math.abs(offset);
		int step = scaledSpacing + width;
		// Within half a step of center a child is opaque. Beyond that, alpha falls with distance.
		// At an offset of one full step, 360, alpha is 255*(1 - 360/3/360) = 170.
		if (absOffset < step / 2)
			((ImageView)child).setAlpha(255);
		else
			((ImageView)child).setAlpha((int)(255*(1 - (absOffset * 2 - step) / 3f / step)));
		
		// Rotation is clamped to ±maxAngle.
		if(rotationAngle > maxAngle)
			camera.rotateY(maxAngle);
		else if(rotationAngle < -maxAngle)
			camera.rotateY(-maxAngle);
		else
			camera.rotateY(rotationAngle);
		
		camera.getMatrix(imageMatrix);
		// The pre-translate and post-translate make the rotation and scaling pivot on the child's
		// center, not its top-left corner.
		imageMatrix.preTranslate(-(width / 2), -(height / 2));
		float zoom = maxZoom * (1 - absRotationAngle * (1 - minScale) / maxAngle);
		imageMatrix.postScale(zoom, zoom);
		imageMatrix.postTranslate(width / 2, height / 2);
		
		// Restoring the camera keeps one child's rotation from carrying into the next child's.
		camera.restore();
	}
	
	private void initView(){
		itemSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.common_daily_item_spacing);
		itemWidth = getContext().getResources().getDimensionPixelSize(R.dimen.common_daily_item_width);
		itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.common_daily_item_height);
		
		// Without these flags the framework would not call getChildStaticTransformation or
		// getChildDrawingOrder.
		setStaticTransformationsEnabled(true);
		setChildrenDrawingOrderEnabled(true);
		
		initScale();
		// Spacing scales with the screen. For example, 35 px at scale 2 gives 70.
		scaledSpacing = (int)(itemSpacing * scale);
		setSpacing(scaledSpacing);
	}
	
	private void initScale(){
		WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// For example, a 1080-pixel-wide display with itemWidth 360 gives scale 3.0.
		scale = (float)display.getWidth() / itemWidth;
	}
	/**
	 * Horizontal center of the gallery's content area
	 */
	private int getGalleryCenter() {
		int centerOfView = getPaddingLeft()	+ (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		return centerOfView;
	}

	/**
	 * Children from the selected one on are drawn in reverse order,
	 * so the selected child is drawn last.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Index of the selected child among the children on screen. If it is negative, the natural
		// order is kept. For childCount 5 and selectedIndex 2, the order is 0, 1, 4, 3, 2, so the
		// selected child comes last.
		int selectedIndex = getSelectedItemPosition() - getFirstVisiblePosition();
		if (selectedIndex < 0)
			return i;

		if (i >= selectedIndex) {
			if (i >= selectedIndex) {
				return childCount - 1- i + selectedIndex;
			} else {
				return selectedIndex;
			}
		} else {
			return i;
		}
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		int childCenter = getChildCenter(child);
		// Positive when the child's center lies left of the gallery's center. It uses
		// galleryCenter as cached by onSizeChanged.
		int offset = galleryCenter-childCenter;
		transformChild(child, t, offset);
		return true;
	}
	
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Horizontal fling speed is divided by 12 and by scale. At scale 3, a velocity of 3600
		// becomes 100.
		return super.onFling(e1, e2, velocityX / 12 / scale, velocityY);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Measure specs are ignored. Height is the item height times scale, so 120 at scale 3
		// gives 360.
		setMeasuredDimension(display.getWidth(), (int)(itemHeight * scale));
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Caches the center for getChildStaticTransformation, which runs on every child draw.
		this.galleryCenter = getGalleryCenter();
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
