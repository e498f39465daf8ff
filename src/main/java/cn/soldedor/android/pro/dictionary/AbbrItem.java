package cn.soldedor.android.pro.dictionary;

/**
 * One abbreviation: the short form, its origin and its Chinese meaning.
 */
public class AbbrItem {
	public String abbr;
	public String origin;
	public String meaning;

	public AbbrItem(String abbr, String origin, String meaning) {
		this.abbr = abbr;
		this.origin = origin;
		this.meaning = meaning;
	}

	public String getLabel() {
		return abbr;
	}

	public String getText() {
		return origin;
	}

	public String getComment() {
		return meaning;
	}
}
