/*
 * Keeps one shared registry of running DownloadTask objects, starting each task as it is added and
 * stopping it when it is removed by key or all at once. The map is static but only the constructor
 * creates it, so it stays null until the first getInstance call; that is why every query checks it
 * for null.
 */
package cn.soldedor.android.pro.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DownloadTaskManager {
	private static DownloadTaskManager instance = null;
	/**
	 * Keys are packageName followed by the packageType number, e.g. "abc" with type 1 gives
	 * "abc1"; stopTask and containsTask rebuild the same string from taskId and taskType.
	 */
	private static HashMap tasks = null;

	private DownloadTaskManager() {
		tasks = new HashMap();
	}

	public static DownloadTaskManager getInstance() {
		if (instance == null) {
			instance = new DownloadTaskManager();
		}
		return instance;
	}

	public void addTask(CikuItem item) {
		DownloadTask task = new DownloadTask(item);
		// An entry with the same key is replaced here without the earlier task being stopped.
		tasks.put(String.valueOf(item.packageName) + item.packageType, task);
		task.start2();
	}

	public void stopTask(String taskId, int taskType, boolean deleteTask) {
		if (tasks == null || !(tasks.size() > 0)) {
			return;
		}

		DownloadTask task = (DownloadTask) tasks.get(taskId + taskType);
		if (task != null) {
			task.stop(deleteTask);
			tasks.remove(taskId + taskType);
		}
	}

	public void stopAll(boolean deleteTask) {
		if (tasks == null || !(tasks.size() > 0)) {
			return;
		}

		// iterate over a copy of the keys, entries are removed inside the loop
		Iterator iter = new ArrayList(tasks.keySet()).iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			DownloadTask task = (DownloadTask) tasks.get(key);
			if (task != null) {
				task.stop(deleteTask);
			}
			tasks.remove(key);
		}
	}

	public boolean containsTask(String taskId, int taskType) {
		if (tasks == null || !(tasks.size() > 0)) {
			return false;
		}

		if (null != tasks.get(taskId + taskType)) {
			return true;
		}
		return false;
	}

	public boolean hasTasks() {
		if (tasks != null && tasks.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean removeTask(CikuItem item) {
		if (tasks != null && tasks.size() > 0) {
			if (item == null) {
				return false;
			}
			tasks.remove(String.valueOf(item.packageName) + item.packageType);
		}
		return true;
	}
}
