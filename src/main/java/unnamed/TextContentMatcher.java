/*
 * Matches two elements when the namespace-and-name test passes and their first direct text
 * children have equal values. Two elements that both lack text also match. An element with text
 * never matches one without text.
 */
package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public final class TextContentMatcher extends NamespaceNameMatcher {
	public TextContentMatcher() { super(); }
	private static Text getFirstText(Element elem) {
		// normalize merges adjacent text nodes, so the first text child holds the whole leading
		// run of text; it also changes the caller's DOM tree.
		elem.normalize();
		NodeList nl = elem.getChildNodes();
		for (int i = 0; i < nl.getLength(); i ++) {
			Node node = nl.item(i);
			if (node.getNodeType() == Node.TEXT_NODE) {
				return (Text)node;
			}
		}
		return null;
	}
	private static boolean sameText(Text e1, Text e2) {
		if (e1 == null) {
			if (e2 == null) {
				return true;
			} else {
				return false;
			}
		} else if (e2 == null) {
			return false;
		} else {
			return e1.getNodeValue().equals(e2.getNodeValue());
		}
	}
	public final boolean matches(Element e1, Element e2) {
		if (super.matches(e1, e2)) {
			return sameText(getFirstText(e1), getFirstText(e2));
		} else {
			return false;
		}
	}
}
