/*
 * Shows the list of downloadable offline dictionary packages and moves each item through download,
 * pause, import, install and Bluetooth sharing. The list comes from a cached XML file. If that
 * yields nothing, it comes from a remote fetch by an ActionTask, whose result returns in onSuccess
 * or onFailure. Either way, refreshItemStates works out each item's state from PreferenceStore
 * values, files on disk, DownloadDao records and the tasks of the shared DownloadTaskManager
 * before the adapter shows it. Row buttons route through onClick to dialogs or handleItemAction,
 * and install work runs on background threads that report back through uiHandler.
 */
package cn.soldedor.android.pro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.download.CikuItem;
import cn.soldedor.android.pro.download.DownloadListAdapter;
import cn.soldedor.android.pro.download.DownloadTaskManager;
import cn.soldedor.android.pro.download.OfflineInstaller;
import cn.soldedor.android.pro.download.OfflineParser;
import cn.soldedor.android.pro.download.ResourceInfo;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, list-item and task callback, so the buttons handled in onClick, item taps
 * and the remote list fetch all report back to this one instance.
 */
public class OffLineCikuDownLoadActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TaskCallback {// //所有可下载佳典详表
	private TextView titleView = null;
	private ImageView backButton = null;
	private ListView listView = null;
	DownloadListAdapter adapter = null;
	private View emptyView = null;
	private View statusPanel;
	private TextView statusText;
	private View progressPanel = null;;
	private View downloadPanel = null;
	private TextView progressTitle = null;
	private View percentPanel = null;
	private TextView percentLabel = null;
    private ProgressBar progressBar = null;
    private TextView percentText = null;
    /**
     * The running remote-list fetch, or null. fetchRemoteList cancels any earlier one, and
     * onSuccess, onFailure and the back key clear it, so at most one fetch is tracked.
     */
    private ActionTask fetchTask = null;
    /**
     * Shared download queue from DownloadTaskManager.getInstance(). It is set in onCreate before
     * the list loads, because refreshItemStates queries and stops its tasks.
     */
    DownloadTaskManager cikuManager = null;
    /**
     * Message.what codes posted to uiHandler with the CikuItem in msg.obj: the first when no
     * package file is found for the item, the second after an already unpacked increment is
     * recorded as installed.
     */
    private static  final  int MSG_PREPARE_FOR_DOWNLOAD = 0;
    private static  final  int MSG_PREPARE_FOR_UPDATE = 1;
    /**
     * Modes for showProgress: one shows downloadPanel with a title, the other shows percentPanel
     * with a bar. onKeyDown tells them apart by which panel is visible.
     */
    private  static final  int TYPE_PROGRESS_INDETERMINATE = 1;
    private static  final  int TYPE_PROGRESS_PERCENT = 2;
    /**
     * Registered in onCreate, then unregistered and nulled in onDestroy.
     */
    private  DownloadActionReceiver receiver = null;
    /**
     * showExitDialog shows nothing while this is null.
     */
    OfflineInstaller pendingUpdate = null;
    //处理来自子线程的消息
    Handler uiHandler = new OffLineCikuHandler(this);
    /*****以下与下载管理相关 */
	/**
	 * 发送分享Intent，用于蓝牙传输离线词典
	 * @param file
	 * @return
	 */
	private Intent createShareIntent(File file) {
		// Probes with a bare ACTION_SEND of any MIME type to learn which activities can send, then
		// builds a separate intent for the one that is chosen.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("*/*");
		List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(intent, 0);
		Intent sendIntent = null;
		List<Intent> intentList = new ArrayList<Intent>();
		if (!resInfos.isEmpty()) {
			for (ResolveInfo info : resInfos) {
				sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("*/*");
				ActivityInfo actInfo = info.activityInfo;
				// Takes the first match whose package or class name contains "bluetooth" and
				// stops, so at most one target reaches the chooser. The file goes as an
				// EXTRA_STREAM file URI, and setPackage pins the intent to that app.
				if(actInfo.packageName.contains("bluetooth") 
				|| actInfo.name.contains("bluetooth")) {
					sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					sendIntent.setPackage(actInfo.packageName);
					intentList.add(sendIntent);
					break;
				}
			}
			if (intentList.size() > 0) {
				Intent chooserIntent = Intent.createChooser(intentList.get(0), 
															"Select app to share");
				return chooserIntent;
			}
		}
		// Null when nothing can send or no Bluetooth target matched; openItem turns that into the
		// cannot_share_bluetooth toast.
		return null;
	}
	
