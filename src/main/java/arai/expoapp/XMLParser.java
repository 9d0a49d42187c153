/*
 * Parses a whole XML string into a DOM Document and reads single child values from its elements,
 * turning failures and missing parts into null or "".
 */
package arai.expoapp;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads the expo server's XML answers.
 */
public class XMLParser {

	public Document getDomElement(String xml) {
		try {
			InputSource is = new InputSource(new StringReader(xml));
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} catch (Exception e) {
			DelegateApplication.log("XML parse error: " + e.getMessage());
			// Callers get null rather than an exception on malformed input and must check for it.
			return null;
		}
	}

	/** The text of the element's first child named tag, "" where it has none. */
	public String getValue(Element item, String tag) {
		if (item == null) {
			return "";
		}
		for (Node child = item.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Only direct children are searched, so a tag nested deeper is not found and gives "".
			if (child.getNodeType() == Node.ELEMENT_NODE && tag.equals(child.getNodeName())) {
				return child.getTextContent();
			}
		}
		return "";
	}
}
