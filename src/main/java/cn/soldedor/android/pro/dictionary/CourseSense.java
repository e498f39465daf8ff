package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;
import java.util.List;

/**
 * One sense of a school-course word: part of speech, sense, audio, phrases, a picture sentence and key points.
 */
public class CourseSense {
	public String pos;
	public String sense;
	public List audios;
	public List phrases;
	public PictureSentence sentence;
	public List keyPoints;

	public boolean hasContent() {
		return !StringUtil.isEmpty(pos) || !StringUtil.isEmpty(sense) || !StringUtil.isListEmpty(audios)
				|| !StringUtil.isListEmpty(phrases) || sentence != null || !StringUtil.isListEmpty(keyPoints);
	}
}
