/*
 * Serves the look-up SDK through insert alone. The first path segment is turned into an action
 * number, and the request is tracked under the caller's SDK id. answer() then dispatches to one of
 * these: a dictionary search, a sound look-up or download, playback, a word-book save, an activity
 * launch, or app initialisation. Replies are JSON or short strings, URL-encoded into the returned
 * Uri. Exceptions raised while tracking or answering are logged and leave the answer segment
 * empty.
 */
package cn.soldedor.android.pro.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.DictionaryActivity;
import cn.soldedor.android.pro.activity.SdkDictionaryManageActivity;
import cn.soldedor.android.pro.business.DataBusiness;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dao.StatisticsDao;
import cn.soldedor.android.pro.dictionary_center.DictionaryPackage;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.localsearch.LocalSearch2;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.AudioPlayCallback;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.SecureUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.view.SoundImageView;

/**
 * The look-up SDK's way into this app (authority cn.soldedor.android.pro.contentprovider_searchword).
 * Each request is an insert whose first path segment names it; the answer travels back as the
 * second segment of the returned Uri. Answers come from the app's offline dictionaries, voice
 * packs and sound downloads, and word book; each request is logged for the SDK track data.
 */
public class SearchWordContentProvider extends ContentProvider implements AudioPlayCallback {
	private static final String TAG = "SearchWordContentProvider";
	public static final String AUTHORITY = "cn.soldedor.android.pro.contentprovider_searchword";
	/**
	 * Order matters: a path's index plus one is its action number in answer().
	 */
	private static final String[] PATHS = { "search_word", "search_sound", "play_sound", "add_scb", "look_detail",
			"more_dictionary", "init_app" };

	public static String md5(String text) {
		return SecureUtil.md5(text);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		// indexOf gives -1 for an unknown or empty path, so action becomes 0 and nothing runs. For
		// example, "search_word" gives 1 and "init_app" gives 7.
		int action = java.util.Arrays.asList(PATHS).indexOf(path) + 1;
		String answer = null;
		try {
			// With null values there is no tracking and no answer, so the caller gets an empty
			// segment.
			if (action > 0 && values != null) {
				// a partner may ask before the app was ever opened: the table the tracking writes first
				StatisticsDao.createTables();
				StatisticsUtil.getInstance().trackSdk(values.getAsString("allenia_sdk_id"), action);
				// answer is assigned last, so an exception anywhere in this block leaves it null.
				answer = answer(action, values);
			}
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		}
		return Uri.parse("content://" + AUTHORITY + "/" + path + "/" + Uri.encode(answer == null ? "" : answer));
	}

	private String answer(int action, ContentValues values) throws Exception {
		String key = values.getAsString("search_key");
		switch (action) {
		case 1:
			// Searching is refused with a tip key while the EC dictionary is not loaded or
			// LocalSearch4 is still busy.
			if (!LocalSearch2.getInstance().isEcLoaded() || LocalSearch4.isBusy()) {
				return "request_need_open_telleto_app_tip";
			}
			return searchWord(key, values);
		case 2:
			// The flag may be absent. findSound then treats it as type 1.
			return findSound(values.getAsString("search_scode"), values.getAsInteger("search_scode_flag"));
		case 3:
			// This provider is the playback callback, and its hooks do nothing. "1" is returned
			// unless play throws.
			AudioPlayer.play(values.getAsString("sound_file_path"), this);
			return "1";
		case 4:
			// The entry is found by uwid. "1" means it was saved or was already in the list. "0"
			// means there was no entry or no default category.
			return addToWordBook(LocalSearch2.getInstance().searchByUid(values.getAsString("search_uwid"), null)) ? "1" : "0";
		case 5:
			Intent detail = new Intent(getContext(), DictionaryActivity.class);
			detail.putExtra("INPUT_KEY", key);
			// NEW_TASK is required because a provider's context is not an Activity.
			detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(detail);
			return "1";
		case 6:
			// Absent or null is_background counts as false. A background request gets JSON with
			// count 0 or 1, the app label and the definition, and no screen is opened.
			if (Boolean.TRUE.equals(values.getAsBoolean("is_background"))) {
				WordDetailInfo info = StringUtil.isEmpty(key) ? null : LocalSearch4.searchWord(key);
				JSONObject more = new JSONObject();
				more.put("count", info == null ? 0 : 1);
				more.put("label", getContext().getString(R.string.app_name));
				more.put("define", info == null ? "" : definition(info));
				return more.toString();
			}
			Intent manage = new Intent(getContext(), SdkDictionaryManageActivity.class);
			// Every request value is copied into the intent. Integers stay ints, and any other
			// type goes as its string form.
			for (String name : values.keySet()) {
				// numbers stay numbers (the screen reads search_recommend_count as an int)
				if (values.get(name) instanceof Integer) {
					manage.putExtra(name, values.getAsInteger(name).intValue());
				} else {
					manage.putExtra(name, values.getAsString(name));
				}
			}
			manage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(manage);
			return "1";
		default:
			// Reached only for action 7. It creates directories and tables and starts loading.
			DataManager.createDictDirectories();
			DbUtils.createAllTables();
			LocalSearch2.getInstance().startLoading();
			// Polls every 20 ms and holds the insert call until LocalSearch4 is no longer busy.
			while (LocalSearch4.isBusy()) {
				Thread.sleep(20);
			}
			return "succ";
		}
	}

