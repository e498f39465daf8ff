/*
 * Rewrites a daily item's HTML so the page loads scripts, stylesheets and media from local files.
 * parse hands the bean's html to Jsoup, and rewriteResources walks scripts, stylesheet links,
 * images and the answer element in that order, swapping remote URLs for local links. Scripts,
 * stylesheets, sounds and answer icons are downloaded at once when not cached. Remote images only
 * get a placeholder and are collected in pendingImageUrls, which parse returns as the bean's res
 * list for a later download.
 */
package cn.soldedor.android.pro.dailys.html;

import android.text.TextUtils;

import cn.soldedor.android.pro.business.HttpUtil;
import cn.soldedor.android.pro.dailys.beans.DailyBean;
import cn.soldedor.android.pro.dailys.beans.DailyBeanFactory;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DailyHtmlParser {
	private DailyBean bean;
	private String html;
	
	/**
	 * Original URLs of images left as placeholders by the latest parse; cleared at the start of
	 * each parse and assigned to the bean as res, the same list object and not a copy.
	 */
	public List pendingImageUrls = new ArrayList();
	
	private void rewriteResources(Document doc) {
		String jsUrl = null;
		Elements targets;
		targets = doc.getElementsByTag("script");
		for (Element target : targets) {
			if (target != null) {
				jsUrl = target.attr("src");
				LogUtil.logInfo("DailyHtmlParser", "handleHtmlTagRes::jsUrl " + jsUrl);
				if (!TextUtils.isEmpty(jsUrl) && jsUrl.startsWith("http://")) {
					String srcLink = DailyHtmlWrapper.getHtmlBaseUrl(jsUrl, 9, true);
					String filePath = DailyHtmlWrapper.getHtmlBaseUrl(jsUrl, 9, false);
					if (DataManager.fileExists(filePath)) {
						LogUtil.logInfo("DailyHtmlParser", "handleHtmlTagRes::has cached in local,replace js value " + srcLink);
						target.attr("src", srcLink);
					} else {
						// A failed download returns from the whole method, so later scripts and
						// every link, img and answer element keep their original URLs, while parse
						// still serializes the partly rewritten document.
						if (HttpUtil.downloadFile(jsUrl, filePath) == null) {
							bean.state = "11";
							return;
						}
						target.attr("src", srcLink);
					}
					LogUtil.logInfo("DailyHtmlParser", "handleHtmlTagRes::src_link " + srcLink + " ori_link=" + jsUrl);
				}
			}
		}
		targets.clear();
		String cssUrl = null;
		targets = doc.getElementsByTag("link");
		for (Element target : targets) {
			if (target != null) {
				String cssTypeStr = target.attr("rel");
				// Only rel values ending in stylesheet, such as alternate stylesheet, count as
				// CSS.
				if (TextUtils.isEmpty(cssTypeStr) || !cssTypeStr.endsWith("stylesheet")) {
					continue;
				}
				cssUrl = target.attr("href");
				LogUtil.logInfo("DailyHtmlParser", "handleHtmlTagRes::cssUrl " + cssUrl);
				if (!TextUtils.isEmpty(cssUrl) && cssUrl.startsWith("http://")) {
					String srcLink = DailyHtmlWrapper.getHtmlBaseUrl(cssUrl, 9, true);
					String filePath = DailyHtmlWrapper.getHtmlBaseUrl(cssUrl, 9, false);
					if (DataManager.fileExists(filePath)) {
						LogUtil.logInfo("DailyHtmlParser", "handleHtmlTagRes::has cached in local,replace css value " + srcLink);
						target.attr("href", srcLink);
					} else {
						if (HttpUtil.downloadFile(cssUrl, filePath) == null) {
							bean.state = "11";
							return;
						}
						target.attr("href", srcLink);
					}
					LogUtil.logInfo("DailyHtmlParser", "handleHtmlTagRes::src_link " + srcLink + " ori_link=" + cssUrl);
				}	
			}
		}
		targets.clear();
		
		String imgUrl = null;
		targets =  doc.getElementsByTag("img");
		for (Element target:targets) {
			if (target != null) {
				String imgClass = target.className();
				// className gives the whole class attribute, so only an exact class of sound is
				// treated as audio; such images are never queued.
				if (!TextUtils.isEmpty(imgClass) && imgClass.equals("sound")) {
					rewriteSound(target);
					continue;
				}
				
				imgUrl = target.attr("src");
				LogUtil.logInfo("DailyHtmlParser", "handleHtmlTagRes::imgUrl " + imgUrl);
				if (!TextUtils.isEmpty(imgUrl)) {		
					if (imgUrl.startsWith("http://")) {
						String srcLink = DailyHtmlWrapper.getHtmlBaseUrl(imgUrl, 2, true);
						String filePath = DailyHtmlWrapper.getHtmlBaseUrl(imgUrl, 2, false);
						if (DataManager.fileExists(filePath)) {
							LogUtil.logInfo("DailyHtmlParser", "handleHtmlTagRes::has cached in local, replace img value " + srcLink);
							target.attr("src", srcLink);
						} else {
							// show a placeholder until the image has been downloaded
							target.attr("src", DailyHtmlWrapper.FILE_PROTOCAL + "/android_asset/" + "load_default.png");
							// updateLoadedImage later finds this img by ori_src and copies loc_src
							// into src.
							target.attr("loc_src", srcLink);
							target.attr("ori_src", imgUrl);
							pendingImageUrls.add(imgUrl);
							LogUtil.logInfo("DailyHtmlParser", "handleHtmlTagRes::src_link " + srcLink + " ori_link=" + imgUrl);
						}
					}  else {
						// Non-http sources get the placeholder without being queued, so nothing
						// later replaces it.
						target.attr("src", DailyHtmlWrapper.FILE_PROTOCAL + "/android_asset/" + "load_default.png");
					}
				}
			}
		}
		
		// Unlike scripts and stylesheets, a failed icon download only keeps the original URL and
		// leaves the bean state alone.
		Element answer = doc.getElementById("answer");
		if (answer != null) {
			String rightIcon = answer.attr("data-right");
			String wrongIcon = answer.attr("data-wrong");
			LogUtil.logInfo("DailyHtmlParser", "handleHtmlTagRes::rightIcon " + rightIcon + " wrongIcon " + wrongIcon);
			if (!TextUtils.isEmpty(rightIcon) && rightIcon.startsWith("http://")) {
				String filePath = DailyHtmlWrapper.getHtmlBaseUrl(rightIcon, 2, false);
				String srcLink = DailyHtmlWrapper.getHtmlBaseUrl(rightIcon, 2, true);
				if (DataManager.fileExists(filePath)) {
					LogUtil.logInfo("DailyHtmlParser", "handleHtmlTagRes::has cached in local,replace data-right value " + srcLink);
					answer.attr("data-right", srcLink);
				} else {
					if (HttpUtil.downloadFile(rightIcon, filePath) != null) {
						answer.attr("data-right", srcLink);
					}
				}
			}
			
			if (!TextUtils.isEmpty(wrongIcon) && wrongIcon.startsWith("http://")) {
				String filePath = DailyHtmlWrapper.getHtmlBaseUrl(wrongIcon, 2, false);
				String srcLink = DailyHtmlWrapper.getHtmlBaseUrl(wrongIcon, 2, true);
				if (DataManager.fileExists(filePath)) {
					LogUtil.logInfo("DailyHtmlParser", "handleHtmlTagRes::has cached in local,replace data-wrong value " + srcLink);
					answer.attr("data-wrong", srcLink);
				} else {
					if (HttpUtil.downloadFile(wrongIcon, filePath) != null) {
						answer.attr("data-wrong", srcLink);
					}
				}
			}
		}
	}
	
	private void rewriteSound(Element target) {
		String soundLink = target.attr("src");
		String anifilePath = target.attr("ani_src");
		
		if (!TextUtils.isEmpty(soundLink)) {
			String filePath = DailyHtmlWrapper.getHtmlBaseUrl(soundLink, 2, false);
			String srcLink = DailyHtmlWrapper.getHtmlBaseUrl(soundLink, 2, true);
			if (DataManager.fileExists(filePath)) {
				LogUtil.logInfo("DailyHtmlParser", "handleSoundClaz::has cached in local,replace sound value " + srcLink);
				target.attr("src", srcLink);	
				target.attr("ori_src", srcLink);
			} else {
				if (HttpUtil.downloadFile(soundLink, filePath) != null) {
					target.attr("src", srcLink);
					target.attr("ori_src", srcLink);
				}
			}
		}

		if (!TextUtils.isEmpty(anifilePath)) {
			String filePath = DailyHtmlWrapper.getHtmlBaseUrl(anifilePath, 2, false);
			String srcLink = DailyHtmlWrapper.getHtmlBaseUrl(anifilePath, 2, true);
			if (DataManager.fileExists(filePath)) {
				LogUtil.logInfo("DailyHtmlParser", "handleSoundClaz::has cached in local,replace anifilePath:" + srcLink);
				target.attr("ani_src", srcLink);	
			} else {
				if (HttpUtil.downloadFile(anifilePath, filePath) != null) {
					target.attr("ani_src", srcLink);
				}
			}
		}
	}
	
	/**
	 * Returns the bean unchanged when isBeanReady rejects it. Otherwise the same bean comes back
	 * with html rewritten and res set to the pending image list, also when rewriteResources set
	 * state 11.
	 */
	public DailyBean parse(DailyBean bean) {
		this.bean = bean;
		if (!DailyBeanFactory.isBeanReady(this.bean)) {
			return this.bean; 
		}
		
		this.html = this.bean.html;
		pendingImageUrls.clear();
		
		Document doc = Jsoup.parse(html);
		if (doc != null) {
			rewriteResources(doc);
		} else {
			return null;
		}
		
		String result = doc.html();
		this.bean.html = result;
		this.bean.res = (ArrayList) this.pendingImageUrls;
		
		return this.bean;
	}
}
