/*
 * Gives single-instance access to the dictionary settings SharedPreferences file, reading and
 * writing string values by key.
 */
package cn.soldedor.android.pro.settings;

import android.app.Activity;
import android.content.SharedPreferences;

import cn.soldedor.android.pro.app.DictApplication;

public class DictSettingStore {

    private SharedPreferences prefs = null;
    /**
     * Built when the class is initialised, so DictApplication.getInstance() must already return
     * the application at that moment.
     */
    private static DictSettingStore instance = new DictSettingStore();

    private DictSettingStore() {
        prefs = DictApplication.getInstance().getSharedPreferences("DICT_SET_KEY_V5.2.3",
                Activity.MODE_PRIVATE);
    }

    public static DictSettingStore getInstance() {
        if (null == instance) {
            instance = new DictSettingStore();
        }
        return instance;
    }

    public String getString(String key) {
        if (null != prefs) {
            // A missing key gives null.
            return prefs.getString(key, null);
        }
        return null;
    }

    public void putString(String key, String value) {
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // commit saves synchronously, so the value is on disk when this returns.
            editor.commit();
        }
    }
}
