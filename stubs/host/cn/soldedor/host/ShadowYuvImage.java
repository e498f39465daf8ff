package cn.soldedor.host;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the device's native JPEG encoder of camera frames (YuvImage.compressToJpeg, which
 * Robolectric leaves empty): an NV21 frame's region turned into pixels (BT.601) and written as JPEG.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
	@RealObject
	private YuvImage image;

	@Implementation
	protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
		// Unlike YuvImage, this stub reads every frame as NV21 without checking its format or
		// strides, and skips the platform's argument checks on rectangle and quality.
		byte[] data = image.getYuvData();
		int width = image.getWidth();
		int[] pixels = new int[rectangle.width() * rectangle.height()];
		for (int row = rectangle.top; row < rectangle.bottom; row++) {
			for (int column = rectangle.left; column < rectangle.right; column++) {
				int chroma = width * image.getHeight() + (row >> 1) * width + (column & ~1);
				float y = 1.164f * ((data[row * width + column] & 0xFF) - 16);
				int v = (data[chroma] & 0xFF) - 128;
				int u = (data[chroma + 1] & 0xFF) - 128;
				pixels[(row - rectangle.top) * rectangle.width() + column - rectangle.left] = 0xFF000000
						| clamp(y + 1.596f * v) << 16 | clamp(y - 0.813f * v - 0.391f * u) << 8 | clamp(y + 2.018f * u);
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888);
		return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
	}

	private static int clamp(float value) {
		return Math.max(0, Math.min(255, Math.round(value)));
	}
}
