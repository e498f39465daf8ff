package cn.soldedor.android.pro.util;

import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.model.DownloadTask;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.model.Payload;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.settings.PreferenceStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the addresses of the app's own backend (capi.example, and sync.wordbook.example for the
 * word book), the form body of the statistics upload and the word-book sync payloads. Each call
 * carries what its caller hands in, plus the client id and the app version.
 */
public class UrlFactory {

	private static final String HOST = "http://capi.example/";

	private static final String SYNC_HOST = "http://sync.wordbook.example/scb/";

	private static String encode(String value) {
		return value == null ? "" : StringUtil.urlEncode(value, "UTF-8");
	}

	private static String join(String[] values) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; values != null && i < values.length; i++) {
			if (i > 0) {
				builder.append(",");
			}
			builder.append(values[i]);
		}
		return encode(builder.toString());
	}

	/**
	 * The client id stays empty until the server has given one.
	 */
	private static String common() {
		return "cid" + "=" + encode(PreferenceStore.getInstance().getRawClientId())
				+ "&v" + "=" + encode(VersionUtil.getVersionName());
	}

	private static String user() {
		PreferenceStore store = PreferenceStore.getInstance();
		return "&uid" + "=" + encode(store.getUid()) + "&auth" + "=" + encode(store.getAuth());
	}

	public static String withDeviceIds(String url) {
		if (StringUtil.isEmpty(url)) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + common();
	}

	public static String dnsUrl() {
		return HOST + "dns/dns.php?" + common();
	}

	public static String speedUrl(String report) {
		return HOST + "dns/speed.php?" + "r" + "=" + encode(report) + "&" + common();
	}

	public static String clientIdUrl() {
		return HOST + "client/cid.php?" + common();
	}

	public static String configUrl() {
		return HOST + "client/config.php?" + common();
	}

	public static String updateCheckUrl() {
		return HOST + "client/update.php?" + common();
	}

	public static String getCidUrl() {
		return HOST + "dict/authority.php?" + common() + user();
	}

	public static String hotWordTodayUrl() {
		return HOST + "hotword/today.php?" + common();
	}

	public static String cidianByTypeUrl(String type) {
		return HOST + "dict/cidian.php?" + "t" + "=" + encode(type) + "&" + common();
	}

	public static String cidianUpdateUrl(String dtypeId, String version) {
		return HOST + "dict/cidian_update.php?" + "id" + "=" + encode(dtypeId) + "&ver" + "=" + encode(version)
				+ "&" + common();
	}

	public static String settingCidianUrl() {
		return HOST + "dict/setting.php?" + common();
	}

	public static String suggestDictionaryUrl(String word) {
		return HOST + "dict/suggest_dict.php?" + "q" + "=" + encode(word) + "&" + common();
	}

	public static String sdkDictUrl(String word, String version) {
		return HOST + "dict/sdk_dict.php?" + "q" + "=" + encode(word) + "&ver" + "=" + encode(version)
				+ "&" + common();
	}

	public static String sdkQueryUrl(String sdkId, String subId, String deviceId, String query, String signature) {
		return HOST + "dict/sdk_query.php?" + "sdk_id" + "=" + encode(sdkId) + "&sdk_sub_id" + "=" + encode(subId)
				+ "&sdk_deviceid" + "=" + encode(deviceId) + "&q" + "=" + encode(query) + "&sig" + "="
				+ encode(signature) + "&" + common();
	}

	public static String sdkDownloadUrl(String sdkId, String subId, String deviceId, String name) {
		return HOST + "dict/sdk_download.php?" + "sdk_id" + "=" + encode(sdkId) + "&sdk_sub_id" + "="
				+ encode(subId) + "&sdk_deviceid" + "=" + encode(deviceId) + "&name" + "=" + encode(name) + "&"
				+ common();
	}

	public static String bookListUrl(String md5) {
		return HOST + "vocabulary/booklist.php?" + "md5" + "=" + encode(md5) + "&" + common();
	}

	public static String bookListDataUrl(String id, String type, String md5) {
		return HOST + "vocabulary/bookdata.php?" + "id" + "=" + encode(id) + "&type" + "=" + encode(type)
				+ "&md5" + "=" + encode(md5) + "&" + common();
	}

	public static String cblockUpdateUrl(String date, String version, String favorite, String modules) {
		return HOST + "home/cblock.php?" + "date" + "=" + encode(date) + "&ver" + "=" + encode(version) + "&fav"
				+ "=" + encode(favorite) + "&modules" + "=" + encode(modules) + "&" + common();
	}

	public static String messageListUrl(long lastId) {
		return HOST + "message/list.php?" + "last" + "=" + lastId + "&" + common();
	}

	public static String messageSubmitUrl(String text) {
		return HOST + "message/submit.php?" + "c" + "=" + encode(text) + "&" + common();
	}

	public static String recommendUrl() {
		return HOST + "recommend/apps.php?" + common();
	}

	public static String sdkRecommendUrl() {
		return HOST + "recommend/sdk_apps.php?" + common();
	}

	public static String cikuListUrl() {
		return HOST + "ciku/list.php?" + common();
	}

	public static String hotWordListUrl() {
		return HOST + "hotword/list.php?" + common();
	}

	public static String hotWordUrl() {
		return HOST + "hotword/hot.php?" + common();
	}

	public static String relatedWordUrl(String word) {
		return HOST + "dict/related.php?" + "q" + "=" + encode(word) + "&" + common();
	}

	public static String cdictSuggestUrl(String word) {
		return HOST + "dict/cdict_suggest.php?" + "q" + "=" + encode(word) + "&" + common();
	}

	/**
	 * language is null when the server picks the dictionary itself.
	 */
	public static String wordUrl(String word, String language) {
		return HOST + "dict/word.php?" + "q" + "=" + encode(word) + "&l" + "=" + encode(language) + "&"
				+ common();
	}

	public static String audioUrl(String accent, String fileName) {
		return HOST + "audio/sound.php?" + "a" + "=" + encode(accent) + "&f" + "=" + encode(fileName) + "&"
				+ common();
	}

	public static String loginUrl(String userName, String password) {
		return HOST + "user/login.php?" + "u" + "=" + encode(userName) + "&p" + "=" + encode(password) + "&"
				+ common();
	}

	/** type 0 QQ, 1 Weibo, 2 Renren; the platform's id of the user and the nickname it gave. */
	public static String openLoginUrl(int type, String openId, String nickname) {
		return HOST + "user/open_login.php?" + "type" + "=" + type + "&openid" + "=" + encode(openId) + "&nickname"
				+ "=" + encode(nickname) + "&" + common();
	}

	public static String registerUrl(String userName, String password, String mobile, String captcha,
			boolean hasCaptcha) {
		return HOST + "user/register.php?" + "u" + "=" + encode(userName) + "&p" + "=" + encode(password) + "&m"
				+ "=" + encode(mobile) + (hasCaptcha ? "&c" + "=" + encode(captcha) : "") + "&" + common();
	}

	/**
	 * Asks for the SMS code of a registration.
	 */
	public static String reportUrl(String mobile) {
		return HOST + "user/sms.php?" + "m" + "=" + encode(mobile) + "&t" + "=" + "register" + "&" + common();
	}

	/**
	 * Asks for the SMS code of a password reset.
	 */
	public static String feedbackUrl(String mobile) {
		return HOST + "user/sms.php?" + "m" + "=" + encode(mobile) + "&t" + "=" + "reset" + "&" + common();
	}

	public static String bindUrl(String mobile, String captcha) {
		return HOST + "user/bind.php?" + "m" + "=" + encode(mobile) + "&c" + "=" + encode(captcha) + "&"
				+ common() + user();
	}

	public static String resetPasswordUrl(String account) {
		return HOST + "user/reset_password.php?" + "a" + "=" + encode(account) + "&" + common();
	}

	public static String updateProfileUrl(String mobile, String captcha, String password, String confirm) {
		return HOST + "user/profile.php?" + "m" + "=" + encode(mobile) + "&c" + "=" + encode(captcha) + "&p"
				+ "=" + encode(password) + "&pc" + "=" + encode(confirm) + "&" + common() + user();
	}

	public static String checkAccountUrl(String account, String password) {
		return HOST + "user/check.php?" + "a" + "=" + encode(account) + "&p" + "=" + encode(password) + "&"
				+ common();
	}

	public static String suggestionUrl(String word) {
		return HOST + "dict/suggest.php?" + "q" + "=" + encode(word) + "&" + common();
	}

	public static String syncRequestUrl(String data) {
		return SYNC_HOST + "word.php?" + "d" + "=" + encode(data) + "&" + common();
	}

	public static String dailyUrl(String[] types, String[] dates) {
		return HOST + "daily/daily.php?" + "t" + "=" + join(types) + "&d" + "=" + join(dates) + "&" + common();
	}

	public static String dailyWordUrl(String[] types, String[] dates) {
		return HOST + "daily/word.php?" + "t" + "=" + join(types) + "&d" + "=" + join(dates) + "&" + common();
	}

	public static String dailyResourceUrl(String[] types, String[] dates) {
		return HOST + "daily/resource.php?" + "t" + "=" + join(types) + "&d" + "=" + join(dates) + "&"
				+ common();
	}

	public static String dailyNewUrl(String[] types, String[] dates) {
		return HOST + "daily/new.php?" + "t" + "=" + join(types) + "&d" + "=" + join(dates) + "&" + common();
	}

	/**
	 * name becomes the query string of the POST to sync.php; plain answer. The body carries what
	 * the server has not seen yet: {"ver":..,"scb":{"<categoryId>":{"name","ver","stat","words":
	 * {"<uwid>":"<time>|<stat>"}}},"memo":{"<uwid>":"<time>|<level>"}}, the categories with a stat
	 * other than 0 or with words not yet synced.
	 */
	public static Payload syncDownloadRequest(String uid, String auth) {
		Payload payload = new Payload();
		payload.name = "m" + "=" + "down" + "&uid" + "=" + encode(uid) + "&auth" + "=" + encode(auth) + "&"
				+ common();
		try {
			JSONObject scb = new JSONObject();
			List<ListItem> categories = ScbDao.loadCategories(uid, true);
			for (int i = 0; categories != null && i < categories.size(); i++) {
				ListItem category = categories.get(i);
				List<ResultItem> pending = ScbDao.loadPendingWords(category.getTableName());
				if (category.getStat() != 0 || pending != null) {
					JSONObject words = new JSONObject();
					for (int j = 0; pending != null && j < pending.size(); j++) {
						ResultItem word = pending.get(j);
						words.put(word.getUwid(), word.getTime() + "|" + word.getStat());
					}
					scb.put(String.valueOf(category.getCategoryId()), new JSONObject().put("name", category.getName())
							.put("ver", category.getVersion()).put("stat", category.getStat()).put("words", words));
				}
			}
			JSONObject memo = new JSONObject();
			List<DownloadTask> familiar = ScbDao.loadFamiliarWords(uid);
			for (int i = 0; familiar != null && i < familiar.size(); i++) {
				memo.put(familiar.get(i).getUwid(), familiar.get(i).getTime() + "|" + familiar.get(i).getLevel());
			}
			payload.data = new JSONObject().put("ver", ScbDao.getSyncVersion(uid)).put("scb", scb).put("memo", memo)
					.toString().getBytes();
		} catch (JSONException e) {
			return null;
		}
		payload.compressed = false;
		return payload;
	}

	/**
	 * The body is the whole word book, for the server to check against its copy:
	 * {"scb":{"<categoryId>":{"name","ver","words":{"<uwid>":"<time>"}}}}, categories not deleted
	 * and words not removed.
	 */
	public static Payload syncUploadRequest(String uid, String auth) {
		Payload payload = new Payload();
		payload.name = "m" + "=" + "up" + "&uid" + "=" + encode(uid) + "&auth" + "=" + encode(auth) + "&"
				+ common();
		try {
			JSONObject scb = new JSONObject();
			List<ListItem> categories = ScbDao.loadCategories(uid, false);
			for (int i = 0; categories != null && i < categories.size(); i++) {
				ListItem category = categories.get(i);
				JSONObject words = new JSONObject();
				List<ResultItem> all = ScbDao.loadTableWords(category.getTableName());
				for (int j = 0; all != null && j < all.size(); j++) {
					if (!"2".equals(all.get(j).getStat())) {
						words.put(all.get(j).getUwid(), String.valueOf(all.get(j).getTime()));
					}
				}
				scb.put(String.valueOf(category.getCategoryId()), new JSONObject().put("name", category.getName())
						.put("ver", category.getVersion()).put("words", words));
			}
			payload.data = new JSONObject().put("scb", scb).toString().getBytes();
		} catch (JSONException e) {
			return null;
		}
		payload.compressed = false;
		return payload;
	}

	/**
	 * The body is the JSON array of the uwids of words[from, to).
	 */
	public static Payload syncWordsRequest(List words, String auth, int from, int to) {
		JSONArray uwids = new JSONArray();
		for (int i = from; i < to; i++) {
			uwids.put(((ResultItem) words.get(i)).getUwid());
		}
		Payload payload = new Payload();
		payload.name = "m" + "=" + "words" + "&auth" + "=" + encode(auth) + "&" + common();
		payload.data = uwids.toString().getBytes();
		payload.compressed = false;
		return payload;
	}

	/**
	 * The form body that postLog sends to stats/tongji.php: kind 3 is SDK tracking, -1 events, 2
	 * exceptions.
	 */
	public static String dictSearchUrl(String json, int kind) {
		return "type" + "=" + kind + "&" + common() + "&data" + "=" + encode(json);
	}

	public static String noticeUrl() {
		return HOST + "notice/notice.php?" + common();
	}

	public static String notifyUrl() {
		return HOST + "notice/splash.php?" + common();
	}

	public static String errorReportUrl(String message) {
		return HOST + "report/error.php?" + "msg" + "=" + encode(message) + "&" + common();
	}

	public static String wordShareUrl(String type, String date, int index, int platform) {
		return HOST + "share/daily.php?" + "t" + "=" + encode(type) + "&d" + "=" + encode(date) + "&i" + "="
				+ index + "&p" + "=" + platform;
	}

	public static String reciteUrl(String wordId, int channel) {
		return HOST + "share/recite.php?" + "id" + "=" + encode(wordId) + "&p" + "=" + channel;
	}
}
