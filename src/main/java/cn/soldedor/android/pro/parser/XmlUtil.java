/*
 * Reads values out of XML text with the standard DOM parser. getFirstTagText parses a whole string
 * and returns the text of a tag that occurs exactly once. The other helpers work on elements
 * already parsed: they find descendants by tag name, and they join a node's direct text children,
 * turning numeric entity references back into characters.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtil {

    /**
     * 从一段xml字符串中查找指定tag的值，仅当恰好存在一个时返回其值，否则返回null
     * @param result xml format string
     * @param tagName tag name to query
     */
    public static String getFirstTagText(String result,
            String tagName) {

        // Any failure, including a null input string, malformed XML or a bad entity number, is
        // caught below, logged, and turned into a null result.
        try{
            InputStream is = new ByteArrayInputStream(result.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setIgnoringComments(true);
            dbf.setIgnoringElementContentWhitespace(true);
            // Entity references stay as separate nodes in the tree, which is why getNodeText
            // handles ENTITY_REFERENCE_NODE children itself.
            dbf.setExpandEntityReferences(false);
            try {
                // Do not resolve external entities
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                // If the factory rejects either feature, parsing goes on with the factory's
                // defaults.
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // the parser may not support these features
            }
            // Use the factory to get a document builder to parse
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Parse the input and get the root element
            Element root = db.parse(is).getDocumentElement();
            // Only descendants of the root are searched, so a tagName equal to the root's own name
            // is not counted unless that tag also appears nested inside it.
            NodeList nl = root.getElementsByTagName(tagName);
            if (nl.getLength()==1) {

                return getNodeText(nl.item(0));
            }
        } catch(Exception e) {
            LogUtil.logException("XmlParserUtil", e);
        }
        return null;

    }

    /**
     * Get text value of a child node in an element.
     */
    public static String getChildText(Element item, String tagName) {
        Node child = findFirstElement(item, tagName);
        return (child != null) ? getNodeText(child) : null;
    }

    /**
     * Get text of specified node, which may include entity references.
     */
    public static String getNodeText(Node item) {
        StringBuilder bd = new StringBuilder();
        // Only direct children are read: text inside nested child elements and CDATA sections is
        // not included.
        Node child = item.getFirstChild();
        while (child != null) {
            if (Node.TEXT_NODE == child.getNodeType()) {
                bd.append(child.getNodeValue());
            }else if(Node.ENTITY_REFERENCE_NODE == child.getNodeType()){
                //setExpandEntityReferences(false)时实体不会被展开,
                //节点名形如#XXXXX,在这里再替换为对应的字符
                String stringValue = child.getNodeName();
                // Only names starting with "#" are converted, and the rest is parsed as a decimal
                // code: "#65" appends the character with code 65, while a form such as "#x41"
                // throws NumberFormatException. Named references without "#" are dropped.
                if(null != stringValue && stringValue.startsWith("#")){
                    stringValue = stringValue.substring(1);
                    stringValue = "" + (char)Integer.parseInt(stringValue);
                    bd.append(stringValue);
                }
            }
            child = child.getNextSibling();
        }
        return bd.toString();
    }

    /**
     * Returns the first matching descendant in document order at any depth, or null for a null
     * element, an empty tag name or no match.
     */
    public static Node findFirstElement(Element item, String tagName) {
        if (item != null && !(StringUtil.isEmpty(tagName))) {
            NodeList list = item.getElementsByTagName(tagName);
            if (null != list && list.getLength() > 0) {
                return list.item(0);
            }
        }

        return null;
    }

    /**
     * Returns null instead of an empty NodeList, so callers must check for null before looping.
     */
    public static NodeList findElements(Element item, String tagName) {
        if (item != null && !(StringUtil.isEmpty(tagName))) {
            NodeList result = item.getElementsByTagName(tagName);
            if (null != result && result.getLength() > 0) {
                return result;
            }
        }

        return null;
    }
}
