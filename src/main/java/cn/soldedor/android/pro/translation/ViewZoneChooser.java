/*
 * Lets the user pick a rectangle on a bitmap. The bitmap is fitted into the view with its aspect
 * ratio kept, the area outside the frame left/top/right/bottom is dimmed, and four DragZone
 * handles drawn on top can be dragged by touch. onSizeChanged places the frame and bounds, onDraw
 * works out the fitted rectangle and scale on its first draw with a bitmap, and cropBitmap maps
 * the frame back into bitmap pixels. The view owns its bitmap: setBitmap and release recycle the
 * one it holds.
 */
package cn.soldedor.android.pro.translation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewZoneChooser extends View {
	/**
	 * Pointer position at the previous event, used to turn moves into deltas.
	 */
	private int lastX;
	private int lastY;
	
	private int viewWidth;
	private int viewHeight;
	
	private Bitmap bitmap;
	
	/**
	 * Frame edges in view pixels, package-visible; each DragZone receives this view when it is
	 * created.
	 */
	int left;
	int top;
	int right;
	int bottom;
	
	private Rect bounds;
	Paint paint;
	
	/**
	 * Four DragZone objects with indices 0 to 3, created in initPaint; activeZone is the one being
	 * dragged, or null.
	 */
	List zones = new ArrayList();
	DragZone activeZone = null;
	private boolean dragging = false;
	/**
	 * Where the bitmap is drawn inside the view, computed once; scale is bitmap pixels per view
	 * pixel.
	 */
	Rect cropRect;
	private double scale;

	public ViewZoneChooser(Context context)
	{
		super(context);
		initPaint(context);
	}
	
	public ViewZoneChooser(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaint(context);
	}
	
	private void initPaint(Context context)
	{
		paint = new Paint();
        paint.setAntiAlias(true);   // 设置画笔的锯齿效果
        
        zones.add(new DragZone(this, 0));
        zones.add(new DragZone(this, 1));
        zones.add(new DragZone(this, 2));
        zones.add(new DragZone(this, 3));
	}
	
	private void drawFrame(Canvas canvas)
	{
		paint.setColor(0xff02aacc);
        paint.setStrokeWidth(2);
        
        canvas.drawLine(left, top, right, top, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        // The bottom and right lines sit one pixel inside, so they stay within the frame.
        canvas.drawLine(left, bottom- 1, right, bottom - 1, paint);
        canvas.drawLine(right-1, top, right-1, bottom, paint);
	}
	
	private boolean selectZone(int x, int y)
	{
		// The first handle in list order whose hitTest passes becomes active; a miss clears any
		// earlier selection.
		Iterator it = zones.iterator();
		while(it.hasNext())
		{
			DragZone zone = (DragZone) it.next();
			if(zone.hitTest(x, y))
			{
				activeZone = zone;
				activeZone.setSelected(true);
				dragging = true;
				return true;
			}
		}
		
		if(null != activeZone)
		{
			activeZone.setSelected(false);
			activeZone = null;
			dragging = false;
		}
		return false;
	}
	
	/**
	 * Needs a prior onDraw with a bitmap, which sets cropRect and scale. Maps the frame into
	 * bitmap pixels: with scale 2, cropRect.left 0 and left 100, x is 200. x and y are clamped at
	 * 0, and w and h so the region ends within the bitmap.
	 */
	public Bitmap cropBitmap()
	{
		int x = (int)(scale * (left - cropRect.left));
		if (x < 0)
			x = 0;
		int y = (int)(scale*(top - cropRect.top));
		if (y < 0)
			y = 0;
		int w = (int)(scale*(right - left));
		if (x + w > bitmap.getWidth())
			w = bitmap.getWidth() - x;
		int h = (int)(scale*(bottom - top));
		if (y + h > bitmap.getHeight())
			h = bitmap.getHeight() - y;
		Bitmap b = Bitmap.createBitmap(bitmap, x,y, w,h);
		// The crop is copied to ARGB_8888, and each intermediate bitmap is recycled once the next
		// one exists; the caller owns the returned bitmap.
		Bitmap b2 = b.copy(Bitmap.Config.ARGB_8888, false);
		b.recycle();
		
		Matrix m = new Matrix();
		int width = b2.getWidth();
		int height = b2.getHeight();
		// After a 90 degree turn about the centre, createBitmap returns the rotated bounds, so a w
		// by h crop comes back h by w.
		m.setRotate(90, (float) width / 2, (float) height / 2);// 90度
		Bitmap rotatedBitmap = Bitmap.createBitmap(b2, 0, 0, width, height, m, false);
		
		b2.recycle();

		Bitmap b3 = rotatedBitmap.copy(Bitmap.Config.ARGB_8888, false);
		rotatedBitmap.recycle();
		return b3;
	}
	
	public void setBitmap(Bitmap in_bitmap)
	{
		// The old bitmap is recycled; cropRect and scale are kept and are recomputed only after
		// release clears cropRect.
		if(null == bitmap)
			bitmap = in_bitmap;
		else
		{
			bitmap.recycle();
			bitmap = in_bitmap;
		}
	}
	
	public void release()
	{
		if(null != bitmap)
		{
			bitmap.recycle();
			bitmap = null;
		}
		cropRect = null;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if(null != bitmap)
		{
			// Uses the larger of the width and height ratios, so the whole bitmap fits, and
			// centres it on the other axis. For a 1600x1200 bitmap in an 800x1200 view the ratios
			// are 2 and 1, so scale is 2, the drawn height is 600 and dy is 300, putting cropRect
			// at y 300 to 900. bounds must already be set by onSizeChanged.
			if(null == cropRect)
			{
				double width = bitmap.getWidth();
				double height = bitmap.getHeight();
				
				double w = width / bounds.right;
				double h = height / bounds.bottom;
				cropRect = new Rect(bounds);
				if(w > h)
				{
					scale = w;
					int dy = (int) (bounds.bottom - height / w) / 2;
					cropRect.top = dy;
					cropRect.bottom = bounds.bottom - dy;
				}
				else
				{
					scale = h;
					int dx = (int) (bounds.right - width / h) / 2;
					cropRect.left = dx;
					cropRect.right = bounds.right - dx;
				}
			}
			canvas.drawBitmap(bitmap, null, cropRect, paint);

			// Clipping out the frame with DIFFERENCE lets one half-transparent black fill over
			// bounds dim only the area outside it; restore removes the clip before the frame and
			// handles are drawn.
			canvas.save();
			canvas.clipRect(new Rect(left, top, right, bottom), Region.Op.DIFFERENCE );  
			paint.setColor(0x80000000);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(bounds, paint);
			canvas.restore();
		}

		drawFrame(canvas);
		
		// 依次绘制四个节点
		Iterator it = zones.iterator();
		while (it.hasNext()) {
			DragZone zone = (DragZone) it.next();
			zone.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		viewWidth = w;
		viewHeight = h;
		
		// Each resize moves the frame back to the middle half of the view: an 800x1200 view gives
		// 200,300 to 600,900.
		left = viewWidth / 4;
		top = viewHeight / 4;
		right = 3 * viewWidth / 4;
		bottom = 3 * viewHeight / 4;
		
		bounds = new Rect(0, 0, viewWidth, viewHeight);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Any action other than DOWN and MOVE, such as UP or CANCEL, ends the drag.
		switch(event.getAction()) 
        {
        case MotionEvent.ACTION_DOWN:           
            int x = (int) event.getX();
            int y = (int) event.getY();
            if(selectZone(x, y))
            {
            	lastX = x;
            	lastY = y;
            	invalidate();
            }
            break;
            
        case MotionEvent.ACTION_MOVE:
        	if(dragging && null != activeZone)
        	{
                x = (int) event.getX();
                y = (int) event.getY();
                // The handle moves by the change since the last event; lastX and lastY then
                // advance, so deltas are not counted twice.
                activeZone.dragBy(x - lastX, y - lastY);
                lastX = x;
            	lastY = y;
            	invalidate();
        	}
            break;
            
        default:
        	dragging = false;
        	if(null != activeZone)
        	{
        		activeZone.setSelected(false);
				activeZone = null;
				invalidate();
        	}
            break;
        }
        // Always true, so the view keeps receiving the rest of the gesture even when DOWN misses
        // every handle.
        return true;
	}
}
