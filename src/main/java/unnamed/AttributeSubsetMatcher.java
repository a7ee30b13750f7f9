/*
 * Matches two DOM elements when the superclass namespace-and-name test passes and selected
 * attributes of the first element have equal values on the second. The public constructor selects
 * the wildcard, which checks every attribute of e1. The private constructors take explicit names.
 * Under the wildcard, attributes found only on e2 are not compared.
 */
package unnamed;

import java.util.Arrays;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public final class AttributeSubsetMatcher extends NamespaceNameMatcher {
	private final String[] attributeNames;
	private static final String[] wildcard = new String[] { "*" };
	private static boolean isWildcard(String[] attributeList) { return Arrays.equals(attributeList, wildcard); }
	public AttributeSubsetMatcher() { this(wildcard); }
	private AttributeSubsetMatcher(String attributeName) { this(new String[] { attributeName }); }
	private AttributeSubsetMatcher(String[] attributeList) {
		this.attributeNames = new String[attributeList.length];
		// Copies the list, so later changes to the caller's array don't alter the matcher.
		System.arraycopy(attributeList, 0, attributeNames, 0, attributeList.length);
	}
	public final boolean matches(Element e1, Element e2) {
		if (super.matches(e1, e2)) {
			return matchAttributes(e1, e2);
		}
		return false;
	}
	private boolean matchAttributes(Element e1, Element e2) {
		NamedNodeMap attr1 = e1.getAttributes();
		// Size is every attribute of e1 under the wildcard, or else one slot per requested name. A
		// slot stays null when e1 lacks that name.
		Attr[] attr2 = (isWildcard(attributeNames) ? new Attr[attr1.getLength()] : new Attr[attributeNames.length]);
		if (isWildcard(attributeNames)) {
			for (int i = 0; i < attr2.length; i ++) {
				attr2[i] = (Attr)attr1.item(i);
			}
		} else {
			for (int j = 0; j < attributeNames.length; j ++) {
				attr2[j] = (Attr)attr1.getNamedItem(attributeNames[j]);
			}
		}
		for (int k = 0; k < attr2.length; k ++) {
			String name, who, uri;
			// a missing attribute on e1 is compared as an empty value
			if (attr2[k] != null) {
				uri = attr2[k].getNamespaceURI();
				who = attr2[k].getNodeValue();
				name = attr2[k].getName();
			} else {
				who = "";
				uri = "";
				name = attributeNames[k];
			}
			// A null slot sets uri to empty, so getLocalName is never called on a null attribute.
			// DOM getAttribute returns an empty string for a missing attribute, so a name missing
			// on both elements matches.
			String value = (uri==null || uri.length() == 0) ?
					e2.getAttribute(name)
					: e2.getAttributeNS(uri, attr2[k].getLocalName());
			if (who == null) {
				if (value != null) {
					return false;
				}
			} else if(!who.equals(value)) {
				return false;
			}
		}
		return true;
	}
}
