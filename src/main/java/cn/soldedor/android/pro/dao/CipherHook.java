/*
 * SQLCipher open hook that works around keying for one database file. preKey sets the default
 * key-derivation iteration count before the key is applied. postKey, once the key is in, keeps a
 * per-path "migrated" flag in PreferenceStore and runs a one-time cipher migration for existing
 * files.
 */
package cn.soldedor.android.pro.dao;

import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.TimeUtil;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

class CipherHook implements SQLiteDatabaseHook
{
    private final String path;
    /**
     * True when DbUtils is creating the file, so there is no older format to migrate.
     */
    private final boolean isNew;

    CipherHook(String path, boolean isNew)
    {
        this.path = path;
        this.isNew = isNew;
    }

    @Override
    public void postKey(SQLiteDatabase database)
    {
        if ( isNew )
        {
            PreferenceStore.getInstance().setMigrated(path, true);
        }
        else
        {
            boolean isMigrated = PreferenceStore.getInstance().isMigrated(path);
            int versionCode = PreferenceStore.getInstance().getAppVersionCode();

            // Migrates only files not yet marked, and only when the stored app version code is 34
            // to 48. For example, 40 migrates, while 33 or 49 skip.
            if ( !isMigrated && versionCode < 49 && versionCode > 33 )
            {
                long time = TimeUtil.getCurrentTimeMillis();

                LogUtil.logInfo(DbUtils.TAG, "开始迁移数据库, dbPath=" + path);

                try
                {
                    DbUtils.closeCursor(database.rawQuery("PRAGMA cipher_migrate;", new String[]{}));
                }
                catch( Exception e)
                {
                    LogUtil.logException(DbUtils.TAG, e);
                    // Returns without marking the path, so the next open of this file tries the
                    // migration again.
                    return;
                }

                LogUtil.logInfo(DbUtils.TAG, "数据迁移成功,耗时：" + (TimeUtil.getCurrentTimeMillis() - time) + "ms");

                PreferenceStore.getInstance().setMigrated(path, true);
            }
        }
    }

    @Override
    public void preKey(SQLiteDatabase database)
    {
        LogUtil.logInfo(DbUtils.TAG, "开始设置打开参数, dbPath=" + path);

        long time = TimeUtil.getCurrentTimeMillis();
        
        try
        {
            // Runs before the key is set, so key derivation for this open uses 4000 iterations. A
            // failure here is logged and the open goes on.
            database.execSQL("PRAGMA cipher_default_kdf_iter=4000;");
        }
        catch (Exception e)
        {
            LogUtil.logException(DbUtils.TAG, e);
        }
        
        LogUtil.logInfo(DbUtils.TAG, "设置打开参数成功,耗时：" + (TimeUtil.getCurrentTimeMillis() - time) + "ms");
    }
}
