/*
 * Holds one parsed search outcome: the result list, a network-recommend flag that starts true, a
 * count and a tip.
 */
package com.allenia.dict.sdk.tool;

import java.util.List;

public class SearchResponse {

	private List results = null;
	private boolean recommendNet = true;
	private int count = 0;
	private String tip = null;

	public List getResults() {
		return results;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTip(String tip) {
		// A null or empty tip is replaced by a fixed default text, so getTip returns null only
		// when setTip was never called.
		if (!StringUtil.isEmpty(tip)) {
			this.tip = tip;
		} else {
			this.tip = "参考词典";
		}
	}

	public void setResults(List results) {
		this.results = results;
	}

	public void setRecommendNet(boolean recommendNet) {
		this.recommendNet = recommendNet;
	}

	public boolean getRecommendNet() {
		return recommendNet;
	}

	public int getCount() {
		return count;
	}

	public String getTip() {
		return tip;
	}

}
