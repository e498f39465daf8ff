/*
 * Draws a magnifier bubble over a snapshot bitmap supplied by the caller. updateMagnifier scales
 * the snapshot by 1.2 and uses it as a BitmapShader filling a square ShapeDrawable. It shifts the
 * shader so the touched point sits at the bubble's centre, places the bubble above the given top,
 * and invalidates. onDraw paints the shape and then a nine-patch frame around it; the frame is
 * cached in cachedBitmap and rebuilt only after the size argument changes.
 */
package cn.soldedor.android.pro.dictionary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.LogUtil;

/**
 * 放大镜view
 */
public class MagnifierView extends View {

	
	/**
	 * Owned by this view once passed in: it is recycled when the next background arrives.
	 */
	public Bitmap sourceBitmap;
	private ShapeDrawable shapeDrawable;
    private Matrix matrix = new Matrix();

    private int magnifierSize;/**绘制的放大镜高度*/
    private int padLeft;/**背景绘制填充距离各边的距离*/
    private int padRight;
    private int padTop;
    private int padBottom;
    private Bitmap cachedBitmap;/**缓存绘制好九宫格背景的bitmap*/
    private int backgroundResId;
    
    /**
     * Either 1.2, or 1 when scaling fails and scaledBitmap falls back to sourceBitmap.
     */
    private float scale;
    public Bitmap scaledBitmap;
    
    /**
     * 放大框的宽度
     */
    private int bubbleHeight;
    /**
     * 将dp单位转换成px单位
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel, e.g. 60dp at density 2.0 gives 120.5, which becomes 120.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    private Paint paint=null;
    /**
     * Uses the resource's nine-patch chunk so the frame stretches to any width and height, and
     * renders it once into an ARGB_8888 bitmap.
     */
    public static Bitmap createNinePatchBitmap(Context context, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(bitmap, bitmap.getNinePatchChunk(), new Rect(), null);
        ninePatchDrawable.setBounds(0,0,width,height);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        ninePatchDrawable.draw(canvas);
        return output;
    }
    
    /**
     * 缩放bitmap
     * @param bitmap
     * @param scale
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bitmap,float scale){
    	Bitmap result=null;
    	if(bitmap!=null){
        	int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // The scaled sizes are truncated, e.g. 101 * 1.2 = 121.2 becomes 121. If
            // createScaledBitmap throws, null is returned, as it is for a null input.
            w*=scale;
            h*=scale;
            try{
                  result=Bitmap.createScaledBitmap(bitmap, w, h, true);
            }catch (Exception e) {
                  e.printStackTrace();
            }
    	}
      return result;
}
    
    /**
     * 初始化默认参数
     */
    private void initDefaults(){
        // The bubble height is 60dp in pixels, while the frame paddings are raw pixels with a
        // larger bottom.
        this.magnifierSize = dpToPx(getContext(), 60);
        padLeft=14;
        padTop=14;
        padRight=14;
        padBottom=35;
        backgroundResId=R.drawable.loop_selector_bg;
    }
    public MagnifierView(Context context) {
        super(context);
        initDefaults();
    }
    
    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public MagnifierView(Context context, AttributeSet attrs ,int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }
    /**
	 * 回收一个bitmap对象。
	 * 
	 * @param bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		// Skips null and already-recycled bitmaps, and catches Errors as well as Exceptions.
		try {
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			LogUtil.logException("ShaderView", e);
		} catch (Error e) {
			LogUtil.logException("ShaderView", e);
		}
	}
	/**
	 * A change in size clears cachedBitmap so onDraw rebuilds the frame at the new width.
	 */
	private int lastSize;

