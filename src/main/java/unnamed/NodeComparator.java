package unnamed;

import org.w3c.dom.Node;

/** Decides how the nodes of two XML documents are compared. */
public interface NodeComparator {
	/** @return how a node is compared: 0 ignored, 2 compared */
	int classify(NodeInfo fileNode);

	void ignoreNodePair(Node n1, Node n2);
}
