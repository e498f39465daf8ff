/*
 * Parses an XML recommendation response into RecommendItem objects and stores the response's id as
 * the recommendation version in PreferenceStore, in the SDK or regular slot chosen by isSdk. The
 * response is used only when its first status element reads OK. Each recommend element becomes one
 * item whose fields are filled by child element name. The instance flag hasMore, read through
 * isHasMore after parseRecommendations, records a case where an id was read but no items were
 * produced.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.recommend.RecommendItem;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @功能:解析运营推荐的列表
 */
public class OperationRecommendParser {
	/**
	 * parseRecommendations only ever sets this to true, so it stays true for later calls on the
	 * same instance.
	 */
	private boolean hasMore = false;

	/**
	 * 
	 * @param isSdk
	 *            是否解析sdk推荐
	 */
	public List parseRecommendations(String xml, boolean isSdk) {
		// This list is returned even after an exception, so it may hold the items finished before
		// the failure.
		List list = new ArrayList();
		String rver = null;
		try {
			ByteArrayInputStream baip = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringComments(true);
			factory.setIgnoringElementContentWhitespace(true);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(baip);
			Element eRoot = doc.getDocumentElement();
			// status
			String status = null;
			// getElementsByTagName searches all descendants, so the first status anywhere in the
			// document is the one used, and the same holds for id.
			NodeList nodeList = eRoot.getElementsByTagName("status");
			if (nodeList != null && nodeList.getLength() > 0) {
				status = (XmlUtil.getNodeText(nodeList.item(0)));
			}
			// A missing or non-OK status returns the empty list before any preference is written
			// or hasMore is touched.
			if (!"OK".equals(status)) {
				return list;
			}
			// id
			nodeList = eRoot.getElementsByTagName("id");
			if (nodeList != null && nodeList.getLength() > 0) {
				rver = (XmlUtil.getNodeText(nodeList.item(0)));
				// An empty id leaves the stored version unchanged.
				if (!StringUtil.isEmpty(rver)) {
					if (isSdk) {
						PreferenceStore.getInstance().setSdkRecommendVer(rver);
					} else {
						PreferenceStore.getInstance().setRecommendVer(rver);
					}
				}
			}
			nodeList = eRoot.getElementsByTagName("recommend");
			if (nodeList != null && nodeList.getLength() > 0) {
				NodeList subList = null;
				for (int i = 0; i < nodeList.getLength(); i++) {
					subList = nodeList.item(i).getChildNodes();
					if (subList == null || subList.getLength() <= 0) {
						continue;
					}
					RecommendItem item = new RecommendItem();
					item.setRawMode(isSdk);
					// Children are matched by node name: other names, text nodes included, are
					// ignored, and a repeated name overwrites the earlier value.
					for (int j = 0; j < subList.getLength(); j++) {
						Node node = subList.item(j);
						if (("number").equals(node.getNodeName())) {
							// Text that Integer.parseInt rejects throws, which drops this item and
							// every later one.
							item.setPosition(Integer.parseInt(XmlUtil.getNodeText(node)));
						} else if (("name").equals(node.getNodeName())) {
							item.setTitle(XmlUtil.getNodeText(node));
						} else if (("version").equals(node.getNodeName())) {
							item.setTag(XmlUtil.getNodeText(node));
						} else if (("size").equals(node.getNodeName())) {
							item.setLink(XmlUtil.getNodeText(node));
						} else if (("picture").equals(node.getNodeName())) {
							item.setImageUrl(XmlUtil.getNodeText(node));
							// Extra is derived from the image URL just set, through
							// StringUtil.md5Text.
							item.setExtra(StringUtil.md5Text(item.getImageUrl()));
						} else if (("summary").equals(node.getNodeName())) {
							item.setSubtitle(XmlUtil.getNodeText(node));
						} else if (("detail").equals(node.getNodeName())) {
							item.setDescription(XmlUtil.getNodeText(node));
						} else if (("developer").equals(node.getNodeName())) {
							item.setSummary(XmlUtil.getNodeText(node));
						} else if (("downloadurl").equals(node.getNodeName())) {
							item.setEncodedText(XmlUtil.getNodeText(node));
						}
					}
					list.add(item);
				}
			}
		} catch (Exception e) {
			LogUtil.logException("OperationRecommend", e);
		}
		// True only when no items came out yet an id was read. Examples are status OK with an id
		// but no recommend elements, or a failure inside the first item.
		if (StringUtil.isListEmpty(list)) {
			if (!StringUtil.isEmpty(rver)) {
				hasMore = true;
			}
		}
		return list;
	}

	public boolean isHasMore() {
		return hasMore;
	}
}
