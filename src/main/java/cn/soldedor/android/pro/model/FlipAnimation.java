/*
 * Rotates a view about the Y axis through a half turn in 600 ms using a Camera, pushing it away in
 * depth around the midpoint, and reports each interpolated time to an optional FlipListener before
 * transforming.
 */
package cn.soldedor.android.pro.model;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	private final float pivotY;
	private final float pivotX;
	private Camera camera;
	private final boolean reverse;
	private FlipListener listener;

	public FlipAnimation(final float pivotX, final float pivotY, final boolean reverse) {
		super();

	        this.pivotX = pivotX;
	        this.pivotY = pivotY;
	        this.reverse = reverse;
	        setDuration(600L);
	}

	public void setListener(FlipListener listener) {
		this.listener = listener;
    }

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
		if (this.listener != null) {
			this.listener.onProgress(interpolatedTime);
		}

	        float startAngle;
	        float endAngle;
	        // reverse runs from 0 to 180 degrees, otherwise from 360 down to 180.
	        if (this.reverse) {
			startAngle = 0.0F;
			endAngle = 180.0F;
		} else if (!this.reverse) {
			endAngle = 180.0F;
			startAngle = 360.0F;
		} else {
			startAngle = 0.0F;
			endAngle = 0.0F;
		}
		
		 
		float angleY = startAngle + (endAngle - startAngle) * interpolatedTime;
		// Past halfway the angle is shifted back by 180, e.g. t 0.75 gives 135 then -45 in reverse
		// and 225 then 45 otherwise, so both directions end at 0.
		if (interpolatedTime > 0.5F)
			angleY -= 180.0F;
		
		// Depth rises from 0 at both ends to 155 at t 0.5.
		float zDepth = 310 * (0.5F - Math.abs(interpolatedTime - 0.5F));
		
		final Matrix matrix = transformation.getMatrix();
		
		this.camera.save();
		this.camera.translate(0.0F, 0.0F, zDepth);
		this.camera.rotateY(angleY);
		
		this.camera.getMatrix(matrix);
		this.camera.restore();
        // Moving the pivot to the origin before the rotation and back after makes the view turn
        // about the given pivot.
        matrix.preTranslate(-this.pivotX, -this.pivotY);
        matrix.postTranslate(this.pivotX, this.pivotY);
	}

	@Override
	public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
        // The camera is created here, so applyTransformation depends on initialize having run
        // first.
        this.camera = new Camera();
	}
}
