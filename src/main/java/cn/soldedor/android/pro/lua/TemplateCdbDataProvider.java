/*
 * Supplies scripts, page text and image choices to the Lua runtime from bundled assets and
 * LocalSearch2's home resource lookup. Lua source always comes from the lua/ asset folder. HTML
 * and other resources come from lookupHomeRes, except a tempIndex.html path, which is read from
 * the dictionary home directory. getImageData turns a JSON request into a JSON reply holding
 * reLoad and path.
 */
package cn.soldedor.android.pro.lua;

import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.localsearch.LocalSearch2;
import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.PicDownloadTask;
import cn.soldedor.android.pro.util.StringUtil;

import org.json.JSONObject;

public class TemplateCdbDataProvider implements TemplateDataProvider {

	public static final String TAG = "TemplateCdbDataProvider";
	
	@Override
	public String readHomeConfigData() {
		return LocalSearch2.getInstance().lookupHomeRes("dict_config.json");
	}

	@Override
	public String readIndexHtml() {
		return LocalSearch2.getInstance().lookupHomeRes("html/index.html");
	}

	@Override
	public void checkHomeResFile() {
		DataManager.initHomeResources();
	};
	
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
		// Any path containing tempIndex.html is appended as is to getDictHomeDir() and read from
		// disk; all other paths go to the home resource lookup.
		if (path.contains("tempIndex.html")) {
			return DataManager.readFileText(DataManager.getDictHomeDir() + path);
		} else {
			return LocalSearch2.getInstance().lookupHomeRes(path);
		}
	}

	@Override
	public String getResorceTextData(String path) {
		LogUtil.logError(TAG, "getResorceTextData: " + path);
		return StringUtil.isEmpty(path) ? null : LocalSearch2.getInstance().lookupHomeRes(path);
	}
	
	/**
	 * Rules are tried in order and the first match wins: asset pic, downloaded pic, vocabulary
	 * tag, tag background, then an empty path. For example, {"pic":"","tag":"cihui2"} yields
	 * reLoad "0" with the default vocabulary icon.
	 */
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
				
				String filePath = PicDownloadTask.getPicPath(pic);
				if (DataManager.fileExists(filePath)) {
					filePath = "file://" + filePath;
					result.putOpt("reLoad", "0");
					result.putOpt("path", filePath);
					return result.toString();
				}
			}
			if ("cihui1".equals(tag) || "cihui2".equals(tag) || "cihui3".equals(tag)) {
				result.putOpt("reLoad", "0");
				result.putOpt("path", "file:///android_asset/home/icon_vc_default.png");
				return result.toString();
			}
			// A background named for the tag is returned with reLoad "1".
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
