/*
 * Holds the constants shared by the SDK: content provider URIs, ContentValues key names, the
 * version values sent with each request, and UI strings for dialogs, tabs, menus and download
 * progress. AlleniaDataBusiness and RequestValuesFactory parse the URIs with Uri.parse, put values
 * under the keys and compare provider answers with OPEN_APP_TIP_VALUE. The class has no methods or
 * state; every member is a public static final String or int.
 */
package com.allenia.dict.sdk.tool;

/**
 * All members are constant expressions, so Java copies their values into each class that uses
 * them; changing one takes effect there only after that class is rebuilt.
 */
public class SdkConstants {

	// 服务URL
	public static final String SEARCH_WORD_URI = "content://cn.soldedor.android.pro.contentprovider_searchword/search_word";

	/**
	 * Used by playSound; differs from the search word URI only in its last path segment, as do the
	 * other URIs down to BOOK_WORD_URI.
	 */
	public static final String SEARCH_SOUND_URI = "content://cn.soldedor.android.pro.contentprovider_searchword/search_sound";

	public static final String ADD_VOCAB_URI = "content://cn.soldedor.android.pro.contentprovider_searchword/add_scb";

	public static final String PLAY_SOUND_URI = "content://cn.soldedor.android.pro.contentprovider_searchword/play_sound";

	public static final String LOOK_DETAIL_URI = "content://cn.soldedor.android.pro.contentprovider_searchword/look_detail";

	/**
	 * openMoreDictionary inserts here with is_background set to true.
	 */
	public static final String MORE_DICTIONARY_URI = "content://cn.soldedor.android.pro.contentprovider_searchword/more_dictionary";

	/**
	 * initApp counts only the answer succ as success.
	 */
	public static final String INIT_APP_URI = "content://cn.soldedor.android.pro.contentprovider_searchword/init_app";

	/**
	 * The three book URIs differ only in their final segment: book_data, book_content and
	 * book_word.
	 */
	public static final String BOOK_DATA_URI = "content://cn.soldedor.android.pro.contentprovider_searchword/book_data";

	public static final String BOOK_CONTENT_URI = "content://cn.soldedor.android.pro.contentprovider_searchword/book_content";

	public static final String BOOK_WORD_URI = "content://cn.soldedor.android.pro.contentprovider_searchword/book_word";

	/**
	 * Uses a different authority from every URI above, so it resolves to a separate content
	 * provider.
	 */
	public static final String SPLIT_WORD_URI = "content://cn.soldedor.android.pro.word_split_contentprovider/split_word";

	// 公用项

	// 应用ID
	public static final String SDK_ID_KEY = "allenia_sdk_id";

	// 应用密钥
	public static final String SDK_SECRET_KEY = "allenia_sdk_secret";

	// 该设备的唯一标识ID
	public static final String SDK_DEVICE_ID_KEY = "allenia_sdk_deviceId";

	// 用户标识
	public static final String SDK_SUB_ID_KEY = "allenia_sdk_sub_id";

	// 请求密钥
	public static final String SEARCH_TOKEN_KEY = "search_token";

	// 生成请求密钥所用的时间戳
	public static final String SEARCH_RANDOM_KEY = "search_random";

	// apk大小
	public static final String APK_LENGTH_KEY = "allenia_apk_length";

	// 词库大小
	public static final String CIKU_LENGTH_KEY = "allenia_ciku_length";

	// 词库名
	public static final String SDK_CIKU_KEY = "allenia_sdk_ciku";

	// 是否隐藏查词输入框
	public static final String HIDE_INPUT_KEY = "hide_input";

	// 是否隐藏更多词典按钮
	public static final String HIDE_MORE_DICTIONARY_KEY = "hide_more_dictionary";

	// 需要查询的关键词
	public static final String SEARCH_KEY = "search_key";

	// 查询类型
	public static final String SEARCH_TYPE_KEY = "search_type";

	// 需要查询的单词的核心uwid
	public static final String SEARCH_UWID_KEY = "search_uwid";

	// 需要查询的单词的相关单词
	public static final String RELATED_KEYS_KEY = "related_keys";

	// 发音请求的scode
	public static final String SEARCH_SCODE_KEY = "search_scode";

	// 发音请求的scode标志
	public static final String SEARCH_SCODE_FLAG_KEY = "search_scode_flag";

	// 小项宽度
	public static final String SEARCH_DEFINE_WIDTH_KEY = "search_define_width";

	// 大小
	public static final String SEARCH_DEFINE_TEXT_SIZE_KEY = "search_define_text_size";

	// 行间距
	public static final String SEARCH_DEFINE_LINE_SPACE_KEY = "search_define_text_line_space";

	// 颜色
	public static final String SEARCH_DEFINE_TEXT_COLOR_KEY = "search_define_text_color";

