/*
 * Gathers usage statistics and sends them to a statistics server in batches, from one lazily
 * created instance whose config and flags are shared with BreakMsgThread and EventThread. Track
 * events and exception records first go into in-memory maps keyed by time in milliseconds.
 * handleEventData and handleExceptionData write those maps to storage, then upload the stored data
 * only once the configured send gap has passed and a network is connected. Stored data is removed
 * only after the server answers with status OK. The class also saves and retries one fault
 * message, starts SDK log uploads, and polls for notices hourly and splash pictures every three
 * hours.
 */
package cn.soldedor.android.pro.report;

import android.content.Context;
import android.content.SharedPreferences;

import cn.soldedor.android.pro.business.HttpUtil;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.contentprovider.SplitRequest;
import cn.soldedor.android.pro.dao.StatisticsDao;
import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.NotificationUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UrlFactory;
import cn.soldedor.android.pro.widget.QueryInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 统计埋点工具类
 * @ClassName: StatisticsUtil
 * @Description: 统计埋点工具类 
 */
public class StatisticsUtil {

	/**
	 * Created by the first getInstance call and kept in this static field afterwards; nothing
	 * shown resets it.
	 */
	private static StatisticsUtil instance = null;
	
	private Context context;
	
	/**
	 * Code that reads config runs only after a null check, made either directly or through
	 * isTrackAllowed or a shouldSend method.
	 */
	PreferenceStore config = null;
	
	/**
	 * The application context kept here is used only by the MobclickAgent calls in trackEvent;
	 * other methods fetch DictApplication themselves.
	 */
	private StatisticsUtil() {
		config = PreferenceStore.getInstance();
		context = DictApplication.getInstance();
	}
	
	/** 
	 * 获取该类实例
	 * @Title: getInstance 
	 * @Description: 获取该类实例
	 * @return StatisticsUtil
	 */
	public static StatisticsUtil getInstance() {
		if (null == instance) {
			instance  = new StatisticsUtil();
		}
		
		return instance;
	}
	
	/*******************请求数量计数、故障填写、弹窗、sdk跟踪日志*********************/
	
