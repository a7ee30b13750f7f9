package unnamed;

import org.w3c.dom.Node;

/** Kinds of XML nodes, coded as the DOM node types. */
public enum NodeKind {
	ELEMENT(Node.ELEMENT_NODE),
	ATTRIBUTE(Node.ATTRIBUTE_NODE),
	TEXT(Node.TEXT_NODE);

	private final int code;

	NodeKind(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
