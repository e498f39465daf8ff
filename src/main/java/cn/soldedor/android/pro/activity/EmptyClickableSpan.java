package cn.soldedor.android.pro.activity;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Keeps the ClickableSpan link look, but a click does nothing.
 */
class EmptyClickableSpan extends ClickableSpan {

	@Override
	public void onClick(View view) {
	}
}