	/** 
	 * 发送sdk跟踪数据
	 * @Title: uploadTrackData 
	 * @Description: 发送sdk跟踪数据
	 * @param list
	 * @return boolean
	 */
	boolean uploadTrackData(List list) {
		try {
			// format data
			HashMap dataMap = new HashMap(); 
			// Groups the logs by word, with each word mapping to a JSONArray of {user, data}
			// objects. For example, logs for words a, b, a give {"a":[first, third],
			// "b":[second]}.
			for (int i = 0; i < list.size(); i++) {
				// Any element that is not a SplitRequest throws here, which the catch below turns
				// into false.
				SplitRequest request = ((SplitRequest)list.get(i));
				JSONObject jb = new JSONObject();
				jb.put("user", request.getToken());
				jb.put("data", request.getExtra());
				String key = request.getWord();
				JSONArray array = (JSONArray) dataMap.get(key);
				if (array == null) {
					array = new JSONArray();
					array.put(jb);
					dataMap.put(key, array);
				} else {
					array.put(jb);
				}
			}
			// Key order in the sent JSON follows HashMap iteration, not log order.
			JSONObject json = new JSONObject();
			Set set = dataMap.keySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				json.put(key, dataMap.get(key));
			}
			// upload
			String msg = json.toString();
			if (StringUtil.isEmpty(msg)) {
				return false;
			}
			// The JSON text goes to UrlFactory.dictSearchUrl with mode 3; event data uses -1 and
			// exception data uses 2.
			String url = UrlFactory.dictSearchUrl(msg, 3);
			String parentUrl = "http://capi.example/stats/tongji.php?";
			String ret = HttpUtil.postLog(parentUrl, url, false);
			if (StringUtil.isEmpty(ret)) {
				return false;
			}
			// The parsed reply is cast to JSONObject, so a reply that is a JSON array or a bare
			// value throws and returns false through the catch.
			JSONObject o = (JSONObject) new JSONTokener(ret.toString()).nextValue();
			
			if (!o.has("status")) {
				return false;
			}
			String success = "OK";
			return success.equals(JsonParserUtil.getString(o, "status"));
		} catch (Exception e) {
			LogUtil.logException("StatisticsUtil", e);
			return false;
		}
	}
	
	/** 
	 * 此话单是否可以发送
	 * @Title: isTrackAllowed 
	 * @Description: 此话单是否可以发送
	 * @param type 话单类型
	 * @return boolean true=可以 false=不操作
	 */
	private boolean isTrackAllowed(String type) {
		// Sending is allowed only when exception sending is on and the send type is "all" or
		// contains the type as a substring. For example, a send type of "sdk,track" allows "sdk"
		// and "track" but not "crash". An empty send type allows nothing.
		if ((null != config) && config.isExceptionSend()) {
			String sendType = config.getExceptionSendType();
			if (!StringUtil.isEmpty(sendType)) {
				if ("all".equals(sendType)) {
					return true;
				} else if (sendType.contains(type)) {
					return true;
				}
			}
		}
		
		return false;
	}

	/*****************故障填写**********************/
	
	SharedPreferences breakPrefs = null;
	/**
	 * sendBreakMsg sets this and BreakMsgThread clears it when its request ends; while it is true,
	 * trySendBreak2 drops new calls.
	 */
	boolean breakSending = false;
	/**
	 * The value stored under this key in TelleTo_BREAK_MSG is emptied only after a successful send.
	 */
	String breakKey = "BREAK_MSG"; // 故障信息
	
	/** 
	 * 尝试发送故障报告数据
	 * @Title: trySendBreak2 
	 * @Description: 尝试发送故障报告数据
	 * @param msg void
	 */
	public void trySendBreak2(String msg) {
		LogUtil.logInfo("StatisticsUtil", "trySendBreak()");
		// The return comes before the message is saved, so a message passed in while a send is
		// running is not stored.
		if (breakSending) {
			return;
		}
		
		// The preferences file is opened lazily on first use and reused afterwards.
		if (breakPrefs == null) {
			breakPrefs = DictApplication.getInstance().getSharedPreferences("TelleTo_BREAK_MSG", Context.MODE_PRIVATE);
		}
		
		if (breakPrefs == null) {
			return;
		}

		// An empty msg means retry: the stored message is loaded instead. A non-empty msg
		// overwrites the stored one, so only the latest fault is kept.
		if (StringUtil.isEmpty(msg)) {
			msg = breakPrefs.getString(breakKey, "");
		} else {
			SharedPreferences.Editor editor = breakPrefs.edit();
			editor.putString(breakKey, msg);
			editor.commit();
		}
		
		// 无故障消息或无网络则不发送
		if (StringUtil.isEmpty(msg)) {
			LogUtil.logInfo("StatisticsUtil", "trySendBreak()--暂无数据");
			return;
		} else if (!NetworkUtil.isAnyNetworkConnected()) {
			return;
		}
		
		sendBreakMsg(msg);
	}
	
	/**
	 * 发送故障消息到服务器
	 * @Title: sendBreakMsg 
	 * @Description: 发送故障消息到服务器
	 * @param msg void
	 */
	private void sendBreakMsg(String msg) {
		// The flag is set on the caller's thread before the thread starts, so a call made right
		// after this one already sees it.
		breakSending = true;
		new BreakMsgThread(this, msg).start();
	}
	
	/*****************弹窗**********************/

	/** 
	 * 处理推荐信息
	 * @Title: handleMsgNotice 
	 * @Description: 处理推荐信息
	 */
	public void handleMsgNotice() {
		if (null == config) {
			return ;
		}
		
		if (!config.isOpenNotifyMsg()) {
			LogUtil.logInfo("StatisticsUtil", "handlerMsgNotice()--暂不接收推荐信息");
			return ;
		} 
		
		try {
			// 在指定窗口时间内才接受消息通知
			String timeDuration = config.getSaveNotifyTime();
			// The notify time is a "start-end" pair split on "-" and parsed as today's times. A
			// value without "-", or a null value, throws and is only logged by the catch below.
			long duStart = StringUtil.parseTodayTime(timeDuration.split("-")[0]);
			long duEnd = StringUtil.parseTodayTime(timeDuration.split("-")[1]);
			long curTime = System.currentTimeMillis();
			// Both ends of the window are inclusive. A window whose end comes before its start
			// never matches.
			if (!(duStart <= curTime && curTime <= duEnd)) {
				LogUtil.logInfo("StatisticsUtil", "handlerMsgNotice()--不在接收时间段内");
				return ;
			}
			
			// 间隔1小时去服务器接收一次消息
			long timeGap = 60 * 60 * 1000;
			long lastRequestTime = config.getLastRequestMsgTime();
			// With the last request at 10:00, a call at 10:59 returns here, while one at exactly
			// 11:00 goes on because the test is strictly greater-than.
			if (lastRequestTime + timeGap > curTime) {// 时间间隔不到
				LogUtil.logInfo("StatisticsUtil", "handlerMsgNotice()--时间间隔不到");
				return ;
			}
			
			// 有效网络
			if (!NetworkUtil.isAnyNetworkConnected()) {
				LogUtil.logInfo("StatisticsUtil", "handlerMsgNotice()--无有效网络");
				return ;
			}
			
			String url = UrlFactory.noticeUrl();
			String ret = HttpUtil.fetchData(url, false, false);
			LogUtil.logInfo("StatisticsUtil", "handlerMsgNotice()--ret: " + ret);
			
			// 解析并展示通知
			List noticeInfos = parseMsgNotices(ret);
			if (!StringUtil.isListEmpty(noticeInfos)) {
				// 发送通知
				LogUtil.logInfo("StatisticsUtil", "handlerMsgNotice()--发送通知");
				NotificationUtil.showMessageNotifications(noticeInfos);
			} else {
				LogUtil.logInfo("StatisticsUtil", "handlerMsgNotice()--没有新通知");
			}
			
			// 记录接收时间
			config.setLastRequestMsgTime(System.currentTimeMillis());
		} catch (Exception e) {
			LogUtil.logException("StatisticsUtil", e);
		}
	}
	
	/** 
	 * 处理启动画面
	 * @Title: handleSplashPicture 
	 * @Description: 处理启动画面
	 */
	public void handleSplashPicture() {
		if (null == config) {
			return ;
		}
		
		try {
			// 间隔3小时去服务器接收一次消息
			long timeGap = 3 * 60 * 60 * 1000;
			long lastRequestTime = config.getLastRequestSplashTime();
			// Inside the three hours no request is made. However, if the saved picture's file is
			// missing from the home path, it is downloaded again.
			if (lastRequestTime + timeGap > TimeUtil.getCurrentTimeMillis()) {	// 3个小时内不重复发送
				LogUtil.logInfo("StatisticsUtil", "handlerSplashPicture()--时间间隔不到");
				String imgName = config.getSplashPictureUrl();
				if (!StringUtil.isEmpty(imgName)) {
					String fileName = FileNameUtils.getFileName(imgName);
					String filePath = DataManager.getHomePath() + fileName;
					if (!DataManager.fileExists(filePath)) {
						String path = HttpUtil.downloadFile(imgName, filePath);
						LogUtil.logInfo("StatisticsUtil", "handlerSplashPicture()--filePath: " + path);
					}
				}
				return ;
			}
			
			// 有效网络
			if (!NetworkUtil.isAnyNetworkConnected()) {
				LogUtil.logInfo("StatisticsUtil", "handlerSplashPicture()--无有效网络");
				return ;
			}
			
			String url = UrlFactory.notifyUrl();
			String ret = HttpUtil.fetchData(url, false, false);
			
			// 解析并保存启动画面信息
			if (saveSplashInfo(ret)) {
				String imgName = config.getSplashPictureUrl();
				String fileName = FileNameUtils.getFileName(imgName);
				String filePath = DataManager.getHomePath() + fileName;
				String path = HttpUtil.downloadFile(imgName, filePath);
				LogUtil.logInfo("StatisticsUtil", "handlerSplashPicture()--filePath: " + path);
			} else {
				LogUtil.logInfo("StatisticsUtil", "handlerSplashPicture()--暂无更新");
			}
			
			// 记录接收时间
			config.setLastRequestSplashTime(TimeUtil.getCurrentTimeMillis());
		} catch (Exception e) {
			LogUtil.logException("StatisticsUtil", e);
		}
	}
	
	/** 
	 * 解析通知信息
	 * @Title: parseMsgNotices 
	 * @Description: 解析通知信息
	 * @param ret
	 * @return List
	 */
	private List parseMsgNotices(String ret) {
		// Returns null for empty input, unparsable JSON, a state other than "1", an empty "d"
		// array, or any exception, which discards any items already built. Otherwise it returns
		// the QueryInfo items that pass isValid, a list that can be empty.
		if (!StringUtil.isEmpty(ret)) {
			try {
				JSONObject retObj = JsonParserUtil.parseJsonObject(ret);
				if (retObj == null) {
					return null;
				}
				boolean success = "1".equals(JsonParserUtil.getString(retObj, "state"));
				if (success) {
					JSONArray dataArray = JsonParserUtil.getChildArray(retObj, "d");
					if (JsonParserUtil.isNotEmpty(dataArray)) {
						List resultList = new ArrayList();
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject obj = dataArray.getJSONObject(i);
							QueryInfo q = new QueryInfo();
							q.setSourceLang(JsonParserUtil.getString(obj, "s"));
							q.setTargetLang(JsonParserUtil.getString(obj, "t"));
							q.setText(JsonParserUtil.getString(obj, "url"));
							q.setDomain(JsonParserUtil.getString(obj, "v"));
							q.setMode(JsonParserUtil.getInt(obj, "pID"));
							if (q.isValid()) {
								resultList.add(q);
							}
						}
						
						return resultList;
					}
				}
			} catch (Exception e) {
				LogUtil.logException("StatisticsUtil", e);
			}
		}
		
		return null;
	}
	
	/** 
	 * 保存启动画面信息
	 * @Title: saveSplashInfo 
	 * @Description: 保存启动画面信息
	 * @param ret
	 * @return boolean
	 */
	private boolean saveSplashInfo(String ret) {
		// There is no catch here, so anything thrown while reading fields propagates to
		// handleSplashPicture's catch.
		if (!StringUtil.isEmpty(ret)) {
			JSONObject retObj = JsonParserUtil.parseJsonObject(ret);
			if (retObj == null) {
				return false;
			}
			boolean success = "1".equals(JsonParserUtil.getString(retObj, "state"));
			if (success) {
				JSONObject picobj = JsonParserUtil.getChildObject(retObj, "splash");
				if (picobj != null) {
					String imgUrl = JsonParserUtil.getString(picobj, "img_url");
					if (StringUtil.isEmpty(imgUrl)) {
						return false;
					}
					
					long begin = JsonParserUtil.getLong(picobj, "begin");
					long end = JsonParserUtil.getLong(picobj, "end");
					// Both times must be positive and begin strictly before end; for example,
					// begin 100 with end 100 is refused and config is left unchanged.
					if (begin <= 0 || end <= 0 || begin >= end) {
						return false;
					}
					
					config.setSplashPictureUrl(imgUrl);
					
					// The show time is stored as "begin:end", for example "100:200".
					String timeDuration = begin + ":" + end;
					config.setSplashPictureShowtime(timeDuration);
					
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**************统计话单*********************/
	
	// 等待刷数据缓存
	private HashMap pendingTrackData = new HashMap();
	// 缓存时间点
	private HashMap trackBuffer = new HashMap();
	// 当前是否正在操作写缓存
	private boolean flushingTrack = false;
	
	/** 
	 * track单次请求服务
	 * @Title: trackEvent 
	 * @Description: track单次请求服务
	 * @param event void
	 */
	public void trackEvent(String event) {
		LogUtil.logInfo("StatisticsUtil", event);
		// With a context present, every event is reported to MobclickAgent. The statistics
		// buffering below is reached only by events not sent in the split form.
		if (null != context) {
			// An event containing g3 to g7 with an underscore after its first character is split
			// at the last underscore. For example, "x_g3_open" is sent as event "open" with type
			// "x_g3" and quantity "1", and the method returns without buffering it. Such names
			// without a usable underscore fall through to the plain call.
			if (event.contains("g3") || event.contains("g4") || event.contains("g5")
					 || event.contains("g6") || event.contains("g7")) {
				int index = event.lastIndexOf("_");
				if (index > 0) {
					String first = event.substring(0, index);
					String next = event.substring(index + 1);
					
					HashMap eventMap = new HashMap();
					eventMap.put("type", first);
					eventMap.put("quantity", "1");
					MobclickAgent.onEvent(context, next, eventMap);
					return ;
				}
			}
			MobclickAgent.onEvent(context, event);
		}
		
		if (!isTrackAllowed("track")) {
			return;
		}
		
		// Entries are keyed by server time in ms, so two events in the same millisecond leave only
		// the later one.
		long hourAgo = TimeUtil.getServerTimeMillis();
		// While flushTrackData writes pendingTrackData, new events go to trackBuffer. The first
		// call after the flush merges that buffer back in before adding its own event.
		if(flushingTrack){
			trackBuffer.put(hourAgo,event);
		}
		else{
			if(trackBuffer.size()>0){
				pendingTrackData.putAll(trackBuffer);
				trackBuffer.clear();
			}
			pendingTrackData.put(hourAgo,event);
			
		}		
	}
	
	/** 
	 * 将缓存数据刷入文件
	 * @Title: flushTrackData 
	 * @Description: 将缓存数据刷入文件
	 * void
	 */
	@SuppressWarnings("unchecked")
	private void flushTrackData() {
		if (pendingTrackData == null || pendingTrackData.size() == 0) {
			return;
		}
		flushingTrack = true;
		// On a failed save the pending map is kept, so the data is retried on the next
		// handleEventData.
		if (StatisticsDao.saveStatistics(pendingTrackData)) {
			pendingTrackData.clear();
		}
		flushingTrack = false;
	}
	
	/**
	 * 
	 * @Title: trackSdk 
	 * @Description: 发送sdk跟踪数据
	 * @param word
	 * @param type void
	 */
	public void trackSdk(String word, int type) {
		if (isTrackAllowed("sdk")) {
			new EventThread(this, word, type).start();
		}
	}
	
	/**
	 * EventThread sets this under a lock on this object to claim the SDK log upload, and clears it
	 * when done.
	 */
	boolean sendingSdk = false;
	
	/**********************话单******************/

	private SharedPreferences exceptionPrefs = null;
	
	// 等待刷数据缓存
	private HashMap pendingExceptionData = new HashMap();
	// 缓存时间点
	private HashMap exceptionBuffer = new HashMap();
	// 当前是否正在操作写缓存
	private boolean flushingException = false;
	
	/** 
	 * 存储异常数据
	 * @Title: recordException 
	 * @Description: 存储异常数据
	 * @param key
	 * @param msg
	 * @param type void
	 */
	public void recordException(String key, String msg, String type) {		
		LogUtil.logError("StatisticsUtil", "key = " + key + ", msg = " + msg + ", type = " + type);
		// 判空
		if (StringUtil.isEmpty(key) || StringUtil.isEmpty(type) || StringUtil.isEmpty(msg)) {
			return;
		}
		
		if (!isTrackAllowed(type)) {
			return;
		}
		
		// 过长截取
		if (msg.length() > 200) {
			msg = msg.substring(0, 200);
		}
		
		// The value is stored as "key=msg=type". flushExceptionData splits it at the first and
		// last "=", so msg may contain "=" but key and type must not.
		long hourAgo = System.currentTimeMillis();
		if(flushingException){
			exceptionBuffer.put(hourAgo,key+"="+msg+"="+type);
		}
		else{
			if(exceptionBuffer.size()>0){
				pendingExceptionData.putAll(exceptionBuffer);
				exceptionBuffer.clear();
			}
			pendingExceptionData.put(hourAgo,key+"="+msg+"="+type);
		}	
		
	}
	
	/** 
	 * 将缓存数据刷入文件
	 * @Title: flushExceptionData 
	 * @Description: 将缓存数据刷入文件
	 * void
	 */
	@SuppressWarnings("unchecked")
	private void flushExceptionData() {
		// Adds pending entries into the TelleTo_EXCEPTION preferences, one entry per day, type and
		// key: "yyyyMMdd|type_key" maps to "count|encodedDesc|time". A repeat only raises the
		// count and keeps the first description and time. For example, "1|d|t" becomes "2|d|t".
		if (pendingExceptionData == null || pendingExceptionData.size() == 0) {
			return;
		}
		flushingException = true;
		try {
			if (exceptionPrefs == null) {
				exceptionPrefs = DictApplication.getInstance().getSharedPreferences("TelleTo_EXCEPTION", Context.MODE_PRIVATE);
			}
			
			SharedPreferences.Editor editor = exceptionPrefs.edit();
			Set set = pendingExceptionData.keySet();
			Iterator it = set.iterator();
		    while(it.hasNext()){
		    	// Keys are the Long millisecond times put in by recordException; the date of the
		    	// saved entry comes from this time, not from the flush time.
		    	long l = (Long) it.next();		    	
		    	String value = (String)pendingExceptionData.get(l);
		    	if(StringUtil.isEmpty(value)){
		    		continue;
		    	}
		    	
		    	// 解析内容
				int index = value.indexOf("=");
				int lastIndex = value.lastIndexOf("=");
				// Values with "=" at position 0 or with only one "=" are skipped. For "k=m=t",
				// index is 1 and lastIndex is 3, so the value is kept.
				if ((index <= 0) || (index >= lastIndex)) {
					continue;
				}
				String originKey = value.substring(0, index);
				String desc = value.substring(index+1, lastIndex);
				String type = value.substring(lastIndex+1);
				
				// 拼装保存key 
				String saveKey = TimeUtil.formatDate(l, "yyyyMMdd") + "|" + type + "_"  + originKey; // 日期|异常类型_关键字
				
				// 判断是否已经存储
				String saveValue = exceptionPrefs.getString(saveKey, null);
				
				// 获取当前时间
				long now = TimeUtil.getCurrentTimeMillis(); // ms
				
				// 未存过则直接存入
				String count;
				if (StringUtil.isEmpty(saveValue)) {
					count = String.valueOf(1);
					
					// The description is URL-encoded only when the entry is first created; later
					// repeats never touch it.
					String encodeDesc = StringUtil.urlEncode(desc, "UTF-8");
					saveValue = count + "|" + encodeDesc + "|" + now;
				} else {
					int saveIndex = saveValue.indexOf("|");
					// The count is the text before the first "|". A non-numeric count throws and
					// ends the loop through the catch.
					count = String.valueOf(Integer.parseInt(saveValue.substring(0, saveIndex)) + 1);
					
					saveValue = count + "|" + saveValue.substring(saveIndex + 1);
				}
				
				editor.putString(saveKey, saveValue);
				editor.commit();
		    	
		    }
		} catch (Exception e) {
			LogUtil.logException("StatisticsUtil", e);
		}
		// This runs after the catch, so pending data is cleared even if writing stopped partway;
		// entries already committed stay in preferences.
		pendingExceptionData.clear();
		
		flushingException = false;
	}
	
	/**************统计后台处理*********************/
	
	/** 
	 * 处理svae中统计数据
	 * @Title: handleEventData 
	 * @Description: 处理svae中统计数据
	 */
	public void handleEventData() {
		LogUtil.logInfo("StatisticsUtil", "handlerEventData()");
		
		// 首先将缓存数据刷入文件
		flushTrackData();
		
		// 配置开关关闭则不发送
		if (!shouldSendEvent()) {
			LogUtil.logInfo("StatisticsUtil", "handlerEventData()--暂不可发送");
			return;
		}
		
		// 从文件中取数据发送
		sendEventData2();
	}

	/** 
	 * 判断是否可以发送
	 * @Title: shouldSendEvent 
	 * @Description: 判断是否可以发送
	 * @return boolean
	 */
	private boolean shouldSendEvent() {
		if (null == config) {
			return false;
		}
		
		long now = System.currentTimeMillis();
		
		// This uses the same send gap as exceptions and SDK logs but its own last-send date. With
		// a gap of 3,600,000 ms and a last send at time T, sending resumes from T + 3,600,000 on.
		if (config.getExceptionSendGap() + config.getLastSendStatisticsDate() <= now) {
			// 有效网络
			if (!NetworkUtil.isAnyNetworkConnected()) {
				return false;
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	/** 
	 * 发送请求
	 * @Title: sendEventData2 
	 * @Description: 发送请求
	 * void
	 */
	private void sendEventData2() {
		// 从文件中读取数据
		try {
			String datas = StatisticsDao.getStatisticsData();
			if (StringUtil.isEmpty(datas)) {
				LogUtil.logInfo("StatisticsUtil", "sendEventData()--暂无数据");
				return ;
			}
			
			// The stored data ends in ",<time>": the text before the last comma is sent, and the
			// trailing number is passed to deleteBefore. For example, "a,b,1700" sends "a,b" and
			// deletes stored data before 1700.
			int index = datas.lastIndexOf(",");
			long lastTime = Long.parseLong(datas.substring(index + 1));
			
			String msg = datas.substring(0, index);
			String url = UrlFactory.dictSearchUrl(msg, -1);
			String parentUrl = "http://capi.example/stats/tongji.php?";
			
			String ret = HttpUtil.postLog(parentUrl, url, false);
			
			// 若失败，则中断
			if (StringUtil.isEmpty(ret)) {
				LogUtil.logInfo("StatisticsUtil", "sendEventData()--发送失败");
				return;
			}
			
			JSONObject o = (JSONObject) new JSONTokener(ret.toString()).nextValue();
			
			if (!o.has("status")) {
				LogUtil.logInfo("StatisticsUtil", "sendEventData()--发送失败");
				return ;
			}
			String success = "OK";
			if (!success.equals(JsonParserUtil.getString(o, "status"))) {
				LogUtil.logInfo("StatisticsUtil", "sendEventData()--发送失败");
				return ;
			}
			
			LogUtil.logInfo("StatisticsUtil", "sendEventData()--发送成功");
			
			// 发送成功后，清空最后发送时间之前的话单缓存数据
			if (StatisticsDao.deleteBefore(lastTime)) {
				config.setLastSendStatisticsDate(System.currentTimeMillis()); 
			}
		} catch (Exception e) {
			LogUtil.logException("StatisticsUtil", e);
			LogUtil.logInfo("StatisticsUtil", "sendEventData()--发送失败");
		}
	}

	/** 
	 * 处理异常数据
	 * @Title: handleExceptionData 
	 * @Description: 处理异常数据
	 */
	public void handleExceptionData() {
		LogUtil.logInfo("StatisticsUtil", "handlerExceptionData()");
		
		// 首先将缓存数据刷入文件
		flushExceptionData();
		
		// 配置开关关闭则不发送
		if (!shouldSendException()) {
			LogUtil.logInfo("StatisticsUtil", "handlerExceptionData()--暂不可发送");
			return;
		}
		
		// 从文件中取数据发送
		sendExceptionData2();
	}

	/** 
	 * 判断是否可以发送
	 * @Title: shouldSendException 
	 * @Description: 判断是否可以发送
	 * @return boolean
	 */
	private boolean shouldSendException() {
		if (null == config) {
			return false;
		}
		
		long now = System.currentTimeMillis();
		
		if (config.getExceptionSendGap() + config.getLastSendExceptionDate() <= now) {
			// 有效网络
			if (!NetworkUtil.isAnyNetworkConnected()) {
				return false;
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	/** 
	 * 发送请求
	 * @Title: sendExceptionData2 
	 * @Description: 发送请求
	 * void
	 */
	private void sendExceptionData2() {
		// 从文件中读取数据
		try {
			// The preferences file may not have been opened yet if no flush has written exceptions
			// in this process.
			if (exceptionPrefs == null) {
				exceptionPrefs = DictApplication.getInstance().getSharedPreferences("TelleTo_EXCEPTION", Context.MODE_PRIVATE);
			}
			
			if (exceptionPrefs == null) {
				LogUtil.logInfo("StatisticsUtil", "sendExceptionData()--无数据");
				return ;
			}
			
			SharedPreferences.Editor editor = exceptionPrefs.edit();
			
			// 获取key结合
			Map keyMap = exceptionPrefs.getAll();
			
			if (keyMap == null || keyMap.size() == 0) {
				LogUtil.logInfo("StatisticsUtil", "sendExceptionData()--无数据");
				return;
			}
			
			Set<String> keys = keyMap.keySet();
			StringBuffer buffer = new StringBuffer();
			// Each entry is sent as "saveKey|value", with entries joined by commas. For example,
			// key "D|t_k" holding "2|d|n" adds "D|t_k|2|d|n,".
			for (String key : keys) {
				String value = exceptionPrefs.getString(key, null);
				if (!StringUtil.isEmpty(value)) {
					buffer.append(key).append("|").append(value);
					buffer.append(",");
				}
			}
			
			if (buffer == null || buffer.length() == 0) {
				return;
			}
			
			// 发送
			String msg = buffer.substring(0, buffer.length() - 1);
			String url = UrlFactory.dictSearchUrl(msg, 2);
			String parentUrl = "http://capi.example/stats/tongji.php?";
			
			String ret = HttpUtil.postLog(parentUrl, url, false);
			
			// 若失败，则中断
			if (StringUtil.isEmpty(ret)) {
				LogUtil.logInfo("StatisticsUtil", "sendExceptionData()--发送失败");
				return ;
			}
			
			JSONObject o = (JSONObject) new JSONTokener(ret.toString()).nextValue();
			
			if (!o.has("status")) {
				LogUtil.logInfo("StatisticsUtil", "sendExceptionData()--发送失败");
				return ;
			}
			String success = "OK";
			if (!success.equals(JsonParserUtil.getString(o, "status"))) {
				LogUtil.logInfo("StatisticsUtil", "sendExceptionData()--发送失败");
				return ;
			}
			
			LogUtil.logInfo("StatisticsUtil", "sendExceptionData()--发送成功");
			
			// 发送成功后，清空异常数据缓存
			config.setLastSendExceptionDate(System.currentTimeMillis());
			for (String key : keys) {
				editor.remove(key);
				editor.commit();
			}
		} catch (Exception e) {
			LogUtil.logException("StatisticsUtil", e);
			LogUtil.logInfo("StatisticsUtil", "sendExceptionData()--发送失败");
		}
	}
	
	/**************统计后台处理*********************/
}
