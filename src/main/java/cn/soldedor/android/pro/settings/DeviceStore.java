/*
 * Caches device details and per-database version numbers held in a private SharedPreferences file.
 * The single instance loads every value once in its constructor. Getters return the cached fields.
 * Each setter updates its field and commits the new value at once, so cache and file stay in step
 * as long as writes go through this class. Database versions are keyed by file name and mapped to
 * preference keys "db01" to "db10", with -1 meaning no version has been stored.
 */
package cn.soldedor.android.pro.settings;

import android.app.Activity;
import android.content.SharedPreferences;

import cn.soldedor.android.pro.app.DictApplication;

public class DeviceStore{
    private static DeviceStore instance = null;
    private SharedPreferences prefs = null;
    /**
     * Current board, brand and CPU ABI values; the old_ fields below are stored under separate
     * keys, and nothing in this class compares the two sets.
     */
    private String buildBoard = null;
    private String buildBrand = null;
    private String cpuAbi = null;
    private String androidId = null;
    private String oldBuildBoard = null;
    private String oldBuildBrand = null;
    private String oldCpuAbi = null;
    private String deviceId = null;
    private int dictVersion = -1;
    private int newDownloadVersion = -1;
    private int everydayVersion = -1;
    private int statisticsVersion = -1;
    private int scbVersion = -1;
    private int translationVersion = -1;
    private int historyVersion = -1;
    private int appDictVersion = -1;
    private int userVersion = -1;
    private int digitalDictVersion = -1;

    /**
     * All keys are read up front, so values written to the file by other code after this point are
     * not seen through the getters.
     */
    private DeviceStore() {
        prefs = DictApplication.getInstance().getSharedPreferences("DATA_BASE_PERSISTENCE",
                Activity.MODE_PRIVATE);
        buildBoard = prefs.getString("build_board", null);
        buildBrand = prefs.getString("build_brand", null);
        cpuAbi = prefs.getString("cpu_abi", null);
        androidId = prefs.getString("android_id", null);
        oldBuildBoard = prefs.getString("old_build_board", null);
        oldBuildBrand = prefs.getString("old_build_brand", null);
        oldCpuAbi = prefs.getString("old_cpu_abi", null);
        deviceId = prefs.getString("device_id",null);
        dictVersion = prefs.getInt("db01", -1);
        newDownloadVersion = prefs.getInt("db02", -1);
        everydayVersion = prefs.getInt("db03", -1);
        statisticsVersion = prefs.getInt("db04", -1);
        scbVersion = prefs.getInt("db05", -1);
        translationVersion = prefs.getInt("db06", -1);
        historyVersion = prefs.getInt("db07", -1);
        appDictVersion = prefs.getInt("db08", -1);
        userVersion = prefs.getInt("db09", -1);
        digitalDictVersion = prefs.getInt("db10", -1);
    }

    /**
     * Creates the instance on first call; the constructor needs DictApplication.getInstance() to
     * return the application by then.
     */
    public static DeviceStore getInstance(){
        if(null == instance){
            instance = new DeviceStore();
        }
        return instance;
    }

    /**
     * packageName must not be null and must match exactly. dbName matters only for
     * "dictionary.ddb": if it contains "cn.soldedor.android.pro", the db08 version is used, otherwise
     * db01. Any other package gives -1.
     */
    public int getDbVersion(String packageName, String dbName) {
        // Starts at -1, which is also what an unknown package name returns and what an unset key
        // was loaded as, so callers cannot tell those cases apart.
        int version = -1;
        if (packageName.equals("dictionary.ddb")) {
            if (dbName.contains("cn.soldedor.android.pro")) {
                version = appDictVersion;
            }else{
                version = dictVersion;
            }
        } else if (packageName.equals("dict_new_download.ddb")) {
            version = newDownloadVersion;
        } else if (packageName.equals("dict_everyday.ddb")) {
            version = everydayVersion;
        } else if (packageName.equals("dict_statistics.ddb")) {
            version = statisticsVersion;
        } else if (packageName.equals("dict_scb.ddb")) {
            version = scbVersion;
        } else if (packageName.equals("dict_translation.ddb")) {
            version = translationVersion;
        } else if (packageName.equals("dict_history.ddb")) {
            version = historyVersion;
        } else if (packageName.equals("dict_user.ddb")) {
            version = userVersion;
        } else if (packageName.equals("dict_digitaldictionary.ddb")) {
            version = digitalDictVersion;
        }
        return version;
    }

