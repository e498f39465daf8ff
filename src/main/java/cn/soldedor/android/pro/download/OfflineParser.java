/*
 * Turns two server responses into download models, logging and returning null on any parse
 * failure. parseItemList reads an XML list of item elements into CikuItem objects, deriving file
 * name, base name, extension and resource type from each download URL and keeping only items that
 * pass isValid. parseOfflineInfo reads one JSON descriptor into a FileInfo, and parseSlices and
 * parseMirrors build its child lists, stamping each child with the caller's fn and fi.
 */
package cn.soldedor.android.pro.download;

import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.parser.XmlUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OfflineParser {

	/**
	 * fn and fi are copied into every slice and mirror, so an fi below 0 makes each child fail
	 * isValid and both lists come back null. A root that is not a JSON object throws
	 * ClassCastException and yields null.
	 */
	public static FileInfo parseOfflineInfo(String json, String fn, int fi) {
		if (StringUtil.isEmpty(json) || StringUtil.isEmpty(fn)) {
			return null;
		}
		try {
			Object obj = new JSONTokener(json).nextValue();
			JSONObject rootJo = (JSONObject) obj;
			FileInfo item = new FileInfo();
			item.length = JsonParserUtil.getLong(rootJo, "length");
			item.fileName = JsonParserUtil.getString(rootJo, "filename");
			item.version = JsonParserUtil.getString(rootJo, "ver");
			item.url = JsonParserUtil.getString(rootJo, "url");
			item.crc = JsonParserUtil.getString(rootJo, "crc");
			item.md5 = JsonParserUtil.getString(rootJo, "md5");
			JSONObject slicesJo = JsonParserUtil.getChildObject(rootJo, "slices");
			item.slices = parseSlices(slicesJo, fn, fi);
			JSONObject mirrorsJo = JsonParserUtil.getChildObject(rootJo, "mirrors");
			item.mirrors = parseMirrors(mirrorsJo, fn, fi);
			if (!item.isValid()) {
				return null;
			}
			return item;
		}
		catch (Exception e) {
			LogUtil.logException("OffLineCikuParser", e);
			return null;
		}
	}
	
	/**
	 * Returns null for empty input, a document without item elements or a parse error, but an
	 * empty list when items exist and none is valid. cmd5 is stored only when at least one item
	 * was kept.
	 */
	public static List parseItemList(String xml) {
		if (StringUtil.isEmpty(xml)) {
			return null;
		}
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));	
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringComments(true);
			factory.setIgnoringElementContentWhitespace(true);
			factory.setExpandEntityReferences(false);
			Document document = factory.newDocumentBuilder().parse(inputStream);
			Element rootEle = document.getDocumentElement();
			NodeList itemNl = XmlUtil.findElements(rootEle, "item");
			if (itemNl == null || itemNl.getLength() <= 0) {
				return null;
			}
			List items = new ArrayList();
			for (int i=0; i<itemNl.getLength(); i++) {
				Element ele = (Element) itemNl.item(i);
				CikuItem item = new CikuItem();
				String idText = XmlUtil.getNodeText(XmlUtil.findFirstElement(ele, "id"));
				String packageName = XmlUtil.getNodeText(XmlUtil.findFirstElement(ele, "package"));
				String size = XmlUtil.getNodeText(XmlUtil.findFirstElement(ele, "size"));
				String durl = XmlUtil.getNodeText(XmlUtil.findFirstElement(ele, "durl"));
				String dsdText = XmlUtil.getNodeText(XmlUtil.findFirstElement(ele, "dsd"));
				String version = XmlUtil.getNodeText(XmlUtil.findFirstElement(ele, "ver"));
				String summary = XmlUtil.getNodeText(XmlUtil.findFirstElement(ele, "summary"));
				// Every item starts in state 0, which DownloadListAdapter draws with the download
				// action.
				item.prefKey = idText;
				item.packageName = packageName;
				item.size = size;
				item.url = durl;
				// dsd holds a JSON array whose first string becomes entry; ["a.db","b.db"] gives
				// "a.db".
				item.entry = parseFirstString(dsdText);
				item.version = version;
				item.summary = summary;
				item.displayName = summary;
				item.state = 0;
				
				// archive name, type, ext name ...
				if (!StringUtil.isEmpty(item.url)) {
					int slashIndex = item.url.lastIndexOf("/");
					int dotIndex = item.url.lastIndexOf(".");
					if (slashIndex > 0 && dotIndex > slashIndex) {
						item.fileName = item.url.substring(slashIndex + 1);
						item.baseName = item.url.substring(slashIndex + 1, dotIndex);
						item.extension = item.url.substring(dotIndex);
						if (".zip".equals(item.extension)) {
							item.resType = 1;
						}
						else if (".audio".equals(item.extension)) {
							item.resType = 2;
						}
						else if (".dict".equals(item.extension)) {
							item.resType = 0;
						}
					}
				}
				
				// Both lookups run even when fileName and extension stayed unset; filePath comes
				// from the flag false and downloadPath from the flag true.
				item.filePath = DataManager.findExistingFilePath(item.fileName, item.extension, false);
				item.downloadPath = DataManager.findExistingFilePath(item.fileName, item.extension, true);
				
				if (item.isValid()) {
					items.add(item);
				}
			}
			if (!StringUtil.isListEmpty(items)) {
				Node cmd5Ele = XmlUtil.findFirstElement(rootEle, "cmd5");
				String cmd5 = XmlUtil.getNodeText(cmd5Ele);
				if (!StringUtil.isEmpty(cmd5)) {
					PreferenceStore.getInstance().setCmd5(cmd5);
				}
			}
			return items;
		}
		catch (Exception e) {
			LogUtil.logException("OffLineCikuParser", e);
			return null;
		}
	}
	
	/**
	 * Walks the slice keys in the order sortedNames returns, copying fn and fi into each slice as
	 * its parent. Invalid slices are dropped and the list is created lazily, so no valid slice
	 * gives null; an exception on any slice discards them all.
	 */
	private static List parseSlices(JSONObject slicesJo, String fn, int fi) {
		if (slicesJo == null) {
			return null;
		}
		try {
			JSONArray nameArray = JsonParserUtil.sortedNames(slicesJo);
			if (nameArray == null || nameArray.length() <= 0) {
				return null;
			}
			List items = null;
			for (int i = 0; i < nameArray.length(); i++) {
				JSONObject sliceJo = slicesJo.getJSONObject(nameArray.getString(i));
				SliceInfo item = new SliceInfo();
				item.parentId = fn;
				item.parentIndex = fi;
				item.name = JsonParserUtil.getString(sliceJo, "name");
				item.crc = JsonParserUtil.getString(sliceJo, "crc");
				item.md5 = JsonParserUtil.getString(sliceJo, "md5");
				item.length = JsonParserUtil.getLong(sliceJo, "length");
				item.parentPos = JsonParserUtil.getLong(sliceJo, "ppos");
				item.pos = JsonParserUtil.getLong(sliceJo, "pos");
				if (item.isValid()) {
					if (items == null) {
						items = new ArrayList();
					}
					items.add(item);
				}
			}
			return items;
		}
		catch (Exception e) {
			LogUtil.logException("OffLineCikuParser", e);
			return null;
		}
	}
	
	/**
	 * Malformed JSON is logged and gives null, as does an empty array.
	 */
	private static String parseFirstString(String text) {
		if (StringUtil.isEmpty(text)) {
			return null;
		}
		try {
			JSONArray ja = new JSONArray(text);
			if (JsonParserUtil.isNotEmpty(ja)) {
				return ja.getString(0);
			}
		}
		catch (Exception e) {
			LogUtil.logException("OffLineCikuParser", e);
		}
		return null;
	}
	
	/**
	 * Only url is read from each mirror; file name and index come from fn and fi. As in
	 * parseSlices, the result is null when no mirror is valid or any entry throws.
	 */
	private static List parseMirrors(JSONObject mirrorsJo, String fn, int fi) {
		if (mirrorsJo == null) {
			return null;
		}
		try {
			JSONArray nameArray = JsonParserUtil.sortedNames(mirrorsJo);
			if (nameArray == null || nameArray.length() <= 0) {
				return null;
			}
			List items = null;
			for (int i = 0; i < nameArray.length(); i++) {
				JSONObject mirrorJo = mirrorsJo.getJSONObject(nameArray.getString(i));
				MirrorInfo item = new MirrorInfo();
				item.fileName = fn;
				item.index = fi;
				item.url = JsonParserUtil.getString(mirrorJo, "url");
				if (item.isValid()) {
					if (items == null) {
						items = new ArrayList();
					}
					items.add(item);
				}
			}
			return items;
		}
		catch (Exception e) {
			LogUtil.logException("OffLineCikuParser", e);
			return null;
		}
	}
	
}
