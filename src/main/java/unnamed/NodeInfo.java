package unnamed;

import org.w3c.dom.Node;

/** An XML node met while comparing two documents. */
public class NodeInfo {
	private final Node node;

	public NodeInfo(Node node) {
		this.node = node;
	}

	/** @return the node's DOM node type (see NodeKind) */
	public int getKind() {
		return node.getNodeType();
	}
}
