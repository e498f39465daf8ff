package cn.soldedor.android.pro.dictionary;

/**
 * A word form: its name (e.g. past tense) and the form.
 */
public class TransformEntry {
	public String name;
	public String value;

	public TransformEntry(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
