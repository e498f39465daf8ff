/*
 * Holds the shared state of one package download together with the operations that drive it.
 * start2 broadcasts status 0 and hands off to DownloadStarter. DownloadStarter fills resourceInfo,
 * sliceList and serverList, then calls startDownload for sliced mode or resumeDownload for direct
 * mode. Both of those pass a RandomAccessFile on the temp file to SliceDownloader runnables. The
 * slice methods keep a state code in each SliceInfo's extraInt: 0 waiting, 2 downloading, 3
 * failed. broadcastStatus reports progress and outcomes as intents, and its terminal statuses stop
 * the task and remove it from DownloadTaskManager.
 */
package cn.soldedor.android.pro.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.HttpUtil;
import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTask {

    /**
     * Chunk size in bytes (10 KB) used when reading the file in verifyFile.
     */
    static int BUFFER_SIZE = 10 * 1024;

    /**
     * Package being downloaded. Its packageType (0 or 1) picks the temp path, the broadcast action
     * and the URL used for sizing.
     */
    CikuItem config = null;

    ResourceInfo resourceInfo = null;

    /**
     * Untyped list holding SliceInfo entries for sliced mode; serverList holds MirrorInfo entries.
     */
    List sliceList = null;

    List serverList = null;

    private ExecutorService executor = null;

    /**
     * Monitor for removeSlice, setSliceState and retrySlice. broadcastLock likewise serializes
     * broadcastStatus so intents go out one at a time.
     */
    String sliceListLock = "sliceList_lock";

    private String broadcastLock = "send_broadcast";

    /**
     * Set to sumSliceSize in sliced mode, and to the bytes already on disk when a direct download
     * starts or resumes.
     */
    long fileSize = 0;

    /**
     * Once true, broadcastStatus, startDownload and resumeDownload do nothing, and resolveEntry
     * stops retrying.
     */
    boolean stopped = false;

    boolean finished = false;

    private Context context = null;

    public DownloadTask(CikuItem item) {
        config = item;
        context = DictApplication.getInstance();
    }

    /**
     * @param targerUrl entry
     * @return slice info
     */
    FileInfo resolveEntry(String targerUrl) {
        // Returns null for an empty entry, which DownloadStarter treats as direct mode.
        if (StringUtil.isEmpty(targerUrl)) {
            return null;
        }

        String response = null;

        int count = 0;

        // count++ < 3 allows attempts at count 0, 1 and 2, so at most three fetches are made;
        // stop() ends the loop early.
        while (!stopped && count++ < 3) {
            response = HttpUtil.fetchData(targerUrl, false, false);
            if (!StringUtil.isEmpty(response)) {
                break;
            }
        }

        FileInfo fileInfo = null;

        // If every attempt came back empty, parsing is skipped and null is returned.
        if (!StringUtil.isEmpty(response)) {
            fileInfo = OfflineParser.parseOfflineInfo(response, config.packageName, config.packageType);
        }

        return fileInfo;
    }

    /**
     * @param url   url
     * @param range 断点
     * @return 下载的连接
     */
    HttpURLConnection openConnection2(String url, String range) {
        HttpURLConnection urlConnection = null;
        try {
            URL link = new URL(url);
            urlConnection = (HttpURLConnection) link.openConnection();
            urlConnection.setRequestProperty("User-Agent", "Internet Explorer");
            urlConnection.setConnectTimeout(10 * 1000);
            // A non-empty range string is sent as the RANGE header to request part of the
            // resource. Any failure while building the connection yields null.
            if (!StringUtil.isEmpty(range)) {
                urlConnection.setRequestProperty("RANGE", range);
            }

        } catch (Exception e) {
            LogUtil.logException("DownLoadTask", e);
            urlConnection = null;
        }
        return urlConnection;
    }

    /**
     * 按镜像列表启动最多4个线程进行切片下载
     */
    void startDownload(int type) {
        if (stopped) {
            return;
        }

        try {
            // Four pool threads match the at most four downloaders queued below.
            executor = Executors.newFixedThreadPool(4);

            fileSize = DownloadDao.sumSliceSize(resourceInfo.name, resourceInfo.packageType);

            // The temp file is pre-sized to the full length so that each downloader can seek and
            // write its slices in place. If openFile returns null, setLength throws and the catch
            // reports status 6.
            RandomAccessFile oFile = openFile(resourceInfo.tempPath);
            try {
                oFile.setLength(resourceInfo.size);
            } finally {
                closeQuietly(oFile);
            }

            RandomAccessFile file = null;
            SliceDownloader downloader = null;
            // Creates one downloader per mirror for the first four mirrors, each with its own file
            // handle. With two mirrors only threads 0 and 1 run, and a mirror with an empty url or
            // an unopenable file is skipped.
            for (int threadId = 0; threadId < 4; ++threadId) {
                if (threadId < serverList.size()) {
                    String url = ((MirrorInfo) serverList.get(threadId)).url;

                    file = openFile(resourceInfo.tempPath);
                    if (!StringUtil.isEmpty(url) && file != null) {
                        downloader = new SliceDownloader(this);
                        downloader.taskType = type;
                        downloader.outputFile = file;
                        downloader.url = url;
                        downloader.threadId = threadId;
                        executor.execute(downloader);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException("DownLoadTask", e);
            broadcastStatus(6, 0, 0, null);
        }
    }

    /**
     * 当下载状态改变的时候，发送一个广播
     *
     * @param status    广播的状态，成功、失败还是其他类型的，然后把数据保存到intent,，发送广播
     * @param progress  下载进度
     * @param sliceId   线程Id
     * @param extraInfo 文件信息
     */
    final void broadcastStatus(int status, int progress, int sliceId, String extraInfo) {
        // A stopped task sends nothing. Statuses that stop the task below still broadcast once,
        // because this check has already passed.
        if (stopped) {
            return;
        }

        synchronized (broadcastLock) {
            int resId = -1;

            // resId stays -1 for statuses 1, 2 and 7, which carry no toast text.
            switch (status) {
                case 0:
                    resId = R.string.download_toast_start;
                    LogUtil.logInfo("DownLoadTask", "开始下载...");
                    break;
                case 2:
                    LogUtil.logInfo("DownLoadTask", "线程" + sliceId + "\t更新下载进度: "
                            + progress + "%");
                    break;
                case 1:
                    LogUtil.logInfo("DownLoadTask", "下载完成");
                    // Completion and bad-info failure (3) delete the database record and temp
                    // file. Network (4), space (5) and other (6) failures keep them, so
                    // DownloadStarter can find them on a later run.
                    deleteRecord(resourceInfo);
                    stop(false);
                    DownloadTaskManager.getInstance().removeTask(config);

                    break;
                case 3:
                    LogUtil.logInfo("DownLoadTask", "下载失败--信息校验错误");
                    resId = R.string.download_toast_offline_error;

                    deleteRecord(resourceInfo);
                    stop(false);
                    DownloadTaskManager.getInstance().removeTask(config);

                    break;
                case 4:
                    LogUtil.logInfo("DownLoadTask", "下载失败--网络问题");
                    resId = R.string.download_toast_net_error;

                    stop(false);
                    DownloadTaskManager.getInstance().removeTask(config);

                    break;
                case 5:
                    LogUtil.logInfo("DownLoadTask", "下载失败--存储空间不足");
                    resId = R.string.download_toast_no_space;

                    stop(false);
                    DownloadTaskManager.getInstance().removeTask(config);

                    break;
                case 6:
                    LogUtil.logInfo("DownLoadTask", "下载失败--非校验信息错误");
                    resId = R.string.download_toast_offline_error;

                    stop(false);
                    DownloadTaskManager.getInstance().removeTask(config);

                    break;
                case 7:
                    LogUtil.logInfo("DownLoadTask", "下载暂停");
                    break;
            }

            Intent intent = new Intent();
            // Package type 0 uses the ciku action and records a completed download in
            // PreferenceStore. Type 1 uses the apk action, and any other type sends an intent with
            // no action.
            if (config.packageType == 0) {
                intent.setAction("cn.soldedor.android.pro.download_ciku");
                intent.setData(Uri.parse("package:///download_ciku_action"));
                if (status == 1) {
                    PreferenceStore.getInstance().onCikuDownloaded(config.extra);
                }
            } else if (config.packageType == 1) {
                intent.setAction("cn.soldedor.android.pro.download_apk");
                intent.setData(Uri.parse("package:///download_file_apk"));
            }

            intent.putExtra("download_action_package", config.packageName);
            intent.putExtra("download_action_stat", status);
            intent.putExtra("download_action_progress", progress);
            intent.putExtra("download_action_msg", resId);
            intent.putExtra("download_action_file", extraInfo);
            context.sendBroadcast(intent);
        }
    }

    /**
     * @param fileSize 已下载的大小
     * @param type     切片还是直接下载
     * @param url      地址
     */
    void resumeDownload(long fileSize, int type, String url) {
        if (stopped) {
            return;
        }

        // In direct mode fileSize is the count of bytes already written, which is 0 for a fresh
        // download.
        this.fileSize = fileSize;

        RandomAccessFile file = openFile(resourceInfo.tempPath);
        if (file != null) {
            SliceDownloader downloader = new SliceDownloader(this);
            downloader.taskType = type;
            downloader.outputFile = file;
            downloader.url = url;
            // 直接下载使用的线程编号
            downloader.threadId = 99;

            // Runs on its own Thread rather than on executor.
            new Thread(downloader).start();
        } else {
            // A temp file that cannot be opened is reported as status 6.
            broadcastStatus(6, 0, 0, null);
        }
    }

    /**
     * @param info 下载过程中的相关信息
     */
    private void deleteRecord(ResourceInfo info) {
        // info is null when a task failed before any record was built; in that case nothing is
        // deleted.
        if (info != null) {
            DownloadDao.deletePackage(info.name, info.packageType);
            DataManager.deleteFile(info.tempPath);
        }
    }

    /**
     * 关闭文件，异常只记录日志
     *
     * @param file file,文件
     */
    void closeQuietly(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (Exception e) {
                LogUtil.logException("DownLoadTask", e);
            }
        }
    }

    /**
     * 对下载的文件进行校验
     *
     * @param file 下载的文件
     * @param crc  16进制的CRC码
     * @param md5  文件的MD5校验码
     * @return 校验的结果
     */
    boolean verifyFile(RandomAccessFile file, String crc, String md5) {
        boolean valid = false;

        if (file == null) {
            return valid;
        }
        // An empty CRC fails verification before any reading.
        if (StringUtil.isEmpty(crc)) {
            return valid;
        }
        try {
            // CRC校验

            byte[] crcBuf = FileNameUtils.hexToBytes(crc);
            int crcLen = crcBuf.length;
            int readSize = 0;
            byte[] buf = new byte[BUFFER_SIZE];
            int index = 0;

            MessageDigest digest = MessageDigest.getInstance("MD5");

            file.seek(0);
            // A single pass folds every byte into the CRC buffer by XOR at position index mod its
            // length, and also feeds the MD5 digest.
            while ((readSize = file.read(buf)) != -1) {
                for (int i = 0; i < readSize; ++i) {
                    crcBuf[index % crcLen] = (byte) ((crcBuf[index % crcLen] & 0xFF ^ buf[i] & 0xFF) & 0xFF);
                    ++index;
                }

                digest.update(buf, 0, readSize);
            }

            int sum = 0;
            for (int i = 0; i < crcLen; ++i) {
                if (crcBuf[i] == 0) {
                    sum++;
                }
            }

            // The CRC step passes only when every buffer byte ends at zero, which means the XOR of
            // the file bytes at each position equals the given byte. For example, a one-byte CRC
            // 0x0A with file bytes 0x03 and 0x09 gives 0x0A^0x03^0x09 = 0.
            valid = sum == crcLen;

            if (valid) {
                // A fixed UTF-8 string is hashed after the file content, so the expected md5
                // covers the file plus that suffix. The hex comparison ignores case.
                buf = "DOWNLOAD_MD5_SALT_PLACEHOLDER".getBytes("utf-8");
                digest.update(buf);

                buf = digest.digest();
                String md5_android = FileNameUtils.bytesToHex(buf);
                valid = md5_android.equalsIgnoreCase(md5);
                if (!valid) {
                    LogUtil.logInfo("DownLoadTask", "所下载文件md5校验不通过：" + resourceInfo.name);
                }
            } else {
                LogUtil.logInfo("DownLoadTask", "所下载文件crc校验不通过：" + resourceInfo.name);
            }
        } catch (Exception e) {
            // Any read or digest error counts as invalid.
            LogUtil.logException("DownLoadTask", e);
            valid = false;
        }
        return valid;
    }

    /**
     * 获得下载文件的大小，用于计算剩余空间
     *
     * @param urlAddr 文件地址
     * @return 文件的大小
     */
    final long fetchFileSize(String urlAddr) {
        long server_len = -1;
        HttpURLConnection connection = null;
        try {
            String targetUrl = urlAddr;
            // Apk packages (type 1) with a non-empty sdkApkUrl are sized from that address instead
            // of urlAddr.
            if ((1 == config.packageType) && !StringUtil.isEmpty(config.sdkApkUrl)) {
                targetUrl = config.sdkApkUrl;
                LogUtil.logError("DownLoadTask", "sdk apk download getFileSize: " + targetUrl);
            }
            URL url = new URL(targetUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "Internet Explorer");
            // getContentLength returns -1 when the server sends no length, and exceptions also
            // give -1.
            server_len = connection.getContentLength();
        } catch (Exception e) {
            server_len = -1;
            LogUtil.logException("DownLoadTask", e);
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
        }
        return server_len;
    }

    /**
     * 文件重命名
     *
     * @param newPath  新文件的保存路径
     * @param filePath 旧文件现在保存的路径
     * @return 是否重命名成功
     */
    final boolean renameFile(String newPath, String filePath) {
        if (StringUtil.isEmpty(newPath) || StringUtil.isEmpty(filePath)) {
            return false;
        }

        // Identical or empty paths return false without touching any file.
        if (newPath.equals(filePath)) {
            return false;
        }

        boolean succ = false;

        // The destination is deleted first so that renameTo can take its place. If the rename then
        // fails, the old destination is already gone.
        DataManager.deleteFile(newPath);

        try {
            File temp = new File(filePath);
            succ = temp.renameTo(new File(newPath));
        } catch (Exception e) {
            LogUtil.logException("DownLoadTask", e);
        }

        return succ;
    }

    /**
     * @param file 文件路径
     * @return 打开的文件，失败时为null
     */
    private RandomAccessFile openFile(String file) {
        RandomAccessFile oFile = null;
        if (!StringUtil.isEmpty(file)) {
            try {
                File storeFile = new File(file);
                // A missing file is created before the rw open. An empty path or any I/O error
                // returns null.
                if (!storeFile.exists()) {
                    storeFile.createNewFile();
                }

                oFile = new RandomAccessFile(new File(file), "rw");
            } catch (Exception e) {
                LogUtil.logException("DownLoadTask", e);
                oFile = null;
            }
        }
        return oFile;
    }

    /**
     * 开始下载的方法
     */
    public void start2() {
        // Status 0 goes out on the caller's thread with the stored progress. All database and
        // network work runs on the DownloadStarter thread.
        broadcastStatus(0, config.progress, 0, null);
        DownloadStarter starter = new DownloadStarter(this);
        starter.start();
    }

    /**
     * 停止当前下载的方法
     *
     * @param paused 是否暂停
     */
    public void stop(boolean paused) {
        // A pause broadcasts status 7 before stopped is set, since broadcastStatus ignores stopped
        // tasks. The terminal statuses call stop(false), which skips this broadcast.
        if (paused && !stopped) {
            broadcastStatus(7, 0, 113, null);
        }
        stopped = true;
        if (executor != null) {
            // shutdown stops new submissions but lets queued and running downloaders go on; it
            // does not interrupt them.
            executor.shutdown();
        }
    }

    /**
     * @param info 当前下载的相关信息
     * @return 是否移除成功
     */
    public boolean removeSlice(SliceInfo info) {
        boolean valid = true;
        synchronized (sliceListLock) {
            // Returns false when the slice is not in the list.
            valid = sliceList.remove(info);
        }
        return valid;
    }

    /**
     * 设置切片的状态
     *
     * @param info  切片信息
     * @param state 新的状态
     * @return 总是true
     */
    public boolean setSliceState(SliceInfo info, int state) {
        synchronized (sliceListLock) {
            info.extraInt = state;
        }
        return true;
    }

    /**
     * @param info   有关当前下载的切片的信息
     * @param result 是否计入一次重试
     * @return 总是true
     */
    public boolean retrySlice(SliceInfo info, boolean result) {
        boolean valid = true;
        synchronized (sliceListLock) {
            if (result) {
                // status counts retries. Starting from 0, the third counted retry makes it 3 and
                // marks the slice failed (3), while earlier retries put it back to waiting (0).
                // With result false, nothing changes.
                info.status++;
                // 重试达到3次则标记为失败，否则重新等待下载
                if (info.status >= 3) {
                    info.extraInt = 3;
                } else {
                    info.extraInt = 0;
                }
            }
        }
        return valid;
    }

    /**
     * 取出一个待下载的切片并标记为下载中
     *
     * @return SliceInfo
     */
    public SliceInfo acquireSlice() {
        SliceInfo info = null;
        for (int i = 0; i < sliceList.size(); ++i) {
            info = (SliceInfo) sliceList.get(i);
            // Takes the first waiting slice in list order and marks it 2. Returns null when none
            // is waiting, even while other slices are still downloading.
            if (info.extraInt == 0) {
                info.extraInt = 2;
                break;
            }
            info = null;
        }
        return info;
    }

    public boolean hasSlices() {
        boolean valid = false;
        // True while any slice remains in the list, whatever its state.
        valid = sliceList.size() > 0;
        return valid;
    }

    public boolean hasActiveSlice() {
        boolean valid = false;
        for (int i = 0; i < sliceList.size(); ++i) {
            SliceInfo info = (SliceInfo) sliceList.get(i);
            // Only a slice in state 2 counts; waiting (0) and failed (3) slices do not.
            if (info.extraInt == 2) {
                valid = true;
                break;
            }
        }
        return valid;
    }
}
