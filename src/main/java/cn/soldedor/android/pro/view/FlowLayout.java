package cn.soldedor.android.pro.view;

import android.content.Context;
import android.util.AttributeSet;

import com.allenia.dict.sdk.view.AlleniaFlowLayout;

/**
 * The app's screens' flow layout: the look-up SDK's, under the name they use.
 */
public class FlowLayout extends AlleniaFlowLayout {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
