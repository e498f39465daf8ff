/*
 * Caches a feedback row's date view and its left and right message panels.
 */
package cn.soldedor.android.pro.adapter;

import android.view.View;
import android.widget.TextView;

public class NoteViewHolder {
	TextView dateView;
	
	View leftPanel;
	View rightPanel;
}
