/*
 * Broadcast receiver that turns four kinds of intents into updates on HomeActivity's JS interface.
 * Two custom actions carry a serialized WordEntry or AppDownloadBean, which is forwarded as is.
 * Package-added and package-removed broadcasts are reduced to a package name and reported as state
 * 4 or 0 with the callback defaultRefreshAppState. Intents with an empty action, or with any other
 * action, are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.soldedor.android.pro.dictionary.AppDownloadBean;
import cn.soldedor.android.pro.dictionary.WordEntry;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

/**
 * 广播接收
 */
class HomeBroadcastReceiver extends BroadcastReceiver{
    
    final HomeActivity activity;
    
    /**
     * 构造方法
     */
    HomeBroadcastReceiver(HomeActivity activity){
      this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent){
        String action = intent.getAction();
        if(!StringUtil.isEmpty(action))
        {
            //广播图片的下载处理
            if(action.equals("cn.soldedor.android.pro.home_pic_download"))
            {
                // The extra is cast directly to WordEntry, so the sender must put that type under
                // HOME_PIC_BEAN.
                WordEntry picBean = (WordEntry)intent.getSerializableExtra("HOME_PIC_BEAN");
                activity.jsInterface.updatePic(picBean);
            }//广播app下载处理
            else if(action.equals("cn.soldedor.android.pro.home_app_download"))
            {
                AppDownloadBean appBean = (AppDownloadBean)intent.getSerializableExtra("HOME_APP_BEAN");
                activity.jsInterface.updateOtherAppState(appBean);
            }
            else if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
                //有新应用安装成功
                String dataStr = intent.getDataString();
                if(!StringUtil.isEmpty(dataStr))
                {
                    LogUtil.logError("HomeActivity", "安装了程序: "+dataStr);
                    // Package broadcasts carry data such as package:com.example.app. There the
                    // first colon is at index 7, and substring(8) leaves com.example.app.
                    int index = dataStr.indexOf(":");
                    // index > 0 skips data that has no colon or starts with one.
                    if(index > 0)
                    {
                        String packageName = dataStr.substring(index+1);
                        //通知刷新app安装状态
                        if (activity.jsInterface != null)
                        {
                            AppDownloadBean appDownloadBean = new AppDownloadBean();
                            appDownloadBean.callback = "defaultRefreshAppState";
                            appDownloadBean.packageName = packageName;
                            // State 4 is the same installed code AppStateLoader reports, so the
                            // page sees one value for installed apps from either source.
                            appDownloadBean.state = 4;
                            activity.jsInterface.updateOtherAppState(appDownloadBean);
                        }
                    }
                }
            }else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
                //有程序卸载成功
                String dataStr = intent.getDataString();
                if(!StringUtil.isEmpty(dataStr))
                {
                    LogUtil.logError("HomeActivity", "卸载了程序: "+dataStr);
                    int index = dataStr.indexOf(":");
                    if(index > 0)
                    {
                        String packageName = dataStr.substring(index+1);
                        //通知刷新app安装状态
                        if (activity.jsInterface != null)
                        {
                            AppDownloadBean appDownloadBean = new AppDownloadBean();
                            appDownloadBean.callback = "defaultRefreshAppState";
                            appDownloadBean.packageName = packageName;
                            // State 0 is the default code AppStateLoader uses when no other state
                            // applies.
                            appDownloadBean.state = 0;
                            activity.jsInterface.updateOtherAppState(appDownloadBean);
                        }
                    }
                }
            }
        }
    }
}
