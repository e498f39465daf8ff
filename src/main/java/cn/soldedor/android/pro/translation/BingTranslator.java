/*
 * Translates text through the Microsoft Translator AJAX endpoints using one lazily created shared
 * instance. translate first makes sure an app id scraped from the toolkit page is at most 30
 * minutes old. It then asks the Detect endpoint which target language to use, splits the text into
 * sentences and sends them all in one TranslateArray request. A failed step yields an empty list,
 * so callers compare the result's size with their own sentence count. splitSentences is static,
 * and other classes use it to split text the same way.
 */
package cn.soldedor.android.pro.translation;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.TimeUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class BingTranslator {

	/**
	 * Scraped token sent as appid on each request; appIdTime records when it was fetched, in
	 * TimeUtil milliseconds.
	 */
	private String appId = null;
	private long appIdTime = 0;
	private static BingTranslator instance = null;
	
	/**
	 * A sentence is the shortest run up to one or more terminators, plus any closing quotes. A
	 * terminator is a period after a non-digit and not before a digit, one of the listed ASCII or
	 * full-width marks, a line break, or the end. "Hi. It costs 3.5!" gives "Hi." and " It costs
	 * 3.5!", because 3.5 has a digit before its period.
	 */
	private static final Pattern SENTENCE_PATTERN = Pattern.compile(".+?([^\\d]\\.(?!\\d)|[!?;。！？；]|\\r?\\n|$)+[\"“”]*");
	
	/**
	 * Builds the JSON array by hand, escaping backslashes and double quotes: [a, b"c] becomes ["a","b\"c"].
	 * An empty list throws on get(-1).
	 */
	private String encodeTexts(List texts)
	{
		int length = texts.size();
		StringBuilder sb = new StringBuilder("[");
		for(int i=0; i<length - 1; ++i)
		{
			sb.append("\"")
			.append(((String)texts.get(i)).replace("\\", "\\\\").replace("\"", "\\\""))
			.append("\",");
		}
		sb.append("\"")
		.append(((String)texts.get(length - 1)).replace("\\", "\\\\").replace("\"", "\\\""))
		.append("\"]");
		return URLEncoder.encode(sb.toString());
	}
	
	public static List splitSentences(String in)
	{
		// Runs of line breaks collapse to a single \n, and since . does not match line
		// terminators, each line break ends a match.
		String text = in.replaceAll("(\\r?\\n)+", "\n");
		
		Matcher m = SENTENCE_PATTERN.matcher(text);
		List sentences = new ArrayList();
		while(m.find())
		{
			// Trimming and removing line breaks leaves only the sentence text; blank matches are
			// dropped, so blank input gives an empty list.
			String sentence = m.group().trim().replaceAll("(\\r?\\n)+", "");
			if(sentence.length() > 0)
				sentences.add(sentence);
		}
		return sentences;
	}
	
	private List translateArray(List texts, String to)
	{
		List translations = new ArrayList();
		String encodedTexts = encodeTexts(texts);
		String uri = "http://api.microsofttranslator.com/V2/Ajax.svc/TranslateArray?oncomplete=?" + 
				String.format("&appid=%s", appId) +
				String.format("&texts=%s", encodedTexts) +
				String.format("&to=%s", to);
		String response = HttpUtil.request(uri, true).trim();
		if(response.length() > 0)
		{
			try 
            {
				// Parsing starts at the first '[', skipping whatever precedes the array; each
				// element's TranslatedText is taken in order.
				JSONArray json = new JSONArray(response.substring(response.indexOf('[')));
				for(int i=0, length=json.length(); i<length; ++i)
				{
					JSONObject json2 = json.getJSONObject(i);
					translations.add(json2.getString("TranslatedText"));
				}
            } 
            catch (Exception ex) 
            {
            	// A parse failure keeps the translations read so far, so the list can be shorter
            	// than texts.
            	LogUtil.logException("NewCikuListParser", ex);
            }
		}
		return translations;
	}
	
	private boolean refreshAppId()
	{
		boolean success = true;
		// 1800000 ms is 30 minutes; until then the cached id is reused and true is returned with
		// no request.
		if(null == appId || appIdTime + 1800000 <= TimeUtil.getCurrentTimeMillis())
		{
			String response = HttpUtil.request("http://www.microsofttranslator.com/ajax/v2/toolkit.ashx?loc=en&toolbar=none", true).trim();
			if(response.length() > 0)
			{
				Pattern appIdPattern = Pattern.compile("appId[\\s]*:[\\s]*'[^']+'");
				Matcher m = appIdPattern.matcher(response);
				if(m.find())
				{
					// The match looks like appId : '...'; any literal \x2a is turned into *, and
					// the id is the text between the first two single quotes.
					String s = response.substring(m.start(), m.end()).replace("\\x2a", "*"); 
					int start = s.indexOf('\'');
					int end = s.indexOf('\'', start + 1);
					if(end > start)
					{
						appId = s.substring(start + 1, end);
						appIdTime = TimeUtil.getCurrentTimeMillis();
						return success;
					}
				}
			}
			// Reached when the request, the match or the quote search fails; appId keeps its
			// earlier value, but the caller is told to stop.
			success = false;
		}
		return success;
	}
	
	/**
	 * Creates the shared instance on first use, so the appId cache lasts across translate calls.
	 */
	private static BingTranslator getInstance()
	{
		if(null == instance)
			instance = new BingTranslator();
		return instance;
	}
	
	public static List translate(String text)
	{
		List translations;
		BingTranslator instance = getInstance();
		
		if(instance.refreshAppId())
		{
			String to = instance.detectLanguage(text);
			if(to.length() == 0)
				translations = new ArrayList();
			else
			{
				List sentences = splitSentences(text);
				translations = sentences.isEmpty() ? new ArrayList() : instance.translateArray(sentences, to);
			}
		}
		else
			translations = new ArrayList();
		
		return translations;
	}
	
	
	private String detectLanguage(String text)
	{
		// The target defaults to zh-CHS; a response mentioning zh-CHS switches it to en, and an
		// empty response gives "", which translate treats as failure.
		String to = "zh-CHS";
		String uri = "http://api.microsofttranslator.com/V2/Ajax.svc/Detect?oncomplete=?" + 
				String.format("&appid=%s", appId) +
				String.format("&text=%s", URLEncoder.encode(text.replace("\"", "\\\"")));
		String response = HttpUtil.request(uri, true).trim();
		if(response.length() == 0)
			to = "";
		else if(response.contains("zh-CHS"))
			to = "en";
		
		return to;
	}
}
