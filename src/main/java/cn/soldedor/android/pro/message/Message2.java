package cn.soldedor.android.pro.message;

import android.text.TextUtils;

/**
 * A user message: its time (seconds, also the server's message id), type (1 = from the service)
 * and text.
 */
public class Message2 {

	private long time = -1;
	private int type = 0;
	private String content;
	private int state;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setMid(long mid) {
		this.time = mid;
	}

	public void setId(long id) {
		this.time = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * A message needs its time, a type and some text.
	 */
	public boolean isValid() {
		return time > 0 && type >= 0 && !TextUtils.isEmpty(content);
	}
}
