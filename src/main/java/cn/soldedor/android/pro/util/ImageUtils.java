/*
 * Draws bitmaps over a filled circle of a given color and loads repeating-tile backgrounds from
 * resources. Color strings pass through parseColor, which falls back to white when the text cannot
 * be parsed.
 */
package cn.soldedor.android.pro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class ImageUtils {
    /**
     * Color.parseColor throws on null, empty or malformed text, and the catch then leaves the
     * result white.
     */
    public static int parseColor(String strColor) {
        int color = Color.WHITE;
        try {
            color = Color.parseColor(strColor);
        } catch (Exception e) {
            // unparsable color: fall back to white
        }

        return color;
    }

    public static Bitmap addBackgroundCircle(Bitmap src, String color) {
        Bitmap output = null;

        // Returns null when src is null, when color is empty, or when creating or drawing the
        // bitmap throws.
        if (src != null && !StringUtil.isEmpty(color)) {
            int width = src.getWidth();
            int height = src.getHeight();
            // Integer division runs before the float conversion, so a width of 101 gives 50.0, not
            // 50.5.
            float x = width / 2;
            float y = height / 2;
            try {
                output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(output);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(parseColor(color));
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // The radius is half the height, so on a 100x60 bitmap the circle is centred at
                // (50,30) with radius 30 and does not reach the sides.
                canvas.drawCircle(x, y, y, paint);
                // Drawn after the circle, unscaled at the top-left corner, so the source covers
                // the circle where it is opaque.
                canvas.drawBitmap(src, 0, 0, null);
            } catch (Exception e) {
                LogUtil.logException("BitMapUtil", e);
            }
        }

        return output;
    }

    /**
     * Same as the two-argument form, but the caller sets the output size; src is still drawn
     * unscaled at the origin, so a larger src is clipped and a smaller one sits in the top-left
     * corner.
     */
    public static Bitmap addBackgroundCircle(Bitmap src, String color, int width, int height) {
        Bitmap output = null;

        if (src != null && !StringUtil.isEmpty(color)) {
            float x = width / 2;
            float y = height / 2;
            try {
                output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(output);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(parseColor(color));
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(x, y, y, paint);
                canvas.drawBitmap(src, 0, 0, null);
            } catch (Exception e) {
                LogUtil.logException("BitMapUtil", e);
            }
        }

        return output;
    }

    /**
     * 从res目录下加载可背景平铺的图片
     */
    public static BitmapDrawable loadTiledDrawable(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),	resId);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // Repeating on both axes makes the drawable tile, not stretch, when its bounds are larger
        // than the bitmap.
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        drawable.setDither(true);

        return drawable;
    }
}
