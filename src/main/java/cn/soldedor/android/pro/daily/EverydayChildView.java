/*
 * Frame layout adding no behaviour, providing the code and XML-inflation constructors.
 */
package cn.soldedor.android.pro.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EverydayChildView extends FrameLayout{

	public EverydayChildView(Context context) {
		super(context);
	}
	
	public EverydayChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
