/*
 * Downloads one HTTP resource into a local file and blocks the caller until it ends. downloadFile
 * writes into a .temp file beside the target and renames it only when the byte count matches the
 * reported Content-Length. While it runs, progress and state can be read and cancel can be set
 * from another thread through the fields.
 */
package cn.soldedor.android.pro.app;

import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http下载器
 *
 */
public class HttpFileDownloader {

    private int state = 0;                     // 下载的状态  0:未启动 1:下载中  2:下载失败 3:下载完成
    private int progress = 0;                  // 已下载的百分比
    private boolean cancelled = false;         // 是否取消下载

    /**
     * 获取文件下载的百分比
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 文件下载函数
     *
     * @param url       文件的下载地址
     * @param savepath  文件保存的目录
     * @param filename  文件的文件名
     */
    public void downloadFile(String url, String savepath, String filename) {
        progress = 0;
        cancelled = false;
        int count = 0;
        byte buf[] = new byte[1024];

        // The target and any stale temp file are both deleted first, so a failed run leaves
        // neither file behind. savepath is joined to filename with no separator, so it must end
        // with one.
        String downFilePath = savepath  + filename;
        DataManager.deleteFile(downFilePath);
        String tmpFilePath = savepath + filename + ".temp";
        DataManager.deleteFile(tmpFilePath);

        state = 1;
        try {
            URL urlStr = new URL(url);
            HttpURLConnection conn1 = (HttpURLConnection) urlStr.openConnection();
            HttpURLConnection conn = (HttpURLConnection) urlStr.openConnection();
            conn.setRequestProperty("User-Agent", "Internet Explorer");
            conn.setConnectTimeout(10 * 1000);
            conn.setRequestProperty("RANGE", "bytes=0-");
            // A length of 0 or -1 (unknown) skips the download entirely and reports failure.
            int fileLength = conn.getContentLength();

            if (fileLength > 0) {

                try (RandomAccessFile threadfile = new RandomAccessFile(tmpFilePath, "rw");
                     InputStream input = conn.getInputStream()) {

                    // 开始下载
                    while (cancelled == false) {
                        int len = input.read(buf, 0, buf.length);
                        if (len == -1) break;
                        threadfile.write(buf, 0, len);
                        count += len;
                        // Percentage of Content-Length: 512 of 2048 bytes gives 25. It is clamped
                        // at 100 in case the server sends more bytes than it announced.
                        progress = (int) ((double) count * 100.0D / fileLength);
                        if (progress > 100) progress = 100;
                    }
                }
                conn.disconnect();

                if (cancelled) {
                    state = 2;
                    DataManager.deleteFile(tmpFilePath);
                    return;
                }
                // A short transfer, such as a stream that ends early, counts as failure, and the
                // partial temp file is removed.
                if (count != fileLength) {
                    state = 2;
                    DataManager.deleteFile(tmpFilePath);
                    return;
                }
                File f1 = new File(tmpFilePath);
                File f2 = new File(downFilePath);
                if (!f1.renameTo(f2)) {
                    state = 2;
                    DataManager.deleteFile(tmpFilePath);
                    return;
                }
                state = 3;
            } else {
                conn.disconnect();
                state = 2;
            }
        } catch(Exception ex){
            LogUtil.logException("HttpFileDownloader", ex);
            state = 2;
            DataManager.deleteFile(tmpFilePath);
            cancelled = true;
        }
    }

    /**
     * 取消文件下载
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * 获取文件下载的状态
     *   0: 表示未启动
     *   1: 表示下载中
     *   2：表示下载失败
     *   3: 表示下载成功
     */
    public int getState() {
        return state;
    }
}
