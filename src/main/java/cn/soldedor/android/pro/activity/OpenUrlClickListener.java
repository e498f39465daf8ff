/*
 * Dismisses its dialog and starts a service through ServiceLauncher, passing the string given at
 * construction in a map under the key "URL", along with the argument 1.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

import cn.soldedor.android.pro.service.ServiceLauncher;

class OpenUrlClickListener implements android.view.View.OnClickListener {

	final BottomTabActivity activity;
	private final Dialog dialog;
	private final String url;

	OpenUrlClickListener(BottomTabActivity bottomtabactivity, Dialog dialog,
			String s) {

		super();
		activity = bottomtabactivity;
		this.dialog = dialog;
		url = s;
	}

	public void onClick(View view) {
		dialog.dismiss();
		// A new map is built on every click, so each start carries only this one entry.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("URL", url);
		ServiceLauncher.startService(activity, hashmap, 1);
	}
}
