/*
 * Builds translate animations between the given offsets with a fixed 300 ms duration.
 */
package cn.soldedor.android.pro.util;

import android.view.animation.TranslateAnimation;

public class AnimationTool {
	public static TranslateAnimation createTranslateAnimation(float fromX,
			float toX, float fromY, float toY) {

		TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY,
				toY);
		anim.setDuration(300);

		return anim;
	}
}
