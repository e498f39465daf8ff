/*
 * Calls loadEcDict, then loadCeDict, keeping the static CikuDictionary.loading flag true while
 * both run.
 */
package com.allenia.dict.sdk.tool;

class TaskThread extends Thread {
	final CikuDictionary task;

	TaskThread(CikuDictionary n) {
		this.task = n;
	}

	@Override
	public void run() {
		CikuDictionary.loading = true;
		task.loadEcDict();
		task.loadCeDict();
		CikuDictionary.loading = false;
	}
}
