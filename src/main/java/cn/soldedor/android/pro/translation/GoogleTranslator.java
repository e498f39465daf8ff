/*
 * Translates text with one request to the Google translate_a/t endpoint, going en to zh-CN when
 * StringUtil.isUtf8LengthNotLonger accepts the input and zh-CN to en otherwise. The text is split
 * with BingTranslator.splitSentences and rejoined with line breaks, so the reply has one segment
 * per sentence and TranslateWork can compare counts. Empty input returns null; a failed fetch or
 * parse returns an empty or partial list.
 */
package cn.soldedor.android.pro.translation;

import cn.soldedor.android.pro.business.HttpUtil;
import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class GoogleTranslator {
	public static List translate(String in){
		if(StringUtil.isEmpty(in))
			return null;
		List translations = new ArrayList();
		try {
			String langFrom = "zh-CN";
			String langTo = "en";
			
			if(StringUtil.isUtf8LengthNotLonger(in)){
				//英文
				langFrom = "en";
				langTo = "zh-CN";
			}
			
			String tt = joinSentences(in);
			
			if (StringUtil.isEmpty(tt)) {
				return translations;
			}

			tt = StringUtil.urlEncode(tt, "UTF-8");
			
			StringBuffer sb = new StringBuffer();
			sb.append("http://translate.google.cn/translate_a/t?")
			  .append("&client=t").append("&hl=zh-CN").append("&ie=UTF-8")
			  .append("&oe=UTF-8").append("&sl=" + langFrom).append("&tl=" + langTo)
			  .append("&q=" + tt).append("&sc=2&oc=2&otf=1&ssel=3&tsel=6");
			String json = HttpUtil.fetchData(sb.toString(), true, false);
			// Takes the first [[[...]] block; dropping its first bracket leaves an array whose
			// entries each hold translated text at index 0, with line breaks then removed.
			Pattern res = Pattern.compile("\\[\\[\\[[\\s\\S]*?\\]\\]");
			Matcher matcher = res.matcher(json);
			if (matcher.find()) {
				json = json.substring(matcher.start(), matcher.end());
				JSONArray array = new JSONArray(json.substring(1));
				if (JsonParserUtil.isNotEmpty(array)) {
					for (int i = 0; i < array.length(); i++) {
						json = array.getJSONArray(i).getString(0);
						translations.add(json.replaceAll("\n", ""));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException("Google Trans error", e);
		}
		return translations;
	}
	
	private static String joinSentences(String text)
	{
		StringBuffer sb = new StringBuffer();
		List sentences = BingTranslator.splitSentences(text);
		for(int i=0; i<sentences.size(); ++i)
		{
			sb.append((String)sentences.get(i));
			if(i < sentences.size() - 1)
				sb.append("\n");
		}
		return sb.toString();
	}
}
