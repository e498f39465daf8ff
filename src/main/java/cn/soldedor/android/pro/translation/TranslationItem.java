/*
 * Holds one translation request: the source text, its sentences split the same way the translators
 * split them, the per-sentence translations, and a flags int. The flags pack the state into bits
 * 0–1 and a freeze flag into the bit worth 4. An item is built either new in the waiting state or
 * from stored flags and newline-joined translations. The getters show sentences and translations
 * side by side as plain text or HTML.
 */
package cn.soldedor.android.pro.translation;

import java.util.ArrayList;
import java.util.List;

public class TranslationItem {
	
	public static final int STATE_MASK = 3;
	public static final int STATE_WAITING = 0;
	public static final int STATE_FAILED = 1;
	public static final int STATE_SUCCESS = 2;
	public static final int STATE_PARTIAL_FAILURE = 3;
	
	public static final int FREEZE_MASK = 4;
	public static final int FREEZE_ON = 4;
	
	public long id;
	public String text;
	public List sentences;
	public List translations;
	private int flags;
	
	public TranslationItem(long in_id, String in_text, int in_flags, String in_translations)
	{
		id = in_id;
		text = in_text;
		sentences = BingTranslator.splitSentences(in_text);
		flags = in_flags;
		int state = in_flags & STATE_MASK;
		// Only SUCCESS and PARTIAL_FAILURE rebuild translations from the stored string, one entry
		// per line; other states leave translations null.
		if(STATE_WAITING == state || STATE_FAILED == state)
		{	
			// waiting or failed items carry no stored translations
		}
		else
		{
			translations = new ArrayList();
			String[] temp = in_translations.split("\n");
			for(String s : temp)
			{
				translations.add(s);
			}
		}
	}
	
	public TranslationItem(String in_text)
	{
		text = in_text;
		sentences = BingTranslator.splitSentences(in_text);
		flags = STATE_WAITING;
	}
	
	public String getMixedText()
	{
		StringBuilder sb = new StringBuilder();
		int readCount = sentences.size();
		for(int i = 0; i < readCount; ++i)
		{
			sb.append((String)sentences.get(i)).append("\n");
			// A sentence with no translation at its index is written alone; translations must not
			// be null.
			if(i < translations.size())
				sb.append((String)translations.get(i)).append("\n");
		}
		return sb.toString().trim();
	}
	
	public void setState(int in_state)
	{
		// & binds tighter than |, so the freeze bit is kept and the new state is ORed in: flags 5
		// (frozen, failed) with setState(2) becomes 6.
		flags = flags & FREEZE_MASK | in_state;
	}
	
	public String getHtml()
	{
		StringBuilder sb = new StringBuilder();
		int readCount = sentences.size();
		for(int i = 0; i < readCount; ++i)
		{
			sb.append((String)sentences.get(i)).append("<br>");
			if(i < translations.size())
				sb.append("<font color=\"#0297aa\">").append((String)translations.get(i)).append("</font>").append("<br>");
		}
		// Removes the trailing <br>; at least one sentence is needed, or the length would become
		// -4.
		sb.setLength(sb.length() - 4);
		return sb.toString().trim();
	}
	
	public String getTranslationText()
    {
    	StringBuilder sb = new StringBuilder();
    	for(String text : (List<String>) translations)
    	{
    		sb.append(text).append('\n');
    	}
    	return sb.toString().trim();
    }
	
	/**
	 * Adds no separator between entries; ViewTranslationUnit uses this as the target sound
	 * button's tag.
	 */
	public String getTranslationJoined()
    {
    	StringBuilder sb = new StringBuilder();
    	for(String text : (List<String>) translations)
    	{
    		sb.append(text);
    	}
    	return sb.toString();
    }
	
	public int getState()
	{
		return flags & STATE_MASK;
	}
	
	public int getFlags(){
		return flags;
	}
	
	public boolean isFrozen()
	{
		return FREEZE_ON == (flags & FREEZE_MASK);
	}
	
	public void freeze()
	{
		flags |= FREEZE_ON;
	}
}
