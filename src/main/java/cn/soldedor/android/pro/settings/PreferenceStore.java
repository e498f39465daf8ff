/*
 * Keeps app settings, account data and dictionary bookkeeping in one private SharedPreferences
 * file named "TelleTo", behind a single lazily loaded instance. getInstance opens the file on
 * first use, and loadPreferences then fills the cached fields through a fixed chain of load
 * methods. Setters write their field first and then commit their key through saveInt, saveLong,
 * saveString or saveBoolean, each of which does nothing while no file is open. Dictionary version
 * entries keyed "<id>.telleto" and the hashed migration flags have no cached field and go straight
 * through getString and getBoolean. Because loadAppSettings builds a default from the favorite
 * setting, loadCoreSettings has to run before it.
 */
package cn.soldedor.android.pro.settings;

import android.content.Context;
import android.content.SharedPreferences;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;

/**
 * Process-wide cache over the "TelleTo" private SharedPreferences file. Every value is read once
 * into a field, and each setter updates the field and then writes its key with a synchronous
 * commit. Getters never re-read the file, so a write made to the same file from elsewhere is not
 * seen until the fields are loaded again.
 */
public class PreferenceStore {
	/**
	 * Created when the class is initialised, with no file attached, because the constructor does
	 * nothing. Loading is deferred to the first getInstance call, which checks whether prefs is
	 * still null.
	 */
	private static PreferenceStore instance = new PreferenceStore();

	/**
	 * Stays null until DictApplication.getInstance() returns an application. While it is null,
	 * every save method skips its write, getString and getBoolean return the caller's default, and
	 * each cached field keeps its declaration initializer.
	 */
	private SharedPreferences prefs = null;
	
	/**
	 * Private, so callers must go through getInstance. Java runs every field initializer in this
	 * file as part of construction, before loadPreferences, so those initializers never overwrite
	 * values that were loaded from the file.
	 */
	private PreferenceStore() {
		
	}
	
	/**
	 * Returns the one store. On each call where the file is still not open, it retries
	 * loadPreferences. If the application object is not available yet, the caller gets a store
	 * whose getters return initializer values, and a later call loads the file once it becomes
	 * available.
	 */
	public static PreferenceStore getInstance() {
		if (instance == null) {
			instance = new PreferenceStore();
		}
		
		//偏好设置尚未加载时在此加载
		if (instance.prefs == null) {instance.loadPreferences();}
		return instance;
	}
	
