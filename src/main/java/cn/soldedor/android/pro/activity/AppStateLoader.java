/*
 * Background thread that works out one numeric state for each app in a JSON array and posts the
 * results back to HomeActivity's handler. It reads the installed package list once, then checks
 * each item in a fixed order: installed gives 4, apk file already on disk gives 3, downloading
 * gives 1, queued gives 6, and anything else gives 0. The states go out as a JSON array string,
 * together with the caller's callback name, in a message with what 3, which HomeHandler passes to
 * the JS interface.
 */
package cn.soldedor.android.pro.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.util.AppDownloadTask;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.PackageUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询app状态的线程
 */
class AppStateLoader extends Thread{
    
    final HomeActivity activity;
    
    /**
     * Input items; each one is read for its packagename and url fields.
     */
    private final JSONArray apps;
    /**
     * Callback name returned unchanged under call_back, so the receiver can route the reply.
     */
    private final String callBack;
    
    /**
     * 构造方法
     */
    AppStateLoader(HomeActivity activity, JSONArray apps,String callBack){
        this.activity = activity;
        this.apps = apps;
        this.callBack = callBack;
    }
    
    @Override
    public void run(){
        try
        {
            // Fetched once before the loop, so every item is matched against the same snapshot
            // rather than querying the package manager per item.
            List<PackageInfo> installList = DictApplication.getInstance()
                    .getPackageManager().getInstalledPackages(0);
            
            JSONArray retArrays = new JSONArray();
            //先检测app是否安装
            for (int i = 0; i < apps.length(); i++)
            {
                JSONObject item = JsonParserUtil.getJsonObjectAt(apps,i);
                String pkgName = JsonParserUtil.getString(item, "packagename");
                String url = JsonParserUtil.getString(item, "url");
                // Installation is checked first, so an installed app reports 4 even if its apk is
                // still on disk or a download is running.
                if (PackageUtil.containsPackage(installList, pkgName))
                {
                    //检测到安装
                    JSONObject retItem = new JSONObject();
                    retItem.put("packagename", pkgName);
                    retItem.put("state", 4);
                    retItem.put("progerss", 0);
                    retItem.put("filePath", "");
                    retArrays.put(retItem);
                }else
                {
                    // The apk path is derived from the url, so a downloaded file is found only
                    // when the same url is given again.
                    String filePath = AppDownloadTask.getApkPath(url);
                    // A file on disk is checked before the download manager, so a finished
                    // download reports 3 rather than 1 or 6.
                    if (DataManager.fileExists(filePath))
                    {
                        //检测到已下载的安装包
                        JSONObject retItem = new JSONObject();
                        retItem.put("packagename", pkgName);
                        retItem.put("state", 3);
                        retItem.put("progerss", 0);
                        retItem.put("filePath", filePath);
                        retArrays.put(retItem);
                    }else if (activity.downloadManager.isDownloading(pkgName))
                    {
                        //正在下载
                        JSONObject retItem = new JSONObject();
                        retItem.put("packagename", pkgName);
                        retItem.put("state", 1);
                        retItem.put("progerss", 0);
                        retItem.put("filePath", "");
                        retArrays.put(retItem);
                    }else if(activity.downloadManager.isQueued(pkgName)){
                        //等待下载
                        JSONObject retItem = new JSONObject();
                        retItem.put("packagename", pkgName);
                        retItem.put("state", 6);
                        retItem.put("progerss", 0);
                        retItem.put("filePath", "");
                        retArrays.put(retItem);
                    }
                    else
                    {
                        //默认为未下载
                        JSONObject retItem = new JSONObject();
                        retItem.put("packagename", pkgName);
                        retItem.put("state", 0);
                        retItem.put("progerss", 0);
                        retItem.put("filePath", "");
                        retArrays.put(retItem);
                    }
                    
                }
            }
            //发送消息
            Message msg = new Message();
            // Code 3 is the case HomeHandler routes to updateOtherAppState, using the call_back
            // and ret_data strings set below.
            msg.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("call_back", callBack);
            // For example, one installed app yields
            // [{"packagename":"com.example.app","state":4,"progerss":0,"filePath":""}].
            bundle.putString("ret_data", retArrays.toString());
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        }catch (Exception e){
            // An exception on any item drops the whole result, and no message is sent, so the
            // caller gets no reply.
            return ;
        }
    }
}
