/*
 * Downloads pictures for word entries into the image cache on two pooled threads and broadcasts
 * each entry once its picture is on disk. Entries wait in two static collections guarded by
 * queueLock: a list of keys in arrival order and a map from key to entry, keyed by the entry's
 * phonetic field. An entry whose key is already waiting is skipped. The first enqueue starts the
 * executor; its workers poll through a second instance that shares the same static collections,
 * and stop sets that instance's flag to end them.
 */
package cn.soldedor.android.pro.util;

import android.content.Intent;
import android.net.Uri;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dictionary.WordEntry;
import cn.soldedor.android.pro.business.HttpUtil;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicDownloadTask {

	private static PicDownloadTask instance = null;
	private static List queue = null;
	private static HashMap itemsByUrl = null;
	private static String queueLock = "asyncpictask_queue";
	private static String broadcastLock = "asyncpictask_broadcast";

	private ExecutorService executor = null;
	private PicDownloadTask workerTask = null;
	boolean cancelled = false;

	private PicDownloadTask() {
		if (queue == null) {
			queue = new ArrayList();
		}
		if (itemsByUrl == null) {
			itemsByUrl = new HashMap();
		}
	}

	public static PicDownloadTask getInstance() {
		if (instance == null) {
			instance = new PicDownloadTask();
		}
		return instance;
	}

	public static String getPicPath(String url) {
		return ImageCacheManager.buildCachePath(url, true);
	}

	/**
	 * Tries the download up to three times into the cache path and stops at the first non-empty
	 * result. It returns the path only if the file then exists; an empty cache path comes back
	 * unchanged.
	 */
	String resolvePicPath(String url) {
		String picPath = ImageCacheManager.buildCachePath(url, true);
		if (!StringUtil.isEmpty(picPath)) {
			int tryTimes = 3;
			while (tryTimes-- > 0) {
				// a failed try returns null, and the next try keeps the same destination
				if (!StringUtil.isEmpty(HttpUtil.downloadFile(url, picPath))) {
					break;
				}
			}
			if (!DataManager.fileExists(picPath)) {
				picPath = null;
			}
		}

		return picPath;
	}

	/**
	 * Adding the entries and starting the workers happen under one hold of the lock, so two
	 * callers cannot both create an executor.
	 */
	private void enqueueAll(List items) {
		synchronized (queueLock) {
			Iterator it = items.iterator();
			while (it.hasNext()) {
				WordEntry item = (WordEntry) it.next();
				if (!itemsByUrl.containsKey(item.phonetic)) {
					itemsByUrl.put(item.phonetic, item);
					queue.add(item.phonetic);
				}
			}

			startThreads();
		}
	}

	final WordEntry pollItem() {
		synchronized (queueLock) {
			if (!StringUtil.isListEmpty(queue)) {
				String url = (String) queue.get(0);
				queue.remove(0);
				WordEntry item = (WordEntry) itemsByUrl.get(url);
				itemsByUrl.remove(url);
				return item;
			} else {
				return null;
			}
		}
	}

	private void clearQueues() {
		synchronized (queueLock) {
			if (queue != null) {
				queue.clear();
			}
			if (itemsByUrl != null) {
				itemsByUrl.clear();
			}
		}
	}

	/**
	 * The workers get a fresh instance rather than this one; it reads the same static queue, and
	 * its cancelled flag is the one stop sets to end them.
	 */
	private void startThreads() {
		if (executor == null) {
			cancelled = false;
			workerTask = new PicDownloadTask();
			executor = Executors.newFixedThreadPool(2);
			executor.execute(new PicDownloadWorker(workerTask, "picThread1"));
			executor.execute(new PicDownloadWorker(workerTask, "picThread2"));
		}
	}

	/**
	 * Sends the entry, whose summary already holds its local picture path, as the HOME_PIC_BEAN
	 * extra; broadcastLock serializes senders.
	 */
	public void broadcastPic(WordEntry item, String threadName) {
		synchronized (broadcastLock) {
			Intent intent = new Intent();
			intent.setAction("cn.soldedor.android.pro.home_pic_download");
			intent.setData(Uri.parse("package:///home_pic_download_action"));
			intent.putExtra("HOME_PIC_BEAN", item);
			DictApplication.getInstance().sendBroadcast(intent);
		}
	}

	public void addItems(List items) {
		if (!StringUtil.isListEmpty(items)) {
			enqueueAll(items);
		}
	}

	/**
	 * shutdown lets running workers end on their own: each sees the flag on its next loop, up to
	 * about a second later when idle, and any picture being fetched is finished first.
	 */
	public void stop() {
		if (executor != null) {
			cancelled = true;
			workerTask.cancelled = true;
			workerTask = null;
			executor.shutdown();
			executor = null;
		}
		clearQueues();
	}

}
