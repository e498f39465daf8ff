package cn.soldedor.android.pro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.io.Serializable;

/**
 * One page of the word pager (layout child_view). It remembers its position, the name of the
 * section it shows ("jingpin", "special", "define", ...), when it was last (re)loaded, the special
 * level it was built for, and its load state: 1 waiting to load, 2 loading, 3 done.
 */
public class ChildView extends LinearLayout implements Serializable {
	private static final long serialVersionUID = 1L;

	private int index = 0;
	private String sectionName = null;
	private long addTime = 0;
	private long changeTime = 0;
	private int loadState = 0;

	public ChildView(Context context) {
		super(context);
	}

	public ChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getPosition() {
		return index;
	}

	public int getPageIndex() {
		return index;
	}

	public void setSectionName(String name) {
		sectionName = name;
	}

	public String getSectionName() {
		return sectionName;
	}

	public String getLabel() {
		return sectionName;
	}

	public void setAddTime(long time) {
		addTime = time;
	}

	public void setCreateTime(long time) {
		addTime = time;
	}

	public long getAddTime() {
		return addTime;
	}

	public long getChangeTime() {
		return changeTime;
	}

	public void setLoadState(int state) {
		loadState = state;
	}

	public void setState(int state) {
		loadState = state;
	}

	public int getLoadState() {
		return loadState;
	}

	public long a() {
		return addTime;
	}

	public String b() {
		return sectionName;
	}

	public long c() {
		return changeTime;
	}

	public void b(int state) {
		loadState = state;
	}
}