	/**
	 * 外部调用来使放大镜显示。
	 * @param background 新的背景图，为null时沿用上一次的
	 * @param left 放大框中心的横坐标
	 * @param top 放大框画在此纵坐标的上方
	 * @param size 决定放大框的宽度
	 * @param touchx 触摸点在背景图上的横坐标
	 * @param touchy 触摸点在背景图上的纵坐标
	 */
	public void updateMagnifier(Bitmap background,int left, int top,int size,int touchx,int touchy){
		// With no new background and no shape yet there is nothing to shade with. After the first
		// call, a null background reuses the current shader.
		if(background==null && shapeDrawable==null)
			return;
		
        if(getVisibility()!=View.VISIBLE){
        	setVisibility(View.VISIBLE);
        }

        if(lastSize!=size){
        	//尺寸变化，需重新生成缓存背景
        	cachedBitmap=null;
        	lastSize=size;
        }
		
	    //放大框宽度为size的3/5
	    bubbleHeight=size*3/5;
	    
	    if(background!=null){
			recycleBitmap(sourceBitmap);
			sourceBitmap=background;
	
	        scale=1.2f;
	        // After an earlier fallback, scaledBitmap is the old source just recycled above, and
	        // the isRecycled check then skips it.
	        recycleBitmap(scaledBitmap);
	        scaledBitmap=scaleBitmap(sourceBitmap, scale);
	        if(scaledBitmap==null){
	        	// Setting scale to 1 keeps the translation below matching the unscaled bitmap.
	        	scaledBitmap=sourceBitmap;
	        	scale=1;
	        }
	        if(shapeDrawable==null){
	        	shapeDrawable=new ShapeDrawable(new RoundRectShape(new float[]{0,0,
	        			0,0,
	        			0,0,
	        			0,0}, null, null));
	        }
	        
		    //BitmapShader用放大后的bitmap来填充shapeDrawable
		    BitmapShader shapeDrawableSharder = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		    shapeDrawable.getPaint().setShader(shapeDrawableSharder);
	    }

	    //touchx，touchy是触摸点在原始bitmap上的位置。
	    //scale是放大的倍数。
	    //平移着色器，使放大后的触摸点位于放大框中心。
	    float translationX=bubbleHeight/2-touchx*scale;
	    float translationY=magnifierSize/2-touchy*scale;
	    
	    matrix.setTranslate(translationX, translationY);
	    shapeDrawable.getPaint().getShader().setLocalMatrix(matrix);

		//放大框画在top上方，其中心距top为magnifierSize/2的3倍
		int shapeDrawableLeft = left-bubbleHeight/2;
		// Example: magnifierSize 120, top 500 gives bounds from 260 to 380 vertically, so the
		// height is always magnifierSize. Horizontally the bounds run from left-bubbleHeight/2 to
		// left+bubbleHeight/2.
		int shapeDrawableTop = top-magnifierSize/2*3-magnifierSize/2;
        shapeDrawable.setBounds(shapeDrawableLeft, shapeDrawableTop, bubbleHeight/2+left, magnifierSize/2+top-magnifierSize/2*3);

		invalidate();
	    
	}
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// The frame bitmap is drawn after the shape, so it lies over it.
		shapeDrawable.draw(canvas);
    	Rect bound = shapeDrawable.getBounds();
        if(cachedBitmap==null){
		    //背景需是nine patch图片，才能按外框大小拉伸
    		//bound.width()是内部矩形的宽度。加上放大镜各边的padding，就是外框的宽。
    		//bound.height()是内部矩形的高度。加上放大镜各边的padding，就是外框的高。
	        int magnifierWidth=(int)bound.width()+padLeft+padRight;
	        int magnifierHeight=(int)(bound.height()+padTop+padBottom);
	        cachedBitmap=createNinePatchBitmap(getContext(),backgroundResId,magnifierWidth, magnifierHeight);
        }
        // The frame is offset by padLeft and padTop so it surrounds the shape's bounds.
        int shapeDrawableLeft = (int) (bound.left-padLeft);
        int shapeDrawableTop = (int) (bound.top-padTop);
        canvas.drawBitmap(cachedBitmap, shapeDrawableLeft, shapeDrawableTop, null);

	}
}
