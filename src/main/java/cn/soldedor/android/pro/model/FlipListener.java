/*
 * Callback that receives a flip animation's interpolated time on each frame.
 */
package cn.soldedor.android.pro.model;

/**
 * 翻转动画监听器
 */
public interface FlipListener {
	
	public void onProgress(float progress);

}