    /**
     * Mirrors getDbVersion's mapping, so each package name writes the same key it is read from. An
     * unknown package leaves every field alone and commits an empty edit.
     */
    public void setDbVersion(String packageName, String dbName, int version) {
        SharedPreferences.Editor editor = prefs.edit();
        // dbName is read only in this branch, so it may be null for every other package name.
        if (packageName.equals("dictionary.ddb")) {
            if (dbName.contains("cn.soldedor.android.pro")) {
                appDictVersion = version;
                editor.putInt("db08", version);
            }else{
                dictVersion = version;
                editor.putInt("db01", version);
            }
        } else if (packageName.equals("dict_new_download.ddb")) {
            newDownloadVersion = version;
            editor.putInt("db02", version);
        } else if (packageName.equals("dict_everyday.ddb")) {
            everydayVersion = version;
            editor.putInt("db03", version);
        } else if (packageName.equals("dict_statistics.ddb")) {
            statisticsVersion = version;
            editor.putInt("db04", version);
        } else if (packageName.equals("dict_scb.ddb")) {
            scbVersion = version;
            editor.putInt("db05", version);
        } else if (packageName.equals("dict_translation.ddb")) {
            translationVersion = version;
            editor.putInt("db06", version);
        } else if (packageName.equals("dict_history.ddb")) {
            historyVersion = version;
            editor.putInt("db07", version);
        } else if (packageName.equals("dict_user.ddb")) {
            userVersion = version;
            editor.putInt("db09", version);
        } else if (packageName.equals("dict_digitaldictionary.ddb")) {
            digitalDictVersion = version;
            editor.putInt("db10", version);
        }
        // commit writes synchronously and blocks the calling thread until the file is saved.
        editor.commit();
    }

    /**
     * Passing null removes the key in SharedPreferences, so the constructor reads it back as null
     * on the next load; the other string setters behave the same.
     */
    public void setBuildBoard(String buildBoard) {
        this.buildBoard = buildBoard;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("build_board", buildBoard);
        editor.commit();
    }

    public String getBuildBoard() {
        return buildBoard;
    }

    public void setBuildBrand(String buildBrand) {
        this.buildBrand = buildBrand;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("build_brand", buildBrand);
        editor.commit();
    }

    public String getBuildBrand() {
        return buildBrand;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cpu_abi", cpuAbi);
        editor.commit();
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("android_id", androidId);
        editor.commit();
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setOldBuildBoard(String oldBuildBoard) {
        this.oldBuildBoard = oldBuildBoard;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("old_build_board", oldBuildBoard);
        editor.commit();
    }

    public String getOldBuildBoard() {
        return oldBuildBoard;
    }

    public void setOldBuildBrand(String oldBuildBrand) {
        this.oldBuildBrand = oldBuildBrand;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("old_build_brand", oldBuildBrand);
        editor.commit();
    }

    public String getOldBuildBrand() {
        return oldBuildBrand;
    }

    public void setOldCpuAbi(String oldCpuAbi) {
        this.oldCpuAbi = oldCpuAbi;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("old_cpu_abi", oldCpuAbi);
        editor.commit();
    }

    public String getOldCpuAbi() {
        return oldCpuAbi;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("device_id", deviceId);
        editor.commit();
    }

    public String getDeviceId() {
        return deviceId;
    }
}
