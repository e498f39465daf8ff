/*
 * Runs every database migration on a background thread so that the splash screen's UI thread is
 * not blocked while they run.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.database.DatabaseMigrator;

/**
 * Background initialization thread.
 */
class SplashInitThread extends Thread {
    final SplashActivity activity;

    SplashInitThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DatabaseMigrator.migrateAll();
    }
}
