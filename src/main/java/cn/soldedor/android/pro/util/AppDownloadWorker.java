/*
 * Runs queued app downloads one after another on its own thread for an AppDownloadTask, and
 * exposes the bean in progress to isDownloading and cancelTask.
 */
package cn.soldedor.android.pro.util;

import cn.soldedor.android.pro.dictionary.AppDownloadBean;

class AppDownloadWorker extends Thread {
	final AppDownloadTask owner;
	private AppDownloadBean currentTask = null;

	AppDownloadWorker(AppDownloadTask owner) {
		this.owner = owner;
	}

	public AppDownloadBean getCurrentTask() {
		return currentTask;
	}

	@Override
	public void run() {
		while (true) {
			if (owner.cancelled) {
				break;
			} else {
				currentTask = owner.pollTask();
				if (currentTask == null) {
					break;
				} else {
					currentTask.cancelled = false;
					String filePath = owner.downloadApk(currentTask);
					// Each finished task gets state 3 with its file path, or state 2 with no path,
					// followed by one final broadcast.
					if (filePath != null) {
						currentTask.state = 3;
						currentTask.filePath = filePath;
					} else {
						currentTask.state = 2;
						currentTask.filePath = null;
					}

					owner.broadcastState(currentTask);
				}
			}
		}

		// When the loop ends because the queue is empty rather than through stop, calling stop
		// lets the next enqueue start a new worker.
		if (!owner.cancelled) {
			owner.stop();
		}
	}

}
