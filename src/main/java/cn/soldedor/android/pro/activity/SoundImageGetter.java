package cn.soldedor.android.pro.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;

/**
 * Gives the sound icon for the `<img src='sound'/>` after each example sentence, sized to its
 * 15sp text.
 */
class SoundImageGetter implements Html.ImageGetter {

	@Override
	public Drawable getDrawable(String source) {
		Resources resources = DictApplication.getInstance().getResources();
		Drawable drawable = resources.getDrawable(R.drawable.image_voice_male3);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, resources.getDisplayMetrics());
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}
}
