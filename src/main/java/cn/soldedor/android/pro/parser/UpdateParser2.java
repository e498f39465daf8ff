/*
 * Parses an XML update-check response. Most elements are written straight into PreferenceStore,
 * the cooperation list is saved to a JSON file, and the new-version details, server time and home
 * URL are kept in fields for the getters, so parseXml must run first. Some settings are reset when
 * their element is absent (mreg, tj, r, notice), while the others keep their stored value. An
 * exception is logged and stops parsing at that point, leaving earlier writes in place. Failures
 * inside parseFx are the exception, since they are caught there.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * @功能:解析升级
 */
public class UpdateParser2 {
	private String version = null;
	private String upToDate = null;
	/**
	 * Created lazily and never cleared, so repeated parseXml calls on one instance append to it;
	 * it stays null when no non-empty desc item exists.
	 */
	private List updateDesc = null;
	private String updateUrl = null;
	/**
	 * Stays 0 until a servertime element with integer text is parsed.
	 */
	private long serverTime = 0;
	private String homeUrl = null;
	private String noticeText;
	private String noticeHref;

	public UpdateParser2() {

	}

	/**
	 * Uses the first fx element. It stores fxver, then writes the valid fx_item entries as a JSON
	 * array to discovery_cooperation.json under DataManager.getXmlPath(), or deletes the internal
	 * and SD XML directories when there is no fx_item at all. An absent fx element changes
	 * nothing.
	 */
	private void parseFx(NodeList nlist) {
		try {
			if (nlist != null && nlist.getLength() > 0) {
				Element eFx = (Element) nlist.item(0);
				// 合作版本
				nlist = eFx.getElementsByTagName("fxver");
				if (nlist != null && nlist.getLength() > 0) {
					// fxver text is stored as read, with no emptiness check.
					String v = XmlUtil.getNodeText(nlist.item(0));
					PreferenceStore.getInstance().setCooperationVer(v);
				}
				nlist = eFx.getElementsByTagName("fx_item");
				if (nlist != null && nlist.getLength() > 0) {
					JSONObject item = null;
					JSONArray jar = new JSONArray();
					String name = null, icon = null, url = null;
					for (int i = 0; i < nlist.getLength(); i++) {
						Element eFxItem = (Element) nlist.item(i);
						// 合作item
						name = XmlUtil.getChildText(eFxItem, "name");
						icon = XmlUtil.getChildText(eFxItem, "icon");
						url = XmlUtil.getChildText(eFxItem, "url");
						// An item needs both name and url, while icon may be empty.
						if (StringUtil.isEmpty(name) || StringUtil.isEmpty(url))
							continue;
						item = new JSONObject();
						item.put("name", name);
						item.put("icon", icon);
						item.put("url", url);
						jar.put(item);
					}
					// If every item was skipped nothing is written, and any earlier file is left
					// as it was.
					if (JsonParserUtil.isNotEmpty(jar)) {
						DataManager.writeText(DataManager.getXmlPath() + "discovery_cooperation.json", jar.toString());
					} 
				} else {
					// 应该删除文件
					DataManager.deleteFile(DataManager.getInternalXmlDir());
					DataManager.deleteFile(DataManager.getSdXmlDir());
				}
			}
		} catch (Exception e) {
			LogUtil.logException("UpdateParser", e);
		}
	}

	public String getVersion() {
		return version;
	}

