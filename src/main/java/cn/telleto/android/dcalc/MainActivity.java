/*
 * Test screen for the local dictionary. The convert button passes a ".dgz" source path and a
 * destination path, both under /storage/sdcard, to LocalDict.cryptDict2CDB. The search-key button
 * opens the same destination path with LocalDict and shows the entry found for the key "a". Both
 * buttons share the name field and the two path helpers, so search reads exactly the path that
 * convert was given as its destination.
 */
package cn.telleto.android.dcalc;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.soldedor.android.pro.R;

public class MainActivity extends Activity {
	String name = "yw_xfh.dict";
	private TextView resultTextView;	
	/**
	 * Holds only the outcome of the most recent convert call.
	 */
	private boolean status = false;
	private LocalDict localDict = null;
	final String getDestPath(String name) {
		return "/storage/sdcard/" + name;
	}
	final String getSrcPath(String name) {
		return "/storage/sdcard/" + name + ".dgz";
		
	}
	public void convert(String name) {
		long startTime = System.currentTimeMillis();
		Log.e("TAG", "==================================================================================");
		Log.e("TAG", "convert start ");
		// This runs inside a click handler on the UI thread, so the screen blocks until conversion
		// returns; the elapsed milliseconds are logged after it.
		status = LocalDict.cryptDict2CDB(getSrcPath(name), getDestPath(name));
		Log.e("TAG", "convert = "+(System.currentTimeMillis() - startTime));
		if (status) {
			Log.e("TAG", "convert success");
		} else {
			Log.e("TAG", "convert fail");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		resultTextView = (TextView)findViewById(R.id.resultTextView);
		findViewById(R.id.convert).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				convert(name);
			}
		});
		findViewById(R.id.search_uwid).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		findViewById(R.id.search_key).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search_key();
			}
		});
	}
	public void search_key() {
		Log.e("TAG", "search_key success");
		// The dictionary is created and initialized only on the first press; later presses reuse
		// it and do not call initDict again, even after a new convert.
		if (localDict == null) {
			localDict = new LocalDict(0);

			localDict.initDict(getDestPath(name), true);
		}
		if (localDict != null) {
			byte[] data = localDict.searchByKey("a");
			if (data != null) {
				// Decodes with the platform default charset, which on Android is UTF-8.
				String text = new String(data);
				resultTextView.setText(text);
				Log.e("TAG", "a" + ":" + text);
			}
		}
	}
}
