/*
 * In the background, reads the clipboard every 500 ms while the service is running. It publishes
 * the trimmed text when that text is non-empty and differs from the last one seen.
 * onProgressUpdate runs on the main thread and searches the word.
 */
package cn.soldedor.android.pro.service;

import android.os.AsyncTask;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.AlleniaSearchHelper;

class ClipboardWatchTask extends AsyncTask<Void, String, Void> {
	final ClipboardSearchService service;
	
	ClipboardWatchTask(ClipboardSearchService s) {
		this.service = s;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		while (this.service.running) {
			String clip = "";
			CharSequence t = this.service.clipboardManager.getText();
			if (t != null) {
				clip = t.toString().trim();
			}
			
			if (clip.length() > 0 && !clip.equals(this.service.lastText)) {
				publishProgress(clip);
			}
			
			// lastText is updated even when the clip is empty, so copying "apple", then clearing,
			// then "apple" again triggers a second search.
			this.service.lastText = clip;
			
			try {
				// 阻塞等待
                Thread.sleep(500);
            } catch (Exception e) {
                LogUtil.logException("ClipboardSearchService", e);
            }
		}
		
		return null;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		if (values == null || values.length == 0) {
			return;
		}
		
		String word = values[0];
		// Only the first published value is searched.
		AlleniaSearchHelper.searchWord(service.getApplicationContext(), word);
	}
}
