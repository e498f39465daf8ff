/*
 * Measures a view's height with at-most limits on both sides and caps the result at the expected
 * height.
 */
package cn.soldedor.android.pro.util;

import android.view.View;
import android.view.View.MeasureSpec;

public class ViewTool {
	
	public static int measureViewHeight(View v, int expectWidth, int expectHeight) {
		int calculatedHeight;
		
		calculatedHeight = 0;
		if (v == null) return calculatedHeight;
		
		try {
			v.measure(MeasureSpec.makeMeasureSpec(expectWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(expectHeight, MeasureSpec.AT_MOST));
			calculatedHeight = v.getMeasuredHeight();
			// A view measuring 500 with expectHeight 300 returns 300; a null view returns 0.
			if (calculatedHeight > expectHeight) {
				calculatedHeight = expectHeight;
				return calculatedHeight;
			}
		} catch (Exception ex) {
			LogUtil.logException("ViewTool", ex);
			// fall back to the expected height when measuring fails
			calculatedHeight = expectHeight;
		}
		
		return calculatedHeight;
	}
}
