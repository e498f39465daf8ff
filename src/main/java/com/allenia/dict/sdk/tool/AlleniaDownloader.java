/*
 * A single shared downloader that fetches a file over HTTP into a ".temp" file beside the
 * destination and renames it when every expected byte has arrived. When a temp file is left over
 * and the server reports the same length as last time, it resumes with a Range request. The start,
 * progress, failure and completion of a download go through notifyStatus, which sends a broadcast
 * with the details and updates one shared notification. download runs the work on a
 * DownloadThread, and cancel only sets a flag that the read loop checks. The ciku flag selects
 * which stored length is used and what happens on completion.
 */
package com.allenia.dict.sdk.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AlleniaDownloader {
    private static final String LOG_TAG = "DictDownloader";
    private static AlleniaDownloader instance = null;
    /**
     * Used as both the connect timeout and the read timeout: 20 seconds each.
     */
    private static final int TIMEOUT_MS = 20000;
    /**
     * Every status reuses this id, so each new notification replaces the previous one.
     */
    public static final int NOTIFICATION_ID = 23;
    private NotificationManager notificationManager = null;
    String appName = "示例应用";
    private Context context = null;
    boolean downloading = false;
    /**
     * Written from other threads through cancel and read by the download loop. Once true,
     * broadcasts stop, but the notification is still updated.
     */
    volatile boolean cancelled = false;
    boolean ciku = false;
    double totalMb = 0;
    int progress = 0;

    private AlleniaDownloader(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    /**
     * Returns null when the icon resource is missing or building fails, and callers then skip
     * notifying. FLAG_NO_CLEAR keeps ongoing progress from being swiped away.
     */
    private Notification buildNotification(boolean ongoing, String text) {
        Notification notification = null;
        try {
            int iconId = ResourceUtil.getResourceId(this.context, "drawable", "allenia_dict_icon");
            if (iconId > 0) {
                notification = new Notification.Builder(this.context).setSmallIcon(iconId).setTicker(this.appName)
                        .setContentTitle(this.appName).setContentText(text).build();
                if (ongoing) {
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                }
            }
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG, e);
        }
        return notification;
    }

    /**
     * The first context passed is kept, and later contexts are ignored.
     */
    public static AlleniaDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new AlleniaDownloader(context);
        }
        return instance;
    }

    // Status codes: 1 in progress, 2 failed, 3 finished, 5 started.
    void notifyStatus(int status, String progressText, int progress, String file) {
        if (!this.cancelled) {
            Intent intent = new Intent();
            intent.setAction("cn.soldedor.android.pro.sdk.download_apk");
            intent.putExtra("download_action_stat", status);
            intent.putExtra("download_action_progress_text", progressText);
            intent.putExtra("download_action_progress_num", progress);
            intent.putExtra("download_action_file", file);
            intent.putExtra("download_action_ciku", this.ciku);
            this.context.sendBroadcast(intent);
        }
        updateNotification(status, progressText, progress, file);
    }
    
    private void startDownloadTask(String fileLength) {
        ProgressThread progressThread = new ProgressThread(this, fileLength);
        progressThread.start();
    }

    void downloadFile(String url, String destDir, String destName, String expectedMd5) {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        RandomAccessFile outputFile = null;

        // Paths are joined by plain concatenation, so destDir has to end with a separator.
        String destPath = destDir + destName;
        FileUtil.deleteFile(destPath);

        String tempPath = destDir + destName + ".temp";
        // 0 or -1 means the length could not be learned, which is reported as status 2 with empty
        // fields.
        long totalBytes = fetchContentLength(url);
        if (totalBytes <= 0) {
            LogUtil.logInfo(LOG_TAG, "下载失败,获取文件长度失败");
            notifyStatus(2, "", 0, "");
            return;
        }

        String lengthKey = this.ciku ? "allenia_ciku_length" : "allenia_apk_length";

        long fileSize = 0;
        // The temp file is reused only when the server's length equals the stored one. For
        // example, with stored 5,000,000, reported 5,000,000 and 2,000,000 bytes already in the
        // temp file, the download resumes at byte 2,000,000; any other reported length deletes the
        // temp file and starts from 0.
        if (FileUtil.exists(tempPath)) {
            long cachedLength = ConfigStore.getInstance(this.context).getLong(lengthKey);
            if (totalBytes != cachedLength) {
                FileUtil.deleteFile(tempPath);
            } else {
                fileSize = FileUtil.getFileSize(tempPath);
            }
        }

        // Stored so the next attempt can check whether the temp file belongs to the same file.
        ConfigStore.getInstance(this.context).putLong(lengthKey, totalBytes);
        LogUtil.logWarn(LOG_TAG, "已下载文件大小tempfileSize: " + fileSize);

        // Locale.US keeps '.' as the decimal point so Double.valueOf can parse the result.
        // 1,572,864 bytes gives "1.5", and 5,242,880 gives "5.0".
        DecimalFormat decimalFormat = new DecimalFormat("####.#", DecimalFormatSymbols.getInstance(Locale.US));
        this.totalMb = (1.0d * totalBytes) / 1024.0d / 1024.0d;
        String totalMbStr = String.valueOf(Double.valueOf(decimalFormat.format(this.totalMb)));
        String downloadedMbStr = String.valueOf(Double.valueOf(decimalFormat.format(fileSize <= 0 ? 0.0d * 0.02d : (1.0d * fileSize) / 1024.0d / 1024.0d)));
        String progressStr = new StringBuilder(String.valueOf(downloadedMbStr)).append("M/").append(totalMbStr).append("M").toString();
        // Whole percent of what is already on disk: 2,000,000 * 100 / 5,000,000 = 40.
        this.progress = (int) ((fileSize * 100) / totalBytes);
        notifyStatus(5, progressStr, this.progress, "");

        byte[] buffer = new byte[1024];
        int lastNotifyProgress = this.progress;
        LogUtil.logWarn(LOG_TAG, "下载开始,progress: " + this.progress + "%");

        try {
            connection = openConnection(url);
            if (fileSize > 0) {
                // Resume from where the temp file ends
                connection.setRequestProperty("Range", "bytes=" + fileSize + "-");
            }
            inputStream = connection.getInputStream();
            outputFile = new RandomAccessFile(tempPath, "rw");
            // Writing continues after the existing bytes, at the same offset the Range request
            // starts from.
            outputFile.seek(fileSize);

            long totalRead = fileSize;
            // The ProgressThread starts only while under 46%, and it is given the total size text.
            if (this.progress < 46) {
                startDownloadTask(totalMbStr);
            }

            // Cancellation is checked once for each read of up to 1024 bytes.
            while (!this.cancelled) {
                int bytesRead = inputStream.read(buffer, 0, 1024);
                if (bytesRead == -1) {
                    break;
                }

                outputFile.write(buffer, 0, bytesRead);
                totalRead += bytesRead;
                this.progress = (int) ((totalRead * 100) / totalBytes);

                // Kept at 100 even if more bytes arrive than were reported.
                if (this.progress > 100) {
                    this.progress = 100;
                }

                // Acts on each new whole percent, but the loop itself broadcasts status 1 only
                // once progress passes 50.
                if (this.progress >= lastNotifyProgress + 1) {
                    LogUtil.logWarn(LOG_TAG, "下载中,progress = " + this.progress + "%");
                    lastNotifyProgress = this.progress;

                    if (this.progress > 50) {
                        String currentMb = String.valueOf(Double.valueOf(decimalFormat.format((1.0d * totalRead) / 1024.0d / 1024.0d)));
                        String progressText = new StringBuilder(String.valueOf(currentMb)).append("M/").append(totalMbStr).append("M").toString();
                        notifyStatus(1, progressText, this.progress, "");
                    }
                }
            }

            if (!this.cancelled) {
                // Success needs the exact reported byte count; a short read fails and deletes the
                // temp file.
                if (totalRead == totalBytes) {
                    File tempFile = new File(tempPath);
                    File destFile = new File(destPath);

                    if (tempFile.renameTo(destFile)) {
                        LogUtil.logWarn(LOG_TAG, "下载成功: " + destPath);
                        if (destPath.contains(expectedMd5)) {
                            makeExecutable(destPath);
                        }
                        notifyStatus(3, new StringBuilder(String.valueOf(totalMbStr)).append("M/").append(totalMbStr).append("M").toString(), this.progress, destPath);
                    } else {
                        notifyStatus(2, "", 0, "");
                        FileUtil.deleteFile(tempPath);
                        // Setting cancelled stops any further broadcasts from this downloader.
                        this.cancelled = true;
                    }
                } else {
                    notifyStatus(2, "", 0, "");
                    LogUtil.logWarn(LOG_TAG, "下载失败,没有完全读取文件");
                    FileUtil.deleteFile(tempPath);
                    this.cancelled = true;
                }
            } else {
                LogUtil.logWarn(LOG_TAG, "下载失败,用户取消下载 totalRead: " + totalRead);
                notifyStatus(2, "", 0, "");
            }
        } catch (SocketException e) {
            // After a socket failure the temp file is kept, so a later attempt can resume, while
            // other exceptions delete it.
            notifyStatus(2, "", 0, "");
            LogUtil.logError(LOG_TAG, e);
            LogUtil.logWarn(LOG_TAG, "下载失败,网络连接异常");
            this.cancelled = true;
        } catch (Exception e2) {
            notifyStatus(2, "", 0, "");
            LogUtil.logError(LOG_TAG, e2);
            LogUtil.logWarn(LOG_TAG, "下载失败,发生异常");
            FileUtil.deleteFile(tempPath);
            this.cancelled = true;
        } finally {
            if (outputFile != null) {
                try {
                    outputFile.close();
                } catch (Exception e5) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e3) {
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e4) {
                }
            }
        }
    }

    private void disconnectQuietly(HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Makes up to three attempts, one second apart, and returns -1 when every attempt fails. A
     * null connection is retried at once, without the pause.
     */
    private long fetchContentLength(String url) {
        HttpURLConnection connection = null;
        int contentLength = -1;
        
        for (int i = 0; i < 3; i++) {
            LogUtil.logWarn(LOG_TAG, "第" + (i + 1) + "次获取文件长度,url: " + url);
            connection = openConnection(url);
            
            if (connection != null) {
                contentLength = connection.getContentLength();
                if (contentLength > 0) {
                    LogUtil.logWarn(LOG_TAG, "获取文件长度成功");
                    break;
                }
                disconnectQuietly(connection);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
        
        // Only the length is kept; the connection that supplied it is closed.
        disconnectQuietly(connection);
        return contentLength;
    }

    private void updateNotification(int status, String progressText, int progress, String file) {
        // Nothing is shown unless AlleniaManager.notificationEnabled is set.
        if (AlleniaManager.notificationEnabled && this.context != null && this.notificationManager != null) {
            Notification notification = null;
            
            switch (status) {
                case 1:
                    notification = buildNotification(true, new StringBuilder("已下载：").append(progress).append("%").toString());
                    if (notification != null) {
                        this.notificationManager.notify(23, notification);
                    }
                    break;
                case 2:
                    notification = buildNotification(false, "下载失败");
                    if (notification != null) {
                        this.notificationManager.notify(23, notification);
                    }
                    break;
                case 3:
                    // A finished ciku download shows a plain notice. Otherwise a tap sends an
                    // install broadcast with the file path, and installApk is also called right
                    // away.
                    if (this.ciku) {
                        notification = buildNotification(false, "下载完成");
                        if (notification != null) {
                            this.notificationManager.notify(23, notification);
                        }
                    } else {
                        notification = buildNotification(false, "点击安装");
                        if (notification != null) {
                            Intent installIntent = new Intent("cn.soldedor.android.pro.sdk.install_apk");
                            installIntent.putExtra("download_action_file", file);
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, installIntent, 0);
                            notification.contentIntent = pendingIntent;
                            this.notificationManager.notify(23, notification);
                        }
                        PackageUtil.installApk(this.context, file);
                    }
                    break;
                case 5:
                    notification = buildNotification(true, new StringBuilder("已下载：").append(progress).append("%").toString());
                    if (notification != null) {
                        this.notificationManager.notify(23, notification);
                    }
                    break;
            }
        }
    }

    /**
     * Returns null when the URL is malformed or the connection cannot be opened.
     */
    private HttpURLConnection openConnection(String urlString) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "Internet Explorer");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG, e);
            connection = null;
        }
        return connection;
    }
    
    /**
     * Runs chmod 755 and returns true only for exit code 0; any exception gives false.
     */
    private boolean makeExecutable(String path) {
        try {
            Process process = Runtime.getRuntime().exec(new String[] {"chmod", "755", path});
            int exitCode = process.waitFor();
            if (exitCode == 0) {
                LogUtil.logInfo(LOG_TAG, "修改文件权限成功: " + path);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Starts a new DownloadThread on every call.
     */
    public void download(String url, String destDir, String destName, String expectedMd5, boolean ciku) {
        DownloadThread downloadThread = new DownloadThread(this, ciku, url, destDir, destName, expectedMd5);
        downloadThread.start();
    }

    public int getProgress() {
        return this.progress;
    }

    public boolean isDownloading() {
        return this.downloading;
    }

    public boolean isCiku() {
        return this.ciku;
    }
}
