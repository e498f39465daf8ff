/*
 * Runs one file download off the caller's thread. It first sets the owning downloader's shared
 * status fields and reports a start status. It then calls the owner's downloadFile synchronously
 * and clears the flags once that call returns. The fields live on the owner, so each run
 * overwrites them.
 */
package com.allenia.dict.sdk.tool;

/**
 * 后台下载实际文件的线程
 *
 */
class DownloadThread extends Thread
{
    private final boolean isDictPackage;
    private final String url;
    private final String checksum;
    private final String savePath;
    private final String fileName;
    final AlleniaDownloader owner;

    DownloadThread(AlleniaDownloader downloader, boolean isDictPackage,
                   String url, String savePath, String checksum,
                   String fileName)
    {
        owner = downloader;
        this.isDictPackage = isDictPackage;
        this.url = url;
        this.savePath = savePath;
        this.checksum = checksum;
        this.fileName = fileName;
    }

    @Override
    public void run()
    {
        // Cancellation and progress are reset before any status is sent, so flags left by an
        // earlier download are not carried into this one.
        owner.downloading = true;
        owner.cancelled = false;
        owner.ciku = isDictPackage;
        owner.progress = 0;
        LogUtil.logInfo("AlleniaDownloader", "开始下载, fileURL: " + url);

        if (owner.ciku)
        {
            owner.appName = "词库包";
        }
        else
        {
            owner.appName = "海词词典";
        }

        // Reports status 5 with empty text and zero progress before the transfer begins.
        owner.notifyStatus(5, "", 0, "");

        owner.downloadFile(url, savePath, checksum, fileName);

        LogUtil.logInfo("AlleniaDownloader", "下载结束, fileURL: " + url);

        // The outcome of downloadFile is not inspected here. The flags are cleared as soon as it
        // returns.
        owner.downloading = false;
        owner.ciku = false;
    }
}
