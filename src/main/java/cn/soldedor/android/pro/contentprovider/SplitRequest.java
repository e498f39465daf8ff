package cn.soldedor.android.pro.contentprovider;

/**
 * One row of the look-up SDK's request log (sdk_request_log): its id, the word asked for, the caller's token
 * and the extra data.
 */
public class SplitRequest {
	private int index;
	private String word;
	private String token;
	private String extra;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
