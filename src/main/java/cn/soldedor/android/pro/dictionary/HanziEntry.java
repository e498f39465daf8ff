package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;
import java.util.List;

/**
 * A single-character entry: the character, strokes, structure, wubi code, formation, radical,
 * traditional and variant forms and its readings.
 */
public class HanziEntry {
	private String word;
	private String strokes;
	private String structure;
	private String wubi;
	private String formation;
	private String radical;
	private List fanList;
	private List yiList;
	private List modernReadings;

	public void setWord(String word) {
		this.word = word;
	}

	public String getWord() {
		return word;
	}

	public void setStrokes(String strokes) {
		this.strokes = strokes;
	}

	public void setStructure(String structure) {
		this.structure = structure;
	}

	public void setWubi(String wubi) {
		this.wubi = wubi;
	}

	public void setFormation(String formation) {
		this.formation = formation;
	}

	public void setRadical(String radical) {
		this.radical = radical;
	}

	public void setFanList(List fanList) {
		this.fanList = fanList;
	}

	public void setYiList(List yiList) {
		this.yiList = yiList;
	}

	public void setModernReadings(List modernReadings) {
		this.modernReadings = modernReadings;
	}

	public List getModernReadings() {
		return modernReadings;
	}

	/**
	 * True when at least one of the parsed parts is there.
	 */
	public boolean hasContent() {
		return !StringUtil.isListEmpty(modernReadings);
	}
}
