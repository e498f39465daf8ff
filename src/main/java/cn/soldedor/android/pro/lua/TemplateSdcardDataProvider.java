/*
 * Supplies scripts, page text and image choices to the Lua runtime. Lua source is read from the
 * lua/ asset folder. The config, index page, HTML and resources are all read as files under
 * DataManager.getDictHomeDir(). getImageData applies the same ordered rules as the asset-lookup
 * provider and returns a JSON object with reLoad and path.
 */
package cn.soldedor.android.pro.lua;

import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.PicDownloadTask;
import cn.soldedor.android.pro.util.StringUtil;

import org.json.JSONObject;

public class TemplateSdcardDataProvider implements TemplateDataProvider {

	public static final String TAG = "TemplateSdcardDataProvider";

	@Override
	public String readHomeConfigData() {
		return DataManager.readFileText(DataManager.getDictHomeDir() + "dict_config.json");
	}

	@Override
	public String readIndexHtml() {
		return DataManager.readFileText(DataManager.getDictHomeDir() + "html/index.html");
	}

	@Override
	public void checkHomeResFile() {
		DataManager.initDictConfig();
	}

	@Override
	public byte[] getLuaByteData(String name) {
		LogUtil.logError(TAG, "getLuaByteData: " + name);
		String text = getLuaTextData(name);
		// Missing or empty text gives null; otherwise the text is encoded in the platform default
		// charset.
		return StringUtil.isEmpty(text) ? null : text.getBytes();
	}

	@Override
	public String getLuaTextData(String name) {
		LogUtil.logError(TAG, "getLuaTextData: " + name);
		if (StringUtil.isEmpty(name)) {
			return null;
		}
		// Adds the extension when absent, so "home" and "home.lua" both read lua/home.lua.
		if (!name.endsWith(".lua")) {
			name = name + ".lua";
		}
		return DataManager.readAssetText("lua/"+name);
	}

	@Override
	public String getHtmlTextData(String path) {
		LogUtil.logError(TAG, "getHtmlTextData: " + path);
		if (StringUtil.isEmpty(path)) {
			return null;
		}
		// The path is appended as is to the home directory, so it must be relative to it.
		return DataManager.readFileText(DataManager.getDictHomeDir() + path);
	}

	@Override
	public String getResorceTextData(String path) {
		LogUtil.logError(TAG, "getResorceTextData: " + path);
		return StringUtil.isEmpty(path) ? null : DataManager.readFileText(DataManager.getDictHomeDir() + path);
	}

	@Override
	public String getImageData(String params) {
		LogUtil.logError(TAG, "getImageData: " + params);
		JSONObject o = null;
		try {
			o = JsonParserUtil.parseJsonObject(params);
			JSONObject result = new JSONObject();
			// Input that does not parse to an object gets reLoad "1" with an empty path.
			if (o == null) {
				result.putOpt("reLoad", "1");
				result.putOpt("path", "");
				return result.toString();
			}
			String pic = JsonParserUtil.getString(o, "pic");
			String tag = JsonParserUtil.getString(o, "tag");
			if (!StringUtil.isEmpty(pic)) {

				// Asset URLs are returned unchanged with reLoad "0".
				if (pic.startsWith("file:///android_asset")) {
					result.putOpt("reLoad", "0");
					result.putOpt("path", pic);
					return result.toString();
				}

				// A local copy is used only when the file exists; otherwise the tag rules below
				// apply.
				String filePath = PicDownloadTask.getPicPath(pic);
				if (DataManager.fileExists(filePath)) {
					filePath = "file://" + filePath;
					result.putOpt("reLoad", "0");
					result.putOpt("path", filePath);
					return result.toString();
				}
			}
			// Tags cihui1, cihui2 and cihui3 always get the default vocabulary icon with reLoad
			// "0".
			if ("cihui1".equals(tag) || "cihui2".equals(tag) || "cihui3".equals(tag)) {
				result.putOpt("reLoad", "0");
				result.putOpt("path", "file:///android_asset/home/icon_vc_default.png");
				return result.toString();
			}
			String bgName = DailyHelper.getItemBgName(tag);
			if (bgName != null) {
				result.putOpt("reLoad", "1");
				result.putOpt("path", "file:///android_asset/home/" + bgName +".png");
				return result.toString();
			}
			result.putOpt("reLoad", "1");
			result.putOpt("path", "");
			return result.toString();
		} catch (Exception e) {
		}
		// Any exception ends in an empty string, which is not JSON.
		return "";
	}

}
