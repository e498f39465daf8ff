/*
 * Produces DailyBean objects for a type and date, either from the DailyEnglishDao store or from
 * JSON fetched over HTTP. getDailyBean tries loadLocalBean first and falls back to fetchDailyBean,
 * which parses the response and then saves it. getDailySumBean fetches first, saves, and rereads
 * through loadLocalBean, using the cache only when the response is empty. parseDdsumBean reads a
 * separate ddsum response straight into a bean without storing it. Results carry a string state
 * ("11", "13" or "14") that isBeanReady checks.
 */
package cn.soldedor.android.pro.dailys.beans;

import android.text.TextUtils;

import cn.soldedor.android.pro.business.HttpUtil;
import cn.soldedor.android.pro.dao.DailyEnglishDao;
import cn.soldedor.android.pro.daily.EverydayEnglishParser;
import cn.soldedor.android.pro.dailys.html.DailyJsonParser;
import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UrlFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyBeanFactory {
	static String TAG = "DialyBeanFactory";

	/**
	 * Returns null for an empty url, an empty response, JSON that can't be parsed, a state other
	 * than "1", or a missing ddsum or dated child. Any exception while reading is logged and also
	 * yields null.
	 */
	public static DailyBean parseDdsumBean(String url) {
		if (!TextUtils.isEmpty(url)) {
			String result = HttpUtil.fetchData(url, false, true);
			if (!StringUtil.isEmpty(result)) {
				JSONObject jsonObj = JsonParserUtil.parseJsonObject(result);
				if (jsonObj != null) {
					String code = JsonParserUtil.getString(jsonObj, "state");
					if ("1".equals(code)) {
						jsonObj = JsonParserUtil
								.getChildObject(jsonObj, "ddsum");
						if (jsonObj != null) {
							try {
								JSONArray array = jsonObj.names();
								if (JsonParserUtil.isNotEmpty(array)) {
									// Only the first key under ddsum is used, and it serves as
									// both the date and the name of the child holding the fields.
									// For example, with key K the fields come from ddsum.K and
									// bean.date is K.
									String date = array.getString(0);
									jsonObj = JsonParserUtil.getChildObject(
											jsonObj, date);
									if (jsonObj != null) {
										DailyBean bean = new DailyBean();

										bean.type = "ddsum";
										result = JsonParserUtil.getString(
												jsonObj, "html");
										// Empty html still returns a non-null bean, with only type
										// set and state "13", which isBeanReady rejects.
										if (TextUtils.isEmpty(result)) {
											bean.state = "13";
											return bean;
										}
										// State "14" is one of the values isBeanReady accepts.
										bean.state = "14";
										bean.html = result;

										bean.ver = JsonParserUtil.getString(
												jsonObj, "ver");
										bean.pic = JsonParserUtil.getString(
												jsonObj, "pic");
										bean.favorite = JsonParserUtil
												.getString(jsonObj, "share");

										bean.dshare = JsonParserUtil
												.getString(jsonObj, "dshare");
										bean.dtext = JsonParserUtil
												.getString(jsonObj, "dtext");
										bean.dtitle = JsonParserUtil
												.getString(jsonObj, "dtitle");

										JSONArray childArray = JsonParserUtil
												.getChildArray(jsonObj, "res");
										bean.res = JsonParserUtil
												.getStringArrayList(childArray);
										bean.date = date;

										// jsonObj is reused for the auth child; when that child is
										// absent, authInfo is left unset.
										jsonObj = JsonParserUtil.getChildObject(
												jsonObj, "auth");
										if (jsonObj != null) {
											AuthInfo auth = new AuthInfo();
											auth.label = JsonParserUtil
													.getString(jsonObj, "p");
											auth.source = JsonParserUtil
													.getString(jsonObj, "t");
											auth.url = JsonParserUtil
													.getString(jsonObj, "url");
											bean.authInfo = auth;
										}

										return bean;
									}
								}
							} catch (Exception e) {
								LogUtil.logException(TAG, e);
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Cache first: a stored entry that parses is returned with no network call.
	 */
	public static DailyBean getDailyBean(String type, String date) {
		DailyBean bean = loadLocalBean(type, date);
		return bean == null ? fetchDailyBean(type, date) : bean;
	}

	/**
	 * subtype replaces type as the storage key only when both subtype and sum_url are non-empty;
	 * the fallback url is still built from type. With no response: the cached bean, else state
	 * "11" when offline, else null.
	 */
	public static DailyBean getDailySumBean(String type, String date,
			String subtype, String sum_url) {
		DailyBean bean = new DailyBean();
		String myType = type;
		if (!TextUtils.isEmpty(subtype) && !TextUtils.isEmpty(sum_url)) {
			myType = subtype;
		}
		// A given sum_url is fetched as is; otherwise the url is built from type and date.
		String url = sum_url;
		if (TextUtils.isEmpty(url)) {
			url = UrlFactory.dailyNewUrl(new String[] { type },
					new String[] { date });
		}
		String jsonData = HttpUtil.fetchData(url, false, true);
		LogUtil.logInfo(TAG, "getDailySumBean::myType:" + myType + " subtype:"
				+ subtype + " sum_url:" + url);
		// Empty response: use the copy stored under myType. If there is none and no network,
		// report state "11". With a network but no cache, the result is null.
		if (TextUtils.isEmpty(jsonData)) {
			bean = loadLocalBean(myType, date);
			if (bean == null) {
				if (!NetworkUtil.isAnyNetworkConnected()) {
					bean = new DailyBean();
					bean.state = "11";
				}
			}
		} else {
			JSONObject jsonObj = JsonParserUtil.parseJsonObject(jsonData);
			String code = JsonParserUtil.getString(jsonObj, "state");
			// A missing state or state "2" returns state "13" and leaves storage untouched.
			if (TextUtils.isEmpty(code) || code.equals("2")) {
				bean.state = "13";

				return bean;
			}

			// The raw response is narrowed to the part for this date and type before it is stored.
			jsonData = EverydayEnglishParser.getJsonString(jsonData, date, type);
			if (!TextUtils.isEmpty(jsonData)) {
				String ver = DailyJsonParser.getVersion(jsonData);
				// Version defaults to "0". The returned bean is reread from storage, so it goes
				// through loadLocalBean's parse-or-delete check.
				if (DailyEnglishDao.saveDailyData(date, jsonData, myType,
						TextUtils.isEmpty(ver) ? "0" : ver)) {
					bean = loadLocalBean(myType, date);
				}
			} else {
				bean.state = "13";
				return bean;
			}

		}
		return bean;
	}

	/**
	 * Network path for getDailyBean. Offline or a null response gives state "11". A missing or "2"
	 * state, or an empty extract, gives "13". Otherwise it returns the parsed bean, which is
	 * stored only when parsing succeeds; a null from parseDaily is returned as null.
	 */
	private static DailyBean fetchDailyBean(String type, String date) {
		DailyBean bean = new DailyBean();
		if (!NetworkUtil.isAnyNetworkConnected()) {
			bean.state = "11";
		}

		else {
			String url = UrlFactory.dailyNewUrl(new String[] { type },
					new String[] { date });
			String jsonData = HttpUtil.fetchData(url, false, true);
			LogUtil.logInfo(TAG, "getDailyBean::url " + url + "jsonData:"
					+ jsonData);
			// Only null is checked here; an empty but non-null response goes on to parsing.
			if (jsonData == null) {
				bean.state = "11";
			}

			else {
				JSONObject jsonObj = JsonParserUtil.parseJsonObject(jsonData);
				String code = JsonParserUtil.getString(jsonObj, "state");
				if (TextUtils.isEmpty(code) || code.equals("2")) {
					bean.state = "13";

					return bean;
				}

				jsonData = EverydayEnglishParser.getJsonString(jsonData, date,
						type);
				if (TextUtils.isEmpty(jsonData)) {
					bean.state = "13";
				} else {
					bean = DailyJsonParser.parseDaily(jsonData, type, date);
					if (bean != null) {
						DailyEnglishDao.saveDailyData(date, jsonData, type,
								TextUtils.isEmpty(bean.ver) ? "0" : bean.ver);
					}
				}
			}

		}
		return bean;
	}

	/**
	 * Returns null when nothing is stored or the stored text doesn't parse. An unparsable entry is
	 * deleted, so the next getDailyBean call fetches again instead of parsing it again.
	 */
	private static DailyBean loadLocalBean(String type, String date) {
		DailyBean bean = null;
		String data = DailyEnglishDao.getDailyData(date, type);
		if (!TextUtils.isEmpty(data)) {
			bean = DailyJsonParser.parseDaily(data, type, date);
			if (bean == null) {
				DailyEnglishDao.deleteDailyData(date, type);
			}
		}
		return bean;
	}

	/**
	 * A bean is ready when it is non-null and its state is empty or "14"; states "11" and "13" are
	 * not ready.
	 */
	public static boolean isBeanReady(DailyBean bean) {
		return bean != null
				&& (TextUtils.isEmpty(bean.state) || bean.state.equals("14"));
	}
}