	// 发音的包名
	public static final String SEARCH_PACKAGE_NAME_KEY = "search_packagename";

	// sound文件地址
	public static final String SOUND_FILE_PATH_KEY = "sound_file_path";

	// 查询使用的词库
	public static final String SEARCH_CIKU_KEY = "search_ciku";

	// 最小长度
	public static final String SEARCH_DEFINE_LENGTH_MIN_KEY = "search_define_length_min";

	// 最大长度
	public static final String SEARCH_DEFINE_LENGTH_MAX_KEY = "search_define_length_max";

	// 推荐请求个数
	public static final String SEARCH_RECOMMEND_COUNT_KEY = "search_recommend_count";

	/**
	 * Matches the authority prefix of the URIs above; queryReferenceDict sets it as the package
	 * name of its entry.
	 */
	public static final String APP_PACKAGE_NAME = "cn.soldedor.android.pro";

	// 配置文件的名字
	public static final String CONFIGURE_FILE_NAME = "haci_sdk_configure";

	// SDK版本号
	public static final String SDK_VERSION_KEY = "allenia_sdk_version";
	
	// SDK版本号的值
	public static final String SDK_PROTOCOL_VERSION = "1.0";
		
	/**
	 * SDK版本
	 */
	public static final String SDK_VERSION_NAME = "5.3.0";

	/**
	 * Flags are strings, so compare with equals against these rather than treating them as
	 * booleans.
	 */
	public static final String FLAG_FALSE = "0";

	public static final String FLAG_TRUE = "1";

	// 查词是否在后台
	public static final String IS_BACKGROUND_KEY = "is_background";

	// 点击屏幕的x坐标
	public static final String CLICK_X_KEY = "click_x";

	// 点击屏幕的y坐标
	public static final String CLICK_Y_KEY = "click_y";

	public static final String CLICK_UP_Y_KEY = "click_up_y";

	public static final String CLICK_DOWN_Y_KEY = "click_down_y";

	// 设置全屏的标志键
	public static final String FULLSCREEN_FLAG_KEY = "allenia_flag_fullscreen";

	public static final String SPLIT_CONTENT_KEY = "split_content";

	public static final String SPLIT_OFFSET_KEY = "split_offset";

	// 临时文件的后缀
	public static final String TEMP_FILE_SUFFIX = ".temp";

	/**
	 * Provider answer handled specially: searchWord sets isFinished, playSound and
	 * openMoreDictionary return with status unchanged, and none of them parses it as data.
	 */
	public static final String OPEN_APP_TIP_VALUE = "request_need_open_telleto_app_tip";

	// ===== Dialog messages =====
	public static final String MSG_FEATURE_NEEDS_INSTALL = "本功能需安装示例词典";
	public static final String MSG_FEATURE_SUBTITLE = "(支持上百本权威词典快速查询)";

	public static final String MSG_DOWNLOADING_AND_INSTALLING = "正在下载并安装示例词典";
	/**
	 * Same text as MSG_FEATURE_SUBTITLE but a separate constant, so editing one leaves the other
	 * unchanged.
	 */
	public static final String MSG_FEATURE_SUBTITLE_ALT = "(支持上百本权威词典快速查询)";

	// ===== Dialog buttons =====
	public static final String BUTTON_CONTINUE = "继续";
	/**
	 * Wraps the text in u tags, so it shows underlined only when rendered as HTML; a plain setText
	 * would show the tags.
	 */
	public static final String BUTTON_CANCEL_HTML = "<u>取消</u>";

	public static final String BUTTON_TAP_INSTALL = "点击安装";

	/**
	 * Plain cancel text; BUTTON_CANCEL_HTML carries the same word for HTML rendering.
	 */
	public static final String BUTTON_CANCEL = "取消";
	public static final String BUTTON_DOWNLOAD = "下载";
	public static final String BUTTON_INSTALL = "安装";

	// ===== Context menu items =====
	public static final String MENU_CORRECT = "纠错";

	// ===== Tab labels =====
	public static final String LABEL_DICTIONARY = "词典";
	public static final String LABEL_DICTIONARY_TAP_INSTALL = "词典(点击安装)";
	/**
	 * The prefix opens a bracket that PERCENT_SUFFIX closes, so progress 45 reads as the prefix,
	 * then 45, then %).
	 */
	public static final String LABEL_DICTIONARY_DOWNLOADED_PREFIX = "词典(已下载：";
	public static final String PERCENT_SUFFIX = "%)";

	// ===== Download messages =====
	public static final String MSG_BACKGROUND_DOWNLOAD_STARTED = "后台下载开启，完成后自动通知";
	public static final String MSG_DOWNLOAD_FAILED = "下载失败,请重新下载";

	// ===== Phonetic font =====
	public static final String PHONETIC_FONT_FILE = "allenia_phonetic_symbol.ttf";

	// ===== Apk action =====