	/**
	 * Used by every int setter. It opens a fresh editor and commits synchronously, so the value is
	 * on disk when the setter returns. With no file open it drops the write, but the calling
	 * setter has already changed its field, so the field and the file can differ until the next
	 * load.
	 */
	private void saveInt(final String key, final int value) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}
	
	/**
	 * Same pattern as saveInt, for long values. Setters whose field is a boxed Long pass through
	 * here too, and their argument is unboxed on the way in.
	 */
	private void saveLong(final String key, final long value) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}
	
	/**
	 * Same pattern for strings. A null value is handed to putString unchanged, and the cached
	 * field the caller already set holds that same value.
	 */
	private void saveString(final String key, final String value) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	/**
	 * Public, so other code can store keys that have no cached field, such as the hashed migration
	 * flags built by setMigrated. Those keys are read back with getBoolean, which reads the file
	 * directly.
	 */
	public void saveBoolean(final String key, final boolean value) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}
	
	/**
	 * Removes one key with its own commit. No cached field is reset, so removing a key that backs
	 * a field leaves that field at its old value until the next load.
	 */
	public void removePreference(final String key) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(key);
			editor.commit();
		}
	}
	
	/*
	 * 仅更新已存在的条目，保留原值中最后一个制表符之后的部分
	 */
	private void putTelletoEntry(String dictionaryId, String value, SharedPreferences.Editor editor) {
		// Builds the same "<id>.telleto" key that setTelletoValue writes, so this method only
		// touches entries created there.
		String originKey = dictionaryId + ".telleto";
		// Reads the committed file through getString, not this editor's pending changes. That is
		// enough here because each of the eleven ids maps to its own key.
		String originString = getString(originKey, null);
		// An entry that is absent or empty is left alone and nothing is staged, so an update of
		// all the marks never creates a new dictionary entry.
		if (StringUtil.isEmpty(originString)) {
			return;
		}
		// Splits on the last tab. For a stored "3\tx" and a new value "5", pos is 1, the suffix is
		// "x", and "5\tx" is staged. For a stored "3" with no tab, pos is -1 and "5" is staged
		// unchanged.
		int pos = originString.lastIndexOf('\t');
		if (pos >= 0) {
			String languageMode = originString.substring(pos + 1);
			value = value + '\t' + languageMode;
		}
		// Only staged on the caller's editor. Nothing reaches the file until the caller commits.
		editor.putString(originKey, value);
	}
	
	
	
	/**
	 * Reads the file directly instead of a cached field, so it sees every committed write made
	 * through this instance. It returns defVal when no file is open or the key is absent.
	 */
	public String getString(String key, String defVal) {
		String value = defVal;
		if (prefs != null) {value = prefs.getString(key, defVal);}
		return value;
	}

	/**
	 * Same as getString, for booleans. isMigrated relies on this to read flags that have no cached
	 * field.
	 */
	public boolean getBoolean(String key, boolean defVal) {
		boolean value = defVal;
		if (prefs != null) {value = prefs.getBoolean(key, defVal);}
		return value;
	}  	
	
	/*
	 * 加载偏好设置
	 */
	private void loadPreferences() {
		// Checked for null because the application object may not exist yet. In that case nothing
		// loads, and the next getInstance call tries again.
		DictApplication application = DictApplication.getInstance();
		if (application != null) {
			// MODE_PRIVATE restricts the file to this app.
			prefs = application.getSharedPreferences("TelleTo", Context.MODE_PRIVATE);
			if (prefs != null) {
				// The order matters: loadAppSettings computes the key_notify default from
				// getFavoriteSetting(), which only holds a value after loadCoreSettings has run.
				// Swapping the two would pass null to DailyHelper.buildItemString.
				loadCoreSettings();
				loadDictionarySettings();
				loadCategorySettings();
				loadAppIdSettings();
				loadAppSettings();
				loadUserSettings();
				loadPlaceholder();
				loadExceptionSettings();
				loadGenuineDictionarySettings();
			}
		}
	}
	
	/*
	 * 加载核心设置，比如启动次数，更新时间，clientId，收藏设置等
	 */
	private void loadCoreSettings() {
		// The second argument of each get call below is used only when the key is absent from the
		// file. That default is never written back, so the key stays absent until a setter stores
		// a value.
		appStartCount = prefs.getInt("app_start_count", 0);
		clientId = prefs.getString("clientid", null);
		sdkChannel = prefs.getString("sdk_channel", null);
		// Until setLastUpdateTime has stored a value, each fresh load takes the current time from
		// TimeUtil. The value therefore moves forward every time the file is loaded.
		lastUpdateTime = prefs.getLong("lastUpdateTime", TimeUtil.getCurrentTimeMillis());
		// Defaults to "d". setFavoriteSetting refuses empty input, so the field cannot be made
		// empty through the setter.
		favoriteSetting = prefs.getString("favorite_setting", "d");
		showFavoriteDialog = prefs.getBoolean("show_favorite_dialog", false);
		lastVersionCode = prefs.getInt("last_version_code", 0);
		timeGap = prefs.getLong("time_gap", 0);
		dictStopFlag = prefs.getBoolean("dict_stop_flag", false);
		// Both recommend versions default to the string "0", while their field initializers are
		// null. A store that was never loaded therefore reports null instead of "0".
		recommendVer = prefs.getString("recommend_ver", "0");
		sdkRecommendVer = prefs.getString("sdk_recommend_ver", "0");
		// The load default here is null, but the field initializer is an empty string. Which of
		// the two a caller sees depends on whether the file was opened.
		cmd5 = prefs.getString("cmd5", null);
		// The key ends in "1", like "lastVerifyTime1" further on. Stored key names must stay
		// exactly as written, or existing values would no longer be found.
		lastRequestEverydayDate = prefs.getLong("last_request_everyday_date1", 0);
		showShareGuide = prefs.getBoolean("show_share_guide", true);
		showPinfenDialog = prefs.getBoolean("show_pinfen_dialog", true);
		showPinfenDialogCount = prefs.getInt("show_pinfen_dialog_count", 0);
		openAppGuide = prefs.getBoolean("open_app_guide", true);
		dnsEnable = prefs.getBoolean("dns_enable", true);
		// The TTL keys are spelled "stttl_time" and "last_stttl_time", with three t's, and
		// "dnsttl_time". The first two TTLs default to 86400 and the last-time value to 0.
		sttlTtlTime = prefs.getLong("stttl_time", 86400);
		dnsTtlTime = prefs.getLong("dnsttl_time", 86400);
		lastSttlTime = prefs.getLong("last_stttl_time", 0);
		lastRequestSplashTime = prefs.getLong("last_request_splash_time", 0);
		splashPictureUrl = prefs.getString("splash_picture_url", null);
		splashPictureShowtime = prefs.getString("splash_picture_showtime", null);
		cooperationVer = prefs.getString("cooperation_ver", null);
		// home_data_ttl defaults to 3600, and its last-check time defaults to 0.
		homeDataTtl = prefs.getLong("home_data_ttl", 3600);
		homeDataLastCheckupdateTime = prefs.getLong("home_data_last_checkupdate_time", 0);
	}
	
	/*
	 * 加载释义显示、通知、分享提示等设置
	 */
	private void loadDictionarySettings() {
		showParaphrase = prefs.getBoolean("show_paraphrase", true);
		showCikuTip = prefs.getBoolean("show_ciku_tip", true);
		hotDate = prefs.getString("hot_date", null);
		listDate = prefs.getString("list_date", null);
		noticeMessage = prefs.getString("notice_message", null);
		noticeUrl = prefs.getString("notice_url", null);
		closeNoticeTime = prefs.getLong("close_notice_time", 0);
		noticeLastMessage = prefs.getString("notice_last_message", null);
		showShareDialog = prefs.getBoolean("show_share_dialog", true);
		showMagnifierTip = prefs.getBoolean("show_magnifier_tip", true);
		// getLong returns a primitive, which is autoboxed into the Long field, so after a load
		// this field is never null.
		homeResourceLastTime = prefs.getLong("home_resource_last_time", 0);
	}
	
	/*
	 * 加载分类及scb相关设置，比如默认分类、发音、显示、同步和播放等
	 */
	private void loadCategorySettings() {
		// Defaults are -999999 for the category id and -1 for the create id. Code that tests for
		// "not set" must compare against these exact numbers.
		defaultCategoryIdNew = prefs.getInt("default_categoryid_new", -999999);
		defaultIdForCreate = prefs.getInt("defaultIdForCreate", -1);
		lastVerifyTime = prefs.getLong("lastVerifyTime1", 0);
		scbSoundSetTip = prefs.getBoolean("scb_sound_set_tip", false);
		// The key is spelled "cancle_default_cate_tip"; keep that spelling to reach stored values.
		// The tip flags default to true here, while their field initializers are false.
		cancelDefaultCateTip = prefs.getBoolean("cancle_default_cate_tip", true);
		defaultCateTip = prefs.getBoolean("set_default_cate_tip", true);
		// Stored under "am_or_en", default true. No setter in this class writes this key.
		amOrEnglish = prefs.getBoolean("am_or_en", true);
		scbSoundAm = prefs.getBoolean("scb_sound_am", true);
		scbSoundMale = prefs.getBoolean("scb_sound_male", true);
		scbShowTitle = prefs.getBoolean("scb_show_title", true);
		scbShowPron = prefs.getBoolean("scb_show_pron", true);
		scbShowContent = prefs.getBoolean("scb_show_content", true);
		scbSyncUpTime = prefs.getLong("scb_sync_up_time", 0);
		scbSyncDownTime = prefs.getLong("scb_sync_down_time", 0);
		// Play mode defaults to 2 and the play gap to 3000. Both are plain ints with no range
		// check in the setters.
		scbPlayMode = prefs.getInt("scb_play_mode", 2);
		scbPlayGap = prefs.getInt("scb_play_gap", 3000);
		scbPlayDelayDefault = prefs.getBoolean("scb_play_delaydef", true);
		scbPlayAutoSound = prefs.getBoolean("scb_play_autosound", true);
	}
	
	/*
	 * 加载appid及其获取时间
	 */
	private void loadAppIdSettings() {
		// Like lastUpdateTime, this falls back to the current time on each load until
		// setLastAppidTime stores a value.
		lastAppidTime = prefs.getLong("lastAppidTime", TimeUtil.getCurrentTimeMillis());
		appid = prefs.getString("appid", null);
	}
	
	/*
	 * 加载APP相关设置，比如快速查词、剪贴板查词、通知、悬浮窗、市场渠道等
	 */
	private void loadAppSettings() {
		appShowQuickSearch = prefs.getBoolean("app_showquicksearch", false);
		appOpenClipSearch = prefs.getBoolean("app_openclipsearch", false);
		// Default is the string "09:00-21:00". setSaveNotifyTime stores whatever string it is
		// given without checking that shape.
		saveNotifyTime = prefs.getString("save_notify_time", "09:00-21:00");
		versionFlag = prefs.getBoolean("version_flag", false);
		openNotify = prefs.getBoolean("open_notify", false);
		// Java evaluates DailyHelper.buildItemString before getString runs, so this default is
		// built on every load even when key_notify already exists.
		keyNotify = prefs.getString("key_notify", DailyHelper.buildItemString(getFavoriteSetting()));
		enterNotifyFlag = prefs.getBoolean("enter_notify_flag", false);
		enterFamousPersonFlag = prefs.getBoolean("enter_famous_person_flag", false);
		enterClipSearchFlag = prefs.getBoolean("enter_clip_search_flag", false);
		enterCikuFlag = prefs.getBoolean("enter_ciku_flag", false);
		enterDataMoveFlag = prefs.getBoolean("enter_data_move_flag", false);
		enterSoundSetFlag = prefs.getBoolean("enter_sound_set_flag", false);
		searchwordGprs = prefs.getBoolean("searchword_gprs", false);
		// The key and its accessors use the spelling "moudule", as in setMouduleSettingNew. The
		// field name differs, but the key must stay as written.
		moduleSettingNew = prefs.getBoolean("moudule_setting_new", false);
		dictFloatwindowsState = prefs.getBoolean("dict_floatwindows_state", false);
		// The key is spelled "shot_pointer_flaotwindows". Changing the spelling would lose the
		// stored state.
		shotPointerFloatwindows = prefs.getBoolean("shot_pointer_flaotwindows", false);
		marketChannel = prefs.getString("market_channel", null);
		rootAppDownloadUrl = prefs.getString("root_app_download_url", null);
		refuseRootAppTime = prefs.getLong("refuse_root_app_time", 0);
		mineMarketExchangeTip = prefs.getLong("mine_market_exchange_tip", 0);
		// Message notifications default to on, unlike most flags in this group, which default to
		// false.
		openNotifyMsg = prefs.getBoolean("open_notify_msg", true);
		notifyMsgVerHotword = prefs.getString("notify_msg_ver_hotword", null);
		notifyMsgShowtimeHotword = prefs.getLong("notify_msg_showtime_hotword", 0);
		notifyMsgClicktimeHotword = prefs.getLong("notify_msg_clicktime_hotword", 0);
		notifyMsgVerInfo = prefs.getString("notify_msg_ver_info", null);
		notifyMsgShowtimeInfo = prefs.getLong("notify_msg_showtime_info", 0);
		notifyMsgClicktimeInfo = prefs.getLong("notify_msg_clicktime_info", 0);
		lastRequestMsgTime = prefs.getLong("last_request_msg_time", 0);
	}
	
	/*
	 * 加载用户账号及第三方登录数据
	 */
	private void loadUserSettings() {
		// auth and uid default to "" instead of null, so getAuth and getUid return empty strings
		// before any login has been saved.
		auth = prefs.getString("auth", "");
		uid = prefs.getString("uid", "");
		username = prefs.getString("username", null);
		password = prefs.getString("password", null);
		// loginType is -1 when no login type has been stored.
		loginType = prefs.getInt("logintype", -1);
		userPhone = prefs.getString("user_phone", null);
		userPhoneCheck = prefs.getBoolean("user_phone_check", false);
		userEmail = prefs.getString("user_email", null);
		userEmailCheck = prefs.getBoolean("user_email_check", false);
		userAvatar = prefs.getString("user_avatar", null);
		userAuthorityVer = prefs.getString("user_authority_ver", null);
		checkUserAuthorityTime = prefs.getLong("check_user_authority_time", 0);
		sinaToken = prefs.getString("sina_token", "");
		// The expiry values are kept as strings and default to "0", not as numbers.
		sinaExpiresIn = prefs.getString("sina_expires_in", "0");
		sinaOpenId = prefs.getString("sina_open_id", "");
		qqToken = prefs.getString("qq_token", "");
		qqExpiresIn = prefs.getString("qq_expires_in", "0");
		// The QQ id key is "qq_openid" with no underscore, unlike "sina_open_id". Each setter
		// writes the matching spelling.
		qqOpenId = prefs.getString("qq_openid", "");
		hidePhoneRegister = prefs.getBoolean("hide_phone_register", false);
	}
	
	private void loadPlaceholder() {
		
	}
	
	/*
	 * 加载统计与异常上报设置，比如最后一次上报时间等
	 */
	private void loadExceptionSettings() {
		lastSendStatisticsDate = prefs.getLong("last_send_statistics_date", 0);
		lastSendExceptionDate = prefs.getLong("last_send_exception_date", 0);
		// Defaults to 60 * 60 * 1000, which is 3,600,000.
		exceptionSendGap = prefs.getLong("exception_send_gap", 60 * 60 * 1000);
		// Default type "all", sending enabled, and an empty version string.
		exceptionSendType = prefs.getString("exception_send_type", "all");
		exceptionSend = prefs.getBoolean("exception_send", true);
		exceptionSendVer = prefs.getString("exception_send_ver", "");
	}
	
	private void loadGenuineDictionarySettings() {
		// Four parallel groups, for H, L, Z and S, each hold a text value, a last time and an
		// update flag. All three parts of a group default to null, 0 and false.
		genuineDictionaryH = prefs.getString("genuine_dictionary_h", null);
		genuineDictionaryHLastTime = prefs.getLong("genuine_dictionary_h_last_time", 0);
		genuineDictionaryHHasUpdate = prefs.getBoolean("genuine_dictionary_h_hasupdate", false);
		genuineDictionaryL = prefs.getString("genuine_dictionary_l", null);
		genuineDictionaryLLastTime = prefs.getLong("genuine_dictionary_l_last_time", 0);
		genuineDictionaryLHasUpdate = prefs.getBoolean("genuine_dictionary_l_hasupdate", false);
		genuineDictionaryZ = prefs.getString("genuine_dictionary_z", null);
		genuineDictionaryZLastTime = prefs.getLong("genuine_dictionary_z_last_time", 0);
		genuineDictionaryZHasUpdate = prefs.getBoolean("genuine_dictionary_z_hasupdate", false);
		genuineDictionaryS = prefs.getString("genuine_dictionary_s", null);
		genuineDictionarySLastTime = prefs.getLong("genuine_dictionary_s_last_time", 0);
		genuineDictionarySHasUpdate = prefs.getBoolean("genuine_dictionary_s_hasupdate", false);
		sdkDictionaryLastTime = prefs.getLong("sdk_dictionary_last_time", 0);
		sdkDictionaryVer = prefs.getString("sdk_dictionary_ver", null);
		// The default set is two names joined by '#'. It is stored and returned as one string,
		// without splitting.
		sdkDictionarySet = prefs.getString("sdk_dictionary_set", "telleto_e2c#telleto_c2c");
		sdkDictionaryRecommendTip = prefs.getBoolean("sdk_dictionary_recommend_tip", true);
		lastSendSdkLogTime = prefs.getLong("last_send_sdk_log_time", 0);
		lastCheckSdkRecommendTime = prefs.getLong("last_check_sdk_recommend_time", 0);
	}
	
	
	
	
	
	/**
	 * The initializer only matters before a successful load, because loadPreferences replaces it.
	 */
	private int appStartCount = 0;
	
	/**
	 * Stores the count exactly as given. Counting up is left to the caller, for example by passing
	 * getAppStartCount() + 1.
	 */
	public void setAppStartCount(int value) {
		appStartCount = value;
		saveInt("app_start_count", value);
	}
	
	public int getAppStartCount() {
		return appStartCount;
	}
	
	
	
	
	
	
	private String clientId = null;
	
	public void setClientId(String value) {
		clientId = value;
		saveString("clientid", value);
	}
	
	public String getClientId() {
		// Returns the fixed string "YOUR_CLIENT_ID" when no id is cached. getRawClientId returns
		// null in that case, so a caller can tell a missing id from a stored one.
		return clientId == null ? "YOUR_CLIENT_ID" : clientId;
	}
	
	public String getRawClientId() {
		// Use this when null must mean "not stored", for example before deciding whether to call
		// setClientId.
		return clientId;
	}
	
	
	
	
	
	private String sdkChannel;
	
	public void setSdkChannel(String value) {
		sdkChannel = value;
		saveString("sdk_channel", value);
	}
	
	public String getSdkChannel() {
		return sdkChannel;
	}
	
	
	
	
	
	
	private long lastUpdateTime;
	
	public void setLastUpdateTime(long value) {
		lastUpdateTime = value;
		saveLong("lastUpdateTime", value);
	}
	
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	
	
	
	
	
	
	private String favoriteSetting;
	
	public void setFavoriteSetting(String value) {
		// Input that StringUtil.isEmpty reports as empty is dropped: neither the field nor the
		// file changes. The method gives no signal that it ignored the value.
		if (!StringUtil.isEmpty(value)) {
			favoriteSetting = value;
			saveString("favorite_setting", value);
		}
	}
	
	public String getFavoriteSetting() {
		return favoriteSetting;
	}
	
	
	
	
	
	
	private boolean showFavoriteDialog;
	
	public void setShowFavoriteDialog(boolean value) {
		showFavoriteDialog = value;
		saveBoolean("show_favorite_dialog", value);
	}
	
	public boolean isShowFavoriteDialog() {
		return showFavoriteDialog;
	}
	
	
	
	
	
	
	private int lastVersionCode;
	
	public void setLastVersionCode(int value) {
		lastVersionCode = value;
		saveInt("last_version_code", value);
	}
	
	/**
	 * Despite its name, this returns the value saved by setLastVersionCode under
	 * "last_version_code", or 0 if nothing has been saved.
	 */
	public int getAppVersionCode() {
		return lastVersionCode;
	}
	
	
	
	
	
	
	private long timeGap;
	
	public void setTimeGap(long newTimeGap) {
		timeGap = newTimeGap;
		saveLong("time_gap", newTimeGap);
	}
	
	public long getTimeGap() {
		return timeGap;
	}
	
	
	
	
	private boolean dictStopFlag;
	
	
	
	
	
	
	/**
	 * The initializer is null, but after a load a value that was never saved reads as "0".
	 */
	private String recommendVer = null;
	
	public void setRecommendVer(String value) {
		recommendVer = value;
		saveString("recommend_ver", value);
	}
	
	public String getRecommendVer() {
		return recommendVer;
	}
	
	private String sdkRecommendVer = null;
	
	public void setSdkRecommendVer(String value) {
		sdkRecommendVer = value;
		saveString("sdk_recommend_ver", value);
	}
	
	public String getSdkRecommendVer() {
		return sdkRecommendVer;
	}
	
	
	
	
	
	
	/**
	 * The initializer is "", while a load without a stored value sets null. Check for both when
	 * testing whether a value is present.
	 */
	private String cmd5 = "";
	
	public void setCmd5(String value) {
		cmd5 = value;
		saveString("cmd5", value);
	}
	
	public String getCmd5() {
		return cmd5;
	}

	/**
	 * Called when an offline pack download completes, with the item's extra text.
	 */
	public void onCikuDownloaded(String extra) {
		// Empty text is not stored. No cached field backs "ciku_downloaded", so it can only be
		// read back with getString.
		if (StringUtil.isEmpty(extra)) {return;}
		saveString("ciku_downloaded", extra);
	}

	
	
	
	
	
	
	private long lastRequestEverydayDate;
	
	public void setLastRequestEverydayDate(long value) {
		lastRequestEverydayDate = value;
		saveLong("last_request_everyday_date1", value);
	}
	
	public long getLastRequestEverydayDate() {
		return lastRequestEverydayDate;
	}
	
	private long dailyImageTime;
	
	public void setDailyImageTime(long value) {
		dailyImageTime = value;
		saveLong("daily_image_time", value);
	}
	
	
	
	
	
	
	/**
	 * This initializer matches the load default of true, so the tip shows by default whether or
	 * not the file was opened.
	 */
	private boolean showShareGuide = true;
	
	public void setShowShareGuide(boolean value) {
		showShareGuide = value;
		saveBoolean("show_share_guide", value);
	}
	
	public boolean isShowShareGuide() {
		return showShareGuide;
	}
	
	
	
	
	
	
	private boolean showPinfenDialog;
	
	public void setShowPinfenDialog(boolean value) {
		showPinfenDialog = value;
		saveBoolean("show_pinfen_dialog", value);
	}
	
	public boolean isShowPinfenDialog() {
		return showPinfenDialog;
	}
	
	/**
	 * Stored exactly as given. The read-then-write needed to count up belongs to the caller and is
	 * not atomic across threads.
	 */
	private int showPinfenDialogCount;
	
	public void setPinfenDialogCount(int count) {
		showPinfenDialogCount = count;
		saveInt("show_pinfen_dialog_count", count);
	}
	
	public int getPinfenDialogCount() {
		return showPinfenDialogCount;
	}
	
	private boolean openAppGuide;
	
	public void setOpenAppGuide(boolean value) {
		openAppGuide = value;
		saveBoolean("open_app_guide", value);
	}
	
	public boolean isOpenAppGuide() {
		return openAppGuide;
	}
	
	
	
	
	
	
	/**
	 * The initializer is false but the load default is true. The getter reports false until a file
	 * opens, and after that true unless false has been saved.
	 */
	private boolean dnsEnable = false;
	
	public void setDnsEnable(boolean value) {
		dnsEnable = value;
		saveBoolean("dns_enable", value);
	}
	
	public boolean isDnsEnable() {
		return dnsEnable;
	}
	
	private long sttlTtlTime;
	
	/**
	 * Stored under "stttl_time". The getter and setter names drop the extra t, but the key keeps
	 * it.
	 */
	public void setSttlTtlTime(long value) {
		sttlTtlTime = value;
		saveLong("stttl_time", value);
	}
	
	public long getSttlTtlTime() {
		return sttlTtlTime;
	}
	
	private long dnsTtlTime;
	
	public void setDnsTtlTime(long value) {
		dnsTtlTime = value;
		saveLong("dnsttl_time", value);
	}
	
	public long getDnsTtlTime() {
		return dnsTtlTime;
	}
	
	private long lastSttlTime;
	
	/**
	 * Pairs with getSttlTtlTime: a caller can compare the current time against this value plus the
	 * TTL. The store itself does no comparison.
	 */
	public void setLastSttlTime(long value) {
		lastSttlTime = value;
		saveLong("last_stttl_time", value);
	}
	
	public long getLastSttlTime() {
		return lastSttlTime;
	}
	
	
	
	
	
	
	private long lastRequestSplashTime;
	
	public void setLastRequestSplashTime(long value) {
		lastRequestSplashTime = value;
		saveLong("last_request_splash_time", value);
	}
	
	public long getLastRequestSplashTime() {
		return lastRequestSplashTime;
	}
	
	
	
	
	
	
	private String splashPictureUrl;
	
	public void setSplashPictureUrl(String value) {
		splashPictureUrl = value;
		saveString("splash_picture_url", value);
	}
	
	public String getSplashPictureUrl() {
		return splashPictureUrl;
	}
	
	
	
	
	
	
	private String splashPictureShowtime;
	
	public void setSplashPictureShowtime(String value) {
		splashPictureShowtime = value;
		saveString("splash_picture_showtime", value);
	}
	
	public String getSplashPictureShowtime() {
		return splashPictureShowtime;
	}
	
	
	
	
	
	
	private String cooperationVer;
	
	public void setCooperationVer(String value) {
		cooperationVer = value;
		saveString("cooperation_ver", value);
	}
	
	public String getCooperationVer() {
		return cooperationVer;
	}
	
	
	
	
	
	
	private long homeDataTtl;
	
	/**
	 * Stored as given. The 3600 default only applies while the key is absent.
	 */
	public void setHomeDataTtl(long value) {
		homeDataTtl = value;
		saveLong("home_data_ttl", value);
	}
	
	public long getHomeDataTtl() {
		return homeDataTtl;
	}
	
	
	
	
	
	
	private long homeDataLastCheckupdateTime;
	
	public void setHomeDataLastCheckupdateTime(long value) {
		homeDataLastCheckupdateTime = value;
		saveLong("home_data_last_checkupdate_time", value);
	}
	
	public long getHomeDataLastCheckupdateTime() {
		return homeDataLastCheckupdateTime;
	}
	
	
	
	
	
	
	/*
	 * 词典设置相关属性
	 */
	private boolean showParaphrase;
	
	public void setShowParaphrase(boolean value) {
		showParaphrase = value;
		saveBoolean("show_paraphrase", value);
	}
	
	public boolean isShowParaphrase() {
		return showParaphrase;
	}
	
	private boolean showCikuTip;

	
	
	
	
	
	
	private String hotDate;
	
	public void setHotDate(String value) {
		hotDate = value;
		saveString("hot_date", value);
	}
	
	
	
	
	
	
	private String listDate;
	
	public void setListDate(String value) {
		listDate = value;
		saveString("list_date", value);
	}
	
	public String getListDate() {
		return listDate;
	}
	
	private String noticeMessage;
	
	public void setNoticeMessage(String value) {
		noticeMessage = value;
		saveString("notice_message", value);
	}
	
	private String noticeUrl;
	
	public void setNoticeUrl(String value) {
		noticeUrl = value;
		saveString("notice_url", value);
	}
	
	private long closeNoticeTime;
	
	private String noticeLastMessage;
	
	
	
	
	
	
	private boolean showShareDialog;
	
	public void setShowShareDialog(boolean value) {
		showShareDialog = value;
		saveBoolean("show_share_dialog", value);
	}
	
	public boolean isShowShareDialog() {
		return showShareDialog;
	}
	
	
	
	
	
	
	private boolean showMagnifierTip;
	
	public void setShowMagnifierTip(boolean value) {
		showMagnifierTip = value;
		saveBoolean("show_magnifier_tip", value);
	}
	
	public boolean isShowMagnifierTip() {
		return showMagnifierTip;
	}
	
	
	
	
	
	
	/**
	 * A boxed Long. It is filled by autoboxing on load and is null only before a successful load.
	 */
	private Long homeResourceLastTime;
	
	/**
	 * The Long argument is unboxed when it is passed to saveLong.
	 */
	public void setHomeResourceLastTime(Long value) {
		homeResourceLastTime = value;
		saveLong("home_resource_last_time", value);
	}
	
	public Long getHomeResourceLastTime() {
		return homeResourceLastTime;
	}
	
	
	
	
	
	
	/*
	 * 分类设置
	 */
	private int defaultCategoryIdNew;
	
	/**
	 * Any int is accepted, including the -999999 load default, which is then written as a real
	 * value.
	 */
	public void setDefaultCategoryIdNew(int value) {
		defaultCategoryIdNew = value;
		saveInt("default_categoryid_new", value);
	}
	
	public int getDefaultCategoryIdNew() {
		return defaultCategoryIdNew;
	}
	
	
	
	
	
	
	private int defaultIdForCreate;
	
	public void setDefaultIdForCreate(int value) {
		defaultIdForCreate = value;
		saveInt("defaultIdForCreate", value);
	}
	
	public int getDefaultIdForCreate() {
		return defaultIdForCreate;
	}
	
	
	
	
	
	
	private long lastVerifyTime;
	
	/**
	 * Writes "lastVerifyTime1", the same key loadCategorySettings reads. The getter and setter
	 * must keep using that suffixed name.
	 */
	public void setLastVerifyTime(long value) {
		lastVerifyTime = value;
		saveLong("lastVerifyTime1", value);
	}
	
	public long getLastVerifyTime() {
		return lastVerifyTime;
	}

	
	
	
	private boolean scbSoundSetTip;
	
	
	
	
	
	
	/**
	 * The initializer is false while the load default is true, so this flag reads differently
	 * before and after the file opens.
	 */
	private boolean cancelDefaultCateTip = false;
	
	public boolean isCancelDefaultCateTip() {
		return cancelDefaultCateTip;
	}
	
	public void setCancelDefaultCateTip(boolean value) {
		cancelDefaultCateTip = value;
		saveBoolean("cancle_default_cate_tip", value);
	}
	
	
	
	
	
	
	/**
	 * Same split as cancelDefaultCateTip: false before a load, true afterwards unless saved
	 * otherwise. The key is "set_default_cate_tip".
	 */
	private boolean defaultCateTip = false;
	
	public boolean isDefaultCateTip() {
		return defaultCateTip;
	}
	
	public void setDefaultCateTip(boolean value) {
		defaultCateTip = value;
		saveBoolean("set_default_cate_tip", value);
	}

	
	
	
	
	
	/**
	 * Loaded from "am_or_en". No setter here changes it, so it changes only when the file is
	 * loaded again.
	 */
	private boolean amOrEnglish = true;
	
	
	
	
	
	
	private boolean scbSoundAm;
	
	public void setScbSoundAm(boolean value) {
		scbSoundAm = value;
		saveBoolean("scb_sound_am", value);
	}
	
	public boolean isScbSoundAm() {
		return scbSoundAm;
	}
	
	
	
	
	
	
	private boolean scbSoundMale;
	
	public void setScbSoundMale(boolean value) {
		scbSoundMale = value;
		saveBoolean("scb_sound_male", value);
	}
	
	public boolean isScbSoundMale() {
		return scbSoundMale;
	}
	
	
	
	
	
	
	private boolean scbShowTitle;
	
	public void setScbShowTitle(boolean value) {
		scbShowTitle = value;
		saveBoolean("scb_show_title", value);
	}
	
	public boolean isScbShowTitle() {
		return scbShowTitle;
	}
	
	
	
	
	
	
	private boolean scbShowPron;
	
	public void setScbShowPron(boolean value) {
		scbShowPron = value;
		saveBoolean("scb_show_pron", value);
	}
	
	public boolean isScbShowPron() {
		return scbShowPron;
	}
	
	
	
	
	
	
	private boolean scbShowContent;
	
	public void setScbShowContent(boolean value) {
		scbShowContent = value;
		saveBoolean("scb_show_content", value);
	}
	
	public boolean isScbShowContent() {
		return scbShowContent;
	}
	
	
	
	
	
	
	private long scbSyncUpTime;
	
	public void setScbSyncUpTime(long value) {
		scbSyncUpTime = value;
		saveLong("scb_sync_up_time", value);
	}
	
	public long getScbSyncUpTime() {
		return scbSyncUpTime;
	}
	
	
	
	
	
	
	private long scbSyncDownTime;
	
	public void setScbSyncDownTime(long value) {
		scbSyncDownTime = value;
		saveLong("scb_sync_down_time", value);
	}
	
	public long getScbSyncDownTime() {
		return scbSyncDownTime;
	}
	
	private int scbPlayMode;
	
	/**
	 * Stored without a range check. Any int given here is read back unchanged by getScbPlayMode.
	 */
	public void setScbPlayMode(int value) {
		scbPlayMode = value;
		saveInt("scb_play_mode", value);
	}
	
	public int getScbPlayMode() {
		return scbPlayMode;
	}
	
	private int scbPlayGap;
	
	/**
	 * The gap is stored exactly as given. The 3000 default applies only when no value has been
	 * stored.
	 */
	public void setScbPlayGap(int value) {
		scbPlayGap = value;
		saveInt("scb_play_gap", value);
	}
	
	public int getScbPlayGap() {
		return scbPlayGap;
	}
	
	private boolean scbPlayDelayDefault;
	
	public void setScbPlayDelayDefault(boolean value) {
		scbPlayDelayDefault = value;
		saveBoolean("scb_play_delaydef", value);
	}
	
	public boolean isScbPlayDelayDefault() {
		return scbPlayDelayDefault;
	}
	
	private boolean scbPlayAutoSound;
	
	public void setScbPlayAutoSound(boolean value) {
		scbPlayAutoSound = value;
		saveBoolean("scb_play_autosound", value);
	}
	
	public boolean isScbPlayAutoSound() {
		return scbPlayAutoSound;
	}
	
	/*
	 * appid
	 */
	private long lastAppidTime;
	
	/**
	 * Like setLastUpdateTime, this stores a timestamp that the load code otherwise replaces with
	 * the current time.
	 */
	public void setLastAppidTime(long value) {
		lastAppidTime = value;
		saveLong("lastAppidTime", value);
	}
	
	public long getLastAppidTime() {
		return lastAppidTime;
	}
	
	
	
	
	
	
	private String appid;
	
	public void setAppid(String value) {
		appid = value;
		saveString("appid", value);
	}
	
	public String getAppid() {
		return appid;
	}
	
	
	
	
    
    
    



	/*
	 * APP相关设置，设置时保存到本地
	 */
    private boolean appShowQuickSearch;
    
    public void setAppShowQuickSearch(boolean value) {
    	
    	appShowQuickSearch = value;
    	saveBoolean("app_showquicksearch", value);
    }
    
    public boolean isAppShowQuickSearch() {
    	
    	return appShowQuickSearch;
    }
    
    

    private boolean appOpenClipSearch;
    
    public void setAppOpenClipSearch(boolean value) {
    	
    	appOpenClipSearch = value;
    	saveBoolean("app_openclipsearch", value);
    }
    
    public boolean isAppOpenClipSearch() {
    	
    	return appOpenClipSearch;
    }
    
    

    private String saveNotifyTime;
    
    /**
     * Writes the field value just assigned, so an empty or badly formed string is persisted as is.
     */
    public void setSaveNotifyTime(String value) {
    	
    	saveNotifyTime = value;
    	saveString("save_notify_time", saveNotifyTime);
    }
    
    public String getSaveNotifyTime() {
    	
    	return saveNotifyTime;
    }
    
    

    private boolean versionFlag;
    
    public void setVersionFlag(boolean value) {
    	
    	versionFlag = value;
    	saveBoolean("version_flag", value);
    }
    
    public boolean isVersionFlag() {
    	
    	return versionFlag;
    }
    
    

    private boolean openNotify;
    
    public void setOpenNotify(boolean value) {
    	
    	openNotify = value;
    	saveBoolean("open_notify", value);
    }
    
    public boolean isOpenNotify() {
    	
    	return openNotify;
    }
    
    

    private String keyNotify;
    
    public void setKeyNotify(String value) {
    	
    	// Overrides the default built from the favorite setting. Once this has been saved, later
    	// changes to the favorite setting no longer affect the value that is loaded.
    	keyNotify = value;
    	saveString("key_notify", value);
    }
    
    public String getKeyNotify() {
    	
    	return keyNotify;
    }
    
    

    private boolean enterNotifyFlag;
    
    public void setEnterNotifyFlag(boolean value) {
    	
    	enterNotifyFlag = value;
    	saveBoolean("enter_notify_flag", value);
    }
    
    

    private boolean enterFamousPersonFlag;
    
    public void setEnterFamousPersonFlag(boolean value) {
    	
    	enterFamousPersonFlag = value;
    	saveBoolean("enter_famous_person_flag", value);
    }
    
    

    private boolean enterClipSearchFlag;
    
    

    private boolean enterCikuFlag;
    
    public void setEnterCikuFlag(boolean value) {
    	
    	enterCikuFlag = value;
    	saveBoolean("enter_ciku_flag", value);
    }
    
    public boolean isEnterCikuFlag() {
    	
    	return enterCikuFlag;
    }
    
    

    private boolean enterDataMoveFlag;
    
    public void setEnterDataMoveFlag(boolean value) {
    	
    	enterDataMoveFlag = value;
    	saveBoolean("enter_data_move_flag", value);
    }
    
    

    private boolean enterSoundSetFlag;
    
    

    private boolean searchwordGprs;
    
    public void setSearchwordGprs(boolean value) {
    	
    	searchwordGprs = value;
    	saveBoolean("searchword_gprs", value);
    }
    
    public boolean isSearchwordGprs() {
    	
    	return searchwordGprs;
    }
    
    

    private boolean moduleSettingNew;
    
    /**
     * The accessor names keep the "Moudule" spelling of the key, while the field is spelled
     * moduleSettingNew.
     */
    public void setMouduleSettingNew(boolean value) {
    	
    	moduleSettingNew = value;
    	saveBoolean("moudule_setting_new", value);
    }
    
    public boolean isMouduleSettingNew() {
    	
    	return moduleSettingNew;
    }

    
    
    

    private boolean dictFloatwindowsState;
    
    public void setDictFloatwindowsState(boolean value) {
    	
    	dictFloatwindowsState = value;
    	saveBoolean("dict_floatwindows_state", value);
    }
    
    public boolean isDictFloatwindowsState() {
    	
    	return dictFloatwindowsState;
    }
    
    

    private boolean shotPointerFloatwindows;
    
    public void setShotPointerFloatwindows(boolean value) {
    	
    	shotPointerFloatwindows = value;
    	// Writes the misspelled key "shot_pointer_flaotwindows", which is the only spelling that
    	// loadAppSettings reads back.
    	saveBoolean("shot_pointer_flaotwindows", value);
    }
    
    public boolean isShotPointerFloatwindows() {
    	
    	return shotPointerFloatwindows;
    }
    
    
    
    
    
    
    private String marketChannel = null;
    
    public void setMarketChannel(String value) {
    	
    	marketChannel = value;
    	saveString("market_channel", value);
    }
    
    
    
    
    
    
    private String rootAppDownloadUrl = null;
    
    public void setRootAppDownloadUrl(String value) {
    	
    	rootAppDownloadUrl = value;
    	saveString("root_app_download_url", value);
    }
    
    public String getRootAppDownloadUrl() {
    	
    	return rootAppDownloadUrl;
    }
    
    
    
    
    
    
    private long refuseRootAppTime = 0;
    
    public void setRefuseRootAppTime(long value) {
    	
    	refuseRootAppTime = value;
    	// Stored as given; a time of 0 is also the value used when the key is absent.
    	saveLong("refuse_root_app_time", value);
    }
    
    public long getRefuseRootAppTime() {
    	
    	return refuseRootAppTime;
    }
    
    
    
    
    
    
    private long mineMarketExchangeTip = 0;
    
    public long getMineMarketExchangeTip() {
    	
    	return mineMarketExchangeTip;
    }

    
    
    
    
    
    private boolean openNotifyMsg;
    
    public void setOpenNotifyMsg(boolean value) {
    	
    	// Defaults to true on load, unlike the other app flags. Saving false here is the only way
    	// to turn it off.
    	openNotifyMsg = value;
    	saveBoolean("open_notify_msg", value);
    }
    
    public boolean isOpenNotifyMsg() {
    	
    	return openNotifyMsg;
    }
    
    
    
    
    /**
     * The hotword and info message groups each keep a version string plus show and click times.
     * Every setter commits on its own, so one group is not updated as a unit.
     */
    private String notifyMsgVerHotword;
    
    public void setNotifyMsgVerHotword(String value) {
    	
    	notifyMsgVerHotword = value;
    	saveString("notify_msg_ver_hotword", value);
    }
    
    public String getNotifyMsgVerHotword() {
    	
    	return notifyMsgVerHotword;
    }
    
    
    
    
    private long notifyMsgShowtimeHotword;
    
    public void setNotifyMsgShowtimeHotword(long value) {
    	
    	notifyMsgShowtimeHotword = value;
    	saveLong("notify_msg_showtime_hotword", value);
    }
    
    public long getNotifyMsgShowtimeHotword() {
    	
    	return notifyMsgShowtimeHotword;
    }
    
    
    
    
    private long notifyMsgClicktimeHotword;
    
    public void setNotifyMsgClicktimeHotword(long value) {
    	
    	notifyMsgClicktimeHotword = value;
    	saveLong("notify_msg_clicktime_hotword", value);
    }
    
    public long getNotifyMsgClicktimeHotword() {
    	
    	return notifyMsgClicktimeHotword;
    }
    
    
    
    
    private String notifyMsgVerInfo;
    
    public void setNotifyMsgVerInfo(String value) {
    	
    	notifyMsgVerInfo = value;
    	saveString("notify_msg_ver_info", value);
    }
    
    public String getNotifyMsgVerInfo() {
    	
    	return notifyMsgVerInfo;
    }
    
    
    
    
    private long notifyMsgShowtimeInfo;
    
    public void setNotifyMsgShowtimeInfo(long value) {
    	
    	notifyMsgShowtimeInfo = value;
    	saveLong("notify_msg_showtime_info", value);
    }
    
    public long getNotifyMsgShowtimeInfo() {
    	
    	return notifyMsgShowtimeInfo;
    }
    
    
    
    
    private long notifyMsgClicktimeInfo;
    
    public void setNotifyMsgClicktimeInfo(long value) {
    	
    	notifyMsgClicktimeInfo = value;
    	saveLong("notify_msg_clicktime_info", value);
    }
    
    public long getNotifyMsgClicktimeInfo() {
    	
    	return notifyMsgClicktimeInfo;
    }
    
    
    
    
    /**
     * Defaults to 0 on load, so a comparison against the current time treats a store that was
     * never saved as long overdue.
     */
    private long lastRequestMsgTime;
    
    public void setLastRequestMsgTime(long value) {
    	
    	lastRequestMsgTime = value;
    	saveLong("last_request_msg_time", value);
    }
    
    public long getLastRequestMsgTime() {
    	
    	return lastRequestMsgTime;
    }
    
    
    
    
    
    
	/*
	 * 用户账号设置
	 */
    private String auth;
    
    /**
     * Uses its own editor and commit instead of saveString, with the same effect. Like the
     * helpers, it updates the field even when no file is open.
     */
    public void setAuth(String value) {
    	auth = value;
    	if (prefs != null) {
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putString("auth", value);
    		editor.commit();
    	}
    }
    
    public String getAuth() {
    	return auth;
    }
 
    private String uid;
    
    /**
     * Writes the "uid" key read by loadUserSettings. getUidOrZero reads this field, not the file.
     */
    public void setUid(String value) {
    	uid = value;
    	if (prefs != null) {
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putString("uid", value);
    		editor.commit();
    	}
    }
    
    public String getUid() {
    	return uid;
    }
    
    /**
     * Example: uid "" (the load default) gives "0", and uid "42" is returned unchanged.
     */
    public String getUidOrZero() {
    	return StringUtil.isEmpty(uid) ? "0" : uid;
    }
    
    private String username;
    
    /**
     * Same inline commit pattern as setAuth. The default for this key on load is null, not "".
     */
    public void setUsername(String value) {
    	username = value;
    	if (prefs != null) {
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putString("username", value);
    		editor.commit();
    	}
    }
    
    public String getUsername() {
    	return username;
    }
    
    private String password;
    
    private int loginType;
    
    /**
     * Stored under "logintype". The -1 load default is returned until a value has been saved.
     */
    public void setLoginType(int value) {
    	loginType = value;
    	saveInt("logintype", value);
    }
    
    public int getLoginType() {
    	return loginType;
    }
    
    private String userPhone;
    
    public void setUserPhone(String value) {
    	userPhone = value;
    	saveString("user_phone", value);
    }
    
    public String getUserPhone() {
    	return userPhone;
    }
    
    private boolean userPhoneCheck;
    
    /**
     * The phone and email check flags are committed on their own, separately from the phone and
     * email values. Two setter calls are needed to change a value and its flag together.
     */
    public void setUserPhoneCheck(boolean value) {
    	userPhoneCheck = value;
    	saveBoolean("user_phone_check", value);
    }
    
    private String userEmail;
    
    public void setUserEmail(String value) {
    	userEmail = value;
    	saveString("user_email", value);
    }
    
    public String getUserEmail() {
    	return userEmail;
    }
    
    private boolean userEmailCheck;
    
    public void setUserEmailCheck(boolean value) {
    	userEmailCheck = value;
    	saveBoolean("user_email_check", value);
    }
    
    private String userAvatar;
    
    public void setUserAvatar(String value) {
    	userAvatar = value;
    	saveString("user_avatar", value);
    }
    
    private String userAuthorityVer;
    
    /**
     * Pairs with setCheckUserAuthorityTime. Each has its own commit, so a crash between the two
     * calls can leave only one of them written.
     */
    public void setUserAuthorityVer(String value) {
    	userAuthorityVer = value;
    	saveString("user_authority_ver", value);
    }
    
    public String getUserAuthorityVer() {
    	return userAuthorityVer;
    }
    
    private long checkUserAuthorityTime = 0;
    
    public void setCheckUserAuthorityTime(long value) {
    	
    	checkUserAuthorityTime = value;
    	saveLong("check_user_authority_time", value);
    }
    
    public long getCheckUserAuthorityTime() {
    	
    	return checkUserAuthorityTime;
    }
    
    
    
    
    
    
	/*
	 * 新浪微博通行证
	 */
    private String sinaToken;
    
    public void setSinaToken(String value) {
    	sinaToken = value;
    	saveString("sina_token", value);
    }
    
    public String getSinaToken() {
    	return sinaToken;
    }
    
    private String sinaExpiresIn;
    
    /**
     * Kept as text exactly as given. The "0" default applies only when the key is absent.
     */
    public void setSinaExpiresIn(String value) {
    	sinaExpiresIn = value;
    	saveString("sina_expires_in", value);
    }
    
    public String getSinaExpiresIn() {
    	return sinaExpiresIn;
    }
    
    private String sinaOpenId;
    
    /**
     * Written under "sina_open_id", while the QQ counterpart uses "qq_openid". The spellings must
     * stay distinct.
     */
    public void setSinaOpenId(String value) {
    	sinaOpenId = value;
    	saveString("sina_open_id", value);
    }
    
    public String getSinaOpenId() {
    	return sinaOpenId;
    }
	
    /*
     * QQ
     */
    private String qqToken;
    
    /**
     * The QQ token, expiry and openid each commit separately, and no getters for them appear here.
     */
    public void setQqToken(String value) {
    	qqToken = value;
    	saveString("qq_token", value);
    }
    
    private String qqExpiresIn;
    
    public void setQqExpiresIn(String value) {
    	qqExpiresIn = value;
    	saveString("qq_expires_in", value);
    }
    
    private String qqOpenId;
    
    public void setQqOpenId(String value) {
    	qqOpenId = value;
    	saveString("qq_openid", value);
    }

    
    
    
    private boolean hidePhoneRegister = false;

	/**
	 * The initializer is false, matching the load default, so before and after a load this reads
	 * the same.
	 */
	public void setHidePhoneRegister(boolean hidePhoneRegister) {

		this.hidePhoneRegister = hidePhoneRegister;
		saveBoolean("hide_phone_register", hidePhoneRegister);
	}

	public boolean isHidePhoneRegister() {

		return hidePhoneRegister;
	}
    
    
    
    
    
    
	/*
	 * 异常上报相关设置
	 */
    
    private long lastSendStatisticsDate;
    
    public void setLastSendStatisticsDate(long value) {
    	
    	lastSendStatisticsDate = value;
    	saveLong("last_send_statistics_date", value);
    }
    
    public long getLastSendStatisticsDate() {
    	
    	return lastSendStatisticsDate;
    }
    
    private long lastSendExceptionDate;
    
    /**
     * Together with exceptionSendGap, this lets callers space out reports. The store itself
     * enforces no gap.
     */
    public void setLastSendExceptionDate(long value) {
    	
    	lastSendExceptionDate = value;
    	saveLong("last_send_exception_date", value);
    }
    
    public long getLastSendExceptionDate() {
    	
    	return lastSendExceptionDate;
    }
    
    private long exceptionSendGap;
    
    /**
     * Any long is accepted, including 0 or negative values.
     */
    public void setExceptionSendGap(long value) {
    	
    	exceptionSendGap = value;
    	saveLong("exception_send_gap", value);
    }
    
    public long getExceptionSendGap() {
    	
    	return exceptionSendGap;
    }
    
    private String exceptionSendType;
    
    /**
     * Stored as given. The load default is "all".
     */
    public void setExceptionSendType(String value) {
    	
    	exceptionSendType = value;
    	saveString("exception_send_type", value);
    }
    
    public String getExceptionSendType() {
    	
    	return exceptionSendType;
    }
    
    private boolean exceptionSend;

	public void setExceptionSend(boolean exceptionSend) {
		
        this.exceptionSend = exceptionSend;
        saveBoolean("exception_send", exceptionSend);
	}
	
	public boolean isExceptionSend() {
		
		return exceptionSend;
	}
	
	private String exceptionSendVer;
	
	/**
	 * Stored as given. The load default is the empty string, not null.
	 */
	public void setExceptionSendVer(String exceptionSendVer) {
		
        this.exceptionSendVer = exceptionSendVer;
        saveString("exception_send_ver", exceptionSendVer);
	}
	
	public String getExceptionSendVer() {
		
		return exceptionSendVer;
	}
	
	/**
	 * Empty ids are ignored. Only the "<id>.telleto" key is removed, and any migration flag for the
	 * id is left in place.
	 */
	public void removeTelletoValue(String dictionaryId) {
		if (StringUtil.isEmpty(dictionaryId)) {return;}
		// Built the same way as in setTelletoValue and getTelletoValue, so all three address the
		// same entry.
		String key = dictionaryId + ".telleto";
		removePreference(key);
	}
	
	public void setTelletoValue(String dictionaryId, String dbVersion, String languageMode) {
		// Both the id and the version are required. An empty language mode only leaves the tab
		// suffix off.
		if (StringUtil.isEmpty(dictionaryId) || StringUtil.isEmpty(dbVersion)) {return;}
		if (!StringUtil.isEmpty(languageMode)) {
			// Example: version "12" with mode "x" is stored as "12\tx". This is the layout that
			// putTelletoEntry splits on the last tab.
			dbVersion = dbVersion + "\t" + languageMode;
		}
		// No cached field is involved. getTelletoValue reads the entry straight back from the
		// file.
		saveString(dictionaryId + ".telleto", dbVersion);
	}
	
	public String getTelletoValue(String dictionaryId) {
		if (StringUtil.isEmpty(dictionaryId)) {return null;}
		// Returns null for an empty id, and also for an absent key, which makes the two cases look
		// alike to the caller.
		return getString(dictionaryId + ".telleto", null);
	}
	
	/**
	 * All eleven entries are staged on one editor and written by a single commit at the end, so
	 * they change together. Ids with no stored entry are skipped by putTelletoEntry. An empty or
	 * null argument changes nothing.
	 */
	public void updateDictionaryMarks(String languageMode) {
		if (StringUtil.isEmpty(languageMode)) {return;}
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			// Guards the staged writes, so if no editor is obtained, nothing is staged and nothing
			// is committed.
			if (editor != null) {
				// Each of these eleven ids ends in "2". clearOldDictionaries removes other, older
				// key names and never these entries.
				putTelletoEntry("all2", languageMode, editor);
				putTelletoEntry("xiaoxuejb2", languageMode, editor);
				putTelletoEntry("zhongkaojb2", languageMode, editor);
				putTelletoEntry("gaokaojb2", languageMode, editor);
				putTelletoEntry("cet4jb2", languageMode, editor);
				putTelletoEntry("cet6jb2", languageMode, editor);
				putTelletoEntry("kaoyanjb2", languageMode, editor);
				putTelletoEntry("tuofu2", languageMode, editor);
				putTelletoEntry("yasi2", languageMode, editor);
				putTelletoEntry("zhichang2", languageMode, editor);
				putTelletoEntry("shangwu2", languageMode, editor);
				// Runs even when every entry was skipped, in which case the commit carries no
				// changes.
				editor.commit();
			}
		}
	}
	
	/*
	 * 迁移标记的存储键为"migrate"加key经md5Text处理后的结果
	 */
	public boolean isMigrated(String potentialTelletoKey) {
		// isMigrated and setMigrated must build the key in exactly the same way. Changing the
		// "migrate" prefix or the md5Text step would lose every stored flag.
		String migratedKey = "migrate" + potentialTelletoKey;
		migratedKey = StringUtil.md5Text(migratedKey);
		// Returns false for any key whose flag was never stored.
		return getBoolean(migratedKey, false);
	}
	
	public void setMigrated(String potentialTelletoKey, boolean migrated) {
		String migratedKey = "migrate" + potentialTelletoKey;
		migratedKey = StringUtil.md5Text(migratedKey);
		// Commits through saveBoolean, so nothing is stored while no file is open, and isMigrated
		// then keeps returning false.
		saveBoolean(migratedKey, migrated);
	}
	
	/**
	 * The listed keys are removed in one commit. Absent keys are skipped, and the commit still
	 * runs when none are present. The newer "<id>.telleto" entries are not touched.
	 */
	public void clearOldDictionaries() {
		// Nothing is removed while no file is open.
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			// Each contains check reads the committed file, while the removes are only staged
			// until the single commit at the end.
			if (prefs.contains("common")) {editor.remove("common");}
			if (prefs.contains("commonnew")) {editor.remove("commonnew");}
			if (prefs.contains("cet4jb")) {editor.remove("cet4jb");}
			if (prefs.contains("cet4jbnew")) {editor.remove("cet4jbnew");}
			if (prefs.contains("cet6jb")) {editor.remove("cet6jb");}
			if (prefs.contains("cet6jbnew")) {editor.remove("cet6jbnew");}
			if (prefs.contains("gaokao")) {editor.remove("gaokao");}
			if (prefs.contains("gaokaonew")) {editor.remove("gaokaonew");}
			if (prefs.contains("kaoyan")) {editor.remove("kaoyan");}
			if (prefs.contains("kaoyannew")) {editor.remove("kaoyannew");}
			if (prefs.contains("cikunew")) {editor.remove("cikunew");}
			
			// These two removals and the "all1new" key below are part of the same batch as the
			// other old names.
			if (prefs.contains("brenew")) {editor.remove("brenew");}
			if (prefs.contains("amenew")) {editor.remove("amenew");}
			
			if (prefs.contains("all1new")) {editor.remove("all1new");}
			
			// The "1new" names sit alongside the "2" ids used by updateDictionaryMarks, but only
			// these older names are removed here.
			if (prefs.contains("xiaoxuejb1new")) {editor.remove("xiaoxuejb1new");}
			if (prefs.contains("zhongkaojb1new")) {editor.remove("zhongkaojb1new");}
			if (prefs.contains("gaokaojb1new")) {editor.remove("gaokaojb1new");}
			if (prefs.contains("cet4jb1new")) {editor.remove("cet4jb1new");}
			if (prefs.contains("cet6jb1new")) {editor.remove("cet6jb1new");}
			if (prefs.contains("kaoyanjb1new")) {editor.remove("kaoyanjb1new");}
			if (prefs.contains("tuofu1new")) {editor.remove("tuofu1new");}
			if (prefs.contains("yasi1new")) {editor.remove("yasi1new");}
			if (prefs.contains("zhichang1new")) {editor.remove("zhichang1new");}
			if (prefs.contains("shangwu1new")) {editor.remove("shangwu1new");}
			
			// One commit applies every staged removal together.
			editor.commit();
		}
	}
	
	private String genuineDictionaryH;
	
	/**
	 * The text, last time and update flag of each dictionary group commit separately, so a reader
	 * can see one part updated before the others.
	 */
	public void setGenuineDictionaryH(String value) {
		
		genuineDictionaryH = value;
		saveString("genuine_dictionary_h", value);
	}
	
	public String getGenuineDictionaryH() {
		
		return genuineDictionaryH;
	}
	
	/**
	 * A boxed Long, filled by autoboxing on load. The getter returns a Long that callers unbox.
	 */
	private Long genuineDictionaryHLastTime;
	
	public void setGenuineDictionaryHLastTime(Long value) {
		
		genuineDictionaryHLastTime = value;
		saveLong("genuine_dictionary_h_last_time", value);
	}
	
	public Long getGenuineDictionaryHLastTime() {
		
		return genuineDictionaryHLastTime;
	}
	
	private boolean genuineDictionaryHHasUpdate = false;
	
	/**
	 * Defaults to false on load and at construction, so a store that was never loaded reports no
	 * update.
	 */
	public void setGenuineDictionaryHHasUpdate(boolean value) {
		
		genuineDictionaryHHasUpdate = value;
		saveBoolean("genuine_dictionary_h_hasupdate", value);
	}
	
	public boolean isGenuineDictionaryHHasUpdate() {
		
		return genuineDictionaryHHasUpdate;
	}
	
	
	
	
	
	
	private String genuineDictionaryL;
	
	public void setGenuineDictionaryL(String value) {
		
		genuineDictionaryL = value;
		saveString("genuine_dictionary_l", value);
	}
	
	public String getGenuineDictionaryL() {
		
		return genuineDictionaryL;
	}
	
	private Long genuineDictionaryLLastTime;
	
	/**
	 * Same Long handling as the H group: the value is unboxed when saveLong writes it.
	 */
	public void setGenuineDictionaryLLastTime(Long value) {
		
		genuineDictionaryLLastTime = value;
		saveLong("genuine_dictionary_l_last_time", value);
	}
	
	public Long getGenuineDictionaryLLastTime() {
		
		return genuineDictionaryLLastTime;
	}
	
	private boolean genuineDictionaryLHasUpdate = false;
	
	public void setGenuineDictionaryLHasUpdate(boolean value) {
		
		genuineDictionaryLHasUpdate = value;
		saveBoolean("genuine_dictionary_l_hasupdate", value);
	}
	
	public boolean isGenuineDictionaryLHasUpdate() {
		
		return genuineDictionaryLHasUpdate;
	}
	
	
	
	
	
	
	private String genuineDictionaryZ;
	
	public void setGenuineDictionaryZ(String value) {
		
		genuineDictionaryZ = value;
		saveString("genuine_dictionary_z", value);
	}
	
	public String getGenuineDictionaryZ() {
		
		return genuineDictionaryZ;
	}
	
	private Long genuineDictionaryZLastTime;
	
	/**
	 * The Z group follows the same three-key pattern, with keys prefixed "genuine_dictionary_z".
	 */
	public void setGenuineDictionaryZLastTime(Long value) {
		
		genuineDictionaryZLastTime = value;
		saveLong("genuine_dictionary_z_last_time", value);
	}
	
	public Long getGenuineDictionaryZLastTime() {
		
		return genuineDictionaryZLastTime;
	}
	
	private boolean genuineDictionaryZHasUpdate = false;
	
	public void setGenuineDictionaryZHasUpdate(boolean value) {
		
		genuineDictionaryZHasUpdate = value;
		saveBoolean("genuine_dictionary_z_hasupdate", value);
	}
	
	public boolean isGenuineDictionaryZHasUpdate() {
		
		return genuineDictionaryZHasUpdate;
	}
	
	
	
	
	
	private String genuineDictionaryS;
	
	public void setGenuineDictionaryS(String value) {
		
		genuineDictionaryS = value;
		saveString("genuine_dictionary_s", value);
	}
	
	public String getGenuineDictionaryS() {
		
		return genuineDictionaryS;
	}
	
	private Long genuineDictionarySLastTime;
	
	/**
	 * The S group uses the same Long unboxing path through saveLong.
	 */
	public void setGenuineDictionarySLastTime(Long value) {
		
		genuineDictionarySLastTime = value;
		saveLong("genuine_dictionary_s_last_time", value);
	}
	
	public Long getGenuineDictionarySLastTime() {
		
		return genuineDictionarySLastTime;
	}
	
	private boolean genuineDictionarySHasUpdate = false;
	
	public void setGenuineDictionarySHasUpdate(boolean value) {
		
		genuineDictionarySHasUpdate = value;
		saveBoolean("genuine_dictionary_s_hasupdate", value);
	}
	
	public boolean isGenuineDictionarySHasUpdate() {
		
		return genuineDictionarySHasUpdate;
	}
	
	
	
	
	private Long sdkDictionaryLastTime;
	
	/**
	 * A boxed Long like the group times above, loaded with a default of 0.
	 */
	public void setSdkDictionaryLastTime(Long value) {
		
		sdkDictionaryLastTime = value;
		saveLong("sdk_dictionary_last_time", value);
	}
	
	public Long getSdkDictionaryLastTime() {
		
		return sdkDictionaryLastTime;
	}
	
	private String sdkDictionaryVer;
	
	public void setSdkDictionaryVer(String value) {
		
		sdkDictionaryVer = value;
		saveString("sdk_dictionary_ver", value);
	}
	
	public String getSdkDictionaryVer() {
		
		return sdkDictionaryVer;
	}
	
	private String sdkDictionarySet;
	
	/**
	 * Replaces the whole '#'-joined set in one string. Callers must keep the separator themselves.
	 */
	public void setSdkDictionarySet(String value) {
		
		sdkDictionarySet = value;
		saveString("sdk_dictionary_set", value);
	}
	
	public String getSdkDictionarySet() {
		
		return sdkDictionarySet;
	}
	
	private boolean sdkDictionaryRecommendTip;
	
	/**
	 * Defaults to true on load, but the field has no initializer, so before a load it reads false.
	 */
	public void setSdkDictionaryRecommendTip(boolean value) {
		
		sdkDictionaryRecommendTip = value;
		saveBoolean("sdk_dictionary_recommend_tip", value);
	}
	
	public boolean isSdkDictionaryRecommendTip() {
		
		return sdkDictionaryRecommendTip;
	}
	
	private Long lastSendSdkLogTime;
	
	/**
	 * Unboxed into saveLong. The field keeps the Long object it was given.
	 */
	public void setLastSendSdkLogTime(Long value) {
		
		lastSendSdkLogTime = value;
		saveLong("last_send_sdk_log_time", value);
	}
	
	public Long getLastSendSdkLogTime() {
		
		return lastSendSdkLogTime;
	}
	
	private long lastCheckSdkRecommendTime;
	
	/**
	 * A primitive long, unlike the boxed Long used by the neighbouring SDK times, so it is never
	 * null.
	 */
	public void setLastCheckSdkRecommendTime(long time) {
		
		lastCheckSdkRecommendTime = time;
		saveLong("last_check_sdk_recommend_time", time);
	}
	
	public long getLastCheckSdkRecommendTime() {
		
		return lastCheckSdkRecommendTime;
	}
	
}
