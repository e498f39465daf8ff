/*
 * Queues app package downloads and runs them one at a time on a single AppDownloadWorker thread,
 * broadcasting each state change. Waiting work lives in two static collections guarded by
 * queueLock: a list of package names in arrival order and a map from package name to its bean, so
 * a package that is already waiting is not queued twice. enqueueTask starts a worker when none
 * exists. The worker takes the head with pollTask and calls downloadApk for it. When the queue
 * runs dry, the worker calls stop, which drops the worker reference so that the next enqueue
 * starts a fresh thread.
 */
package cn.soldedor.android.pro.util;

import android.content.Intent;
import android.net.Uri;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dictionary.AppDownloadBean;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDownloadTask {

	private static AppDownloadTask instance = null;
	/**
	 * Package names waiting to be downloaded, head first; each name has a matching entry in
	 * itemsByPackage, and both are changed only under queueLock.
	 */
	private static List queue = null;
	private static HashMap itemsByPackage = null;
	/**
	 * String constants used as monitors: queueLock guards the two collections, and broadcastLock
	 * serializes broadcastState.
	 */
	private static String queueLock = "asyncapptask_queue";
	private static String broadcastLock = "asyncapptask_broadcast";

	/**
	 * Set by stop and read by the worker between tasks; it does not interrupt a download in
	 * progress, which only the bean's own cancelled flag can stop.
	 */
	boolean cancelled = false;
	/**
	 * Non-null while a worker thread owns the queue; startWorker creates one only when this is
	 * null, and stop clears it.
	 */
	private AppDownloadWorker worker = null;

	private AppDownloadTask() {
		if (queue == null) {
			queue = new ArrayList();
		}
		if (itemsByPackage == null) {
			itemsByPackage = new HashMap();
		}
	}

	public static AppDownloadTask getInstance() {
		if (instance == null) {
			instance = new AppDownloadTask();
		}
		return instance;
	}

	/**
	 * Joins the download directory, the file-name form of the given string and .apk; returns null
	 * when the argument or the download directory is empty.
	 */
	public static String getApkPath(String packageName) {
		String result = null;

		if (!StringUtil.isEmpty(packageName)) {
			String downloadPath = DataManager.getDownloadPath();
			if (!StringUtil.isEmpty(downloadPath)) {
				result = downloadPath + FileNameUtils.toFileName(packageName) + ".apk";
			}
		}

		return result;
	}

	public void addTask(AppDownloadBean task) {
		if (task != null) {
			enqueueTask(task);
		}
	}

	/**
	 * Removes and returns the head of the queue with its bean, or null when nothing is waiting;
	 * from then on isQueued reports false for that package even while it downloads.
	 */
	final AppDownloadBean pollTask() {
		synchronized (queueLock) {
			if (!StringUtil.isListEmpty(queue)) {
				String packageName = (String) queue.get(0);
				queue.remove(0);
				AppDownloadBean task = (AppDownloadBean) itemsByPackage.get(packageName);
				itemsByPackage.remove(packageName);
				return task;
			} else {
				return null;
			}
		}
	}

	/**
	 * Ignores a package that is already waiting; otherwise records it, marks the bean with state
	 * 6, broadcasts that, and makes sure a worker is running.
	 */
	private void enqueueTask(AppDownloadBean task) {
		synchronized (queueLock) {
			if (!itemsByPackage.containsKey(task.packageName)) {
				itemsByPackage.put(task.packageName, task);
				queue.add(task.packageName);

				task.state = 6;
				broadcastState(task);

				startWorker();
			}
		}
	}

	private void clearQueues() {
		synchronized (queueLock) {
			if (queue != null) {
				queue.clear();
			}
			if (itemsByPackage != null) {
				itemsByPackage.clear();
			}
		}
	}

	private void startWorker() {
		if (worker == null) {
			// Reset before starting, so a thread created after stop does not exit at once.
			cancelled = false;
			worker = new AppDownloadWorker(this);
			worker.start();
		}
	}

	/**
	 * Takes a waiting package out of both collections and broadcasts it with state 2; a package
	 * that is not waiting, including the one currently downloading, is left alone.
	 */
	private void removeTask(String packageName) {
		synchronized (queueLock) {
			if (!StringUtil.isListEmpty(queue)) {
				AppDownloadBean task = (AppDownloadBean) itemsByPackage.get(packageName);
				if (task != null) {
					queue.remove(task.packageName);
					itemsByPackage.remove(task.packageName);

					task.state = 2;
					broadcastState(task);
				}
			}
		}
	}

	/**
	 * Downloads task.url into a temp file next to the apk path and renames it when complete,
	 * returning the apk path on success or null otherwise. An existing temp file is resumed by
	 * requesting the range that starts at its size. Progress is measured against that size plus
	 * the reported content length: with 2000 bytes on disk and a content length of 8000, the total
	 * is 10000 and the first broadcast shows 20.
	 */
	String downloadApk(AppDownloadBean task) {
		boolean success = false;

		// The destination name is derived from the url, not from the package name.
		String filePath = getApkPath(task.url);
		if (!StringUtil.isEmpty(filePath)) {
			// 删除文件
			DataManager.deleteFile(filePath);

			// The final apk was just deleted, so only the temp file carries data over from an
			// earlier attempt.
			String tempFilePath = filePath + ".temp";
			long tempFileSize = DataManager.getFileSize(tempFilePath);
			byte[] buffer = new byte[1024 * 5];
			int downloadedSize = 0;

			{
				task.state = 1;
				task.progress = 0;
				broadcastState(task);
			}
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			InputStream inputSteam = null;
			try {
				URL url = new URL(task.url);
				HttpURLConnection oldconn = (HttpURLConnection) url.openConnection();
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("User-Agent", "Internet Explorer");
				conn.setConnectTimeout(10 * 1000);
				// Asks for only the bytes past what the temp file already holds; the progress math
				// below treats the content length as that remainder.
				conn.setRequestProperty("RANGE", "bytes=" + tempFileSize + "-");
				long fileLength = conn.getContentLength();
				// A missing or zero content length skips the transfer, leaving success false and
				// the temp file untouched.
				if (fileLength > 0) {
					// 下载中
					long totalLength = fileLength + tempFileSize;
					long downLength = 0 + tempFileSize;
					LogUtil.logError("AsyncAppTask", "totalLength: " + totalLength + ", fileLength: " + fileLength + ", tempFileSize: " + tempFileSize);
					int progress = (int) (100 * tempFileSize / totalLength);
					if (progress > 100) {
						progress = 100;
					}

					// 下载中
					task.state = 1;
					task.progress = progress;
					broadcastState(task);

					// 已下载的比例
					int downloadRate = progress;

					raf = new RandomAccessFile(tempFilePath, "rw");
					// New bytes are appended after those already on disk.
					raf.seek(tempFileSize);
					inputSteam = conn.getInputStream();
					while (true) {
						// Checked before each 5 KB read, so cancelTask ends the transfer within
						// one read.
						if (task.cancelled) {
							break;
						}

						downloadedSize = inputSteam.read(buffer, 0, buffer.length);
						if (downloadedSize == -1) {
							break;
						} else {
							raf.write(buffer, 0, downloadedSize);

							downLength += downloadedSize;
							// The percentage of the combined total, capped at 100. A broadcast
							// goes out only after a rise of at least 3 points since the last one,
							// so starting from 20 the next update comes at 23 or above.
							progress = (int) (100 * downLength / totalLength);
							if (progress > 100) {
								progress = 100;
							}

							// 整数百分比增加大于等于3时，才更新进度
							if (progress - downloadRate >= 3) {
								downloadRate = progress;

								task.state = 1;
								task.progress = progress;
								broadcastState(task);
							}
						}
					}

					closeQuietly(inputSteam);
					closeQuietly(raf);
					conn.disconnect();

					// A cancelled download returns null here and keeps its temp file, so a later
					// attempt resumes from it; the worker then reports state 2.
					if (task.cancelled) {
						return null;
					}

					// 判断任务下载完成
					if (downLength == totalLength) {
						// 文件改名
						File tempFile = new File(tempFilePath);
						// Reached only when the bytes received equal the expected total exactly;
						// any other count deletes the temp file, and so does a failed rename.
						File newFile = new File(filePath);
						if (tempFile.renameTo(newFile)) {
							success = true;
						} else {
							// 改名失败
							DataManager.deleteFile(tempFilePath);
						}
					} else {
						// 任务没有下载完成
						DataManager.deleteFile(tempFilePath);
					}
				}
			} catch (Exception e) {
				// Any failure, from connecting through writing, discards the partial temp file, so
				// the next attempt starts from zero.
				LogUtil.logException("AsyncAppTask", e);
				DataManager.deleteFile(tempFilePath);
			} finally {
				closeQuietly(inputSteam);
				closeQuietly(raf);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		return success ? filePath : null;
	}

	/**
	 * Close errors are logged instead of thrown, so the finally block can close streams that were
	 * already closed after the loop.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				LogUtil.logException("AsyncAppTask", e);
			}
		}
	}

	/**
	 * Marks the task cancelled, forgets the worker and empties the queue without broadcasting the
	 * dropped beans. A download that is already running continues until it ends, and then the
	 * worker exits on the flag.
	 */
	public void stop() {
		if (worker != null) {
			cancelled = true;
			worker = null;
		}
		clearQueues();
	}

	/**
	 * Sends the bean as the HOME_APP_BEAN extra of an application-wide broadcast; broadcastLock
	 * keeps concurrent senders from overlapping.
	 */
	public void broadcastState(AppDownloadBean task) {
		synchronized (broadcastLock) {
			LogUtil.logError("AsyncAppTask", "packageName: " + task.packageName + "state: " + task.state + ", progerss: " + task.progress + ", filePath: " + task.filePath);
			Intent intent = new Intent();
			intent.setAction("cn.soldedor.android.pro.home_app_download");
			intent.setData(Uri.parse("package:///home_app_download_action"));
			intent.putExtra("HOME_APP_BEAN", task);
			DictApplication.getInstance().sendBroadcast(intent);
		}
	}

	public boolean isQueued(String packageName) {
		synchronized (queueLock) {
			return itemsByPackage.containsKey(packageName);
		}
	}

	/**
	 * True only when a worker exists and its current bean carries this package name.
	 */
	public boolean isDownloading(String packageName) {
		boolean result = false;
		if (!StringUtil.isEmpty(packageName)) {
			if (worker != null) {
				AppDownloadBean task = worker.getCurrentTask();
				if (task != null) {
					if (packageName.equals(task.packageName)) {
						result = true;
					}
				}
			}
		}

		return result;
	}

	/**
	 * A package that is downloading now is cancelled through its bean's flag, and the worker then
	 * reports the outcome; otherwise the package is dropped from the queue if it is waiting.
	 */
	public void cancelTask(String packageName) {
		if (!StringUtil.isEmpty(packageName)) {
			if (worker != null) {
				AppDownloadBean task = worker.getCurrentTask();
				if (task != null && packageName.equals(task.packageName)) {
					task.cancelled = true;
					return;
				}
			}
			removeTask(packageName);
		}
	}

}
