/*
 * Shows simulated download progress while the real progress on the shared downloader stays below
 * 50 percent. Every 800 ms it adds two points, starting from the current real progress. It reports
 * the downloaded size as that share of the owner's total megabytes.
 */
package com.allenia.dict.sdk.tool;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class ProgressThread extends Thread
{
    private final String totalSizeMb;
    final AlleniaDownloader owner;

    ProgressThread(AlleniaDownloader downloader, String totalSizeMb)
    {
        owner = downloader;
        this.totalSizeMb = totalSizeMb;
    }

    @Override
    public void run()
    {
        // Locale.US fixes the decimal separator to a dot, so Double.valueOf can parse the
        // formatted text.
        DecimalFormat format = new DecimalFormat("####.#", DecimalFormatSymbols.getInstance(Locale.US));
        // Starting from the real progress keeps the simulated value from starting below it.
        int i=owner.progress;
        // 在真实进度到达50%之前显示模拟进度
        while ((!owner.cancelled) && (owner.progress < 50) && (i < 50))
        {
            // From 0 this reports 2, 4, and so on up to 50, which is 25 updates over about 20
            // seconds.
            i += 2;
            LogUtil.logInfo("AlleniaDownloader", "下载中,phony = " + i + "%");
            String downloadedMb = String.valueOf(Double.valueOf(format.format(i / 100.0 * owner.totalMb)));

            // After a cancel no update is sent, and continue then ends the loop through its
            // condition.
            if (owner.cancelled)
                continue;

            owner.notifyStatus(1,
                    new StringBuilder(String.valueOf(downloadedMb)).append("M/").append(totalSizeMb).append("M").toString(), i, "");
            try
            {
                Thread.sleep(800L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
}
