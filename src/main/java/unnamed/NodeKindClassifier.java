/*
 * Classifies a node by its kind code. Element, attribute and text nodes get 2, and any other kind
 * gets 0. ignoreNodePair has an empty body.
 */
package unnamed;

import org.w3c.dom.Node;

public final class NodeKindClassifier implements NodeComparator {
	private static final int[] nodeKinds = new int[] {
		NodeKind.ELEMENT.getCode(),
		NodeKind.ATTRIBUTE.getCode(),
		NodeKind.TEXT.getCode(),
	};
	/**
	 * Linear scan over the three codes in nodeKinds; a match on any of them returns true.
	 */
	private static boolean isKnownKind(NodeInfo fileNode) {
		int kind = fileNode.getKind();
		for (int i = 0; i < nodeKinds.length; i ++) {
			if (kind == nodeKinds[i]) {
				return true;
			}
		}
		return false;
	}
	public final int classify(NodeInfo fileNode) {
		if (isKnownKind(fileNode)) {
			return 2;
		} else {
			return 0;
		}
	}
	public final void ignoreNodePair(Node n1, Node n2) {
		;
	}	
}
