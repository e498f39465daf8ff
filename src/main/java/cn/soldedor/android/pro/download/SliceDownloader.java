/*
 * Runs one worker thread of a DownloadTask, writing downloaded bytes into the task's shared
 * RandomAccessFile. With taskType 0 it repeatedly takes a slice from the task's list under
 * sliceListLock, fetches it, checks it with a crc XOR test and an MD5, records it in the database
 * and adds its length to the task's shared fileSize. The first thread to find the list empty
 * verifies the whole file, closes it and renames it to its final path. With taskType 1 it resumes
 * one ranged HTTP download from the task's fileSize; url, outputFile, taskType and threadId must
 * be set before run.
 */
package cn.soldedor.android.pro.download;

import android.content.ContentValues;

import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.io.EOFException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.security.MessageDigest;

class SliceDownloader implements Runnable {
	final DownloadTask downloader;

	public int taskType;
	public String url;
	public RandomAccessFile outputFile;
	public int threadId;

	public SliceDownloader(DownloadTask downloader) {
		this.downloader = downloader;
		this.taskType = -1;
		this.url = null;
		this.outputFile = null;
		this.threadId = 0;
	}

	@Override
	public void run() {
		String filePath = null;
		if (null == this.outputFile) {
			return;
		}
		LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t开始下载文件：" + this.downloader.config.packageName + ", sURL: " + this.url);
		if (this.taskType == 0) {
			// Each pass either downloads one slice or, when none can be taken, decides between
			// finishing, failing and waiting; only the stopped flag or one of those decisions ends
			// the loop.
			while (!this.downloader.stopped) {
				//从队列中取出切片
				SliceInfo slice = null;
				// Taking a slice and inspecting the list share one lock, which also makes the
				// finished check-and-set below happen in exactly one thread.
				synchronized (downloader.sliceListLock) {
					slice = this.downloader.acquireSlice();
					if (slice == null) {
						//只要获取不到切片，就检查一下队列中是不是没有切片了
						if (!this.downloader.hasSlices()) {//检测发现队列中没有切片，说明全部下载完成了
							LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t检测到队列中没有切片，说明全部下载完成：" + this.downloader.config.packageName);
							
							//只有第一个检测到全部下载完成的线程才可以进行下一步的处理工作
							if (!this.downloader.finished) {
								this.downloader.finished = true;

								// The whole file is checked against resourceInfo crc and md5 while
								// still open; it is closed afterwards on both the success and
								// failure branches.
								if (this.downloader.verifyFile(this.outputFile, this.downloader.resourceInfo.crc, this.downloader.resourceInfo.md5)) {
									LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t整体校验文件成功：" + this.downloader.config.packageName);
									this.downloader.closeQuietly(this.outputFile);//分片校验完成，关闭文件
									
									if (this.downloader.config.packageType == 0) {
										// Type 0 goes to a DataManager file path with the
										// extension, type 1 to the dictionary directory plus the
										// package name; any other type leaves filePath null when
										// it reaches renameFile.
										filePath = DataManager.getFilePath(this.downloader.config.packageName, this.downloader.config.extension, false);
									} else if (1 == this.downloader.config.packageType) {
										filePath = DataManager.getDictionaryPath() + this.downloader.config.packageName;
									}

									if (this.downloader.renameFile(filePath, this.downloader.resourceInfo.tempPath)) {
										LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t重命名成功：" + filePath);
										// Status 1 carries the final path; status 3 carries none
										// and is used for both verification and rename failures.
										this.downloader.broadcastStatus(1, 0, this.threadId, filePath);
									} else {
										LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t重命名失败：" + filePath);
										this.downloader.broadcastStatus(3, 0, this.threadId, null);
									}
								} else {
									LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t整体校验文件失败：" + this.downloader.config.packageName);
									this.downloader.closeQuietly(this.outputFile);
									this.downloader.broadcastStatus(3, 0, this.threadId, null);
								}
							}
							return;
						} else {//队列中仍有切片，可能是正被其他线程下载
							// Slices remain but none is active, so this thread closes the shared
							// output file, broadcasts status 6 and ends.
							if (!this.downloader.hasActiveSlice()) {//说明全部切片都下载失败了
								LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t检测到队列中切片的状态均为\"下载失败\"，说明下载失败：" + this.downloader.config.packageName);
								this.downloader.closeQuietly(this.outputFile);
								this.downloader.broadcastStatus(6, 0, this.threadId, null);
								return;
							}
						}
					}
				}
				// The download runs outside the lock so several threads fetch slices at once; when
				// nothing could be taken, the thread waits 200 ms for others to finish or fail
				// their slices, and an interrupt only prints a trace before looping again.
				if (slice != null) {
					downloadSlice(slice);
				} else {
					LogUtil.logError("DownLoadTask", "线程" + this.threadId + "\t检测到队列中存在正在下载的切片,sleep 200 ms"
							+ this.downloader.config.packageName);//队列中只有正在下载的切片

					try {
						Thread.sleep(200);//先暂停200ms后再开始下一次循环
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (this.taskType == 1) {//非切片下载的任务
			// downloadFile broadcasts its own failures, so a false result just ends run with no
			// further status.
			if (downloadFile()) {
				if (this.downloader.config.packageType == 0) {
					filePath = DataManager.getFilePath(this.downloader.config.packageName, this.downloader.config.extension, false);
				} else if (1 == this.downloader.config.packageType) {
					filePath = DataManager.getDictionaryPath() + this.downloader.config.packageName;
					
					// Permissions are changed only for a temp path containing that package name,
					// and before the rename.
					if(this.downloader.resourceInfo.tempPath.contains("cn.soldedor.android.pro")){
						DataManager.setFilePermission(this.downloader.resourceInfo.tempPath);
					}
				}
				//下载完成，重命名文件
				if (this.downloader.renameFile(filePath, this.downloader.resourceInfo.tempPath)) {
					//下载完成，广播消息
					this.downloader.broadcastStatus(1, 0, this.threadId, filePath);
				} else {
					//下载完成，重命名出错，广播消息
					this.downloader.broadcastStatus(3, 0, this.threadId, null);
				}
			}
		}
	}

	/**
	 *
	 * 下载文件,不分片段
	 *
	 */
	private boolean downloadFile() {
		InputStream input = null;
		HttpURLConnection conn = null;
		try {
			byte[] buffer = new byte[DownloadTask.BUFFER_SIZE];
			// 设置范围，格式为Range：bytes x-y;
			String sProperty = "bytes=" + this.downloader.fileSize + "-";
			// For packageType 1 a non-empty sdkApkUrl replaces this.url as the source.
			if(1 == this.downloader.config.packageType && !StringUtil.isEmpty(this.downloader.config.sdkApkUrl)){
				LogUtil.logError("DownLoadTask", "sdk apk download : " + this.downloader.config.sdkApkUrl);//sdk的apk地址
				conn = this.downloader.openConnection2(this.downloader.config.sdkApkUrl, sProperty);
			}else{
				LogUtil.logError("DownLoadTask", this.url);
				conn = this.downloader.openConnection2(this.url, sProperty);
			}
			if (conn == null) {
				LogUtil.logInfo("DownLoadTask", "打开连接失败: " + this.downloader.config.packageName);
				this.downloader.broadcastStatus(4, 0, this.threadId, null);
				return false;
			}
			input = conn.getInputStream();
			this.outputFile.seek(this.downloader.fileSize);
			int len = 0;
			int curProgress = 0;
			// Stopped is checked before each read so no further data is fetched after a pause; the
			// inner check drops a buffer read just as the stop arrived.
			while ((!this.downloader.stopped) && ((len = input.read(buffer, 0, buffer.length)) != -1)) {
				if (!this.downloader.stopped) {
					this.outputFile.write(buffer, 0, len);
					this.downloader.fileSize += len;
				}

				// Progress is a whole percentage of resourceInfo.size, e.g. 3072 of 12288 bytes
				// gives 25; a broadcast goes out only after it rises by more than 5 points, so the
				// first one is at 6 or higher.
				int progress = (int) (100L * this.downloader.fileSize / this.downloader.resourceInfo.size);
				if (progress > curProgress + 5) {
					this.downloader.broadcastStatus(2, progress, this.threadId, null);
					curProgress = progress;
				}
			}
			if (this.downloader.stopped) {
				LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t被暂停：" + this.downloader.config.packageName
						+ ", totalSize = " + this.downloader.resourceInfo.size);
				return false;
			}

			// Only an exact match with resourceInfo.size counts as complete; a stream that ends
			// short gives status 6.
			if (this.downloader.fileSize == this.downloader.resourceInfo.size) {
				LogUtil.logInfo("DownLoadTask", "下载完成: " + this.downloader.config.packageName + ", totalSize = "
						+ this.downloader.resourceInfo.size);
				return true;
			} else {
				//下载失败
				LogUtil.logInfo("DownLoadTask", "下载失败: " + this.downloader.config.packageName + ", completeSize = "
						+ this.downloader.fileSize + " , totalSize = " + this.downloader.resourceInfo.size);
				this.downloader.broadcastStatus(6, 0, this.threadId, null);
				return false;
			}
		} catch (Exception e) {
			LogUtil.logInfo("DownLoadTask", "下载异常: " + this.downloader.config.packageName);
			LogUtil.logException("DownLoadTask", e);
			this.downloader.broadcastStatus(4, 0, this.threadId, null);
		} finally {
			// The output file is closed on every path, including a pause and an exception.
			this.downloader.closeQuietly(this.outputFile);

			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	private void downloadSlice(SliceInfo slice) {
		LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t开始下载切片：" + slice.name);
		InputStream input = null;
		HttpURLConnection conn = null;
		try {
			int len = 0;
			byte[] buffer = new byte[DownloadTask.BUFFER_SIZE];
			// The slice's hex crc seeds the digest bytes, and each data byte is XORed into
			// position posLen % digestLen; the check passes only when every position ends at zero.
			// Example: crc bytes c0 c1 and data b0 b1 b2 leave c0^b0^b2 and c1^b1, so both must be
			// zero.
			byte[] digest = FileNameUtils.hexToBytes(slice.crc);
			int digestLen = digest.length;
			// Counts this slice's bytes only; they are added to the task's fileSize only after the
			// slice passes every check and the database update.
			long fileSize = 0;
			int pos = 0;
			int posLen = 0;
			MessageDigest msgDigest = MessageDigest.getInstance("MD5");

			long lTime_open = System.currentTimeMillis();
			// If already stopped, no connection is opened, the read loop exits at once on its
			// stopped test and the method returns at the pause branch.
			if (!this.downloader.stopped) {
			// No Range header is sent; the slice's bytes begin parentPos bytes into the resource
			// at url plus slice name.
			conn = this.downloader.openConnection2(this.url + slice.name, null);
			input = conn.getInputStream();
			long toSkip = slice.parentPos;
			while (toSkip > 0) {
				long skipped = input.skip(toSkip);
				// skip may return 0 before the stream ends, so one byte is read to advance; -1
				// there means the resource is shorter than parentPos, and the EOFException reaches
				// the catch block, which retries the slice.
				if (skipped <= 0) {
					if (input.read() == -1) {
						throw new EOFException();
					}
					skipped = 1;
				}
				toSkip -= skipped;
			}
			this.outputFile.seek(slice.pos);//切片在文件中的位置，由于这里是多线程，会产生乱序写入
			}
			long lEscape_open = System.currentTimeMillis() - lTime_open;
			LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t打开连接耗时: " + lEscape_open + "ms");

			long lTime_read = System.currentTimeMillis();
			while ((!this.downloader.stopped)//暂停下载
					&& (fileSize < slice.length)//已写入文件的长度小于片段的长度
					&& (!this.downloader.stopped && ((len = input.read(buffer, 0, buffer.length)) != -1))) {//读取到结尾
				
				//防止下载的部分已经超过了该切片的范围
				if ((slice.length - fileSize) < len) {
					len = (int) (slice.length - fileSize);
				}
				//写入文件
				if(!this.downloader.stopped){
				this.outputFile.write(buffer, 0, len);
				}
				if(!this.downloader.stopped){
				for (int i = 0; i < len; i++) {
					pos = posLen % digestLen;
					digest[pos] = ((byte) ((0xFF & digest[pos]) ^ (0xFF & buffer[i])));
					digest[pos] = ((byte) (0xFF & digest[pos]));
					posLen++;
				}
				
				msgDigest.update(buffer, 0, len);
				fileSize += len;
				
				}
			}
			
			long lEscape_read = System.currentTimeMillis() - lTime_read;
			LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t读取数据及校验耗时: " + lEscape_read + "ms");

			long lTime_others = System.currentTimeMillis();
			// The connection is released before verification; the fields are nulled so finally
			// does not close them again.
			if (null != input) {
				input.close();
				input = null;
			}
			if (null != conn) {
				conn.disconnect();
				conn = null;
			}
			
			if (this.downloader.stopped) {
				//暂停下载
				LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t被暂停：" + slice.name);
				return;
			} else {
				int zero = 0;
				for (int i = 0; i < digestLen; i++) {
					if (digest[i] == 0) {
						zero++;
					}
				}
				// A failed check marks the slice with state 3 and returns normally, so it does not
				// go through retrySlice.
				if (zero != digestLen) {
					//crc校验错误
					LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\tcrc校验不通过：" + slice.name);
					if (!this.downloader.stopped) {
						this.downloader.setSliceState(slice, 3);
					}
					return;
				} else {
					// The MD5 covers the slice bytes followed by the UTF-8 bytes of this fixed
					// string and is compared to slice.md5 ignoring case.
					String enc = "MD5_SALT_PLACEHOLDER";
					msgDigest.update(enc.getBytes("utf-8"));//添加混淆字符
					String md5 = FileNameUtils.bytesToHex(msgDigest.digest());
					if (!md5.equalsIgnoreCase(slice.md5)) {
						//md5校验错误
						LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\tmd5校验不通过：" + slice.name);
						if (!this.downloader.stopped) {
							this.downloader.setSliceState(slice, 3);
						}
						return;
					} else {
						//md5校验通过
						if (this.downloader.stopped == true) {
							//暂停下载
							LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t被暂停：" + slice.name);
							return;
						}
						//修改数据库中切片状态
						ContentValues values = new ContentValues();
						values.put("slice_stat", 1);
						// The slice counts as done only once its database row, found by name,
						// parentId and parentIndex, gets slice_stat 1; the task total then grows
						// under the lock, progress is broadcast, and removing the slice lets run
						// later find the list empty and finish.
						if (DownloadDao.updateSlice(slice.name, slice.parentId, slice.parentIndex, values)) {
							synchronized (downloader.sliceListLock) {
								this.downloader.fileSize += fileSize;
							}
							LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t切片下载完成：" + slice.name
									+ ", completeSize: " + this.downloader.fileSize);
							//更新进度
							int progress = (int) (100L * this.downloader.fileSize / this.downloader.resourceInfo.size);
							this.downloader.broadcastStatus(2, progress,
									this.threadId, null);
							//将已完成的切片从队列中移除
							this.downloader.removeSlice(slice);
						} else {
							LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t更新数据库中切片的状态失败：" + slice.name);
							// A failed database update is treated like a checksum failure, with
							// state 3.
							this.downloader.setSliceState(slice, 3);
						}
					}
				}
			}
			long lEscape_others = System.currentTimeMillis() - lTime_others;
			LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t其它耗时: " + lEscape_others + "ms");
		} catch (Exception e) {
			LogUtil.logInfo("DownLoadTask", "线程" + this.threadId + "\t切片下载异常：" + slice.name);
			LogUtil.logException("DownLoadTask", e);
			// Any exception, including a connection error, the skip EOF or a failed write, sends
			// the slice to retrySlice with true, and finally still closes the stream and
			// connection.
			this.downloader.retrySlice(slice, true);
		} finally {
			if (null != input) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if (null != conn) {
				try {
					conn.disconnect();
				} catch (Exception e) {
				}
			}
		}
	}

}
