/*
 * Keeps daily resource entries as string pairs in one private SharedPreferences file, opened
 * lazily and shared through a single instance. saveAll writes a batch in one commit. getAll reads
 * everything back, and remove deletes a single entry.
 */
package cn.soldedor.android.pro.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.android.pro.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 每日资源持久化类(SharedPreferences)
 */
public class DailyResStore {

    /**
     * Static and opened on first use by checkSP, which every public method calls before touching
     * it.
     */
    private static SharedPreferences prefs = null;
    private static DailyResStore instance = null;

    private DailyResStore() {
        checkSP();
    }

    public static DailyResStore getInstance() {
        if (null == instance) {
            instance = new DailyResStore();
        }
        return instance;
    }

    private void checkSP() {
        if (null == prefs) {
            prefs = DictApplication.getInstance().getSharedPreferences("TelleTo_DAILY_RES",
                            Activity.MODE_PRIVATE);
        }
    }

    public void remove(String key) {
        checkSP();
        SharedPreferences.Editor editor = prefs.edit();
        // Deletes the entry stored under FileNameUtils.getFileName(key), not under key itself.
        editor.remove(FileNameUtils.getFileName(key));
        editor.commit();
    }

    public void saveAll(HashMap dailyResList) {
        if (null == dailyResList || dailyResList.isEmpty()) {
            return;
        }

        checkSP();

        Iterator it = dailyResList.keySet().iterator();
        // Keys and values come from two iterators over the same HashMap, which walk its entries in
        // the same order, so each pair of next() calls belongs together.
        Iterator vIt = dailyResList.values().iterator();

        SharedPreferences.Editor editor = prefs.edit();
        while (it.hasNext()) {
            String key = (String) it.next();
            String v = (String) vIt.next();
            // Pairs with an empty key or value are skipped. A value like "playsound:a.mp3" is
            // stored as "a.mp3", and only that leading prefix is removed.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(v)) {
                if (v.startsWith("playsound:")) {
                    v = v.replaceFirst("playsound:", "");
                }
                LogUtil.logInfo("addDailyRes", "addDailyRes::key:" + key
                                + " value:" + v);
                editor.putString(key, v);
            }
        }
        editor.commit();
    }

    public HashMap getAll() {
        checkSP();
        return (HashMap) prefs.getAll();
    }
}
