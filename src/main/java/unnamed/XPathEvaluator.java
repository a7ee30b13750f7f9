package unnamed;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/** Evaluates XPath expressions on DOM documents, as strings. */
public class XPathEvaluator {
	private final XPath xpath = XPathFactory.newInstance().newXPath();

	public String evaluate(String expression, Document doc) {
		try {
			return xpath.evaluate(expression, doc);
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException("invalid XPath: " + expression, e);
		}
	}
}
