package cn.soldedor.host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stands in for the device camera's still picture: Robolectric's ShadowCamera hands an empty
 * picture, this one hands the JPEG of what a test put in front of the lens.
 */
@Implements(Camera.class)
public class ShadowLensCamera extends ShadowCamera {
	/** The JPEG the next picture gives. */
	public static byte[] picture = new byte[0];

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(picture, null);
		}
	}
}
