/*
 * Runs off the UI thread: it marks stored messages read through UserDao, then sets
 * DailyTaskManager's pending count to zero.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.dao.UserDao;

class MineMsgDailyThread extends Thread
{
    final MineMsgActivity activity;
    
    MineMsgDailyThread(MineMsgActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        UserDao.markMessagesRead();
        DailyTaskManager.getInstance().setPendingCount(0);
    }
}
