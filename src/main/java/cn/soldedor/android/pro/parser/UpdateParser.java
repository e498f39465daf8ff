/*
 * Reads two values, cid and a channel from the chn element, out of an XML text and keeps them in
 * fields for the getters. parse2 encodes the text as UTF-8 bytes, builds a DOM parser with
 * comments and element whitespace ignored and external entity and DTD loading turned off where the
 * parser supports it, then takes the text of the first matching element for each name. Any
 * failure, including a null input, is logged and leaves both fields as they were.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UpdateParser
{
	/*******************************************************************************************
	 * Private Properties
	 ******************************************************************************************/
	private String cid = null;
	/**
	 * Both fields stay null until parse2 finds a non-empty value, and a later parse2 replaces a
	 * value only when its element has text.
	 */
	private String channel = null;

	/*******************************************************************************************
	 * Public Operations
	 ******************************************************************************************/
	public String getCid()
	{
		return cid;
	}

	/**
	 * Parse the update xml, reading the cid and chn elements
	 * 
	 * @param xmlSource
	 */
	public void parse2(String xmlSource)
	{
		try
		{
			ByteArrayInputStream bis = new ByteArrayInputStream(xmlSource.getBytes("UTF-8"));

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringComments(true);
			factory.setIgnoringElementContentWhitespace(true);
			factory.setExpandEntityReferences(false);
			// Each feature goes through setFeatureIfSupported, so a parser that rejects one is
			// still built and used.
			setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
			setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
			setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(bis);
			Element root = document.getDocumentElement();

			NodeList list;

			// getElementsByTagName searches all descendants, so the first cid at any depth is
			// used.
			list = root.getElementsByTagName("cid");
			if (list != null && list.getLength() > 0)
			{
				String temp = XmlUtil.getNodeText(list.item(0));
				if (!StringUtil.isEmpty(temp))
				{
					cid = temp;
				}
			}
			list = root.getElementsByTagName("chn");
			if (list != null && list.getLength() > 0)
			{
				String temp = XmlUtil.getNodeText(list.item(0));
				if (!StringUtil.isEmpty(temp))
				{
					channel = temp;
				}
			}
		}
		catch (Exception e)
		{
			LogUtil.logException("UpdateParser", e);
		}
	}

	public String getChannel()
	{
		return channel;
	}

	/**
	 * Logs a rejected feature instead of throwing, letting parse2 continue with the factory's
	 * default for that feature.
	 */
	private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value)
	{
		try
		{
			factory.setFeature(feature, value);
		}
		catch (ParserConfigurationException e)
		{
			LogUtil.logException("UpdateParser", e);
		}
	}

}
