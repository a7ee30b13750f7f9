/*
 * Parses XML through an XmlStreamParser into a shared XmlSource and collects text in a buffer. It
 * also offers static JUnit assertions that evaluate an XPath on a DOM and check the result against
 * a regular expression. Each assertion loads its XML with XmlDocumentLoader, or takes a ready
 * Document, before matching. The handler, buffer and source belong to one instance and are reused
 * across parses, so parses on the same instance shouldn't overlap.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import junit.framework.Assert;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlAssertionHelper {
	private XmlStreamParser handler;
	private StringBuffer buffer;
	private XmlSource source;
	private XmlAssertionHelper(XmlSource source) {
		this.source = source;
		handler = new XmlStreamParser(this);
		buffer = new StringBuffer();
	}
	private Document parseReader(Reader inReader) throws IOException, SAXException {
		// Clears earlier output so the contents reflect only this parse. The parse runs before the
		// source content is appended, so any lines added while parsing come first.
		buffer.delete(0, buffer.length());
		handler.parse(inReader, source);
		buffer.append(source.getContent());
		return source.getDocument();
	}
	private Document parseString(String xml) throws IOException, SAXException {
		Reader inReader = new StringReader(xml);
		return parseReader(inReader);
	}
	private String getBufferContents() {
		return buffer.toString();
	}
	private void appendLine(String s) {
		// Each line ends with exactly one newline; for example, appending a and then b gives a,
		// newline, b, newline.
		buffer.append(s).append('\n');
	}
	/**
	 * Package-level static route to appendLine, so code outside this class can add a line to a
	 * given helper's buffer.
	 */
	static void appendToBuffer(XmlAssertionHelper xah, String s) {
		xah.appendLine(s);
	}
	private static void assertMatches(String assertMsg, String xpathEvalVal, String xpath, Document doc) {
		XPathEvaluator xpathEval = XmlDocumentLoader.getEvaluator();
		// String.matches needs the whole XPath result to match the pattern. For example, pattern
		// 12 fails on result 123, while 12.* passes.
		Assert.assertTrue(
				assertMsg
				, xpathEval.evaluate(xpath, doc).matches(xpathEvalVal));
	}
	private static void assertXpathStringMatches(String assertMsg, String xpathEvalVal, String xpath, String xmlString){
		Document doc = XmlDocumentLoader.loadString(xmlString);
		assertMatches(assertMsg, xpathEvalVal, xpath, doc);
	}
	private static void assertXpathReaderMatches(String assertMsg, String xpathEvalVal, String xpath, Reader inReader){
		Document doc = XmlDocumentLoader.load(new InputSource(inReader));
		assertMatches(assertMsg, xpathEvalVal, xpath, doc);
	}
	private static void assertDocumentValueMatches(String xpathEvalVal, String xpath, Document doc) {
		// The failure message names the expected pattern; for example, pattern \d+ gives expected
		// value to match \d+.
		String assertMsg = new StringBuffer("expected value to match ").append(xpathEvalVal).toString();
		assertMatches(assertMsg, xpathEvalVal, xpath, doc);
	}
	/**
	 *  Loads the XML source into a DOM, evaluates the XPath expression against it and asserts that
	 *  the result matches the expected regular expression.
	 * @param xpathEvalVal Regular expression the XPath result should match
	 * @param xpath XPath to evaluate
	 * @param xmlString What to evaluate the XPath against.
	 */
	private static void assertStringValueMatches(String xpathEvalVal, String xpath, String xmlString) {
		String assertMsg = new StringBuffer("expected value to match ").append(xpathEvalVal).toString();
		assertMatches(assertMsg, xpathEvalVal, xpath, XmlDocumentLoader.loadString(xmlString));
	}
	private static void assertReaderValueMatches(String xpathEvalVal, String xpath, Reader xmlReader) {
		String assertMsg = new StringBuffer("expected value to match ").append(xpathEvalVal).toString();
		assertMatches(assertMsg, xpathEvalVal, xpath, XmlDocumentLoader.load(new InputSource(xmlReader)));
	}
	/**
	 * Leaves all three fields null; the static assertion methods don't use them.
	 */
	private XmlAssertionHelper() { }
}