	public void parseXml(String xml) {
		try {
			// A null xml throws NullPointerException here, which the outer catch logs, so nothing
			// is parsed.
			ByteArrayInputStream baip = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringComments(true);
			factory.setIgnoringElementContentWhitespace(true);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(baip);
			Element eRoot = doc.getDocumentElement();
			PreferenceStore store = PreferenceStore.getInstance();
			// Each lookup searches from the root at any depth and uses the first match in document
			// order.
			NodeList nlist = eRoot.getElementsByTagName("servertime");
			if (nlist != null && nlist.getLength() > 0) {
				String time = XmlUtil.getNodeText(nlist.item(0));
				// Non-integer text leaves serverTime unchanged.
				if (StringUtil.isInteger(time)) {
					serverTime = Long.parseLong(time);
				}
			}
			nlist = eRoot.getElementsByTagName("logver");
			if (nlist != null && nlist.getLength() > 0) {
				String v = XmlUtil.getNodeText(nlist.item(0));
				if (!StringUtil.isEmpty(v)) {
					store.setExceptionSendVer(v);
				}
			}
			nlist = eRoot.getElementsByTagName("loggap");
			if (nlist != null && nlist.getLength() > 0) {
				String v = XmlUtil.getNodeText(nlist.item(0));
				if (StringUtil.isInteger(v)) {
					// The value is scaled by 1000 before storing, so 30 is stored as 30000.
					long l = 1000 * Long.parseLong(v);
					store.setExceptionSendGap(l);
				}
			}
			nlist = eRoot.getElementsByTagName("logtype");
			if (nlist != null && nlist.getLength() > 0) {
				String v = XmlUtil.getNodeText(nlist.item(0));
				if (!StringUtil.isEmpty(v)) {
					store.setExceptionSendType(v);
				}
			}
			nlist = eRoot.getElementsByTagName("islog");
			if (nlist != null && nlist.getLength() > 0) {
				String v = XmlUtil.getNodeText(nlist.item(0));
				if (!StringUtil.isEmpty(v)) {
					// Only OK and FAIL change the setting, and any other text leaves it as stored.
					if ("OK".equals(v)) {
						store.setExceptionSend(true);
					} else if ("FAIL".equals(v)) {
						store.setExceptionSend(false);
					}
				}
			}
			// 是否进行手机号码注册
			nlist = eRoot.getElementsByTagName("mreg");
			// Presence alone decides: an mreg element with any content sets true, and its absence
			// sets false.
			if (nlist != null && nlist.getLength() > 0) {
				store.setHidePhoneRegister(true);
			} else {
				store.setHidePhoneRegister(false);
			}
			nlist = eRoot.getElementsByTagName("tj");
			if (nlist != null && nlist.getLength() > 0) {
				// tj also counts only by presence, and its absence clears the channel.
				store.setMarketChannel("soldedor.cn");
			} else {
				store.setMarketChannel(null);;
			}
			nlist = eRoot.getElementsByTagName("r");
			if (nlist != null && nlist.getLength() > 0) {
				String url = XmlUtil.getNodeText(nlist.item(0));
				// An r element with empty text leaves the stored URL unchanged, while a missing r
				// clears it.
				if (!StringUtil.isEmpty(url)) {
					store.setRootAppDownloadUrl(url);
				}
			} else {
				store.setRootAppDownloadUrl(null);
			}
			nlist = eRoot.getElementsByTagName("mtimes");
			if (nlist != null && nlist.getLength() > 0) {
				String v = XmlUtil.getNodeText(nlist.item(0));
				if (StringUtil.isInteger(v)) {
					store.setPinfenDialogCount(Integer.parseInt(v));
				}
			}

			// 设置点通知消息内容和超轮接
			nlist = eRoot.getElementsByTagName("notice");
			// text and href are searched only under the first notice element. Each missing one
			// clears its setting, and a missing notice clears both.
			if (nlist != null && nlist.getLength() > 0) {
				Element e = (Element) nlist.item(0);
				NodeList treeItem = e.getElementsByTagName("text");
				if (treeItem != null && treeItem.getLength() > 0) {
					noticeText = XmlUtil.getNodeText(treeItem.item(0));
					store.setNoticeMessage(noticeText);
				} else {
					store.setNoticeMessage(null);
				}
				treeItem = e.getElementsByTagName("href");
				if (treeItem != null && treeItem.getLength() > 0) {
					noticeHref = XmlUtil.getNodeText(treeItem.item(0));
					store.setNoticeUrl(noticeHref);
				} else {
					store.setNoticeUrl(null);
				}
			} else {
				store.setNoticeMessage(null);
				store.setNoticeUrl(null);
			}
			// DNS
			nlist = eRoot.getElementsByTagName("dnsenable");
			if (nlist != null && nlist.getLength() > 0) {
				String v = XmlUtil.getNodeText(nlist.item(0));
				// Only "1" enables, other text disables, and a missing dnsenable leaves the
				// setting unchanged.
				if ("1".equals(v)) {
					store.setDnsEnable(true);
				} else {
					store.setDnsEnable(false);
				}
			}

			nlist = eRoot.getElementsByTagName("stttl");
			if (nlist != null && nlist.getLength() > 0) {
				String v = XmlUtil.getNodeText(nlist.item(0));
				if (StringUtil.isInteger(v)) {
					store.setSttlTtlTime(Long.parseLong(v));
				}
			}

			nlist = eRoot.getElementsByTagName("dnsttl");
			if (nlist != null && nlist.getLength() > 0) {
				String v = XmlUtil.getNodeText(nlist.item(0));
				if (StringUtil.isInteger(v)) {
					store.setDnsTtlTime(Long.parseLong(v));
				}
			}
			// 合作信息
			nlist = eRoot.getElementsByTagName("fx");
			// parseFx catches its own exceptions, so a bad fx section does not stop the home and
			// version parsing below.
			parseFx(nlist);

			// 首页
			nlist = eRoot.getElementsByTagName("home");
			if (nlist != null && nlist.getLength() > 0) {
				Element eHome = (Element) nlist.item(0);
				// Searches only inside the first home element, so a url under newversion or fx is
				// not picked up here.
				nlist = eHome.getElementsByTagName("url");
				if (nlist != null && nlist.getLength() > 0) {
					homeUrl = XmlUtil.getNodeText(nlist.item(0));
				}
			}

			nlist = eRoot.getElementsByTagName("uptodate");
			// uptodate takes precedence, and when present newversion is not read, so version,
			// updateUrl and updateDesc keep their previous values.
			if (nlist != null && nlist.getLength() > 0) {
				upToDate = XmlUtil.getNodeText(nlist.item(0));
			} else {
				nlist = eRoot.getElementsByTagName("newversion");
				if (nlist != null && nlist.getLength() > 0) {
					Element eNewVersion = (Element) nlist.item(0);
					NodeList tmpList = eNewVersion.getElementsByTagName("version");
					if (tmpList != null && tmpList.getLength() > 0) {
						version = XmlUtil.getNodeText(tmpList.item(0));
					}
					tmpList = eNewVersion.getElementsByTagName("url");
					if (tmpList != null && tmpList.getLength() > 0) {
						updateUrl = XmlUtil.getNodeText(tmpList.item(0));
					}
					tmpList = eNewVersion.getElementsByTagName("desc");
					if (tmpList != null && tmpList.getLength() > 0) {
						Element eDesc = (Element) tmpList.item(0);
						tmpList = eDesc.getElementsByTagName("item");
						if (tmpList != null && tmpList.getLength() > 0) {
							String item = null;
							for (int i = 0; i < tmpList.getLength(); i++) {
								item = XmlUtil.getNodeText(tmpList.item(i));
								// Null or empty desc items are skipped.
								if (item == null || item.length() <= 0) {
									continue;
								}
								if (updateDesc == null) {
									updateDesc = new ArrayList();
								}
								updateDesc.add(item);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException("UpdateParser", e);
		}
	}

	public String getUpToDate() {
		return upToDate;
	}

	public List getUpdateDesc() {
		return updateDesc;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public long getServerTime() {
		return serverTime;
	}

	public String getHomeUrl() {
		return homeUrl;
	}
}