	/**
	 * The clicked view's tag must hold the CikuItem; with no tag or no adapter the tap is ignored.
	 * The OK button gets an OffLineCikuConfirmDeleteListener built with the dialog and the item.
	 */
	private void showDeleteDialog(View view) {
		CikuItem item = (CikuItem) view.getTag();
		if(item != null && adapter != null){
			Dialog dialog = new Dialog(this,R.style.dialog_no_title);
			View layout   = View.inflate(this, R.layout.dialog_cancel_download, null);
			ViewVisibilityUtil.updateVisibilityInView(layout);
			TextView title = (TextView)layout.findViewById(R.id.down_cancel_title);
			title.setText(R.string.tips_delete_dict);
			TextView ok = (TextView)  layout.findViewById(R.id.down_cancel_ok);
			ok.setOnClickListener(new OffLineCikuConfirmDeleteListener(this, dialog,
					item));
			TextView cancel = (TextView)  layout.findViewById(R.id.down_cancel_cancel);
			cancel.setOnClickListener(new OffLineCikuCloseListener(this, dialog));
			dialog.show();
			// Not cancelable, so back and outside taps leave the dialog open. The layout is
			// attached after show().
			dialog.setCancelable(false);
			dialog.setContentView(layout);
		}
		
	}
	
    /**
     * Drops the DownloadDao record for the package, deletes the partial download file and clears
     * downloadPath, so later refreshes find no resume data for this item.
     */
    private void deleteItemFiles(CikuItem item) {
		DownloadDao.deletePackage(item.packageName, item.packageType);
		DataManager.deleteFile(item.downloadPath);
		item.downloadPath = null;
    }
    /**
     * Turns a finished download into an imported package. With importPath set and downloadPath
     * cleared, the next refreshItemStates marks the item state 3 unless it is found installed
     * first.
     */
    void saveDownloadedTask(CikuItem item) {
    	item.importPath = item.filePath;
    	item.downloadPath = null;
    }
    /**
     * States are computed before the adapter receives the list, so the rows draw with current
     * states.
     */
    private void showItemList(List<CikuItem> items) {
    	refreshItemStates(items);
    	emptyView.setVisibility(View.INVISIBLE);
    	listView.setVisibility(View.VISIBLE);
    	adapter.setItems(items);
    }
    /**
     * Uses the same dialog layout as the delete dialog, titled tips_cancel_download. The OK
     * listener receives the dialog and the item.
     */
    private void showCancelDialog(View view) {
    	CikuItem item = (CikuItem) view.getTag();
    	if(item != null && adapter != null){
			Dialog dialog = new Dialog(this,R.style.dialog_no_title);
			View layout   = View.inflate(this, R.layout.dialog_cancel_download, null);
			ViewVisibilityUtil.updateVisibilityInView(layout);
			TextView title = (TextView)layout.findViewById(R.id.down_cancel_title);
			title.setText(R.string.tips_cancel_download);
			TextView ok = (TextView)  layout.findViewById(R.id.down_cancel_ok);
			ok.setOnClickListener(new OffLineCikuUpdateListener(this, dialog,
					item));
			TextView cancel = (TextView)  layout.findViewById(R.id.down_cancel_cancel);
			cancel.setOnClickListener(new OffLineCikuDismissListener(this, dialog));
			dialog.show();
			dialog.setCancelable(false);
			dialog.setContentView(layout);
    	}
    }
    // 资源类型：0 捆绑词库，1 增量更新，2 完整包
    private void dispatchItem(CikuItem item) {
    	// resType values other than 0, 1 and 2 do nothing.
    	switch(item.resType) {
    	case 1:
    		startIncrementUpdate(item);
    		break;
    	case 0:
    		startBundleDownload(item);
    		break;
    	case 2:
    		startFullDownload(item);
    		break;
    	}
    }
    // 状态：0 未下载，1 下载中，2 已下载，3 已导入，4 已安装，5 可升级
    private void refreshItemStates(List<CikuItem> items) {
    	// Items are updated in place and nothing is returned; a null or empty list is skipped.
    	if(StringUtil.isListEmpty(items)) return;

    	PreferenceStore preferenceStore = PreferenceStore.getInstance();
    	String key, value, smallPath;
    	for(int i = 0; i < items.size(); i++) {
    		CikuItem item = items.get(i);
            value = preferenceStore.getTelletoValue(item.prefKey);
            String version = "3.0";
            smallPath = null; 
            if(!StringUtil.isEmpty(value)){
            	// The stored value is a path and a version split at the last tab. For example, a
            	// value of P, a tab and 3.2 gives smallPath P and version 3.2. With no tab the
            	// whole value is the path and the version stays "3.0".
            	int index = value.lastIndexOf('\t');
            	if(index >= 0){
            		smallPath = value.substring(0, index);
            		version = value.substring(index+1);
            	} else {
            		smallPath = value;
            	}
            }
            if(!StringUtil.isEmpty(smallPath)){
            	// 如果key值为小词典路径，则查找相应文件是否存在
            	if(item.resType == 1){
            		// smallPath is a directory prefix joined straight to the file names. This
            		// matches startIncrementUpdate, which stores DataManager.getCikuPath() as the
            		// path. Both increase files must exist for state 4.
            		key = smallPath + "increase_ce.dict";
            		value = smallPath + "increase_ec.dict";
            		if(DataManager.fileExists(key) && DataManager.fileExists(value)){
            			item.state = 4;
            		}
            	} else if(item.resType == 2){
            		// A full package counts as installed when its file exists. A bundle package
            		// also needs a size above 3 << 20 = 3,145,728 bytes.
            		if(DataManager.fileExists(smallPath))
            			item.state = 4;
            	} else if(item.resType == 0){
            		// bundle packages
            		if(DataManager.fileExists(smallPath) 
            			&& DataManager.getFileSize(smallPath) > 3 << 20)
            			item.state = 4;
            	}

        		// 是否为安装状态，如果为安装状态判断是否为升级状态
            	if(item.state == 4 ){
            		// Versions are compared part by part as numbers, so "3.10" beats "3.9". A
            		// newer remote version turns an installed item into state 5. A matching
            		// partial download then lowers it to 2, and a live task lowers it to 1.
            		if(item.version != null && OffLineCikuUpdateListener.compareVersions(item.version, version) > 0) {
            			item.state = 5;
            			// 查找状态为下载完毕的离线包
            			if(!StringUtil.isEmpty(item.downloadPath)) {
            				// Only a DownloadDao record that matches this item's name and temp
            				// path counts as resume data. Type 1 records track a single file. Type
            				// 0 records also need the entry to equal the record's fileName, and
            				// they count progress over summed slices.
            				ResourceInfo info = DownloadDao.queryPackageInfo(item.packageName, item.packageType);
            				if(info != null && info.type == 1){
            					if(item.packageName.equals(info.name) && item.downloadPath.equals(info.tempPath)){
            						item.state = 2;
            						// The 100L makes the math long, so size*100 cannot overflow
            						// int. For example, 30,000,000 bytes of a 60,000,000-byte
            						// package give 3,000,000,000 / 60,000,000 = 50 percent.
            						item.progress = (int)(DataManager.getFileSize(item.downloadPath)*100L/info.size);
            					}
            				} else if(info != null && info.type == 0) {
            					if(item.packageName.equals(info.name) && item.downloadPath.equals(info.tempPath)
            						&& item.entry.equals(info.fileName)){
            						item.state = 2;
            						item.progress = (int)(DownloadDao.sumSliceSize(item.packageName, item.packageType)*100L/info.size);
            					}
            				}
            				// 是否为下载状态
            				if(cikuManager.containsTask(item.packageName, item.packageType)){
            					item.state = 1;
            				}
            			}
            		} else {
            			// 已是最新版本，删除无用的下载文件
            			deleteItemFiles(item);
            		}
            		// Installed and upgradable items skip the import and resume checks below.
            		continue;
            	} else {
            		// The recorded install no longer matches the files on disk. The preference is
            		// removed, and the item falls through to the checks for imported and partial
            		// packages.
            		preferenceStore.removeTelletoValue(item.prefKey);
            	}
            }
            
        	// An imported package takes priority over partial downloads: the item becomes state 3
        	// and its download record and file are deleted.
        	if(!StringUtil.isEmpty(item.importPath)){
        		// 导入离线包
        		item.state = 3;
        		deleteItemFiles(item);
        	} else {
        		// 断点续传
            	if(!StringUtil.isEmpty(item.downloadPath)) {
            		// Same record matching as in the upgrade branch; a match means a paused
            		// download with progress restored.
            		ResourceInfo info = DownloadDao.queryPackageInfo(item.packageName, item.packageType);
            		if(info != null){
            			if(info.type == 1){
            				if(item.packageName.equals(info.name) && item.downloadPath.equals(info.tempPath)){
            					item.state = 2;
            					item.progress = (int)(DataManager.getFileSize(item.downloadPath)*100L/info.size);
            				}
            			} else if(info.type == 0) {
            				if(item.packageName.equals(info.name) && item.downloadPath.equals(info.tempPath)
            					&& item.entry.equals(info.fileName)){
            					item.state = 2;
            					item.progress = (int)(DownloadDao.sumSliceSize(item.packageName, item.packageType)*100L/info.size);
            				}
            			}
            		}
            		// 是否为下载状态
        			if(item.state == 2) {
        				// A paused download whose task is still in cikuManager is shown as
        				// downloading.
        				if(cikuManager.containsTask(item.packageName, item.packageType)){
        					item.state = 1;
        				}
        			} else if(item.state == 0) {
        				// 如果处理下载队列中，则中断下载
        				if(cikuManager.containsTask(item.packageName, item.packageType)){
        					// A file with no matching record cannot be resumed. Any task for it is
        					// stopped, and the file and record are removed.
        					cikuManager.stopTask(item.packageName, item.packageType, false);
        				}
        				// 没有下载记录
        				deleteItemFiles(item);
        			}
            	} // 是否为断点文件
        	} // 是否为导入离线包
    	} // 遍历列表用于状态设置
    }
    /**
     * Shows the status panel with a string resource; hideStatus undoes it.
     */
    private void showStatus(int messageId) {
        if (statusPanel.getVisibility() == View.INVISIBLE) {
            statusPanel.setVisibility(View.VISIBLE);
        }
        statusText.setText(messageId);
    }
    /**
     * The file to share is looked up from the package name and extension through DataManager, not
     * from the item's stored paths.
     */
    private void openItem(View view) {
    	CikuItem item = (CikuItem) view.getTag();
    	if(item == null) return ;
    	
    	// 显示分享下载文件需要流程
    	String path = DataManager.getFilePath(item.packageName, item.extension, false);
		// An empty path and a missing file both lead to the ciku_file_not_exist toast.
		if (StringUtil.isEmpty(path)) {
			UiHelper.getInstance().showToast(this, R.string.ciku_file_not_exist, 1000);
		} else {
			File file = new File(path);
			if (file.exists()) {
				// Sharing needs both an existing file and a Bluetooth target. The confirm dialog
				// then hands the chooser intent to its OK listener.
				final Intent intent = createShareIntent(file);
				if (intent == null) {
					UiHelper.getInstance().showToast(this, R.string.cannot_share_bluetooth, 1000);
				} else {
					Dialog dialog = new Dialog(this,R.style.dialog_no_title);
					View layout   = View.inflate(this, R.layout.dialog_cancel_download, null);
					ViewVisibilityUtil.updateVisibilityInView(layout);
					TextView title = (TextView)layout.findViewById(R.id.down_cancel_title);
					String tips = getString(R.string.tips_share) + item.displayName + "?";
					title.setText(tips);
					TextView ok = (TextView)  layout.findViewById(R.id.down_cancel_ok);
					ok.setOnClickListener(new OffLineCikuOpenIntentListener(this, dialog, intent));
					TextView cancel = (TextView)  layout.findViewById(R.id.down_cancel_cancel);
					cancel.setOnClickListener(new OffLineCikuCancelListener(this, dialog));
					dialog.show();
					dialog.setContentView(layout);
				}
			} else {
				UiHelper.getInstance().showToast(this, R.string.ciku_file_not_exist, 1000);
			}
		}
    }
    //增量更新
    private void startIncrementUpdate(CikuItem item){

		// When no package file is found, MSG_PREPARE_FOR_DOWNLOAD is posted for the item and the
		// method stops.
		String incrementPath = DataManager.getResourcePath(item.packageName, 4);
		if(StringUtil.isEmpty(incrementPath)){
			Message msg = new Message();
			msg.what = MSG_PREPARE_FOR_DOWNLOAD;
			msg.obj = item;
			uiHandler.sendMessage(msg);
			return;
		}
		// 检查是否已经解压完
		String savePath = DataManager.getCikuPath();
		String ecItem  = savePath + "increase_ce.dict";
		String ceItem  = savePath + "increase_ec.dict";
		// If both dictionaries were unpacked earlier, the install is recorded at once under
		// item.prefKey as savePath plus version. That is the value refreshItemStates later reads
		// to mark the item installed. The package file is then deleted so the increment is not
		// applied again.
		if(DataManager.fileExists(ecItem) && DataManager.fileExists(ceItem)){
			// 如果存在则直接安装
			PreferenceStore.getInstance().setTelletoValue(item.prefKey, savePath, item.version);
			Message msg = new Message();
			msg.what = MSG_PREPARE_FOR_UPDATE;
			msg.obj = item;
			uiHandler.sendMessage(msg);
			// 并且删除离线包；防止下次再次更新
			DataManager.deleteFile(incrementPath);
		} else {
			
			// Otherwise, unpacking runs on a new thread behind the indeterminate panel, which the
			// back key does not dismiss.
			showProgress(TYPE_PROGRESS_INDETERMINATE, getString(R.string.unpack_hint), 0);
			new Thread(new OffLineCikuCheckRunnable(this, incrementPath, savePath, item)).start();
		}
    }
    @Override
    protected void onCreate(Bundle savedInstance) {
    	super.onCreate(savedInstance);
    	setContentView(R.layout.activity_offline_dict_core);
    	// The manager must be set before loadItemList, whose refreshItemStates uses it. initViews
    	// must also run first, because showItemList touches the list, empty view and adapter.
    	cikuManager = DownloadTaskManager.getInstance();
    	// 初始化视图数据
        initViews();
        // 加载小词典列表
        loadItemList();
        // 注册一个广播接收者
        receiver = new DownloadActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.soldedor.android.pro.download_ciku");
        // With a data scheme in the filter, only broadcasts for this action whose data URI uses
        // the package scheme reach the receiver.
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);
    }
    
    @Override
    protected void onDestroy() {
    	// The null check and reset mean unregisterReceiver runs at most once for the registration
    	// made in onCreate.
    	if(receiver != null){
    		unregisterReceiver(receiver);
    		receiver = null;
    	}
    	super.onDestroy();
    }
    
    
    /**
     * Binds the views once. The list, status and progress methods assume these fields are set, so
     * this must run before any of them.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.ciku_download_activity);
        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    	listView = (ListView) findViewById(R.id.ciku_listview);
    	listView.setOnItemClickListener(this);
    	adapter = new DownloadListAdapter(this, this);
    	listView.setAdapter(adapter);
    	findViewById(R.id.importButton).setOnClickListener(this);
    	
    	// 其他视图
    	emptyView = findViewById(R.id.empty);
    	emptyView.setOnClickListener(this);
    	statusText = (TextView) findViewById(R.id.status_name);
    	statusPanel = findViewById(R.id.status_panel);
    	progressPanel = findViewById(R.id.progress_panel);
    	downloadPanel = findViewById(R.id.download_panel);
    	progressTitle = (TextView) findViewById(R.id.progress_title);
    	percentPanel = findViewById(R.id.percent_panel);
    	percentLabel = (TextView) findViewById(R.id.percent_title);
    	progressBar = (ProgressBar) findViewById(R.id.progress_percent);
    	percentText = (TextView) findViewById(R.id.percent_number);
    }
    // 响应下载事件
    private void handleItemAction(View view) {
    	CikuItem item = (CikuItem) view.getTag();
    	if(item == null) return;
    	// States 5, 0 and 2 start a download, allowed only when no task is queued and a network is
    	// up; off Wi-Fi the user must confirm first. State 3 installs the local package through
    	// dispatchItem, state 1 pauses, and state 4 does nothing.
    	switch(item.state) {
    	case 5:
    	case 0:
    	case 2:
    		// 开始下载，需要检测是否在当前下载的列表中
    		// 处理队列加入的时机需要仔细处理
    		if(cikuManager.hasTasks()) {
    			UiHelper.getInstance().showToast(this, R.string.download_many, 1000);
    		} else if(!NetworkUtil.isAnyNetworkConnected()){
     			UiHelper.getInstance().showToast(this, R.string.download_no_network, 1000);
     		} else if(!NetworkUtil.isWifiConnected()) {
     			Dialog dialog = new Dialog(this,R.style.dialog_no_title);
				View layout   = View.inflate(this, R.layout.dialog_cancel_download, null);
				ViewVisibilityUtil.updateVisibilityInView(layout);
				TextView title = (TextView)layout.findViewById(R.id.down_cancel_title);
				title.setText(R.string.continue_download_hint);
				TextView ok = (TextView)  layout.findViewById(R.id.down_cancel_ok);
				ok.setOnClickListener(new OffLineDownloadConfirmListener(this, dialog,
						item));
				TextView cancel = (TextView)  layout.findViewById(R.id.down_cancel_cancel);
				cancel.setOnClickListener(new OffLineDialogDismissListener(this, dialog));
				dialog.show();
				dialog.setCancelable(false);
				dialog.setContentView(layout);
     		} else {
     			// On Wi-Fi the item is queued with no dialog.
     			cikuManager.addTask(item);
     		}
    		break;
    	case 3:
    		// 重新下载或者更新
    		dispatchItem(item);
    		break;
    	case 1:
    		if(adapter != null) {
    			cikuManager.stopTask(item.packageName, item.packageType, false);
    			// The pause is shown at once by setting state 2 locally and redrawing. stopTask
    			// gets false here, as in refreshItemStates.
    			item.state = 2;
    			adapter.notifyDataSetChanged();
    		}
			break;
    	}
    }
    private void startFullDownload(CikuItem item){

		// Same flow as startIncrementUpdate, with 8 as the getResourcePath argument. A missing
		// package posts MSG_PREPARE_FOR_DOWNLOAD; otherwise OffLineCikuAudioThread runs behind the
		// indeterminate panel.
		String audioPath = DataManager.getResourcePath(item.packageName, 8);
		if(StringUtil.isEmpty(audioPath)){
			Message msg = new Message();
			msg.what = MSG_PREPARE_FOR_DOWNLOAD;
			msg.obj = item;
			uiHandler.sendMessage(msg);
			return;
		}
		// 检查是否已经解压完
		showProgress(TYPE_PROGRESS_INDETERMINATE, getString(R.string.unpack_hint), 0);
		new OffLineCikuAudioThread(this, item, audioPath).start();
    }
    /**
     * 默认读取本地保存的离线词库列表，如果没有则远程获取
     */
    private void loadItemList(){
    	// A cached list file that parses to nothing is deleted so it is not read again. An empty
    	// result then passes an empty string to setCmd5 and falls back to fetchRemoteList.
    	List<CikuItem> items = null;
		String xmlPath = DataManager.getResourcePath("cikulist_v5.xml", 5);
		if(xmlPath != null){
			items = OfflineParser.parseItemList(DataManager.readFileText(xmlPath));
			if(StringUtil.isListEmpty(items)){
				DataManager.deleteFile(xmlPath);
			}
		}
		if(StringUtil.isListEmpty(items))	{
			// 清除md5流程
			PreferenceStore.getInstance().setCmd5("");
			fetchRemoteList();
		} else
			showItemList(items);
    }


    /**
     * 安装捆绑的词库离线包
     */
	private void startBundleDownload(CikuItem item) {
		// Bundle packages use the same lookup as increments (argument 4). They unpack on
		// OffLineCikuDownloadThread behind the indeterminate panel.
		String savePath = DataManager.getResourcePath(item.packageName, 4);
		if(StringUtil.isEmpty(savePath)){
			// 准备下载开始
			Message msg = new Message();
			msg.what = MSG_PREPARE_FOR_DOWNLOAD;
			msg.obj = item;
			uiHandler.sendMessage(msg);
			return;
		}
		// 检查是否已经解压完
		showProgress(TYPE_PROGRESS_INDETERMINATE, getString(R.string.unpacking_file), 0);
		new OffLineCikuDownloadThread(this, item, savePath).start();
	}
    /***** 以上与下载管理相关 */
	// 默认远程获取全部离线佳典列表
    private void fetchRemoteList(){

		// Without a network only a toast appears, and the list and empty views keep their current
		// state.
		if(!NetworkUtil.isAnyNetworkConnected()){
			UiHelper.getInstance().showToast(this, R.string.download_no_network, 1000);
		} else {
			if(fetchTask != null){
				fetchTask.cancelTask();
				fetchTask = null;
			}
	        showStatus(R.string.loading_ciku);
			// Type 4 is the value onSuccess and onFailure test to recognise this fetch.
			fetchTask = new ActionTask(4, this);
			fetchTask.start("");
		}
    }
    /**
     * The empty view can be tapped to fetch again (see onClick).
     */
    private void showEmptyView(){
    	emptyView.setVisibility(View.VISIBLE);
    	listView.setVisibility(View.INVISIBLE);
    }
    /*******************************************以下是覆写方法*********************************************/
    private  void showExitDialog(){
    	// Back during a percent download asks to stop only when pendingUpdate is set. Otherwise
    	// onKeyDown swallows the key with no effect.
    	if(pendingUpdate == null) return;
		Dialog dialog = new Dialog(this,R.style.dialog_no_title);
		View layout   = View.inflate(this, R.layout.dialog_cancel_download, null);
		ViewVisibilityUtil.updateVisibilityInView(layout);
		TextView title = (TextView)layout.findViewById(R.id.down_cancel_title);
		title.setText(getString(R.string.download_stop_hint));
		TextView ok = (TextView)  layout.findViewById(R.id.down_cancel_ok);
		ok.setOnClickListener(new OffLineCikuStopListener(this, dialog));
		TextView cancel = (TextView)  layout.findViewById(R.id.down_cancel_cancel);
		cancel.setOnClickListener(new OffLineCikuDialogCancelListener(this, dialog));
		dialog.show();
		dialog.setContentView(layout);
    }
    @Override
	public void onSuccess(int type, TaskResult result) {
		hideStatus();
		// Results of other task types are ignored, apart from hiding the status panel.
		if(type == 4) {
			fetchTask = null;
			// A success still needs the message "ok". result.data is then cast unchecked to the
			// item list and goes through showItemList, which recomputes the states.
			if(result != null && "ok".equals(result.message)){
				showItemList((List<CikuItem>) result.data);
			} else {
				UiHelper.getInstance().showToast(getApplicationContext(), R.string.download_ciku_failed, 1000);
				showEmptyView();
			}
		}
	}
    
    /**
     * Opens the progress panel and switches mode. In percent mode, a progress of 42 sets the bar
     * to 42 and the text to "42%". Other type values only make the panel visible.
     */
    public void showProgress(int type, String message, int progress) {
        if (progressPanel.getVisibility() != View.VISIBLE) {
            progressPanel.setVisibility(View.VISIBLE);
        }
        if (type == TYPE_PROGRESS_INDETERMINATE) {
            downloadPanel.setVisibility(View.VISIBLE);
            percentPanel.setVisibility(View.GONE);
            progressTitle.setText(message);
        } else if (type == TYPE_PROGRESS_PERCENT) {
            downloadPanel.setVisibility(View.GONE);
            percentPanel.setVisibility(View.VISIBLE);
            percentLabel.setText(message);
            progressBar.setProgress(progress);
            percentText.setText(progress + "%");
        }
    }
    /**
     * Clears the text as well, so the next showStatus starts fresh; does nothing when the panel is
     * already hidden.
     */
    public void hideStatus() {
        if (statusPanel.getVisibility() == View.VISIBLE) {
        	statusPanel.setVisibility(View.INVISIBLE);
        	statusText.setText(null);
        }
    }

	@Override
	public void onFailure(int type, TaskResult result) {
		// A failed fetch ends the same way as a result without "ok": a toast plus the empty view.
		hideStatus();
		if(type == 4) {
			fetchTask = null;
			UiHelper.getInstance().showToast(getApplicationContext(), R.string.download_ciku_failed, 1000);
			showEmptyView();
		}
	}

    /**
     * Uses GONE, while the status panel uses INVISIBLE, so the hidden progress panel gives up its
     * layout space.
     */
    public void hideProgress() {
        if (progressPanel.getVisibility() == View.VISIBLE) {
            progressPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one the import button uses. Both extras must be non-empty and must
        // name an item in the adapter.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("import_offline_package_name");
            String path = data.getStringExtra("import_offline_package_path");
            if(!StringUtil.isEmpty(name) && !StringUtil.isEmpty(path) && adapter != null){
            	CikuItem item = adapter.findItemById(name);
            	if(item != null){
            		// An installed item keeps state 4; any other becomes imported (3). The import
            		// path replaces any partial download, so progress and downloadPath are
            		// cleared.
            		if(item.state != 4)
            			item.state = 3;
            		item.importPath = path;
            		item.progress = 0;
            		item.downloadPath = null;
            		adapter.notifyDataSetChanged();
            	}
            }
        } 
        // super runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
    	// Each item handler below reads its CikuItem from the clicked view's tag.
    	if(view == null) return;
    	switch (view.getId()) {
    	case R.id.backButton:
    		finish();
    		break;
    	case R.id.importButton:
    		Intent intent = new Intent();
            intent.setClass(OffLineCikuDownLoadActivity.this, ImportOfflinePackageActivity.class);
            // Code 1 is matched in onActivityResult.
            startActivityForResult(intent, 1);
    		break;
    	case R.id.download_button_hidden:
    		openItem(view);
    		break;
    	case R.id.download_button_right:
    		showCancelDialog(view);
    		break;
    	case R.id.download_button_left:
    		showDeleteDialog(view);
    		break;
    	case R.id.download_item_action_layout:
    		handleItemAction(view);
    		break;
    	case R.id.empty:
    		// Passes an empty string to setCmd5, as loadItemList does, then retries the fetch.
    		PreferenceStore.getInstance().setCmd5("");
    		fetchRemoteList();
    		break;
    	}
    	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 更新状态
		CikuItem item = (CikuItem) adapter.getItem(position);
		if(item == null) return;
		// Not-downloaded items are not selected here. States 3, 4 and 5 need an importPath naming
		// an existing file. States 1, 2 and any others are selected without checks.
		switch(item.state){
		case 0:
			// 如果是未下载状态，则不改变状态
			return;
		case 3:
		case 4:
		case 5:
			// 如果是更新或者安装状态，则检测离线包是否存在
			if(StringUtil.isEmpty(item.importPath) || !DataManager.fileExists(item.importPath)){
				return;
			}
			break;
		}
		// 修改视图状态
		adapter.setSelectedKey(item.fileName);
	}
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		if (key == KeyEvent.KEYCODE_BACK) {
			// Back closes the topmost layer first. An open status panel is hidden and its fetch
			// cancelled. An open progress panel stays, with unpacking answered by a toast and a
			// percent download by the stop dialog. Only when both are closed does the activity
			// finish.
			if (statusPanel.getVisibility() == View.VISIBLE) {
				statusPanel.setVisibility(View.INVISIBLE);
				statusText.setText(null);
		    	if(fetchTask != null){
		    		fetchTask.cancelTask();
		    		fetchTask = null;
		    	}
			} else if (progressPanel.getVisibility() == View.VISIBLE) {
				if (downloadPanel.getVisibility() == View.VISIBLE) {
					UiHelper.getInstance().showToast(this, R.string.unpack_in_progress, 1000);
				} else if (percentPanel.getVisibility() == View.VISIBLE) {
					showExitDialog();
				}
			} else {
				finish();
			}
			// The back key is always consumed here, so the default back handling does not run.
			return true;
		}
		return super.onKeyDown(key, event);
	}

	
	@Override
	protected void onResume() {
		// Registers this activity with DictApplication as the current one before super.onResume.
		DictApplication.getInstance().setCurrentActivity(this);
		super.onResume();
	}
}
