/*
 * Contract for deciding whether two DOM elements count as a match.
 */
package unnamed;

import org.w3c.dom.Element;

public interface ElementMatcher {
	public boolean matches(Element e1, Element e2);
}
