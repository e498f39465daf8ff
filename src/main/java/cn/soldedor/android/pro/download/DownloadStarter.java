/*
 * Runs on its own thread to decide how a DownloadTask begins: it resumes from a stored database
 * record when one exists, and otherwise builds a new record and starts fresh. A stored type 0
 * record resumes a sliced download from saved slices and mirrors. A stored type 1 record resumes a
 * direct download from the temp file's current length. For a new task, entry metadata from
 * resolveEntry selects sliced mode when present and direct mode when absent, and the record is
 * written to the database before any transfer starts. Failures end with a status broadcast: 3 for
 * a bad or unsaved record, 4 for no size, 5 for low space.
 */
package cn.soldedor.android.pro.download;

import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

class DownloadStarter extends Thread {

    final DownloadTask task;

    /**
     * @param task download task
     */
    DownloadStarter(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 从数据库中加载
        task.resourceInfo = DownloadDao.queryPackageInfo(task.config.packageName, task.config.packageType);

        // 有下载记录
        if (task.resourceInfo != null) {

            // 切片下载
            if (task.resourceInfo.type == 0) {
                // 读取数据库切片数据
                task.sliceList = DownloadDao.querySlices(task.config.packageName, task.config.packageType, 0);
                task.serverList = DownloadDao.queryServers(task.config.packageName, task.config.packageType);


                // 查询的数据有误
                if (StringUtil.isListEmpty(task.sliceList) || StringUtil.isListEmpty(task.serverList)
                        || !DataManager.fileExists(task.resourceInfo.tempPath)) {

                    // A sliced resume needs the slices, the mirrors and the temp file together,
                    // and a missing one counts as a bad record. Status 3 also deletes the stored
                    // record and the temp file.
                    LogUtil.logError("DownLoadTask", "切片下载: sliceList、serverList以及临时文件不全存在");

                    task.broadcastStatus(3, 0, 0, null);
                    return;
                }

                // 切片下载
                task.startDownload(task.resourceInfo.type);
                return;
            }
            else if (task.resourceInfo.type == 1) {
                // A direct resume continues from the temp file's length, so the file must still
                // exist.
                if (!DataManager.fileExists(task.resourceInfo.tempPath)) {
                    LogUtil.logError("DownLoadTask", "直接下载: 临时文件不存在");
                    task.broadcastStatus(3, 0, 0, null);
                    return;
                }

                //可用空间
                long available = DataManager.getAvailableBytes();
                //文件的大小
                long current = DataManager.getFileSize(task.resourceInfo.tempPath);
                // Only the bytes still missing must fit. With size 100 MB, 40 MB on disk and 50 MB
                // free, 60 > 50, so status 5 is sent.
                if (((task.resourceInfo.size - current) > available)) {
                    task.broadcastStatus(5, 0, 0, null);
                    return;
                }

                // 直接下载
                task.resumeDownload(current, 1, task.resourceInfo.url);
                return;
            }

        }

        // Reached with no record, or with a record whose type is neither 0 nor 1. The temp path
        // depends on the package type, and any other package type leaves it null.
        String tempPath = null;
        if (task.config.packageType == 0) {
            tempPath = DataManager.getFilePath(task.config.packageName, task.config.extension, true);
        }
        else if (1 == task.config.packageType) {
            tempPath = DataManager.getDictionaryPath() + task.config.packageName + ".temp";
        }

        LogUtil.logError("DownLoadTask", "package_type：" + task.config.packageType);
        // A null or empty path ends the task with status 3.
        if (StringUtil.isEmpty(tempPath)) {
            LogUtil.logError("DownLoadTask", "直接下载：临时文件不存在");
            task.broadcastStatus(3, 0, 0, null);
            return;
        }

        // 可用空间
        long available = DataManager.getAvailableBytes();
        // 切片信息
        FileInfo info = task.resolveEntry(task.config.entry);
        // resolveEntry may spend up to three network attempts. If the task was stopped meanwhile,
        // run exits quietly; broadcastStatus would ignore a stopped task anyway.
        if (task.stopped) {
            return;
        }

        // 是切片下载
        if (info != null) {
            // Sliced mode checks the whole length from the entry metadata against free space,
            // because nothing has been written yet.
            if (info.length > available) {
                task.broadcastStatus(5, 0, 0, null);
                return;
            }

            task.sliceList = info.slices;
            task.serverList = info.mirrors;

            task.resourceInfo = new ResourceInfo();
            task.resourceInfo.name = task.config.packageName;
            // Type 0 marks the record as sliced, so the next run takes the slice-resume branch
            // above.
            task.resourceInfo.type = 0;

            task.resourceInfo.extension = task.config.extension;
            // 切片信息的大小
            task.resourceInfo.size = info.length;
            task.resourceInfo.tempPath = tempPath;
            //目标地址
            task.resourceInfo.url = task.config.url;

            task.resourceInfo.fileName = task.config.entry;
            task.resourceInfo.crc = info.crc;
            task.resourceInfo.md5 = info.md5;
            task.resourceInfo.packageType = task.config.packageType;

            // The record, slices and mirrors are saved before startDownload so that a later run
            // can find them in the database. A failed validity check or insert becomes status 3.
            if (task.resourceInfo.isValid() && DownloadDao.insertPackageTask(task.resourceInfo, task.sliceList, task.serverList)) {

                // 切片下载
                task.startDownload(task.resourceInfo.type);
            } else {

                LogUtil.logError("DownLoadTask", "切片下载: 保存数据库失败");

                task.broadcastStatus(3, 0, 0, null);
            }
        } else {

            // Direct mode needs the server's content length. A missing or failed length (0 or -1)
            // is reported as a network problem, status 4.
            long size = task.fetchFileSize(task.config.url);
            if (size <= 0) {
                task.broadcastStatus(4, 0, 0, null);
                return;
            }
            if (size > available) {
                task.broadcastStatus(5, 0, 0, null);
                return;
            }

            task.resourceInfo = new ResourceInfo();
            task.resourceInfo.name = task.config.packageName;
            task.resourceInfo.type = 1;

            task.resourceInfo.extension = task.config.extension;
            task.resourceInfo.size = size;
            task.resourceInfo.tempPath = tempPath;
            task.resourceInfo.url = task.config.url;

            task.resourceInfo.fileName = task.config.entry;
            // No checksums are known for a direct download, so they are stored empty.
            task.resourceInfo.crc = "";
            task.resourceInfo.md5 = "";
            task.resourceInfo.packageType = task.config.packageType;

            // A fresh direct download starts at offset 0 with task type 1.
            if (task.resourceInfo.isValid() && DownloadDao.insertPackageInfo(task.resourceInfo)) {

                // 直接下载
                task.resumeDownload(0, 1, task.resourceInfo.url);
            } else {

                LogUtil.logError("DownLoadTask", "直接下载：保存数据库失败");

                task.broadcastStatus(3, 0, 0, null);
            }
        }
    }
}
