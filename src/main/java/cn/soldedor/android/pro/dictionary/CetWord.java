package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;
import java.util.List;

/**
 * A CET4 or CET6 card of a word: meaning, memory tip, examples, collocations, key point,
 * discriminations, writing words and exam frequency.
 */
public class CetWord {
	private String meaning;
	private String memoryTip;
	private String classicExample;
	private CetExample examExample;
	private CetExample practice;
	private List collocations;
	private String keyPoint;
	private List discriminations;
	private List writingWords;
	private CetFrequency frequency;

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public void setMemoryTip(String memoryTip) {
		this.memoryTip = memoryTip;
	}

	public void setClassicExample(String classicExample) {
		this.classicExample = classicExample;
	}

	public void setExamExample(CetExample examExample) {
		this.examExample = examExample;
	}

	public void setPractice(CetExample practice) {
		this.practice = practice;
	}

	public void setCollocations(List collocations) {
		this.collocations = collocations;
	}

	public void setKeyPoint(String keyPoint) {
		this.keyPoint = keyPoint;
	}

	public void setDiscriminations(List discriminations) {
		this.discriminations = discriminations;
	}

	public void setWritingWords(List writingWords) {
		this.writingWords = writingWords;
	}

	public void setFrequency(CetFrequency frequency) {
		this.frequency = frequency;
	}

	/**
	 * True when at least one of the parsed parts is there.
	 */
	public boolean hasContent() {
		return !StringUtil.isEmpty(meaning)
				|| !StringUtil.isEmpty(memoryTip)
				|| !StringUtil.isEmpty(classicExample)
				|| examExample != null
				|| practice != null
				|| !StringUtil.isListEmpty(collocations)
				|| !StringUtil.isEmpty(keyPoint)
				|| !StringUtil.isListEmpty(discriminations)
				|| !StringUtil.isListEmpty(writingWords)
				|| frequency != null;
	}
}
