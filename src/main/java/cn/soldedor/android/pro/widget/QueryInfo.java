/*
 * Carries a query's text, mode, source and target language, and domain.
 */
package cn.soldedor.android.pro.widget;

import cn.soldedor.android.pro.util.StringUtil;

public class QueryInfo {
	/**
	 * Stays -1 until set, which isValid rejects.
	 */
	private int mode = -1;
	private String text;

	private String sourceLang;
	private String targetLang;
	private String domain;
	
	public QueryInfo() {
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * True only when the text, both languages and the domain are non-empty and mode is positive; a
	 * mode of 0 is rejected too.
	 */
	public boolean isValid() {
		if (!StringUtil.isEmpty(sourceLang)
				&& !StringUtil.isEmpty(text)
				&& !StringUtil.isEmpty(targetLang)
				&& !StringUtil.isEmpty(domain)
				&& mode > 0) {
			return true;
		}
		return false;
	}

	public String getText() {
		return text;
	}

	public void setSourceLang(String sourceLang) {
		this.sourceLang = sourceLang;
	}
	
	public String getSourceLang() {
		return sourceLang;
	}
	
	public void setTargetLang(String targetLang) {
		this.targetLang = targetLang;
	}
	
	public String getTargetLang() {
		return targetLang;
	}
	
	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDomain() {
		return domain;
	}
	
	public int getMode() {
		return mode;
	}
}
