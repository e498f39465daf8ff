/*
 * Loop run by each picture thread: take an entry, fetch the picture named by its title, store the
 * local path in its summary and broadcast the entry. When the queue is empty it sleeps a second,
 * and it repeats until the owner is cancelled.
 */
package cn.soldedor.android.pro.util;

import cn.soldedor.android.pro.dictionary.WordEntry;

class PicDownloadWorker implements Runnable {
	final PicDownloadTask owner;
	private String threadName;

	public PicDownloadWorker(PicDownloadTask owner, String threadName) {
		this.owner = owner;
		this.threadName = "";
		this.threadName = threadName;
	}

	@Override
	public void run() {
		while (true) {
			if (owner.cancelled) {
				break;
			} else {
				WordEntry item = owner.pollItem();
				if (item == null) {
					// 此处等待1秒
					try {
						Thread.sleep(1000L);
					} catch (Exception e) {
					}
				} else {
					String picPath = owner.resolvePicPath(item.title);
					// An entry whose picture cannot be fetched is dropped without a broadcast.
					if (picPath != null) {
						item.summary = picPath;
						owner.broadcastPic(item, threadName);
					}
				}
			}
		}
	}

}