	/**
	 * The entry of the word (or of its nearest local suggestion) as one result row; the SDK shows
	 * "not found" when the list is empty.
	 */
	private String searchWord(String key, ContentValues values) throws Exception {
		// The exact entry is tried first, then the nearest similar entry. An empty key skips both,
		// yet recommendations are still requested.
		WordDetailInfo info = StringUtil.isEmpty(key) ? null : LocalSearch4.searchWord(key);
		if (info == null && !StringUtil.isEmpty(key)) {
			info = LocalSearch4.searchSimilar(key, null);
		}
		JSONArray results = new JSONArray();
		if (info != null) {
			JSONObject item = new JSONObject();
			item.put("uwid", info.getUwid());
			item.put("key", info.getWord());
			item.put("package_name", getContext().getPackageName());
			item.put("app_name", getContext().getString(R.string.app_name));
			item.put("ciku", info.isEnglish() ? "inside_ec" : "inside_ce");
			List pinyin = info.getPinyin();
			// English entries use the American phonetic. Others use the first pinyin, or "" when
			// the list is empty.
			item.put("pron", info.isEnglish() ? info.getAmericanPhonetic() : StringUtil.isListEmpty(pinyin) ? "" : pinyin.get(0));
			if (info.isEnglish() && !StringUtil.isEmpty(info.getAmericanMaleAudio())) {
				item.put("scode", info.getAmericanMaleAudio());
				// Flag 1 sends a later search_sound request down findSound's "US" branch.
				item.put("scode_flag", 1);
			}
			// def is a one-element array holding the whole joined definition.
			item.put("def", new JSONArray().put(definition(info)));
			item.put("authority", "1");
			// add_scb is present only when ScbDao.hasCategory is true for the uwid. Otherwise the
			// key is absent.
			if (ScbDao.hasCategory(info.getUwid())) {
				item.put("add_scb", "1");
			}
			results.put(item);
		}
		JSONObject json = new JSONObject();
		json.put("search_recommend_net", "0");
		// the dictionaries recommended for the word, asked as the recommendation screen asks (which then lists them from the cache this leaves)
		TaskResult recommended = new TaskResult();
		// The argument order follows the recommendation screen's request: true, key, null, SDK id,
		// sub id, device id.
		recommended.args = new Object[] { true, key, null, values.getAsString("allenia_sdk_id"), values.getAsString("allenia_sdk_sub_id"), values.getAsString("allenia_sdk_deviceId") };
		DictionaryPackage dictionaries = (DictionaryPackage) DataBusiness.loadTranslationInfo(recommended).data;
		// The count falls back to 0 when there is no package or it has no extras.
		json.put("search_recommend_count", dictionaries == null || dictionaries.getExtras() == null ? 0 : dictionaries.getExtras().size());
		json.put("sdk_more_dict_tip", "参考词典");
		json.put("search_result", results);
		return json.toString();
	}

	private static String definition(WordDetailInfo info) {
		// English entries with a remark return that remark as is.
		if (info.isEnglish() && !StringUtil.isEmpty(info.getRemark())) {
			return info.getRemark();
		}
		List senses = info.getBaseDefinitions();
		StringBuilder text = new StringBuilder();
		// Senses are joined with "; ", so ["a","b"] gives "a; b". A null or empty list gives "".
		for (int i = 0; senses != null && i < senses.size(); i++) {
			text.append(i == 0 ? "" : "; ").append(senses.get(i));
		}
		return text.toString();
	}

	/**
	 * A voice pack's copy of the sound, or the file downloaded for it; "" when there is neither.
	 */
	private static String findSound(String soundId, Integer soundType) {
		// A missing flag defaults to type 1.
		int type = soundType == null ? 1 : soundType;
		String path = LocalSearch3.getInstance().getSoundFile(soundId, type);
		if (path == null) {
			TaskResult result = new TaskResult();
			// Types 3 and 4 download the UK sound. Every other type downloads the US sound.
			result.args = new Object[] { soundId, (type == 3 || type == 4) ? "UK" : "US" };
			result = DataBusiness.downloadAudio(result);
			// The downloaded path is used only when the message is "ok". Otherwise "" is returned.
			path = "ok".equals(result.message) ? (String) result.data : "";
		}
		return path;
	}

	/**
	 * Saves the entry in the default word list, made first when there is none.
	 */
	private static boolean addToWordBook(WordDetailInfo info) {
		if (info == null) {
			return false;
		}
		// Runs before the lookup so the default category id can resolve.
		ScbDao.ensureDefaultCategory();
		PreferenceStore setting = PreferenceStore.getInstance();
		// An empty user id falls back to "0".
		String uid = StringUtil.isEmpty(setting.getUid()) ? "0" : setting.getUid();
		ListItem category = ScbDao.loadCategoryById(uid, String.valueOf(setting.getDefaultCategoryIdNew()));
		// If the configured default category cannot be loaded, nothing is saved.
		if (category == null) {
			return false;
		}
		// A headword already in the list counts as success, and no second row is added.
		if (ScbDao.hasWord(category.getDetail(), info.getHeadwordText())) {
			return true;
		}
		ResultItem data = new ResultItem();
		data.setWord(info.getHeadwordText());
		data.setEntry(info.getPronunciation());
		data.setPinyin(info.getData());
		data.setPhrase(info.getVersion());
		data.setStatus(1);
		// Server time in seconds fills both the timestamp and the duration field.
		data.setTimestamp(TimeUtil.getServerTimeSeconds());
		data.setDuration(data.getTimestamp());
		data.setIndex(1);
		data.setLevel(info.getViewMode());
		data.setUrl(category.getTitle());
		data.setCategoryId(category.getGroup());
		return ScbDao.addWord(data, category.getDetail());
	}

	public void onAudioStarted(String audioPath, boolean searchFlag, SoundImageView view) {
	}

	public void onAudioCompleted(String audioPath, boolean searchFlag, SoundImageView view) {
	}

	public void onAudioError(String audioPath, boolean searchFlag, SoundImageView view) {
	}

	/**
	 * query, getType, delete and update do nothing and return null or 0. Requests arrive only
	 * through insert.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