	public static final String ACTION_DOWNLOAD_APK = "cn.soldedor.android.pro.sdk.download_apk";

	public static final String EXTRA_DOWNLOAD_STAT = "download_action_stat";

	public static final String EXTRA_DOWNLOAD_PROGRESS_TEXT = "download_action_progress_text";

	public static final String EXTRA_DOWNLOAD_PROGRESS_NUM = "download_action_progress_num";

	public static final String EXTRA_DOWNLOAD_FILE = "download_action_file";

	public static final String EXTRA_DOWNLOAD_CIKU = "download_action_ciku";

	public static final String ACTION_INSTALL_APK = "cn.soldedor.android.pro.sdk.install_apk";

	/**
	 * Six consecutive codes 0 to 5; compare against these names rather than bare numbers so the
	 * codes can change in one place.
	 */
	public static final int STATE_CODE_0 = 0;

	public static final int STATE_CODE_1 = 1;

	public static final int STATE_CODE_2 = 2;

	public static final int STATE_CODE_3 = 3;

	public static final int STATE_CODE_4 = 4;

	public static final int STATE_CODE_5 = 5;

	// 生成apk的临时文件名
	public static final String APK_FILE_NAME = "allenia_app_file.apk";

	// 词典应用的下载地址
	public static final String APK_DOWNLOAD_URL = "http://dl.example/phone/files/app.apk";

	// ===== Error messages =====
	public static final String MSG_NOT_FOUND = "未找到";
	public static final String MSG_WORD_NOT_FOUND = "没有找到所查询的单词";
	public static final String MSG_PRONUNCIATION_FAILED = "获取单词发音失败";
	public static final String MSG_DICT_NOT_ACTIVE_PRONOUNCE_LIMIT = "该词典未激活,每天只能发音一次";
	public static final String MSG_NO_NETWORK = "无有效网络,请检查您的网络连接";
	public static final String MSG_DICT_NOT_ACTIVE_ADD_VOCAB = "该词典未激活,不能添加到生词本";

	// ===== Context menu items =====
	public static final String MENU_COPY = "复制";
	public static final String MENU_HIGHLIGHT = "高亮";
	public static final String MENU_NOTE = "笔记";
	public static final String MENU_SHARE = "分享";

	// ===== First-use messages =====
	public static final String MSG_FIRST_USE_INIT = "首次使用\n正在初始化词典，请稍候...";
	public static final String MSG_INIT_FAILED = "初始化词典失败";

	// ===== Online recommendation messages =====
	public static final String MSG_QUERYING_RECOMMEND = "正在查询推荐词典";

	// ===== Dialog titles =====
	public static final String TITLE_REFERENCE_DICT = "参考词典";
	public static final String TITLE_TIP = "提示";
	public static final String MSG_OPEN_DICT_DOWNLOAD_16M = "开启词典功能，请下载安装示例（约16M）";

	// ===== Library messages =====
	public static final String MSG_LIBRARY_DOWNLOADING_BACKGROUND = "词库已在后台下载，稍候即可使用";
	public static final String MSG_LIBRARY_LOADING = "正在加载词库，请稍候...";
	public static final String MSG_LIBRARY_LOAD_FAILED = "词库加载失败";
	public static final String LABEL_LIBRARY = "词库";
	public static final String LABEL_LIBRARY_TAP_LOAD = "词库(点击加载)";
	/**
	 * Same prefix-and-suffix scheme as the dictionary label, with LIBRARY_PERCENT_SUFFIX closing
	 * the bracket.
	 */
	public static final String LABEL_LIBRARY_DOWNLOADED_PREFIX = "词库(已下载：";
	public static final String LIBRARY_PERCENT_SUFFIX = "%)";

	/**
	 * Differs from MSG_LIBRARY_DOWNLOADING_BACKGROUND in wording and punctuation, so the two are
	 * not interchangeable where text is compared.
	 */
	public static final String MSG_LIBRARY_DOWNLOADED_LATER = "词库已在后台下载,稍后即可使用。";

	public static final String MSG_OPEN_LOCAL_LIBRARY_6M = "开启词典功能，请下载本地词库（约6M）";
	public static final String MSG_MORE_DICT_16M = "参考更多好词典，请下载安装示例（约16M）";
	public static final String MSG_DETAILED_EXPLANATION_16M = "查看详细讲解，请下载安装示例（约16M）";
	public static final String MSG_ONLINE_QUERY_16M = "联网查询，请下载安装示例（约16M）";
	/**
	 * Identical text to MSG_OPEN_DICT_DOWNLOAD_16M under a second name.
	 */
	public static final String MSG_OPEN_DICT_16M = "开启词典功能，请下载安装示例（约16M）";
	public static final String MSG_DICT_DOWNLOADING_BACKGROUND = "示例词典已在后台下载，稍候即可使用";
}
