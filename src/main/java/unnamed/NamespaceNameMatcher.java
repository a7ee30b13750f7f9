/*
 * Matches two non-null DOM elements that share a namespace URI and a name. Two null namespaces
 * count as equal. The name is the local name when one is set, or else the node name. Subclasses
 * add further checks on top of this test.
 */
package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NamespaceNameMatcher implements ElementMatcher {
	private static boolean sameNamespace(Node e1, Node e2) {
		String ns1 = e1.getNamespaceURI();
		String ns2 = e2.getNamespaceURI();
		if (ns1 == null) {
			if (ns2 == null) {
				return true;
			} else {
				return false;
			}
		}
		return ns1.equals(ns2);
	}
	private static String localNameOrNodeName(Node e) {
		String ret = e.getLocalName();
		// Nodes created without namespace support have a null local name, so the full node name is
		// used instead.
		if (ret == null) {
			return e.getNodeName();
		} else {
			return ret;
		}
	}
	public boolean matches(Element e1, Element e2) {
		if (e1 != null && e2 != null) {
			if (sameNamespace(e1, e2)) {
				String name1 = localNameOrNodeName(e1);
				String name2 = localNameOrNodeName(e2);
				return name1.equals(name2);
			}
		}
		return false;
	}
}
